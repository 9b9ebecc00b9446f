/*
 * Refreshes a ListView on the handler's thread. A SUCCESS message (0x11) tells the adapter its
 * data changed and, when the last-item flag is set, scrolls to the final row. The list must be
 * given through a constructor or setListView before setAdapter, which attaches the adapter to it.
 * The last-item flag is static, so setting it through one handler affects every instance.
 */
package com.alnorex.project.alsrobot.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class GetJsonHandler extends Handler {

    public static final int EMPTY = 0x110;
    public static final int ERROR = 0x10;
    public static final int SUCCESS = 0x11;
    private Context mContext;
    private BaseAdapter mAdapter;
    private ListView mListView;
    private static boolean isLast = false;
    public GetJsonHandler(Context context) {
        super();
        this.mContext = context;
    }
    public GetJsonHandler(Context context, ListView mListView) {
        super();
        this.mContext = context;
        this.mListView = mListView;
    }


    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    public void setListViewLast(boolean isLast){
        GetJsonHandler.isLast = isLast;
    }

    public void setAdapter(BaseAdapter mAdapter) {
        this.mAdapter = mAdapter;
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 刷新页面
        switch (msg.what) {
            case SUCCESS:
                mAdapter.notifyDataSetChanged();
                if (isLast){
                    mListView.setSelection(mListView.getCount()-1);
                }
                break;
        }
    }

}
