/*
 * Shows one discussion group: a swipeable header with the group's details, a list of its topics,
 * and actions to post, reply, moderate, join, quit or dissolve the group. Each group or topic
 * request appends the user's token string and URL-encoded parameters to a query URL, then hands it
 * to NetDataHelper together with one of four Handler subclasses, whose handleMessage branches on
 * msg.what and updates shared fields and views. Group info arrives in GroupDetailsHandler, which
 * sets the creator and member flags that the dialogs, the header and the topic menu later read.
 * Topic pages arrive in GroupInvatationHandler, which merges each page into alllistData or
 * distlistData depending on refreshType. onCreate builds the views and the handlers, and onResume
 * resets paging and sends both requests, so the handlers must exist before any load runs.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.adapter.GroupDetailsThemeListAdapter;
import com.alnorex.project.alsrobot.adapter.HomePagerHorizontalListAdapter;
import com.alnorex.project.alsrobot.bean.CollectTheme;
import com.alnorex.project.alsrobot.bean.GroupTheme;
import com.alnorex.project.alsrobot.bean.ReceiveGoodsAddress;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.listener.GetBitmapListener;
import com.alnorex.project.alsrobot.listener.ListItemClickInterface;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.alnorex.project.alsrobot.widget.ActionItem;
import com.alnorex.project.alsrobot.widget.CustomShapeImageView;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;
import com.alnorex.project.alsrobot.widget.TitlePopup;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组主页
 */
public class GroupTopciListActivity extends MyFragmentActivity implements View.OnClickListener, OnRefreshListener {
    private static final String TAG = "GroupTopciListActivity";
    /**
     * Filled by getToken from preferences and read by getTopChildView to decide whether the join
     * or edit controls appear; being static, they are shared by every instance of this activity.
     */
    private static String oauth_token_secret;
    private static String oauth_token;
    private String group_details_namestr;
    private Handler groupMemberHandler;
    /**
     * One handler per kind of request; each NetDataHelper call is given the matching handler, so a
     * response is routed by which handler it was posted to, not by its content.
     */
    private GroupDetailsHandler mGroupDetailsHandler;
    private ScrollView scrollView;
    private GroupInvatationHandler mGroupInvatationHandler;
    private ViewPager group_detail_vp;
    /**
     * Group details copied out of the group info response by GroupDetailsHandler; they fill the
     * header pages and the extras passed to the details and edit screens. The last two hold the
     * most recently built request URLs.
     */
    private String logourl, group_details_uid, groupcategory, groupannounce, groupLogourl, groupmembercount, grouptopiccount,
            groupinstrostr, groupName, groupId, group_details_url, group_invitation_url;
    private GroupDetailsThemeListAdapter mGroupDetailsInvitationAdapter;
    private LoadDataListView listview;
    private Context mContext;
    /**
     * True until the first topic response builds the adapter; after that, updates go through
     * setData on the same adapter instead of a new one.
     */
    private boolean loaddata_first;
    /**
     * When true, updateThemeList hides the list footer after an update; the load-more paths set it
     * true and the refresh and filter paths set it false.
     */
    private boolean refreshFoot;
    /**
     * 1-based page of the topic list last requested; count is the page size, and a response with
     * at least count rows means another page may exist.
     */
    private int page = 1;
    private int count = 10;
    private PopupWindow morePopupWindow;
    private boolean isGroupCreater;
    /**
     * Holds is_admin from the group info; for a user who is not the creator, only the value 1
     * keeps the top, essence and lock entries of the topic menu visible.
     */
    private int isGroupManager;
    private TextView kc_wu;
    /**
     * is_join from the group info, compared against "0" (not joined) and "1" (joined) by the
     * dialog, the post button and the header.
     */
    private String memberType;
    private Dialog fatieDialog, replyDialog;
    private String groupcategoryName;

    private ImageView fatie;
    private int groupcategoryId;
    /**
     * Last non-null logo bitmap; read by the Palette check in the header and passed as a
     * Parcelable to the group details screen.
     */
    private Bitmap groupPhoutBitmap;
    TextView setTop;

    TextView setSsence;

    TextView collect;

    TextView lock;

    TextView delete;
    View top;
    /**
     * Filter popup with two entries: position 0 requests essence topics, position 1 requests all
     * topics.
     */
    private TitlePopup titlePopup;

    /**
     * Accumulated topics for the all-topics and essence-only views; jsonArrayToThemeList appends
     * each incoming page to the one that matches the current type.
     */
    private ArrayList<GroupTheme> alllistData;
    private ArrayList<GroupTheme> distlistData;
    private String guid;
    /**
     * True when the last page came back full (at least count rows), so a further page may be
     * fetched; loadMore clears it while its request is in flight.
     */
    private boolean isLoadData;
    private RelativeLayout group_details_lay;
    /**
     * 0 shows all topics, 1 shows essence topics only; it picks the accumulator, whether the dist
     * filter is sent, and which filter entry counts as already chosen.
     */
    private int refreshType;
    private Handler themeOperaterHandler;
    private String theme_operate_url;
    private String teheme_delete_url;
    private String teheme_reply_url;
    private String delete_group_url;
    private String join_group_url;
    /**
     * Written 1, 2 or 3 by deleteGroup, quitGroup and joinGroup just before each request is sent.
     */
    int GroupMemberOperationCode;

    TextView group_topic_memmbercount;
    private Toolbar mToolbar;
    /**
     * Opens the filter popup anchored to the group_more menu item view; returning true marks every
     * item click as handled, including ids with no case.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.group_more:
                    titlePopup.show(findViewById(R.id.group_more));
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.group_topic_list_layout);

        // getExtras() must be non-null, so the starting intent has to carry these extras; GROUPID
        // is used in every request this screen sends.
        groupId = (String) getIntent().getExtras().get("GROUPID");
        groupName = (String) getIntent().getExtras().get("GROUPNAME");
        groupcategoryName = (String) getIntent().getExtras().get("GROUPCATEGORYNAME");
        // Views are built and initData creates the handlers here, because the requests started
        // later in onResume post their results to those handlers.
        initToolBar();
        setSwipeRefreshLayout();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from posting or editing reloads page
        // 1 of the group info and its topics.
        loadData();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty built-in title leaves the custom R.id.title TextView as the only visible title,
        // which is set to groupName below.
        mToolbar.setTitle("");

        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);// 不显示系统返回图标
        }
        TextView titleView = (TextView) mToolbar.findViewById(R.id.title);
        titleView.setText(groupName);

        initToolbarNav(mToolbar, R.mipmap.arrow_blue);

        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose group_more item is handled by onMenuItemClickListener.
        getMenuInflater().inflate(R.menu.group_more, menu);
        return true;
    }

    public void initView() {
        // Starting flags: the first topic response builds the adapter, the footer is hidden after
        // updates, and the screen opens in all-topics mode.
        loaddata_first = true;
        refreshFoot = true;
        refreshType = 0;

        mContext = this;

        kc_wu = (TextView) findViewById(R.id.kc_wu);
        group_details_lay = (RelativeLayout) findViewById(R.id.group_details_lay);

        group_detail_vp = (ViewPager) findViewById(R.id.group_detail_vp);
        scrollView = (ScrollView) findViewById(R.id.group_details_scroll);
        // While the pager is dragged, the inherited setSlide(false) is called, and setSlide(true)
        // restores it on release or cancel; returning false leaves the event to the pager so
        // swiping still works.
        group_detail_vp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSlide(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                }
                return false;
            }
        });
        listview = (LoadDataListView) findViewById(R.id.group_details_invitation_list);

        fatie = (ImageView) findViewById(R.id.fatie);
        fatie.setOnClickListener(this);

        // TouchListenerImpl watches the scroll view for its bottom edge and triggers loadMore from
        // there.
        scrollView.setOnTouchListener(new TouchListenerImpl());

        //创建标题栏弹窗
        titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);

        //给标题栏弹窗添加选项
        titlePopup.addAction(new ActionItem("精华帖子"));
        titlePopup.addAction(new ActionItem("全部帖子"));
        // Picking a filter restarts paging at page 1 with count 10 and sets refreshFoot false;
        // choosing the filter that is already active only shows a toast and sends no request.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                refreshFoot = false;
                page = 1;
                count = 10;
                switch (position) {
                    case 0:
                        if (refreshType == 1) {
                            Toast.makeText(mContext, "已经选择精华帖子", Toast.LENGTH_SHORT).show();
                        } else {
                            refreshType = 1;
                            // Switches to essence mode and requests page 1 with the dist filter;
                            // the response is merged into distlistData.
                            loadGroupInvitationInfoData(groupId, page, count, "dist", "");
                        }
                        break;
                    case 1:
                        if (refreshType == 0) {
                            Toast.makeText(mContext, "已经选择全部帖子", Toast.LENGTH_SHORT).show();
                        } else {
                            refreshType = 0;
                            // Leaving essence mode empties its accumulator, so a later switch back
                            // merges the server's first page into an empty list.
                            distlistData.clear();
                            loadGroupInvitationInfoData(groupId, page, count, "", "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Builds the membership dialog with wording and action fixed by the role known at build time:
     * the creator is asked to dissolve the group, memberType "0" is asked to join and must give a
     * reason, "1" is asked to quit. GroupDetailsHandler calls this after each group info response,
     * so it is rebuilt every time the role is reloaded. memberType must already be set, since
     * equals is called on it.
     */
    public void initFatieDialog() {
        fatieDialog = new Dialog(this, R.style.dialog_style);
        fatieDialog.setContentView(R.layout.dialog_edit_add_group);
        fatieDialog.setCanceledOnTouchOutside(true);
        final TextView tishiContent = (TextView) fatieDialog.findViewById(R.id.add_group_titel);
        final EditText add_group_reason = (EditText) fatieDialog.findViewById(R.id.add_group_reason);
        if (isGroupCreater) {
            tishiContent.setText("你确定要解散小组吗？");
            add_group_reason.setVisibility(View.GONE);
        } else {
            if (memberType.equals("0")) {
                tishiContent.setText("你还未加入该小组，是否加入？");
                add_group_reason.setVisibility(View.VISIBLE);
            } else if (memberType.equals("1")) {
                tishiContent.setText("你确定要退出小组吗？");
                add_group_reason.setVisibility(View.GONE);
            }
        }

        fatieDialog.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isGroupCreater) {
                    add_group_reason.setVisibility(View.GONE);
                    deleteGroup(groupId);
                    fatieDialog.dismiss();
                } else {//普通成员
                    if (memberType.equals("0")) {//0 未加入
                        // An empty reason keeps the dialog open and swaps the prompt for a request
                        // to enter one; tapping sure with a blank field sends nothing.
                        if (!"".equals(add_group_reason.getText().toString())) {
                            joinGroup(groupId, add_group_reason.getText().toString());
                            fatieDialog.dismiss();
                        } else {
                            tishiContent.setText("请输入你加入小组的原因");
                        }
                    } else if (memberType.equals("1")) {//1 已加入
                        add_group_reason.setVisibility(View.GONE);
                        // The dialog is dismissed right after sending; the result is shown by
                        // GroupMemberHandler, which reloads the group info.
                        quitGroup(groupId);
                        fatieDialog.dismiss();
                    }
                }

            }
        });
        fatieDialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fatieDialog.dismiss();
            }
        });
    }

    /**
     * Inflates a fresh copy of the per-topic action sheet on every call, so labels and visibility
     * start from the layout defaults before the topic callback adjusts them; it also repoints
     * setTop, setSsence, collect, lock and delete at this new copy.
     */
    public void initMoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_group_theme_list_item_more, null);
        top = view.findViewById(R.id.top);
        setTop = (TextView) view.findViewById(R.id.group_more_settop);
        setSsence = (TextView) view.findViewById(R.id.group_more_setessence);
        collect = (TextView) view.findViewById(R.id.group_more_collect);
        lock = (TextView) view.findViewById(R.id.group_more_lock);
        delete = (TextView) view.findViewById(R.id.group_more_delete);

        // Tapping the top area of the sheet, outside the action buttons, closes it.
        top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                morePopupWindow.dismiss();
            }
        });

        //初始化更多菜单
        morePopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 需要设置一下此参数，点击外边可消失
        morePopupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        morePopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Called from GroupInvatationHandler whenever a topic page arrives; the dialog is shown from
     * the topic callback when the adapter reports type "1".
     */
    public void initReplyDialog() {
        replyDialog = new Dialog(this, R.style.dialog_style);
        replyDialog.setContentView(R.layout.dialog_group_topic_reply);
        replyDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Handlers created with the no-argument constructor run handleMessage on the thread that
     * created them, here the main thread, so each handler may update views directly.
     */
    public void initData() {
        mGroupDetailsHandler = new GroupDetailsHandler();
        mGroupInvatationHandler = new GroupInvatationHandler();
        groupMemberHandler = new GroupMemberHandler();
        themeOperaterHandler = new ThemeOperateHandler();
    }

    /**
     * Full reload: back to page 1 in all-topics mode with fresh empty accumulators, then the group
     * info and the first topic page are requested one after the other; the progress dialog is
     * closed by GroupDetailsHandler.
     */
    public void loadData() {
        page = 1;
        refreshType = 0;
        alllistData = new ArrayList<GroupTheme>();
        distlistData = new ArrayList<GroupTheme>();
        showProgressDialog("加载数据...", true);
        loadGroupInfoData(groupId);
        loadGroupInvitationInfoData(groupId, page, count, "", "");
    }

    /**
     * 解析小组话题列表的JSON
     */
    private void jsonArrayToThemeList(JSONArray data, ArrayList<GroupTheme> list, int type) {
        // The result list is the accumulated list of the chosen type followed by the new rows, and
        // each new row is also added to that accumulator. Example with count 10: alllistData holds
        // 10 rows from page 1, page 2 returns 10 rows, so isLoadData stays true and, when each add
        // appends, list ends with 20; a page of 4 rows gives 14 and sets isLoadData false. A
        // JSONException stops the loop, keeping the rows read so far.
        try {
            // A full page (length at least count) means more rows may follow; a shorter page ends
            // paging.
            if (data.length() >= count) {
                if (type == 0) {
                    Log.i("", "还有数据" + alllistData.size());
                } else {
                    Log.i("", "还有数据" + distlistData.size());
                }
                isLoadData = true;// 是否加载数据，辅助加载更多变量
            } else {
                if (type == 0) {
                    Log.i("", "mu有数据" + alllistData.size());
                } else {
                    Log.i("", "mu有数据" + distlistData.size());
                }
                isLoadData = false;// 是否加载数据，辅助加载更多变量
            }
            // The older rows are copied first, so the shown order is earlier pages then the new
            // one.
            if (type == 0) {
                for (int i = 0; i < alllistData.size(); i++) {
                    list.add(alllistData.get(i));
                }
            } else {
                for (int i = 0; i < distlistData.size(); i++) {
                    list.add(distlistData.get(i));
                }
            }
            for (int i = 0; i < data.length(); i++) {
                GroupTheme group = new GroupTheme(data.getJSONObject(i));
                ListAddUtils.add(list, group);
                if (type == 0) {
                    ListAddUtils.add(alllistData, group);
                } else {
                    ListAddUtils.add(distlistData, group);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新话题列表
     */
    private void updateThemeList(JSONArray json, int type) {
        // Merges the response into a new display list; a null array only turns paging off. The
        // empty notice appears when the merged list is empty, meaning both the accumulator and the
        // page were empty.
        ArrayList<GroupTheme> list = new ArrayList<GroupTheme>();
        if (json != null) {
            jsonArrayToThemeList(json, list, type);
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
            }
        } else {
            isLoadData = false;
        }
        ArrayList<GroupTheme> listData;
        if (type == 0) {
            listData = alllistData;
        } else {
            listData = distlistData;
        }

        // The first response creates the adapter over the accumulator itself and registers this
        // activity as the list's refresh and load-more listener; later responses hand the freshly
        // merged list to setData and notify the adapter.
        if (loaddata_first) {
            mGroupDetailsInvitationAdapter = new GroupDetailsThemeListAdapter(mContext, listData, new ListItemClickInterface() {
                @Override
                public void receiveGoodsCallback(ReceiveGoodsAddress datas, String type) {
                }

                @Override
                public void themeCallback(CollectTheme datas, String type) {
                }

                // Adapter callback for a topic row: without a stored token it opens the login
                // screen with SkipToHome false; otherwise type "0" opens the action sheet for that
                // topic and type "1" opens the reply dialog.
                @Override
                public void themeCallback(final GroupTheme datas, final String type) {
                    String oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
                    System.out.println("isGroupCreater=" + isGroupCreater + "  memberType=" + memberType);
                    if (TextUtils.isEmpty(oauth_token)) {
                        Intent intent = new Intent(GroupTopciListActivity.this, LoginActivity.class);
                        intent.putExtra("SkipToHome", false);
                        startActivity(intent);
                    } else {//登陆用户
                        if (type.equals("0")) {
                            initMoreDialog();
                            morePopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            // The creator keeps every entry as the layout shows it. A non-creator
                            // whose is_admin is not 1 sees only collect and, when they published
                            // the topic, delete. A non-creator with is_admin 1 also keeps the
                            // layout defaults. ChuYouApp.getMy() is dereferenced here, so a
                            // current user object is needed.
                            if (!isGroupCreater) {
                                boolean isThemePublisher = datas.getUid().equals(ChuYouApp.getMy().getUid() + "");//话题用户
                                //非管理员不能置顶、设置精华、锁定
                                if (isGroupManager != 1) {
                                    setTop.setVisibility(View.GONE);
                                    setSsence.setVisibility(View.GONE);
                                    lock.setVisibility(View.GONE);
                                    collect.setVisibility(View.VISIBLE);
                                    if (isThemePublisher) {//话题用户
                                        delete.setVisibility(View.VISIBLE);
                                    } else {
                                        delete.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // A flag equal to "1" (or is_collect equal to 1) switches the label to
                            // the cancel wording; the click handlers below send action 2 to undo
                            // and 1 to apply, so a topic with top "1" sends action=2 with
                            // type=top.
                            if (datas.getTop().equals("1")) {
                                setTop.setText("取消置顶");
                            }
                            if (datas.getDist().equals("1")) {
                                setSsence.setText("取消精华");
                            }
                            if (datas.getLock().equals("1")) {
                                lock.setText("取消锁定");
                            }
                            if (datas.getIs_collect() == 1) {
                                collect.setText("取消收藏");
                            }
                            setTop.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (datas.getTop().equals("1")) {
                                        themeOperat(datas.getId() + "", 2, "top");
                                    } else {
                                        themeOperat(datas.getId() + "", 1, "top");
                                    }

                                }
                            });
                            setSsence.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (datas.getDist().equals("1")) {
                                        themeOperat(datas.getId() + "", 2, "dist");
                                    } else {
                                        themeOperat(datas.getId() + "", 1, "dist");
                                    }
                                }
                            });
                            collect.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (datas.getIs_collect() == 1) {
                                        themeOperat(datas.getId() + "", 2, "collect");
                                    } else {
                                        themeOperat(datas.getId() + "", 1, "collect");
                                    }
                                }
                            });
                            lock.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (datas.getLock().equals("1")) {
                                        themeOperat(datas.getId() + "", 2, "lock");
                                    } else {
                                        themeOperat(datas.getId() + "", 1, "lock");
                                    }
                                }
                            });
                            delete.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Deletion uses themeDelete, whose response is handled by the
                                    // same ThemeOperateHandler that reloads the list.
                                    themeDelete(datas.getId() + "", groupId);
                                }
                            });
                        } else if (type.equals("1")) {
                            // replyDialog exists here because the adapter, the only source of this
                            // callback, is created in updateThemeList after the same response has
                            // already run initReplyDialog.
                            replyDialog.show();
                            final EditText replyContent = (EditText) replyDialog.findViewById(R.id.topic_reply_content);
                            Button sure = (Button) replyDialog.findViewById(R.id.sure);
                            Button cancel = (Button) replyDialog.findViewById(R.id.cancel);

                            sure.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String conent = replyContent.getText().toString();
                                    System.out.println("回复内容 :" + conent);
                                    // Blank content only shows a toast and keeps the dialog open;
                                    // a successful reply is dismissed by ThemeOperateHandler.
                                    if ("".equals(conent)) {
                                        Toast.makeText(mContext, "请输入回复内容", Toast.LENGTH_SHORT).show();
                                    } else {
                                        themeReply(datas.getId() + "", conent);
                                    }
                                }
                            });
                            cancel.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    replyDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });
            listview.setAdapter(mGroupDetailsInvitationAdapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            mGroupDetailsInvitationAdapter.setData(list);
            listview.requestLayout();
            mGroupDetailsInvitationAdapter.notifyDataSetChanged();
        }

        ViewUtils.setListViewHeightBasedOnChildren(listview);

        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);
    }

    @Override
    public void onClick(View view) {
        // Only the post button is routed here. Without a token the login screen opens; the creator
        // or a joined member goes to ThemePublishActivity with GROUPID; anyone else sees the
        // membership dialog offering to join. memberType and fatieDialog are both set by
        // GroupDetailsHandler once group info has loaded.
        if (view.getId() == R.id.fatie) {

            String oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
            System.out.println("isGroupCreater=" + isGroupCreater + "  memberType=" + memberType);
            if (TextUtils.isEmpty(oauth_token)) {
                Intent intent = new Intent(GroupTopciListActivity.this, LoginActivity.class);
                intent.putExtra("SkipToHome", false);
                startActivity(intent);
            } else {//登陆用户
                if (isGroupCreater || memberType.equals("1")) {//小组创建者或小组普通成员：可以发帖
                    Intent intent = new Intent(this, ThemePublishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("GROUPID", groupId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {//非小组成员：加入小组
                    fatieDialog.show();
                }
            }
        }
    }

    @OnClick(R.id.title_right)
    public void title_rightOnClick(View v) {
        System.out.println("1212121212");
        titlePopup.show(v);
    }

    @Override
    protected void refresh() {
        // Refresh reloads the group info and page 1 of the current mode after emptying only that
        // mode's accumulator; count goes back to 10 and refreshFoot becomes false, so this update
        // leaves the footer alone.
        refreshFoot = false;
        page = 1;
        count = 10;
        System.out.println("refresh()");
        loadGroupInfoData(groupId);
        if (refreshType == 0) {
            alllistData.clear();
            loadGroupInvitationInfoData(groupId, page, count, "", "");
        } else if (refreshType == 1) {
            distlistData.clear();
            loadGroupInvitationInfoData(groupId, page, count, "dist", "");
        }
    }


    @Override
    public void onLoadMore() {
        Log.i("1111", "loadmore，，，isLoadData==" + isLoadData + ",refreshType =" + refreshType);
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            Log.i("2222", "loadmore");
            listview.setHasData();
            refreshFoot = true;
            page++;
            if (refreshType == 0) {
                loadGroupInvitationInfoData(groupId, page, count, "", "");
            } else if (refreshType == 1) {
                loadGroupInvitationInfoData(groupId, page, count, "dist", "");
            }

        }
    }

    /**
     * Called by the scroll listener at the bottom edge. Clearing isLoadData before sending means
     * further move events at the bottom fall into the no-data branch until the response
     * re-evaluates it; for example page 2 is requested, 10 rows return, isLoadData becomes true
     * again and page 3 becomes possible.
     */
    private void loadMore() {
        Log.i("3333", "loadmore，，，isLoadData==" + isLoadData);
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            Log.i("4444", "loadmore");
            refreshFoot = true;
            page++;
            isLoadData = false;

            if (refreshType == 0) {
                Log.i("4444", "loadmore alllistData.size() = " + alllistData.size());
                loadGroupInvitationInfoData(groupId, page, count, "", "");
            } else if (refreshType == 1) {
                Log.i("4444", "loadmore distlistData.size() = " + distlistData.size());
                loadGroupInvitationInfoData(groupId, page, count, "dist", "");
            }
        }
    }

    /**
     * Receives topic-page responses. The 274 branch, logged as SUCCESS, rebuilds the action sheet
     * and reply dialog and merges the array; 276, logged as EMPTY, shows the empty notice for an
     * empty first page and may fall back to all-topics mode; 275 shows the notice on page 1; 279
     * hides the footer and stops paging.
     */
    public class GroupInvatationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    Log.i(TAG, "SUCCESS");
                    initMoreDialog();
                    initReplyDialog();
                    JSONArray arrays = (JSONArray) msg.obj;
                    // In essence mode an empty array drops back to all-topics mode, so the merge
                    // below adds to alllistData; a non-empty array empties alllistData while
                    // essence rows are shown.
                    if (refreshType == 1) {
                        if (arrays.length() == 0) {
                            refreshType = 0;
                        } else {
                            alllistData.clear();
                        }
                    }
                    // Set before the merge, which overwrites it from the page length whenever the
                    // array is non-null.
                    isLoadData = true;
                    kc_wu.setVisibility(View.GONE);
                    updateThemeList(arrays, refreshType);
                    break;
                case 276:
                    Log.i(TAG, "EMPTY");
                    // On page 1 with nothing accumulated in all-topics mode, the notice appears
                    // and an existing adapter is given an empty list.
                    if (page == 1 && alllistData.size() == 0) {
                        kc_wu.setVisibility(View.VISIBLE);
                        if (mGroupDetailsInvitationAdapter != null) {
                            mGroupDetailsInvitationAdapter.setData(new ArrayList<GroupTheme>());
                        }
                    }
                    // Essence mode with no essence rows falls back to all-topics mode; otherwise
                    // alllistData is emptied and the adapter is told to redraw.
                    if (refreshType == 1) {
                        if (distlistData.size() == 0) {
                            refreshType = 0;
                        } else {
                            alllistData.clear();
                            mGroupDetailsInvitationAdapter.notifyDataSetChanged();
                        }
                    }
                    String obj = (String) msg.obj;
                    setRefresh(false);
                    break;
                case 275:
                    if (page == 1) {
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "error");
                    break;
                case 279:
                    System.out.println("获取小组话题列表失败");
                    listview.footerHiden();
                    isLoadData = false;
                    break;
            }
        }
    }

    /**
     * Receives the group info object. The 274 branch copies the fields, derives creator status,
     * rebuilds the membership dialog, then fetches the logo bitmap; the callback builds both
     * header pages and sets either a blurred logo or the default image as the header background.
     */
    public class GroupDetailsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject json;
                    try {
                        json = (JSONObject) msg.obj;
                        // An empty logourl stays ""; any other value is stored as given and later
                        // used for the bitmap fetch and the header image.
                        if ("".equals(json.getString("logourl"))) {
                            logourl = "";
                        } else {
                            logourl = json.getString("logourl");
                        }
                        group_details_namestr = json.getString("name");
                        groupinstrostr = json.getString("intro");
                        memberType = json.getString("is_join");
                        groupcategory = json.getString("cname1");
                        // cid0 arrives as a string and is parsed to int for the GROUPCATEGORYID
                        // extra of the edit screen.
                        groupcategoryId = Integer.parseInt(json.getString("cid0"));
                        groupannounce = json.getString("announce");
                        groupLogourl = json.getString("logo");
                        group_details_uid = json.getString("uid");
                        groupmembercount = json.getString("membercount");
                        grouptopiccount = json.getString("threadcount");
                        // False when there is no current user; otherwise true only when the
                        // group's uid string equals the user's uid converted to a string.
                        isGroupCreater = ChuYouApp.getMy() != null && group_details_uid.equals(ChuYouApp.getMy().getUid() + "");//true:创建者。false：普通成员
                        isGroupManager = json.getInt("is_admin");

                        guid = json.getString("uid");
                        //memberType 0 = 未加入，1已加入
                        initFatieDialog();

                        NetDataHelper.getBitmap(logourl, new GetBitmapListener() {

                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Both header pages are rebuilt on every info response from the
                                // fields set above; a non-null bitmap is kept and blurred by
                                // ViewUtils.blurBitmap with 25f for the background.
                                group_detail_vp.setAdapter(new HomePagerHorizontalListAdapter(getTopPager()));
                                if (bitmap != null) {
                                    groupPhoutBitmap = bitmap;
                                    Drawable drawable = new BitmapDrawable(ViewUtils.blurBitmap(mContext, bitmap, 25f));
                                    group_details_lay.setBackgroundDrawable(drawable);
                                } else {
                                    group_details_lay.setBackgroundResource(R.mipmap.group_default_bg);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Placed after the switch, so the progress dialog closes for every message code,
            // including ones with no case.
            dimissProgressDialog();
        }
    }

    /**
     * Receives the results of topic operations, deletions and replies alike: on 274 it shows the
     * server's msg text, closes the action sheet and reply dialog, and reloads page 1 of the
     * current mode; on 275 it toasts the string it carries.
     */
    public class ThemeOperateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject obj = (JSONObject) msg.obj;
                    String jj = null;
                    try {
                        // jj stays null when the object has no msg key.
                        jj = obj.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                    Toast.makeText(mContext, jj, Toast.LENGTH_SHORT).show();

                    // Emptying the active accumulator and refetching page 1 brings the list in
                    // line with the server after the change.
                    refreshFoot = false;
                    page = 1;
                    if (refreshType == 0) {
                        alllistData.clear();
                        loadGroupInvitationInfoData(groupId, page, count, "", "");
                    } else if (refreshType == 1) {
                        distlistData.clear();
                        loadGroupInvitationInfoData(groupId, page, count, "dist", "");
                    }
                    break;
                case 275:
                    Log.i(TAG, "error");
                    String back = (String) msg.obj;
                    Toast.makeText(mContext, back, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    /**
     * Receives the results of dissolve, quit and join. The creator's only membership action is
     * deleteGroup, so on 274 the creator gets result code 110 with the category name and the
     * screen closes. Anyone else reloads the group info, which refreshes memberType, the dialog
     * and the header.
     */
    public class GroupMemberHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject obj = (JSONObject) msg.obj;
                    String jj = null;
                    try {
                        jj = obj.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, jj, Toast.LENGTH_SHORT).show();
                    //解散小组
                    if (isGroupCreater) {
                        Intent intent = new Intent();
                        intent.putExtra("name", groupcategoryName);
                        setResult(110, intent);
                        finish();
                    }//加入或退出小组
                    else {
                        if (memberType.equals("0")) {
                            loadGroupInfoData(groupId);
                        } else if (memberType.equals("1")) {
                        }
                        //重新加载当前页面
                        loadGroupInfoData(groupId);
                    }

                    break;
                case 275:
                    String objectd = (String) msg.obj;
                    Toast.makeText(mContext, objectd + "", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Scroll view touch listener that calls loadMore when a drag reaches the bottom of the
     * content.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                //滑动的时候一直回调这个方法，只要松开的时候才会终止
                case MotionEvent.ACTION_MOVE:
                    //滚动视图的底部和当前滑动视图的底部在y轴方向的距离相等
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    System.out.println("scrollY ==" + scrollY + "height == " + height + "scrollViewMeasuredHeight==" + scrollViewMeasuredHeight + "isLoadData = " + isLoadData);

                    // The bottom is reached when the scroll offset plus the visible height equals
                    // the child's measured height; content 2000 px, view 800 px and scrollY 1200
                    // px add up to 2000 and fire loadMore. Returning false lets the ScrollView
                    // keep scrolling.
                    if (scrollY + height == scrollViewMeasuredHeight) {
                        System.out.println("滑动到底部");
                        loadMore();
                    }
            }
            return false;
        }
    }

    /**
     * 话题操作
     */
    private void themeOperat(String tid, int action, String type) {
        // action 1 applies and 2 removes the flag named by type (top, dist, collect or lock), as
        // the callers choose; the token string is cut out of the URL before logging, and the
        // response goes to ThemeOperateHandler.
        theme_operate_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=operatTopic" + Utils.getTokenString(this);
        theme_operate_url += "&tid=" + URLEncoder.encode(tid);
        theme_operate_url += "&action=" + action;
        theme_operate_url += "&type=" + URLEncoder.encode(type);
        Log.i(TAG, "话题题操作 url: " + theme_operate_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, theme_operate_url);
    }


    /**
     * 话题删除
     */
    private void themeDelete(String tid, String group_id) {
        // Sends the topic id and group id; the result goes to ThemeOperateHandler, which reloads
        // the current list.
        teheme_delete_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=deleteTopic" + Utils.getTokenString(this);
        teheme_delete_url += "&tid=" + URLEncoder.encode(tid);
        teheme_delete_url += "&group_id=" + URLEncoder.encode(group_id);
        Log.i(TAG, "话题删除 url: " + teheme_delete_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, teheme_delete_url);
    }

    /**
     * 话题回复
     */
    private void themeReply(String tid, String content) {
        // The reply text is URL-encoded into the query; callers only pass non-empty content.
        teheme_reply_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=commentTopic" + Utils.getTokenString(this);
        teheme_reply_url += "&tid=" + URLEncoder.encode(tid);
        teheme_reply_url += "&content=" + URLEncoder.encode(content);
        Log.i(TAG, "话题回复 url: " + teheme_reply_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, teheme_reply_url);
    }


    /**
     * 获取小组话题列表
     */
    private void loadGroupInvitationInfoData(String group_id, int page, int count, String dist, String keyword) {
        // dist is sent only when non-empty, so "" requests all topics; the keyword is always sent
        // under keysord and is empty from every caller here. The response goes to
        // GroupInvatationHandler through getJSON_1.
        group_invitation_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=getGroupTopList" + Utils.getTokenString(this);
        group_invitation_url += "&group_id=" + URLEncoder.encode(group_id);
        group_invitation_url += "&page=" + page;
        group_invitation_url += "&count=" + count;
        if (!"".equals(dist)) {
            group_invitation_url += "&dist=" + URLEncoder.encode(dist);
        }
        group_invitation_url += "&keysord=" + URLEncoder.encode(keyword);
        Log.i(TAG, "小组话题列表 url: " + group_invitation_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(mContext, mGroupInvatationHandler, group_invitation_url, false);
    }

    /**
     * 获取小组信息
     */
    private void loadGroupInfoData(String group_id) {
        // The response goes to GroupDetailsHandler, which refreshes the role fields, the
        // membership dialog and the header.
        group_details_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=getGroupInfo" + Utils.getTokenString(this);
        group_details_url += "&group_id=" + URLEncoder.encode(group_id);

        Log.i(TAG, "小组信息 url: " + group_details_url.replace(Utils.getTokenString(this), "") + "小组id" + group_id);
        NetDataHelper.getJSONObject_C1(mContext, mGroupDetailsHandler, group_details_url);
    }


    /**
     * 解散小组
     */
    private void deleteGroup(String group_id) {
        // Codes 1, 2 and 3 mark dissolve, quit and join; all three responses go to
        // GroupMemberHandler.
        GroupMemberOperationCode = 1;
        delete_group_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=deleteGroup" + Utils.getTokenString(this);
        delete_group_url += "&group_id=" + URLEncoder.encode(group_id);
        Log.i(TAG, "解散小组 url: " + delete_group_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, groupMemberHandler, delete_group_url);
    }

    /**
     * 退出小组
     */
    private void quitGroup(String group_id) {
        GroupMemberOperationCode = 2;
        // The quit URL is stored in join_group_url, the same field joinGroup writes.
        join_group_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=quitGroup" + Utils.getTokenString(this);
        join_group_url += "&group_id=" + URLEncoder.encode(group_id);
        Log.i(TAG, "退出小组 url: " + join_group_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, groupMemberHandler, join_group_url);
    }

    /**
     * 加入小组
     */
    private void joinGroup(String group_id, String reason) {
        GroupMemberOperationCode = 3;
        join_group_url = "https://www.groupsite.example/index.php?app=api&mod=Group&act=joinGroup" + Utils.getTokenString(this);
        join_group_url += "&group_id=" + URLEncoder.encode(group_id);
        // initFatieDialog sends a join only with a non-empty reason.
        join_group_url += "&reason=" + URLEncoder.encode(reason);
        Log.i(TAG, "加入小组 url: " + join_group_url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSONObject_C2(mContext, groupMemberHandler, join_group_url);
    }


    /**
     * 顶部分页的视图列表
     */
    private List<View> getTopPager() {
        // Two pages in order: index 0 is the group card and index 1 holds the intro and
        // announcement.
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            View view = getTopChildView(i);
            views.add(view);
        }
        return views;
    }

    private void getToken() {
        // Both reads default to null, so a missing key shows up as null in getTopChildView's login
        // check.
        oauth_token_secret = PreferenceUtil.getInstance(mContext)
                .getString("oauth_token_secret", null);
        oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", null);
    }


    /**
     * 生成顶部第i页的视图：0为小组信息，1为简介和公告
     */
    private View getTopChildView(int i) {
        System.out.println("group_details_uid==" + group_details_uid + isGroupCreater + "logourl=" + logourl);
        View view = null;
        // Reads fields set by GroupDetailsHandler, so it must run after an info response, as the
        // bitmap callback ensures.
        if (i == 0) {
            view = View.inflate(mContext, R.layout.group_details_top_f, null);
            CustomShapeImageView group_details_img = (CustomShapeImageView) view.findViewById(R.id.group_details_img);
            TextView group_details_name = (TextView) view.findViewById(R.id.group_details_name);
            TextView group_topic_topiccount = (TextView) view.findViewById(R.id.group_topic_topiccount);
            group_topic_memmbercount = (TextView) view.findViewById(R.id.group_topic_memmbercount);
            TextView group_details_join = (TextView) view.findViewById(R.id.group_details_join);
            TextView group_details_edit = (TextView) view.findViewById(R.id.group_details_edit);
            TextView group_details_dismiss = (TextView) view.findViewById(R.id.group_details_dismiss);
            LinearLayout isGroupCreaterll = (LinearLayout) view.findViewById(R.id.group_details_creater);

            group_details_name.setText(group_details_namestr + "");
            CustomShapeImageView customShapeImageView = (CustomShapeImageView) view.findViewById(R.id.group_details_img);
            ImageLoaderUtils.displayImage(customShapeImageView, logourl);
            group_topic_topiccount.setText(grouptopiccount);
            group_topic_memmbercount.setText(groupmembercount);
            // Refreshes the static tokens just before the check below, which counts the user as
            // logged in only when both are non-null and non-empty.
            getToken();
            //登陆用户才显示加入或编辑
            if (oauth_token_secret != null && oauth_token != null && !oauth_token_secret.equals("") && !oauth_token.equals("")) {
                //创建者：编辑、解散；普通成员：加入或退出
                if (isGroupCreater) {
                    isGroupCreaterll.setVisibility(View.VISIBLE);
                    group_details_join.setVisibility(View.GONE);
                } else {
                    isGroupCreaterll.setVisibility(View.GONE);
                    group_details_join.setVisibility(View.VISIBLE);
                    if (memberType.equals("0")) {//0 未加入
                        group_details_join.setText("加入小组");
                    } else {
                        group_details_join.setText("退出小组");
                    }
                }
            } else {
                isGroupCreaterll.setVisibility(View.GONE);
                group_details_join.setVisibility(View.GONE);
            }
            // When a logo bitmap was kept, Palette looks for a light vibrant swatch; if there is
            // none, the three buttons get the dark background image.
            if (groupPhoutBitmap != null) {
                Palette palette = Palette.generate(groupPhoutBitmap);
                if (palette.getLightVibrantSwatch() != null) {
                    System.out.println("getLightVibrantSwatch()有," + palette.getLightVibrantSwatch());
                } else {
                    System.out.println("getLightVibrantSwatch()没有");
                    group_details_join.setBackgroundResource(R.mipmap.group_topic_btn_bg_black);
                    group_details_edit.setBackgroundResource(R.mipmap.group_topic_btn_bg_black);
                    group_details_dismiss.setBackgroundResource(R.mipmap.group_topic_btn_bg_black);
                }

            }
            // Opens GroupDetailsActivity with the parsed fields, the role flags, the uid and the
            // logo bitmap.
            group_details_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupTopciListActivity.this, GroupDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("GroupId", groupId);
                    bundle.putString("GroupName", group_details_namestr);
                    bundle.putString("GroupLogoUrl", logourl);
                    bundle.putString("GroupTopicCount", grouptopiccount);
                    bundle.putString("GroupMemberCount", groupmembercount);
                    bundle.putString("GroupInstro", groupinstrostr);
                    bundle.putString("GroupAnnounce", groupannounce);
                    bundle.putBoolean("ISGROUPCREATER", isGroupCreater);
                    bundle.putInt("ISGROUPMANAGER", isGroupManager);
                    bundle.putParcelable("BITMAP", groupPhoutBitmap);
                    bundle.putString("GUID", guid);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
            // The join button shows the membership dialog, whose action was fixed by role when it
            // was built.
            group_details_join.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    fatieDialog.show();
                }
            });
            group_details_edit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    fatieDialog.show();
                }
            });
            group_details_edit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens GroupCreatActivity with GROUPAIMTYPE "1" and the current group values
                    // as extras.
                    Intent intent = new Intent(GroupTopciListActivity.this, GroupCreatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("GROUPAIMTYPE", "1");
                    bundle.putString("GROUPID", groupId);
                    bundle.putString("GROUPNAME", groupName);
                    bundle.putString("GROUPCATEGORY", groupcategory);
                    bundle.putInt("GROUPCATEGORYID", groupcategoryId);
                    bundle.putString("GROUPINSTRO", groupinstrostr);
                    bundle.putString("GROUPLOGOURL", logourl);
                    bundle.putString("GROUPANNOUNCE", groupannounce);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // For the creator, the membership dialog's action is to dissolve the group.
            group_details_dismiss.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    fatieDialog.show();
                }
            });
        } else if (i == 1) {
            // Page 1 shows the intro and announcement; appending "" turns a null field into the
            // text "null".
            view = View.inflate(mContext, R.layout.group_details_top_s, null);
            TextView group_details_instro = (TextView) view.findViewById(R.id.group_details_instro);
            TextView group_details_announce = (TextView) view.findViewById(R.id.group_details_announce);
            group_details_instro.setText(groupinstrostr + "");
            group_details_announce.setText(groupannounce + "");
        }
        return view;
    }
}
