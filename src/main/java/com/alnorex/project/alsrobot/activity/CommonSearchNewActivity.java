/*
 * Drives a course search screen made of a text box, a search button, three drop-down filters
 * (course type, a three-level category tree and sort order) and a content area that switches
 * between a history fragment and the video or live result fragments. onCreate reads the launch
 * type, category id, name and vip_id from the intent extras. Every search action then goes through
 * the private displaySearchResultLay, which packs content, category id, type, order and vip_id
 * into a Bundle and shows the matching fragment. The fields searchContent, searchCate_id,
 * searchOrder and tosearchType hold the current query state, and the popups, the search button and
 * the category cascade all share them. The category tree is fetched from the network on demand;
 * the reply arrives through GetCategoryHandler, which fills the three category adapters.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.OfflineCommonCategoryListAdapter;
import com.alnorex.project.alsrobot.adapter.SearchSortListAdapter;
import com.alnorex.project.alsrobot.bean.BeanContent;
import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.fragment.SearchHistoryFragment;
import com.alnorex.project.alsrobot.fragment.SearchResultLiveClassFragment;
import com.alnorex.project.alsrobot.fragment.SearchResultVideoClassFragment;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One onClick switch serves the search, cancel and clear views and the three filter headers;
 * initView and setListener register these views with it.
 */
public class CommonSearchNewActivity extends MyActivity implements View.OnClickListener {

    private static final String TAG = "CommonSearchActivity";
    private TextView search; //搜索按钮
    private FragmentManager fm;
    private SearchHistoryFragment historyFragment; //搜索记录界面 Fragment
    private SearchResultVideoClassFragment videoFragment; //视频课程界面 Fragment
    private SearchResultLiveClassFragment liveFragment; //直播课程界面 Fragment
    private ImageView delete_search_content;
    private EditText search_edit_text;
    public View suspension_bottom_lay;
    private Context mContext;
    private TextView cancel; //取消并结束此界面
    private String searchContent; //搜索的内容
    private String previousSearchContent; //上一次搜索的内容
    private String searchCate_id; // 分类id
    /**
     * Values 0 to 4 pick the fragment in displaySearchResultLay, and 1 and 4 share the video
     * fragment. A search started while it is 0 (history) switches it to 1 first.
     */
    private int tosearchType; //从哪里跳转到这里  1 表示 视频课程界面，2 表示直播课程,3 直播课的最新课表，0 表示历史记录界面
    /**
     * Position, in the comma-split history string, of the last entry equal to the searched text.
     * cotainSelectContent writes it and onClick reads it straight afterwards, so those two steps
     * must stay together.
     */
    private int index; //下标
    private TextView course_name;
    private TextView course_sort;
    private TextView course_profession;
    private LinearLayout course_cate_select;
    private LinearLayout professional_cate_select;
    private LinearLayout sort_cate_select;
    private ListView category_f;
    private ListView category_t;
    private ListView category_th;
    private ArrayList<String> sortDatas;
    /**
     * Sort key sent to the result fragments. It starts as "default" and the sort popup replaces
     * it; for example, row 3 gives "t_price".
     */
    private String searchOrder;
    private SearchSortListAdapter sortadapter;
    /**
     * Positions of the chosen first- and second-level categories. They are kept so that an entry
     * titled 全部 at the next level can show its parent's title instead.
     */
    private int firstCatePosition;
    private int secondCatePosition;
    private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
    private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
    private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;
    private PopupWindow allPopupWindow;
    private PopupWindow sortPopupWindow;
    private PopupWindow coursesPopupWindow;
    private LinearLayout course_cate_ll;
    private String url;
    /**
     * Counts the calls of the private displaySearchResultLay.
     */
    int initAllDialogCount = 0;
    private Handler handler;
    /**
     * The three levels of the category tree shown by the category popup. The second and third
     * lists are replaced by the children of the clicked row, so each replacement is passed to its
     * adapter through setListDatas.
     */
    private ArrayList<CommonCategory> commonListDatas = new ArrayList<>();
    private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<>();
    private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<>();
    /**
     * Filled only for types 0, 2 and 4; for every other type it is the empty string.
     */
    private String vip_id;//搜索的vip_id值，这个搜索使用vip_id
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_search_layout);
        // initView must run first, because initData writes into course_profession and setListener
        // attaches to the views. initData in turn sets mContext, fm, sortDatas and the query
        // fields that displaySearchResultLay and initSortPopupWindow read, so this order cannot be
        // changed.
        initView();
        setListener();
        initData();
        // Shows the content area for the launch type before the course and sort popups exist;
        // displaying it does not need them.
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
        initCoursesSortPopupWindow();
        initSortPopupWindow();
        // displaySearchResultLay has already hidden the filter bar for type 0; this makes the same
        // choice again once the popups are built.
        if(tosearchType==0){//历史记录界面
            course_cate_ll.setVisibility(View.GONE);
        }else{
            course_cate_ll.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // mContext must be set before initAllPopupWindow, which hands it to the three adapters.
        mContext = this;
        fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores fragments into id_content
        // while the fragment fields start out null, so adding fresh fragments would stack
        // duplicates. commitNow removes the restored ones synchronously, before
        // displaySearchResultLay starts its own transaction.
        FragmentTransaction restored = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() == R.id.id_content) restored.remove(fragment);
        }
        restored.commitNow();
        handler = new GetCategoryHandler();
        sortDatas = new ArrayList<String>();
        searchContent = "";

        // When MyConfig.commonListDatas is present it is used by reference, so the selection reset
        // below and any categories appended later change that shared list.
        if (MyConfig.commonListDatas == null) {
            commonListDatas = new ArrayList<>();
        } else {
            commonListDatas = MyConfig.commonListDatas;
        }
        for (int i = 0; i < commonListDatas.size(); i++) {
            commonListDatas.get(i).setSelect(false);
        }
        // The category popup is built before the launch type is read, because its adapters only
        // need the list references set just above.
        initAllPopupWindow();

        previousSearchContent = "";
        // TOSEARCHTYPE arrives as a string and defaults to "1". getExtras() must be non-null and
        // the value numeric; otherwise this line throws.
        tosearchType = Integer.parseInt(getIntent().getExtras().getString("TOSEARCHTYPE", "1").toString());
        Log.i(TAG, "tosearchType =" + tosearchType);

        // Types 0, 2 and 4 search by vip_id with no category or keyword. Every other type takes
        // the category id and name from the extras and labels the profession header with the name,
        // or with 课程专业 when the name is empty.
        if (tosearchType == 0 || tosearchType == 2 || tosearchType == 4) { //获取vip_id的
            searchCate_id = "";
            keyword = "";
            vip_id = getIntent().getExtras().getString("vip_id", " ").toString();
        } else {
            searchCate_id = getIntent().getExtras().getString("Id", "").toString();
            keyword = getIntent().getExtras().getString("Name", "").toString();
            vip_id = "";
            course_profession.setText(("".equals(keyword)) ? "课程专业" : keyword);
        }
        searchOrder = "default";
    }

    private void initView() {
        course_name = (TextView) findViewById(R.id.course_name);
        course_profession = (TextView) findViewById(R.id.course_profession);
        course_sort = (TextView) findViewById(R.id.course_sort);
        course_cate_select = (LinearLayout) findViewById(R.id.course_cate_select);
        professional_cate_select = (LinearLayout) findViewById(R.id.professional_cate_select);
        sort_cate_select = (LinearLayout) findViewById(R.id.sort_cate_select);
        course_cate_ll = (LinearLayout) findViewById(R.id.course_cate_ll);
        course_cate_select.setOnClickListener(this);
        professional_cate_select.setOnClickListener(this);
        sort_cate_select.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.cancel);
        search = (TextView) findViewById(R.id.search);
        delete_search_content = (ImageView) findViewById(R.id.delete_search_content);
        search_edit_text = (EditText) findViewById(R.id.search_edit_text);
        suspension_bottom_lay = (View) findViewById(R.id.suspension_bottom_lay);
    }

    public void setListener() {
        // Touching the box hides the soft keyboard. Returning false lets the EditText still handle
        // the touch itself.
        search_edit_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }

        });


        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the trimmed text is non-empty, so text made
                // only of spaces keeps it hidden.
                if (s.toString().trim().length() == 0) {
                    delete_search_content.setVisibility(View.GONE);
                } else {
                    delete_search_content.setVisibility(View.VISIBLE);
                }
                String cont = search_edit_text.getText().toString();
            }
        });
        cancel.setOnClickListener(this);
        search.setOnClickListener(this);
        delete_search_content.setOnClickListener(this);
        search_edit_text.setOnClickListener(this);
    }

    //隐藏不需要显示的Fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Hiding rather than removing keeps each fragment instance and its state, so switching
        // back needs only show plus a new bundle.
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
    }

    /**
     * 提供给外边显示SearchResultLay 界面使用
     *
     * @param key
     */
    public void displaySearchResultLay(String key) {
        // setText also fires the TextWatcher, so the clear button follows the new key. The
        // category filter is dropped, and the history type becomes 1 so the key shows results
        // rather than history.
        searchCate_id = "";
        searchContent = key;
        this.search_edit_text.setText(key);
        if (tosearchType == 0) { //历史界面不响应此事件
            tosearchType = 1;
        }
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
    }

    /**
     * 显示历史搜索记录 ,或 搜索到的课程
     *
     * @param searchContent 搜索的内容
     * @param search_type   0表示 展示历史纪录，1表示 视频课程，2表示直播课程，3直播课最新课表，4会员课程
     */
    private void displaySearchResultLay(String searchContent, String searchCate_id, String searchOrder, int search_type) {
        System.out.println("displaySearchResultLay 方法 search_type == " + search_type);
        // The steps below are: hide all fragments, then add or show one, then commit. Afterwards
        // at most one of the three fragments is visible.
        initAllDialogCount++;
        suspension_bottom_lay.setVisibility(View.VISIBLE);
        course_cate_ll.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        if (!previousSearchContent.equals(searchContent)) {
            previousSearchContent = searchContent;
        }
        // Every fragment receives the same five keys; VIPID is sent even when it is empty.
        Bundle bundle = new Bundle();
        bundle.putString("SEARCHCONTENT", searchContent);
        bundle.putString("SEARCHID", searchCate_id);
        bundle.putInt("SEARCHTYPE", search_type);
        bundle.putString("SEARCHORDER", searchOrder);
        bundle.putString("VIPID", vip_id);

        if (search_type == 2) { //直播课程
            setTitleCate("直播", "直播");
            if (liveFragment == null) {
                liveFragment = new SearchResultLiveClassFragment();
                liveFragment.setBundle(bundle);
                // On first use the fragment is created and added; after that it is shown. In both
                // cases the new bundle reaches it through setBundle.
                transaction.add(R.id.id_content, liveFragment);
            } else {
                transaction.show(liveFragment);
                liveFragment.setBundle(bundle);
            }
        } else if ((search_type == 1) || (search_type == 4)) { //视频课程
            if (search_type == 1) {
                setTitleCate("课程", "点播");
            } else {//4 课程这里是指会员课程
                setTitleCate("会员课程", "会员");
            }
            if (videoFragment == null) {
                videoFragment = new SearchResultVideoClassFragment();
                videoFragment.setBundle(bundle);
                transaction.add(R.id.id_content, videoFragment);
            } else {
                transaction.show(videoFragment);
                videoFragment.setBundle(bundle);
            }
        } else if (search_type == 0) { //历史界面
            course_cate_ll.setVisibility(View.GONE);
            if (historyFragment == null) {
                // The history fragment comes from SearchHistoryFragment.getInstance rather than
                // from a constructor.
                historyFragment = SearchHistoryFragment.getInstance();
                historyFragment.setBundle(bundle);
                transaction.add(R.id.id_content, historyFragment);
            } else {
                transaction.show(historyFragment);
                historyFragment.setBundle(bundle);
            }
        } else if (search_type == 3) { //直播课程最新课表界面
            setTitleCate("线下课", "线下课");
        }
        // commit is asynchronous; the fragment changes apply on a later pass of the main thread.
        transaction.commit();
        // When the input method is active on the search box, the box takes focus, the keyboard is
        // hidden and input is restarted, so the keyboard closes after each display.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(search_edit_text)) {
            search_edit_text.requestFocus();
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.restartInput(search_edit_text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search: {
                // The trimmed text is copied into keyword before it is checked, so an empty
                // attempt still clears keyword.
                String inputContent = search_edit_text.getText().toString().trim();
                keyword = inputContent;
                // If the text is empty after trimming, a toast asks for a keyword and nothing else
                // changes.
                if ((inputContent.equals("") && inputContent.length() == 0)) {
                    Toast.makeText(mContext, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchContent = inputContent;
                // A search typed while history is shown switches to video results.
                if (tosearchType == 0) { //历史界面不响应此事件
                    tosearchType = 1;
                }
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);

                //成功搜索再添加
                if (inputContent != null && inputContent != null) {
                    // History is stored in preferences under SEARCHHISTORY as entries that each
                    // end with a comma, newest last.
                    String selectHistory = Utils.getPreferences(mContext, "SEARCHHISTORY");
                    if (selectHistory != null) {
                        // Example: stored "a,b,c," and search "b". cotainSelectContent sets index
                        // to 1, the loop keeps "a,c,", and appending gives "a,c,b,". A repeated
                        // search therefore moves to the end instead of being added twice.
                        if (true == cotainSelectContent(inputContent, selectHistory)) { //已存在时移到末尾
                            String[] b = selectHistory.split(",");
                            String xx = "";
                            for (int i = 0; i < b.length; i++) {
                                if (i != index) {
                                    xx = xx + b[(i)] + ",";
                                }
                            }
                            xx += inputContent + ",";
                            selectHistory = xx;
                        } else {
                            // A new term is appended; for example, "a,c," plus "d" becomes
                            // "a,c,d,".
                            selectHistory += inputContent + ",";
                        }
                    } else {
                        selectHistory = inputContent + ",";
                    }
                    Utils.savePreferences(mContext, "SEARCHHISTORY", selectHistory);
                    ArrayList<String> allHistoryStrLists;
                    if (selectHistory != null) {
                        allHistoryStrLists = new ArrayList<String>();
                        String[] a = selectHistory.split(",");
                        for (int i = 0; i < a.length; i++) {
                            allHistoryStrLists.add(a[i]);
                        }
                    }
                }
            }
            break;
            case R.id.cancel:
                finish();
                break;
            case R.id.course_cate_select:
                coursesPopupWindow.showAsDropDown(course_cate_select, 0, 0);
                break;
            // The category tree is fetched only while the list is empty. The popup opens at once,
            // and its lists fill in when GetCategoryHandler receives the reply.
            case R.id.professional_cate_select:
                if (commonListDatas.size() == 0) {
                    getCommonCategory();
                }
                allPopupWindow.showAsDropDown(professional_cate_select, 0, 0);
                break;
            case R.id.sort_cate_select:
                sortPopupWindow.showAsDropDown(sort_cate_select, 0, 0);
                break;
            case R.id.delete_search_content:
                // Clearing the text lets the TextWatcher hide this button again.
                search_edit_text.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 测试一看一个String 里面是不是有指定的内容，
     * 内容之间以","分开.
     *
     * @param searchContent 要判断的内容
     * @param selectHistory 查找的String
     * @return true 表示包含，否则 false
     */
    private boolean cotainSelectContent(String searchContent, String selectHistory) {
        // The history is split on commas, and split drops the trailing empty entry. Matches are
        // exact and case-sensitive, and when several entries are equal, index ends on the last
        // match. A null history returns false without changing index.
        int count = 0;
        if (selectHistory != null) {
            String[] a = selectHistory.split(",");
            for (int i = 0; i < a.length; i++) {
                if (a[i].equals(searchContent)) {
                    count++;
                    index = i;
                }
            }
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches the content type from the course-type popup, reusing the current query, category
     * and order. An unknown id changes nothing, but the popup still closes.
     */
    public void CourseCateClick(View view) {
        switch (view.getId()) {
            case R.id.history_course:
                tosearchType = 0;
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                break;
            case R.id.video_course:
                tosearchType = 1;
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                break;
            case R.id.live_course:
                tosearchType = 2;
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                break;
        }
        coursesPopupWindow.dismiss();
    }

    /**
     * 课程
     */
    public void initCoursesSortPopupWindow() {
        // The popup content is inflated without a parent, and its top view closes the popup when
        // tapped.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_course_cate, null);

        View top = (View) view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coursesPopupWindow.dismiss();
            }
        });
        // Full width with a height that wraps its content; the popup is made focusable and given a
        // background drawable.
        coursesPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        coursesPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        coursesPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 排序
     */
    public void initSortPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_sort_window, null);
        ListView sortListView = (ListView) view.findViewById(R.id.sort_window_list);
        View top = (View) view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopupWindow.dismiss();
            }
        });
        // The seven labels are appended every time this method runs, and their positions must
        // match the cases in the click listener below.
        sortDatas.add("智能排序");
        sortDatas.add("评分递增");
        sortDatas.add("评分递减");
        sortDatas.add("价格递增");
        sortDatas.add("价格递减");
        sortDatas.add("订单递增");
        sortDatas.add("订单递减");
        sortadapter = new SearchSortListAdapter(mContext, sortDatas);
        sortListView.setAdapter(sortadapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("排序 -1,, = " + sortDatas.get(position));
                // Maps the row position to a server sort key; for example, row 4 (价格递减) gives
                // "t_price_down". A position outside 0 to 6 keeps the previous key.
                switch (position) {
                    case 0:
                        searchOrder = "default";
                        break;
                    case 1:
                        searchOrder = "scoreasc";
                        break;
                    case 2:
                        searchOrder = "scoredesc";
                        break;
                    case 3:
                        searchOrder = "t_price";
                        break;
                    case 4:
                        searchOrder = "t_price_down";
                        break;
                    case 5:
                        searchOrder = "saleasc";
                        break;
                    case 6:
                        searchOrder = "saledesc";
                        break;
                }
                // The search reruns with the new order, and the header shows the chosen label.
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                course_sort.setText(sortDatas.get(position));
                sortPopupWindow.dismiss();
            }
        });
        // Unlike the course popup, this one fills the screen in both directions.
        sortPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sortPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        sortPopupWindow.setBackgroundDrawable(dw);
    }

    public void initAllPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_category_window, null);
        category_f = (ListView) view.findViewById(R.id.category_f);
        category_t = (ListView) view.findViewById(R.id.category_t);
        category_th = (ListView) view.findViewById(R.id.category_th);
        LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);

        // Each adapter starts on its member list. The second and third lists stay empty until a
        // first-level row is chosen or the network reply arrives, and later replacements go
        // through setListDatas.
        firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
        secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false, R.color.offline_dialog_list_l);
        thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false, R.color.offline_dialog_list_ll);
        category_f.setAdapter(firstCategoryListAdapter);
        category_t.setAdapter(secondCategoryListAdapter);
        category_th.setAdapter(thirdCategoryListAdapter);

        firstCategoryListAdapter.setSelect(0);
        category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a first-level row resets the second-level position to 0.
                firstCatePosition = position;
                secondCatePosition = 0;

                firstCategoryListAdapter.setSelect(position);
                // If the row has children, the second list shows them. Otherwise the row is a
                // leaf: its title goes into the profession header, and getDataByCateId searches
                // with its id and closes the popup.
                if (commonListDatas.get(position).getSecondCategory() != null) {
                    commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
                } else {
                    commonSecondListDatas = new ArrayList<CommonCategory>();
                    course_profession.setText(commonListDatas.get(position).getTitle());
                    getDataByCateId(commonListDatas, position);
                }
                // The third list previews the children of the first second-level item, or is
                // emptied if there are none.
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<CommonCategory>();
                }
                secondCategoryListAdapter.setListDatas(commonSecondListDatas);
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        });

        category_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondCatePosition = position;
                secondCategoryListAdapter.setSelect(position);
                // The same rule applies one level down. A leaf titled 全部 labels the header with
                // the selected first-level title, found through firstCatePosition.
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(position).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<CommonCategory>();
                    System.out.println("全部".equals(commonSecondListDatas.get(position).getTitle()));
                    course_profession.setText("全部".equals(commonSecondListDatas.get(position).getTitle()) ? commonListDatas.get(firstCatePosition).getTitle() : commonSecondListDatas.get(position).getTitle());
                    getDataByCateId(commonSecondListDatas, position);
                }
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        });

        category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each third-level click starts a search. A row titled 全部 shows the selected
                // second-level title, found through secondCatePosition.
                thirdCategoryListAdapter.setSelect(position);
                System.out.println("全部".equals(commonThirdListDatas.get(position).getTitle()));
                course_profession.setText("全部".equals(commonThirdListDatas.get(position).getTitle()) ? commonSecondListDatas.get(secondCatePosition).getTitle() : commonThirdListDatas.get(position).getTitle());
                getDataByCateId(commonThirdListDatas, position);
            }
        });

        // Tapping the popup's outer layout closes the popup.
        all_pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allPopupWindow.dismiss();
            }
        });

        allPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        allPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        allPopupWindow.setBackgroundDrawable(dw);
    }

    private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
        // A category search drops the typed keyword: the box is cleared, the current type and
        // order are kept, and the popup closes if it has been built.
        CommonCategory common = ListDatas.get(position);
        searchCate_id = common.getId();
        searchContent = "";
        search_edit_text.setText(searchContent);
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
        if (allPopupWindow != null) {
            allPopupWindow.dismiss();
        }
    }

    /**
     * 网络获取分类
     */
    private void getCommonCategory() {
        // The request appends the token string from Utils.getTokenString, and the reply goes to
        // handler, so the categories become available only later.
        url = "https://www.edu-platform.example/index.php?app=api&mod=Home&act=getCateList" + Utils.getTokenString(mContext);
        System.out.println("获取公共的分类接口url: " + url);
        NetDataHelper.getJSON_1(mContext, handler, url, false);
    }

    /**
     * A null array is ignored. Otherwise jsonArrayToCateList merges the parsed categories into
     * commonListDatas; the local list is filled and then dropped.
     */
    private void updateCategoryList(JSONArray jsonArray) {
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        if (jsonArray != null) {
            jsonArrayToCateList(jsonArray, list);
            if (list.size() == 0) {

            }
        }
    }

    private void jsonArrayToCateList(JSONArray data, ArrayList<BeanContent> list) {
        try {
            //预留公共分类
            for (int i = 0; i < commonListDatas.size(); i++) {
                list.add(commonListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                CommonCategory category = new CommonCategory(data.getJSONObject(i));
                ListAddUtils.add(list, category);
                ListAddUtils.add(commonListDatas, category);
            }
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // After parsing, the second and third lists default to the first branch: the children
            // of item 0, then the children of its first child. Each adapter's selection is reset
            // to row 0 before the new lists are set.
            if (commonListDatas.get(0).getSecondCategory() != null) {
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }

            if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
                commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();

            }
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitleCate(String s1, String s2) {
        // Example: ("会员课程", "会员") gives the hint 搜会员课程 and the header 会员课程.
        search_edit_text.setHint("搜" + s1);
        course_name.setText(s2 + "课程");
    }

    /**
     * Created in initData, so it runs on the thread that built the activity. A message with what
     * 274 is read as the category JSONArray, and any other code is ignored.
     */
    public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: //获取JSON成功
                    updateCategoryList((JSONArray) msg.obj);
                    break;

            }
        }
    }
}
