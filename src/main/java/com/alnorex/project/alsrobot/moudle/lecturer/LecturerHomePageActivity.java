/*
 * Opens a lecturer's home page. It reads the Lecturer passed under the "teacher" key, uses its
 * name as the toolbar title, and adds a LecturerCourseFragment into the content container.
 */
package com.alnorex.project.alsrobot.moudle.lecturer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;

/**
 * 讲师主页
 */
public class LecturerHomePageActivity extends MyFragmentActivity {
    private String path;
    private String title_str = "讲师课程列表";
    private Lecturer teacher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.lecturer_home_page);

        // This is null when the intent has no "teacher" extra, and initView then keeps the default
        // title text.
        teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        initView();
        // 课程
        teacherCourse = new LecturerCourseFragment();
        FragmentTransaction ft = frag_manager.beginTransaction();
        ft.add(R.id.content, teacherCourse);
        ft.commit();
    }

    // 初始化
    private void initView() {
        if (teacher != null) {
            title_str = teacher.getName();
        }

        initCenterTitleToolbar(this, true, title_str);
    }

    private LecturerCourseFragment teacherCourse;


}
