/*
 * Fills RriceListActivity's two view fields from a view tree and clears them again. The
 * one-argument constructor searches the window's decor view, and ButterKnife's
 * findRequiredViewAsType throws if an id is missing or has another type. unbind nulls both fields
 * and refuses a second call.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengweiuser.R;

public class RriceListActivity_ViewBinding implements Unbinder {
  private RriceListActivity target;

  @UiThread
  public RriceListActivity_ViewBinding(RriceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RriceListActivity_ViewBinding(RriceListActivity target, View source) {
    this.target = target;

    target.titleLayoutLeft = Utils.findRequiredViewAsType(source, R.id.title_layout_left, "field 'titleLayoutLeft'", RelativeLayout.class);
    target.rriceListview = Utils.findRequiredViewAsType(source, R.id.rrice_listview, "field 'rriceListview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RriceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayoutLeft = null;
    target.rriceListview = null;
  }
}
