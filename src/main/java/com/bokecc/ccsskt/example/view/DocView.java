/*
 * Shows a page image loaded into this ImageView and draws marks over it. Marks build up in a
 * DrawInfo, either one JSON object at a time or a whole array at once, and each change asks for a
 * redraw. onDraw paints the image first, then lets DrawInfo draw the marks for the current page
 * together with the view's width. No marks are drawn until a page has been set through
 * setDocBackground.
 */
package com.bokecc.ccsskt.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bokecc.sskt.IDocView;
import com.bokecc.sskt.doc.DrawInfo;
import com.bokecc.sskt.doc.PageInfo;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the document page the teacher is on, with the marks drawn on it.
 */
public class DocView extends ImageView implements IDocView {

    private final DrawInfo mDrawInfo = new DrawInfo();
    /**
     * Written only inside the Runnable posted by setDocBackground, so it is set on the UI thread,
     * which is the same thread onDraw reads it on.
     */
    private PageInfo mPage;

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageInfo getPage() {
        return mPage;
    }

    @Override
    public void clear() {
        mDrawInfo.clear();
        // postInvalidate rather than invalidate, because it may be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void drawContent(org.json.JSONObject content) {
        mDrawInfo.addDrawInfo(content);
        postInvalidate();
    }

    @Override
    public void drawContent(JSONArray content) {
        for (int i = 0; i < content.length(); i++) {
            try {
                // A bad entry is skipped and the rest of the array is still added.
                mDrawInfo.addDrawInfo(content.getJSONObject(i));
            } catch (JSONException e) {
                // a mark that is not an object is not drawn
            }
        }
        // A single redraw after the whole array, not one redraw per mark.
        postInvalidate();
    }

    @Override
    public void setDocBackground(final PageInfo page) {
        // the session calls from its socket's thread too
        post(new Runnable() {
            @Override
            public void run() {
                mPage = page;
                Glide.with(getContext()).load(page.getPageUrl()).into(DocView.this);
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws the loaded image first, so the marks land on top of it.
        super.onDraw(canvas);
        if (mPage != null) {
            // DrawInfo draws against the current page, with the view's current width handed over
            // alongside the canvas.
            mDrawInfo.startDrawing(mPage, canvas, getWidth());
        }
    }
}
