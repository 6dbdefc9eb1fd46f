/*
 * Robolectric tests cover the course tab's banner, paging, filters and search, and a pack's detail
 * screen with its catalog and teacher tab, all against the server's data for ids 101 to 109. The
 * helpers read what a view shows by joining its TextView texts and read a list's item ids in
 * order. Others wait until a list shows an exact id sequence, pick rows in filter popups, pull up
 * to load the next page and open the screen a tap asked for. A wait on a list fails after
 * waitFor's rounds if that sequence never appears.
 */
package com.quadalin.education;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.quadalin.education.activity.CurriculumSecActivity;
import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.bean.CurriculumBean;
import com.quadalin.education.share.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

public class CourseJobsTest extends AppTestBase {
    private MainActivity main;

    /**
     * Walks the tree parent first and appends each TextView's text followed by a bar, so a layout
     * with labels A and B yields "A|B|" and one with no TextView yields an empty string.
     */
    private String text(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Each adapter item is cast to CurriculumBean.DataBean, so only lists of that bean fit. Every
     * id is followed by a space, which is why the expected strings end in one.
     */
    private String ids(ListView lv) {
        String s = "";
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            s += ((CurriculumBean.DataBean) lv.getAdapter().getItem(i)).getId() + " ";
        }
        return s;
    }

    /**
     * Waits for the exact sequence, so extra, missing or reordered rows keep it waiting until it
     * fails.
     */
    private ListView list(Activity a, String ids) {
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> ids(lv).equals(ids));
        return lv;
    }

    private ListView popup() {
        // Pending main-looper work runs first so that a popup shown by a click has been
        // registered. Returns null when no popup was shown or the latest one has closed.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow w = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null || !w.isShowing() ? null : (ListView) w.getContentView();
    }

    private void pick(Activity a, int filter, int row) {
        a.findViewById(filter).performClick();
        // The row view is built fresh through getView and clicked, which runs the adapter's click
        // handling without waiting for layout.
        popup().getAdapter().getView(row, null, popup()).performClick();
        settle();
    }

    private void tap(ListView lv, int row) {
        // Clicks the rl view of a freshly built row instead of a laid-out child, so rows that are
        // not on screen can be tapped too.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.rl).performClick();
    }

    private void pullUp(Activity a) {
        ViewGroup frame = a.findViewById(R.id.rotate_header_list_view_frame);
        // Scrolls the frame's first child far down so the drag from y 400 to 100 starts at the
        // list's end and acts as a pull-up for the next page.
        frame.getChildAt(0).scrollTo(0, 100000);
        drag(frame, 400, 100);
    }

    private String next(Activity a) {
        // peek leaves the intent queued so open() can still take it; an empty string means nothing
        // was started.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? "" : i.getComponent().getShortClassName();
    }

    private <T extends Activity> T openNext(Activity a, String name) throws Exception {
        // endsWith is used because the short class name can keep a leading package part.
        waitFor(() -> next(a).endsWith(name));
        return open(a);
    }

    private String video(Activity a) {
        // Returns the VideoView's URI, a space, then the note's text followed by a bar.
        return shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoURIString() + " " + text(a.findViewById(R.id.tv_note));
    }

    /**
     * The first call logs in and starts the main screen; later calls in the same test reuse main,
     * so login happens once. row indexes the first page, so row 2 opens pack 103.
     */
    private CurriculumSecActivity pack(int row) throws Exception {
        if (main == null) {
            login("13900000001");
            main = startApp();
        }
        tap(list(main, "101 102 103 104 105 "), row);
        return openNext(main, "CurriculumSecActivity");
    }

    @Test
    public void courseTabShowsBannerEndsPagingAndAsksOldVersionsToUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionCode to 1 before start, the case in which the test expects the
        // update toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        MainActivity a = startApp();
        View banner = a.findViewById(R.id.banner);
        waitFor(() -> text(banner).equals("名师课程上新啦|"));
        assertEquals(3, ((ViewGroup) banner).getChildCount());
        // Waits for the banner to move on by itself to its next item, shown as child 1.
        waitFor(() -> text(banner).equals("会员限时优惠|") && ((ViewGroup) banner).getChildAt(1).isShown());
        assertTrue(showedToast("发现新版本，请前往应用商店更新。"));
        list(a, "101 102 103 104 105 ");
        pullUp(a);
        list(a, "101 102 103 104 105 106 107 108 109 ");
        pullUp(a);
        waitFor(() -> showedToast("没有更多数据"));
        // Page 2 brought only four rows where page 1 had five. The next pull-up must show the
        // toast and send no request with pageNo=3.
        assertFalse(serverOutput.toString().contains("pageNo=3"));
    }

    @Test
    public void filtersListTheServersChoicesAndResetTheLaterOnes() {
        // The grade filter is clicked right after setup, before the looper has run any server
        // answer, so only the toast shows and no popup opens.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.rl_grade).performClick();
        assertTrue(showedToast("年级信息异常，请联系管理员。"));
        assertNull(popup());
        list(a, "101 102 103 104 105 ");
        pullUp(a);
        list(a, "101 102 103 104 105 106 107 108 109 ");
        // Switching to the message tab and back must reload the course list from page one and drop
        // the second page.
        a.findViewById(R.id.tv_message).performClick();
        a.findViewById(R.id.tv_curriculum).performClick();
        list(a, "101 102 103 104 105 ");
        pullUp(a);
        list(a, "101 102 103 104 105 106 107 108 109 ");
        a.findViewById(R.id.rl_version).performClick();
        assertEquals("人教版|北师大版|", text(popup()));
        // Each pick reloads page one with the chosen filter. Picking a subject afterwards resets
        // the version label, and picking a grade resets both later labels, as the asserts show.
        pick(a, R.id.rl_version, 0);
        list(a, "101 102 104 107 108 ");
        pick(a, R.id.rl_subject, 1);
        list(a, "102 103 107 ");
        assertEquals("版本", ((TextView) a.findViewById(R.id.tv_bb)).getText());
        pick(a, R.id.rl_grade, 0);
        list(a, "101 102 ");
        assertEquals("七年级|学科|版本|", text(a.findViewById(R.id.tv_nj)) + text(a.findViewById(R.id.tv_xk)) + text(a.findViewById(R.id.tv_bb)));
        a.findViewById(R.id.rl_subject).performClick();
        // After grade 0 is picked, the subject popup offers exactly these two choices.
        assertEquals("语文|数学|", text(popup()));
    }

    @Test
    public void searchReloadsPageOneWithThePackName() {
        MainActivity a = startApp();
        list(a, "101 102 103 104 105 ");
        pullUp(a);
        list(a, "101 102 103 104 105 106 107 108 109 ");
        ((EditText) a.findViewById(R.id.edit_search)).setText("物理");
        // The search must drop both loaded pages and show only the matches, with the text sent to
        // the server as packName.
        a.findViewById(R.id.img_search).performClick();
        list(a, "104 106 ");
        assertTrue(serverOutput.toString().contains("packName=物理"));
    }

    @Test
    public void openingAPackPlaysFreeVideosOrChecksTheUser() throws Exception {
        MainActivity a = startApp();
        ListView lv = list(a, "101 102 103 104 105 ");
        // Without a login the tap starts LoginActivity; the next line removes that intent so later
        // checks of next() see an empty queue.
        tap(lv, 0);
        waitFor(() -> next(a).endsWith("LoginActivity"));
        shadowOf(a).getNextStartedActivity();
        // For this account, row 1 (pack 102) shows a toast and starts no screen.
        login("13900000005");
        tap(lv, 1);
        waitFor(() -> showedToast("该课程为会员课程，请先充值会员"));
        assertEquals("", next(a));
        login("13900000001");
        tap(lv, 0);
        CurriculumSecActivity sec = openNext(a, "CurriculumSecActivity");
        assertTrue(text(sec.getWindow().getDecorView()).contains("七年级语文·古诗文精讲|详情|目录|老师|"));
        assertTrue(text(sec.findViewById(R.id.vp)).contains("七年级语文·古诗文精讲|共4节课|精选课内古诗词，逐句讲解，读懂意境。|"));
        ((EditText) a.findViewById(R.id.edit_search)).setText("免费");
        a.findViewById(R.id.img_search).performClick();
        tap(list(a, "109 "), 0);
        assertEquals("http://127.0.0.1/video/free109.mp4 如何制定学习计划、高效预习与复习。|", video(openNext(a, "PlayVideoFreeActivity")));
        // A second main screen is destroyed while its detail check is still in flight. Once the
        // server has logged that request after mark, the test checks that no screen was started.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lv2 = list(left.get(), "101 102 103 104 105 ");
        // mark limits the log search to output written after this point, so requests from the
        // earlier taps do not count.
        int mark = serverOutput.toString().length();
        tap(lv2, 0);
        left.pause().stop().destroy();
        waitFor(() -> serverOutput.toString().indexOf("getLessonDetail_check", mark) >= 0);
        settle();
        assertEquals("", next(left.get()));
    }

    @Test
    public void catalogShowsChaptersAndPlaysSectionsForLoggedInUsers() throws Exception {
        CurriculumSecActivity sec = pack(0);
        ExpandableListView lv = find(sec.findViewById(R.id.vp), ExpandableListView.class);
        waitFor(() -> text(lv).startsWith("第1章|唐诗选读|第1节|《静夜思》|第2节|《望岳》|第2章|宋词入门|第1节|"));
        // Picking row 1 in the chapter popup shows that chapter's title, the second chapter in the
        // catalog, as a toast.
        pick(sec, R.id.ll_chapter, 1);
        assertTrue(showedToast("宋词入门"));
        // With isLogin saved as false, a section tap starts LoginActivity; saving true again lets
        // the next tap play.
        SharedPreferencesUtil.save("isLogin", false);
        lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv).performClick();
        waitFor(() -> next(sec).endsWith("LoginActivity"));
        shadowOf(sec).getNextStartedActivity();
        SharedPreferencesUtil.save("isLogin", true);
        // Group 1, child 1 is chapter 2, section 2, whose URL ends in 10122.
        lv.getExpandableListAdapter().getChildView(1, 1, false, null, lv).performClick();
        assertEquals("http://127.0.0.1/video/10122.mp4 品味婉约词的语言。|", video(openNext(sec, "PlayVideoActivity")));
        // As in the course test, a second screen is destroyed while its video request is in
        // flight, and it must start nothing afterwards.
        ActivityController<CurriculumSecActivity> left = Robolectric.buildActivity(CurriculumSecActivity.class, sec.getIntent()).setup();
        ExpandableListView lv2 = find(left.get().findViewById(R.id.vp), ExpandableListView.class);
        waitFor(() -> lv2.getExpandableListAdapter().getGroupCount() > 0);
        int mark = serverOutput.toString().length();
        lv2.getExpandableListAdapter().getChildView(1, 1, false, null, lv2).performClick();
        left.pause().stop().destroy();
        waitFor(() -> serverOutput.toString().indexOf("getVideoUrl", mark) >= 0);
        settle();
        assertEquals("", next(left.get()));
    }

    @Test
    public void teacherTabSubscribesAndCancelsAndCountsFollow() throws Exception {
        // Runs twice on pack 103: with n at 1 it subscribes and expects a reservecount of 1, and
        // with n at 0 it cancels and expects 0. main and the login carry over from the first
        // round.
        for (int n = 1; n >= 0; n--) {
            CurriculumSecActivity sec = pack(2);
            ViewPager vp = sec.findViewById(R.id.vp);
            vp.setCurrentItem(2);
            settle();
            Button b = find(vp, Button.class);
            String[] states = n == 1 ? new String[]{"未订阅", "已订阅"} : new String[]{"已订阅", "未订阅"};
            assertTrue(text(vp).contains("李明哲|数学高级教师|市级骨干教师，讲解清晰，注重解题思路。|" + states[0]));
            b.performClick();
            waitFor(() -> b.getText().equals(states[1]));
            // Gives main a RESULT_OK as if the detail screen had returned, after which row 2 must
            // show the new count.
            shadowOf(main).receiveResult(sec.getIntent(), Activity.RESULT_OK, null);
            int count = n;
            waitFor(() -> ((CurriculumBean.DataBean) ((ListView) main.findViewById(R.id.lv)).getAdapter().getItem(2)).getReservecount() == count);
        }
    }
}
