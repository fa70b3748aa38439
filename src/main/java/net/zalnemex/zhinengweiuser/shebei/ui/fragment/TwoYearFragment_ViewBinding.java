package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalnemex.zhinengweiuser.R;

public class TwoYearFragment_ViewBinding implements Unbinder {
  private TwoYearFragment target;

  public TwoYearFragment_ViewBinding(TwoYearFragment target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.linearlayoutBiaoti = Utils.findRequiredViewAsType(source, R.id.linearlayout_biaoti, "field 'linearlayoutBiaoti'", RelativeLayout.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
  }

  @Override
  public void unbind() {
    TwoYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.linearlayoutBiaoti = null;
    target.lay = null;
    target.sc = null;
  }
}
