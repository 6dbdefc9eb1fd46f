/*
 * Robolectric tests cover the mine tab's browse history, the subscription list and a teacher's
 * lesson list, all against the server. These helpers wait on a list's row count and then settle so
 * rows get laid out, and they read or click laid-out child rows. next() waits for any started
 * screen and opens it. subscriptions() logs in and opens the subscription screen from the mine
 * tab.
 */
package com.quadalin.education;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalin.education.activity.BrowseHistoryActivity;
import com.quadalin.education.activity.CurriculumSecActivity;
import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.activity.SubscribeActivity;
import com.quadalin.education.activity.TeacherLessonsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HistorySubscriptionJobsTest extends AppTestBase {

    /**
     * The count can be reached before layout, so the settle afterwards lets getChildAt find the
     * rows.
     */
    private ListView list(Activity a, int n) {
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == n);
        settle();
        return lv;
    }

    private void tap(ListView lv, int row, int id) {
        // getChildAt counts only laid-out rows, so row must be visible on screen.
        lv.getChildAt(row).findViewById(id).performClick();
    }

    private String text(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private <T extends Activity> T next(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return open(a);
    }

    private void pullUp(Activity a) {
        ViewGroup frame = a.findViewById(R.id.rotate_header_list_view_frame);
        frame.getChildAt(0).scrollTo(0, 100000);
        drag(frame, 400, 100);
    }

    private MainActivity mine(MainActivity main) {
        main.findViewById(R.id.tv_mine).performClick();
        settle();
        return main;
    }

    private SubscribeActivity subscriptions() throws Exception {
        login("13900000001");
        MainActivity main = mine(startApp());
        ((View) main.findViewById(R.id.tv_history).getParent()).findViewById(R.id.tv_subscirbe).performClick();
        return open(main);
    }

    @Test
    public void historyListsWatchedSectionsNewestFirstPagesAndPlays() throws Exception {
        login("13900000001");
        MainActivity main = startApp();
        tap(list(main, 5), 0, R.id.rl);
        CurriculumSecActivity sec = next(main);
        ExpandableListView catalog = sec.findViewById(R.id.lv);
        // Plays catalog child 1 five times, then child 2 once. Each wait removes the started play
        // screen, so the next wait needs a new one. Newest first, child 2 becomes history row 0
        // and the five plays of child 1 follow: five entries on page one, the sixth after the
        // pull-up.
        for (int i = 0; i < 6; i++) {
            catalog.getChildAt(i < 5 ? 1 : 2).performClick();
            waitFor(() -> shadowOf(sec).getNextStartedActivity() != null);
        }
        mine(main).findViewById(R.id.tv_history).performClick();
        BrowseHistoryActivity h = open(main);
        ListView lv = list(h, 5);
        assertEquals("七年级语文·古诗文精讲 《望岳》 《静夜思》",
                text(lv, 0, R.id.tv_title) + " " + text(lv, 0, R.id.tv_intro2) + " " + text(lv, 1, R.id.tv_intro2));
        pullUp(h);
        list(h, 6);
        tap(lv, 0, R.id.ll);
        // Row 0 is the newest entry, catalog child 2, whose URL ends in 10112.
        assertEquals("http://127.0.0.1/video/10112.mp4", next(h).getIntent().getStringExtra("url"));
    }

    @Test
    public void subscriptionsListTeachersOpenTheirLessonsAndCancel() throws Exception {
        SubscribeActivity sub = subscriptions();
        ListView lv = list(sub, 1);
        assertEquals("王思文", text(lv, 0, R.id.tv_name));
        tap(lv, 0, R.id.tv_into);
        TeacherLessonsActivity t = next(sub);
        // The teacher id reaches the lesson screen as a string extra.
        assertEquals("1", t.getIntent().getStringExtra("id"));
        tap(lv, 0, R.id.tv_cancel);
        // After the cancel the list must reload to zero rows.
        list(sub, 0);
    }

    @Test
    public void teacherLessonsListTheTeachersPacksEndPagingAndOpenOne() throws Exception {
        SubscribeActivity sub = subscriptions();
        tap(list(sub, 1), 0, R.id.tv_into);
        TeacherLessonsActivity t = next(sub);
        ListView lv = list(t, 3);
        assertEquals("八年级语文·现代文阅读", text(lv, 1, R.id.tv_title));
        pullUp(t);
        settle();
        // A first page of three rows ends paging: the pull-up shows the toast and sends no
        // pageNo=2 request.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertFalse(serverOutput.toString().contains("pageNo=2"));
        tap(lv, 1, R.id.rl);
        CurriculumSecActivity sec = next(t);
        assertEquals("105 王思文", sec.getIntent().getStringExtra("id") + " " + sec.getIntent().getStringExtra("teacherName"));
    }

    @Test
    public void aFailedPullUpOfTeacherLessonsLoadsThatPageOnTheNext() throws Exception {
        // Copies the server's seed file with every packTeacher of 2 or 3 changed to 1, so teacher
        // 1 owns enough packs to need a second page.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Path.of("stubs/server/seed.json")).replaceAll("\"packTeacher\": \"[23]\"", "\"packTeacher\": \"1\""));
        // Replaces the base class's server; stopServer later stops this new one.
        server.stop();
        server = new StandInServer(new PrintStream(serverOutput, true), seed.toString());
        String up = "http://127.0.0.1:" + server.start(0);
        System.setProperty("education.server", up);
        SubscribeActivity sub = subscriptions();
        tap(list(sub, 1), 0, R.id.tv_into);
        TeacherLessonsActivity t = next(sub);
        list(t, 5);
        // Points the app at port 1 on localhost, which the test expects to refuse, so the
        // pull-up's request fails.
        System.setProperty("education.server", "http://127.0.0.1:1");
        pullUp(t);
        waitFor(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        System.setProperty("education.server", up);
        pullUp(t);
        // Five rows plus three from the page that failed, now loaded by the next pull-up, make
        // eight.
        list(t, 8);
    }
}
