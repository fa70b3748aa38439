package net.zalnemex.bulb.androidstandard.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * UI's util function
 * 
 */
public class UIUtils {
	
	private static String logTag = UIUtils.class.getSimpleName();
	
	@SuppressWarnings("unchecked")
	@Deprecated
	public static void makeRelation(Activity object) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// Reads utils.RelationToWidget, not the one in ui.autoLinkWidget. Unlike AutoLinkWidget,
		// it leaves each linked field's accessible flag set.
		Class clazz = object.getClass();
		
		Log.d(logTag, "object type is : " + clazz.toString());
		
		Field[] sourceFieldList = clazz.getDeclaredFields();
		for (Field sourceField : sourceFieldList) {
	        if (sourceField.isAnnotationPresent(RelationToWidget.class)) {
	        	RelationToWidget annotation = sourceField.getAnnotation(RelationToWidget.class);
		        int fieldID = annotation.id();
		        
	        	View targetObject = (View)object.findViewById(fieldID);
	        	// A missing id gives null, and a view of another type is rejected too. In either
	        	// case the field is left as it was.
	        	if (sourceField.getType().isInstance(targetObject)) {
	        		sourceField.setAccessible(true);
	        		sourceField.set(object, targetObject);
	        	}
	        }
		}
	}
	

	/**
	 * to carryon activity C1 to C2, and finish activity C1<br/>
	 * C2 extend Activity D
	 * @param c1 source Activity C1
	 * @param c2 target Activity D
	 */
	public static void openNewUI(Activity c1, Class<?> c2) {
		Intent intent = new Intent(c1, c2);
		c1.startActivity(intent);
		// c1 is finished after the start, so back from c2 does not return to it. c2 must be
		// declared in the manifest or startActivity throws.
		c1.finish();
	}
	
	/**
	 * to carryon activity A to B, activity A is not finished<br/>
	 * @param c1A source Activity A
	 * @param c1B target Activity B
	 */
	public static void coverUI(Activity c1A, Class<?> c1B) {
		Intent intent = new Intent(c1A, c1B);
		// A stays on the back stack, so back returns to it.
		c1A.startActivity(intent);
	}
}
