/*
 * Drives a course search screen: a search box, three dropdown filters (course type, a three-level
 * category tree and sort order) and a content area that shows one child fragment for history,
 * on-demand or live results. Every path (search button, type buttons, sort item, category leaf)
 * sets the shared fields searchContent, searchCate_id, searchOrder and tosearchType, then calls
 * the four-argument displaySearchResultLay. That method hides all child fragments, packs the
 * fields into a Bundle and shows or lazily creates the matching child. Category data comes from
 * MyConfig or from a network request whose reply arrives through GetCategoryHandler. Search
 * history is kept as one comma-terminated preference string.
 */
package com.alnorex.project.alsrobot.moudle.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ListAddUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener so one onClick handles the search bar, the filter headers and the two
 * buttons inside the course-type popup, which initCoursesSortPopupWindow also routes here.
 */
public class HomeCourseFragment extends MyFragment_v4 implements View.OnClickListener {

    private SearchHistoryFragment historyFragment;
    private SearchResultVideoClassFragment videoFragment;
    private SearchResultLiveClassFragment liveFragment;

    private static final String TAG = "CommonSearchActivity";
    private EditText search_edit_text;// 输入框
    private TextView cancel, search;//取消，搜索
    private ImageView delete_search_content;//  删除
    /**
     * 状态
     */
    private String searchContent, previousSearchContent;
    /**
     * initData always sets this to 1. The search button and the one-argument
     * displaySearchResultLay turn 0 into 1, and the course-type popup switches it between 1 and 2.
     */
    private int tosearchType;// 0 表示搜索, 1 点播  2直播 3 线下课 4 会员
    /**
     * Holds one of the keys chosen in the sort popup ("default", "scoreasc", "scoredesc",
     * "t_price", "t_price_down", "saleasc", "saledesc"). It is sent to child fragments as
     * SEARCHORDER.
     */
    private String searchOrder;// 排序方式

    private FragmentManager fm;// fragment 管理
    private String url;
    private Handler handler;

    private PopupWindow coursesPopupWindow;//课程类型,点播，直播

    /**
     * Id of the category leaf last picked in getDataByCateId. The one-argument
     * displaySearchResultLay resets it to an empty string, so a typed search from outside drops
     * the category filter.
     */
    private String searchCate_id;

    private LinearLayout course_cate_select, professional_cate_select, sort_cate_select;
    private TextView course_name, course_profession, course_sort;
    private LinearLayout course_cate_ll;

    /**
     * 排序的 popupwindow
     */
    private PopupWindow sortPopupWindow;
    private ArrayList<String> sortDatas;
    private SearchSortListAdapter sortadapter;

    /**
     * Made visible on every call to displaySearchResultLay.
     */
    public View suspension_bottom_lay;

    private PopupWindow allPopupWindow; // 所有分类 dialog;
    /**
     * Increased once per call to the four-argument displaySearchResultLay.
     */
    int initAllDialogCount = 0;
    /**
     * vip_id is sent as VIPID in each result Bundle. keyword takes the trimmed text whenever the
     * search button is pressed, even when that text is empty.
     */
    private String vip_id, keyword;
    /**
     * initData may replace this with the list held in MyConfig. In that case the select flags
     * cleared there and the categories appended by jsonArrayToCateList change that same shared
     * list object.
     */
    private ArrayList<CommonCategory> commonListDatas = new ArrayList<>(); //第一级分类
    /**
     * The second- and third-level lists are swapped by reference when a parent row is clicked. The
     * adapters only see the new list after setListDatas is called.
     */
    private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<>(); // 第二级分类
    private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<>();//3级分类
    //三级分类
    private OfflineCommonCategoryListAdapter firstCategoryListAdapter;//第一级分类适配器
    private OfflineCommonCategoryListAdapter secondCategoryListAdapter;// 第二级分类适配器
    private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;// 第三级分类适配器

    private ListView category_f;// 所有分类第一级
    private ListView category_t; //第二级
    private ListView category_th;// 第三级

    /**
     * 记录 选择的 位置
     */

    private int firstCatePosition, secondCatePosition;

    /**
     * Returns the cached fragment unless the given context is not equal to the one stored in it.
     * In that case a new fragment replaces the cache, so each context gets its own instance.
     */
    public static HomeCourseFragment getInstance(Context mContext) {
        if (instance == null) {
            instance = new HomeCourseFragment(mContext);
        } else {
            if (!mContext.equals(instance.mContext)) {
                instance = new HomeCourseFragment(mContext);
            }
        }
        return instance;
    }

    /**
     * Leaves mContext unset. The popups, the keyboard handling and the network request all use
     * mContext.
     */
    public HomeCourseFragment() {
    }

    private static HomeCourseFragment instance;

    /**
     * Stores the context that the layout inflater, preferences, toasts and InputMethodManager
     * calls use.
     */
    @SuppressLint("ValidFragment")
    public HomeCourseFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Order matters: initView binds the views, setListener needs them, and initData writes to
     * course_profession and builds the category popup. Only then can the first display run and the
     * remaining two popups be built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.home_course_search_layout, null);

        //初始化控件
        initView();
        //控件监听事件
        setListener();

        initData();

        // Shows the first results with the state from initData: empty text, empty category,
        // "default" order, type 1. This creates the video results fragment.
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);

        initCoursesSortPopupWindow();
        initSortPopupWindow();
        // Because initData sets the type to 1, the filter bar ends up visible here.
        if (this.tosearchType == 0) {
            course_cate_ll.setVisibility(View.GONE);
        } else {
            course_cate_ll.setVisibility(View.VISIBLE);
        }
        return main;
    }

    /**
     * Resets all search state for a freshly created view. It must run after initView because the
     * else branch below writes to course_profession.
     */
    private void initData() {
        fm = getChildFragmentManager();

        handler = new GetCategoryHandler();
        sortDatas = new ArrayList<>();

        searchContent = "";
        // Reuses the category tree cached in MyConfig when one exists, so the category popup can
        // be filled without a request.
        if (MyConfig.commonListDatas == null) {
            commonListDatas = new ArrayList<>();
        } else {
            commonListDatas = MyConfig.commonListDatas;
        }
        // Clears selection flags that an earlier screen may have left on the shared category
        // objects.
        for (int i = 0; i < commonListDatas.size(); i++) {
            commonListDatas.get(i).setSelect(false);
        }
        // Must follow the assignment above, because the first-level adapter is bound to whatever
        // list commonListDatas points to at this moment.
        initAllPopupWindow();

        previousSearchContent = "";
        tosearchType = 1;
        Log.i(TAG, "tosearchType =" + tosearchType);

        // Types 0, 2 and 4 use a single space as vip_id, the others an empty string. With the type
        // fixed at 1, the else branch runs and the empty keyword makes the label show "课程专业".
        if (this.tosearchType == 0 || this.tosearchType == 2 || this.tosearchType == 4) {
            searchCate_id = "";
            keyword = "";
            vip_id = " ";
        } else {
            searchCate_id = "";
            keyword = "";
            vip_id = "";

            course_profession.setText(("".equals(keyword)) ? "课程专业" : keyword);
        }
        searchOrder = "default";


    }

    /**
     * 初始化
     */
    private void initView() {
        course_name = (TextView) main.findViewById(R.id.course_name);
        course_profession = (TextView) main.findViewById(R.id.course_profession);
        course_sort = (TextView) main.findViewById(R.id.course_sort);
        course_cate_select = (LinearLayout) main.findViewById(R.id.course_cate_select);
        professional_cate_select = (LinearLayout) main.findViewById(R.id.professional_cate_select);
        sort_cate_select = (LinearLayout) main.findViewById(R.id.sort_cate_select);
        course_cate_ll = (LinearLayout) main.findViewById(R.id.course_cate_ll);
        course_cate_select.setOnClickListener(this);
        professional_cate_select.setOnClickListener(this);
        sort_cate_select.setOnClickListener(this);

        cancel = (TextView) main.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        search = (TextView) main.findViewById(R.id.search);
        delete_search_content = (ImageView) main.findViewById(R.id.delete_search_content);
        search_edit_text = (EditText) main.findViewById(R.id.search_edit_text);

        suspension_bottom_lay = main.findViewById(R.id.suspension_bottom_lay);

    }

    /**
     * 控件监听事件
     */
    public void setListener() {

        // The delete icon is shown only while the trimmed text is non-empty, so input of only
        // spaces keeps it hidden.
        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Seach 内容改变事件
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    delete_search_content.setVisibility(View.GONE);
                } else {
                    delete_search_content.setVisibility(View.VISIBLE);
                }
                search_edit_text.getText().toString();
            }
        });

        cancel.setOnClickListener(this);
        search.setOnClickListener(this);
        delete_search_content.setOnClickListener(this);
        search_edit_text.setOnClickListener(this);
    }


    // 隐藏所有的fragment
    private void hideFragments(FragmentTransaction transaction) {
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
     * 显示结果集显示 点播，直播
     *
     * @param str
     */
    public void displaySearchResultLay(String str) {
        searchCate_id = "";
        this.searchContent = str;
        search_edit_text.setText(str);
        if (tosearchType == 0) {
            this.tosearchType = 1;
        }
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
    }


    /**
     * @param str  搜索内容
     * @param id   分类id
     * @param mode 排序方式
     * @param type 搜索方式 0 搜索 1 点播 2 直播 3 线下课 4 会员
     */
    private void displaySearchResultLay(String str, String id, String mode, int type) {
        System.out.println("displaySearchResultLay 方法 search_type == " + type);
        initAllDialogCount++;
        suspension_bottom_lay.setVisibility(View.VISIBLE);
        // Shown here for every type; the type-0 branch below hides it again.
        course_cate_ll.setVisibility(View.VISIBLE);


        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);

        // 记录上一次的搜索内容
        if (!previousSearchContent.equals(str)) {
            previousSearchContent = str;
        }
        // 传递过去的bundle
        Bundle bundle = new Bundle();
        bundle.putString("SEARCHCONTENT", str);
        bundle.putString("SEARCHID", id);
        bundle.putInt("SEARCHTYPE", type);
        bundle.putString("SEARCHORDER", mode);
        bundle.putString("VIPID", this.vip_id);

        // On first use the live fragment gets its Bundle before it is added. Later calls show it
        // first and then pass the new Bundle.
        if (type == 2) {// 直播fragment
            setTitleCate("直播", "直播");
            if (liveFragment == null) {
                liveFragment = new SearchResultLiveClassFragment();
                liveFragment.setBundle(bundle);
                transaction.add(R.id.id_content, liveFragment);
            } else {
                transaction.show(liveFragment);
                liveFragment.setBundle(bundle);
            }
        } else if (1 == type || type == 4) {// 普通点播fragment
            if (1 == type) {
                setTitleCate("课程", "点播");
            } else {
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
        } else if (type == 0) {//历史搜索
            course_cate_ll.setVisibility(View.GONE);

            if (historyFragment == null) {
                historyFragment = SearchHistoryFragment.getInstance();
                historyFragment.setBundle(bundle);
                transaction.add(R.id.id_content, historyFragment);
            } else {
                transaction.show(historyFragment);
                historyFragment.setBundle(bundle);
            }
        } else if (type == 3) {
            setTitleCate("线下课", "线下课");
        }
        // The show, add and hide steps above take effect only when this transaction is committed.
        transaction.commit();

        // Only when the input method is active for the search box, the keyboard is closed with the
        // window token of the activity's focused view. The input is then restarted so the keyboard
        // does not reappear.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断键盘是否在显示
        if (imm.isActive(search_edit_text)) {
            // 得到当前的 得到EditText 焦点
            search_edit_text.requestFocus();
            if (mContext instanceof Activity) {
                // 强制关闭软键盘
                imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // 重启输入法窗口让输入法不显示
            imm.restartInput(search_edit_text);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search://点击搜索
                String inputContent = search_edit_text.getText().toString().trim(); //输入的内容
                keyword = inputContent;
                // An empty trimmed input only shows a toast, so no search runs and the history is
                // left unchanged.
                if (inputContent.equals("") && inputContent.length() == 0) {
                    Toast.makeText(mContext, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                } else {
                    searchContent = inputContent;
                    if (tosearchType == 0) {
                        tosearchType = 1;
                    }
                    displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                    //将当前的搜搜内容 保存到 sharePreference里面去
                    if (inputContent != null) {//判断输入内不容为空
                        // History is stored as comma-terminated entries such as "java,python,c,".
                        String selectHistory = Utils.getPreferences(mContext, "SEARCHHISTORY");//获取到原有的搜索内容
                        if (selectHistory != null) {
                            // A repeat query is moved to the end. With history "java,python,c,"
                            // and input "python", index is 1, the rebuild gives "java,c," and then
                            // "java,c,python,". The rebuild relies on index, which
                            // cotainSelectContent set in the line above.
                            if (true == cotainSelectContent(inputContent, selectHistory)) {//删除原有的记录顺序调换
                                String[] b = selectHistory.split(",");
                                String xx = "";
                                for (int i = 0; i < b.length; i++) {
                                    if (i != index) {
                                        xx += b[i] + ",";
                                    }
                                }
                                xx += inputContent + ",";
                                selectHistory = xx;
                            } else {
                                //没有重复添加到后面
                                selectHistory += inputContent + ",";
                            }
                        } else {//为空保存第一次搜索的内容
                            selectHistory = inputContent + ",";
                        }
                        Utils.savePreferences(mContext, "SEARCHHISTORY", selectHistory);
                        if (selectHistory != null) {
                            ArrayList<String> allHistoryStrLists = new ArrayList<String>();
                            String[] a = selectHistory.split(",");
                            for (int i = 0; i < a.length; i++) {
                                allHistoryStrLists.add(a[i]);
                            }
                        }

                    }
                }
                break;
            case R.id.course_cate_select://点播直播容器
                coursesPopupWindow.showAsDropDown(course_cate_select, 0, 0);
                break;
            case R.id.professional_cate_select://所有分类容器
                // When no categories are loaded, a request starts and the popup opens at once with
                // empty lists. GetCategoryHandler fills them when the reply arrives.
                if (commonListDatas.size() == 0) {
                    getCommonCategory();
                }
                allPopupWindow.showAsDropDown(professional_cate_select, 0, 0);
                break;
            case R.id.sort_cate_select://排序容器
                sortPopupWindow.showAsDropDown(sort_cate_select, 0, 0);
                break;
            case R.id.delete_search_content://删除输入的内容
                search_edit_text.setText("");
                break;
            // These ids belong to buttons in the course-type popup. Each button sets the type,
            // refreshes the results with the current text, category and order, and closes the
            // popup.
            case R.id.video_course://课程
                tosearchType = 1;
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                this.coursesPopupWindow.dismiss();
                break;
            case R.id.live_course://直播
                tosearchType = 2;
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                this.coursesPopupWindow.dismiss();
                break;


        }

    }

    /**
     * Written by cotainSelectContent and read right after in the search case to know which history
     * entry to drop.
     */
    private int index;

    /**
     * 判断当前的输入是否保存过
     *
     * @param selectContent
     * @param info          返回的历史搜索内容
     * @return
     */
    private boolean cotainSelectContent(String selectContent, String info) {
        if (info != null) {
            String[] a = info.split(",");
            int tip = 0;
            for (int i = 0; i < a.length; i++) {
                if (a[i].equals(selectContent)) {
                    tip++;
                    index = i;
                }
            }
            if (tip > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the full-screen, focusable course-type popup. Its two buttons go to onClick, and
     * tapping the "top" area only dismisses it.
     */
    public void initCoursesSortPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_search_course_cate2, null);
        View top = view.findViewById(R.id.top);
        view.findViewById(R.id.video_course).setOnClickListener(this);
        view.findViewById(R.id.live_course).setOnClickListener(this);
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                coursesPopupWindow.dismiss();
            }
        });

        coursesPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        coursesPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        coursesPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Builds the sort popup. sortDatas is recreated in initData before this runs, so each
     * onCreateView starts again with exactly seven entries.
     */
    public void initSortPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_search_sort_window, null);
        ListView sortListView = (ListView) view.findViewById(R.id.sort_window_list);
        View top = view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortPopupWindow.dismiss();
            }
        });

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
                // The list position maps to a sort key, so the order of the sortDatas entries
                // above must match these cases. For example, position 4 ("价格递减") gives
                // "t_price_down".
                switch (position) {
                    case 0://"智能排序":
                        searchOrder = "default";
                        break;
                    case 1://"评分递增":
                        searchOrder = "scoreasc";
                        break;
                    case 2://"评分递减":
                        searchOrder = "scoredesc";
                        break;
                    case 3://"价格递增":
                        searchOrder = "t_price";
                        break;
                    case 4://"价格递减":
                        searchOrder = "t_price_down";
                        break;

                    case 5://"订单递增"
                        searchOrder = "saleasc";
                        break;
                    case 6://"订单递减"
                        searchOrder = "saledesc";
                        break;
                }
                // Refreshes the results with the new order before updating the label and closing
                // the popup.
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                course_sort.setText(sortDatas.get(position));
                sortPopupWindow.dismiss();
            }
        });

        // 创建一个PopupWindow
        // 参数1： 视图 参数2： PopupWindow宽度 参数3： PopupWindow高度
        sortPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sortPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        sortPopupWindow.setBackgroundDrawable(dw);
    }


    // 所有分类课程的
    public void initAllPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_category_window, null);
        category_f = (ListView) view.findViewById(R.id.category_f);//第一级分类列表
        category_t = (ListView) view.findViewById(R.id.category_t);//第二级分类列表
        category_th = (ListView) view.findViewById(R.id.category_th);//第三级分类列表
        LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);

        firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
        secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false, R.color.offline_dialog_list_l);
        thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false, R.color.offline_dialog_list_ll);

        category_f.setAdapter(firstCategoryListAdapter);
        category_t.setAdapter(secondCategoryListAdapter);
        category_th.setAdapter(thirdCategoryListAdapter);

        // Marks the first top-level row as selected even before any data is loaded.
        firstCategoryListAdapter.setSelect(0);
        //三级分类点击事件
        category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstCatePosition = position;
                secondCatePosition = 0;
                firstCategoryListAdapter.setSelect(position);
                if (commonListDatas.get(position).getSecondCategory() != null) {
                    commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
                } else {
                    commonSecondListDatas = new ArrayList<CommonCategory>();
                    course_profession.setText(commonListDatas.get(position).getTitle());
                    getDataByCateId(commonListDatas, position);
                }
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
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(position).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
                } else {
                    // 清空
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
                thirdCategoryListAdapter.setSelect(position);
                System.out.println("全部".equals(commonThirdListDatas.get(position).getTitle()));
                course_profession.setText("全部".equals(commonThirdListDatas.get(position).getTitle()) ? commonSecondListDatas.get(secondCatePosition).getTitle() : commonThirdListDatas.get(position).getTitle());
                getDataByCateId(commonThirdListDatas, position);
            }
        });

        // Tapping the outer container dismisses the popup without changing the filter.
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

    // 筛选分类的课程  列表
    private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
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
     * Adds the token string from Utils to the endpoint. NetDataHelper posts the reply to handler,
     * which is created in initData, so initData must have run before this.
     */
    private void getCommonCategory() {// 获取公共的 分类
        String baseUrl = "https://www.courses.example/index.php?app=api&mod=Home&act=getCateList";
        url = baseUrl + Utils.getTokenString(mContext);
        System.out.println("获取公共的分类接口url: " + baseUrl);
        NetDataHelper.getJSON_1(mContext, handler, url, false);
    }


    /**
     * Created in initData with the no-argument constructor, so it runs on the thread that created
     * it. A message whose what is 274 carries the category JSONArray.
     */
    public class GetCategoryHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    updateCategoryList((JSONArray) msg.obj);
                    break;
            }
        }
    }


    // 请求回来的分类列表
    private void updateCategoryList(org.json.JSONArray jsonArray) {
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        if (jsonArray != null) {
            jsonArrayToCateList(jsonArray, list);
            if (list.size() == 0) {
            }
        }
    }


    /**
     * Parses each JSON object into a CommonCategory and adds it through ListAddUtils to both
     * lists. It then rebuilds the lower columns from the first top-level entry and selects row 0
     * in every column. A JSONException stops the loop, but entries added before it stay.
     */
    private void jsonArrayToCateList(org.json.JSONArray data, ArrayList<BeanContent> list) {
        CommonCategory category;
        try {
            //所有分类
            for (int i = 0; i < commonListDatas.size(); i++) {
                list.add(commonListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                category = new CommonCategory(data.getJSONObject(i));
                ListAddUtils.add(list, category);
                ListAddUtils.add(this.commonListDatas, category);
            }
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // If the first entry has no children, the second column keeps its previous list, and
            // the same holds for the third column below.
            if (commonListDatas.size() > 0 && commonListDatas.get(0).getSecondCategory() != null) {
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
                commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
            }
            // 重新设置第一个position 默认为选择
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置导航栏上的标题
     *
     * @param leftTitle 搜索框提示
     * @param name      课程类型名称
     */
    private void setTitleCate(String leftTitle, String name) {
        this.search_edit_text.setHint("搜" + leftTitle);
        this.course_name.setText(name+"课程");

    }

}
