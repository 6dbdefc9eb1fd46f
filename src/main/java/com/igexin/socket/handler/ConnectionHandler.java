/*
 * Runs SocketManager lifecycle steps on the main thread in response to message codes. A connected
 * socket is handed over (2), a stopped manager is started (0), a closed connection is finalized
 * (3), tasks are cancelled before either a reconnect or a close (4), the pending-connect flag is
 * cleared (1), and a reconnect is requested (5). Any Throwable raised by these steps is caught and
 * dropped, so it never reaches the looper.
 */
package com.igexin.socket.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.log.Logger;
import com.igexin.push.core.CoreController;

import java.net.Socket;

class ConnectionHandler extends Handler
{

    final SocketManager connection;

    public ConnectionHandler(SocketManager socketmanager)
    {
        // Binding to the main looper means each message is handled in turn on the UI thread.
        super(Looper.getMainLooper());
        connection = socketmanager;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            switch(message.what)
            {
            default:
                return;

            case 2:
                connection.onSocketConnected((Socket)message.obj);
                return;

            case 0:
                if(!connection.isRunning())
                {
                    connection.start();
                    return;
                }
                break;

            case 3:
                if(connection.isClosed())
                    connection.onClosed();
                return;

            case 4:
                connection.cancelTasks();
                // reconnect(false) is called at once only when all three task references are null
                // after cancelTasks; otherwise the connection is finalized if already closed, or
                // closed now.
                if(connection.readTask == null && connection.writeTask == null && connection.connectTask == null)
                {
                    CoreController.getInstance().getConnectionController().reconnect(false);
                    return;
                }
                if(connection.isClosed())
                    connection.onClosed();
                else
                    connection.close();
                return;

            case 1:
                connection.connectPending = false;
                return;

            case 5:
                if(connection.isClosed())
                {
                    Logger.log("S-SM|tcp already close reconnect immediately");
                    // message.obj must be a Boolean here; any other type makes the cast throw, and
                    // the catch below swallows it.
                    CoreController.getInstance().getConnectionController().reconnect(((Boolean)message.obj).booleanValue());
                } else
                {
                    Logger.log("S-SM|reconnect will run after close");
                    connection.close();
                }
                return;
            }
        }
        catch(Throwable throwable) { }
    }
}
