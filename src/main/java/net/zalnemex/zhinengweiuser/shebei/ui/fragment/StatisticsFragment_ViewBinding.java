/*
 * Binds twelve views from a StatisticsFragment layout into the fragment's fields, and clears them
 * again. The constructor looks up each id in the given source view, checks the view's type and
 * assigns it to the matching field. unbind nulls the same twelve fields so the fragment no longer
 * holds the view tree, and drops its own reference to the target. It can run only once per
 * binding.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalnemex.zhinengweiuser.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class, and the quoted field text appears in that error. Note that
    // title_layout_left and titlelayoutleft are separate ids bound to separate fields of different
    // types.
    target.titleTvRight = Utils.findRequiredViewAsType(source, R.id.title_tv_right, "field 'titleTvRight'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", RadioButton.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", RadioButton.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", RadioButton.class);
    target.mainTabsRg = Utils.findRequiredViewAsType(source, R.id.main_tabs_rg, "field 'mainTabsRg'", RadioGroup.class);
    target.statisticsContent = Utils.findRequiredViewAsType(source, R.id.statisticsContent, "field 'statisticsContent'", FrameLayout.class);
    target.titleImgBack = Utils.findRequiredViewAsType(source, R.id.title_img_back, "field 'titleImgBack'", ImageView.class);
    target.titlelayoutleft = Utils.findRequiredViewAsType(source, R.id.titlelayoutleft, "field 'titlelayoutleft'", RelativeLayout.class);
    target.titletopbar = Utils.findRequiredViewAsType(source, R.id.titletopbar, "field 'titletopbar'", TextView.class);
    target.titlejihaozz = Utils.findRequiredViewAsType(source, R.id.titlejihaozz, "field 'titlejihaozz'", TextView.class);
    target.titleLayoutLeft = Utils.findRequiredViewAsType(source, R.id.title_layout_left, "field 'titleLayoutLeft'", LinearLayout.class);
    target.titletvmenu = Utils.findRequiredViewAsType(source, R.id.titletvmenu, "field 'titletvmenu'", TextView.class);
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTvRight = null;
    target.day = null;
    target.month = null;
    target.year = null;
    target.mainTabsRg = null;
    target.statisticsContent = null;
    target.titleImgBack = null;
    target.titlelayoutleft = null;
    target.titletopbar = null;
    target.titlejihaozz = null;
    target.titleLayoutLeft = null;
    target.titletvmenu = null;
  }
}
