/*
 * Shows a lecturer's profile: intro, teaching mode, location, and course, photo-album and article
 * sections, each with its own adapter and a "none" notice. initView, run from onCreateView, finds
 * the views and builds the adapters from the constructor's lists. The refresh, notice and setInfo
 * methods all touch those views, so they may only be called after onCreateView. setInfo stores the
 * lecturer and fills the text fields through initData.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.EssayAdapter;
import com.alnorex.project.alsrobot.adapter.PhotoAlbumAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.moudle.organ.adapter.OrgaClassGridAdapter;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;
import com.alnorex.project.alsrobot.widget.ListViewNoScroll;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentLecturerDetailsIntro extends MyFragment_v4 implements View.OnClickListener {

    private GridViewNoScroll photolistView;
    private ListViewNoScroll articlelistView;
    private ArrayList<Courses> courselist;
    private ArrayList<PhotoAlbumBean> photolist;
    private ArrayList<EssayBean> articleList;
    private Lecturer teacher;
    private OrgaClassGridAdapter ocgAdapter;
    private PhotoAlbumAdapter adapter;
    private EssayAdapter articleadapter;
    private ViewPager vp;
    private TextView get_more, get_more_photo, get_more_article;

    private TextView info;
    private TextView location;
    private TextView teach_way;
    private GridView teacher_course_recommend;
    private TextView course_list_notice;
    private TextView photo_list_notice;
    private TextView article_list_notice;
    /**
     * Sent to LecturerHomePageActivity under "id".
     */
    private int id;


    public FragmentLecturerDetailsIntro(ViewPager vp, ArrayList<Courses> courselist,
                                        ArrayList<PhotoAlbumBean> photolist, ArrayList<EssayBean> articleList, Lecturer teacher, int id) {
        this.vp = vp;
        this.courselist = courselist;
        this.photolist = photolist;
        this.articleList = articleList;
        this.teacher = teacher;
        this.id = id;
    }

    /**
     * With this constructor vp, teacher and the three lists stay null: the adapters are built on
     * null lists, the article link does nothing, and a non-null lecturer must reach setInfo before
     * initData runs.
     */
    public FragmentLecturerDetailsIntro(int id) {
        this.id = id;
    }

    public void setCousesListNotice() {
        course_list_notice.setVisibility(View.VISIBLE);
        course_list_notice.setText("暂无课程");
    }

    /**
     * Hides the notice even for an empty list; setCousesListNotice shows it. The photo and article
     * pairs work the same way.
     */
    public void refreshCourse(ArrayList<Courses> courses) {
        course_list_notice.setVisibility(View.GONE);
        ocgAdapter.setData(courses);

    }


    public void setPhotoListNotice() {
        photo_list_notice.setVisibility(View.VISIBLE);
        photo_list_notice.setText("暂无相册");
    }

    public void refreshPhoto(ArrayList<PhotoAlbumBean> photos) {
        photo_list_notice.setVisibility(View.GONE);
        adapter.setData(photos);
    }


    public void setArticleListNotice() {
        article_list_notice.setVisibility(View.VISIBLE);
        article_list_notice.setText("暂无文章");
    }

    public void refreshArticle(ArrayList<EssayBean> articles) {
        article_list_notice.setVisibility(View.GONE);
        articleadapter.setData(articles);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_lecturer_details_intro, null);

        initView();

        return main;
    }

    private void initView() {
        teacher_course_recommend = (GridView) main.findViewById(R.id.teacher_course_recommend);
        course_list_notice = (TextView) main.findViewById(R.id.course_list_notice);
        photo_list_notice = (TextView) main.findViewById(R.id.photo_list_notice);
        article_list_notice = (TextView) main.findViewById(R.id.article_list_notice);
        photolistView = (GridViewNoScroll) main.findViewById(R.id.photolist);
        articlelistView = (ListViewNoScroll) main.findViewById(R.id.articlelist);
        info = (TextView) main.findViewById(R.id.info);
        location = (TextView) main.findViewById(R.id.location);
        teach_way = (TextView) main.findViewById(R.id.teach_way);
        teacher_course_recommend = (GridView) main.findViewById(R.id.teacher_course_recommend);
        get_more = (TextView) main.findViewById(R.id.get_more);
        get_more_photo = (TextView) main.findViewById(R.id.get_more_photo);
        get_more_article = (TextView) main.findViewById(R.id.get_more_article);
        get_more.setOnClickListener(this);
        get_more_photo.setOnClickListener(this);
        get_more_article.setOnClickListener(this);

        // The adapters start from the constructor's lists; the refresh methods later replace their
        // data.
        ocgAdapter = new OrgaClassGridAdapter(mContext, courselist);
        teacher_course_recommend.setAdapter(ocgAdapter);

        adapter = new PhotoAlbumAdapter(mContext, photolist, false);
        photolistView.setAdapter(adapter);

        articleadapter = new EssayAdapter(mContext, articleList, false);
        articlelistView.setAdapter(articleadapter);
    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        // get_more opens LecturerHomePageActivity with the id and the serialized lecturer, and
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance; get_more_article
        // switches the pager to page 1; other views are ignored.
        switch (view.getId()) {
            case R.id.get_more:
                intent.setClass(mContext, LecturerHomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putSerializable("teacher", teacher);
                intent.putExtras(bundle);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.get_more_article:
                if (vp != null) {
                    vp.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        // An intro that is the four-letter text "null" is replaced by the "nothing left"
        // placeholder.
        if ("null".equals(teacher.getInro())) {
            info.setText("主人很懒，什么都没留下。");
        } else {
            info.setText(teacher.getInro());
        }


        String type;
        // Codes "1", "2" and "3" map to online, offline and both; any other code is shown as
        // offline.
        switch (teacher.getTeach_way()) {
            case "1":
                type = "线上授课";
                break;
            case "2":
                type = "线下授课";
                break;
            case "3":
                type = "线上线下均可";
                break;
            default:
                type = "线下授课";
        }
        teach_way.setText(type);

        String str_location = "";
        // A null or blank location, or any exception while reading the extra info, falls back to
        // the "not filled in" text.
        try {
            str_location = teacher.getExt_info().getLocation();
            if(str_location == null || str_location.trim().isEmpty()) {
                str_location = "当前未填写所在地";
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            str_location = "当前未填写所在地";
        }
        location.setText(str_location);
    }

    /**
     * A null argument keeps the current lecturer; initData runs either way, so it needs a lecturer
     * already set.
     */
    public void setInfo(Lecturer info) {
        if (info != null) {
            this.teacher = info;
        }

        initData();
    }
}
