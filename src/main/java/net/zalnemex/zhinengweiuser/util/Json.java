/*
 * Converts between nested Java maps and lists and org.json objects in both directions. getJsonStr
 * walks a Map recursively into a JSONObject, turning nested maps into objects and lists into
 * arrays; getMap and getListJson parse JSON text into HashMaps, with arrays becoming Lists and
 * nested objects becoming maps.
 */
package net.zalnemex.zhinengweiuser.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {
	public static String getJsonStr(Object object){
		if(object instanceof Map){
			try {
				return getJson((Map) object).toString();
			} catch (JSONException e) {
				e.printStackTrace();
				// On failure the caller still gets the map's own toString text, which is not JSON.
				return object.toString();
			}
		}else{
			return object.toString();
		}

	}
	private static JSONObject getJson(Map<String,Object> map) throws JSONException {

		Set<String> pairs = map.keySet();
		Iterator<String> it= pairs.iterator();
		JSONObject j =new JSONObject();
		while(it.hasNext()){
			String key = it.next();
			if(map.get(key) instanceof List){
				JSONArray ja =new JSONArray();
				List<Object> list =(List<Object>) map.get(key);
				for(int m=0;m<list.size();m++){
					// getMap keeps elements that are not objects as they are
					ja.put( list.get(m) instanceof Map ? getJson((Map<String,Object>) list.get(m)) : list.get(m) );
				}
				j.put(key,ja);
			}else if(map.get(key) instanceof Map){
				j.put(key,getJson((Map<String,Object>) map.get(key)));
			}else{
				j.put(key,map.get(key));
			}
		}
		return j;
	}
	public static Map<String,Object> getMap(String jsonStr) throws JSONException {
		JSONObject json;
		// Null or empty text yields an empty map instead of a parse error.
		if(TextUtils.isEmpty(jsonStr)){
			json =new JSONObject();
		}else {
			json = new JSONObject(jsonStr);
		}
		return getMap(json);
	}
		public static Map<String,Object> getMap(JSONObject json) throws JSONException {
		Map<String,Object> map = new HashMap<String,Object>();
		Iterator<String> iterator =json.keys();
		while(iterator.hasNext()){
			String key = iterator.next();
			Object value = json.get(key);
			if(json.get(key) instanceof JSONArray){
				JSONArray array = (JSONArray) value;
				// Holds nested maps, or the string form of elements that are not objects
				List<Object> list = new ArrayList<Object>();
				for(int m=0;m<array.length();m++){
					try {
						list.add(getMap(array.getJSONObject(m)));
					} catch (JSONException e) {
						// Example: the array [{"a":1},2] becomes a list holding the map {a=1} and
						// the string "2".
						list.add(array.get(m).toString());
					}
				}
				map.put(key, list);
			}else if(json.get(key) instanceof JSONObject){
				map.put(key,getMap((JSONObject)json.get(key)));
			}else{
				// Numbers, booleans, strings and JSONObject.NULL are stored unchanged.
				map.put(key,value);
			}
		}
		return map;
	}
	public static List<Map<String,Object>> getListJson(String jsonStr) throws JSONException {
		List<Map<String,Object>> date = new ArrayList<Map<String, Object>>();
		JSONArray json;
		if(TextUtils.isEmpty(jsonStr)){
			// Null or empty text yields an empty list.
			json =new JSONArray();
		}else {
			json = new JSONArray(jsonStr);
		}
		for (int i = 0; i < json.length(); i++) {
			// Every element must be an object; a non-object element makes getJSONObject throw, and
			// the JSONException aborts the whole list.
			date.add(getMap(json.getJSONObject(i)));
		}
		return date;
	}
}
