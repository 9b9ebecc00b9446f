/*
 * Runs a broadcast screen whose state lives only in its views. Toggles flip selected states, and
 * the chat panel, emoji grid, private chat lists and a mask layer are switched in and out by
 * visibility. A sent chat line goes straight into the local list, with the text in mUserName as
 * its author. A successful send closes every panel and brings back the operation bar. Helpers from
 * PcLivePlayActivity fill the emoji grid and check and clear the input.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.dwlivedemo_new.adapter.LineAdapter;
import com.bokecc.sdk.mobile.push.view.DWTextureView;

import butterknife.ButterKnife;

/**
 * The CC push (broadcast) screen: camera preview, beauty and voice switches, camera swap and the
 * chat with the viewers. Nothing in the app starts it; the stand-in push SDK shows no camera.
 */
public class PushActivity extends AppCompatActivity {

    DWTextureView mTextureView;
    TextView mUserName;
    TextView mRoomCount;
    ImageView mBeauty;
    ImageView mVoice;
    RelativeLayout mOperLayout;
    LinearLayout mPrivateChatUserLayout;
    RelativeLayout mChatLayout;
    EditText mInput;
    ImageView mEmoji;
    GridView mEmojiGrid;
    RecyclerView mChatList;
    ImageView mPrivateIcon;
    LinearLayout mPrivateChatMsgLayout;
    RecyclerView mPrivateChatUserList;
    FrameLayout mPrivateChatMsgMask;
    TextView mPrivateChatUserName;
    RecyclerView mPrivateChatMsgList;
    FrameLayout mMaskLayer;

    /**
     * The only chat store on this screen; sendMsg adds to it and nothing else does.
     */
    private LineAdapter chatAdapter = new LineAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        ButterKnife.bind(this);
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        mChatList.setAdapter(chatAdapter);
        // Wires the shared emoji grid so that a tapped emoji is appended to mInput.
        PcLivePlayActivity.bindEmoji(mEmojiGrid, mInput);
    }

    void toggleBeauty() {
        // The selected state is the only record this screen keeps of the switch.
        mBeauty.setSelected(!mBeauty.isSelected());
    }

    void toggleVoice() {
        mVoice.setSelected(!mVoice.isSelected());
    }

    void emoji() {
        PcLivePlayActivity.toggleEmoji(mEmojiGrid);
    }

    void openPrivateChatUserList() {
        mPrivateChatUserLayout.setVisibility(View.VISIBLE);
        // The mask goes up with the user list and comes down again in closePrivateChatUserList or
        // dismissAll.
        mMaskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the starting layout: every panel and the mask hidden, and the operation bar back.
     */
    void dismissAll() {
        mChatLayout.setVisibility(View.GONE);
        mEmojiGrid.setVisibility(View.GONE);
        mPrivateChatUserLayout.setVisibility(View.GONE);
        mPrivateChatMsgLayout.setVisibility(View.GONE);
        mMaskLayer.setVisibility(View.GONE);
        mOperLayout.setVisibility(View.VISIBLE);
    }

    void close() {
        finish();
    }

    /** The stand-in push SDK shows no camera, so there is none to swap. */
    void swapCamera() {
    }

    void closePrivateChatUserList() {
        mPrivateChatUserLayout.setVisibility(View.GONE);
        mMaskLayer.setVisibility(View.GONE);
    }

    void chat() {
        // The operation bar and the chat panel swap places; dismissAll swaps them back.
        mOperLayout.setVisibility(View.GONE);
        mChatLayout.setVisibility(View.VISIBLE);
        mMaskLayer.setVisibility(View.VISIBLE);
    }

    void closePrivate() {
        mPrivateChatMsgLayout.setVisibility(View.GONE);
        mMaskLayer.setVisibility(View.GONE);
    }

    void sendMsg() {
        boolean sent = PcLivePlayActivity.send(this, mInput, "聊天内容不能为空", new PcLivePlayActivity.Sender() {
            @Override
            public void send(String msg) {
                // The line is only added to the local list, labelled with the name currently shown
                // in mUserName.
                chatAdapter.add(mUserName.getText() + "：" + msg);
            }
        });
        // An empty input is toasted by send and leaves the chat panel open.
        if (sent) {
            dismissAll();
        }
    }

    void backChatUser() {
        mPrivateChatMsgLayout.setVisibility(View.GONE);
        mPrivateChatUserLayout.setVisibility(View.VISIBLE);
    }
}
