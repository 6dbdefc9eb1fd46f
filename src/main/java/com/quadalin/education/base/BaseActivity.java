/*
 * Abstract base activity that runs a fixed startup sequence and gives subclasses shared helpers.
 * onCreate registers the activity with ActivityCollector and builds a LoadingDialog. It then calls
 * the subclass hooks setView, initView, setListener and init in that order, and wires the back
 * button last. onDestroy hides the dialog and unregisters the activity. Touch dispatch hides the
 * soft keyboard when a press lands outside the focused EditText. The title and back-button helpers
 * act on tv_title and iv_back only when the layout contains them.
 */
package com.quadalin.education.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalin.education.R;
import com.quadalin.education.dialog.LoadingDialog;
import com.quadalin.education.utils.ActivityCollector;

import java.util.List;

/**
 * 父activity
 *
 * 布局：初始化各个id的获取，初始化数据，监听器的注册
 *
 */

public abstract class BaseActivity extends AppCompatActivity{

    /**
     * 初始化视图组件
     */
    public abstract void initView();

    /**
     * 初始化视图数据
     */
    public abstract void init();

    /**
     * 设置监听事件
     */
    public abstract void setListener();

    /**
     * 设置布局
     */
    public abstract void setView();

    /**
     * Stays null until hideInput or showInput first needs it, then is fetched once and reused.
     */
    protected InputMethodManager inputMethodManager;//输入法控制

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);//将当前Activity推入栈中

        dialog = new LoadingDialog(BaseActivity.this);//创建对话框

        // setView must come first, because initView, setListener and setOnBack all look up views
        // in the layout it installs.
        setView();//设置布局view
        initView();//初始化视图组件
        setListener();//设置监听事件
        init();//数据初始化
        setOnBack();//设置返回键点击事件


    }

    /**
     * Created in onCreate; showDialog rebuilds it if it is ever null.
     */
    private LoadingDialog dialog;//Dialog扩充类(如Loading刷新框)

    /**
     * 开启Dialog
     */
    public void showDialog(){
        // An already-visible dialog is left alone, so repeated calls never stack a second show.
        if (dialog==null) {
            dialog = new LoadingDialog(BaseActivity.this);
        }else{
            if(dialog.isShowing()){
                return;
            }
        }
        dialog.show();
    }

    /**
     * 关闭Dialog
     */
    public void hideDialog(){
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideDialog();//关闭dialog对话框

        ActivityCollector.removeActivity(this);//将当前Activity移除栈
    }

    /**
     * 设置状态栏透明(SDK版本在19之上)
     */
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * 设置返回键位点击事件
     */
    public void setOnBack(){
        // Layouts without iv_back get no listener and no error.
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        if (iv_back != null) {//返回
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Goes through onBack rather than calling finish directly, so a subclass can
                    // override onBack to change what the back button does.
                    onBack(v);
                }
            });
        }
    }

    /**
     * 返回事件
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * 隐藏返回键
     */
    public void setOnBackGone(){
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setVisibility(View.GONE);
        }
    }

    /**
     * 设置顶部标题
     */
    public void setTitle(String title){
        // A null title falls back to the activity's current title; that is how setTitle() copies
        // the existing label into tv_title.
        super.setTitle(title == null? this.getTitle():title);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title == null? this.getTitle():title);
        }
    }

    /**
     * 设置顶部标题
     */
    public void setTitle(){
        setTitle(null);
    }

    /**
     * 分发事件 点击非EditText时，隐藏输入框
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard may be hidden first, and the event is then dispatched
        // normally. Other actions take the same window-then-onTouchEvent path that the framework
        // default uses.
        if (autoHideInput()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    hideInput();
                    v.clearFocus();//该EditText失去焦点
                }
                return super.dispatchTouchEvent(ev);
            }
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 是否自动隐藏输入法
     *
     * @return true：点击EditText以外区域时自动隐藏输入法（默认）；false：不处理
     */
    protected boolean autoHideInput() {// 自动隐藏输入法
        // Subclasses return false here to keep plain framework dispatch.
        return true;
    }

    /**
     * 是否应该隐藏输入法，判断点击范围
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};//左上坐标，横坐标和纵坐标，默认{0,0}
            // Example: an EditText at left 40, top 200, 300 wide and 100 tall spans (40,200) to
            // (340,300). A touch at (100,250) returns false, so the keyboard stays; a touch at
            // (100,350) returns true. Points exactly on an edge count as outside, because the
            // comparisons are strict.
            v.getLocationInWindow(leftTop);// 获取输入框当前的location位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //点击EditText范围外则隐藏，点击EditText则不隐藏
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        //如果焦点不是EditText则不隐藏
        return false;
    }

    /**
     * 隐藏输入法
     */
    public void hideInput() {//隐藏输入框
    	if (inputMethodManager == null) {
    		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	}
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 输入法显示
     * @param view
     */
    public void showInput(View view) {
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        if (inputMethodManager == null) {
    		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	}
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 程序是否在前台运行
     * @return
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // Returns false when the list is null or when no entry matches.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

}
