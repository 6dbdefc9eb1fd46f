package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for android-Ultra-Pull-To-Refresh's PtrHandler (the load-more variant is not served by
 * any registry): asked whether a pull down may refresh, told when it begins.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
