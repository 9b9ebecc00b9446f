/*
 * Shows the top-level common categories in a ListView and the chosen category's subcategories in a
 * nested CategoryFragment inside mall_category_fragemtn_content. When it resumes with an empty
 * list it requests the categories over the network. GetCategoryHandler then passes the JSON array
 * to updateLecturerList, which builds CommonCategory beans, shares them through
 * MyConfig.commonListDatas and shows entry 1 first. A tap on a category with subcategories swaps
 * the nested fragment, while a tap on a leaf opens CommonSearchNewActivity. The nested fragment
 * calls back through gridOnClick, which opens the same search screen, and getInstance keeps one
 * static instance that onDestroy clears.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.adapter.CategoryListAdapter;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.listener.GridOnClickListener;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class ClassifyFragment extends MyFragment_v4 implements View.OnClickListener, GridOnClickListener {
    private static final String TAG = "ClassifyFragment";

    private ImageView common_category_search;
    private ListView listView;
    private CategoryListAdapter categoryAdapter;
    private Handler handler;
    private String url;
    private ArrayList<CommonCategory> commonListDatas;
    private ArrayList<CommonCategory> commonSecondListDatas;

    private FragmentManager fragmentManager;

    private boolean isFistclick = true;
    private int nowclicknum = 0;

    /**
     * Creates the shared instance only on the first call; on later calls the context argument is
     * ignored while an instance exists.
     */
    public static ClassifyFragment getInstance(Context mContext) {
        if (instance == null) {
            instance = new ClassifyFragment(mContext);
        }
        return instance;
    }

    private static ClassifyFragment instance;

    public ClassifyFragment(Context mContext) {
        this.mContext = mContext;
    }

    public ClassifyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.activity_mall_category_select, null);

        initView();
        return main;
    }

    private View activity_cate_title, fragement_cate_title;

    private void initView() {
        // Fresh empty lists are created each time the view is built, so the next onResume sees
        // size 0 and starts a load.
        commonListDatas = new ArrayList<CommonCategory>();
        commonSecondListDatas = new ArrayList<CommonCategory>();
        handler = new GetCategoryHandler();

        activity_cate_title = main.findViewById(R.id.activity_cate_title);
        fragement_cate_title = main.findViewById(R.id.fragement_cate_title);

        // The top title bar is hidden here, and only the other title view is left as laid out.
        activity_cate_title.setVisibility(View.GONE);//不显示顶部title
        listView = (ListView) main.findViewById(R.id.category_list);
        common_category_search = (ImageView) main.findViewById(R.id.common_category_search);
        common_category_search.setOnClickListener(this);
        // The child fragment manager is needed because the subcategory fragment sits inside this
        // fragment's own layout.
        fragmentManager = getChildFragmentManager();
        listView.setOnItemClickListener(new ItemClickListener());
    }

    private void getCommonCategory(){
        String baseUrl = "http://www.learning-portal.example/index.php?app=api&mod=Home&act=getCateList";
        url = baseUrl + Utils.getTokenString(mContext);
        // Only the base URL is logged, so the token string appended to url stays out of the log.
        Log.i(TAG, "获取公共的分类接口url: " + baseUrl);
        NetDataHelper.getJSON_1(mContext, handler, url, true);
    };

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "ClassifyFragment -- onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when it still points at this object, so a newer
        // instance made by getInstance is not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.i(TAG, "ClassifyFragment -- onAttach()");

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // An empty list means no data yet, so it reloads; otherwise the highlight is restored
            // by clearing entry 0 and selecting nowclicknum.
            if (commonListDatas != null && commonListDatas.size() == 0) {
                Log.i(TAG, "ClassifyFragment -1- onResume()");
                loadCategoryAgain();
            } else {
                // isFistclick becomes false only after a tap on a nonzero position that has
                // subcategories, so the highlight is untouched until such a tap.
                if (!isFistclick) {
                    commonListDatas.get(0).setSelect(false);
                    commonListDatas.get(nowclicknum).setSelect(true);
                }
            }
            Log.i(TAG, "ClassifyFragment -0- onResume()"+commonListDatas.size());
        } catch (Exception e) {
            // Any exception from the load or the highlight restore is printed and ignored, so the
            // resume still finishes.
            e.printStackTrace();
        }
    }

    public void loadCategoryAgain() {
        commonListDatas.clear();
        getCommonCategory();
    }

    public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 274 is the one on which msg.obj is read as a JSONArray of categories; every
                // other code is ignored.
                case 274:
                    updateLecturerList((JSONArray) msg.obj);
                    break;

            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_category_search:
                Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
                Bundle bundle = new Bundle();
                // A TOSEARCHTYPE of "0" opens the search with no category, while the category
                // paths send "1" together with Id and Name.
                bundle.putString("TOSEARCHTYPE", "0");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    private void updateLecturerList(JSONArray ja) {
        ArrayList<CommonCategory> listDatas = new ArrayList<CommonCategory>();
        for (int i = 0; i < ja.length(); i++) {
            CommonCategory ma = new CommonCategory(ja.optJSONObject(i));
            ListAddUtils.add(listDatas, ma);
        }
        // The new list also becomes MyConfig.commonListDatas, so code reading that static field
        // sees this same list object.
        commonListDatas = listDatas;
        MyConfig.commonListDatas = listDatas;
        FragmentManager myFragm = getChildFragmentManager();
        FragmentTransaction ftsa = myFragm.beginTransaction();
        categoryAdapter = new CategoryListAdapter(mContext, 2, commonListDatas, true);
        listView.setAdapter(categoryAdapter);
        // The first nested fragment shows entry 1's title and subcategories, which matches
        // setSelect(1) below; the list needs at least two entries or get(1) throws.
        ftsa.replace(R.id.mall_category_fragemtn_content,
                new CategoryFragment(mContext, 2, commonListDatas.get(1).getTitle(), commonListDatas.get(1)
                        .getSecondCategory(), this));
        // commitAllowingStateLoss lets the transaction go through even if the handler runs after
        // the fragment's state was saved, instead of throwing.
        ftsa.commitAllowingStateLoss();
        categoryAdapter.setSelect(1);

    }


    @Override
    public void gridOnClick(String id, String name) {
        // 其他页面接口
        Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TOSEARCHTYPE", "1");
        bundle.putString("Id", id);
        bundle.putString("Name", name);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemposition,
                                long id) {
            int position = itemposition;
            // the "全部" entry is not shown in the list, so list positions are shifted by one
            if (commonListDatas.get(0).getTitle().equals("全部")) {
                // For example, with "全部" at data index 0, list row 0 maps to data index 1 and row
                // 2 maps to index 3.
                position = itemposition + 1;
            }

            categoryAdapter.setSelect(position);
            commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
            if (commonSecondListDatas != null && commonSecondListDatas.size() != 0) {
                // Position 0 is never recorded as nowclicknum, so onResume restores a highlight
                // only after a tap on a later entry.
                if (position != 0) {
                    isFistclick = false;
                    nowclicknum = position;
                }

                FragmentTransaction fts = fragmentManager.beginTransaction();
                System.out.println(commonListDatas.toArray().toString());
                // The replace drops the previous nested fragment and passes this fragment as the
                // listener for leaf taps inside it.
                fts.replace(R.id.mall_category_fragemtn_content, new CategoryFragment(
                        mContext, 2, commonListDatas.get(position).getTitle(), commonSecondListDatas, ClassifyFragment.this));
                fts.commit();

            } else {
                // A category with a null or empty subcategory list is a leaf, so the search opens
                // directly with its own id and title.
                CommonCategory common = commonListDatas.get(position);
                // 其他页面的接口
                Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TOSEARCHTYPE", "1");
                bundle.putString("Id", common.getId());
                bundle.putString("Name", common.getTitle());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

        }

    }
}
