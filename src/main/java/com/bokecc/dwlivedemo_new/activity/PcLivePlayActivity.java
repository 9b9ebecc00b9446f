/*
 * Runs a live room on top of the DWLive singleton, which must already hold the room, the viewer
 * and the template when onCreate runs. onCreate builds the portrait and landscape control
 * managers. It inflates one tab page for each feature the template enables, plus an intro page
 * that is always there, and links the pages to radio tags through bindTags. Last, it registers the
 * activity as DWLive's listener. Chat, question and error callbacks move onto the UI thread and go
 * to the tab controllers, which stay null when their tab is absent. The static helpers bindTags,
 * turnScreen, send, bindEmoji and toggleEmoji are shared with ReplayActivity and PushActivity.
 */
package com.bokecc.dwlivedemo_new.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.dwlivedemo_new.adapter.LineAdapter;
import com.bokecc.dwlivedemo_new.manage.PcLiveLandscapeViewManager;
import com.bokecc.dwlivedemo_new.manage.PcLivePortraitViewManager;
import com.bokecc.dwlivedemo_new.util.LoginUtil;
import com.bokecc.dwlivedemo_new.view.BarrageLayout;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * CC live room, opened with no extras after DWLive has logged in: the room, the viewer and the
 * template come from the DWLive singleton. The video area above has a portrait and a landscape set
 * of controls (the view managers); below it, the tabs the template has: document, chat, Q&A, intro.
 */
public class PcLivePlayActivity extends AppCompatActivity implements DWLiveListener {

    TextureView mPlayerContainer;
    BarrageLayout blPcBarrage;
    RelativeLayout rlLiveTopLayout;
    RelativeLayout rlLandscapeLayout;
    RelativeLayout rlPortraitLayout;
    RelativeLayout rlSoundLayout;
    RelativeLayout rlLiveInfosLayout;
    TextView livingSign;
    SurfaceViewRenderer localRender;
    SurfaceViewRenderer remoteRender;
    TextView tvPcPortraitStatusTips;
    ProgressBar pcPortraitProgressBar;
    RadioGroup tagRadioGroup;
    RadioButton docTag;
    RadioButton chatTag;
    RadioButton qaTag;
    RadioButton introTag;
    ViewPager infoLayoutContainer;

    private DWLive dwLive = DWLive.getInstance();
    private PcLivePortraitViewManager portraitViewManager;
    private PcLiveLandscapeViewManager landscapeViewManager;
    /**
     * Null when the template has no chat; onPublicChatMessage checks for that before adding.
     */
    private ChatLayoutController chatController;
    /**
     * Null when the template has no Q&A; onQuestion checks for that before adding.
     */
    private QaLayoutController qaController;
    /**
     * Decides which control manager gets video taps, and whether back returns to portrait before
     * leaving.
     */
    private boolean isLandscape;
    /**
     * Starts true, so the first toggleBarrage call turns the barrage off.
     */
    private boolean isBarrageOn = true;
    private boolean isAudioOnly;
    /**
     * The portrait pixel height of the top area, kept so it can be restored after landscape
     * replaces it with MATCH_PARENT.
     */
    private int portraitTopHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_live_play);
        ButterKnife.bind(this);
        RoomInfo room = dwLive.getRoomInfo();
        // The portrait manager gets the whole content root, while the landscape manager only gets
        // its own layout.
        portraitViewManager = new PcLivePortraitViewManager(this, findViewById(android.R.id.content), room);
        landscapeViewManager = new PcLiveLandscapeViewManager(this, rlLandscapeLayout, room);
        // Read here in onCreate, before setScreen can change the height.
        portraitTopHeight = rlLiveTopLayout.getLayoutParams().height;

        LayoutInflater inflater = LayoutInflater.from(this);
        TemplateInfo template = dwLive.getTemplateInfo();
        List<View> pages = new ArrayList<View>();
        List<RadioButton> tags = new ArrayList<RadioButton>();
        // Pages and tags grow in step, so pages.get(i) always belongs to tags.get(i); bindTags
        // relies on that pairing.
        if (template.hasDoc()) {
            View doc = inflater.inflate(R.layout.live_portrait_doc_layout, infoLayoutContainer, false);
            new DocLayoutController(doc);
            pages.add(doc);
            tags.add(docTag);
        }
        if (template.hasChat()) {
            View chat = inflater.inflate(R.layout.live_portrait_chat_layout, infoLayoutContainer, false);
            chatController = new ChatLayoutController(this, chat);
            pages.add(chat);
            tags.add(chatTag);
        }
        if (template.hasQa()) {
            View qa = inflater.inflate(R.layout.live_portrait_qa_layout, infoLayoutContainer, false);
            qaController = new QaLayoutController(this, qa);
            pages.add(qa);
            tags.add(qaTag);
        }
        // The intro page is added whatever the template says, so tags is never empty and
        // bindTags's tags.get(0) has a button to check.
        View intro = inflater.inflate(R.layout.live_portrait_intro_layout, infoLayoutContainer, false);
        new IntroLayoutController(intro, room);
        pages.add(intro);
        tags.add(introTag);
        bindTags(infoLayoutContainer, tagRadioGroup, pages, tags);

        // the stand-in SDK plays nothing: the room is on as soon as it is entered
        pcPortraitProgressBar.setVisibility(View.GONE);
        tvPcPortraitStatusTips.setVisibility(View.GONE);
        livingSign.setVisibility(View.VISIBLE);
        // Registered after the tab controllers are built or left null, so callbacks that arrive
        // after this find them in their final state.
        dwLive.setDWLivePlayParams(this, this);
    }

    /** Shows only the tags given, each turning the pager to its page, and the pager turning the tags. */
    static void bindTags(final ViewPager pager, RadioGroup group, final List<View> pages, final List<RadioButton> tags) {
        // A radio child stays visible only if it is in tags; for example, qaTag is set GONE when
        // the template has no Q&A.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(tags.contains(group.getChildAt(i)) ? View.VISIBLE : View.GONE);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The pager reuses the prebuilt page views: the same instance is added here and
            // removed in destroyItem, never recreated.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button back to its index in tags; a button outside tags gives
                // -1 and moves nothing.
                int index = tags.indexOf(group.findViewById(checkedId));
                if (index >= 0) {
                    pager.setCurrentItem(index);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tag fires the group listener, which asks for the page that is
                // already current.
                tags.get(position).setChecked(true);
            }
        });
        // Shows page 0 and sets the first checked tag: doc when present, otherwise chat, Q&A or
        // intro in that order.
        tags.get(0).setChecked(true);
    }

    /** A tap on the video shows or hides the controls over it. */
    public void onPlayOnClick(View v) {
        // Only one set of controls shows at a time, so the tap goes to the set that matches
        // isLandscape.
        if (isLandscape) {
            landscapeViewManager.toggleControls();
        } else {
            portraitViewManager.toggleControls();
        }
    }

    /** Turns the room to landscape (the video fills the screen, landscape controls) or back to portrait. */
    public void setScreen(boolean landscape) {
        isLandscape = landscape;
        // turnScreen handles orientation and sizes; this method only swaps which control layout is
        // visible.
        turnScreen(this, landscape, rlLiveTopLayout, portraitTopHeight, rlLiveInfosLayout);
        rlPortraitLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
        rlLandscapeLayout.setVisibility(landscape ? View.VISIBLE : View.GONE);
    }

    /** Landscape: the video (top) fills the screen and the tabs (infos) go; portrait: back to top's height. */
    static void turnScreen(Activity activity, boolean landscape, View top, int portraitTopHeight, View infos) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        infos.setVisibility(landscape ? View.GONE : View.VISIBLE);
        // Landscape sets MATCH_PARENT; portrait restores the pixel height the caller saved.
        top.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : portraitTopHeight;
        // The LayoutParams are changed in place, so requestLayout is needed for the new height to
        // take effect.
        top.requestLayout();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait and leaves the room only on the next press.
        if (isLandscape) {
            setScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /** Barrage on or off: chat messages also fly over the video while it is on. */
    public boolean toggleBarrage() {
        isBarrageOn = !isBarrageOn;
        // Besides hiding the layer, the flag also stops onPublicChatMessage from adding to it
        // while the barrage is off.
        blPcBarrage.setVisibility(isBarrageOn ? View.VISIBLE : View.GONE);
        return isBarrageOn;
    }

    /** Sound only, or video and sound. */
    public boolean toggleAudioVideo() {
        isAudioOnly = !isAudioOnly;
        rlSoundLayout.setVisibility(isAudioOnly ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the player's space in the layout while only sound
        // plays.
        mPlayerContainer.setVisibility(isAudioOnly ? View.INVISIBLE : View.VISIBLE);
        return isAudioOnly;
    }

    /** The room's announcement (RoomInfo answers "" when it has none). */
    public void showAnnouncement() {
        String announcement = dwLive.getRoomInfo().getAnnouncement();
        new AlertDialog.Builder(this).setTitle("公告")
                .setMessage(announcement.isEmpty() ? "暂无公告" : announcement)
                .setPositiveButton("确定", null).show();
    }

    /** Sends the input's text to the room's chat; an empty text is not sent. */
    public void sendChat(EditText input) {
        send(this, input, "聊天内容不能为空", new Sender() {
            @Override
            public void send(String msg) {
                // Nothing is added to the chat list here; lines enter it only through
                // onPublicChatMessage.
                dwLive.sendPublicChatMsg(msg);
            }
        });
    }

    /** What a send button does with the text typed. */
    public interface Sender {
        void send(String msg);
    }

    /**
     * Sends the input's trimmed text: an empty one is not sent but toasted about (emptyToast); else
     * sender takes it and the input is cleared. Answers whether it was sent.
     */
    public static boolean send(Context context, EditText input, String emptyToast, Sender sender) {
        // Trimmed first, so "   " counts as empty and "  hi " is sent as "hi".
        String msg = input.getText().toString().trim();
        if (msg.isEmpty()) {
            LoginUtil.toast(context, emptyToast);
            return false;
        }
        // The input is cleared only after sender returns; if sender throws, the typed text stays.
        sender.send(msg);
        input.setText("");
        return true;
    }

    /** Fills the grid with the emoji; a tap on one adds it to the input. */
    public static void bindEmoji(GridView grid, final EditText input) {
        // The array order is the grid order, so a tapped position indexes straight into emoji.
        final String[] emoji = grid.getResources().getStringArray(R.array.cclive_emoji);
        grid.setAdapter(new ArrayAdapter<String>(grid.getContext(), android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // append adds to the end of the text, not at the caret.
                input.append(emoji[position]);
            }
        });
    }

    /** Shows the emoji grid, or hides it when it shows. */
    public static void toggleEmoji(GridView grid) {
        grid.setVisibility(grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPublicChatMessage(final ChatMessage msg) {
        // The work runs through runOnUiThread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no chat tab the message is not listed, but the barrage can still show it.
                if (chatController != null) {
                    // Each line reads as the sender name, a full-width colon, then the message.
                    chatController.add(msg.getUserName() + "：" + msg.getMessage());
                }
                if (isBarrageOn) {
                    blPcBarrage.addNewInfo(msg.getMessage());
                }
            }
        });
    }

    @Override
    public void onQuestion(final Question question) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (qaController != null) {
                    // With no Q&A tab the question is dropped.
                    qaController.add(question);
                }
            }
        });
    }

    @Override
    public void onException(final DWLiveException exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginUtil.toast(PcLivePlayActivity.this, exception.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // DWLive is stopped before the activity is torn down.
        dwLive.stop();
        super.onDestroy();
    }

    /** The public chat tab, with the (here always empty) private chat lists over it. */
    class ChatLayoutController {
        RecyclerView mChatList;
        LinearLayout mPrivateChatUserLayout;
        RelativeLayout mChatLayout;
        EditText mInput;
        ImageView mEmoji;
        GridView mEmojiGrid;
        ImageView mPrivateIcon;
        LinearLayout mPrivateChatMsgLayout;
        RecyclerView mPrivateChatUserList;
        FrameLayout mPrivateChatMsgMask;
        TextView mPrivateChatUserName;
        RecyclerView mPrivateChatMsgList;

        private LineAdapter adapter = new LineAdapter();

        /**
         * Binds the tab's views, gives the chat list a vertical layout and the shared LineAdapter,
         * and wires the emoji grid to the input.
         */
        ChatLayoutController(Context context, View view) {
            ButterKnife.bind(this, view);
            mChatList.setLayoutManager(new LinearLayoutManager(context));
            mChatList.setAdapter(adapter);
            bindEmoji(mEmojiGrid, mInput);
        }

        void add(String line) {
            adapter.add(line);
            // Scrolls to the new last row, at index getItemCount() - 1.
            mChatList.scrollToPosition(adapter.getItemCount() - 1);
        }

        void emoji() {
            toggleEmoji(mEmojiGrid);
        }

        void openPrivateChatUserList() {
            mPrivateChatUserLayout.setVisibility(View.VISIBLE);
        }

        void closePrivateChatUserList() {
            mPrivateChatUserLayout.setVisibility(View.GONE);
        }

        void closePrivate() {
            // Hides both private layers, the message list and the user list, together.
            mPrivateChatMsgLayout.setVisibility(View.GONE);
            mPrivateChatUserLayout.setVisibility(View.GONE);
        }

        void sendMsg() {
            // The grid is hidden even when sendChat refuses an empty text.
            mEmojiGrid.setVisibility(View.GONE);
            sendChat(mInput);
        }

        void backChatUser() {
            mPrivateChatMsgLayout.setVisibility(View.GONE);
            mPrivateChatUserLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The document tab; the stand-in SDK draws no document in it. */
    class DocLayoutController {
        DocView mDocView;

        DocLayoutController(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /** The intro tab: the room's name and description. */
    class IntroLayoutController {
        TextView content;
        TextView title;

        IntroLayoutController(View view, RoomInfo room) {
            ButterKnife.bind(this, view);
            title.setText(room.getName());
            content.setText(room.getDesc());
        }
    }

    /** The Q&A tab: questions asked in the room, or only the viewer's own. */
    class QaLayoutController {
        RecyclerView mQaList;
        EditText qaInput;
        ImageView qaVisibleStatus;
        TextView qaTips;

        /**
         * Every question received is kept, including ones the filter hides, so toggling the filter
         * can rebuild the list.
         */
        private List<Question> questions = new ArrayList<Question>();
        private LineAdapter adapter = new LineAdapter();
        private boolean onlyMine;

        QaLayoutController(Context context, View view) {
            ButterKnife.bind(this, view);
            mQaList.setLayoutManager(new LinearLayoutManager(context));
            mQaList.setAdapter(adapter);
        }

        void add(Question question) {
            questions.add(question);
            // With the filter on, only questions whose asker name equals the viewer's name are
            // listed; the match is by name alone.
            if (!onlyMine || question.getQuestionUserName().equals(dwLive.getViewer().getName())) {
                adapter.add(line(question));
            }
        }

        private void show() {
            List<String> lines = new ArrayList<String>();
            // The viewer's name is read once per rebuild and only when filtering.
            String me = onlyMine ? dwLive.getViewer().getName() : null;
            for (Question q : questions) {
                if (!onlyMine || q.getQuestionUserName().equals(me)) {
                    lines.add(line(q));
                }
            }
            // Replaces all rows at once, unlike add, which appends a single row.
            adapter.set(lines);
        }

        private String line(Question q) {
            return q.getQuestionUserName() + "：" + q.getContent();
        }

        void inputQaMsg() {
            qaInput.requestFocus();
        }

        void changeShowQaStatus() {
            // Flips the filter and rebuilds from the stored questions; with 5 stored and 2 of them
            // the viewer's, on shows 2 and off shows 5.
            onlyMine = !onlyMine;
            qaVisibleStatus.setSelected(onlyMine);
            qaTips.setText(onlyMine ? "只看我的问答" : "显示全部问答");
            show();
        }

        void sendQaMsg() {
            send(PcLivePlayActivity.this, qaInput, "问题内容不能为空", new Sender() {
                @Override
                public void send(String msg) {
                    // The question is not added locally; it appears only when DWLive calls
                    // onQuestion.
                    dwLive.sendQuestionMsg(msg);
                }
            });
        }
    }
}
