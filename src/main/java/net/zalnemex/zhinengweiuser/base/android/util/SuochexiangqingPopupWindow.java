/*
 * Builds a focusable popup that lists a map's vcl_lock entries through SuochexiangqingListAdapter,
 * 80% of the screen wide with wrap-content height. The owning fragment supplies the Activity used
 * for inflating and measuring. The fragment is also the click listener for tv_guanbi, so the close
 * tap is handled there. A touch released above the relative_suoche block dismisses the window.
 */
package net.zalnemex.zhinengweiuser.base.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.xlistView.XListView;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.adapter.SuochexiangqingListAdapter;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.MyShebeiFragment;

import org.apache.commons.collections.MapUtils;

/**
 * @Function: 弹出菜单
 */
@SuppressLint("ShowToast")
public class SuochexiangqingPopupWindow extends PopupWindow {

    private MyShebeiFragment context;
    private int height;
    private int width;
    private View mMenuView;
    private XListView linkmanListView;
    private SuochexiangqingListAdapter adapter;
    private TextView tv_guanbi;


    @SuppressLint("InflateParams")
    public SuochexiangqingPopupWindow(MyShebeiFragment context, Map<String, Object> map) {
        this.context = context;
        this.mMenuView = ((LayoutInflater) this.context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_suochexqingqing_pop, null);
        // A missing or null vcl_lock gives an empty list, so the adapter never gets null. A value
        // that isn't a List fails this cast.
        List<Object> vcl_lock = (List<Object>) MapUtils.getObject(map, "vcl_lock", new ArrayList<Object>());
        linkmanListView = (XListView) mMenuView.findViewById(R.id.suochexiangqing_listview);
        tv_guanbi = (TextView) mMenuView.findViewById(R.id.tv_guanbi);
        adapter = new SuochexiangqingListAdapter(context.getActivity(), vcl_lock);
        linkmanListView.setAdapter(adapter);
        tv_guanbi.setOnClickListener(context);
        // show() only sets content, size, focus and the touch listener; putting the window on
        // screen still takes a PopupWindow call such as showAtLocation.
        show();
    }


    public void show() {
        this.setContentView(this.mMenuView);
        this.getwh();
        this.setWidth(this.width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击内容区域上方时关闭弹窗
                int height = mMenuView.findViewById(R.id.relative_suoche).getTop();
                int y = (int) event.getY();
                // Only the release point is tested, so a drag that starts below the line and ends
                // above it still dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including those
                // below the line.
                return true;
            }
        });
    }

    private void getwh() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        // For example, a 1080-pixel-wide screen gives an 864-pixel popup width.
        width = (int) (width * 0.8);
        int height = metric.heightPixels;  // 屏幕高度（像素）
        height = (int) (height * 0.4);
        this.width = width;
        this.height = height;
    }
}
