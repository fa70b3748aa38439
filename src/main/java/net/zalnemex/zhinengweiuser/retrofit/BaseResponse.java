/*
 * Generic reply envelope whose payload type T is chosen per call, with the status fields stored
 * alongside it.
 */
package net.zalnemex.zhinengweiuser.retrofit;

/**
 * gpsapi 接口的统一返回：{success, code, message, result, timestamp}，code 为 200 时成功
 */
public class BaseResponse<T> {
    private boolean success;
    private int code;
    private String message;
    /**
     * Stays null when the reply carries no result field, so callers check it before use.
     */
    private T result;
    /**
     * A long, so values past the int range, such as epoch milliseconds, fit.
     */
    private long timestamp;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
