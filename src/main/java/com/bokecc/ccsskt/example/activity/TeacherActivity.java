/*
 * Runs the teacher's side of a live classroom on top of the setup it shares with the student's
 * screen. onCreate sets the layout and lets initClassroom place the scene and chat. It then hides
 * the overlay panels, picks the start or stop bar from whether the room is live, and hooks the
 * roll call results. Last, it checks camera and mic permissions before startPreview opens the
 * camera stream and joins the room. The button handlers publish or unpublish the stream to start
 * or end class, and turn camera or mic off through the session. They also open a blurred more
 * panel, and each of its entries (documents, roll call, layout, settings) closes it first. Visible
 * changes made from session callbacks go through runOnUiThread or the toast helper, which posts to
 * the UI thread.
 */
package com.bokecc.ccsskt.example.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.base.ClassroomActivity;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.StreamException;

import java.util.ArrayList;

import butterknife.ButterKnife;
import eightbitlab.com.blurview.BlurView;
import permissions.dispatcher.PermissionRequest;

/**
 * The classroom as the teacher: start and stop the class, camera and mic, documents, roll call,
 * settings, the chat and the room's users.
 */
public class TeacherActivity extends ClassroomActivity {

    /**
     * View references for the top and bottom bars, the chat panel, the chat image viewer and the
     * blurred more panel; onCreate hides the panels and the click handlers below show and hide
     * them.
     */
    RelativeLayout mTopLayout;
    LinearLayout mBottomLayout;
    View mClassMsg;
    ImageButton mFollow;
    ImageButton mCamera;
    ImageButton mMic;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    RelativeLayout mStartLayout;
    LinearLayout mStopLayout;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;
    BlurView mBlurView;
    RelativeLayout mBlurRoot;
    ImageButton mBlurDoc;
    ImageButton mBlurUpdateImg;
    ImageButton mBlurNamed;
    ImageButton mBlurLayout;
    ImageButton mBlurSetting;

    /** How long a roll call lasts, in seconds. */
    private static final long NAMED_DURATION = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and before initClassroom, which puts the scene
        // fragment into the R.id.cc_teacher_scene container inside this layout.
        setContentView(R.layout.cc_activity_teacher);
        ButterKnife.bind(this);
        // initClassroom sets mInteractSession, so every session call below depends on it running
        // first.
        initClassroom(R.id.cc_teacher_scene, mChatList);
        // The blur view draws a blurred copy of the window's decor view behind the more panel.
        mBlurView.setupWith((android.view.ViewGroup) getWindow().getDecorView());
        mBlurRoot.setVisibility(View.GONE);
        mChatLayout.setVisibility(View.GONE);
        mChatImageLayout.setVisibility(View.GONE);
        showLive(mInteractSession.isRoomLive());
        mInteractSession.setOnStartNamedListener(new CCInteractSession.OnStartNamedListener() {
            @Override
            public void onStartNamedResult(boolean allowSpeak, ArrayList<String> namedIds) {
                toast(allowSpeak ? "点名开始" : "点名失败");
            }
        });
        mInteractSession.setOnAnswerNamedListener(new CCInteractSession.OnAnswerNamedListener() {
            @Override
            public void onAnswered(String userid, ArrayList<String> namedIds) {
                // The count shown is the size of the namedIds list the session passes with each
                // answer; nothing is counted in this class.
                toast("已签到 " + namedIds.size() + " 人");
            }
        });
        // Camera and mic permissions are checked through the dispatcher before startPreview runs;
        // showRationale and onNeverAskAgain handle the request's other outcomes.
        TeacherActivityPermissionsDispatcher.startPreviewWithCheck(this);
    }

    /**
     * Swaps the start and stop bars: live shows only the stop bar, not live shows only the start
     * bar. It posts to the UI thread because the publish and unpublish callbacks call it.
     */
    private void showLive(final boolean live) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStartLayout.setVisibility(live ? View.GONE : View.VISIBLE);
                mStopLayout.setVisibility(live ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Opens the camera and microphone and joins the room's conference. */
    void startPreview() {
        // A failed camera stream only shows its message; joinRoom below still runs, so the teacher
        // enters the room even without local video.
        try {
            mInteractSession.initCameraStream(1);
        } catch (StreamException e) {
            toast(e.getMessage());
        }
        mInteractSession.joinRoom(null);
    }

    void showRationale(final PermissionRequest request) {
        ClassroomActivity.askPermission(this, "上课需要使用摄像头和麦克风", request);
    }

    void onNeverAskAgain() {
        toast("请在设置中允许使用摄像头和麦克风");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, so it can go on to startPreview or to the
        // denial handlers.
        TeacherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Starts class by publishing the local stream. The bar switches to the stop layout only on
     * success, so a failure leaves the start button in place and shows the error.
     */
    void start() {
        mInteractSession.publish(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onFailure(String err_msg) {
                toast(err_msg);
            }

            @Override
            public void onSuccess(Void t) {
                showLive(true);
                toast("开始上课");
            }
        });
    }

    /**
     * Ends class by unpublishing; as with start, the bar goes back to the start layout only after
     * the session reports success.
     */
    void stop() {
        mInteractSession.unpublish(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onFailure(String err_msg) {
                toast(err_msg);
            }

            @Override
            public void onSuccess(Void t) {
                showLive(false);
                toast("已下课");
            }
        });
    }

    void classUserList() {
        showUserList();
    }

    void follow() {
        // Only flips the follow button's selected state; no session call is made.
        mFollow.setSelected(!mFollow.isSelected());
    }

    /** Camera on and off for everyone in the room (selected = off). */
    void camera() {
        // Selected means video is off: a selected button turns video back on, an unselected one
        // turns it off, and the state flips after the session call either way.
        if (mCamera.isSelected()) {
            mInteractSession.enableVideo(true);
        } else {
            mInteractSession.disableVideo(true);
        }
        mCamera.setSelected(!mCamera.isSelected());
    }

    /** Mic on and off (selected = off). */
    void toggleMic() {
        // Same pattern as camera: selected means muted, and the state flips after the session
        // call.
        if (mMic.isSelected()) {
            mInteractSession.enableAudio(true);
        } else {
            mInteractSession.disableAudio(true);
        }
        mMic.setSelected(!mMic.isSelected());
    }

    void clickDismissChatLayout() {
        mChatLayout.setVisibility(View.GONE);
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    /** The room's documents; the chosen one is shown at its first page, to everyone. */
    void goDoc() {
        // The more panel is closed first, as every entry reached from it does.
        dismissBlur();
        mInteractSession.getRoomDocs(null, new CCInteractSession.AtlasCallBack<RoomDocs>() {
            @Override
            public void onFailure(String err_msg) {
                toast(err_msg);
            }

            @Override
            public void onSuccess(final RoomDocs docs) {
                // The dialog has to be built on the UI thread, so the finished documents are
                // handed over through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only documents the room reports as done are offered.
                        chooseDoc(docs.getDoneDocs());
                    }
                });
            }
        });
    }

    /**
     * Lists the documents by name in a dialog. The tapped index picks the DocInfo at the same
     * position, because names were filled in list order; an empty list gives a dialog with no
     * items.
     */
    private void chooseDoc(final ArrayList<DocInfo> docs) {
        String[] names = new String[docs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = docs.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("课堂文档").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DocInfo doc = docs.get(which);
                // A document with no page images still opens, with an empty page url, instead of
                // failing on get(0).
                String url = doc.getAllImgUrls().isEmpty() ? "" : doc.getAllImgUrls().get(0);
                // The session is told the room moved to page 0 of this document (id, name, page
                // count, url). The teacher's own lecture view is then given a PageInfo built with
                // the same doc id, index 0 and url, so both show the same page.
                mInteractSession.docPageChange(doc.getDocId(), doc.getName(), doc.getPageTotalNum(), url, 0);
                PageInfo page = new PageInfo();
                page.setDocId(doc.getDocId());
                page.setPageIndex(0);
                page.setPageUrl(url);
                mLectureFragment.showPage(page);
            }
        }).show();
    }

    void updateImg() {
        dismissBlur();
        toast("暂不支持上传图片");
    }

    void goRoll() {
        dismissBlur();
        // NAMED_DURATION gives a 30 second roll call. A false return shows the failure at once;
        // for a call that started, the outcome comes through the listener set in onCreate.
        if (!mInteractSession.startNamed(NAMED_DURATION)) {
            toast("点名失败");
        }
    }

    /** Next layout: lecture, main video, tiling. */
    void goLayout() {
        dismissBlur();
        // Cycles tile → speak → single, and any other value, single included, goes back to tile;
        // for example TEMPLATE_SPEAK leads to TEMPLATE_SINGLE.
        int template = mInteractSession.getTemplate() == CCInteractSession.TEMPLATE_TILE ? CCInteractSession.TEMPLATE_SPEAK
                : mInteractSession.getTemplate() == CCInteractSession.TEMPLATE_SPEAK ? CCInteractSession.TEMPLATE_SINGLE : CCInteractSession.TEMPLATE_TILE;
        // Only the room is asked to change; the local scene follows when the template update
        // listener from initClassroom fires.
        mInteractSession.changeRoomTemplateMode(template, null);
    }

    void goSetting() {
        dismissBlur();
        setting();
    }

    void close() {
        // leave() leaves the room and finishes the activity, as the back button does.
        leave();
    }

    void setting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    void more() {
        mBlurRoot.setVisibility(View.VISIBLE);
    }

    void dismissBlur() {
        mBlurRoot.setVisibility(View.GONE);
    }

    void chat() {
        mChatLayout.setVisibility(View.VISIBLE);
    }

    void chatSend() {
        // sendChat clears the input only when the trimmed text was not empty and was sent.
        sendChat(mChatInput);
    }

    void openImg() {
        toast("暂不支持发送图片");
    }
}
