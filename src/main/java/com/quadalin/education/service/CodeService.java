/*
 * Bound service that runs a 60-second countdown before a verification code may be requested again,
 * reporting each second to a registered Callback. A client binds, gets this instance through
 * CodeBinder, calls setCallback and then getVerificationCodeAction. onDestroy cancels any running
 * timer.
 */
package com.quadalin.education.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 验证码等待60s
 */
public class CodeService extends Service {
    /**
     * Stays null until setCallback is called; until then, ticks and the finish pass without
     * effect.
     */
    private Callback callback;
    private CountDownTimer time;


    public class CodeBinder  extends Binder {
        public CodeService getService(){
            return CodeService.this;
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands back this same service instance.
        return new CodeBinder();
    }


    public void setCallback(Callback callback){
        this.callback=callback;
    }
    /**
     * 接口回调
     * **/
    public interface Callback{
        void getStatus(int type, boolean status, String content);//0：还未取到 1：可取了
    }
    //每过一秒执行方法tick，60秒结束的时候，执行finish；
    public void getVerificationCodeAction() {
        // Counts 60000 ms in 1000 ms steps. millisUntilFinished is in milliseconds and divided
        // down, so a tick at 59990 shows 59秒后重新获取.
        if (time != null) time.cancel();
        time = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback!=null){
                    callback.getStatus(0,false,millisUntilFinished / 1000 + "秒后重新获取");
                }
            }

            @Override
            public void onFinish() {
                if (callback!=null){
                    // Reports type 1 with status true and the text to show again once the full 60
                    // seconds have passed.
                    callback.getStatus(1,true,"发送验证码");
                }
            }
        };
        // A second call restarts from 60 seconds, because the earlier timer was cancelled before
        // this one was created.
        time.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further callbacks after the service is destroyed.
        if (time != null) time.cancel();
    }
}
