/*
 * Binds ViewquoteActivity's view fields and clears them again. The constructors look up each view
 * by id under a root view and assign it to the matching field. unbind nulls every field so the
 * activity no longer refers to the views.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalnemex.zhinengweiuser.R;

/**
 * ViewquoteActivity_ViewBinding（预报价）
 */

public class ViewquoteActivity_ViewBinding implements Unbinder {
    private ViewquoteActivity target;


    public ViewquoteActivity_ViewBinding(ViewquoteActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }


    public ViewquoteActivity_ViewBinding(ViewquoteActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the quoted field in the message, so a layout change fails at bind time.
        target.titleLayoutLeft = Utils.findRequiredViewAsType(source, R.id.title_layout_left, "field 'titleLayoutLeft'", RelativeLayout.class);
        target.preEdtMeasures = Utils.findRequiredViewAsType(source, R.id.pre_edt_measures, "field 'preEdtMeasures'", EditText.class);
        target.preEdtOffer = Utils.findRequiredViewAsType(source, R.id.pre_edt_offer, "field 'preEdtOffer'", EditText.class);
        target.preEdtParts = Utils.findRequiredViewAsType(source, R.id.pre_edt_parts, "field 'preEdtParts'", EditText.class);
        target.preEdtCost = Utils.findRequiredViewAsType(source, R.id.pre_edt_cost, "field 'preEdtCost'", EditText.class);
        target.preImgSign = Utils.findRequiredViewAsType(source, R.id.pre_img_sign, "field 'preImgSign'", ImageView.class);
        target.autograph = Utils.findRequiredViewAsType(source, R.id.autograph, "field 'autograph'", ImageView.class);
        target.activityViewquote = Utils.findRequiredViewAsType(source, R.id.activity_viewquote, "field 'activityViewquote'", LinearLayout.class);
        target.titleTvRight = Utils.findRequiredViewAsType(source, R.id.title_tv_right, "field 'titleTvRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewquoteActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field so the activity holds no references to views from the bound layout.
        target.titleLayoutLeft = null;
        target.preEdtMeasures = null;
        target.preEdtOffer = null;
        target.preEdtParts = null;
        target.preEdtCost = null;
        target.preImgSign = null;
        target.autograph = null;
        target.activityViewquote = null;
        target.titleTvRight = null;
    }
}
