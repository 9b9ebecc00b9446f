/*
 * Loads the list of exam modules once when the screen opens. initData requests a JSON array, and
 * the handler turns each element into a Moudles and hands the whole list to the adapter that
 * initView attached to the list view.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.adapter.ExaminationMoudlesAdapter;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.Moudles;
import com.alnorex.project.alsrobot.utils.NetDataHelper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 在线考试 试题模块
 * */
public class TestSelectActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private ListView listview;

    private ExaminationMoudlesAdapter adapter;

    /**
     * Only messages with what 274 are acted on; any other code is dropped without any feedback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // The payload is cast straight to JSONArray; optJSONObject gives null for an
                    // element that is not an object, and that null reaches Moudles unchanged.
                    JSONArray array=(JSONArray)msg.obj;
                    ArrayList<Moudles> list = new ArrayList<Moudles>();
                    for(int i=0;i<array.length();i++){
                        list.add(new Moudles(array.optJSONObject(i)));
                    }
                    adapter.setmList(list);
                    break;

            }
        }
    };

    @Override
    protected void initView() {
        initCenterTitleToolbar(this,true,getActivityName());
        listview=(ListView) findViewById(R.id.listview);
        // The adapter has to exist before initData starts the request, because the handler calls
        // setmList on it.
        listview.setAdapter(adapter=new ExaminationMoudlesAdapter(this));
    }

    @Override
    protected String getActivityName() {
        return "在线考试";
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String url ="http://www.school.example/index.php?app=api&mod=Exams&act=getExamsMoudles";

        Log.i("info", url);

        NetDataHelper.getJSONArray_C1(this, handler, url, true, "");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_select;
    }

    @Override
    public void onClick(View view) {

    }
}
