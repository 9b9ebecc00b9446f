/*
 * Member-center screen showing the user's name, current membership status, a grid of membership
 * levels with one tab page per level, and a grid of recently upgraded users. onCreate reads
 * vipType, vipGrade and ctime from the launching Intent; a positive vipType marks the user as a
 * member and shows an expiry date. Every onResume requests both lists through NetDataHelper.
 * MemberTypeHandler refills datas, picks currentMmember and rebuilds the tabs, while
 * NewVipUserHandler fills the new-user grid. Tapping a level or the open button starts
 * MemberUpgradeActivity for a result, and result code 952 closes this screen.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.MemberUpgradeActivity;
import com.alnorex.project.alsrobot.adapter.MemberTypeGridAdapter;
import com.alnorex.project.alsrobot.adapter.NewVipUserAdapter;
import com.alnorex.project.alsrobot.bean.Member;
import com.alnorex.project.alsrobot.bean.VipUser;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.fragment.FragmentMember;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.my.MyBaseActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.TimeUtils;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.AutoHeightViewPager;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OwnerMemberCenterActivity extends MyBaseActivity implements View.OnClickListener {


    private TextView name, instro, open_member;
    private PagerSlidingTabStrip tabs;
    private AutoHeightViewPager viewPager;
    private Handler mMemberTypeHandler, mNewVipUserHandler;
    private GridViewNoScroll member_type_grid;
    /**
     * One list shared by the level grid adapter, the tab builder and the upgrade intents. It is
     * cleared and refilled in place, so the adapter created with this same list sees the new
     * contents.
     */
    private ArrayList<Member> datas = new ArrayList<Member>();
    private MemberTypeGridAdapter adapter;
    private int currentVipType = 0;
    /**
     * The level used by the open button and as the lower bound for grid taps. It stays null until
     * a level list arrives, and for a member it also stays null unless some title matches
     * vipGrade.
     */
    private Member currentMmember;
    private boolean isVip = false;
    /**
     * Multiplied by 1000 before formatting, so it is read as seconds: 1500000000 becomes the
     * millisecond string "1500000000000".
     */
    private long ctime;
    private String vipGrade;

    //新用户
    protected GridViewNoScroll noScrollgridview;
    protected NewVipUserAdapter newMemberAdapter;





    @Override
    public int getContentViewId() {
        return R.layout.activity_member_center;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCenterTitleToolbar(this, true, "会员中心");
        // Both handlers are created on the main thread before onResume, which is the first place
        // that uses them.
        mMemberTypeHandler = new MemberTypeHandler();
        mNewVipUserHandler = new NewVipUserHandler();
        currentVipType = getIntent().getIntExtra("vipType", 0);
        vipGrade = getIntent().getStringExtra("vipGrade");
        ctime = getIntent().getLongExtra("ctime", 0);
        initView();
        // A missing "vipType" extra defaults to 0, which leaves isVip false and the layout's
        // default texts in place.
        if (currentVipType>0){
            isVip =true;
            //当前会员信息，设置提示语
            try {
                // If formatting throws, the grade name is shown instead of the date; ctime
                // defaults to 0 when the extra is absent.
                instro.setText("到期时间：" + TimeUtils.stampToDate(ctime*1000+"",TimeUtils.TIME3));
            }catch (Exception e){
                e.printStackTrace();
                instro.setText(""+vipGrade);
            }
            open_member.setText("升级/续费");

        }

        System.out.println("isVip ="+isVip +"vipGrade ="+vipGrade+"currentVipType ="+currentVipType);

        name.setText(""+ChuYouApp.getMy().getUserName());



    }
    private   void initView(){
        name=(TextView) findViewById(R.id.name);
        instro=(TextView) findViewById(R.id.instro);
        open_member=(TextView) findViewById(R.id.open_member);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (AutoHeightViewPager) findViewById(R.id.projectPager);

        member_type_grid=(GridViewNoScroll) findViewById(R.id.member_type_grid);
        adapter = new MemberTypeGridAdapter(mContext, datas);
        member_type_grid.setAdapter(adapter);
        member_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Member member = datas.get(i);
                // Ids are compared as integers. Picking a level below the current one sends the
                // current level instead: with the current id 3 and the tapped id 2, member becomes
                // id 3. A non-numeric id makes parseInt throw.
                if(currentMmember != null && Integer.parseInt(member.getId())<Integer.parseInt(currentMmember.getId())){
                    member =currentMmember;
                }
                System.out.println("isVip ="+isVip +"vipGrade ="+vipGrade+
                        "currentVipType ="+currentVipType+
                        "member.getId() ="+member.getId()+" ="
                );
                Intent intent = new Intent(OwnerMemberCenterActivity.this, MemberUpgradeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", member);
                intent.putExtra("isVip",isVip);
                intent.putExtra("currentVipType",currentVipType);
                intent.putExtra("vipGrade",vipGrade);
                intent.putExtras(bundle);
                // The whole level list also travels under "MEMBER", alongside the single chosen
                // level under "member".
                intent.putExtra("MEMBER",datas);
                // onActivityResult checks only the result code, so request code 0 is not
                // inspected.
                startActivityForResult(intent,0);
            }
        });

        //设置最新用户的宫格布局
        noScrollgridview =  (GridViewNoScroll) findViewById(R.id.gv_preview);
        newMemberAdapter = new NewVipUserAdapter(this);
        noScrollgridview.setAdapter(newMemberAdapter);

        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upgrade screen returning 952 closes this screen as well.
        if(resultCode == 952){
            finish();//关闭当前页面
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both lists reload on every resume, so returning from the upgrade screen refreshes
        // levels, tabs and new users.
        getUserVipList();
        getUserVipListNew();
    }

    private void initListener() {
        open_member.setOnClickListener(this);
    }

    /**
     * 获取所有会员等级列表
     */
    private void getUserVipList() {

        String path = "http://www.app-host.example/index.php?app=api&mod=User&act=getUserVipList" + Utils.getTokenString(mContext);
        System.out.println("获取所有会员等级列表 url " + path);
        NetDataHelper.getJSON_1(mContext, mMemberTypeHandler, path, true);
    }
    private void getUserVipListNew() {

        String path = "http://www.app-host.example/index.php?app=api&mod=User&act=getNewUserVipList" + Utils.getTokenString(mContext);
        // Caps the new-user grid at six entries.
        path += "&limit=6";//获取最新上升会员
        System.out.println("获取最新会员 url " + path);
        NetDataHelper.getJSON_1(mContext, mNewVipUserHandler, path, true);
    }
    /**
     * The scan compares each level title with vipGrade. If several titles match, the last one
     * wins, and with no match currentMmember keeps its previous value.
     */
    private void setCurrentMmember(ArrayList<Member> datas){
        for (int i =0 ;i<datas.size();i++){
            if (vipGrade.equals(datas.get(i).getTitle())){
                currentMmember =datas.get(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_member:
                // Null before the level list loads, or for a member whose grade matched no title;
                // in either case only a toast appears.
                if(currentMmember==null){
                    ToastUtils.show(this,"未获取到会员类型");
                }else {
                System.out.println("isVip ="+isVip +"vipGrade ="+vipGrade+
                        "currentVipType ="+currentVipType+
                        "member.getId() ="+currentMmember.getId()+" ="
                );
                Intent intent = new Intent(this, MemberUpgradeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", currentMmember);
                intent.putExtra("isVip",isVip);
                intent.putExtra("currentVipType",currentVipType);
                intent.putExtra("vipGrade",vipGrade);
                intent.putExtras(bundle);
                intent.putExtra("MEMBER",datas);
                startActivityForResult(intent,0);
                }
                break;
        }
    }

    /**
     * Builds one FragmentMember page per level, keyed by its numeric id and titled by its level
     * title. It runs after every level response, so the pager adapter is replaced each time.
     */
    public void setFragmenList() {

        ArrayList<FragmentBean> fragmenList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            fragmenList.add(new FragmentBean(datas.get(i).getTitle(),
                    new FragmentMember(Integer.parseInt(datas.get(i).getId()))));
        }
        tabs.setShouldExpand(false);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With N levels, N-1 pages are kept around the current one, so every page stays alive
        // while switching tabs.
        viewPager.setOffscreenPageLimit(fragmenList.size()-1);
        tabs.setViewPager(viewPager);
        //页面切换时，适配 viewpager高度
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages can differ in height, so the pager is resized to the newly selected page.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    public class MemberTypeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONArray array = (JSONArray) msg.obj;
                        // Cleared before refilling so that repeated onResume loads do not
                        // duplicate levels.
                        datas.clear();
                        for (int i = 0; i < array.length(); i++) {
                            datas.add(new Member(array.getJSONObject(i)));
                        }
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        // A member's level is found by title match; a non-member defaults to the
                        // first level returned.
                        if (isVip){
                            setCurrentMmember(datas);
                        }else {
                            currentMmember = datas.get(0);
                        }

                        setFragmenList();

                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }



    public class NewVipUserHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONArray array = (JSONArray) msg.obj;
                        // A fresh list is built for each response and handed to the adapter whole.
                        ArrayList<VipUser> vipUsers = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            vipUsers.add(new VipUser(array.getJSONObject(i)));

                        }
                        newMemberAdapter.setDatas(vipUsers);
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }
    }

}
