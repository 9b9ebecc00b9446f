/*
 * Teacher's room settings on TitleActivity. onBindViewHolder keeps the holder, sets a back-only
 * title bar, wires four rows and registers update listeners on mInteractSession, then fills the
 * rows with show. Each row's click asks the session for a change with a Done callback. On success,
 * or when the session reports a mode update, show runs again on the UI thread; on failure the
 * error message is toasted. A bitrate is picked by index, so BITRATES and bitrateNames must stay
 * in the same order. onResume refreshes the rows once the holder exists.
 */
package com.bokecc.ccsskt.example.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.base.TitleActivity;
import com.bokecc.ccsskt.example.base.TitleOptions;
import com.bokecc.sskt.CCInteractSession;


/**
 * The room's settings for the teacher: audio only or with video, free or named mic, the
 * students' bitrate, and the highest number on the mic.
 */
public class SettingActivity extends TitleActivity<SettingActivity.SettingViewHolder> {

    /**
     * Row labels and bitrate names, read by show and bitrateNames.
     */
    String mMediaTypeBoth;
    String mMediaTypeAudio;
    String mLianmaiTypeFree;
    String mLianmaiTypeNamed;
    String mBitrateTip;
    String lowest;
    String lower;
    String medium;
    String higher;
    String highest;
    String kickTip;

    /**
     * Ordered from lowest to highest; index i pairs with bitrateNames()[i], both in the pick
     * dialog and in show.
     */
    private static final int[] BITRATES = {CCInteractSession.Bitrate_Level1, CCInteractSession.Bitrate_Level2,
            CCInteractSession.Bitrate_Level3, CCInteractSession.Bitrate_Level4, CCInteractSession.Bitrate_Level5};

    /**
     * Null until onBindViewHolder runs; show needs it, which is why onResume checks it first.
     */
    private SettingViewHolder mHolder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.cc_activity_setting;
    }

    @Override
    protected SettingViewHolder getViewHolder(View contentView) {
        return new SettingViewHolder(contentView);
    }

    @Override
    protected void onBindViewHolder(final SettingViewHolder holder) {
        mHolder = holder;
        // Only the back icon is visible; onRight stays empty because the right button is gone.
        setTitleOptions(new TitleOptions.Builder().leftStatus(View.VISIBLE).leftResId(R.drawable.title_back)
                .rightStatus(View.GONE).titleStatus(View.VISIBLE).title("设置")
                .onTitleClickListener(new TitleOptions.OnTitleClickListener() {
                    @Override
                    public void onLeft() {
                        finish();
                    }

                    @Override
                    public void onRight() {
                    }
                }).build());
        holder.mMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: BOTH becomes AUDIO, and any other mode becomes BOTH.
                int mode = mInteractSession.getMediaMode() == CCInteractSession.MEDIA_MODE_BOTH ? CCInteractSession.MEDIA_MODE_AUDIO : CCInteractSession.MEDIA_MODE_BOTH;
                // The row text is not changed here; Done's onSuccess or the media-mode listener
                // redraws it.
                mInteractSession.setMediaMode(mode, new Done());
            }
        });
        holder.mLianmai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first, because the switch takes every student off the mic.
                new AlertDialog.Builder(SettingActivity.this).setMessage("切换连麦模式会让所有学生下麦，确定切换吗？").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same toggle: FREE becomes NAMED, and anything else becomes FREE.
                                int mode = mInteractSession.getLianmaiMode() == CCInteractSession.LIANMAI_MODE_FREE ? CCInteractSession.LIANMAI_MODE_NAMED : CCInteractSession.LIANMAI_MODE_FREE;
                                mInteractSession.setLianmaiMode(mode, new Done());
                            }
                        }).show();
            }
        });
        holder.mBitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this).setTitle(mBitrateTip)
                        .setItems(bitrateNames(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped list index, 0 to 4. The list is
                                // bitrateNames() in BITRATES order, so the index selects the
                                // matching level.
                                mInteractSession.changeRoomStudentBitrate(BITRATES[which], new Done());
                            }
                        }).show();
            }
        });
        holder.mMaxLianmai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, MaxLianmaiActivity.class));
            }
        });
        // Changes pushed by the session are redrawn through showOnUiThread, which moves the work
        // onto the UI thread.
        mInteractSession.setOnMediaModeUpdateListener(new CCInteractSession.OnMediaModeUpdateListener() {
            @Override
            public void onUpdate(int mediaMode) {
                showOnUiThread();
            }
        });
        mInteractSession.setOnLianmaiModeUpdateListener(new CCInteractSession.OnLianmaiModeUpdateListener() {
            @Override
            public void onUpdate(int lianmaiMode) {
                showOnUiThread();
            }
        });
        // First fill, now that mHolder is set.
        show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the redraw if binding has not happened yet. On later resumes, e.g. back from
        // MaxLianmaiActivity, the max mic count is read again.
        if (mHolder != null) {
            show();
        }
    }

    /** The room's settings change when the classroom's socket tells so. */
    private void showOnUiThread() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        mHolder.mMedia.setText(mInteractSession.getMediaMode() == CCInteractSession.MEDIA_MODE_BOTH ? mMediaTypeBoth : mMediaTypeAudio);
        mHolder.mLianmai.setText(mInteractSession.getLianmaiMode() == CCInteractSession.LIANMAI_MODE_FREE ? mLianmaiTypeFree : mLianmaiTypeNamed);
        String[] names = bitrateNames();
        // Starts from the raw number, so a level not found in BITRATES still shows (e.g. "123"); a
        // match replaces it with its name.
        String bitrate = String.valueOf(mInteractSession.getTalkerBitrate());
        for (int i = 0; i < BITRATES.length; i++) {
            if (BITRATES[i] == mInteractSession.getTalkerBitrate()) {
                bitrate = names[i];
            }
        }
        // The tip and the value are joined with a full-width colon.
        mHolder.mBitrate.setText(mBitrateTip + "：" + bitrate);
        mHolder.mMaxLianmai.setText("最高连麦人数：" + mInteractSession.getRoomMaxStreams());
    }

    /** The names of BITRATES, in their order. */
    private String[] bitrateNames() {
        return new String[]{lowest, lower, medium, higher, highest};
    }

    /** A change the server took is shown; one it refused is told. */
    private class Done implements CCInteractSession.AtlasCallBack<Void> {
        @Override
        public void onFailure(final String err_msg) {
            // The failure may arrive off the UI thread, so the toast is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingActivity.this, err_msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onSuccess(Void t) {
            // Every row is redrawn, not just the one that changed.
            showOnUiThread();
        }
    }

    /**
     * Looks up the four row views once per content view.
     */
    final class SettingViewHolder extends TitleActivity.ViewHolder {

        final TextView mMedia;
        final TextView mLianmai;
        final TextView mBitrate;
        final TextView mMaxLianmai;

        SettingViewHolder(View view) {
            super(view);
            mMedia = (TextView) view.findViewById(R.id.cc_setting_media);
            mLianmai = (TextView) view.findViewById(R.id.cc_setting_lianmai);
            mBitrate = (TextView) view.findViewById(R.id.cc_setting_bitrate);
            mMaxLianmai = (TextView) view.findViewById(R.id.cc_setting_max_lianmai);
        }
    }
}
