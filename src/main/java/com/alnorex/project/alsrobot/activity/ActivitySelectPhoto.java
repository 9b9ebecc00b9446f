/*
 * Lets the user pick up to maxSel pictures from the device's media store and returns their file
 * paths. onCreate copies the incoming selection, loads every image path newest first into
 * allImages and binds the grid. Each tap toggles a path in dataList and redraws the grid, whose
 * cells are highlighted when their path is in dataList. The done button returns dataList and adds
 * the placeholder entry only when the selection is neither empty nor full.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 从相册多选图片。extras: dataList（已选图片路径，ArrayList&lt;String&gt;）、maxSel（最多可选张数）。
 * 点“完成”以 RESULT_OK 返回 extra dataList；选了图片又未到 maxSel 张时，末尾加一项 "camera_default"（调用者显示为添加图片）。
 */
public class ActivitySelectPhoto extends MyActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Holds every image path from the media store, newest first; grid positions index into this
	 * list.
	 */
	private ArrayList<String> allImages = new ArrayList<String>();
	private ArrayList<String> dataList;
	private int maxSel;
	private GridView gridView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo);
		initCenterTitleToolbar(this, true, "选择图片");
		Bundle extras = getIntent().getExtras();
		ArrayList<String> given = extras == null ? null : (ArrayList<String>) extras.getSerializable("dataList");
		// The list is copied, so adding or removing entries here leaves the extra's list
		// untouched.
		dataList = given == null ? new ArrayList<String>() : new ArrayList<String>(given);
		// The placeholder is dropped so it neither counts toward maxSel nor shows as a chosen
		// picture. It is added back on return if it is still needed.
		dataList.remove("camera_default");
		// Without extras, or without a maxSel extra, only one picture may be chosen.
		maxSel = extras == null ? 1 : extras.getInt("maxSel", 1);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allImages.add(cursor.getString(0));
			}
			cursor.close();
		}
		gridView = (GridView) findViewById(R.id.photo_grid);
		gridView.setAdapter(new Images());
		gridView.setOnItemClickListener(this);
		findViewById(R.id.photo_done).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = allImages.get(position);
		// Tapping a selected picture unselects it even at the limit; a new pick beyond maxSel is
		// refused with a toast.
		if (dataList.contains(path)) {
			dataList.remove(path);
		} else if (dataList.size() >= maxSel) {
			ToastUtils.show(this, "最多选择" + maxSel + "张图片");
		} else {
			dataList.add(path);
		}
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Example: with maxSel 9 and 3 pictures chosen, the result holds 4 entries and the last is
		// "camera_default". With 0 or 9 chosen, nothing is added.
		if (dataList.size() > 0 && dataList.size() < maxSel) {
			dataList.add("camera_default");
		}
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dataList", dataList);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	private class Images extends BaseAdapter {
		@Override
		public int getCount() {
			return allImages.size();
		}

		@Override
		public Object getItem(int position) {
			return allImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ImageView image = (ImageView) view;
			if (image == null) {
				image = new ImageView(ActivitySelectPhoto.this);
				// Cells are 100 dp tall, converted to pixels with the screen density, and fill the
				// column width.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			String path = allImages.get(position);
			ImageLoaderUtils.displayImage(image, "file://" + path);
			// The 4-pixel padding leaves a border of background showing, blue for a selected path
			// and transparent otherwise. Both values are set on every bind because recycled cells
			// keep their earlier state.
			image.setPadding(4, 4, 4, 4);
			image.setBackgroundColor(dataList.contains(path) ? Color.rgb(32, 105, 207) : Color.TRANSPARENT);
			return image;
		}
	}
}
