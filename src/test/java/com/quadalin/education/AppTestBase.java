/*
 * Robolectric tests that drive the app's screens against a local StandInServer share this base.
 * Before each test it starts a new server, sends the server's output into serverOutput and puts
 * the server's address in the education.server system property. After each test it stops the
 * server and clears the property. The helpers advance the main looper in 50 ms steps so queued
 * answers get delivered, read SMS codes from the server log, search view trees, send touches and
 * launch the activity another screen asked for.
 */
package com.quadalin.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quadalin.education.activity.CodeActivity;
import com.quadalin.education.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test and points the app at it through the server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Subclasses may stop this server and put a new one here; stopServer then stops whichever
     * server is current.
     */
    protected StandInServer server;
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty log. Tests
     * search it for SMS codes and request text, and some take its length as a mark so they look
     * only at later output.
     */
    protected ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

    @Before
    public void startServer() {
        // The true argument turns on autoflush, so each printed line reaches the buffer at once.
        server = new StandInServer(new PrintStream(serverOutput, true));
        // The value from start(0) becomes the port in the URL, so the property can only be set
        // once the server is running.
        System.setProperty("education.server", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test cannot pick up the address of a server that has stopped.
        System.clearProperty("education.server");
    }

    /** Runs the main looper, letting answers from the server arrive, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // Allows up to 200 rounds, each giving 50 ms of looper time and 10 ms of real sleep: about
        // 10 s of looper time and 2 s of real waiting before the test fails.
        for (int i = 0; i < 200; i++) {
            // idleFor moves the paused main looper's clock forward and runs every message that
            // falls due, including answers that background threads posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives background threads time to talk to the server before the next
            // round.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked only after idling, so a condition that already holds still
        // costs one 50 ms step.
        fail("condition not reached");
    }

    /**
     * Works like waitFor with no condition: always 20 rounds, about 1 s of looper time and 200 ms
     * of real sleep, used to let pending work finish.
     */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected MainActivity startApp() {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // its first requests come back.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The last SMS code the server printed for the mobile. */
    protected String smsCode(String mobile) {
        // The loop keeps overwriting code, so the last match in the whole log wins; two logins for
        // the same number return the second code. Returns null when nothing matches.
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(serverOutput.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Logs in through the code screen: the server's SMS code typed into VerifyCodeView. */
    protected void login(String mobile) {
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class,
                new Intent().putExtra("mobile", mobile)).setup().get();
        // A code logged earlier in the same test for the same mobile would satisfy this wait at
        // once.
        waitFor(() -> smsCode(mobile) != null);
        // Typing the code into the EditText inside the verify view is the only input; the test
        // then takes the screen finishing as the sign that login completed.
        find(code.findViewById(R.id.verify_code_view), EditText.class).setText(smsCode(mobile));
        waitFor(code::isFinishing);
    }

    /** The first view of the type in the tree. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, testing each view before its children and the children in index
        // order; returns the first match in that order, or null.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drag on the view from y1 to y2. */
    protected void drag(View view, float y1, float y2) {
        // Sends down, move and up at x 10 with time 0, in the view's own coordinates; going from a
        // larger y to a smaller one moves the finger up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y2, 0));
    }

    /** Starts the screen that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once; if nothing was started the intent is null and the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Passes the same intent on, so the new screen sees the extras it was started with.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }
}
