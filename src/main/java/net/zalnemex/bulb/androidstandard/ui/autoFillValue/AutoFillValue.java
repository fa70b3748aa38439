package net.zalnemex.bulb.androidstandard.ui.autoFillValue;

import android.app.Activity;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * use annotation
 * auto fill form value
 * 
 */
public class AutoFillValue {
	
	private static String logTag = AutoFillValue.class.getSimpleName();
	
	/**
	 * get root map from activity
	 * 
	 * first get the activity's member define, and find the once have the 'RootMap' annotation.
	 * second get the annotation's object value. the object type is Map. 
	 * @param object
	 * @return root value map
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> getRootMap(Activity object) throws IllegalArgumentException, IllegalAccessException {
		// Only fields declared on the activity's own class are searched, not inherited ones. The
		// first annotated field holding a Map wins. An annotated field that is null or not a Map
		// is skipped, and null is returned when no field qualifies.
		Field[] fieldList = object.getClass().getDeclaredFields();
		for (Field field : fieldList) {
			if (field.isAnnotationPresent(RootMap.class)) {
				boolean oldAccessible = field.isAccessible();

				field.setAccessible(true);
				Object fieldValue = field.get(object);
				if (fieldValue instanceof Map && !(fieldValue instanceof CaseInsensitiveMap)) {
					// the activity keeps the case-insensitive map, so that autoSaveValue's values reach it
					fieldValue = new CaseInsensitiveMap((Map<String, Object>) fieldValue);
					field.set(object, fieldValue);
				}
				// The accessible flag is put back as it was before the field was read.
				field.setAccessible(oldAccessible);
				
				if (fieldValue instanceof Map) {
					return (Map<String, Object>) fieldValue;
				}
	        }
		}
		
		return null;
	}
	
	/**
	 * auto get value to activity 's member field
	 * 
	 * this function will find the field have the 'RelationToRootMap' annotation.
	 * then get the 'path' member value of the 'RelationToRootMap' object property.
	 * use the path value to try get object from the RootMap. 
	 * @param object
	 * @throws Exception
	 */
	public void autoGetValue(Activity object) throws Exception {
		// Each annotated field must already hold its widget, so the widgets are linked before this
		// runs. Any other value throws, and fields handled before it keep their new values.
		Class<?> clazz = object.getClass();
		
		Log.d(logTag, "object type is " + clazz.toString());
		
		Map<String, Object> rootMap = getRootMap(object);
		
		Field[] fieldList = clazz.getDeclaredFields();
		// A null or empty root map leaves every widget untouched.
		if (MapUtils.isNotEmpty(rootMap)) {
			for (Field field : fieldList) {
		        if (field.isAnnotationPresent(RelationToRootMap.class)) {
		        	RelationToRootMap annotation = field.getAnnotation(RelationToRootMap.class);
		        	String path = annotation.path();
		        	boolean oldAccessible = field.isAccessible();
		        	
		        	field.setAccessible(true);
		        	Object fieldObject = field.get(object);
		        	// CheckBox and RadioButton are TextViews too, so they are checked first
		        	if (fieldObject instanceof EditText) {
		        		// The path is used as one plain key and is not split on dots as in
		        		// MapSearch. A missing key gives empty text.
		        		String value = MapUtils.getString(rootMap, path, "");
		                ((EditText)fieldObject).setText(value);
		        	} else if (fieldObject instanceof CheckBox) {
		        		// A Boolean is used as is, the string "true" in any case gives true, and a
		        		// nonzero number gives true. A missing key gives false.
		        		boolean value = MapUtils.getBooleanValue(rootMap, path, false);
		                ((CheckBox)fieldObject).setChecked(value);
		        	} else if (fieldObject instanceof RadioButton) {
		        		boolean value = MapUtils.getBooleanValue(rootMap, path, false);
		                ((RadioButton)fieldObject).setChecked(value);
		        	} else if (fieldObject instanceof TextView) {
		        		String value = MapUtils.getString(rootMap, path, "");
		                ((TextView)fieldObject).setText(value);
		        	} else {
		        		throw new Exception("not support the type " + fieldObject.getClass().getName());
		        	}
		        	
		        	field.setAccessible(oldAccessible);
		        	
		        }
			}		        
		}
	}
	
	/**
	 * auto save value to activty property
	 * @param object
	 * @throws Exception
	 */
	public void autoSaveValue(Activity object) throws Exception {
		Class<?> clazz = object.getClass();
		
		Log.d(logTag, "object type is " + clazz.toString());
		
		Map<String, Object> rootMap = getRootMap(object);
		Field[] fieldList = clazz.getDeclaredFields();
		// Unlike autoGetValue, an empty root map is still filled here. Only a missing one is
		// skipped.
		if (rootMap != null) {
			for (Field field : fieldList) {
		        if (field.isAnnotationPresent(RelationToRootMap.class)) {
		        	RelationToRootMap annotation = field.getAnnotation(RelationToRootMap.class);
		        	String path = annotation.path();
		        	boolean oldAccessible = field.isAccessible();
		        	
		        	field.setAccessible(true);
		        	Object fieldObject = field.get(object);
		        	// CheckBox and RadioButton are TextViews too, so they are checked first
		        	if (fieldObject instanceof EditText) {
		        		rootMap.put(path, ((EditText)fieldObject).getText().toString());
		        	} else if (fieldObject instanceof CheckBox) {
		        		// Stored as the string "true" or "false", which autoGetValue reads back
		        		// through getBooleanValue.
		        		rootMap.put(path, String.valueOf(((CheckBox)fieldObject).isChecked()));
		        	} else if (fieldObject instanceof RadioButton) {
		        		rootMap.put(path, String.valueOf(((RadioButton)fieldObject).isChecked()));
		        	} else if (fieldObject instanceof TextView) {
		        		rootMap.put(path, ((TextView)fieldObject).getText().toString());
		        	} else {
		        		throw new Exception("not support the type " + fieldObject.getClass().getName());
		        	}
		        	
		        	field.setAccessible(oldAccessible);
		        	
		        }
			}		        
		}
	}
}
