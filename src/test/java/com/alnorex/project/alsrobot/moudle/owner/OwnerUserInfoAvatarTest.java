/*
 * Exercises the avatar upload on the profile screen from its two sources: a gallery pick followed
 * by a crop, and a camera capture. It also checks that a cancelled capture starts no upload.
 * Activity results are delivered by hand through receiveResult, so each step takes the intent that
 * was just started and answers it. picture writes a 40x40 PNG wherever an image is needed.
 * assertUploaded counts the server's uploads table, so the two uploads in one case must be checked
 * as 1 and then 2.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alnorex.project.alsrobot.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerUserInfoAvatarTest extends OwnerTestBase {

    /** Writes a small picture to the file. */
    private static File picture(File file) throws Exception {
        // mkdirs creates any missing folders, so the picture can go to a path whose directories do
        // not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Opens the photo menu and picks the item. */
    private static Intent choose(OwnerUserInfo info, int item) {
        info.findViewById(R.id.upload_btn).performClick();
        // The item is clicked on the popup that the upload button opens. The intent this starts is
        // returned for the caller to inspect and answer.
        popup().findViewById(item).performClick();
        return shadowOf(info).getNextStartedActivity();
    }

    private static void assertUploaded(int uploads) throws Exception {
        // Old toasts are cleared first, so a success toast from an earlier upload cannot end this
        // wait.
        ShadowToast.reset();
        waitForToast("头像修改成功");
        List<JsonObject> kept = server.table("uploads");
        assertEquals(uploads, kept.size());
        // The newest row, at index uploads - 1, must have uid 1 and non-empty content. For the
        // second upload, that is index 1.
        assertEquals(1, kept.get(uploads - 1).get("uid").getAsInt());
        assertTrue(kept.get(uploads - 1).get("content").getAsString().length() > 0);
    }

    @Test
    public void uploadsAPictureFromTheGalleryAfterCroppingAndOneFromTheCamera() throws Exception {
        login();
        OwnerUserInfo info = fromUserCentre(R.id.user_info, OwnerUserInfo.class);
        // An image row is inserted into the media store and its DATA path is read back, so a PNG
        // can be written to the file that the picked uri points at.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = info.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        picture(new File(row.getString(0)));
        row.close();
        Intent pick = choose(info, R.id.pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with that uri must make the screen start a crop intent next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries only a marker extra, so the cropped picture is written
        // beforehand as small.jpg in external storage.
        picture(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "done"));
        assertUploaded(1);

        // The device is given a camera before the take-photo item is chosen. The capture intent's
        // EXTRA_OUTPUT uri names the file that then gets a picture before RESULT_OK arrives with
        // no data.
        shadowOf(info.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent camera = choose(info, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertUploaded(2);
    }

    @Test
    public void cancellingTheCameraStartsNoUpload() throws Exception {
        login();
        OwnerUserInfo info = fromUserCentre(R.id.user_info, OwnerUserInfo.class);
        shadowOf(info.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent camera = choose(info, R.id.take_photo);
        // The output file is deleted and RESULT_CANCELED is delivered. After idle(), no alert
        // dialog may have been shown.
        new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
