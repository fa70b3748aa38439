/*
 * Extends BaseObserver with network checking and a loading dialog. On subscribe it cancels the
 * request with a toast if there is no connection, otherwise it shows the progress dialog. On
 * completion or error it disposes the subscription and hides the dialog.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;

import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.zhinengweiuser.R;

public abstract class LoadingDialogObserver<T> extends BaseObserver<T> {

    private Context mContext;
    private Disposable disposable;
    private boolean mShowDialog;

    /**
     * Only reachable through the public constructor, which always passes true, so the dialog is
     * always requested.
     */
    private LoadingDialogObserver(Context context, Boolean showDialog) {
        this.mContext = context;
        this.mShowDialog = showDialog;
    }


    public LoadingDialogObserver(Context context) {
        this(context, true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // Disposing here means no further callbacks arrive, so neither the dialog nor the success
        // or fail handlers run for this request.
        if (!CommonUtils.isNetConn(mContext)) {
            Toast.makeText(mContext, "未连接网络", Toast.LENGTH_SHORT).show();
            if (!d.isDisposed())
                d.dispose();
        } else {
            if (mShowDialog)
                ProgressUtil.show(mContext, R.string.loading);
        }
    }

    @Override
    public void onError(Throwable e) {
        // super.onError already calls onComplete, which disposes and hides the dialog. The
        // isDisposed check keeps the second pass from disposing again.
        super.onError(e);
        if (!disposable.isDisposed())
            disposable.dispose();
        ProgressUtil.hide();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (!disposable.isDisposed())
            disposable.dispose();
        ProgressUtil.hide();
    }


}
