/*
 * Holds the session and screen pieces that both classroom roles use. A subclass calls
 * initClassroom from onCreate after setting its layout. It takes the session singleton, shows the
 * room's current template in the given container, and registers listeners for template changes,
 * remote streams, chat and being kicked out; onDestroy clears those listeners again. showTemplate
 * swaps the scene fragment and, for a video layout, feeds it the session's subscribed streams,
 * while later stream events go to whichever scene is current. Chat, the user list, leaving and
 * toasts are helpers the subclasses call from their buttons.
 */
package com.bokecc.ccsskt.example.base;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import com.bokecc.ccsskt.example.fragment.LectureFragment;
import com.bokecc.ccsskt.example.fragment.MainVideoFragment;
import com.bokecc.ccsskt.example.fragment.TilingFragment;
import com.bokecc.ccsskt.example.fragment.VideoFragment;
import com.bokecc.dwlivedemo_new.adapter.LineAdapter;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.User;

import java.util.ArrayList;

/**
 * What the student's and the teacher's classroom share: the session, the document, the chat and
 * the list of the room's users.
 */
public abstract class ClassroomActivity extends AppCompatActivity {

    protected CCInteractSession mInteractSession;
    /**
     * One adapter for the activity's whole life; initClassroom attaches it to the chat list, and
     * the chat listener appends one line per message.
     */
    protected final LineAdapter mChatAdapter = new LineAdapter();
    /**
     * Kept so the document scene is the same fragment each time the speak template returns, while
     * the video layouts are created anew each time.
     */
    protected LectureFragment mLectureFragment;
    /**
     * The fragment now in the scene container; stream events check its type before passing streams
     * on.
     */
    private Fragment mScene;
    private int mSceneId;

    /** Sets up the document in the container, the chat list, and the listeners both roles hear. */
    protected void initClassroom(int sceneId, RecyclerView chatList) {
        mInteractSession = CCInteractSession.getInstance();
        mLectureFragment = new LectureFragment();
        mSceneId = sceneId;
        // Shows the template at once so the scene is filled before any update arrives; mSceneId
        // must already be set.
        showTemplate(mInteractSession.getTemplate());
        mInteractSession.setOnTemplateTypeUpdateListener(new CCInteractSession.OnTemplateTypeUpdateListener() {
            @Override
            public void onTemplateUpdate(final int templateType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTemplate(templateType);
                    }
                });
            }
        });
        mInteractSession.setOnNotifyStreamListener(new CCInteractSession.OnNotifyStreamListener() {
            @Override
            public void onStreamAdded(final SubscribeRemoteStream stream) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Streams only matter to video layouts, so in the lecture scene they are
                        // dropped here; showTemplate adds the session's current streams when a
                        // video layout comes back.
                        if (mScene instanceof VideoFragment) {
                            ((VideoFragment) mScene).addStream(stream);
                        }
                    }
                });
            }

            @Override
            public void onStreamRemoved(final SubscribeRemoteStream stream) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mScene instanceof VideoFragment) {
                            ((VideoFragment) mScene).removeStream(stream);
                        }
                    }
                });
            }

            @Override
            public void onStreamError() {
                toast("视频出错");
            }
        });
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(mChatAdapter);
        mInteractSession.setOnChatListener(new CCInteractSession.OnChatListener() {
            @Override
            public void onReceived(final User from, final ChatMsg msg, boolean self) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each message becomes one line "name: text"; a message with no sender
                        // shows as ": text".
                        mChatAdapter.add((from == null ? "" : from.getUserName()) + ": " + msg.getMsg());
                    }
                });
            }

            @Override
            public void onError(final String err) {
                toast(err);
            }
        });
        mInteractSession.setOnKickOutListener(new CCInteractSession.OnKickOutListener() {
            @Override
            public void onKickOut() {
                toast("您已被移出课堂");
                // Closes the screen without calling leaveRoom, unlike leave().
                finish();
            }
        });
    }

    /** The room's layout: the document (speak), one main video (single) or all videos side by side (tile). */
    protected void showTemplate(int template) {
        // SINGLE gives a new MainVideoFragment, TILE a new TilingFragment, and any other value the
        // shared lecture fragment.
        mScene = template == CCInteractSession.TEMPLATE_SINGLE ? new MainVideoFragment()
                : template == CCInteractSession.TEMPLATE_TILE ? new TilingFragment() : mLectureFragment;
        // The transaction runs at once, so the new fragment is in place before the loop below adds
        // streams; allowing state loss lets a template update that arrives after the state was
        // saved still swap the scene.
        getSupportFragmentManager().beginTransaction().replace(mSceneId, mScene).commitNowAllowingStateLoss();
        // A new video fragment starts with an empty adapter, so every stream the session already
        // subscribes is added again; three streams give three tiles.
        for (SubscribeRemoteStream stream : mInteractSession.getSubscribeRemoteStreams()) {
            if (mScene instanceof VideoFragment) {
                ((VideoFragment) mScene).addStream(stream);
            }
        }
    }

    public Fragment getScene() {
        return mScene;
    }

    protected void sendChat(EditText input) {
        // A trimmed message that is empty only shows a hint and keeps the input; otherwise it is
        // sent and the field is cleared.
        String msg = input.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            toast("请输入聊天内容");
            return;
        }
        mInteractSession.sendMsg(msg);
        input.setText("");
    }

    /** The names of the room's users, the teacher first. */
    protected void showUserList() {
        ArrayList<User> users = mInteractSession.getUserList();
        // A null user list counts as empty, giving a dialog titled with a count of 0.
        String[] names = new String[users == null ? 0 : users.size()];
        for (int i = 0; i < names.length; i++) {
            User user = users.get(i);
            // Users whose role is PRESENTER get a teacher suffix after their name.
            names[i] = user.getUserName() + (user.getUserRole() == CCInteractSession.PRESENTER ? "（老师）" : "");
        }
        new AlertDialog.Builder(this).setTitle("课堂成员（" + names.length + "）").setItems(names, null)
                .setPositiveButton("关闭", null).show();
    }

    /** Tells why a permission is needed; the user goes on (the system asks) or drops it. */
    public static void askPermission(android.app.Activity activity, String why, final permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(activity).setMessage(why)
                .setPositiveButton("允许", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    /** Going back leaves the room, as the close button does. */
    @Override
    public void onBackPressed() {
        leave();
    }

    protected void leave() {
        // Leaves the room without waiting for a result and closes the screen at once.
        mInteractSession.leaveRoom(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The session comes from getInstance and is shared, so the listeners set in initClassroom
        // are cleared to stop callbacks into this screen. The null check covers an activity
        // destroyed before initClassroom ran.
        if (mInteractSession != null) {
            mInteractSession.setOnTemplateTypeUpdateListener(null);
            mInteractSession.setOnNotifyStreamListener(null);
            mInteractSession.setOnChatListener(null);
            mInteractSession.setOnKickOutListener(null);
        }
        super.onDestroy();
    }

    protected void toast(final String msg) {
        // Posts to the UI thread, so session callbacks on any thread may call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ClassroomActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
