/*
 * Opens a share board at the bottom of the screen that offers QQ, WeChat and WeChat Moments for
 * one web link with a title, description and thumbnail, then reports the outcome by toast.
 * showShare stores the calling activity in a static field before it opens the board. The one
 * shared listener reads that field to show its messages, so results appear against the activity of
 * the latest call.
 */
package com.alnorex.project.alsrobot.utils;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;

public class ShareUtils {
    /**
     * Set on each showShare call and never cleared; while it is null the listener only logs.
     */
    public static Activity activity;
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (activity != null) {
                // A WeChat favorite gets the "saved to favorites" message, and every other
                // platform gets the "shared" message.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (activity != null) {
                Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (activity != null) {
                Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static void showShare(Activity mCotext, String webUrl, String title, String info, String imgUrl) {
        activity = mCotext;

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundColor(Color.WHITE);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("分享给朋友");
        config.setTitleTextColor(Color.BLACK);
        config.setCancelButtonText("取消");
        // The cancel colour is looked up through the passed activity's resources, so mCotext must
        // not be null.
        config.setCancelButtonTextColor(mCotext.getResources().getColor(R.color.blue));
        config.setIndicatorVisibility(false);

        // The board lists only these three platforms, the thumbnail is built from imgUrl, and the
        // static listener receives the result.
        new ShareAction(mCotext).setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMWeb(webUrl, title, info, new UMImage(mCotext, imgUrl)))
                .setCallback(umShareListener).open(config);
    }
}
