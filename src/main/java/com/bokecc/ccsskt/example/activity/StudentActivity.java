/*
 * Student's classroom screen on ClassroomActivity. onCreate binds the layout, passes the scene
 * container and chat list to initClassroom, hides the chat panels, shows the class status and user
 * count, and registers session listeners before joining the room, so events after the join find
 * them. Session callbacks touch the UI only through runOnUiThread helpers. Asking for the mic goes
 * through StudentActivityPermissionsDispatcher, which runs doRequestMai once the permissions are
 * held. The label then moves from raise-hand to queued, and on to leave-mic as the session
 * reports. The short methods at the end open or close chat panels or pass on to ClassroomActivity
 * helpers.
 */
package com.bokecc.ccsskt.example.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.base.ClassroomActivity;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.bean.User;

import java.util.ArrayList;

import butterknife.ButterKnife;
import permissions.dispatcher.PermissionRequest;

/**
 * The classroom as a student: the teacher's document, the chat, the room's users, and asking
 * for the mic (which needs camera and microphone).
 */
public class StudentActivity extends ClassroomActivity {

    RelativeLayout mOtherScenes;
    LinearLayout mNoClassLayout;
    RelativeLayout mTeacherGoneLayout;
    /**
     * Held as a plain View but cast to TextView in showUserCount, so the bound view has to be a
     * TextView.
     */
    View mClassMsg;
    RelativeLayout mTopLayout;
    RelativeLayout mRoomTimerLayout;
    TextView mTimerValue;
    RelativeLayout mBottomLayout;
    Button mLianmaiStyle;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    Button mChatBtn;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_student);
        ButterKnife.bind(this);
        // Has to follow ButterKnife.bind, since it receives mChatList.
        initClassroom(R.id.cc_student_scene, mChatList);
        mChatLayout.setVisibility(View.GONE);
        mChatImageLayout.setVisibility(View.GONE);
        mLianmaiStyle.setText("举手连麦");
        // The first state comes from the session as it is now; later changes arrive through the
        // listener.
        showClassStatus(mInteractSession.isRoomLive());
        mInteractSession.setOnClassStatusListener(new CCInteractSession.OnClassStatusListener() {
            @Override
            public void onStart() {
                showClassStatus(true);
            }

            @Override
            public void onStop() {
                showClassStatus(false);
            }
        });
        mInteractSession.setOnUserListUpdateListener(new CCInteractSession.OnUserListUpdateListener() {
            @Override
            public void onUpdate(final ArrayList<User> users) {
                showUserCount(users);
            }
        });
        // Fills the count once now; the listener above covers later updates.
        showUserCount(mInteractSession.getUserList());
        mInteractSession.setOnNotifyMaiStatusLisnter(new CCInteractSession.OnNotifyMaiStatusLisnter() {
            @Override
            public void onUpMai(int preStatus) {
                // Any move onto the mic sets the label to leave-mic, whatever preStatus was.
                setLianmaiText("下麦");
            }

            @Override
            public void onDownMai() {
                setLianmaiText("举手连麦");
            }
        });
        mInteractSession.setOnReceiveNamedListener(new CCInteractSession.OnReceiveNamedListener() {
            @Override
            public void onReceived(int duration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Not cancelable, so the student has to press the button, which answers
                        // the roll call through studentNamed.
                        new AlertDialog.Builder(StudentActivity.this).setMessage("老师正在点名").setCancelable(false)
                                .setPositiveButton("我在", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        mInteractSession.studentNamed();
                                    }
                                }).show();
                    }
                });
            }
        });
        // Called last, after every listener is in place.
        mInteractSession.joinRoom(null);
    }

    private void showClassStatus(final boolean live) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The no-class layer shows whenever the room is not live.
                mNoClassLayout.setVisibility(live ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showUserCount(final ArrayList<User> users) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) mClassMsg).setText("课堂成员（" + (users == null ? 0 : users.size()) + "）");
            }
        });
    }

    private void setLianmaiText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLianmaiStyle.setText(text);
            }
        });
    }

    void classUserList() {
        showUserList();
    }

    void requestMai() {
        // Runs doRequestMai if the permissions are held. Otherwise it asks, and the answer returns
        // through onRequestPermissionsResult.
        StudentActivityPermissionsDispatcher.doRequestMaiWithCheck(this);
    }

    void doRequestMai() {
        // On success the label shows queued until the session's up-mic or down-mic notice changes
        // it again.
        mInteractSession.requestLianMai(new CCInteractSession.AtlasCallBack<Void>() {
            @Override
            public void onFailure(String err_msg) {
                toast(err_msg);
            }

            @Override
            public void onSuccess(Void t) {
                setLianmaiText("排麦中");
                toast("已举手，等待老师同意");
            }
        });
    }

    void showRationale(final PermissionRequest request) {
        // The request is passed on so askPermission can proceed with it or cancel it after the
        // user answers.
        ClassroomActivity.askPermission(this, "连麦需要使用摄像头和麦克风", request);
    }

    void onNeverAskAgain() {
        toast("请在设置中允许使用摄像头和麦克风");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super so a grant reaches doRequestMai.
        StudentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void clickDismissChatLayout() {
        // Only hides the panel; text already typed in mChatInput stays.
        mChatLayout.setVisibility(View.GONE);
    }

    void chat() {
        mChatLayout.setVisibility(View.VISIBLE);
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    void close() {
        leave();
    }

    void chatSend() {
        // The field itself is passed, so sendChat reads the text from it.
        sendChat(mChatInput);
    }

    void openImg() {
        // Images are not sent; the user only gets a toast.
        toast("暂不支持发送图片");
    }
}
