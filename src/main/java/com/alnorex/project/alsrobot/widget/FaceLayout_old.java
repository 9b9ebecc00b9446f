/*
 * A six-column grid of 24 face cells built in code; each cell shows the drawable named after its
 * face if one exists, otherwise the bracketed name as text. A tap passes the position and its name
 * to the FaceAdapter set through setFaceAdapter, if any.
 */
package com.alnorex.project.alsrobot.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情面板：一格一个表情，点击时把序号和表情名 (如 "smile_01") 交给 FaceAdapter。
 * 有同名 drawable 的表情显示图片，否则显示表情码文字。
 */
public class FaceLayout_old extends LinearLayout implements AdapterView.OnItemClickListener {

	public interface FaceAdapter {
		void doAction(int faceIndex, String faceName);
	}

	/**
	 * Fixed count, so positions run 0 to 23 and the grid has 4 rows.
	 */
	private static final int FACE_COUNT = 24;
	private FaceAdapter faceAdapter;

	public FaceLayout_old(Context context) {
		this(context, null);
	}

	public FaceLayout_old(Context context, AttributeSet attrs) {
		super(context, attrs);
		GridView grid = new GridView(context);
		grid.setNumColumns(6);
		grid.setAdapter(new Faces());
		grid.setOnItemClickListener(this);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setFaceAdapter(FaceAdapter faceAdapter) {
		this.faceAdapter = faceAdapter;
	}

	/**
	 * One-based and zero-padded: index 0 gives "smile_01", index 23 gives "smile_24"; this name is
	 * both the tap payload and the drawable name looked up.
	 */
	static String faceName(int index) {
		return String.format("smile_%02d", index + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps before a FaceAdapter is set are ignored.
		if (faceAdapter != null) {
			faceAdapter.doAction(position, faceName(position));
		}
	}

	private class Faces extends BaseAdapter {
		@Override
		public int getCount() {
			return FACE_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return faceName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			// Each cell is 40 dp tall, converted to pixels with the screen density.
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			// getIdentifier returns 0 when no drawable of that name is packaged, which selects the
			// text fallback below.
			int resId = context.getResources().getIdentifier(faceName(position), "drawable", context.getPackageName());
			if (resId != 0) {
				ImageView image = new ImageView(context);
				image.setImageResource(resId);
				image.setLayoutParams(new AbsListViewParams(size));
				return image;
			}
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.rgb(51, 51, 51));
			text.setTextSize(10);
			// Fallback text such as "[smile_05]" for position 4.
			text.setText("[" + faceName(position) + "]");
			text.setLayoutParams(new AbsListViewParams(size));
			return text;
		}
	}

	/**
	 * Cells of a GridView need AbsListView layout params; width fills the column and the height is
	 * the given pixel size.
	 */
	private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
		AbsListViewParams(int height) {
			super(LayoutParams.MATCH_PARENT, height);
		}
	}
}
