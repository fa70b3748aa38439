/*
 * Downloads one file over a streaming Retrofit call and writes it to local storage, reporting
 * progress, success and failure to a DownloadListener. The caller builds an instance, optionally
 * sets the listener and save location with the chained setters, then calls downloadFile. The
 * request and the disk write run on an RxJava io thread. Each outcome is posted as a Message to
 * the instance's Handler, which calls the listener on the thread that created the FileDownloader.
 * The Retrofit client is static and shared by all instances. resultPath is the state passed from
 * the disk write to the success message.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.util.imageUtil.HttpsUtils;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FileDownloader {

    private static final String TAG = "FileDownloader";
    /**
     * Seconds, applied to the connect, write and read timeouts alike.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Built on first use by getRetrofit and then reused by every FileDownloader.
     */
    private static Retrofit retrofit;

    private DownloadListener downloadListener;
    private String saveFolder;
    private String saveSuffix;
    /**
     * Set only after a file has been fully written and flushed; it becomes the payload of the
     * success message.
     */
    private String resultPath;
    /**
     * When non-empty, it is used as the exact destination, and saveFolder and saveSuffix are
     * ignored.
     */
    private String intactSavePath;
    private Context context;

    /**
     * Builds the client once and caches it in the static field. Later calls return the same
     * instance, so changing the string resource afterwards has no effect.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Hostname checks are delegated to the platform's default
                            // HttpsURLConnection verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .connectionSpecs(Util.immutableListOf( ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.apiwork))
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();


        }
        return retrofit;
    }

    public FileDownloader(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public FileDownloader downloadFile(final String url) {

        // Both the subscription and the callbacks run on the io scheduler. Results reach the
        // listener only through the Handler, whose no-argument constructor binds it to the Looper
        // of the thread that created this object, so that thread must have one.
        getRetrofit().create(ApiFile.class)
                .downloadFile(url)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "开始下载，url：" + url);
                        // The listener gets 0/0 once here, directly on the subscribing thread, and
                        // once more through the Handler just below.
                        if (downloadListener != null)
                            downloadListener.onProgress(0, 0);
                        HashMap<String, Long> progress = new HashMap<>();
                        progress.put("downloadSize", 0L);
                        progress.put("fileSize", 0L);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = progress;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            Message msg = new Message();
                            msg.what = 500;
                            msg.obj = "下载失败";
                            handler.sendMessage(msg);
                            return;
                        }

                        // The whole body is written synchronously on this io thread; a false
                        // return is reported as an IO error with code 500.
                        boolean result = writeResponseBodyToDisk(responseBody);
                        if (!result) {
                            Message msg = new Message();
                            msg.what = 500;
                            msg.obj = "IO错误";
                            handler.sendMessage(msg);
                            return;
                        }

                        Message msg = new Message();
                        msg.what = 200;
                        // resultPath was filled in by writeResponseBodyToDisk just before it
                        // returned true.
                        msg.obj = resultPath;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 500;
                        msg.obj = "下载失败";
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Returns at once; the download goes on in the background and reports through the
        // listener.
        return this;
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {

        try {
            File destinationFile = null;
            // The destination is chosen in order: intactSavePath if set, otherwise saveFolder plus
            // the current time in milliseconds plus saveSuffix. The defaults, the public Downloads
            // directory and ".znw", are written back into the fields, so later downloads by this
            // instance reuse them.
            if (!TextUtils.isEmpty(intactSavePath)) {
                destinationFile = new File(intactSavePath);
            } else {
                if (TextUtils.isEmpty(saveFolder))
                    saveFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                if (TextUtils.isEmpty(saveSuffix))
                    saveSuffix = ".znw";
                destinationFile = new File(saveFolder + File.separator + (new Date().getTime()) + saveSuffix);
            }

            byte[] fileReader = new byte[4096];
            // OkHttp reports -1 when the length is unknown, and that -1 is then passed on as the
            // progress total.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(destinationFile);

                // Copies in chunks of at most 4096 bytes and posts a progress message after each
                // chunk. For a 10000-byte body read in full chunks, the messages carry 4096, 8192
                // and 10000 of 10000.
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1)
                        break;
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;

                    Log.d(TAG, "下载进度（byte）：" + fileSizeDownloaded + "/" + fileSize);
                    HashMap<String, Long> progress = new HashMap<>();
                    progress.put("downloadSize", fileSizeDownloaded);
                    progress.put("fileSize", fileSize);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }

                outputStream.flush();

                resultPath = destinationFile.getAbsolutePath();
                Log.d(TAG, "下载成功，path: " + destinationFile.getAbsolutePath());

                // The finally block still runs before this value is returned. If a close there
                // throws, the outer catch returns false instead.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                // The media scan broadcast is sent for the destination file whether the write
                // succeeded or failed.
                Uri uri = Uri.fromFile(destinationFile);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes only the messages still queued on the Handler. The network subscription is not kept
     * or disposed, so a running download continues and can post new messages.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every callback is invoked from the Handler, never directly from the io thread, apart from
     * the first onProgress(0, 0).
     */
    public interface DownloadListener {
        void onSuccess(String path);

        void onFail(String errorInfo);

        void onProgress(long progress, long total);
    }

    public FileDownloader setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public FileDownloader setSaveFolder(String saveFolder) {
        this.saveFolder = saveFolder;
        return this;
    }

    public FileDownloader setSaveSuffix(String saveSuffix) {
        this.saveSuffix = saveSuffix;
        return this;
    }

    public FileDownloader setIntactSavePath(String intactSavePath) {
        this.intactSavePath = intactSavePath;
        return this;
    }

    /**
     * Message codes: 1 carries a map of downloadSize and fileSize, 200 the saved path, and 500 an
     * error text. Messages that arrive while no listener is set are dropped, not queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (downloadListener == null) return;
            switch (msg.what) {
                case 200:
                    downloadListener.onSuccess((String) msg.obj);
                    break;

                case 500:
                    downloadListener.onFail((String) msg.obj);
                    break;

                case 1:
                    Map<String, Long> progress = (Map<String, Long>) msg.obj;
                    // Both keys are always put by the senders, so the unboxing here never meets a
                    // missing entry.
                    long downloadSize = progress.get("downloadSize");
                    long fileSize = progress.get("fileSize");
                    downloadListener.onProgress(downloadSize, fileSize);
                    break;
            }
        }
    };

}
