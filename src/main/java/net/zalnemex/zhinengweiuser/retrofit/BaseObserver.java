/*
 * Base RxJava observer for BaseResponse calls. It splits each reply into onSuccess or onFail by
 * the body's code field. Transport and HTTP errors become onHttpFail with a Chinese user-facing
 * message picked by exception type. Subclasses hook onSubscribe and onComplete for setup and
 * cleanup.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // This is the code carried inside the JSON body, not the HTTP status. A body whose code is
        // 500 still arrives here through onNext and goes to onFail.
        if (response.getCode()==200)
            onSuccess(response);
        else
            onFail(response);
    }

    public abstract void onSuccess(BaseResponse<T> response);

    public abstract void onFail(BaseResponse<T> response);

    public abstract void onHttpFail(Throwable e, String message);

    @Override
    public void onError(Throwable e) {
        try {
            e.printStackTrace();
            // onComplete runs before onHttpFail, so a subclass's cleanup, such as hiding a dialog,
            // happens before the failure handler sees the error.
            onComplete();
            if (e instanceof SocketTimeoutException) {
                onHttpFail(e, "请求超时,请稍后再试");
            } else if (e instanceof ConnectException) {
                onHttpFail(e, "网络连接超时,请检查网络状态");
            } else if (e instanceof SSLHandshakeException) {
                onHttpFail(e, "安全证书异常");
            } else if (e instanceof HttpException) {
                // Only 504 and 404 get their own text; any other status, for example 500 or 401,
                // falls to the generic "request failed".
                int code = ((HttpException) e).code();
                if (code == 504) {
                    onHttpFail(e, "网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    onHttpFail(e, "请求的地址不存在");
                } else {
                    onHttpFail(e, "请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                onHttpFail(e, "域名解析失败");
            } else {
                onHttpFail(e, "error:" + e.getMessage());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
