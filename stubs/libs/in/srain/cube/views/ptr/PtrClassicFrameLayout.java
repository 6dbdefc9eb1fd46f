package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for android-Ultra-Pull-To-Refresh's PtrClassicFrameLayout (load-more variant, not served
 * by any registry): the PtrFrameLayout stand-in plus the key under which the classic header would
 * keep its last update time.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private Object lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateTimeKey = object;
    }
}
