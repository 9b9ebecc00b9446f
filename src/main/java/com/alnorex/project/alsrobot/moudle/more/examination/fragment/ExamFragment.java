/*
 * Shows a paged list of exam records of one kind in a swipe-menu RecyclerView; the kind is the
 * type passed to the constructor. The user can delete a record, retry its wrong answers (type 3
 * only), resume an unfinished exam or open a finished result. Each server request builds a URL
 * with the user token appended and hands it to NetDataHelper along with a Handler, and the reply
 * comes back as a Message whose what value picks the branch. List paging keeps page, count and
 * LoadType in fields: loadFirst or loadMore sets them before loadListCouponData, and
 * ListMallHandler reads LoadType again when the reply arrives to decide whether to replace or
 * append rows. DefineLoadMoreView is the footer that the list drives through load-more callbacks.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Exam;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.StartExaminationActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.TestResultActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.ExamRecyclerAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;
import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ExamFragment extends MyFragment_v4 {

    /**
     * The two load modes stored in LoadType. LoadType starts as an empty string, so no reply
     * branch that checks it matches until loadFirst or loadMore has set it.
     */
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";

    private String LoadType = "";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private ExamRecyclerAdapter adapter;
    private ArrayList<Exam> listDatas;
    private Handler listHandler;
    /**
     * Page size sent as the count parameter; set to 10 in onCreateView and also used as the
     * threshold for deciding whether more pages exist.
     */
    private int count;
    int exam_type;

    /**
     * Built lazily by showYesOrNoDialog and reused for every confirmation, with its message and
     * buttons overwritten on each call.
     */
    YesOrNoDialog.Builder yesOrNoDialog;

    /**
     * Builds each row's right-side menu. A delete button always sits at menu position 0, and only
     * when type is 3 a retry-wrong-answers button is added at position 1; menuItemClickListener
     * relies on this order.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The same dimension is used for both width and height, so each menu button is square.
            int width = getResources().getDimensionPixelSize(R.dimen.swip_item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getActivity().getResources().getColor(R.color.exam_delde_ba_color)) // 背景色
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(width);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。

            if (type == 3) {
                SwipeMenuItem close = new SwipeMenuItem(mContext).setBackgroundColor(getActivity().getResources().getColor(
                        R.color.exam_re)) // 背景色
                        .setText("错题重练") // 文字，还可以设置文字颜色，大小等。。
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(width);
                swipeRightMenu.addMenuItem(close); // 添加一个按钮到右侧菜单。
            }
        }
    };

    /**
     * Handles taps on the swipe menu buttons: position 0 on the right menu asks to delete the
     * record, and position 1 asks to retry its wrong answers. Each action runs only after the user
     * confirms in the dialog.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge SwipeMenuBridge) {
            // 先关闭菜单。
            SwipeMenuBridge.closeMenu();

            final int direction = SwipeMenuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = SwipeMenuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = SwipeMenuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position；
            // The exam is captured as final so the dialog callbacks, which run later, still act on
            // the row that was swiped.
            final Exam exam = (Exam) adapter.getItem(adapterPosition);
            if (menuPosition == 0) {
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    showYesOrNoDialog("你确定要删除该记录吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteExamRecord(exam.getExams_users_id());
                        }
                    }, null);
                    // Remembered here for dhandler, which removes this row only when the delete
                    // reply arrives; the dialog callback itself does not pass the position along.
                    removePosition = adapterPosition;
                }
            } else if (menuPosition == 1) {
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    showYesOrNoDialog("你确定要重练此考试错题吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startReExam(exam);
                        }
                    }, null);
                }
            }
        }

    };
    /**
     * -1 until a delete is requested; afterwards it holds the last row whose delete dialog was
     * opened.
     */
    private int removePosition = -1;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the delete reply: 274 removes the row recorded in removePosition from both the list
     * and the adapter, and 275 and 276 show the message text if there is any. Every case then
     * closes the progress dialog opened by deleteExamRecord.
     */
    private Handler dhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    listDatas.remove(removePosition);
                    adapter.notifyItemRemoved(removePosition);
                    break;
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    }
                    break;
            }
            dimissProgressDialog();
        }
    };

    /**
     * Receives the wrong-answer retry reply. On 274 the JSONObject is wrapped in MExamBean and the
     * exam screen is started with the bean, the list type and the bean's wrong_exams_users_id. The
     * mContext check skips navigation when the fragment has no context, and the progress dialog
     * from startReExam is closed in every case.
     */
    private Handler startReHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null) {
                        MExamBean bean = new MExamBean((JSONObject) msg.obj);
                        startActivity(new Intent(mContext, StartExaminationActivity.class).putExtra("data", bean).putExtra("type", type).putExtra("wrong_exams_user_id", bean.getWrong_exams_users_id()));
                    }
                    break;
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    }
                    break;
            }
            dimissProgressDialog();
        }
    };
    /**
     * Row tap: a type 1 record with progress under 100 is resumed by fetching its paper, so
     * progress 40 fetches and progress 100 does not. Otherwise, for any type but 3, a record with
     * status 1 opens its result screen, and all other rows ignore the tap.
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Exam exam = (Exam) adapter.getItem(position);
            if (exam.getProgress() < 100 && type == 1) {
                getPagerInfo(exam.getExams_paper_id() + "", exam.getExams_users_id());
            } else if (type != 3 && exam.getStatus() == 1) {
                getActivity().startActivity(new Intent(mContext, TestResultActivity.class).putExtra("Exam_User_Id", exam.getExams_users_id()).putExtra("Exams_Paper_Id", exam.getExams_paper_id() + "").putExtra("Exams_Type", type));
            }
        }
    };

    /**
     * Receives getPagerInfo's reply and opens the exam screen with the paper bean and the type.
     * Unlike the other two handlers it closes no progress dialog, since getPagerInfo opens none.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null) {
                        startActivity(new Intent(mContext, StartExaminationActivity.class).putExtra("data", new MExamBean((JSONObject) msg.obj)).putExtra("type", type));
                    }
                    break;
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Called by the list when it wants the next page; it forwards to loadMore.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    /**
     * page starts at 1 and rises by one per load-more; type selects the record kind and is also
     * sent as log_type. With the no-argument constructor type stays 0.
     */
    private int page = 1;
    private int type;

    public ExamFragment() {

    }

    @SuppressLint("ValidFragment")
    public ExamFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields the reply handler uses (listHandler, count, listDatas) are set before any
        // request, because loadFirst at the end of this method starts the first fetch.
        main = inflater.inflate(R.layout.fragment_exam_new, null);
        listHandler = new ListMallHandler();
        count = 10;
        listDatas = new ArrayList<Exam>();
        setSwipeRefreshLayout(main);

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) main.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeMenuRecyclerView.addItemDecoration(
                new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.e5)));
        mSwipeMenuRecyclerView.setSwipeItemClickListener(mItemClickListener);

        // 菜单创建器。在Item要创建菜单的时候调用。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // 加载更多的View
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getActivity());
        // Registering the same view as footer and as load-more view lets the list call its
        // onLoading, onLoadFinish, onLoadError and onWaitToLoadMore methods.
        mSwipeMenuRecyclerView.addFooterView(loadMoreView); // 添加为Footer。
        mSwipeMenuRecyclerView.setLoadMoreView(loadMoreView);// 设置加载更多的View。
        mSwipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener);// 加载更多的监听。

        mSwipeMenuRecyclerView.smoothOpenRightMenu(0);

        adapter = new ExamRecyclerAdapter(getActivity(), type);
        mSwipeMenuRecyclerView.setAdapter(adapter);

        // loadFirst resets page to 1 and marks the load as LOAD_NEW before requesting.
        loadFirst();
        return main;
    }

    /**
     * A null listener on either button is replaced by one that only dismisses the dialog, so
     * callers can pass null for a plain cancel, as both menu actions do for the negative button.
     */
    private void showYesOrNoDialog(String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (null == yesOrNoDialog) {
            yesOrNoDialog = new YesOrNoDialog.Builder(mContext);
        }
        yesOrNoDialog.setMessage(msg);
        yesOrNoDialog.setPositiveButton("确定", null == positiveListener ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : positiveListener);
        yesOrNoDialog.setNegativeButton("取消", null == negativeListener ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : negativeListener);
        yesOrNoDialog.create().show();
    }

    // 去掉url中的令牌，用于日志输出
    private static String hideToken(String url, String token) {
        // Returns the URL unchanged when the token is null or empty; otherwise it removes every
        // occurrence of the token. For example, a URL ending in deleteExamsLogABC&exams_users_id=5
        // with token ABC is logged as deleteExamsLog&exams_users_id=5.
        return token == null || token.isEmpty() ? url : url.replace(token, "");
    }

    /*
    删除考试记录
    * */
    public void deleteExamRecord(String exam_User_Id) {
        // The progress dialog opened here is closed by dhandler whatever reply comes back. The
        // token string is appended directly after the act value, and the log line passes through
        // hideToken so the token is not printed.
        showProgressDialog("删除记录中...", false);
        String token = Utils.getTokenString(getActivity());
        String url = "https://www.edu.example/index.php?app=api&mod=Exams&act=deleteExamsLog" + token;
        url += "&exams_users_id=" + exam_User_Id;
        Log.i("info", "获取考试结果 : " + hideToken(url, token));
        NetDataHelper.getJSONObject_C1(mContext, dhandler, url);
    }

    /*
        开始重新练习错题
        * */
    public void startReExam(Exam item) {
        // Sends both the record id and the paper id taken from the record's paper info;
        // startReHandler receives the reply and closes the progress dialog.
        showProgressDialog("试题准备中...", false);
        String token = Utils.getTokenString(getActivity());
        String url = "https://www.edu.example/index.php?app=api&mod=Exams&act=wrongExams" + token;
        url += "&exams_users_id=" + item.getExams_users_id();
        url += "&paper_id=" + item.getPaper_info().getExams_paper_id();
        Log.i("info", "获取试题 : " + hideToken(url, token));
        NetDataHelper.getJSONObject_C1(mContext, startReHandler, url);
    }

    /*
    获取试卷
    * */
    public void getPagerInfo(String paper_id, String exams_users_id) {
        // exams_type is fixed at 1, which matches the case in mItemClickListener that calls this
        // method: an unfinished type 1 record. The reply goes to handler.
        String token = Utils.getTokenString(mContext);
        String url = "https://www.edu.example/index.php?app=api&mod=Exams&act=getPaperInfo" + token;
        url += "&paper_id=" + paper_id;
        url += "&exams_type=1";
        url += "&exams_users_id=" + exams_users_id;
        Log.i("info", "获取试卷 : " + hideToken(url, token));
        NetDataHelper.getJSONObject_C1(getActivity(), handler, url);
    }

    @Override
    protected void refresh() {
        // Runs the base refresh and then reloads from page 1 in LOAD_NEW mode, so the reply
        // replaces the whole list.
        super.refresh();
        loadFirst();
    }

    private void loadMore() {
        // page is raised before the request, so after page 1 the next call asks for page 2.
        page++;
        LoadType = LOAD_MORE;
        loadListCouponData();
    }

    private void loadFirst() {
        page = 1;
        LoadType = LOAD_NEW;
        loadListCouponData();
    }

    private void loadListCouponData() {
        // Both load modes go through here. A request carries log_type, page and count, for example
        // &log_type=2&page=3&count=10, and its reply goes to listHandler.
        String token = Utils.getTokenString(mContext);
        String url = "https://www.edu.example/index.php?app=api&mod=Exams&act=examsLog" + token;
        url += "&log_type=" + type;
        url += "&page=" + page;
        url += "&count=" + count;
        System.out.println("获取 记录  url: " + hideToken(url, token));
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }

    private void updateMallGoodsList(JSONArray listArray) {
        // All rows are parsed into a new list first, so if any element throws, listDatas is left
        // untouched and only the footer shows the failure.
        try {
            ArrayList<Exam> lists = new ArrayList<Exam>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject jo = listArray.getJSONObject(i);
                Exam list = new Exam(jo);
                lists.add(list);
            }
            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多");
                listDatas.addAll(lists);
                // After addAll the new rows start at the old size: with 10 rows shown and 10
                // received, size becomes 20 and positions 10 to 19 are reported as inserted.
                adapter.notifyItemRangeInserted(listDatas.size() - lists.size(), lists.size());
                // dataEmpty is true for an empty page and hasMore is true for a full one. With
                // count 10, a reply of 10 rows keeps load-more active, 7 rows ends it with the
                // no-more text, and 0 rows shows the no-data text.
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count);
            } else if (LoadType.equals(LOAD_NEW)) {
                System.out.println("刷新数据" + listDatas.size() + lists.size());
                listDatas.clear();
                // The received list replaces listDatas rather than being copied into it, and the
                // adapter is handed the new list.
                listDatas = lists;
                adapter.notifyDataSetChanged(listDatas);
                setRefresh(false);
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finishLoadOnParseError();
        } catch (DataInvalidException e) {
            e.printStackTrace();
            finishLoadOnParseError();
        }

    }

    private void finishLoadOnParseError() {
        // Stops the refresh indicator and puts the load-failed text in the footer; called when a
        // row cannot be parsed.
        setRefresh(false);
        mSwipeMenuRecyclerView.loadMoreError(0, "数据加载失败");
    }

    /**
     * Receives every list reply. On 274 the reply carries a JSONArray, which updateMallGoodsList
     * replaces or appends according to LoadType.
     */
    public class ListMallHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:// 操作成功
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONArray listArray = (JSONArray) msg.obj;
                    updateMallGoodsList(listArray);
                    break;
                // 276 is treated as an empty result: a fresh load clears the list. In both modes
                // the footer then shows the no-more text, because loadMoreFinish gets dataEmpty
                // false and hasMore false.
                case 276:
                    if (LoadType.equals(LOAD_NEW)) {
                        listDatas.clear();
                        adapter.notifyDataSetChanged(listDatas);
                        setRefresh(false);
                    }
                    mSwipeMenuRecyclerView.loadMoreFinish(false, false);
                    System.out.println("返回结果 EMPTY");
                    break;
                // 275 is the error branch. A load-more failure shows a fixed no-more text and a
                // first-load failure shows the server's text; with no message text at all, the
                // footer asks the user to check the network.
                case 275:
                    System.out.println("返回结果 ERROR");
                    setRefresh(false);
                    if (null != msg.obj) {
                        if (LoadType.equals(LOAD_MORE)) {
                            mSwipeMenuRecyclerView.loadMoreError(0, "没有更多数据了！");
                        } else if (LoadType.equals(LOAD_NEW)) {
                            mSwipeMenuRecyclerView.loadMoreError(0, msg.obj.toString());
                        }
                    } else {
                        mSwipeMenuRecyclerView.loadMoreError(0, "请检测网络！");
                    }
                    break;
            }
        }

    }

    /**
     * Footer shown under the list. It stays GONE until the list calls one of its LoadMoreView
     * callbacks, and tapping it requests the next page only after onWaitToLoadMore has supplied
     * the listener.
     */
    static final class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
        private LoadingView mLoadingView;
        private TextView mTvMessage;
        private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

        public DefineLoadMoreView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            setVisibility(GONE);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // 60dp converted to pixels with rounding: at density 2.0 this gives 120.5, truncated
            // to 120, and at density 1.5 it gives 90.
            int minHeight = (int) (60 * displayMetrics.density + 0.5);
            setMinimumHeight(minHeight);

            inflate(context, R.layout.layout_fotter_loadmore, this);
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
            mTvMessage = (TextView) findViewById(R.id.tv_message);

            int color1 = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int color2 = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int color3 = ContextCompat.getColor(getContext(), R.color.colorAccent);
            mLoadingView.setCircleColors(color1, color2, color3);

            setOnClickListener(this);
        }

        @Override
        public void onLoading() {
            System.out.println("onLoading()");
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText("正在努力加载，请稍后");
        }

        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            System.out.println("onLoadFinish()");
            // While more pages are pending the footer is INVISIBLE, so it keeps its space;
            // otherwise it stays visible with a no-data or no-more message chosen by dataEmpty.
            if (!hasMore) { // 没有更多数据。
                setVisibility(VISIBLE);
                if (dataEmpty) { // 一个数据都没有。
                    mLoadingView.setVisibility(GONE);
                    mTvMessage.setVisibility(VISIBLE);
                    mTvMessage.setText("暂时没有数据");
                } else {
                    mLoadingView.setVisibility(GONE);
                    mTvMessage.setVisibility(VISIBLE);
                    mTvMessage.setText("没有更多数据啦");
                }
            } else {
                setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
            System.out.println("onWaitToLoadMore()");
            // The listener is stored so onClick can trigger the load; this is the only place it is
            // set.
            mLoadMoreListener = loadMoreListener;
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText("点我加载更多");
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            System.out.println("onLoadError()");
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText(errorMessage);
        }

        @Override
        public void onClick(View v) {
            // Does nothing until onWaitToLoadMore has stored a listener.
            if (null != mLoadMoreListener) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

}
