package net.zalnemex.zhinengweiuser.main.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.util.bannerView.BannerView;
import net.zalnemex.zhinengweiuser.widget.SpeedRecyclerView;

/**
 * Binds HomeFragment's layout fields and the rl_message click. Each required view must exist in
 * the inflated layout with the given type, or binding throws.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    private View rlMessageView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        target.llTopImg = Utils.findRequiredViewAsType(source, R.id.ll_top_img, "field 'llTopImg'", LinearLayout.class);
        target.fragmentMainGrid = Utils.findRequiredViewAsType(source, R.id.fragment_main_grid, "field 'fragmentMainGrid'", GridView.class);
        target.blurView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'blurView'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SpeedRecyclerView.class);
        target.tvMessagesum = Utils.findRequiredViewAsType(source, R.id.tv_messagesum, "field 'tvMessagesum'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerview, "field 'bannerView'", BannerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_message, "method 'onViewClicked'");
        rlMessageView = view;
        // Debounced by ButterKnife, and forwards only to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Only one unbind per binding is allowed; target is cleared next, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTopImg = null;
        target.fragmentMainGrid = null;
        target.blurView = null;
        target.recyclerView = null;
        target.tvMessagesum = null;
        target.bannerView = null;

        // Removing the listener drops the view's reference to the fragment before the field is
        // cleared.
        rlMessageView.setOnClickListener(null);
        rlMessageView = null;
    }
}
