/*
 * Supplies drawables for the <img> tags of Html.fromHtml. Each call returns an empty placeholder
 * at once and starts a thread that downloads and decodes the picture. The thread then posts to
 * mHandler, which sizes the picture, puts it into the placeholder and sets the TextView's text
 * again so the layout is redone. The public constructor uses the main looper; the protected one
 * lets a caller supply another Handler.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Html.ImageGetter: each &lt;img&gt; of the HTML first takes no room; its picture is fetched on a
 * worker thread and, once there, drawn in place (scaled down to the view's width) and the text
 * laid out again.
 */
public class URLImageParser implements Html.ImageGetter {
    private Context mContext;
    private TextView mTextView;
    private Handler mHandler;

    public URLImageParser(Context context, TextView textView) {
        this(context, textView, new Handler(Looper.getMainLooper()));
    }

    protected URLImageParser(Context context, TextView textView, Handler handler) {
        this.mContext = context;
        this.mTextView = textView;
        this.mHandler = handler;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // Returned synchronously with empty bounds, so the image takes no room until its download
        // finishes.
        final URLDrawable urlDrawable = new URLDrawable();
        // Each call starts its own thread, so HTML with three images downloads them on three
        // threads at the same time.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(source);
                // A failed download or decode leaves the placeholder empty and without size.
                if (bitmap == null) {
                    return;
                }
                // Sizing and the text reset run on mHandler's thread, because views may only be
                // changed on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The width is 0 before the view has been laid out; in that case the
                        // picture keeps its own size.
                        int max = mTextView.getWidth();
                        if (max > 0 && width > max) {
                            // The height is multiplied before dividing so integer division keeps
                            // the ratio: 1600x900 in an 800-wide view gives 900*800/1600 = 450.
                            height = height * max / width;
                            width = max;
                        }
                        // The inner bounds set where the bitmap draws; the outer bounds on the
                        // next lines set the space the span takes in the text.
                        drawable.setBounds(0, 0, width, height);
                        urlDrawable.drawable = drawable;
                        urlDrawable.setBounds(0, 0, width, height);
                        // Setting the same text again makes the TextView measure its spans anew
                        // and pick up the new size.
                        mTextView.setText(mTextView.getText());
                    }
                });
            }
        }.start();
        return urlDrawable;
    }

    private Bitmap fetch(String source) {
        try {
            // Any failure here, such as a bad URL or a network error, is logged and gives null;
            // decodeStream also gives null for data it cannot decode.
            InputStream is = new URL(source).openStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty BitmapDrawable that draws only the wrapped drawable once it is set, and draws
     * nothing before that.
     */
    private static class URLDrawable extends BitmapDrawable {
        /**
         * Written in the posted runnable and read in draw; both run on the main looper when the
         * default constructor is used.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
