/*
 * Chained builder over a HashMap that produces request parameters as a map, a JSON string, or an
 * OkHttp JSON RequestBody, all serialized with fastjson.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MapBuilder {

    private HashMap<String, Object> map = new HashMap<>();

    /**
     * Returns a new builder on each call; nothing is shared between calls.
     */
    public static MapBuilder getInstants() {
        return new MapBuilder();
    }

    public String toJSONString() {
        return JSON.toJSONString(this.map);
    }

    public MapBuilder add(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /**
     * Keeps the caller's map itself, so later add calls write into that same map.
     */
    public MapBuilder setMap(HashMap<String, Object> map) {
        this.map = map;
        return this;
    }

    /**
     * Returns the live map, not a snapshot.
     */
    public HashMap<String, Object> build() {
        return this.map;
    }

    public RequestBody buildRequestBody() {
        // Sends the map as a UTF-8 application/json body, with the same text that toJSONString
        // gives.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(this.map));
    }

}
