/*
 * Loads images into ImageViews and finds file paths for camera and gallery photos. DisplayImage
 * shows an existing local file at once. Otherwise it passes the URL to DownLoadImg with a message
 * from a main-looper handler, which treats the reply object as a local path and shows it through
 * showFile. getphoto does the scaled-down decoding for both routes. The static helpers move the
 * camera's fixed output file aside and read a gallery URI's file path.
 */
package net.zalnemex.bulb.bases.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import net.zalnemex.bulb.bases.http.task.DownLoadImg;
import net.zalnemex.bulb.system.SystemConfigFactory;

/**
 * 处理照片：显示网络或本地图片，取拍照和相册图片的路径
 */
public class ChuliPhoto {

    /**
     * 拍照时相机写入的文件
     */
    public static final String CAMERA_FILE = "warnimage.jpg";

    private Context context;
    /**
     * Only one of context and fragment is set, depending on the constructor.
     */
    private Fragment fragment;

    public ChuliPhoto(Context context) {
        this.context = context;
    }

    /**
     * 在 Fragment 中创建（此时还没有 Activity，用到时再取）
     */
    public ChuliPhoto(Fragment fragment) {
        this.fragment = fragment;
    }

    private Context context() {
        // Asks the fragment at call time, which returns null while the fragment is not attached to
        // an Activity.
        return context != null ? context : fragment.getActivity();
    }

    /**
     * 显示图片
     *
     * @param url        网络地址或本地路径
     * @param imageView  显示图片的控件
     * @param onlyCache  只显示本地已有的图片，不下载
     * @param saveAsHead 1：下载的图片作为用户头像保存到配置中
     */
    public void DisplayImage(String url, final ImageView imageView, boolean onlyCache, final int saveAsHead) {
        if (url == null || url.length() == 0) {
            return;
        }
        // With onlyCache, a missing file is still passed on; getphoto then returns null and
        // nothing is shown.
        if (new File(url).exists() || onlyCache) {
            showFile(url, imageView, saveAsHead);
            return;
        }
        // The main looper makes setImageBitmap run on the UI thread whatever thread sends the
        // reply.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                showFile((String) msg.obj, imageView, saveAsHead);
            }
        };
        new DownLoadImg(handler.obtainMessage(), context()).execute(url);
    }

    private void showFile(String path, ImageView imageView, int saveAsHead) {
        // A null path or an undecodable file leaves the ImageView and the saved avatar path
        // unchanged.
        Bitmap bitmap = path == null ? null : getphoto(path);
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        if (saveAsHead == 1) {
            SystemConfigFactory.getInstance(context()).getSystemConfig().setImagPath(path);
        }
    }

    /**
     * 拍照图片的保存路径：相机写入的文件移到一个自己的文件中，下一次拍照不会覆盖它
     */
    public static String getPhotopath() {
        // The same fixed file that FilePhotoUtils.getTakePhotoTempFile prepares for the camera.
        File shot = new File(Environment.getExternalStorageDirectory(), CAMERA_FILE);
        try {
            // A unique name in the same directory keeps the rename on one filesystem and stops the
            // next capture overwriting this photo.
            File kept = File.createTempFile("photo", ".jpg", shot.getParentFile());
            if (shot.renameTo(kept)) {
                return kept.getPath();
            }
            // If the rename fails, the empty temp file is removed and the camera file path is
            // returned. The next capture can overwrite that file.
            kept.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shot.getPath();
    }

    /**
     * 相册选取的图片的路径
     */
    public static String getPhotoPath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return "";
        }
        // A file URI already holds the path. Other URIs are queried for the DATA column, and a
        // missing cursor or row gives an empty string.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * 读取图片（缩小到边长不超过 1024）
     */
    public static Bitmap getphoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits: 4000×3000 tries 1, 2, then 4, giving
        // about 1000×750. An unreadable file leaves the size at -1, so the loop is skipped and
        // decoding returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
