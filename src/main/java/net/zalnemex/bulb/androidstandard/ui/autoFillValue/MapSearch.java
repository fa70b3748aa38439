package net.zalnemex.bulb.androidstandard.ui.autoFillValue;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * according map parameter key try load value to this key variable
 * 
 */
public class MapSearch {
	
	/**
	 * get key string value from Map.
	 * if have not this key then try another.
	 * support the path search like "Android.Client.OpenUrl"
	 * @param map
	 * @param key
	 * @return
	 */
	public static String getString(Map map, String key) {
		return getString(map, key, null);
	}
	
	/**
	 * get key string value from Map, 
	 * if have not then use the default value
	 * support the path search like "Android.Client.OpenUrl"
	 * @param map
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getString(Map map, String key, String defaultValue) {
		
		// A direct key is tried before the path, so a key that itself contains dots wins. With
		// {"a.b":"x","a":{"b":"y"}}, "a.b" gives "x".
		String value = MapUtils.getString(map, key, null);
		if (value != null) {
			return value;
		}
		
		value = getStringByPath(map, key, null);
		if (value != null) {
			return value;
		}
		
		return defaultValue;
	}
	
	/**
	 * get value by path.
	 * support path search like Android.Client.OpenUrl
	 * @param map
	 * @param path
	 * @return
	 */
	public static String getStringByPath(Map map, String path) {
		return getStringByPath(map, path, null);
	}
	
	/**
	 * get value by path. if have not value then return default value
	 * @param map
	 * @param path
	 * @param defaultValue
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static String getStringByPath(Map map, String path, String defaultValue) {
		// This also ends the walk when an intermediate key is missing or does not hold a Map,
		// because getMap then returns null.
		if (MapUtils.isEmpty(map)) {
			return defaultValue;
		}
		
		// Splits at the first dot and recurses. "Android.Client.OpenUrl" looks up the map under
		// "Android", then looks up "Client.OpenUrl" inside it.
		int sIndex = StringUtils.indexOf(path, ".");
		if (sIndex < 0) {
			return MapUtils.getString(map, path, defaultValue);
		}
		
		String sourceName = StringUtils.substring(path, 0, sIndex);
		String targetPath = StringUtils.substring(path, sIndex + 1);
		
		Map sourceMap = MapUtils.getMap(map, sourceName, null);
		
		return getStringByPath(sourceMap, targetPath, defaultValue);
	}
	
}
