/*
 * Shows a course's details page (title, rating, price, an HTML description, recommended courses
 * and the lecturer card) inside a host activity chosen by fromIndex. When fromIndex is 1 the
 * Courses passed in is drawn as is. When it is 2 the full video info is fetched first, and
 * CoursesDetailsHandler merges it into the Courses before setCoursesDetails draws it.
 * setCoursesDetails always starts a teacher request; getNetData's listener posts the reply to
 * DetailsHandler, which fills the lecturer ListView through LecturerListAdapter or shows an empty
 * notice. A touch listener on the scroll view enables the shared SwipeRefreshLayout only while the
 * page is scrolled to the top.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.lecturer.LecturerDetailsActivity;
import com.alnorex.project.alsrobot.moudle.organ.adapter.OrgaClassGridAdapter;
import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.MyTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DetailsFragment extends MyFragment_v4 {
    /**
     * Static, so it is shared by every instance; getInstance overwrites it on each call.
     */
    private static boolean iszhibo = false;
    private LinearLayout evaluate;
    private TextView details_title;
    private TextView video_score_rate;
    private TextView section_count;
    private TextView course_list_title;
    private TextView get_more;
    private LinearLayout platform;//授课组件
    private LinearLayout count_info;//数据统计信息
    private GridView teacher_course_recommend;
    private OrgaClassGridAdapter ocgAdapter;
    private ListView lecturer_list;
    private TextView lecturer_list_notice;


    private RatingBar details_score;
    private TextView details_order_count;
    private TextView details_description;
    private TextView old_price;
    private TextView price;
    private TextView video_comment_count;
    private LinearLayout courses_ll;//课程列表界面ll
    private DetailsHandler handler;
    private CoursesDetailsHandler coursesHandler;
    private Courses courses;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ZhiBoDetailsActivity zhiBoDetailsActivity;
    private CoursesDetailsActivity coursesDetailsActivity;

    /**
     * Selects the host: 2 means a CoursesDetailsActivity, and any other value is treated as a
     * ZhiBoDetailsActivity by initView. setCoursesDetails and the network callbacks only act on
     * the values 1 and 2.
     */
    private int fromIndex;//Activity来源

    public DetailsFragment() {

    }

    /**
     * courses and fromIndex are also put into the arguments bundle, which onCreateView reads back.
     * The context and the refresh layout are kept only in fields, so the no-argument constructor
     * leaves them unset.
     */
    public DetailsFragment(Context context, Courses courses, int fromIndex, SwipeRefreshLayout swipeRefreshLayout) {
        super();
        this.mContext = context;
        this.courses = courses;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.fromIndex = fromIndex;
        Bundle args = new Bundle();
        args.putSerializable("courses", courses);
        args.putInt("fromIndex", fromIndex);
        setArguments(args);
    }



    /**
     * Sets the shared iszhibo flag to whether the context's simple class name is exactly
     * ZhiBoDetailsActivity, then returns null.
     */
    public static DetailsFragment getInstance(Context context) {
        if (context.getClass().getSimpleName().equals("ZhiBoDetailsActivity")) {
            iszhibo = true;
        } else {
            iszhibo = false;
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // courses and fromIndex are read from the arguments rather than the fields, so they come
        // from the bundle built in the constructor.
        main = inflater.inflate(R.layout.details_layout_course, null);
        courses = (Courses) getArguments().getSerializable("courses");
        fromIndex = getArguments().getInt("fromIndex");
        // With no layout passed in, the refresh layout is searched for in the activity's decor
        // view. It can still be null afterwards, and the touch listener checks for that.
        if (swipeRefreshLayout == null)
            swipeRefreshLayout = MyActivity.findSwipeRefreshLayout(getActivity().getWindow().getDecorView());

        initView();
        initCollect();

        return main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Decides how getNetData and DetailsHandler read the reply's "data": as a JSONArray of
     * lecturers when true, or as one JSONObject when false. Nothing shown here sets it, so it
     * stays false.
     */
    private boolean isLecturerList;

    /**
     * The handlers are created here, before initCollect runs, so they are bound to the thread that
     * builds the view. mContext must be a CoursesDetailsActivity when fromIndex is 2 and a
     * ZhiBoDetailsActivity otherwise, because it is cast below.
     */
    private void initView() {
        coursesHandler = new CoursesDetailsHandler();
        handler = new DetailsHandler();
        if (fromIndex == 2) {
            coursesDetailsActivity = (CoursesDetailsActivity) mContext;
        } else {
            zhiBoDetailsActivity = (ZhiBoDetailsActivity) mContext;
        }
        details_title = (TextView) main.findViewById(R.id.details_title);
        video_score_rate = (TextView) main.findViewById(R.id.video_score_rate);
        section_count = (TextView) main.findViewById(R.id.section_count);
        course_list_title = (TextView) main.findViewById(R.id.course_list_title);
        get_more = (TextView) main.findViewById(R.id.get_more);
        teacher_course_recommend = (GridView) main.findViewById((R.id.teacher_course_recommend));
        details_score = (RatingBar) main.findViewById(R.id.details_score);
        details_order_count = (TextView) main.findViewById(R.id.details_order_count);
        details_description = (TextView) main.findViewById(R.id.details_description);
        old_price = (TextView) main.findViewById(R.id.old_price);
        price = (TextView) main.findViewById(R.id.price);
        video_comment_count = (TextView) main.findViewById(R.id.video_comment_count);
        // Draws the original price with a strike-through line.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        lecturer_list = (ListView) main.findViewById(R.id.lecturer_listview);
        lecturer_list_notice = (TextView) main.findViewById(R.id.lecturer_list_notice);
        // Starts with no courses; setCoursesDetails supplies the recommendation list later through
        // setCourses.
        ocgAdapter = new OrgaClassGridAdapter(mContext, null);
        teacher_course_recommend.setAdapter(ocgAdapter);

        details_description.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Enables pull-to-refresh only when the scroll view's scrollY is 0, so a downward drag in
        // the middle of the page scrolls instead of refreshing.
        main.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (swipeRefreshLayout != null && v != null) {
                    if (v.getScrollY() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
                // Returning false leaves the touch event to the scroll view, so scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * Removes opening and closing p tags with any attributes, so "<p class=a>Hi</p>" becomes "Hi".
     * The character class also matches a literal "|" after "<".
     */
    private String filter_P(String str) {
        return str.replaceAll("</?[p|P][^>]*>", "");//清理<p></p>标签
    }

    /**
     * Must run after initView, because the fromIndex 1 path draws directly into the views and
     * coursesHandler must already exist.
     */
    public void initCollect() {
        if (fromIndex == 1) {
            setCoursesDetails(courses);
        } else if (fromIndex == 2) {
            String baseUrl = "http://www.course-site.example/index.php?app=api&mod=Video&act=videoInfo";
            // The token string from Utils goes between the base URL and the id. The log line
            // leaves it out.
            String url = baseUrl + Utils.getTokenString(mContext) + "&id=" + courses.getId();
            Log.i("DetailsFragment课程详情 url", baseUrl + "&id=" + courses.getId());
            if (coursesHandler != null) {
                NetDataHelper.getJSONObject(mContext, coursesHandler, url);
            }
        }
    }

    /**
     * Finds the section layouts again on every call, then fills views from the given Courses. The
     * branch on fromIndex decides which sections are visible.
     */
    public void setCoursesDetails(Courses courses) throws NullPointerException {
        evaluate = (LinearLayout) main.findViewById(R.id.evaluate);
        count_info = (LinearLayout) main.findViewById(R.id.count_info);
        platform = (LinearLayout) main.findViewById(R.id.platform);
        courses_ll = (LinearLayout) main.findViewById(R.id.courses_ll);

        // With fromIndex 1 the rating, statistics, platform and course-list sections are hidden,
        // and only the common fields below are filled.
        if (fromIndex == 1) {
            evaluate.setVisibility(View.GONE);
            count_info.setVisibility(View.GONE);
            platform.setVisibility(View.GONE);
            courses_ll.setVisibility(View.GONE);
        } else if (fromIndex == 2) {
            evaluate.setVisibility(View.VISIBLE);
            platform.setVisibility(View.GONE);
            courses_ll.setVisibility(View.VISIBLE);
            details_score.setRating(courses.getVideo_score());
            details_order_count.setText(courses.getVideo_order_count() + "");
            section_count.setText("共" + courses.getSection_count() + "节");
            video_comment_count.setText(courses.getReviewCount() + "人评论");
            get_more.setVisibility(View.GONE);
            course_list_title.setText("推荐课程");
            ocgAdapter.setCourses(courses.getRecommend_list());
            int type = courses.getIscollect();
            if (type == 1) {
                ((CoursesDetailsActivity) mContext).setCollectState(true);
            } else {
                ((CoursesDetailsActivity) mContext).setCollectState(false);
            }
        }

        // Runs for every fromIndex and asks for the lecturer by the course's teacher_id. The
        // answer arrives later through DetailsHandler.
        String path = "http://www.course-site.example/index.php?app=api&mod=Teacher&act=getTeacher" + Utils.getTokenString(mContext) + "&teacher_id=" + courses.getTeacher_id();
        getNetData(path);
        details_title.setText(courses.getVideo_title());
        video_score_rate.setText(courses.getVideo_score_rate() + "好评");
        details_title.setText(courses.getVideo_title());
        double pricedouble = courses.getPrice();
        // An exact 0 shows the free label in the free colour. Any other value is shown as the yen
        // sign plus the double, so 99.0 appears as "¥99.0".
        if (pricedouble == 0) {
            price.setTextColor(mContext.getResources().getColor(R.color.free));
            price.setText("免费");
        } else {
            price.setTextColor(mContext.getResources().getColor(R.color.price));
            price.setText("¥" + pricedouble);
        }
        old_price.setText("原价：¥" + courses.getV_price());
        // A null intro clears the description. Otherwise the trimmed intro has its p tags removed
        // and is rendered as HTML, with URLImageParser loading its images into the same TextView.
        if (courses.getVideo_intro() != null) {
            details_description.setText(Html.fromHtml(filter_P(courses.getVideo_intro().trim()), new URLImageParser(mContext, details_description), null));
        } else {
            details_description.setText("");
        }
        // Redraws the description and assigns its current text back to it.
        details_description.invalidate();
        details_description.setText(details_description.getText());
    }

    /**
     * Both callbacks first tell the host activity for fromIndex 1 or 2 that loading finished, then
     * post a DetailsHandler message. The UI is therefore updated on the handler's thread, not
     * inside the callback.
     */
    private void getNetData(String path) {
        try {
            if (!IsNet.isNets(getActivity())) {
            }
            NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject data) {
                    try {
                        if (fromIndex == 1) {
                            zhiBoDetailsActivity.loadDataSuccessData();
                        } else if (fromIndex == 2) {
                            coursesDetailsActivity.loadDataSuccessData();
                        }
                        // Success requires code 0 and a "data" that is not JSON null. Anything
                        // else, such as a code of 1 or a null data, posts ERROR.
                        if (data.getInt("code") == 0 && data.get("data") != JSONObject.NULL) {
                            //发送一条成功消息
                            Message msg = handler.obtainMessage(DetailsHandler.SUCCESS);
                            if (isLecturerList) {
                                JSONArray jsonArray = data.getJSONArray("data");
                                msg.obj = (JSONArray) jsonArray;
                            } else {
                                JSONObject jsonObject = data.getJSONObject("data");
                                msg.obj = (JSONObject) jsonObject;
                            }

                            handler.sendMessage(msg);
                        } else {
                            //发送一条没数据的消息
                            Message msg = handler.obtainMessage(DetailsHandler.ERROR);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply missing "code" or "data", or holding data of the wrong shape,
                        // ends up here and is shown as no data.
                        handler.sendEmptyMessage(DetailsHandler.ERROR);
                    }
                }

                // A failed request is shown the same way as an empty reply: the host is told
                // loading finished, then ERROR is posted.
                @Override
                public void OnError(String error) {
                    if (fromIndex == 1) {
                        zhiBoDetailsActivity.loadDataSuccessData();
                    } else if (fromIndex == 2) {
                        coursesDetailsActivity.loadDataSuccessData();
                    }
                    handler.sendEmptyMessage(DetailsHandler.ERROR);
                }

            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Turns getNetData's messages into the lecturer section. It runs on the thread it was created
     * on in initView.
     */
    public class DetailsHandler extends Handler {
        public static final int SUCCESS = 0x1;
        /**
         * 0x10 is 16, not 10.
         */
        public static final int ERROR = 0x10;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS://获取成功
                    // For an array, every element becomes a Lecturer through optJSONObject; for a
                    // single object, one Lecturer is built.
                    ArrayList<Lecturer> lecturer_list = new ArrayList<Lecturer>();
                    if (isLecturerList) {
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            lecturer_list.add(new Lecturer(jsonArray.optJSONObject(i)));
                        }
                    } else {
                        /**添加新数据**/
                        lecturer_list.add(new Lecturer((JSONObject) msg.obj));
                    }
                    // A new adapter replaces the old one on each success, so the list shows only
                    // the latest reply.
                    LecturerListAdapter adapter = new LecturerListAdapter(lecturer_list);
                    DetailsFragment.this.lecturer_list.setAdapter(adapter);
                    DetailsFragment.this.lecturer_list_notice.setVisibility(View.GONE);
                    DetailsFragment.this.lecturer_list.setVisibility(View.VISIBLE);
                    lecturer_list_notice.setText("");
                    break;
                // Hides the list and shows the "暂无数据" notice in its place.
                case ERROR:
                    DetailsFragment.this.lecturer_list.setVisibility(View.GONE);
                    DetailsFragment.this.lecturer_list_notice.setVisibility(View.VISIBLE);
                    lecturer_list_notice.setText("暂无数据");
                    break;
            }

        }
    }

    /**
     * Receives the video-info reply requested in initCollect. For fromIndex 2 it tells the host
     * that loading finished before looking at the message code.
     */
    public class CoursesDetailsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fromIndex == 1) {

            } else if (fromIndex == 2) {
                coursesDetailsActivity.loadDataSuccessData();
            }
            switch (msg.what) {
                // Code 274 carries a JSONObject that is merged into the existing Courses. The page
                // is then redrawn, which also starts a new teacher request, and for fromIndex 2
                // the activity's own details are refreshed.
                case 274://获取成功
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    courses.setData(jsonObject);
                    setCoursesDetails(courses);
                    if (fromIndex == 2) {
                        coursesDetailsActivity.setCoursesDetails(courses);
                    }

                    break;
                // Codes 275 and 276 show msg.obj as a toast only when it is non-null, and it must
                // then be a String.
                case 275:
                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, (String) msg.obj);
                    }
                    break;
            }

        }
    }

    /**
     * Adapts the lecturer list built by DetailsHandler. Rows are opened by their own click
     * listener set in getView.
     */
    public class LecturerListAdapter extends BaseAdapter {
        private ArrayList<Lecturer> list;

        public LecturerListAdapter(ArrayList<Lecturer> list) {
            this.list = list;
        }

        /**
         * Together with isEnabled, this makes the ListView treat no row as selectable, so it draws
         * no selection state.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * 返回条目总数
         */
        @Override
        public int getCount() {
            // A null list is replaced by an empty one, so the count is 0 instead of throwing.
            if (list == null) {
                list = new ArrayList<Lecturer>();
            }
            return list.size();
        }

        /**
         * 返回条目对应的条目对象
         */
        @Override
        public Lecturer getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 返回条目应显示的视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row's ViewHolder from its tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder view_holder;
            if (convertView == null) {
                view_holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.courses_lecturer_list_item_new, null);
                view_holder.photo = (ImageView) convertView.findViewById(R.id.list_item_img);
                view_holder.name = (TextView) convertView.findViewById(R.id.list_item_title);
                view_holder.contents = (MyTextView) convertView.findViewById(R.id.list_item_txt);
                view_holder.fans_num = (TextView) convertView.findViewById(R.id.fans_num);
                view_holder.lecturer_teach_evaluation = (TextView) convertView.findViewById(R.id.lecturer_teach_evaluation);
                view_holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(view_holder);
            } else {
                view_holder = (ViewHolder) convertView.getTag();
            }
            final Lecturer teacher = getItem(position);
            ImageLoaderUtils.displayImage(view_holder.photo, teacher.getHead_img());
            view_holder.name.setText(teacher.getName());
            view_holder.fans_num.setText(teacher.getExt_info().getFollower_count() + "");
            // The teach evaluation is written only when it is not the literal text "null".
            if (!"null".equals(teacher.getTeach_evaluation())) {
                view_holder.lecturer_teach_evaluation.setText(teacher.getTeach_evaluation());
            }
            // The listener is set again on every bind, so a recycled row opens the lecturer it
            // currently shows. CLEAR_TOP reuses an existing LecturerDetailsActivity in the task.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, LecturerDetailsActivity.class);
                    intent.putExtra("teacher", teacher);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView photo;
            TextView name;
            MyTextView contents;
            View view;
            TextView fans_num;
            TextView lecturer_teach_evaluation;

        }

    }
}
