/*
 * Keeps document and whiteboard annotations that arrive as JSON and replays them onto an Android
 * Canvas. addDrawInfo reads type, docid and page, then either builds a pen path, rectangle, circle
 * or text shape and appends it through addGraphic, or edits stored lists (erase a page, undo,
 * clear a document, clear all). Shapes are kept per document id and page index in arrival order,
 * and startDrawing paints the list for the page named by a PageInfo in that order. Positions are
 * fractions of the canvas size, while stroke and text sizes scale by current width over the width
 * recorded with each shape.
 */
package com.bokecc.sskt.doc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档批注信息汇总
 */
public class DrawInfo implements Serializable {

	/**
	 * Log tag, also used by the inner shape classes when they log the parsed color.
	 */
	private final String TAG = DrawInfo.class.getSimpleName();

	//文档批注信息
	private Map<String, Map<Integer, List<DrawGraphic>>> docPages = new ConcurrentHashMap<>();

	public DrawInfo() {
	}

	/**
	 * 清空所有批注信息
	 */
	public void clear() {
		docPages.clear();
	}

	/**
	 * 添加批注数据
	 *
	 * @param jsonObject 批注信息JSON
	 */
	public synchronized void addDrawInfo(JSONObject jsonObject) {
		try {
			// These three keys are read before the switch, so a message missing any of them is
			// logged and ignored without touching stored shapes; an unknown type matches no case
			// and changes nothing.
			int type = jsonObject.getInt("type");
			String docId = jsonObject.getString("docid");
			int pageIndex = jsonObject.getInt("page");
			switch (type) {
				case 0://橡皮擦
					// Erasing empties the page's list but keeps its entry, so later shapes on that
					// page go into the same list.
					if (docPages.containsKey(docId)
							&& docPages.get(docId).containsKey(pageIndex)) {
						docPages.get(docId).get(pageIndex).clear();
					}
					break;
				case 1://撤销
					if (docPages.containsKey(docId)
							&& docPages.get(docId).containsKey(pageIndex)) {
						List<DrawGraphic> doodleGraphicList = docPages.get(docId).get(pageIndex);
						// Undo drops only the most recently added shape; on an empty or unknown
						// page it does nothing.
						int size = doodleGraphicList.size();
						if (size > 0) {
							doodleGraphicList.remove(size - 1);
						}
					}
					break;
				case 2://画笔
					// If a shape constructor throws JSONException, addGraphic is never reached and
					// nothing is stored for that message.
					addGraphic(docId, pageIndex, new PathGraphic(jsonObject));
					break;
				case 3://画矩形
					addGraphic(docId, pageIndex, new RectGraphic(jsonObject));
					break;
				case 4://画圆
					addGraphic(docId, pageIndex, new CircleGraphic(jsonObject));
					break;
				case 5://文本框
					addGraphic(docId, pageIndex, new TextGraphic(jsonObject));
					break;
				case 6://清空某一文档所有页的批注信息
					// Only this document's page map is cleared; other documents keep their shapes.
					if (docPages.containsKey(docId)) {
						docPages.get(docId).clear();
					}
					break;
				case 7://重置，清空所有文档批注信息
					docPages.clear();
					break;
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	private synchronized void addGraphic(String docId, int pageIndex, DrawGraphic graphic) {
		// Creates the per-document map and per-page list on first use; appending keeps arrival
		// order, which is the paint order in startDrawing.
		if (docPages.containsKey(docId)) {
			if (docPages.get(docId).containsKey(pageIndex)) {
				docPages.get(docId).get(pageIndex).add(graphic);
			} else {
				List<DrawGraphic> drawGraphicList = new ArrayList<>();
				drawGraphicList.add(graphic);
				docPages.get(docId).put(pageIndex, drawGraphicList);
			}
		} else {
			List<DrawGraphic> drawGraphicList = new ArrayList<>();
			drawGraphicList.add(graphic);
			Map<Integer, List<DrawGraphic>> docPage = new HashMap<Integer, List<DrawGraphic>>();
			docPage.put(pageIndex, drawGraphicList);
			docPages.put(docId, docPage);
		}
	}

	/**
	 * 往画布中加画笔痕迹
	 *
	 * @param pageInfo 当前显示页信息
	 * @param canvas   画布
	 * @param width    显示器宽度
	 */
	public synchronized void startDrawing(PageInfo pageInfo, Canvas canvas, int width) {
		int pageIndex = pageInfo.getPageIndex();
		String docId = pageInfo.getDocId();

		// A document or page with no stored shapes draws nothing; later shapes paint over earlier
		// ones.
		if (docPages.get(docId) != null && docPages.get(docId).get(pageIndex) != null) {
			for (DrawGraphic graphic : docPages.get(docId).get(pageIndex)) {
				graphic.draw(canvas, width);
			}
		}
	}

	/**
	 * Base of every shape: builds one stroke Paint from the message's color, alpha and thickness
	 * and keeps the width recorded with the shape.
	 */
	private abstract class DrawGraphic {
		Paint paint = new Paint();
		int width;// 历史数据画布宽度
		int baseWidth;// 最近一次绘制时记录的历史数据画布宽度
		int thickness;//线条粗细

		DrawGraphic(JSONObject jsonObject) throws JSONException {
			// Alpha arrives as a fraction and is scaled to the 0-255 paint range by truncation,
			// e.g. 0.5 gives 127.
			int alpha = (int) (jsonObject.getDouble("alpha") * 255);
			String color = jsonObject.getString("color");
			// A color without a leading # is read as a decimal integer, turned into hex and
			// left-padded to six digits, e.g. "255" becomes "ff", then "#0000ff".
			if (!color.startsWith("#")) {
				color = Integer.toHexString(Integer.valueOf(color));
				int length = 6 - color.length();
				for (int i = 0; i < length; i++) {
					color = "0" + color;
				}
				color = "#" + color;
			}

			Log.i(TAG, "DrawGraphic: " + color);
			paint.setAntiAlias(true);
			// setColor also sets alpha, so the alpha has to be applied afterwards
			paint.setColor(Color.parseColor(color));
			paint.setAlpha(alpha);
			// Outline shapes are stroked, not filled; TextGraphic switches its own paint copy to
			// FILL.
			paint.setStyle(Paint.Style.STROKE);
			thickness = jsonObject.getInt("thickness");
			width = jsonObject.getInt("width");
		}

		public void draw(Canvas canvas, int widthNow) {
			// baseWidth is refreshed on every draw so subclasses can read the recorded width after
			// super.draw; the stroke then scales by current over recorded width, e.g. thickness 4
			// recorded at 500 and drawn at 1000 gives 8.
			baseWidth = width;
			// 按当前宽度缩放线条粗细
			paint.setStrokeWidth(1.0f * thickness * widthNow / width);
		}
	}

	private class PathGraphic extends DrawGraphic {

		/**
		 * Each point holds "x" and "y" as fractions of canvas width and height, kept in stroke
		 * order.
		 */
		private List<Map<String, Double>> points = new ArrayList<>();

		PathGraphic(JSONObject jsonObject) throws JSONException {
			super(jsonObject);
			JSONArray line = jsonObject.getJSONArray("draw");
			for (int i = 0; i < line.length(); i++) {
				JSONObject coordinateInfo = (JSONObject) line.get(i);
				double x = coordinateInfo.getDouble("x");
				double y = coordinateInfo.getDouble("y");
				Map<String, Double> map = new HashMap<>();
				map.put("x", x);
				map.put("y", y);
				points.add(map);
			}
		}

		@Override
		public void draw(Canvas canvas, int width) {
			super.draw(canvas, width);
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			Path path = new Path();
			// The first point starts the path and each later point adds a straight segment; e.g. x
			// 0.25 on an 800-pixel-wide canvas lands at 200.
			float startXCoordinate = (float) (points.get(0).get("x") * canvasWidth);
			float startYCoordinate = (float) (points.get(0).get("y") * canvasHeight);
			path.moveTo(startXCoordinate, startYCoordinate);
			List<Map<String, Double>> subList = points.subList(1, points.size());
			for (Map<String, Double> coordinata : subList) {
				float xCoordinate = (float) (coordinata.get("x") * canvasWidth);
				float yCoordinate = (float) (coordinata.get("y") * canvasHeight);
				path.lineTo(xCoordinate, yCoordinate);
			}
			canvas.drawPath(path, paint);
		}
	}

	private class RectGraphic extends DrawGraphic {
		private float x;
		private float y;
		private float rectWidth;
		private float rectHeight;

		RectGraphic(JSONObject jsonObject) throws JSONException {
			super(jsonObject);
			// x and y give the top-left corner, width and height the size, all as fractions of the
			// canvas.
			JSONObject infos = jsonObject.getJSONObject("draw");
			x = (float) infos.getDouble("x");
			y = (float) infos.getDouble("y");
			rectWidth = (float) infos.getDouble("width");
			rectHeight = (float) infos.getDouble("height");
		}

		@Override
		public void draw(Canvas canvas, int width) {
			super.draw(canvas, width);
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			// Edges are truncated to whole pixels, e.g. x 0.1 and width 0.5 on a 1000-pixel-wide
			// canvas give left 100 and right 600.
			int left = (int) (x * canvasWidth);
			int right = (int) ((x + rectWidth) * canvasWidth);
			int top = (int) (y * canvasHeight);
			int bottom = (int) ((y + rectHeight) * canvasHeight);

			Rect rect = new Rect(left, top, right, bottom);
			canvas.drawRect(rect, paint);
		}
	}

	private class CircleGraphic extends DrawGraphic {
		private float x;
		private float y;
		private float radius;

		CircleGraphic(JSONObject jsonObject) throws JSONException {
			super(jsonObject);
			JSONObject infos = jsonObject.getJSONObject("draw");
			x = (float) infos.getDouble("x");
			y = (float) infos.getDouble("y");
			// Only the vertical radius is read; it is scaled by canvas height alone, so the drawn
			// circle stays round.
			radius = (float) infos.getDouble("heightRadius");
		}

		@Override
		public void draw(Canvas canvas, int width) {
			super.draw(canvas, width);
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			float radiusNow = radius * canvasHeight;
			// The center is the stored point moved left and up by the scaled radius.
			float circleCenterCoordinateX = x * canvasWidth - radiusNow;
			float circleCenterCoordinateY = y * canvasHeight - radiusNow;
			canvas.drawCircle(circleCenterCoordinateX, circleCenterCoordinateY, radiusNow, paint);
		}
	}

	private class TextGraphic extends DrawGraphic {
		private float x;
		private float y;
		private String label;
		private int labelWidth;// 文本框内容宽度
		private int labelHeight;//  文本框内容高度
		private int textSize;//文字大小
		private TextPaint textPaint;

		TextGraphic(JSONObject jsonObject) throws JSONException {
			super(jsonObject);
			JSONObject infos = jsonObject.getJSONObject("draw");
			x = (float) infos.getDouble("x");
			y = (float) infos.getDouble("y");
			label = infos.getString("label");
			labelWidth = infos.getInt("width");
			labelHeight = infos.getInt("height");
			textSize = infos.getInt("size");//文本框文字大小
			// The text paint copies the stroke paint's color and alpha but fills the glyphs
			// instead of outlining them.
			textPaint = new TextPaint(paint);
			textPaint.setStyle(Paint.Style.FILL);
		}

		@Override
		public void draw(Canvas canvas, int width) {
			// Here width is the current display width, hiding the field, and baseWidth the
			// recorded one; e.g. size 20 recorded at 800 and shown at 1000 gives 20*1000*1.25/800
			// = 31.25.
			super.draw(canvas, width);
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			// 按当前宽度缩放文字大小
			textPaint.setTextSize(1.0f * (textSize * width) * 1.25f / baseWidth);
			// The canvas moves to the box's top-left so the layout draws from its own origin, then
			// moves back so later shapes are not shifted.
			canvas.translate(x * canvasWidth, y * canvasHeight);
			// The wrap width scales like the text size, e.g. box width 200 becomes
			// (int)(200*1000*1.25/800) = 312.
			StaticLayout myStaticLayout = new StaticLayout(label, textPaint,
					(int) (labelWidth * width * 1.25 / baseWidth), Layout.Alignment.ALIGN_NORMAL, 1.0F,
					0.0F, false);
			myStaticLayout.draw(canvas);
			canvas.translate(-x * canvasWidth, -y * canvasHeight);
		}
	}
}
