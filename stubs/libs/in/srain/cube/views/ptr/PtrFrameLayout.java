package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the load-more PtrFrameLayout of android-Ultra-Pull-To-Refresh (not served by any
 * registry). Its single child is the content; touches go to it unchanged. A pull down at the top
 * starts onRefreshBegin, a pull up at the end starts onLoadMoreBegin, once on release; the pull
 * must pass the touch slop after division by the resistance. No header or footer is drawn.
 */
public class PtrFrameLayout extends FrameLayout {
    private final int touchSlop;
    private float resistance = 2f;
    private float ratioOfHeaderHeightToRefresh;
    private int durationToClose;
    private int durationToCloseHeader;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh;
    private PtrHandler ptrHandler;
    private boolean refreshing;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        keepHeaderWhenRefresh = keepOrNot;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void autoRefresh() {
        if (ptrHandler != null && !refreshing) {
            refreshing = true;
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && ptrHandler != null && !refreshing
                && getChildCount() > 0) {
            View content = getChildAt(0);
            float pull = (e.getY() - downY) / resistance;
            if (pull > touchSlop && ptrHandler.checkCanDoRefresh(this, content, null)) {
                refreshing = true;
                ptrHandler.onRefreshBegin(this);
            } else if (pull < -touchSlop && ptrHandler instanceof PtrHandler2
                    && ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, content, null)) {
                refreshing = true;
                ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
