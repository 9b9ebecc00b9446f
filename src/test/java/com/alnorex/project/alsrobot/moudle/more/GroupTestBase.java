package com.alnorex.project.alsrobot.moudle.more;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.widget.LoadDataListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Steps the group tests share: the way in, lists, popups, the gallery, and a look at the stand-in. */
public abstract class GroupTestBase extends AppTestBase {
    protected static final String TOKEN = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    /** A group's home page, with the Intent that a row of GroupFragment builds. */
    protected static GroupTopciListActivity openGroup(String id, String name) throws Exception {
        Intent intent = new Intent().putExtra("UID", "").putExtra("GROUPID", id).putExtra("GROUPCATEGORYID", "1")
                .putExtra("GROUPNAME", name).putExtra("GROUPCATEGORYNAME", "机器人");
        GroupTopciListActivity group = open(GroupTopciListActivity.class, intent);
        waitForText(group.findViewById(R.id.group_detail_vp), name);
        return group;
    }

    /** Scrolls the list to its end and lets it come to rest there, which asks for the next page. */
    protected static void scrollToEnd(LoadDataListView list) {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The view id in the row of the list at position, as the list shows it. */
    protected static View inRow(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Clicks the item of the popup list (TitlePopup) shown last. */
    protected static void clickPopupItem(int position) {
        clickItem((ListView) popup(), position);
    }

    /** Asks the stand-in, as the student, mod=Group&act=... and gives the answer. */
    protected static JSONObject api(String actAndParams) throws Exception {
        InputStream in = new URL("http://www.school.example/index.php?app=api&mod=Group&act=" + actAndParams
                + "&oauth_token=" + TOKEN).openStream();
        try {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    /** Puts count pictures in the phone's gallery; the content provider of MediaStore answers their paths. */
    protected static Uri gallery(int count) throws Exception {
        Gallery.paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo" + i, ".png");
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC + i * 0x1100);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Gallery.paths[i] = file.getPath();
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    /** The gallery: every query answers the pictures' paths in the DATA column. */
    public static class Gallery extends ContentProvider {
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : uri.getLastPathSegment().matches("\\d+") ? new String[]{paths[0]} : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
}
