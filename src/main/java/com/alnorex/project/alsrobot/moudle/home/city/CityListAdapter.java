/*
 * Supplies a ListView with rows for a list of City items, where each item is either a group
 * heading or a city. It also finds the first row whose title begins with a given letter. getView
 * inflates or reuses a row, then styles and labels it from the item's type and title.
 * getMatchCells walks the list in order and compares the first character of PingYingUtil.cn2py of
 * each title with the requested string. It stores each answer in saveFristLetter, so later lookups
 * for the same string skip the scan.
 */
package com.alnorex.project.alsrobot.moudle.home.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市列表适配器
 */
public class CityListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Backing list read by every adapter method; the constructor keeps the caller's list object
     * itself, and setData replaces it.
     */
    private ArrayList<City> mListData;
    private Context mContext;
    /**
     * 用于保存城市首字母和其在列表中的位置
     */
    private HashMap<String, Integer> saveFristLetter;

    public CityListAdapter(Context context, ArrayList<City> pData) {
        mContext = context;
        mListData = pData;
        this.mInflater = LayoutInflater.from(context);
        saveFristLetter = new HashMap<String, Integer>();
    }

    public int getCount() {
        return mListData.size();
    }

    public Object getItem(int position) {
        return mListData.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies the same item while the list is
        // unchanged.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated only when no reused view is offered; the ViewHolder kept in the tag
        // saves a findViewById on each reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_city_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        City city = (City) getItem(position);
        // 0：分组标题，1：城市条目
        if (city.getType() == 0) {
            // Every property set for a heading is set again in the city branch, because a reused
            // row may have shown either kind of item before.
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.common_bg_color));
            viewHolder.name.setTextColor(mContext.getResources().getColor(
                    R.color.list_item_title));
            viewHolder.name.getPaint().setFakeBoldText(true);
        } else if (city.getType() == 1) {
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.white));
            viewHolder.name.setTextColor(mContext.getResources().getColor(
                    R.color.list_item_txt));
            viewHolder.name.getPaint().setFakeBoldText(false);
        }

        viewHolder.name.setText(city.getTitle());


        return convertView;
    }

    private class ViewHolder {

        TextView name;

    }

    /**
     * Returns the index of the first item whose title, passed through PingYingUtil.cn2py, starts
     * with str, or -1 if none does. For example, if that item is at index 3, the first call for
     * "b" scans indices 0 to 3 and stores 3, and later calls read 3 from the map. A miss is stored
     * too, so -1 comes back again without a rescan.
     */
    public int getMatchCells(String str) {
        int position = -1;
        //判断是否已经保存了该字母的位置
        if (!saveFristLetter.containsKey(str)) {

            for (int i = 0; i < mListData.size(); i++) {
                City city = mListData.get(i);
                // Items with a null title are skipped; only the first character of the converted
                // title is compared, so its case must match str.
                if (city.getTitle() != null && getFirstLetter(PingYingUtil.cn2py(city.getTitle())).equals(str)) {
                    position = i;
                    break;
                }

            }

            saveFristLetter.put(str, position);
        } else {
            position = saveFristLetter.get(str);
        }

        return position;
    }


    /**
     * 获取字符串首字母
     */
    public static String getFirstLetter(String pinyin) {
        // For an empty string c stays 0, so the result is a one-character string holding that zero
        // char; for "beijing" the result is "b".
        char c = 0;
        if (pinyin.length() > 0) {
            c = pinyin.charAt(0);
        }
        return c + "";
    }


    /**
     * An old list other than data is cleared before it is replaced, so any other holder of that
     * list sees it emptied.
     */
    public void setData(ArrayList<City> data) {
        if (mListData != data) mListData.clear();
        mListData = null;
        mListData = data;

    }


}
