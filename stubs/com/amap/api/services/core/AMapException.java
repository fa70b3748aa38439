package com.amap.api.services.core;

/**
 * Stand-in for the Amap SDK (map renderer, location device and Amap's cloud can't run here): the error the
 * search services throw for a bad request.
 */
public class AMapException extends Exception {

    /** The error code a listener hears for a bad request (0 is success, 27 no network, 32 a bad key). */
    public static final int CODE_INVALID_PARAMETER = 24;
    public static final String AMAP_CLIENT_INVALID_PARAMETER = "无效的参数 - IllegalArgumentException";

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
