/** Replacement for com.lee.pullrefresh (not served by any registry): one button of a swipe menu
 *  (title, icon, background, width in px, title size in sp). */
package com.lee.pullrefresh.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context mContext;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor = Color.WHITE;
    private int titleSize = 16;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only a resource id is taken for the icon and only a Drawable for the background, while the
     * library's SwipeMenuItem accepts either form for both.
     */
    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
