/*
 * Lets the user crop an avatar. startActivity opens this screen with an image path, onCreate
 * decodes a downsampled bitmap and shows it, and the confirm button crops the centred square,
 * scales it down to at most CLIP_SIZE pixels and writes it as a JPEG in the cache directory. The
 * file's absolute path goes back under "crop_image" with RESULT_OK, while the back arrow returns
 * RESULT_CANCELED. The decoded bitmap is the state that onCreate and clip share.
 */
package com.jalnorel.cungualliance.shop.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：显示选中的图片，方框内（图片正中的正方形）即裁出的部分；
 * 点"确定"后写成 JPEG 文件，以 "crop_image"（文件路径）返回给调用者。
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /** 裁出的头像边长（像素），大图先缩到这个尺寸再保存 */
    private static final int CLIP_SIZE = 400;

    /**
     * Set in onCreate and read by clip; onCreate finishes the screen when decoding yields null.
     */
    private Bitmap bitmap;

    /**
     * 打开裁剪页，结果以 requestCode 回到 activity 的 onActivityResult
     */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", path);
        // On RESULT_OK the caller reads the cropped file's path from the "crop_image" extra.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image);

        RelativeLayout head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#000000"));
        TextView text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("裁剪头像");
        ImageView head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        TextView ok_tv = (TextView) findViewById(R.id.head_text_right);
        ok_tv.setText("确定");
        ok_tv.setOnClickListener(this);

        String path = getIntent().getStringExtra("path");
        // decodeFile returns null for a file it cannot read, and a missing path skips decoding, so
        // both cases lead to the toast and finish below.
        bitmap = path != null ? decode(path) : null;
        if (bitmap == null) {
            ShowToast(this, "图片读取失败");
            finish();
            // finish() does not end onCreate, so this return keeps the null bitmap from reaching
            // setImageBitmap.
            return;
        }
        ((ImageView) findViewById(R.id.clip_image_view)).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.head_text_right:
                // If writing fails, the screen stays open after the toast so the user can confirm
                // again.
                String out = clip();
                if (out == null) {
                    ShowToast(this, "图片保存失败");
                    break;
                }
                Intent data = new Intent();
                data.putExtra("crop_image", out);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /** 按边长缩小读取，避免大图占满内存 */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the shorter side would still be at least CLIP_SIZE after the
        // next halving; for 3000x4000, 1500 ≥ 400 gives 2, 750 ≥ 400 gives 4, and 375 < 400 stops,
        // so the image decodes near 750x1000.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= CLIP_SIZE) {
            sample *= 2;
        }
        // A fresh Options object clears inJustDecodeBounds, so the second pass returns real
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 取图片正中的正方形（方框里看到的部分），缩到 CLIP_SIZE 写入缓存目录，返回文件路径 */
    private String clip() {
        // For a 750x1000 bitmap, side is 750 and the square starts at (0, 125).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Only shrinks, so a 300x300 square is saved at its own size.
        if (side > CLIP_SIZE) {
            square = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);
        }
        // The fixed file name means each confirm overwrites the previous crop.
        File file = new File(getCacheDir(), "crop_image.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
