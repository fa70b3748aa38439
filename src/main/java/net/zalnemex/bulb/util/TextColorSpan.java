/*
 * Wraps text in one clickable span that paints it in a fixed color, optionally fake-bold, with no
 * underline or shadow, and hands clicks to a supplied listener; getTextSpan builds such a span
 * over the whole text.
 */
package net.zalnemex.bulb.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * TextView中部分文字的颜色可以设置， 可点击的Span 设置点击事件后，TextView会失去焦点，再次点击TextView才能获取焦点
 * TextView一旦设置clickable=false 就无法再获取焦点，且点击无效果
 */
public class TextColorSpan extends ClickableSpan implements
		View.OnClickListener {

	private View.OnClickListener mListener;
	private int color;

	public void setFakeBoldText(boolean fakeBoldText) {
		this.fakeBoldText = fakeBoldText;
	}

	/**
	 * False by default; it is read in updateDrawState, so a change shows on the next redraw.
	 */
	private boolean fakeBoldText;

	public TextColorSpan(View.OnClickListener l, int color) {
		super();
		mListener = l;
		this.color = color;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

	/**
	 * The base ClickableSpan styling runs first, then the color and weight are overridden and the
	 * link underline and shadow it may add are removed.
	 */
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(this.color);// 设置文字颜色
		ds.setFakeBoldText(fakeBoldText);
		ds.setUnderlineText(false); // 去掉下划线
		ds.clearShadowLayer();// 去掉阴影
	}

	/**
	 * 获取被点击颜色的字符串
	 * 
	 * @param text
	 *            需要处理的文字
	 * @return SpannableString
	 */
	public static SpannableString getTextSpan(CharSequence text, int color,
			View.OnClickListener l) {
		SpannableString spanText = new SpannableString(text);
		spanText.setSpan(new TextColorSpan(l, color), 0, spanText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}
}
