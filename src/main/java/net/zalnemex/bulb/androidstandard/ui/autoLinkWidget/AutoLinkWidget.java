/*
 * Fills the fields of an activity with views from its layout by reflection. For each field
 * declared directly in the activity's class and annotated with RelationToWidget, the annotation's
 * id is looked up with findViewById, so the layout must already be set. Fields inherited from
 * superclasses are not scanned.
 */
package net.zalnemex.bulb.androidstandard.ui.autoLinkWidget;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * auto link the class to layout
 *
 */
public class AutoLinkWidget {
	
	private static String logTag = AutoLinkWidget.class.getSimpleName();
	
	@SuppressWarnings("unchecked")
	public void autoLinkWidget(Activity object) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class clazz = object.getClass();
		
		Log.d(logTag, "object type is " + clazz.toString());
		
		Field[] sourceFieldList = clazz.getDeclaredFields();
		for (Field sourceField : sourceFieldList) {
	        if (sourceField.isAnnotationPresent(RelationToWidget.class)) {
	        	RelationToWidget annotation = sourceField.getAnnotation(RelationToWidget.class);
		        int fieldID = annotation.id();
	        	View targetObject = (View)object.findViewById(fieldID);
	        	// isInstance is false for null, so a missing id or a view of an unsuitable type
	        	// leaves the field unchanged.
	        	if (sourceField.getType().isInstance(targetObject)) {
		        	boolean oldAccessible = sourceField.isAccessible();
		        	
		        	sourceField.setAccessible(true);
	 	            sourceField.set(object, targetObject);
	 	            // The original accessibility flag is restored after the write.
	 	            sourceField.setAccessible(oldAccessible);
	        	}
	        }
		}
	}
}
