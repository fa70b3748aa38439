/*
 * Contract for checking one view: the result is invalid, ignorable or valid, or
 * WidgetTypeException for a view it cannot check.
 */
package net.zalnemex.bulb.androidstandard.validation;

import android.view.View;

public interface VerifyAble {
	public enum Result {
		/**
		 * 无效的
		 */
		INVALID, 
		
		/**
		 * 可忽略的
		 */
		IGNORE, 
		
		/**
		 * 有效的
		 */
		EFFECTIVE;
	}
	
	public VerifyAble.Result verify(View target) throws WidgetTypeException;
}
