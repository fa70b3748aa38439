/*
 * Connects MessageCenterActivity's view fields and click handlers to the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view in the source view and casts
 * it to the field type. For the left area, the title and the right text it installs a debouncing
 * listener that forwards to onViewClicked. Those three views are kept in fields so unbind can
 * detach their listeners after clearing the target's references.
 */
package net.zalnemex.zhinengweiuser.xiaoxi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengweiuser.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View view2131297717;
  private View view2131297719;
  private View view2131297723;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Uses the window decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id, naming the field in the message.
    target.titleImgBack = Utils.findRequiredViewAsType(source, R.id.title_img_back, "field 'titleImgBack'", ImageView.class);
    target.titleTvMenu = Utils.findRequiredViewAsType(source, R.id.title_tv_menu, "field 'titleTvMenu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left, "field 'titleLayoutLeft' and method 'onViewClicked'");
    target.titleLayoutLeft = Utils.castView(view, R.id.title_layout_left, "field 'titleLayoutLeft'", RelativeLayout.class);
    view2131297717 = view;
    // Debouncing drops rapid repeat clicks, so a double tap on the back area reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_topbar, "field 'titleTopbar' and method 'onViewClicked'");
    target.titleTopbar = Utils.castView(view, R.id.title_topbar, "field 'titleTopbar'", TextView.class);
    view2131297719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_right, "field 'titleTvRight' and method 'onViewClicked'");
    target.titleTvRight = Utils.castView(view, R.id.title_tv_right, "field 'titleTvRight'", TextView.class);
    view2131297723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.XiaoxizhongxinActivityListview = Utils.findRequiredViewAsType(source, R.id.XiaoxizhongxinActivity_listview, "field 'XiaoxizhongxinActivityListview'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A second unbind throws here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImgBack = null;
    target.titleTvMenu = null;
    target.titleLayoutLeft = null;
    target.titleTopbar = null;
    target.titleTvRight = null;
    target.XiaoxizhongxinActivityListview = null;

    // Detaching the listeners releases the anonymous classes that hold the activity.
    view2131297717.setOnClickListener(null);
    view2131297717 = null;
    view2131297719.setOnClickListener(null);
    view2131297719 = null;
    view2131297723.setOnClickListener(null);
    view2131297723 = null;
  }
}
