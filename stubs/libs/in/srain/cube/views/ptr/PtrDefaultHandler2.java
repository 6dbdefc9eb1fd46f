package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the load-more PtrDefaultHandler2 of android-Ultra-Pull-To-Refresh (not served by
 * any registry): refresh when the content is at its top, load more when it is at its end.
 */
public abstract class PtrDefaultHandler2 implements PtrHandler2 {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
