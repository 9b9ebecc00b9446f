/*
 * Shows the user's collected exam questions in a paged list with a swipe action that removes a
 * question from the collection after confirmation. onCreateView calls loadFirst, which requests
 * page 1, and then builds the recycler, footer and adapter; the load-more listener calls loadMore,
 * which requests the next page. Both requests share page, count and LoadType, and their replies go
 * to ListMallHandler, which either replaces listDatas or appends to it according to LoadType.
 * Confirming the dialog calls deleteExamRecord, and its reply goes to the handler field, which
 * drops the row stored in removePosition.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import com.alnorex.project.alsrobot.bean.CollectExam;
import com.alnorex.project.alsrobot.bean.Exam;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.CollectExamRecyclerAdapter;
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

@SuppressLint("ValidFragment")
public class CollectExamFragment extends MyFragment_v4 {

    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private CollectExamRecyclerAdapter adapter;

    /**
     * Records which request is in flight, LOAD_NEW or LOAD_MORE; ListMallHandler reads it when a
     * reply arrives to decide whether to replace or append rows, and on failure whether to roll
     * back page or stop the refresh.
     */
    private String LoadType = "";
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    /**
     * Page size sent as the count parameter, set to 10 in onCreateView; a reply with at least this
     * many items is taken to mean that more pages may follow.
     */
    private int count;
    private ArrayList<CollectExam> listDatas;
    /**
     * Only the handler currently stored here may apply list replies, because ListMallHandler
     * ignores messages once it is no longer this instance.
     */
    private Handler listHandler;

    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener =
            new SwipeMenuRecyclerView.LoadMoreListener() {
                @Override public void onLoadMore() {
                        loadMore();
                }
            };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The same pixel size is used for both the width and the height of the menu item, so
            // the button is square.
            int width = getResources().getDimensionPixelSize(R.dimen.swip_collect_item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).
                    setBackgroundColor(getActivity().getResources().getColor(R.color.exam_delde_ba_color)).
                    setText("取消收藏")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(width);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();

            // The row is cast to CollectExam because its source_id is the key that the uncollect
            // request sends.
            CollectExam list = (CollectExam) adapter.getItem(adapterPosition);
            // -1: menu on the right side
            if (direction == -1) {
                showYesOrNoDialog(list.getSource_id(),"你确定要取消收藏该题目吗？",null,null);
                // The position is stored before the user answers, since showing the dialog does
                // not wait for a choice; the handler later removes the row at this index once the
                // request replies.
                removePosition = adapterPosition;
            }
        }
    };


    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Exam exam = (Exam) adapter.getItem(position);
        }
    };

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadFirst is called before the recycler and adapter are built; its reply path relies on
        // adapter and mSwipeMenuRecyclerView being set by the time a reply is handled.
        main = inflater.inflate(R.layout.fragment_exam_new, null);
        listHandler = new ListMallHandler();
        count =10;
        listDatas = new ArrayList<CollectExam>();

        loadFirst();


        //刷新
        setSwipeRefreshLayout(main);

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) main.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 添加分割线。
        mSwipeMenuRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.e5)));
        // 添加菜单。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // 自定义加载更多。
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getActivity());
        // The same footer object is both added to the list and registered as the LoadMoreView, so
        // the library's load state changes are drawn in the footer row.
        mSwipeMenuRecyclerView.addFooterView(loadMoreView); // 添加为Footer。
        mSwipeMenuRecyclerView.setLoadMoreView(loadMoreView); // 设置LoadMoreView更新监听。
        mSwipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener); // 加载更多的监听。

        mSwipeMenuRecyclerView.smoothOpenRightMenu(0);

        adapter = new CollectExamRecyclerAdapter(getActivity());

        mSwipeMenuRecyclerView.setAdapter(adapter);

        return main;
    }

    @Override
    protected void refresh() {
        super.refresh();

        // Restarting from page 1 also replaces listHandler, so a reply still pending from an
        // earlier request is ignored.
        loadFirst();

    }

    YesOrNoDialog.Builder yesOrNoDialog;
    /**
     * The builder is created once and reused, and its message and buttons are reset on each call;
     * a null listener is replaced by a default, where the positive default dismisses the dialog
     * and uncollects source_id, and the negative default only dismisses it.
     */
    private void showYesOrNoDialog(final String source_id, String message, DialogInterface.OnClickListener onclickPositiveListener, DialogInterface.OnClickListener onclickNegativeListener) {
        if (yesOrNoDialog == null)
            yesOrNoDialog = new YesOrNoDialog.Builder(mContext);
        yesOrNoDialog.setMessage(message);
        yesOrNoDialog.setPositiveButton("确定", onclickPositiveListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteExamRecord(source_id);
            }
        } : onclickPositiveListener);
        yesOrNoDialog.setNegativeButton("取消", onclickNegativeListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : onclickNegativeListener);
        yesOrNoDialog.create().show();
    }


    /**
     * 取消收藏试题记录
     * @param source_id
     */
    public void deleteExamRecord(String source_id) {
        showProgressDialog("取消收藏中", false);
        // The uncollect request appends the token string, then source_id and action=0, to the
        // collect endpoint; the reply is delivered to the handler field below.
        String url = "http://api.example/index.php?app=api&mod=Exams&act=collect"+ Utils.getTokenString(getActivity());
        url+="&source_id="+ source_id;
        url+="&action="+ "0";
        Log.i("info", "取消收藏题目 : source_id=" + source_id);
        NetDataHelper.getJSONObject_C1(mContext, handler, url);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For this code the row at removePosition is removed from listDatas and the
                // adapter is told about that single removal, so the other rows animate into place.
                case 274:
                    listDatas.remove(removePosition);
                    adapter.notifyItemRemoved(removePosition);
                    break;

                // The other two codes only show the text in msg.obj as a toast, and only when it
                // is not null.
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;

                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
            // The progress dialog opened by deleteExamRecord is dismissed whatever the message
            // code is, including codes that no case matches.
            dimissProgressDialog();
        }
    };
    private int page=1;
    private int removePosition=-1;

    /**
     * 加载更多。
     */
    private void loadMore() {
        // The page is advanced before the request; if the request fails, ListMallHandler steps it
        // back, so the next attempt asks for the same page again.
        page++;
        LoadType =  LOAD_MORE;
        loadListCouponData();
    }


    /**
     * 第一次加载
     */
    private void loadFirst() {
        page =1;
        LoadType =  LOAD_NEW;
        // A new handler instance makes every reply addressed to the previous one fail the identity
        // check in ListMallHandler.
        listHandler = new ListMallHandler();
        loadListCouponData();
    }


    /**
     * 获取数据
     */
    private void loadListCouponData() {
        String url = "http://api.example/index.php?app=api&mod=Exams&act=getCollectList" + Utils.getTokenString(mContext);
        url += "&page=" + page;
        url += "&count=" + count;
        System.out.println("获取收藏试题列表  page: " + page + " count: " + count);
        if (url != null) {
            NetDataHelper.getJSON_1(mContext, listHandler, url, false);
        }
    }

    /**
     * 获取数据 回调handle
     */
    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale replies are dropped here: after a refresh, a reply to an earlier load-more
            // would otherwise append rows to the list that was just reloaded.
            if (this != listHandler) {
                return;
            }
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS"+msg.obj.toString());
                    // In this branch msg.obj is expected to be the JSONArray of collected items,
                    // and it is cast and parsed without a null check.
                    JSONArray array = (JSONArray) msg.obj;
                    updateMallGoodsList(array);
                    break;

                case 275:
                    if (LoadType.equals(LOAD_MORE)) {
                        // For example, a load-more that moved page from 2 to 3 and then failed
                        // sets page back to 2, so the next loadMore asks for page 3 again.
                        page--;
                    } else {
                        setRefresh(false);
                    }
                    mSwipeMenuRecyclerView.loadMoreFinish(false, false);
                    // When no text is supplied, the footer shows a message asking the user to
                    // check the network.
                    mSwipeMenuRecyclerView.loadMoreError(0, msg.obj == null ? "请检测网络！" : msg.obj.toString());
                    System.out.println("返回结果 ERROR");
                    break;

                case 276:
                    // For a reload, an empty reply clears the rows that are shown, while for a
                    // load-more the existing rows are kept and only the footer is finished.
                    if (LoadType.equals(LOAD_NEW)) {
                        listDatas.clear();
                        adapter.notifyDataSetChanged(listDatas);
                        setRefresh(false);
                    }
                    mSwipeMenuRecyclerView.loadMoreFinish(false, false);
                    System.out.println("返回结果 EMPTY");
                    break;

            }
        }
    }


    /**
     * 根据网络返回的数据更新收藏试题列表
     *
     * @param listArray 列表数据
     */
    private void updateMallGoodsList(JSONArray listArray) {
        try {
            //获取数据
            ArrayList<CollectExam> lists = new ArrayList<CollectExam>();

            // Every element is parsed into a new list before listDatas is touched, so a
            // JSONException or DataInvalidException thrown on any element leaves the visible rows
            // unchanged.
            for (int i = 0; i < listArray.length(); i++) {
                CollectExam list = new CollectExam(listArray.getJSONObject(i));
                lists.add(list);
            }
            System.out.println("listDatas.size() = " + listDatas.size());
            //判断是加载更多还是第一次加载
            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多");
                listDatas.addAll(lists);
                // Only the new block is announced; for example, with 10 rows already present and
                // 10 new ones, the range starts at index 20 - 10 = 10 and has a length of 10.
                adapter.notifyItemRangeInserted(listDatas.size() - lists.size(), lists.size());
                // The first flag is true when the page is empty, and the second, hasMore, is true
                // when the page is full; with a count of 10, a reply of 7 items makes the footer
                // say that there is no more data.
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0,
                        listArray.length() >= count);
            } else if (LoadType.equals(LOAD_NEW)) {
                listDatas.clear();
                System.out.println("重新加载数据" + listDatas.size()+ lists.size());
                // listDatas is replaced by the freshly parsed list instead of being refilled, and
                // that new list is handed to the adapter, so both work on the same rows
                // afterwards.
                listDatas = lists;
                adapter.notifyDataSetChanged(listDatas);
                setRefresh(false);
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0,
                        listArray.length() >= count);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }


    /**
     * 自定义的LoadMoreView。
     */
    static final class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

        private LoadingView mLoadingView;
        private TextView mTvMessage;

        private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

        /**
         * The footer view starts out hidden, is at least 60dp tall, and switches between a loading
         * spinner and a text message as the load state changes; tapping it triggers a load only
         * after onWaitToLoadMore has stored a listener.
         */
        public DefineLoadMoreView(Context context) {
            super(context);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Converts 60dp to pixels, rounding to the nearest pixel; at a density of 1.5 this
            // gives (int) 90.5 = 90, and at 2.0 it gives 120.
            int px = (int) (60 * dm.density + 0.5);
            setMinimumHeight(px);

            inflate(context, R.layout.layout_fotter_loadmore, this);
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
            mTvMessage = (TextView) findViewById(R.id.tv_message);

            int colorPrimary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int colorPrimaryDark = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int colorAccent = ContextCompat.getColor(getContext(), R.color.colorAccent);
            mLoadingView.setCircleColors(colorPrimary, colorPrimaryDark, colorAccent);

            setOnClickListener(this);
        }

        @Override
        public void onLoading() {
            setVisibility(VISIBLE);

            mLoadingView.setVisibility(VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText("正在努力加载，请稍后");
        }

        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            // When no more data will come, the footer stays visible as an end marker, with one
            // message for an empty first result and another for the end of the list.
            if (!hasMore) {
                setVisibility(VISIBLE);
                if (dataEmpty) {
                    mLoadingView.setVisibility(View.GONE);
                    mTvMessage.setVisibility(View.VISIBLE);
                    mTvMessage.setText("暂时没有数据");
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    mTvMessage.setVisibility(View.VISIBLE);
                    mTvMessage.setText("没有更多数据啦");
                }
            } else {
                // INVISIBLE is used here instead of GONE, so the footer keeps its height while
                // further pages may still load.
                setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
            // The listener is kept so that a later tap on the footer can start the load; this is
            // the only path that sets it.
            mLoadMoreListener = loadMoreListener;

            setVisibility(VISIBLE);

            mLoadingView.setVisibility(View.GONE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText("点我加载更多");
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            setVisibility(VISIBLE);

            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(errorMessage);
        }

        @Override
        public void onClick(View v) {
            // A click before any onWaitToLoadMore call does nothing, because the listener is still
            // null.
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

}
