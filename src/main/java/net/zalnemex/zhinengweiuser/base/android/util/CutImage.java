/*
 * Reads an image path from the JSON extra "intentData", crops the picture to a centred square
 * scaled to CUT_SIZE, shows it, and on confirm writes it as a JPEG and returns the saved path.
 * onCreate loads and crops once into cutBitmap, and the confirm branch of onClick relies on that
 * field through save(). A missing, blank or unreadable path ends the screen with RESULT_CANCELED
 * before any button can be used. The back area and the cancel button both return RESULT_CANCELED.
 */
package net.zalnemex.zhinengweiuser.base.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.base.ChuliPhoto;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 裁剪头像：把 intentData 中 photopath 的图片裁成居中的正方形（边长 CUT_SIZE），
 * 确定后保存为 jpg，以 resultCode RESULT_CUT、extra "result_photo"（保存的路径）返回
 */
public class CutImage extends BaseActivity implements View.OnClickListener {

    /**
     * 裁剪成功的 resultCode（调用方按 requestCode 2 / resultCode 2 取结果）
     */
    public static final int RESULT_CUT = 2;
    /**
     * Side length in pixels of the output bitmap; cut() always scales to this whatever the source
     * size, so small images are enlarged.
     */
    private static final int CUT_SIZE = 300;

    private ImageView imageView;
    /**
     * Set only in onCreate after a successful load; save() compresses this bitmap, so it is
     * non-null whenever the confirm button can be pressed.
     */
    private Bitmap cutBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        ((TextView) findViewById(R.id.title_tv_menu)).setText("返回");
        ((TextView) findViewById(R.id.title_topbar)).setText("裁剪头像");
        imageView = (ImageView) findViewById(R.id.cut_image_view);
        findViewById(R.id.title_layout_left).setOnClickListener(this);
        findViewById(R.id.cut_image_cancel).setOnClickListener(this);
        findViewById(R.id.cut_image_ok).setOnClickListener(this);

        String photopath = "";
        String intentData = getIntent().getStringExtra("intentData");
        if (StringUtils.isNotBlank(intentData)) {
            // Keys are looked up case-insensitively, so "PhotoPath" in the JSON also matches; a
            // missing key yields the empty string.
            Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(intentData);
            photopath = MapUtils.getString(map, "photopath", "");
        }
        // The existence check runs before decoding, so a blank or absent file never reaches
        // ChuliPhoto; a decode that returns null is handled the same way.
        Bitmap source = StringUtils.isBlank(photopath) || !new File(photopath).exists() ? null : ChuliPhoto.getphoto(photopath);
        if (source == null) {
            ToastUtil.show(this, "图片读取失败");
            setResult(Activity.RESULT_CANCELED);
            finish();
            // The return is needed because finish() does not stop onCreate; without it cut(null)
            // would be reached.
            return;
        }
        cutBitmap = cut(source);
        imageView.setImageBitmap(cutBitmap);
    }

    /**
     * 取居中的正方形并缩放到 CUT_SIZE
     */
    static Bitmap cut(Bitmap source) {
        // The square's side is the shorter edge, and the offsets centre it on the longer edge: a
        // 400×300 source gives side 300, x 50, y 0, and that 300×300 square then keeps its size
        // when scaled to CUT_SIZE.
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
        // Passing true as the filter argument smooths the scaled result.
        return Bitmap.createScaledBitmap(square, CUT_SIZE, CUT_SIZE, true);
    }

    /**
     * 保存裁剪结果，返回文件路径；失败返回 null
     */
    private String save() {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp in the name gives each save a new file, so earlier crops are not
        // overwritten.
        File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90 on a scale of 0 to 100.
            cutBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cut_image_ok) {
            String path = save();
            if (path == null) {
                ToastUtil.show(this, "图片保存失败");
                return;
            }
            Intent data = new Intent();
            data.putExtra("result_photo", path);
            // Callers recognise success by resultCode RESULT_CUT, not RESULT_OK, and read the path
            // from "result_photo".
            setResult(RESULT_CUT, data);
            finish();
        } else if (id == R.id.cut_image_cancel || id == R.id.title_layout_left) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
