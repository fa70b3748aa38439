/*
 * A plain View with only the XML inflation constructor; it draws nothing of its own.
 */
package net.zalnemex.bulb.fund.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的缩略指示图
 */
public class LockIndicator extends View {

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
