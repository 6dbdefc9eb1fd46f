package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the load-more PtrHandler2 of android-Ultra-Pull-To-Refresh (not served by any
 * registry): asked whether a pull up may load more, told when it begins.
 */
public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
