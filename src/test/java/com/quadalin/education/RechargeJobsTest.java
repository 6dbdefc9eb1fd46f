/*
 * Drives the recharge screens end to end under Robolectric: it logs a user in, opens Mine and then
 * Recharge from MainActivity, and checks several things: the member-type grid and its selection,
 * the Alipay and WeChat buttons, the rule, contact and about text screens, and how the agreement
 * screen picks its text by type. recharge() sets both fields, main and gv, so every test that
 * reads them calls it first. Progress is judged by polling with waitFor on the server log in
 * serverOutput, on toasts and on view contents.
 */
package com.quadalin.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quadalin.education.activity.AgreementActivity;
import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.activity.RechargeActivity;
import com.quadalin.education.bean.RechargeMoneyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeJobsTest extends AppTestBase {
    private MainActivity main;
    private GridView gv;

    /**
     * Returns the opened RechargeActivity after two taps, first the Mine tab and then its recharge
     * entry. Waiting for exactly two grid children means the member types have arrived, so
     * getChildAt(0) and getChildAt(1) both exist afterwards.
     */
    private RechargeActivity recharge() throws Exception {
        login("13900000001");
        main = startApp();
        main.findViewById(R.id.tv_mine).performClick();
        settle();
        main.findViewById(R.id.tv_recharge).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RechargeActivity a = open(main);
        gv = a.findViewById(R.id.gv);
        waitFor(() -> gv.getChildCount() == 2);
        return a;
    }

    /**
     * Reads the selection flag from the adapter's data item rather than from the child view; gv
     * must already have been set by recharge().
     */
    private boolean selected(int i) {
        return ((RechargeMoneyBean.DataBean) gv.getAdapter().getItem(i)).isSelected();
    }

    /**
     * Only the latest toast counts, so an earlier toast with the same text stops matching once
     * another toast is shown.
     */
    private boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks id in from and takes the activity it started. It waits until the body TextView has
     * any text, since the text is filled in after the screen opens, and checks the title before
     * returning the body.
     */
    private String text(Activity from, int id, String title) throws Exception {
        from.findViewById(id).performClick();
        Activity a = open(from);
        TextView tv = a.findViewById(R.id.tv);
        waitFor(() -> tv.length() > 0);
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_title)).getText());
        return tv.getText().toString();
    }

    /**
     * Title and body are joined by a bar so that one comparison checks both; an empty title gives
     * a string that begins with the bar.
     */
    private String agreement(Intent intent) {
        Activity a = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        return ((TextView) a.findViewById(R.id.tv_title)).getText() + "|" + ((TextView) a.findViewById(R.id.tv)).getText();
    }

    @Test
    public void rechargeShowsMemberTypesAndATapSelects() throws Exception {
        recharge();
        assertEquals("月度会员", ((TextView) gv.getChildAt(0).findViewById(R.id.tv_name)).getText());
        assertEquals("298.0元", ((TextView) gv.getChildAt(1).findViewById(R.id.tv_price)).getText());
        // The first member type starts selected and the second does not.
        assertTrue(selected(0) && !selected(1));
        gv.getChildAt(1).performClick();
        assertTrue(selected(1) && !selected(0));
        // A second MainActivity is destroyed right after its recharge tap; the test waits for that
        // tap's checkCharge request and then checks that the destroyed activity started nothing.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().findViewById(R.id.tv_mine).performClick();
        // Remembers the log length, so that indexOf(..., mark) only finds a checkCharge request
        // logged after this point.
        int mark = serverOutput.toString().length();
        left.get().findViewById(R.id.tv_recharge).performClick();
        left.pause().stop().destroy();
        waitFor(() -> serverOutput.toString().indexOf("checkCharge", mark) >= 0);
        settle();
        assertEquals(null, shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void alipayUnpaidStaysAndPaidClosesWithResultOk() throws Exception {
        // This instance is destroyed before the real screen opens; the last assertion checks that
        // the later successful payment does not finish it.
        ActivityController<RechargeActivity> left = Robolectric.buildActivity(RechargeActivity.class).setup();
        left.pause().stop().destroy();
        RechargeActivity a = recharge();
        // Choosing the second type makes the order carry typeId=2, with that type's price and
        // name.
        gv.getChildAt(1).performClick();
        a.findViewById(R.id.tv_ali).performClick();
        // With no answer set through answerForTest, payV2 answers unpaid, so the first tap ends in
        // the failure toast and the screen stays open.
        waitFor(() -> toast("支付失败"));
        assertFalse(a.isFinishing());
        String log = serverOutput.toString();
        // The log holds the string sent for signing: the app id, then biz_content with the 30
        // minute timeout, the total 298.0 and the selected type's name as subject.
        assertTrue(log, log.contains("typeId=2") && log.contains("aliprepay {oriSign=app_id=2021000000000001&biz_content="
                + "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"298.0\",\"subject\":\"年度会员\""));
        // The answer is taken and cleared by the next payV2 call, so only the second tap is paid.
        PayTask.answerForTest("9000");
        a.findViewById(R.id.tv_ali).performClick();
        waitFor(() -> toast("支付成功"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(left.get().isFinishing());
    }

    @Test
    public void wechatAsksTheServerAndSendsWithoutCrashing() throws Exception {
        RechargeActivity a = recharge();
        a.findViewById(R.id.tv_wechat).performClick();
        // The WeChat request is matched on its exact logged parameters and status 0; after that
        // the test only requires that the screen stays open.
        waitFor(() -> serverOutput.toString().contains("wxprepay {ctype=0, typeId=1, userId=1} -> 0"));
        settle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void textScreensShowTheServersTexts() throws Exception {
        RechargeActivity a = recharge();
        // The rule screen opens from the recharge screen, while contact and about open from main.
        assertTrue(text(a, R.id.tv_rule, "会员支付规则").contains("会员立即生效"));
        assertTrue(text(main, R.id.tv_contact, "联系我们").contains("400-000-0000"));
        assertTrue(text(main, R.id.tv_about, "关于我们").contains("名师视频课程"));
    }

    @Test
    public void agreementsShowByType() {
        // This bare Activity is used only to read the string resources that the agreement bodies
        // must equal.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        assertEquals("注册协议|" + a.getString(R.string.zx), agreement(new Intent().putExtra("type", 1)));
        assertEquals("隐私政策|" + a.getString(R.string.ys), agreement(new Intent().putExtra("type", 2)));
        // Without a type extra the title stays empty and the body shows the registration text zx.
        assertEquals("|" + a.getString(R.string.zx), agreement(new Intent()));
    }
}
