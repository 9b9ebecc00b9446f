package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;

/**
 * Html.ImageGetter that fetches the pictures of an HTML text and shows them in the TextView once
 * loaded, through the given handler's thread.
 */
public class URLImageGetter extends URLImageParser {
    public URLImageGetter(Context context, TextView textView, Handler handler) {
        super(context, textView, handler);
    }
}
