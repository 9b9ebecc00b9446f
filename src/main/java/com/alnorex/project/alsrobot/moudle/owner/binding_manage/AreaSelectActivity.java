/*
 * Walks the user through province, city and district selection and returns the chosen ids and
 * names to the caller. onCreate shows a top-level AreaFragment, and each tap arrives in
 * onFragmentInteraction, which records the tapped item and the next level and calls
 * fragmentChange. fragmentChange stores the id and name under level-specific keys in a shared map.
 * It then replaces the content with the next level's fragment on the back stack, or at the third
 * level returns the map as the result and finishes. Back navigation pops one level while
 * back-stack entries remain and otherwise closes the activity.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.AreaInfo;
import com.alnorex.project.alsrobot.my.MyActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AreaSelectActivity extends MyActivity implements AreaFragment.OnFragmentInteractionListener {

    private Fragment provinceFragment; // 省
    private Fragment cityFragment; // 市
    private Fragment districtFragment; // 区
    /**
     * Keys written are provId/provName, cityId/cityName and districtId/districtName; going back
     * and picking again overwrites the keys of that level.
     */
    private Map map = new HashMap(); // 记录地址信息
    /**
     * Last tapped item and the level to open next, both set in onFragmentInteraction and read by
     * fragmentChange.
     */
    AreaInfo areaInfo;
    int nextAreaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        initCenterTitleToolbar(AreaSelectActivity.this,true,"地区选择");
        // Parent id 0 and level 0 request the top-level list.
        provinceFragment = AreaFragment.newInstance(0,0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This replace is not added to the back stack, so the province list is the level the back
        // button leaves by finishing.
        fragmentManager.beginTransaction().replace(R.id.content, provinceFragment).commit();
    }




    /**
     * back true selects the ic_back icon and false the arrow_blue icon; onCreate passes true.
     */
    @Override
    protected void initCenterTitleToolbar(Activity context, boolean back, String title) {
        Toolbar toolbar = (Toolbar)context.findViewById(R.id.toolbar);
        if (toolbar != null) {

            if (!back) {
                toolbar.setNavigationIcon(R.mipmap.arrow_blue);
            } else {
                toolbar.setNavigationIcon(R.mipmap.ic_back);
            }

            TextView titleView = (TextView)toolbar.findViewById(R.id.title);
            titleView.setMaxLines(1);

            titleView.setText(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Each city or district step adds one back-stack entry, so this pops one level
                    // at a time and finishes only from the province list.
                    if (fragmentManager.getBackStackEntryCount() > 0){
                        fragmentManager.popBackStack();
                    } else {
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same rule for the action bar home item; returning true reports every menu item as
            // handled, including ones other than home.
            case android.R.id.home:
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0){
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }

    @Override
    public void onFragmentInteraction(AreaInfo areaInfo,int nextAreaType) {
        // A null item is ignored so fragmentChange never dereferences a null areaInfo.
        if(areaInfo != null) {
            this.nextAreaType = nextAreaType;
            this.areaInfo = areaInfo;
            fragmentChange();
        }
    }

    private void fragmentChange(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
        // Every existing level fragment is hidden before the next one replaces the content.
        if(provinceFragment != null) {
            transaction.hide(provinceFragment);
        }
        if(cityFragment != null) {
            transaction.hide(cityFragment);
        }
        if(districtFragment != null) {
            transaction.hide(districtFragment);
        }
        System.out.println("nextAreaType = " + nextAreaType);
        // The level comes from AreaFragment as its own level plus one: a tap in the province list
        // gives 1, in the city list 2, in the district list 3. Any other value records nothing and
        // the transaction is never committed.
        switch (nextAreaType){
            case 1 : // 省份
                map.put("provId",areaInfo.getArea_id());
                map.put("provName",areaInfo.getTitle());
                if(provinceFragment != null) {
                    transaction.hide(provinceFragment);
                }
                if(districtFragment != null) {
                    transaction.hide(districtFragment);
                }
                // 下一个界面弹出市
                cityFragment = AreaFragment.newInstance(Integer.parseInt(areaInfo.getArea_id()),1);
                transaction.replace(R.id.content, cityFragment).addToBackStack(null).commit();
                break;
            case 2 : // 城市
                map.put("cityId",areaInfo.getArea_id());
                map.put("cityName",areaInfo.getTitle());
                transaction.hide(provinceFragment);
                transaction.hide(cityFragment);
                // 下一个界面弹出区
                districtFragment = AreaFragment.newInstance(Integer.parseInt(areaInfo.getArea_id()),2);
                transaction.replace(R.id.content, districtFragment).addToBackStack(null).commit();
                break;
            case 3 : // 区
                map.put("districtId",areaInfo.getArea_id());
                map.put("districtName",areaInfo.getTitle());
                // 获得地址信息 返回界面
                Intent intent = new Intent(); // 获取地址信息
                // HashMap is Serializable, so the map travels in the Intent as is; the caller
                // reads it under "addressInfo" together with RESULT_OK.
                intent.putExtra("addressInfo",(Serializable)map);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }

    }
}
