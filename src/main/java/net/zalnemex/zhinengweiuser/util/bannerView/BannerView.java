/*
 * Shows images in a ViewPager with one dot per image, and rebuilds both in full on each setView
 * call. Each image comes from the first img_url-suffixed entry of its map, shown by resource id or
 * through ChuliPhoto for text values. A page-change listener keeps the dots in step with the
 * current page. A self-reposting Runnable on a main-looper Handler turns the pages; it stops on
 * detach and restarts on reattach.
 */
package net.zalnemex.zhinengweiuser.util.bannerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.util.CommonUtils;

/**
 * 图片轮播：ViewPager 一页一张图，底部圆点指示当前页，可定时自动翻页（最后一页之后回到第一页）。
 * 每张图取 Map 中键名以 img_url 结尾的值：网络地址 / 本地路径，或 drawable 资源 id。
 */
public class BannerView extends FrameLayout {

    private static final int DOT_SIZE_DP = 6;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<View> dots = new ArrayList<>();
    /**
     * Bound to the main looper, so autoPlay always touches the ViewPager on the UI thread, whoever
     * calls startAutoPlay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // Wraps with modulo: with 3 pages and page 2 showing, (2 + 1) % 3 = 0, which goes
                // back to the first page. With 0 or 1 pages nothing moves, but the timer keeps
                // reposting.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = CommonUtils.dp2px(getContext(), 8);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 设置轮播的图片
     */
    public void setView(List<Map<String, Object>> list) {
        List<View> views = new ArrayList<>();
        // Old dots are cleared before the loop so that dots and pages always match one to one,
        // even when list is null and both end up empty.
        dots.clear();
        dotLayout.removeAllViews();
        if (list != null) {
            for (Map<String, Object> item : list) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                displayImage(imageView, imageOf(item));
                views.add(imageView);

                // A dot is added for every item, including items with no image, so that a dot's
                // index stays equal to its page's index.
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(getContext(), DOT_SIZE_DP), CommonUtils.dp2px(getContext(), DOT_SIZE_DP));
                params.leftMargin = CommonUtils.dp2px(getContext(), 3);
                params.rightMargin = CommonUtils.dp2px(getContext(), 3);
                dotLayout.addView(dot, params);
                dots.add(dot);
            }
        }
        // 只有一张时不显示圆点
        dotLayout.setVisibility(views.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        selectDot(0);
    }

    /**
     * 每隔 intervalMillis 毫秒翻到下一页（再次调用时重新计时）
     */
    public void startAutoPlay(long intervalMillis) {
        interval = intervalMillis;
        // Removing first leaves only one pending autoPlay, so repeated calls reset the timer
        // instead of stacking loops.
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // interval stays 0 until startAutoPlay has been called, so attaching a banner that never
        // auto-played does not start it.
        if (interval > 0) {
            startAutoPlay(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen; the stored interval lets onAttachedToWindow
        // resume it.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    /**
     * 显示图片：数字为 drawable 资源 id，字符串为网络地址或本地路径
     */
    public static void displayImage(ImageView imageView, Object image) {
        // Number is tested first, so an Integer value is used as a resource id. Any other non-null
        // value goes through toString, and null or empty text leaves the ImageView unchanged.
        if (image instanceof Number) {
            imageView.setImageResource(((Number) image).intValue());
        } else if (image != null && image.toString().length() > 0) {
            new ChuliPhoto(imageView.getContext()).DisplayImage(image.toString(), imageView, false, 0);
        }
    }

    /**
     * 取键名以 img_url 结尾的值
     */
    private static Object imageOf(Map<String, Object> item) {
        if (item == null) {
            return null;
        }
        for (Map.Entry<String, Object> entry : item.entrySet()) {
            // Keys are lowercased before matching, so "banner_IMG_URL" matches too. When several
            // keys match, the first in the map's iteration order wins.
            if (entry.getKey() != null && entry.getKey().toLowerCase().endsWith("img_url")) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void selectDot(int position) {
        // A new oval is built for each dot on every call. A position outside the dots' range, such
        // as -1, leaves every dot semi-transparent.
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dots.get(i).setBackgroundDrawable(circle);
        }
    }
}
