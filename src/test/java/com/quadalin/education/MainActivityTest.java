/*
 * These tests check that the package's launch intent opens MainActivity and that its bottom tabs
 * change which fragment is visible in fl_content. shown() finds that single visible fragment.
 */
package com.quadalin.education;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quadalin.education.activity.MainActivity;
import com.quadalin.education.fragment.CurriculumFragment;
import com.quadalin.education.fragment.MessageFragment;
import com.quadalin.education.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * Fails the test if two fragments in fl_content are visible at once; returns null if none is.
     */
    private Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_content && !fragment.isHidden()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void startsOnTheCourseTabAndSwitchesTabs() {
        // Resolved through the package manager from the manifest, so the launcher entry is covered
        // too.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quadalin.education");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        // Checked after settle so the fragment transactions have run.
        assertTrue(shown(activity) instanceof CurriculumFragment);

        activity.findViewById(R.id.tv_message).performClick();
        settle();
        assertTrue(shown(activity) instanceof MessageFragment);
        // Being the unhidden fragment is not enough; its view must actually be shown on screen.
        assertTrue(shown(activity).getView().isShown());

        activity.findViewById(R.id.tv_mine).performClick();
        settle();
        assertTrue(shown(activity) instanceof MineFragment);

        activity.findViewById(R.id.tv_curriculum).performClick();
        settle();
        assertTrue(shown(activity) instanceof CurriculumFragment);
        assertFalse(activity.findViewById(R.id.tv_about).isShown());
    }
}
