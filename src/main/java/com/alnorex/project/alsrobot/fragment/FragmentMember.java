/*
 * Lists the courses of one VIP membership in a two-column RecyclerView and opens a details screen
 * when one is tapped. onCreateView requests the list for vip_id through NetDataHelper, with
 * ListMallHandler as the reply target. The handler passes a returned JSONArray to
 * updateMallGoodsList, which parses MemberCourse items, shows or hides the empty notice, and
 * replaces or appends the adapter's data according to LoadType. A footer set on each update opens
 * the search screen scoped to this membership.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.CommonSearchNewActivity;
import com.alnorex.project.alsrobot.adapter.MemberCourseRecylerAdapter;
import com.alnorex.project.alsrobot.bean.MemberCourse;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.listener.LoadMoreListener;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderSpanSizeLookup;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewUtils;
import com.alnorex.project.alsrobot.moudle.more.mall.SampleMoreFooter;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class FragmentMember extends MyFragment_v4 implements AdapterView.OnItemClickListener {

    private final static String TAG = "FragmentMall";
    /**
     * LoadType holds one of these two values and is compared with equals in updateMallGoodsList.
     * Its initial empty value matches neither, so the adapter would not be updated.
     */
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    private String url;
    private String LoadType = "";
    private Handler listHandler;
    private TextView tv_wu;
    private RecyclerView mRecyclerView = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MemberCourseRecylerAdapter mDataAdapter = null;
    /**
     * Collects every item parsed from every reply and is never cleared, while the adapter gets
     * only each reply's batch.
     */
    private ArrayList<MemberCourse> listDatas;
    private boolean hasData = true;
    /**
     * Kept only in this field: the no-argument constructor leaves it 0, and it is not put into an
     * arguments bundle.
     */
    private int vip_id;

    public FragmentMember() {
    }

    public FragmentMember(int vip_id) {
        this.vip_id = vip_id;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        main = inflater.inflate(R.layout.fragment_member, null);

        // The handler must exist before loadListMallData, because it is the reply target.
        listHandler = new ListMallHandler();
        tv_wu = (TextView) main.findViewById(R.id.tv_wu);
        listDatas = new ArrayList<>();

        LoadType = LOAD_NEW;

        // updateMallGoodsList uses mRecyclerView and mDataAdapter, which are assigned after this
        // call. The reply must therefore be handled after this method returns.
        loadListMallData(vip_id);

        mRecyclerView = (RecyclerView) main.findViewById(R.id.list);
        mDataAdapter = new MemberCourseRecylerAdapter(getActivity());
        // listDatas was just created, so this adds nothing.
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

        mDataAdapter.setOnItemClickListener(new MemberCourseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MemberCourse data = (MemberCourse) mDataAdapter.getItem(position);
                Intent intent;
                // Type "1" opens the course details screen and any other value opens the live
                // details screen. getType must not return null here.
                if (data.getType().equals("1")) {
                    intent = new Intent(mContext, CoursesDetailsActivity.class);
                } else {
                    intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // The span lookup is given the adapter wrapped for header and footer plus the 2-column
        // span count.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);

        return main;
    }

    public void loadListMallData(int vip_id) {
        String baseUrl = "http://www.course-site.example/index.php?app=api&mod=User&act=userVipCourse";
        // The token string is appended before vip_id. The logged URL leaves it out.
        url = baseUrl + Utils.getTokenString(getActivity());
        url += "&vip_id=" + vip_id;
        System.out.println(TAG + "获取会员课程 url: " + baseUrl + "&vip_id=" + vip_id);
        // The reply is delivered to listHandler as a message.
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }

    private void loadMore() {
        LoadType = LOAD_MORE;
        loadListMallData(vip_id);
    }

    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 274 carries a JSONArray and triggers the list update. Code 276 only shows the
            // empty notice, and 275 changes nothing on screen.
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS");
                    JSONArray listArray = (JSONArray) msg.obj;
                    FragmentMember.this.updateMallGoodsList(listArray);
                    break;
                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                case 276:
                    tv_wu.setVisibility(View.VISIBLE);
                    System.out.println("返回结果 EMPTY");
                    break;
            }

        }
    }

    /**
     * Builds MemberCourse items, sets the footer, and then hands the batch to the adapter. For
     * example, a 3-element array on LOAD_NEW replaces the adapter's data with those 3 items, and
     * on LOAD_MORE appends them.
     */
    private void updateMallGoodsList(JSONArray listArray) {
        try {
            ArrayList<MemberCourse> lists = new ArrayList<>();
            // An empty array shows the "no data" view and still sets the footer and the adapter
            // data, which then becomes empty.
            if (listArray.length() == 0) {
                tv_wu.setVisibility(View.VISIBLE);
            } else {
                tv_wu.setVisibility(View.GONE);
            }
            // If an element fails to parse, the remaining elements, the footer and the adapter
            // update are skipped. Items already parsed stay in listDatas.
            for (int i = 0; i < listArray.length(); i++) {
                MemberCourse list = new MemberCourse(listArray.getJSONObject(i));
                listDatas.add(list);
                lists.add(list);
            }

            // 底部加载更多监听
            RecyclerViewUtils.setFooterView(mRecyclerView,
                    new SampleMoreFooter(mContext, new LoadMoreListener() {
                        @Override
                        public void onLoadMoreFooterClick() {
                            // Opens the search screen with search type "4" and this vip_id, both
                            // passed as strings.
                            Intent intent = new Intent(mContext,
                                    CommonSearchNewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("TOSEARCHTYPE", "4");
                            bundle.putString("vip_id", vip_id + "");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }));
            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多" + listDatas.size());
                addItems(lists);
            } else if (LoadType.equals(LOAD_NEW)) {
                System.out.println("重新加载数据" + listDatas.size() + lists.size());
                mDataAdapter.setDatas(lists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }

    private void addItems(ArrayList<MemberCourse> list) {
        mDataAdapter.addAll(list);
    }

    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        adapterView.getId();
    }

}
