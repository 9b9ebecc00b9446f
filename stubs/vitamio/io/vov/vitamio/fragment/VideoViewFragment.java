// Stand-in for the app's modified Vitamio module (io.vov.vitamio.fragment.VideoViewFragment): the
// player screen. It has no decoder, so it plays nothing: a video the viewer may watch (a free
// section, a bought course, or a course free to play all) ends at once, and the player reports the
// position reached (0) as watched; any other video shows that it must be bought first. It shows the
// video's name and reports full screen changes from its button.
package io.vov.vitamio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.vov.vitamio.DBVideoBean;
import io.vov.vitamio.listener.MyVideoViewListener;

public class VideoViewFragment extends Fragment {
    private MyVideoViewListener.OnFullScreenListener listener;
    private DBVideoBean dvb;
    private String isPlayAll;
    private boolean isBuy;
    private boolean fullScreen;
    private int normalHeight;
    private TextView status;
    private Button full;

    public static VideoViewFragment getInstance(Context context) {
        return new VideoViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.LTGRAY);
        status = new TextView(context);
        status.setTextColor(Color.BLACK);
        full = new Button(context);
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                showState();
                if (listener != null) {
                    listener.onFullScreenListener(fullScreen);
                }
            }
        });
        root.addView(status);
        root.addView(full);
        showState();
        return root;
    }

    private void showState() {
        if (status == null) {
            return;
        }
        if (dvb == null) {
            status.setText("");
        } else {
            status.setText(dvb.getName() + (mayWatch() ? "：无法播放" : "：购买后观看完整课程"));
        }
        full.setText(fullScreen ? "退出全屏" : "全屏");
    }

    public void setPlayTime(int playTime) {
        // Nothing plays, so there is no free time to stop at.
    }

    public void setIsPlayAllPlayTime(String isPlayAll) {
        this.isPlayAll = isPlayAll;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setData(DBVideoBean dvb) {
        this.dvb = dvb;
        showState();
        if (mayWatch() && listener != null) {
            listener.addRecode(dvb.getTid(), 0);
        }
    }

    private boolean mayWatch() {
        return dvb.isFree() || isBuy || "1".equals(isPlayAll);
    }

    public void setOnFullScreenListener(MyVideoViewListener.OnFullScreenListener listener) {
        this.listener = listener;
    }

    public void mFullScreen(RelativeLayout.LayoutParams params) {
        if (normalHeight == 0) {
            normalHeight = params.height;
        }
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        applyParams(params);
    }

    public void mNotFullScreen(RelativeLayout.LayoutParams params) {
        if (normalHeight != 0) {
            params.height = normalHeight;
        }
        applyParams(params);
    }

    private void applyParams(RelativeLayout.LayoutParams params) {
        View view = getView();
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).setLayoutParams(params);
        }
    }
}
