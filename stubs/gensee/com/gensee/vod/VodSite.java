// Stand-in for the Gensee SDK (com.gensee.vod.VodSite): no Gensee site is reached. getVodObject() hands back the
// recording it was given (the number, or else the live id) as the vod id, so the app goes on to open its player
// screen; that screen plays nothing.
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObj);

        void onVodErr(int err);

        void onQaHistory(String id, List<QAMsg> listQa, int first, boolean hasNext);

        void onChatHistory(String id, List<ChatMsg> listChat, int first, boolean hasNext);
    }

    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(true, 0, null);
        }
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        if (listener != null) {
            listener.onVodObject(param.getNumber() != null ? param.getNumber() : param.getLiveId());
        }
    }
}
