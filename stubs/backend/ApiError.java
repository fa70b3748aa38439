/* A failed call to the stand-in server: the status code and message to answer with
   (400 bad data, 401 bad token, 404 unknown function, ...), and the answer's data where the app reads a
   reason from it (else {}). Throw it from anywhere in a handler. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ApiError extends RuntimeException {
    public final int code;
    public final JsonElement data;

    public ApiError(int code, String msg) {
        this(code, msg, new JsonObject());
    }

    public ApiError(int code, String msg, JsonElement data) {
        super(msg);
        this.code = code;
        this.data = data;
    }
}
