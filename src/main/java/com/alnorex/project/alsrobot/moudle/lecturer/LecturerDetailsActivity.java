package com.alnorex.project.alsrobot.moudle.lecturer;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

/**
 * A lecturer's page: photo, name, teaching years, schools, location and introduction of the
 * lecturer passed as extra "teacher".
 */
public class LecturerDetailsActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_details);
        Lecturer teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        initCenterTitleToolbar(this, true, teacher.getName());

        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.lecturer_head), teacher.getHead_img());
        ((TextView) findViewById(R.id.lecturer_name)).setText(teacher.getName());
        ((TextView) findViewById(R.id.lecturer_age)).setText(text(teacher.getTeacher_age(), "") + "年教龄");
        ((TextView) findViewById(R.id.lecturer_school)).setText("毕业院校：" + text(teacher.getGraduate_school(), "暂无"));
        ((TextView) findViewById(R.id.lecturer_exprience)).setText("任教学校：" + text(teacher.getHigh_school(), "暂无"));
        String location = teacher.getExt_info() == null ? null : teacher.getExt_info().getLocation();
        ((TextView) findViewById(R.id.lecturer_location)).setText("所在地：" + text(location, "当前未填写所在地"));
        ((TextView) findViewById(R.id.lecturer_intro)).setText(text(teacher.getIntro(), "主人很懒，什么都没留下。"));
    }

    private static String text(String value, String empty) {
        return value == null || value.isEmpty() || "null".equals(value) ? empty : value;
    }
}
