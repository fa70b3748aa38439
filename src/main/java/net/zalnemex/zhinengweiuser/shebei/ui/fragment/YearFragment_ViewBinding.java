package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalnemex.zhinengweiuser.R;

public class YearFragment_ViewBinding implements Unbinder {
  private YearFragment target;

  public YearFragment_ViewBinding(YearFragment target, View source) {
    this.target = target;

    target.dateBtn = Utils.findRequiredViewAsType(source, R.id.dateBtn, "field 'dateBtn'", TextView.class);
    target.linearlayoutGongkuangbiaoti = Utils.findRequiredViewAsType(source, R.id.linearlayout_gongkuangbiaoti, "field 'linearlayoutGongkuangbiaoti'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.lvJianyi = Utils.findRequiredViewAsType(source, R.id.lv_jianyi, "field 'lvJianyi'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.shebeiGongkuangJianyi = Utils.findRequiredViewAsType(source, R.id.shebei_gongkuang_jianyi, "field 'shebeiGongkuangJianyi'", LinearLayout.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
  }

  @Override
  public void unbind() {
    YearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateBtn = null;
    target.linearlayoutGongkuangbiaoti = null;
    target.view = null;
    target.lvJianyi = null;
    target.empty = null;
    target.layoutEmpty = null;
    target.shebeiGongkuangJianyi = null;
    target.lay = null;
    target.sc = null;
  }
}
