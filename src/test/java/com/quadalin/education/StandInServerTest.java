package com.quadalin.education;

import android.view.ViewGroup;
import android.widget.ListView;

import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.bean.CurriculumBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StandInServerTest extends AppTestBase {

    @Test
    public void courseTabShowsTheServersPacksAndThePullUpPage() {
        MainActivity activity = startApp();
        ListView lv = activity.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 5);
        assertEquals("七年级语文·古诗文精讲", ((CurriculumBean.DataBean) lv.getAdapter().getItem(0)).getPackName());
        assertTrue(serverOutput.toString().contains("rest/app/loadLessonPacks {pageNo=1"));

        ViewGroup frame = activity.findViewById(R.id.rotate_header_list_view_frame);
        frame.getChildAt(0).scrollTo(0, 100000);
        drag(frame, 400, 100);
        waitFor(() -> lv.getAdapter().getCount() == 9);
        assertTrue(serverOutput.toString().contains("{pageNo=2"));
    }
}
