/*
 * Checks how the profile screen changes the avatar. A photo chosen in the album is passed to the
 * clip screen, cut to a square, and the cropped file goes back to the profile screen, which
 * uploads it and shows it. A second path gives the album result as a content Uri from a test
 * ContentProvider, and the clip screen must get that picture's file path. The photo() helper makes
 * the album picture, and row() finds a choice in the picker dialog by its text.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.clipimage.ClipImageActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopMyMaterialTest {

    /** A photo in the album: 600 × 400, so the clip screen has to cut a square out of it. */
    private static File photo() throws Exception {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 600, 400);
        g.dispose();
        // The file has a fixed name in the cache dir, so each call overwrites the picture from the
        // last call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_photo.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Depth-first search for the first view with the dialog item id whose text contains the given
     * text; it returns null when no row matches.
     */
    private static View row(View view, String text) {
        if (view.getId() == R.id.dailog_rela_upgrade_item && texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAlbumPhotoIsClippedToASquareAndUploadedAsTheAvatar() throws Exception {
        Backend.signIn("13800000001");
        // This is the server's live user row, so the upload can be checked on it and the finally
        // block can strip the new avatar fields again.
        JsonObject user = Backend.get().find("users", "mobile", "13800000001");
        try {
            ShopMyMaterial material = Robolectric.buildActivity(ShopMyMaterial.class).setup().get();
            material.findViewById(R.id.shop_my_material_head_rl).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("直接拍照"));
            row(dialog.getWindow().getDecorView(), "从相册选择").performClick();
            Intent album = shadowOf(material).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

            // The album answers with a plain file Uri for the 600 × 400 photo, which makes the
            // profile screen start the clip screen for a result.
            shadowOf(material).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
            ShadowActivity.IntentForResult clip = shadowOf(material).getNextStartedActivityForResult();
            assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());

            ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
            // The title's right button confirms the crop, after which the clip screen sets its
            // result and finishes.
            clipper.findViewById(R.id.head_text_right).performClick();
            assertTrue(clipper.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
            Intent cropped = shadowOf(clipper).getResultIntent();
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cropped.getStringExtra("crop_image"), size);
            // Only the bounds are decoded; the square is 400 × 400, the shorter side of the 600 ×
            // 400 photo.
            assertEquals(400, size.outWidth);
            assertEquals(400, size.outHeight);

            // The clip screen's result code and intent are handed back to the profile screen as
            // the answer to its request.
            shadowOf(material).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), cropped);
            idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
            // The stored avatar path starts with "head/" plus the user id 1 and an underscore.
            assertTrue(BackendServer.str(user, "head_portrait"), BackendServer.str(user, "head_portrait").startsWith("head/1_"));
            assertNotNull(((ImageView) material.findViewById(R.id.shop_my_material_head_icon)).getDrawable());
        } finally {
            user.remove("head_portrait");
            user.remove("head_portrait_size");
        }
    }

    /** A gallery app's pictures: each row has its id, its name and then its file (_data), as the media store answers. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set the picture before the provider answers; query() reads it
         * for every row.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no projection the provider answers the usual id, name and data columns.
            String[] columns = projection != null ? projection : new String[]{"_id", "_display_name", MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Each column is filled by its name: "_id" gets "1", "_display_name" gets the file
                // name, and any other column, the data column among them, gets the file path.
                row[i] = "_id".equals(columns[i]) ? "1" : "_display_name".equals(columns[i]) ? picture.getName() : picture.getPath();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is typed as PNG, whatever it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoChosenThroughAGalleryAppGoesToTheClipScreenByItsFile() throws Exception {
        Backend.signIn("13800000001");
        Gallery.picture = photo();
        // Registers the provider under the authority the Uri below uses, so resolving that Uri
        // reaches query().
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        ShopMyMaterial material = Robolectric.buildActivity(ShopMyMaterial.class).setup().get();
        material.findViewById(R.id.shop_my_material_head_rl).performClick();
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent album = shadowOf(material).getNextStartedActivity();
        // The content Uri has no file path of its own, so the profile screen must look the file up
        // through the provider.
        shadowOf(material).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/images/1")));
        Intent clip = shadowOf(material).getNextStartedActivityForResult().intent;
        // The "path" extra equals the picture's file path, which only the provider's data column
        // supplies.
        assertEquals(Gallery.picture.getPath(), clip.getStringExtra("path"));
    }
}
