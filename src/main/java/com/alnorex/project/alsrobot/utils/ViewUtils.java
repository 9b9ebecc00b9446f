/*
 * Helpers for layout and images: sizing a ListView to the total height of all its rows, and
 * blurring a Bitmap by scaling it down and back up.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {

    /** 嵌在 ScrollView 里的 ListView 按全部条目设置高度 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Measuring with 0, 0 passes UNSPECIFIED specs, so each row reports its natural
            // height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows only: three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** 模糊图片: 缩小再放大 */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // A larger radius gives a smaller intermediate bitmap and more blur: a 200×100 image at
        // radius 4 goes through 50×25; the floor of 1 keeps the size valid.
        int w = Math.max(1, (int) (bitmap.getWidth() / radius));
        int h = Math.max(1, (int) (bitmap.getHeight() / radius));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
