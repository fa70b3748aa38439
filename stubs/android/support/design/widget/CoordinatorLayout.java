/** Replacement for the design support library's CoordinatorLayout (com.android.support:design is not served
 *  here): only the type, which SmartRefreshLayout checks its content against; it lays out its children
 *  on top of each other, as a FrameLayout does. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
