/** Replacement for com.lee.pullrefresh (not served by any registry): a list item holding the
 *  item's own view and, to its right, the buttons of its swipe menu. Swiping moves both to the
 *  left so that the buttons come into view. */
package com.lee.pullrefresh.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuLayout extends FrameLayout {
    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    private boolean mSwipEnable = true;
    private int mOffset; // 菜单露出的宽度（px）

    public SwipeMenuLayout(Context context, View contentView) {
        super(context);
        setContentView(contentView);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        if (height == LayoutParams.MATCH_PARENT) {
            height = LayoutParams.WRAP_CONTENT;
        }
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mContentView.setTranslationX(-mOffset);
    }

    /** 换上新菜单（由 creator 建好），点击第 i 个按钮时回调 clicker */
    public void setMenu(SwipeMenu menu, final OnMenuClick clicker) {
        close();
        if (mMenuView != null) {
            removeView(mMenuView);
            mMenuView = null;
        }
        mMenu = menu;
        if (menu == null || menu.getMenuItems().isEmpty()) {
            return;
        }
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            View button = createButton(items.get(i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clicker != null) {
                        clicker.onClick(SwipeMenuLayout.this, index);
                    }
                }
            });
            mMenuView.addView(button);
        }
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private View createButton(SwipeMenuItem item) {
        LinearLayout button = new LinearLayout(getContext());
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        // A width of 0 or less wraps the button's content here; the library uses the item's width
        // as given, so an unset width gives a button of no width.
        button.setLayoutParams(new LinearLayout.LayoutParams(
                item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        button.setBackground(item.getBackground());
        button.setClickable(true);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        // An empty title still gets a TextView here, while the library adds a title only when it
        // is not empty.
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            button.addView(title);
        }
        return button;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setSwipEnable(boolean swipEnable) {
        mSwipEnable = swipEnable;
        if (!swipEnable) {
            close();
        }
    }

    /** 可以侧滑：该条目允许，且有菜单按钮 */
    public boolean canSwipe() {
        return mSwipEnable && mMenuView != null;
    }

    public int getMenuWidth() {
        if (mMenuView == null) {
            return 0;
        }
        return mMenuView.getWidth() > 0 ? mMenuView.getWidth() : mMenuView.getMeasuredWidth();
    }

    public int getOffset() {
        return mOffset;
    }

    /** 菜单露出 offset 像素（限定在 0 到菜单宽度之间） */
    public void swipeTo(int offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        if (mContentView != null) {
            mContentView.setTranslationX(-mOffset);
        }
        if (mMenuView != null) {
            mMenuView.setTranslationX(-mOffset);
        }
    }

    public void open() {
        swipeTo(getMenuWidth());
    }

    public void close() {
        swipeTo(0);
    }

    public boolean isOpen() {
        return mOffset > 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (mMenuView != null) {
            // 菜单放在条目右边之外，侧滑时随内容一起左移
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMenuView != null && mContentView != null) {
            // 菜单与条目内容一样高
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public interface OnMenuClick {
        void onClick(SwipeMenuLayout layout, int index);
    }
}
