/*
 * Loads and lists comments for a course, a live session, a teacher or an offline course, chosen by
 * the value c. onCreateView reads teacher, course and c back from the arguments and maps c to a
 * loadData type and id, which build the request URL. onResume then sends the request, so loadData
 * must already have run, and GetCommentHandler2 either fills the list through CommentListAdapter
 * or shows the empty text. The comment button sends users without a token to LoginActivity and
 * everyone else to CreateCommentActivity, with the kzid and type set by loadData. A scroll
 * listener turns on the surrounding SwipeRefreshLayout only while the list sits at its top.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.adapter.CommentListAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.bean.SectionBaseBean;
import com.alnorex.project.alsrobot.moudle.comment.CreateCommentActivity;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONArray;

/**
 * 评论 fragment
 */
@SuppressLint("ValidFragment")
public class CommentFragment extends MyFragment_v4 implements View.OnClickListener {
    private static final String TAG = CommentFragment.class.getSimpleName();
    private ListView listview;
    private TextView empty;
    private int kzid;
    private String url;
    /**
     * The branches in onCreateView use 1 for live, 2 for course, 3 for teacher and 4 for offline
     * course.
     */
    int c;//课程性质
    private SectionBaseBean course;
    private Lecturer teacher;
    private CommentListAdapter adapter;
    private GetCommentHandler2 getCommentHandler2;
    private TextView comment_btn;
    private Thread loaderThread;
    private String teacher_id;
    private int type;
    private SwipeRefreshLayout swipeRefreshLayout;

    public CommentFragment() {
    }

    public CommentFragment(Context context) {
        setContext(context);
    }

    /**
     * This goes through setData, so the teacher, course and c are also stored in the arguments and
     * can be read back after the fragment is recreated with the no-arg constructor.
     */
    public CommentFragment(Context context, Lecturer teacher,
                           SectionBaseBean course, int c, SwipeRefreshLayout swipeRefreshLayout) {
        setContext(context);
        setData(teacher, course, c, swipeRefreshLayout);
    }

    public void setData(Lecturer teacher, SectionBaseBean course,
                        int c, SwipeRefreshLayout swipeRefreshLayout) {
        this.teacher = teacher;
        this.course = course;
        // The SwipeRefreshLayout is not put in the arguments, so after recreation it is null and
        // onCreateView looks it up from the window instead.
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.c = c;
        Bundle args = new Bundle();
        args.putSerializable("teacher", teacher);
        args.putSerializable("course", course);
        args.putInt("c", c);
        setArguments(args);
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Types 1, 2 and 4 call the Video render endpoint with kztype 1 or 3 and kzid, while type 3
     * calls the Teacher endpoint with teacher_id. For example, loadData(4, 57) ends the URL with
     * "&kztype=3&kzid=57&type=2". Any other type leaves url unchanged.
     */
    public void loadData(int type, int id) {
        this.type = type;
        this.kzid = id;
        switch (type) {
            case 1:// 课程点评
                url = "http://www.learning-portal.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext);
                url += "&kztype=1&kzid=" + id
                        + "&type=2";
                break;
            case 2:// 直播点评
                url = "http://www.learning-portal.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext);
                System.out.println("点播 id=" + id + "kzid =" + kzid);
                url += "&kztype=1&kzid=" + id
                        + "&type=2";

                break;
            case 3:// 老师点评
                teacher_id = id + "";
                url = "http://www.learning-portal.example/index.php?app=api&mod=Teacher&act=getCommentList" + Utils.getTokenString(mContext);
                System.out.println("老师 id=" + teacher_id);
                url += "&teacher_id=" + id + "&type=2";

                break;
            case 4://面授课程
                url = "http://www.learning-portal.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext);
                url += "&kztype=3&kzid=" + id
                        + "&type=2";
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, so coming back from CreateCommentActivity reloads
        // it.
        getGetCommentDatas();
    }

    /**
     * This overload replaces only course and leaves c, teacher and the request fields as they
     * were.
     */
    public void setData(Courses course) {
        this.course = course;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity replaces whatever context the constructor stored, and the casts
        // to the host activity types depend on this.
        this.mContext = activity;
    }

    private void getGetCommentDatas() {

        // Teacher comments are fetched with getJSON_1 and all other types with getJSONArray, but
        // both report to the same handler.
        if (type == 3) {
            NetDataHelper.getJSON_1(mContext, getCommentHandler2, url, false);
            Log.i("info", "获取老师点评列表： = " + withoutToken(url));
        } else {
            NetDataHelper.getJSONArray(mContext, getCommentHandler2, url);
            Log.i("info", "获取课程点评列表： = " + withoutToken(url));
        }
    }

    /**
     * Removes every occurrence of the token string from the link for logging; a null link or an
     * empty token returns the link unchanged.
     */
    private String withoutToken(String link) {
        String token = Utils.getTokenString(mContext);
        if (link == null || TextUtils.isEmpty(token)) {
            return link;
        }
        return link.replace(token, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.details_dianping_layout, null);
        // Values in the arguments override the fields set by the constructor, so a recreated
        // fragment gets back its subject.
        if (getArguments() != null) {
            teacher = (Lecturer) getArguments().getSerializable("teacher");
            course = (SectionBaseBean) getArguments().getSerializable("course");
            c = getArguments().getInt("c");
        }
        if (swipeRefreshLayout == null)
            swipeRefreshLayout = MyActivity.findSwipeRefreshLayout(getActivity().getWindow().getDecorView());
        empty = (TextView) main.findViewById(R.id.empty);
        listview = (ListView) main.findViewById(R.id.listview);
        comment_btn = (TextView) main.findViewById(R.id.comment_btn);
        comment_btn.setOnClickListener(this);
        getCommentHandler2 = new GetCommentHandler2();
        // For c == 4 the course_id string is parsed with Integer.parseInt, which throws
        // NumberFormatException if it is not a whole number.
        if (c == 3) {//老师
            loadData(3, teacher.getId());
        } else if (c == 2) {//课程
            loadData(1, ((Courses) course).getId());
        } else if (c == 1) {//直播
            // zhibo.... id 为 livid
            loadData(2, ((Courses) course).getLiveId());
        } else if (c == 4) {//面授课程
            //面授课程 id 为 course_id
            loadData(4, Integer.parseInt(((OfflineCourse) course).getCourse_id()));
        }
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (swipeRefreshLayout == null)
                    return;
                // Pull-to-refresh is allowed only when the first row is visible, so a swipe down
                // mid-list scrolls the list instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);

                }
            }
        });

        return main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loaderThread != null) {
            try {
                @SuppressWarnings("deprecation")
                Thread thread = loaderThread;
                thread.stop();
            } catch (Exception e) {
            }
        }

    }

    /**
     * For c 2 and 1 the course is first re-read from the host activity's field, which needs
     * mContext to be that activity type; for c 4 the flag is stored as "1" or "0".
     */
    public void setBuy(boolean isBuy) {
        if (c == 2) {
            course = ((CoursesDetailsActivity) mContext).courses;
            ((Courses) course).setBuy(isBuy);
        } else if (c == 1) {
            course = ((ZhiBoDetailsActivity) mContext).zhibo;
            ((Courses) course).setBuy(isBuy);
        } else if (c == 4) {
            OfflineCourse offlineCourse = (OfflineCourse) course;
            offlineCourse.setIs_buy(isBuy ? "1" : "0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_btn:
                double pricedouble = 0.0;
                // A user counts as logged in only when the oauth_token preference is non-empty.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    if (c == 2) {
                        // For live sessions and courses the course object is refreshed from the
                        // host activity before the price is read.
                        course = ((CoursesDetailsActivity) mContext).courses;
                        pricedouble = ((Courses) course).getPrice();
                        boolean isbuy = ((Courses) course).isBuy();
                    } else if (c == 1) {
                        course = ((ZhiBoDetailsActivity) mContext).zhibo;
                        pricedouble = ((Courses) course).getPrice();
                        boolean isbuy = ((Courses) course).isBuy();
                    } else if (c == 4) {

                        OfflineCourse offlineCourse = (OfflineCourse) course;
                        pricedouble = offlineCourse.getPrice();
                        int isbuy = Integer.parseInt(offlineCourse.getIs_buy());
                    }
                    // The comment screen opens if either a course or a teacher is set; with
                    // neither, the tap does nothing.
                    if (course != null) {
                        int kzPrice = (int) pricedouble;
                        writeComment();

                    } else if (teacher != null) {
                        writeComment();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * For teachers kzid holds the teacher id and type is 3, so CreateCommentActivity receives the
     * same pair that built the list URL.
     */
    public void writeComment() {
        Intent in = new Intent(mContext, CreateCommentActivity.class);
        in.putExtra("kzid", kzid);
        in.putExtra("type", type);
        startActivity(in);
    }


    @SuppressLint("HandlerLeak")
    public class GetCommentHandler2 extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The empty text is hidden first, and hosts of type course or live are told on every
            // message, whatever its code.
            empty.setVisibility(View.GONE);
            if (c == 2) {
                ((CoursesDetailsActivity) mContext).loadDataSuccessData();
            } else if (c == 1) {
                ((ZhiBoDetailsActivity) mContext).loadDataSuccessData();
            }
            switch (msg.what) {
                // Code 274 replaces the adapter with the received array, codes 275, 276 and 279
                // show the empty text, and any other code leaves it hidden.
                case 274:
                    System.out.println("GetCommentHandler2 - SUCCESS");
                    adapter = new CommentListAdapter(mContext,
                            (JSONArray) msg.obj, getCommentHandler2);
                    listview.setAdapter(adapter);
                    break;
                case 275:
                    empty.setVisibility(View.VISIBLE);
                    break;
                case 276:
                    empty.setVisibility(View.VISIBLE);
                    break;

                case 279:
                    empty.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

}
