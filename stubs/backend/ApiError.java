/* A failed call to the stand-in server: the status code and message to answer with
   (400 bad data, 401 bad token, 404 unknown function, ...). Throw it from anywhere in a handler. */
package backend;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
