/*
 * Robolectric tests of account flows driven through the app's real activities: SMS login from the
 * mine tab, password reset and registration, phone binding, an expired session and editing
 * personal info. Helpers click views, type text and wait on toasts or the stored login, and server
 * calls are checked through serverOutput. Results between activities are handed back by hand with
 * receiveResult.
 */
package com.quadalin.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadalin.education.activity.BindMobileActivity;
import com.quadalin.education.activity.LoginActivity;
import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.activity.PersonalInfoActivity;
import com.quadalin.education.activity.RegisterActivity;
import com.quadalin.education.bean.LoginBean;
import com.quadalin.education.share.SharedPreferencesLogin;
import com.quadalin.education.utils.Status;
import com.quadalin.education.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class AccountJobsTest extends AppTestBase {

    /**
     * Opens the mine tab and returns the view of the third fragment, which the tests treat as that
     * tab's root.
     */
    private View mine(MainActivity a) {
        a.findViewById(R.id.tv_mine).performClick();
        settle();
        return a.getSupportFragmentManager().getFragments().get(2).getView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Each tap calls settle before returning, and steps that read state right after a click rely
     * on that.
     */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private void waitToast(String s) {
        waitFor(() -> s.equals(getTextOfLatestToast()));
    }

    private LoginBean bean() {
        return SharedPreferencesLogin.getInstance().getLoginBean();
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, so the tests can compare
     * icons by id.
     */
    private int res(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs one form round: it types the number, requests a code, waits until smsCode has it,
     * enters it, adds the password abc123 only on screens that have a password field, and then
     * submits.
     */
    private void fill(Activity a, int phoneId, String mobile) {
        type(a, phoneId, mobile);
        tap(a, R.id.tv_code);
        waitFor(() -> smsCode(mobile) != null);
        type(a, R.id.edit_code, smsCode(mobile));
        if (a.findViewById(R.id.edit_pass) != null) {
            type(a, R.id.edit_pass, "abc123");
        }
        tap(a, R.id.button);
    }

    @Test
    public void loginBySmsCodeFromMine() throws Exception {
        MainActivity app = startApp();
        View mine = mine(app);
        mine.findViewById(R.id.tv_history).performClick();
        // The login intent is peeked rather than consumed, so it can later be paired with
        // receiveResult to return to the mine tab.
        Intent toLogin = shadowOf(app).peekNextStartedActivity();
        LoginActivity login = open(app);
        // Submitting an empty field and then a seven-digit number checks the two validation toasts
        // before a valid number goes through.
        tap(login, R.id.button);
        assertEquals("请输入手机号。", getTextOfLatestToast());
        type(login, R.id.edit_phone, "1390000");
        tap(login, R.id.button);
        assertEquals("请输入正确手机号。", getTextOfLatestToast());
        type(login, R.id.edit_phone, "13900000001");
        login.findViewById(R.id.button).performClick();
        Activity code = open(login);
        waitFor(() -> smsCode("13900000001") != null);
        // The EditText is found inside VerifyCodeView, and setText drives its watcher just as
        // typing would.
        EditText input = find(code.findViewById(R.id.verify_code_view), EditText.class);
        String right = smsCode("13900000001");
        // Changing only the first digit gives a wrong code of the right length: a code starting
        // with 1 gets 2, and any other gets 1.
        input.setText(right.charAt(0) == '1' ? "2" + right.substring(1) : "1" + right.substring(1));
        waitToast("验证码错误");
        input.setText(right);
        waitFor(code::isFinishing);
        // A correct code closes the code screen with RESULT_OK and stores the login, and the
        // result is then passed by hand to LoginActivity and on to the main activity.
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertTrue(Utils.getInstace().isLogin(app));
        assertEquals("1", bean().getData().getUserId());
        shadowOf(login).receiveResult(code.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(app).receiveResult(toLogin, Activity.RESULT_OK, null);
        // The test waits for the name instead of asserting it, because the tab refreshes after
        // receiveResult.
        waitFor(() -> text(mine, R.id.tv_name).equals("小明"));
        assertEquals("会员到期时间：2099-12-31", text(mine, R.id.tv_intro));
        assertEquals("订阅：1", text(mine, R.id.tv_subscirbe));
    }

    @Test
    public void registerTakenAndNewMobileAndForgotPassword() throws Exception {
        MainActivity app = startApp();
        mine(app).findViewById(R.id.rl).performClick();
        LoginActivity login = open(app);
        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = open(login);
        fill(forget, R.id.edit_phone, "13900000001");
        waitFor(forget::isFinishing);
        // The code request must carry type=2, and the recorded resetPwd call must include the
        // password and end with a 0 result.
        assertTrue(serverOutput.toString().contains("type=2"));
        assertTrue(serverOutput.toString().matches("(?s).*resetPwd \\{password=abc123[^\n]*-> 0\n.*"));
        login.findViewById(R.id.tv_register).performClick();
        Activity reg = open(login);
        // Registering first with the number just reset expects the already-registered toast; a
        // fresh number then registers with type=0 and stores user 3.
        fill(reg, R.id.edit_phone, "13900000001");
        waitToast("该手机号已注册");
        fill(reg, R.id.edit_phone, "13900000009");
        waitFor(reg::isFinishing);
        assertTrue(serverOutput.toString().contains("type=0"));
        assertEquals("3", bean().getData().getUserId());
        assertTrue(Utils.getInstace().isLogin(app));
        // No log line may contain the password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("abc123")));
        shadowOf(login).receiveResult(reg.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindPhoneFromMineAndBindMobileScreen() throws Exception {
        // Both Status flags are set false here, unlike the test that expects the bind and info
        // screens to open automatically after login.
        Status.firstCheckPhone = false;
        Status.firstCheckInfo = false;
        login("13900000002");
        MainActivity app = startApp();
        View mine = mine(app);
        mine.findViewById(R.id.tv_bind).performClick();
        Intent toBind = shadowOf(app).peekNextStartedActivity();
        RegisterActivity reg = open(app);
        // The bind screen is RegisterActivity opened with type 1.
        assertEquals(1, reg.getIntent().getIntExtra("type", 0));
        fill(reg, R.id.edit_phone, "13900000012");
        waitFor(reg::isFinishing);
        assertTrue(serverOutput.toString().contains("bindMobile {password=abc123"));
        shadowOf(app).receiveResult(toBind, Activity.RESULT_OK, null);
        // Once the result reaches the main activity, the stored hasbind flag turns "1", and a
        // second bind tap only shows the already-bound toast.
        waitFor(() -> "1".equals(bean().getData().getHasbind()));
        mine.findViewById(R.id.tv_bind).performClick();
        assertEquals("您已绑定过手机。", getTextOfLatestToast());
        // BindMobileActivity is built directly, and its code request must carry the new mobile
        // number with type=1.
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        fill(bind, R.id.edit_mobile, "13900000013");
        waitFor(bind::isFinishing);
        assertTrue(serverOutput.toString().contains("{mobile=13900000013, type=1}"));
    }

    @Test
    public void expiredSessionOpensLogin() {
        // Logging in twice and then restoring the first stored login leaves an outdated session,
        // so starting the app must open LoginActivity.
        login("13900000001");
        LoginBean old = bean();
        login("13900000001");
        SharedPreferencesLogin.getInstance().setLoginBean(old);
        MainActivity app = startApp();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineShowsDefaultsThenUserAndAsksOnceForBindAndInfo() {
        Status.firstCheckPhone = true;
        Status.firstCheckInfo = true;
        MainActivity app = startApp();
        View mine = mine(app);
        // Logged out, the subscription text uses an ASCII colon, while the logged-in assertions
        // below expect a full-width one.
        assertEquals("姓名", text(mine, R.id.tv_name));
        assertEquals("普通会员", text(mine, R.id.tv_intro));
        assertEquals("订阅:0", text(mine, R.id.tv_subscirbe));
        login("13900000002");
        // Switching to the curriculum tab and back to mine makes the tab load the new login.
        app.findViewById(R.id.tv_curriculum).performClick();
        mine(app);
        waitFor(() -> text(mine, R.id.tv_name).equals("微信用户"));
        assertEquals("普通会员", text(mine, R.id.tv_intro));
        assertEquals("订阅：0", text(mine, R.id.tv_subscirbe));
        assertEquals(R.drawable.icon_nv, res(mine, R.id.img_sex));
        assertEquals(R.drawable.img_nv, res(mine, R.id.image));
        // With both flags true, the app first opens the type 1 screen, then opens
        // PersonalInfoActivity once that one is cancelled; after both are cancelled nothing else
        // starts, so each prompt appears once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));
        shadowOf(app).receiveResult(next, Activity.RESULT_CANCELED, null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app).receiveResult(next, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void personalInfoSavesNameAndSex() throws Exception {
        Status.firstCheckPhone = false;
        Status.firstCheckInfo = false;
        login("13900000002");
        MainActivity app = startApp();
        View mine = mine(app);
        mine.findViewById(R.id.rl).performClick();
        Intent toInfo = shadowOf(app).peekNextStartedActivity();
        PersonalInfoActivity info = open(app);
        // Waits for the name field to be filled, then checks that the female option is
        // preselected.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.edit_name).equals("微信用户"));
        assertEquals(R.id.rb_nv, ((RadioGroup) info.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        type(info, R.id.edit_name, "小红");
        ((RadioGroup) info.findViewById(R.id.rg_sex)).check(R.id.rb_nan);
        tap(info, R.id.button);
        waitFor(info::isFinishing);
        // After the name and sex are saved, handing RESULT_OK to the main activity refreshes the
        // tab, which then shows the male icon and has hasfillinfo set to "1".
        shadowOf(app).receiveResult(toInfo, Activity.RESULT_OK, null);
        waitFor(() -> text(mine, R.id.tv_name).equals("小红"));
        assertEquals(R.drawable.icon_nan, res(mine, R.id.img_sex));
        assertEquals("1", bean().getData().getHasfillinfo());
    }
}
