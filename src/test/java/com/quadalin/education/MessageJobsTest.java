/*
 * Robolectric tests cover the message tab: its two pager tabs, reading system messages, and
 * subscription messages that load only after login. read() checks that a row's title has the
 * unread color and opens the message screen. It then waits for that screen to set RESULT_OK,
 * passes the result to main and waits for the reloaded row to take the read color.
 */
package com.quadalin.education;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.activity.ReadMessageActivity;
import com.quadalin.education.fragment.MessageSubsFragment;
import com.quadalin.education.fragment.MessageSysFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageJobsTest extends AppTestBase {

    private MainActivity messages() {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_message).performClick();
        settle();
        return main;
    }

    private ListView page(MainActivity main, int i, int n) {
        // Takes the pager's child i as page i.
        ListView lv = ((ViewPager) main.findViewById(R.id.vp)).getChildAt(i).findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == n);
        settle();
        return lv;
    }

    private int color(ListView lv, int row) {
        return ((TextView) lv.getChildAt(row).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    /** Reads the unread message of the row; on return the reloaded list shows it read. */
    private String read(MainActivity main, ListView lv, int row) throws Exception {
        // 0xFFEC6A3C is the unread title color and 0xFF585858 the read one, as the later wait
        // expects.
        assertEquals(0xFFEC6A3C, color(lv, row));
        lv.getChildAt(row).performClick();
        ReadMessageActivity r = open(main);
        // The message screen is not finished here; its result code is read from its shadow and
        // passed to main by hand.
        waitFor(() -> shadowOf(r).getResultCode() == Activity.RESULT_OK);
        shadowOf(main).receiveResult(r.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> color(lv, row) == 0xFF585858);
        // Returns the message body shown on the reading screen.
        return ((TextView) r.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void messageTabShowsSystemAndSubscriptionTabsOverThePager() {
        MainActivity main = messages();
        TabLayout tl = main.findViewById(R.id.tl);
        ViewPager vp = main.findViewById(R.id.vp);
        assertEquals("2 系统消息 订阅消息", tl.getTabCount() + " " + tl.getTabAt(0).getText() + " " + tl.getTabAt(1).getText());
        FragmentPagerAdapter a = (FragmentPagerAdapter) vp.getAdapter();
        assertTrue(a.getItem(0) instanceof MessageSysFragment && a.getItem(1) instanceof MessageSubsFragment);
        tl.getTabAt(1).select();
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void systemMessagesAreReadMarkedAndReloaded() throws Exception {
        login("13900000001");
        MainActivity main = messages();
        assertEquals("九年级数学、物理新课程已上线。", read(main, page(main, 0, 3), 1));
    }

    @Test
    public void subscriptionMessagesLoadOnlyWhenLoggedInAndAreRead() throws Exception {
        MainActivity main = messages();
        // Before login the subscription page must stay empty, and the server log must show no
        // getReserveMsgList request.
        ListView lv = page(main, 1, 0);
        assertFalse(serverOutput.toString().contains("getReserveMsgList"));
        login("13900000001");
        ((TabLayout) main.findViewById(R.id.tl)).getTabAt(1).select();
        // A downward drag from y 100 to 400 on the list's parent reloads the page now that the
        // user is logged in, bringing in two messages.
        drag((View) lv.getParent(), 100, 400);
        page(main, 1, 2);
        assertEquals("本周请背诵《望岳》全诗。", read(main, lv, 1));
    }
}
