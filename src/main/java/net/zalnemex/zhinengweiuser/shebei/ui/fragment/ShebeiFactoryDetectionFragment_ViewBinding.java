/*
 * Connects ShebeiFactoryDetectionFragment to its inflated layout. The constructor looks up each
 * required view, stores it in the fragment's fields and routes clicks on both tab views to
 * clickView, and unbind reverses all of this. Construction happens through ButterKnife.bind, and
 * unbind may run only once per instance.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.zalnemex.zhinengweiuser.R;

public class ShebeiFactoryDetectionFragment_ViewBinding implements Unbinder {
  private ShebeiFactoryDetectionFragment target;

  /**
   * The tab views are kept here so unbind can remove their click listeners.
   */
  private View view7f090585;

  private View view7f090586;

  @UiThread
  public ShebeiFactoryDetectionFragment_ViewBinding(final ShebeiFactoryDetectionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_log_list, "field 'tab_log_list' and method 'clickView'");
    target.tab_log_list = Utils.castView(view, R.id.tab_log_list, "field 'tab_log_list'", TextView.class);
    view7f090585 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after a handled one, so a
    // quick double tap runs clickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_statistics, "field 'tab_statistics' and method 'clickView'");
    target.tab_statistics = Utils.castView(view, R.id.tab_statistics, "field 'tab_statistics'", TextView.class);
    view7f090586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShebeiFactoryDetectionFragment target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.tab_log_list = null;
    target.tab_statistics = null;
    target.webView = null;

    // Removing the listeners drops the references the anonymous listeners hold back to the
    // fragment.
    view7f090585.setOnClickListener(null);
    view7f090585 = null;
    view7f090586.setOnClickListener(null);
    view7f090586 = null;
  }
}
