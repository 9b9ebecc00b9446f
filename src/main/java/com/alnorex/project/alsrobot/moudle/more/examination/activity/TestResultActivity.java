/*
 * Shows the outcome of one finished exam attempt: a header with the user's rank, photo, name, time
 * and score, above a pageable ranking list. initData reads the attempt id, paper id and exam type
 * from the Intent and calls loadFirst. Each page request returns through ListMallHandler, which
 * updates the list and also rewrites the header from the response's now object. The all_explain,
 * wrong_explain and test_again buttons go through getPagerInfo, whose reply opens
 * StartExaminationActivity via handler or handler2. page and LoadType are shared between the
 * request methods and the handler, and they decide whether a reply replaces or extends the list.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ExamRankUser;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.ExamUserRankRecyclerAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试结果
 *
 * */

public class TestResultActivity  extends MBaseFragmentActivity implements SwipeItemClickListener,View.OnClickListener {
    /**
     * Markers stored in LoadType before each list request, so updateMallGoodsList knows whether
     * the reply extends the list or replaces it.
     */
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";

    private ExamUserRankRecyclerAdapter adapter;
    private ArrayList<ExamRankUser> listDatas;
    private Handler listHandler;
    /**
     * Page size sent with every rank request, set to 20 in initView; a reply with at least this
     * many rows is taken to mean more pages may follow.
     */
    private int count;

    /**
     * Starts empty, which matches neither marker, so a list reply handled before loadFirst or
     * loadMore has run would be parsed and then dropped.
     */
    private String LoadType = "";
    /**
     * These come from the Intent in initData, and the URLs built here embed them, so they must be
     * read before the first load.
     */
    private String exam_User_Id;
    private String exams_Paper_Id;
    private int exam_type;


    private TextView all_explain,wrong_explain;
    private TextView test_score_s,test_time,test_rank,test_username,test_score,test_instro;
    private Button test_again;
    private ImageView test_userphoto;

    private SwipeRefreshLayout mRefreshLayout;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    // 刷新监听。
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //进行刷新加载
            loadFirst();
        }
    };
    // 加载更多监听。
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            //进行加载更多
            loadMore();
        }
    };


    /**
     * Receives the replies for getPagerInfo types 1 and 2 and opens StartExaminationActivity with
     * isTest false; 275 and 276 only show the attached text if there is one. The progress dialog
     * from getPagerInfo is dismissed after every message, whatever its code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, StartExaminationActivity.class);
                        // The reply object is cast to JSONObject and wrapped in MExamBean, and the
                        // exam type read in initData is passed along unchanged.
                        intent.putExtra("data", new MExamBean((JSONObject) msg.obj));
                        intent.putExtra("type", exam_type);
                        intent.putExtra("isTest", false);
                        startActivity(intent);
                    }
                    break;
                case 275:
                    if(msg.obj!=null){
                        ToastUtils.show(mContext,msg.obj.toString());
                    }
                    break;
                case 276:

                    if(msg.obj!=null){
                        ToastUtils.show(mContext,msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
            dimissProgressDialog();

        }
    };



    /**
     * Same as handler except that isTest is true; getPagerInfo routes only type 3 (test_again)
     * here, so only that button opens the next screen with isTest true.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, StartExaminationActivity.class);
                        intent.putExtra("data", new MExamBean((JSONObject) msg.obj));
                        intent.putExtra("type", exam_type);
                        intent.putExtra("isTest", true);
                        startActivity(intent);
                    }
                    break;
                case 275:
                    if(msg.obj!=null){
                        ToastUtils.show(mContext,msg.obj.toString());
                    }
                    break;
                case 276:

                    if(msg.obj!=null){
                        ToastUtils.show(mContext,msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
            dimissProgressDialog();

        }
    };


    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());
        listDatas=new ArrayList<>();
        listHandler=new ListMallHandler();
        count = 20;

        all_explain=(TextView) findViewById(R.id.all_explain);
        wrong_explain=(TextView) findViewById(R.id.wrong_explain);

        /**
         * 1、获取SwipeRefreshLayout。
         */
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        /**
         * 3、设置刷新监听，在监听里面请求网络数据，然后setRefresh(false)，更新recyclerView。
         */
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        /**
         * 5、获取SwipeRecyclerView。
         */
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        /**
         * 6、给SwipeRecyclerView添加ItemClick监听。
         */
        mSwipeMenuRecyclerView.setSwipeItemClickListener(this);
        /**
         * 7、给SwipeRecyclerView设置布局管理，和普通的RecyclerView一样。
         */
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeMenuRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.e5)));
        // Scrolling to the end calls loadMore through mLoadMoreListener, and pull-to-refresh calls
        // loadFirst; both send their reply to ListMallHandler.
        mSwipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener);

        /**
         * 10、可设置一个HeaderView。
         */
        View headerView = getLayoutInflater().inflate(R.layout.activity_test_result_header, mSwipeMenuRecyclerView, false);

        // These lookups go through headerView rather than the activity because the header is
        // inflated detached and only joins the recycler view below.
        test_score_s=(TextView) headerView.findViewById(R.id.test_score_s);
        test_time= (TextView) headerView.findViewById(R.id.test_time);
        test_rank= (TextView) headerView.findViewById(R.id.test_rank);
        test_username= (TextView) headerView.findViewById(R.id.test_username);
        test_userphoto = (ImageView)headerView.findViewById(R.id.test_userphoto);
        test_score= (TextView) headerView.findViewById(R.id.test_score);
        test_instro= (TextView) headerView.findViewById(R.id.test_instro);
        test_again= (Button) headerView.findViewById(R.id.test_again);

        mSwipeMenuRecyclerView.addHeaderView(headerView);

        adapter = new ExamUserRankRecyclerAdapter(this);
        mSwipeMenuRecyclerView.setAdapter(adapter);

    }

    @Override
    protected String getActivityName() {
        return "考试结果";
    }

    @Override
    protected void initListener() {
        // test_again lives in the header built in initView, so this relies on initView having run
        // first; otherwise the call throws NullPointerException.
        all_explain.setOnClickListener(this);
        wrong_explain.setOnClickListener(this);
        test_again.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read before loadFirst because the rank URL embeds exam_User_Id; a missing Exams_Type
        // defaults to 0.
        exam_User_Id=getIntent().getStringExtra("Exam_User_Id");
        exams_Paper_Id=getIntent().getStringExtra("Exams_Paper_Id");
        exam_type=getIntent().getIntExtra("Exams_Type",0);

        loadFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_result_main;
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onClick(View view) {
        // all_explain sends 1, wrong_explain 2 and test_again 3; these are the only types
        // getPagerInfo is called with.
        switch (view.getId()) {
            case R.id.all_explain:
                getPagerInfo(1);
                break;
            case R.id.wrong_explain:
                getPagerInfo(2);
                break;
            case R.id.test_again:
                getPagerInfo(3);
                break;
            default:
                break;
        }
    }
    //获取试题详情
    public void getPagerInfo(int type) {
        // The dialog stays up until handler or handler2 dismisses it when the reply arrives.
        showProgressDialog("获取试题中", false);
        String url="";
        // Types 1 and 2 identify the attempt by exams_users_id, while type 3 sends exams_type
        // instead; any other type leaves the URL holding only the paper_id parameter added below.
        if(type==1) {
            url = "https://www.school.example/index.php?app=api&mod=Exams&act=getExamsResult" + Utils.getTokenString(this);
            url += "&exams_users_id=" + exam_User_Id;
        }else  if(type==2) {
            url = "https://www.school.example/index.php?app=api&mod=Exams&act=showWrongList" + Utils.getTokenString(this);
            url += "&exams_users_id=" + exam_User_Id;
        }else  if(type==3) {
            url = "https://www.school.example/index.php?app=api&mod=Exams&act=getPaperInfo" + Utils.getTokenString(this);
            url += "&exams_type=" + exam_type;
        }
        url += "&paper_id=" + exams_Paper_Id;

        Log.i("info", "获取考试结果 : type=" + type + " paper_id=" + exams_Paper_Id);
            if(type==3) {
                NetDataHelper.getJSONObject_C1(this, handler2, url);
            }else{
                NetDataHelper.getJSONObject_C1(this, handler, url);
            }
    }

    /**
     * Current rank page, starting at 1; loadFirst resets it and loadMore raises it before sending,
     * so the URL always carries the page being asked for.
     */
    private int page=1;
    private void loadMore() {
        page++;
        LoadType=LOAD_MORE;
        loadListCouponData();

    }
    private void loadFirst() {
        page=1;
        LoadType=LOAD_NEW;
        loadListCouponData();

    }
    /**
     * Builds the rank request from the attempt id, page and count and sends it through
     * listHandler; the reply path then reads LoadType, which each caller sets just before calling
     * this.
     */
    private void loadListCouponData() {
        String url = "https://www.school.example/index.php?app=api&mod=Exams&act=getExamsRank" + Utils.getTokenString(mContext);
        url += "&exams_users_id=" + exam_User_Id;
        url += "&page=" + page;
        url += "&count=" + count;

        System.out.println("获取 记录  page: " + page);


        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }


    /**
     * Every element is parsed into an ExamRankUser first, so a bad element throws before listDatas
     * or the adapter is touched and the whole page is dropped.
     */
    private void updateMallGoodsList(JSONArray listArray){
        try {
            // Never set to true here, so hasMore below is true only when the page came back full.
            boolean hasmore = false;
            ArrayList<ExamRankUser> lists = new ArrayList<ExamRankUser>();
            for (int i = 0; i < listArray.length(); i++) {
                ExamRankUser list = new ExamRankUser(listArray.getJSONObject(i));
                lists.add(list);
            }
            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多");

                listDatas.addAll(lists);
                // The inserted range starts where the old list ended: with 20 rows held and 20
                // new, listDatas holds 40 and rows 20 to 39 are announced.
                adapter.notifyItemRangeInserted(listDatas.size() - lists.size(),lists.size());

                // A page of 0 rows reports empty with no more; 7 rows reports not empty with no
                // more; 20 rows, equal to count, reports that more may follow.
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count ? true : hasmore);

            } else if (LoadType.equals(LOAD_NEW)) {
                System.out.println("刷新数据" +listDatas.size()+ lists.size());

                // The old list is cleared, and the field then points at the newly parsed list,
                // which is passed to the adapter's notifyDataSetChanged(list) overload.
                listDatas.clear();
                listDatas = lists;
                adapter.notifyDataSetChanged(listDatas);
                mRefreshLayout.setRefreshing(false);
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count ? true :hasmore);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every rank-list reply. 274 carries a JSONObject with a list array and a now object;
     * 275 is shown as a load error with the attached text or a default hint; 276 ends paging with
     * no further pages. Both 275 and 276 also stop the refresh spinner.
     */
    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                        JSONObject object = (JSONObject) msg.obj;
                       JSONArray listArray = object.getJSONArray("list");
                        // The list is updated before now is read, so a reply without now still
                        // updates the list but leaves the header as it was; the header is
                        // rewritten on every page, load-more pages included.
                        updateMallGoodsList(listArray);
                        ExamRankUser now = new ExamRankUser(object.getJSONObject("now"));
                        test_rank.setText(now.getRank_nomber());
                        Glide.with(mContext).load(now.getUserface()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.mipmap.techer).error(R.mipmap.techer).into(test_userphoto);
                        test_username.setText(now.getUsername());

                        String time = "";
                        // Splits anser_time by 3600 and 60: 3725 gives h 1, m 2, s 5 and the text
                        // 1:2′5″; 125 gives 2′5″; 45 gives 45″. Minutes and seconds are not
                        // zero-padded.
                        int anser_time=now.getAnser_time();
                        if(anser_time>=60*60){
                            int h=anser_time/(60*60);
                            int m=(anser_time%(60*60))/60;
                            int s=(anser_time%(60*60))%60;
                            time=h+":"+m+"′"+s+"″";
                        }else if(anser_time<60*60&&anser_time>=60){
                            int m=anser_time/60;
                            int s=anser_time%60;
                            time=m+"′"+s+"″";
                        }else if(anser_time<60){
                            time=anser_time+"″";
                        }
                        test_time.setText(time+"");
                        test_score_s.setText(now.getScore());
                        test_score.setText(now.getScore());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                    break;

                case 275:
                    System.out.println("返回结果 ERROR");
                    // The spinner is stopped first so a failed refresh does not leave it running,
                    // then the footer shows the attached message or a network hint when there is
                    // none.
                    mRefreshLayout.setRefreshing(false);
                    if(msg.obj!=null){

                        mSwipeMenuRecyclerView.loadMoreError(0, msg.obj.toString());
                    }else {
                        mSwipeMenuRecyclerView.loadMoreError(0, "请检测网络！");
                    }
                    break;

                case 276:
                    // Reports dataEmpty false and hasMore false, which ends load-more paging.
                    mSwipeMenuRecyclerView.loadMoreFinish(false, false);
                    System.out.println("返回结果 EMPTY");
                    mRefreshLayout.setRefreshing(false);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 底部加载更多的View。
     */
    static final class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
        // 加载更多的监听。
        private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;
        /**
         * A footer driven by SwipeMenuRecyclerView's LoadMoreView callbacks: each callback sets
         * the spinner and message for one load state. A tap on the footer triggers the listener
         * passed to onWaitToLoadMore.
         */
        private LoadingView mLoadingView;
        private TextView mTvMessage;

        public DefineLoadMoreView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            // Starts GONE so it takes no space until a load callback shows it.
            setVisibility(GONE);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Converts 60dp to pixels with rounding: density 2.0 gives 120.5, cast to 120; density
            // 1.5 gives 90.5, cast to 90.
            int minHeight = (int) (60 * displayMetrics.density + 0.5);
            setMinimumHeight(minHeight);

            inflate(context, R.layout.layout_fotter_loadmore, this);
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
            mTvMessage = (TextView) findViewById(R.id.tv_message);

            int color1 = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int color2 = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int color3 = ContextCompat.getColor(getContext(), R.color.colorAccent);
            mLoadingView.setCircleColors(color1 , color2, color3);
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

            // When hasMore is true the footer becomes INVISIBLE, which keeps its space; otherwise
            // the message says whether the list had no data at all or just no more.
            if (!hasMore) {
                setVisibility(VISIBLE);
                if (dataEmpty) {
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

            // Keeping the listener is what lets onClick start the next load; until this is first
            // called, taps do nothing.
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
            // Shows the message passed by loadMoreError exactly as given.
            mTvMessage.setText(errorMessage);
        }

        @Override
        public void onClick(View v) {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

}
