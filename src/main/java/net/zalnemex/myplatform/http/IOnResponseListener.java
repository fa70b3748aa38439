/*
 * A callback pair that reports success with a message, or failure with an integer status.
 */
package net.zalnemex.myplatform.http;

public interface IOnResponseListener {
    /**
     *
     * 成功
     */
    void OnResponsSuccess(Object obj, String msg);

    /**
     *
     * 失败
     */
    void OnResponseFault(Object obj, int status);
}
