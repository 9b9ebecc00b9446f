/*
 * Builds a lecturer page from the Serializable extra "teacher". The header texts are filled at
 * once, and a two-page AutoHeightViewPager with tabs holds the intro and essay fragments. The
 * activity owns the courses, albums and articles lists and passes those same lists to the
 * fragments; handlers fill them in place, then tell the fragments to refresh. After the first
 * layout, it clears the intro and sends three requests whose replies may arrive in any order.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.widget.AutoHeightViewPager;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A lecturer's page (extra "teacher"): photo, name, teaching years and schools, then the tabs 简介
 * (FragmentLecturerDetailsIntro: intro, teaching way, location, up to three courses, albums and
 * articles) and 文章 (FragmentLecturerDetailsEssay). 预约老师 opens LecturerOrderStudyActivity.
 */
public class LecturerDetailsActivity extends MyFragmentActivity {

    private Lecturer teacher;
    private AutoHeightViewPager viewPager;
    private FragmentLecturerDetailsIntro intro;
    private FragmentLecturerDetailsEssay essay;
    /**
     * Passed to the fragments by reference; the handlers add to these same lists.
     */
    private ArrayList<Courses> courses = new ArrayList<>();
    private ArrayList<PhotoAlbumBean> albums = new ArrayList<>();
    private ArrayList<EssayBean> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_details);
        teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        // The extra is required: every header line and request reads teacher.
        initCenterTitleToolbar(this, true, teacher.getName());

        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.lecturer_head), teacher.getHead_img());
        ((TextView) findViewById(R.id.lecturer_name)).setText(teacher.getName());
        ((TextView) findViewById(R.id.lecturer_age)).setText(text(teacher.getTeacher_age(), "") + "年教龄");
        ((TextView) findViewById(R.id.lecturer_school)).setText("毕业院校：" + text(teacher.getGraduate_school(), "暂无"));
        ((TextView) findViewById(R.id.lecturer_exprience)).setText("任教学校：" + text(teacher.getHigh_school(), "暂无"));
        findViewById(R.id.lecturer_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty stored token counts as logged out.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    startActivity(new Intent(mContext, LecturerOrderStudyActivity.class).putExtra("teacher", teacher));
                }
            }
        });

        viewPager = (AutoHeightViewPager) findViewById(R.id.projectPager);
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        fragmenList.add(new FragmentBean("简介", intro = new FragmentLecturerDetailsIntro(viewPager, courses, albums, articles, teacher, teacher.getId())));
        fragmenList.add(new FragmentBean("文章", essay = new FragmentLecturerDetailsEssay(viewPager, articles, (ScrollView) findViewById(R.id.scroll))));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With two pages the limit is 1, keeping both fragments alive so handlers can update the
        // page that is not on screen.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        // Set on the tab strip, which receives the pager's page changes; each selection calls
        // resetHeight for that page.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
            }
        });
        // The pages' views exist once the pager has been laid out the first time.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The intro is reset before loadData starts, so no reply can reach its refresh
                // methods first.
                intro.setInfo(null);
                loadData();
            }
        });
    }

    private void loadData() {
        String teacherId = "&teacher_id=" + teacher.getId();
        // page=1&count=3 asks for just three courses.
        NetDataHelper.getJSONArray(mContext, courseHandler, MyConfig.LECTURER_COURSES_URL + teacherId + "&page=1&count=3");
        NetDataHelper.getJSON_1(mContext, photoHandler, MyConfig.GET_TEACHER_PHOTOTS + teacherId, false);
        NetDataHelper.getJSON_1(mContext, articleHandler, MyConfig.GET_ARTICLE_LIST + teacherId, false);
    }

    private Handler courseHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 274 is the helper's success code with a JSONArray in obj; any other code shows the
            // intro's empty-list notice.
            if (msg.what == 274) {
                JSONArray data = (JSONArray) msg.obj;
                for (int i = 0; i < data.length(); i++) {
                    // A course that fails to parse is logged and skipped, so the rest still show.
                    try {
                        courses.add(new Courses(data.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intro.refreshCourse(courses);
            } else {
                intro.setCousesListNotice();
            }
        }
    };

    private Handler photoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 274) {
                JSONArray data = (JSONArray) msg.obj;
                for (int i = 0; i < data.length(); i++) {
                    albums.add(new PhotoAlbumBean(data.optJSONObject(i)));
                }
                // The intro gets the whole albums list, filled in place.
                intro.refreshPhoto(albums);
            } else {
                intro.setPhotoListNotice();
            }
        }
    };

    private Handler articleHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 274) {
                JSONArray data = (JSONArray) msg.obj;
                for (int i = 0; i < data.length(); i++) {
                    articles.add(new EssayBean(data.optJSONObject(i)));
                }
                intro.refreshArticle(articles);
            } else {
                intro.setArticleListNotice();
            }
            // Runs on success and on failure alike, then resets the pager height for the current
            // page, since the article list feeds both pages.
            essay.refreshArticle(articles);
            viewPager.resetHeight(viewPager.getCurrentItem());
        }
    };

    /**
     * Treats null, "" and the text "null" as missing, e.g. text("null", "暂无") gives 暂无.
     */
    private static String text(String value, String empty) {
        return value == null || value.isEmpty() || "null".equals(value) ? empty : value;
    }
}
