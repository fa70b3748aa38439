/*
 * Checks an EditText: a field that is not visible is IGNORE, empty text is INVALID, and anything
 * else is EFFECTIVE. Any other view type throws WidgetTypeException.
 */
package net.zalnemex.bulb.androidstandard.validation;

import android.view.View;
import android.widget.EditText;

import org.apache.commons.lang.StringUtils;

public class VerifyEditText implements VerifyAble{
	@Override
	public Result verify(View target) throws WidgetTypeException {
		if (target instanceof EditText) {
			EditText widget = (EditText) target;
			boolean visibility = widget.getVisibility() == View.VISIBLE;
			if (! visibility) {
				return Result.IGNORE;
			}
			// isEmpty is true only for zero length, so whitespace-only text counts as EFFECTIVE.
			return (StringUtils.isEmpty(widget.getText().toString())) ? Result.INVALID : Result.EFFECTIVE;
		}
		throw new WidgetTypeException();
	}

}
