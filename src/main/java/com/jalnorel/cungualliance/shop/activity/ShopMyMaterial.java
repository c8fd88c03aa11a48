/*
 * Shows a profile screen: it loads the current head portrait from the server when it starts, and
 * lets the user replace it through a dialog that offers the photo album or the camera. Whichever
 * image is chosen goes to ClipImageActivity for cropping. The cropped file is shown as a round
 * bitmap and uploaded as Base64 JPEG text. Request codes link each startActivityForResult call to
 * its branch in onActivityResult. The camera branch depends on the same external storage file,
 * named by TMP_PATH, that startCapture hands to the camera.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.LoginInfo;
import com.jalnorel.cungualliance.shop.clipimage.ClipImageActivity;
import com.jalnorel.cungualliance.shop.entity.ShopGetHeadUrl;
import com.jalnorel.cungualliance.shop.utils.ShopImg_headUtil;
import com.jalnorel.cungualliance.shop.utils.TailorToCircle;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class ShopMyMaterial extends BaseActivity implements View.OnClickListener {
    private ImageView head_arrow, head_icon;
    private TextView text_title;
    private RelativeLayout head_bg;


    /**
     * Request codes, each passed when launching another screen and matched in onActivityResult;
     * CROP_RESULT_CODE is used as a request code for the crop screen, not as a result code.
     */
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;
    /**
     * A file name relative to the external storage root; startCapture and the camera branch of
     * onActivityResult both build the same full path from it.
     */
    public static final String TMP_PATH = "clip_temp.jpg";
    private String path = "";


    private String head_portrait64;
    private Dialog tack_picture_dialog;
    private RelativeLayout rela_item;
    private TextView dialog_text_name;
    private boolean take_photo;

    /**
     * Used only to round the bitmap that is displayed; the uploaded bytes come from decoding the
     * cropped file again.
     */
    private TailorToCircle ttc = new TailorToCircle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_my_material);

        initView();
    }

    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));

        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("个人资料");

        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);

        head_icon = (ImageView) findViewById(R.id.shop_my_material_head_icon);
        findViewById(R.id.shop_my_material_head_rl).setOnClickListener(this);
        findViewById(R.id.shop_my_nickname_rl).setOnClickListener(this);

        // Posts the common parameters from GetMap and parses the reply into ShopGetHeadUrl; the
        // returned portrait URL is relative and gets AppConfig.SERVER_HOST_IMG prefixed before
        // loading.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = GetMap.getMap(ShopMyMaterial.this);
        GsonRequest<ShopGetHeadUrl> request = new GsonRequest<>(Request.Method.POST, WebSite.Shop_Get_Head_Portrait,
                ShopGetHeadUrl.class, new Response.Listener<ShopGetHeadUrl>() {
            @Override
            public void onResponse(ShopGetHeadUrl response) {
                // Only a result code of 10000 loads the remote image; any other code, like a
                // network error below, falls back to the bundled shop_my_icon background.
                if (response.getResult().getCode() == 10000) {
                    ShopImg_headUtil.load_img_head(ShopMyMaterial.this, AppConfig.SERVER_HOST_IMG + response.getData().getHead_portrait_url(), head_icon);
                } else {
                    head_icon.setBackgroundResource(R.drawable.shop_my_icon);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                head_icon.setBackgroundResource(R.drawable.shop_my_icon);
            }
        }, params);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.shop_my_nickname_rl:
                startIntent(ShopMyMaterial.this, NickName.class);
                break;
            case R.id.shop_my_material_head_rl:
                tackpicture();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, camera or crop, are ignored in
        // every branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case START_ALBUM_REQUESTCODE:
                    //获得图片的绝对路径
                    String path = getFilePath(data.getData());
                    // The album path is handed to the crop screen, whose result returns through
                    // the CROP_RESULT_CODE branch.
                    startCropImageActivity(path);

                    break;
                case CAMERA_WITH_DATA:
                    // startCapture gives the camera TMP_PATH in external storage. The camera writes
                    // the photo there and returns no data.
                    String photoPath = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
                    startCropImageActivity(photoPath);
                    break;
                case CROP_RESULT_CODE:
                    // The crop screen reports the path of its output file in the "crop_image"
                    // extra.
                    String cropPath = data.getStringExtra("crop_image");
                    Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
                    Bitmap roundBitmap = ttc.toRoundBitmap(bitmap);
                    head_icon.setImageBitmap(roundBitmap);

                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // The cropped file is decoded a second time so the upload is the
                        // un-rounded crop, re-encoded as JPEG at quality 90.
                        BitmapFactory.decodeFile(cropPath).compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        byte[] recordFiles = outputStream.toByteArray();
                        // Base64.DEFAULT inserts line breaks into the encoded text, and the server
                        // receives it in that form.
                        head_portrait64 = Base64.encodeToString(recordFiles, Base64.DEFAULT);
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    RequestQueue requestQueue = Volley.newRequestQueue(this);
                    Map<String, String> params = GetMap.getMap(ShopMyMaterial.this);
                    // The encoded image is added under "head_portrait" alongside the common GetMap
                    // parameters.
                    params.put("head_portrait", head_portrait64);
                    GsonRequest<LoginInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.Shop_Up_Head_Portrait,
                            LoginInfo.class, new Response.Listener<LoginInfo>() {
                        @Override
                        public void onResponse(LoginInfo response) {
                            // A toast appears only for code 10000; other codes and request errors
                            // show nothing to the user.
                            if (response.getResult().getCode() == 10000) {
                                ShowToast(ShopMyMaterial.this, "头像上传成功");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }, params);
                    requestQueue.add(request);

                    break;
            }
        }
    }

    private void startCropImageActivity(String path) {

        // Passing CROP_RESULT_CODE makes the crop result arrive in the matching branch of
        // onActivityResult.
        ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
    }


    /**
     * 选择图片
     */
    private void startAlbum() {

        // ACTION_GET_CONTENT is tried first; if no app handles it, ACTION_PICK on the external
        // MediaStore images is tried, both under START_ALBUM_REQUESTCODE, and a second failure is
        // only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, START_ALBUM_REQUESTCODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, START_ALBUM_REQUESTCODE);
            } catch (Exception e0) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 开启相机
     */
    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a FileProvider URI with authority package name plus ".provider",
        // wrapping TMP_PATH in the external storage root, and writes the full photo there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider",
                new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
        this.startActivityForResult(intent, CAMERA_WITH_DATA);
    }


    /**
     * A "file" scheme URI gives its path directly; any other scheme is resolved through a content
     * resolver query, and the result is null if that throws FileNotFoundException.
     */
    public String getFilePath(Uri mUri) {
        String path = null;
        try {
            if (mUri.getScheme().equals("file")) {
                path = mUri.getPath();
            } else {
                path = getFilePathByUri(mUri);
            }
        } catch (FileNotFoundException e) {
        }
        return path;
    }

    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path = null;
        //通过方法,query返回cursor值,赋值给cursor
        Cursor cursor = this.getContentResolver().query(mUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The projection holds only MediaStore.Images.Media.DATA, so column 0 of the first row is
        // that column.
        cursor.moveToFirst();
        // Reads the file path column of the first row.
        path = cursor.getString(0);
        return path;
    }

    /**
     * A new dialog is built on every tap; it is stored in a field so the item click listeners can
     * dismiss it.
     */
    private void tackpicture() {
        tack_picture_dialog = new Dialog(ShopMyMaterial.this, R.style.MyDialgoStyleNew);
        Window dialogWindow = tack_picture_dialog.getWindow();
        View view = LayoutInflater.from(ShopMyMaterial.this).inflate(R.layout.wallet_select_dailog, null);
        LinearLayout linear_wallet = (LinearLayout) view.findViewById(R.id.dailog_linear_wallet);

        // Order matters: the item at index 0 opens the album, and every other index opens the
        // camera.
        String[] conts = new String[]{"从相册选择", "直接拍照"};

        for (int i = 0; i < conts.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own item's index.
            final int position = i;
            View bank_item = LayoutInflater.from(ShopMyMaterial.this).inflate(R.layout.select_upgrade_item, null);

            // These fields are overwritten on each pass, so after the loop they refer only to the
            // last item.
            rela_item = (RelativeLayout) bank_item.findViewById(R.id.dailog_rela_upgrade_item);
            dialog_text_name = (TextView) bank_item.findViewById(R.id.dailog_text_upgrade_name);
            dialog_text_name.setText(conts[i]);
            rela_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {//从相册选择
                        startAlbum();
                        tack_picture_dialog.dismiss();
                    } else {//直接拍照
                        startCapture();
                        tack_picture_dialog.dismiss();
                    }
                }
            });
            linear_wallet.addView(bank_item);
        }

        dialogWindow.setContentView(view);
        // The dialog window sizes itself to its inflated items in both width and height.
        dialogWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // 宽高

        tack_picture_dialog.show();
    }
}
