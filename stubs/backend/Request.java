/* One call of the app to the stand-in server: the function name, the form it was posted with,
   the parsed "data" object and the caller's userid (from the token). Handed to each handler. */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Request {
    public final String fun;
    public final Form form;
    public final JsonObject data;
    /** userid of the token's owner, or null when the token is not one the server issued */
    public final String userid;

    public Request(String fun, Form form, JsonObject data, String userid) {
        this.fun = fun;
        this.form = form;
        this.data = data;
        this.userid = userid;
    }

    /**
     * A field of data as a string ("" if missing). The key is matched ignoring case as a fallback,
     * because the app builds some data with commons' CaseInsensitiveMap, which lowercases keys.
     */
    public String str(String key) {
        if (data.has(key)) {
            return Data.str(data, key);
        }
        for (Map.Entry<String, ?> e : data.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return Data.str(data, e.getKey());
            }
        }
        return "";
    }

    /** The page of the list that data's page (from 1) and page_size ask for; all without a page_size. */
    public List<JsonObject> page(List<JsonObject> all) {
        int size = str("page_size").matches("\\d+") ? Integer.parseInt(str("page_size")) : 0;
        int page = str("page").matches("\\d+") ? Math.max(1, Integer.parseInt(str("page"))) : 1;
        if (size == 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
