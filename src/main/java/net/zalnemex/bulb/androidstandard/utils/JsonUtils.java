package net.zalnemex.bulb.androidstandard.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * Json Utils
 * 
 */
public class JsonUtils {
	
	private static Gson gson;
	
	static {
		GsonBuilder builder = new GsonBuilder();
		// toJson writes only fields marked with @Expose, and other fields are left out.
		builder.excludeFieldsWithoutExposeAnnotation();
		gson = builder.create();
	}
	
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * please use the function 'fromJsonToCaseInsensitiveMap()' instead
	 * @param json map values json
	 * @return case insensitive map object
	 */
	@SuppressWarnings("rawtypes")
	@Deprecated
	public static Map fromJsonToMap(String json) {
		// JSON numbers come back as Double, so 1 is read as 1.0. Only the top-level keys are
		// case-insensitive, and nested objects stay as Gson built them.
		Map map = gson.fromJson(json, Map.class);
		return new CaseInsensitiveMap(map);
	}
	
	/**
	 * convert json string to case insensitive map object
	 * @param json
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map fromJsonToCaseInsensitiveMap(String json) {
		Map map = gson.fromJson(json, Map.class);
		return new CaseInsensitiveMap(map);
	}
	
	/**
	 * convert json to Map
	 * @param json to map
	 * @return map object
	 */
	@SuppressWarnings("rawtypes")
	public static Map fromJsonToHashMap(String json) {
		// Keys keep their case here.
		return gson.fromJson(json, Map.class);
	}
}
