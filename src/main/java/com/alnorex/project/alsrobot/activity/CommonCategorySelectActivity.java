/*
 * Lets the user pick a category of either the mall or the article library, chosen by the
 * "CATEGORYKEY" extra ("mall" or "articlelib"). It requests the categories with id 0, fills the
 * left list, and shows the first category's sub-list in a CategoryFragment. Tapping a category
 * shows its sub-list in that fragment or, when it has none, returns at once. Every return goes
 * through BackWitheResult, which sets result code 100 with "id" and "name" extras and calls
 * exit(); sub-list picks arrive through gridOnClick. The two kinds follow parallel paths, each
 * with its own handler, lists and CategoryFragment type (0 for mall, 1 for library).
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.CategoryListAdapter;
import com.alnorex.project.alsrobot.bean.ArticleLibCategory;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.MallCategory;
import com.alnorex.project.alsrobot.fragment.CategoryFragment;
import com.alnorex.project.alsrobot.listener.GridOnClickListener;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonCategorySelectActivity extends MyFragmentActivity implements GridOnClickListener {
    private static final String TAG = "CommonCategorySelectActivity";
    private Context mContext;

    private View activity_cate_title;
    private View fragement_cate_title;

    private ListView listView;
    private CategoryListAdapter categoryAdapter;

    private String categoryName;
    private LinearLayout fragmentContainer;

    private FragmentManager fragmentManager;
    /**
     * Begun in initView and used up by the first category update; a FragmentTransaction can be
     * committed only once, so item clicks begin their own.
     */
    private FragmentTransaction transaction;

    private ArrayList<MallCategory> mallCategoryListDatas;
    private ArrayList<MallCategory> mallSecondCategoryListDatas;

    private ArrayList<ArticleLibCategory> docCategoryListDatas;
    private ArrayList<ArticleLibCategory> docSecondCategoryListDatas;

    private String url;

    /**
     * Stays empty when the key is neither "mall" nor "articlelib", in which case no request is
     * made either.
     */
    private String titleStr = "";

    private Handler mallhandler;
    private Handler dochandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_category_select);
        initView();
    }

    private void initView() {
        mContext = this;

        mallCategoryListDatas = new ArrayList<>();
        mallSecondCategoryListDatas = new ArrayList<>();

        docCategoryListDatas = new ArrayList<>();
        docSecondCategoryListDatas = new ArrayList<>();

        // This extra must be present: equals is called on it directly here and on every item
        // click.
        categoryName = getIntent().getStringExtra("CATEGORYKEY");

        mallhandler = new GetMallCategoryHandler();
        dochandler = new GetDocCategoryHandler();

        activity_cate_title = (View) findViewById(R.id.activity_cate_title);
        fragement_cate_title = (View) findViewById(R.id.fragement_cate_title);

        activity_cate_title.setVisibility(View.VISIBLE);
        fragement_cate_title.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.category_list);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        listView.setOnItemClickListener(new ItemClickListener());

        // Picks which API, handler and lists the rest of the activity uses for its whole life.
        if (categoryName.equals("mall")){
            titleStr = mContext.getResources().getString(R.string.category_of_mall);
            getMallCategory(0);
        } else if (categoryName.equals("articlelib")) {
            titleStr = mContext.getResources().getString(R.string.category_of_articlelib);
            getDocCategory(0);
        }

        //初始化公共标题栏
        initCenterTitleToolbar(this, true, titleStr);

    }

    /**
     * The id is appended after the token as a query parameter; the shown calls pass 0.
     */
    private void getMallCategory(int goods_category_id) {
        String token = Utils.getTokenString(this);
        url = "https://www.app-host.example/index.php?app=api&mod=Goods&act=getGoodsCate" + token;
        url = url + "&goods_category_id=" + goods_category_id;

        // 日志中不输出令牌
        Log.i(TAG, "获取商城的分类接口url: " + (token == null ? url : url.replace(token, "")));
        NetDataHelper.getJSON_1(mContext, mallhandler, url, true);
    }

    private void getDocCategory(int doc_category_id) {
        String token = Utils.getTokenString(this);
        url = "https://www.app-host.example/index.php?app=api&mod=Doc&act=getDocCategory" + token;
        url = url + "&doc_category_id=" + doc_category_id;

        // 日志中不输出令牌
        Log.i(TAG, "获取文库的分类接口url: " + (token == null ? url : url.replace(token, "")));
        NetDataHelper.getJSON_1(mContext, dochandler, url, true);
    }

    /**
     * Highlights the tapped row, then shows its sub-list, or returns it when it has none; in that
     * case the transaction is committed empty.
     */
    private class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            categoryAdapter.setSelect(position);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (categoryName.equals("mall")){
                // position indexes mallCategoryListDatas directly, since the adapter is built on
                // that list with no header row.
                mallSecondCategoryListDatas = mallCategoryListDatas.get(position).getSecondMallCategoryList();
                if (mallSecondCategoryListDatas == null || mallSecondCategoryListDatas.size() == 0) {
                    BackWitheResult(mallCategoryListDatas.get(position).getGoods_category_id(), mallCategoryListDatas.get(position).getTitle());
                } else {
                    transaction.replace(
                            R.id.mall_category_fragemtn_content,
                            new CategoryFragment(mContext, 0,"",
                                    mallCategoryListDatas.get(position).getSecondMallCategoryList(), CommonCategorySelectActivity.this));
                }
            } else if (categoryName.equals("articlelib")) {
                docSecondCategoryListDatas = docCategoryListDatas.get(position).getSecondDocCategoryList();
                if (docSecondCategoryListDatas == null || docSecondCategoryListDatas.size() == 0) {
                    BackWitheResult(docCategoryListDatas.get(position).getDoc_category_id(), docCategoryListDatas.get(position).getTitle());
                } else {
                    transaction.replace(
                            R.id.mall_category_fragemtn_content,
                            new CategoryFragment(mContext, 1,"",
                                    docCategoryListDatas.get(position).getSecondDocCategoryList(), CommonCategorySelectActivity.this));
                }
            }
            transaction.commit();

        }
    }

    /**
     * Only message 274, carrying a JSONArray, updates the list; other messages are ignored, so a
     * failed request leaves the list empty.
     */
    public class GetMallCategoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    updateMallCategoryList((JSONArray) msg.obj);
                    break;
                default:
                    break;
            }

        }
    }

    public class GetDocCategoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    updateDocCategoryList((JSONArray) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the current categories into list, then adds each parsed category to both lists, so a
     * second call would append to mallCategoryListDatas instead of replacing it.
     */
    private void jsonArrayToMallList(JSONArray data, ArrayList<BeanContent> list) {
        try {
            for (int i = 0; i < mallCategoryListDatas.size(); i++) {
                list.add(mallCategoryListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                MallCategory temp = new MallCategory(data.getJSONObject(i));
                ListAddUtils.add(list, temp);
                ListAddUtils.add(mallCategoryListDatas, temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * list only collects results; the adapter shows mallCategoryListDatas, so a null array still
     * builds an adapter over whatever that list already holds.
     */
    private void updateMallCategoryList(JSONArray jsonArray) {
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        if (jsonArray != null) {
            jsonArrayToMallList(jsonArray, list);
            if (list.size() == 0) {

            }
        }
        categoryAdapter = new CategoryListAdapter(mContext, 0, mallCategoryListDatas, false);
        fragmentContainer = (LinearLayout) findViewById(R.id.mall_category_fragemtn_content);
        listView.setAdapter(categoryAdapter);

        if (!mallCategoryListDatas.isEmpty()) {
            transaction.replace(R.id.mall_category_fragemtn_content, new CategoryFragment(mContext, 0,"", mallCategoryListDatas.get(0).getSecondMallCategoryList(), this));
            // commitAllowingStateLoss does not throw when the response arrives after the
            // activity's state was saved, though that change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }

        // Marks the first row as chosen to match the fragment shown above; it runs even when the
        // list is empty.
        categoryAdapter.setSelect(0);
    }

    /**
     * Library twin of jsonArrayToMallList, with the same copy-then-append behaviour on
     * docCategoryListDatas.
     */
    private void jsonArrayToDocList(JSONArray data, ArrayList<BeanContent> list) {
        try {
            for (int i = 0; i < docCategoryListDatas.size(); i++) {
                list.add(docCategoryListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                ArticleLibCategory temp = new ArticleLibCategory(data.getJSONObject(i));
                ListAddUtils.add(list, temp);
                ListAddUtils.add(docCategoryListDatas, temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Library twin of updateMallCategoryList, with adapter and fragment type 1 instead of 0.
     */
    private void updateDocCategoryList(JSONArray jsonArray) {
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        if (jsonArray != null) {
            jsonArrayToDocList(jsonArray, list);
            if (list.size() == 0) {

            }
        }
        categoryAdapter = new CategoryListAdapter(mContext, 1, docCategoryListDatas, false);
        fragmentContainer = (LinearLayout) findViewById(R.id.mall_category_fragemtn_content);
        listView.setAdapter(categoryAdapter);

        if (!docCategoryListDatas.isEmpty()) {
            transaction.replace(R.id.mall_category_fragemtn_content, new CategoryFragment(mContext, 1,"", docCategoryListDatas.get(0).getSecondDocCategoryList(), this));
            transaction.commitAllowingStateLoss();
        }

        categoryAdapter.setSelect(0);
    }

    /**
     * The activity hands itself to each CategoryFragment it creates, and sub-list picks come back
     * here with the same id and name that BackWitheResult returns.
     */
    @Override
    public void gridOnClick(String id, String name) {
        BackWitheResult(id, name);
    }

    /**
     * Every selection ends here with result code 100, whatever the category kind.
     */
    public void BackWitheResult(String id, String name) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        setResult(100, intent);
        exit();
    }

}
