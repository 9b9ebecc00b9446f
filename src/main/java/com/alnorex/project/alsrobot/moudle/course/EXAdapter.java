/*
 * Adapts a JSON array of chapters, each with a "child" array of sections, to an
 * ExpandableListView: group rows show the chapter title, child rows show title, duration and
 * is_free/is_shiting markers. Rows are read from the array on demand each time a view is bound.
 * JSON errors are printed and give 0 or null. The selection is held as a child-position flag plus
 * parentPosition, changed through setSelectedItem and read in getChildView to pick colours.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EXAdapter extends BaseExpandableListAdapter
{

    /**
     * Child position last passed to setSelectedItem, kept so its flag can be cleared on the next
     * selection; -1 means nothing selected yet.
     */
    int old = -1;
    /**
     * Group of the current selection; a row is highlighted only when its child flag is set and its
     * group equals this value.
     */
    int parentPosition = -1;
    /**
     * Keyed by child position alone, which is why the group is matched separately through
     * parentPosition.
     */
    SparseBooleanArray selected;
    // 布局填充器
    protected LayoutInflater inflater;
    private JSONArray data;

    private Context mContext;

    public EXAdapter(Context context, JSONArray data)
    {
        this.data = data;
        this.mContext = context;
        // 得到一个LayoutInfalter对象用来导入布局
        this.inflater = LayoutInflater.from(mContext);
        selected = new SparseBooleanArray();
    }

    // 一级条目数目
    @Override
    public int getGroupCount()
    {
        return data == null ? 0 : data.length();
    }

    // 二级条目数目
    @Override
    public int getChildrenCount(int groupPosition)
    {
        int result = 0;
        JSONArray childData = null;
        try
        {
            // A group without a "child" array throws JSONException, which is caught so the count
            // stays 0.
            childData = getGroup(groupPosition).getJSONArray("child");
            if (null != childData)
                result = childData.length();


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // 一级条目
    @Override
    public JSONObject getGroup(int groupPosition)
    {
        JSONObject data = null;
        try
        {
            // An out-of-range position throws JSONException, so the method returns null.
            data = this.data.getJSONObject(groupPosition);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return data;

    }

    // 二级条目
    @Override
    public JSONObject getChild(int groupPosition, int childPosition)
    {
        JSONObject data = null;
        try
        {

            // Returns null when the group has no "child" array or childPosition is outside it.
            data = getGroup(groupPosition).getJSONArray("child").getJSONObject(childPosition);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    // 获取一级条目id
    @Override
    public long getGroupId(int groupPosition)
    {
        // Positions serve as ids, so ids shift whenever the data changes, consistent with
        // hasStableIds returning false.
        return groupPosition;
    }

    // 获取二级条目id
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids repeat across groups; the first child of every group has id 0.
        return childPosition;
    }

    // 所有条目id是否唯一，这里为false
    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    // 一级条目内容
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are recycled through the holder stored as the view's tag; group rows use only
        // courses_name.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.section_list_item, null);
            holder.courses_name = (TextView) convertView.findViewById(R.id.course_name);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            holder.courses_name.setText(getGroup(groupPosition).getString("title"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    // 二级条目内容
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.section_list_item_list_item, null);
            holder.courses_name = (TextView) convertView.findViewById(R.id.course_name);
            holder.is_free = (TextView) convertView.findViewById(R.id.is_free);
            holder.course_selected = (ImageView) convertView.findViewById(R.id.course_selected);
            holder.course_time = (TextView) convertView.findViewById(R.id.course_time);
            holder.course_shiting = (TextView) convertView.findViewById(R.id.course_shiting);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            holder.courses_name.setText(getChild(groupPosition, childPosition)
                    .getString("title"));
            // A JSON null duration comes back from getString as "null" and is shown as 未知 instead.
            if ("null".equals(getChild(groupPosition, childPosition).getString("duration")))
                holder.course_time.setText("未知");
            else
                holder.course_time.setText(getChild(groupPosition, childPosition)
                        .getString("duration"));
            if (getChild(groupPosition, childPosition).getInt("is_free") == 1)
                holder.is_free.setVisibility(View.VISIBLE);
            else
                holder.is_free.setVisibility(View.GONE);
            if (getChild(groupPosition, childPosition).getInt("is_shiting") == 1)
                holder.course_shiting.setVisibility(View.VISIBLE);
            else
                holder.course_shiting.setVisibility(View.GONE);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Both tests are needed because flags are per child position only: after selecting group 1
        // child 2, child 2 of group 0 stays uncoloured since parentPosition is 1.
        if (selected.get(childPosition) && parentPosition == groupPosition)
        {
            holder.courses_name.setTextColor(mContext.getResources().getColor(R.color.lan));
            holder.course_selected.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.xuanzhong_lan));
        } else
        {
            holder.courses_name.setTextColor(mContext.getResources().getColor(R.color.list_item_txt));
            holder.course_selected.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.xuanzhong_hong));
        }
        return convertView;
    }

    // 二级条目是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children must be selectable, since otherwise the list would not dispatch onChildClick to
        // the fragment.
        return true;
    }

    // 自定义视图样式 五个 ： 以实际控制为准
    public final class ViewHolder
    {

        TextView courses_name;
        TextView is_free;
        ImageView course_selected;
        TextView course_time;
        TextView course_shiting;

    }

    /**
     * Clears the previous child's flag, sets the new one and records its group, so at most one
     * child position is true at a time; the caller must call notifyDataSetChanged to redraw, as
     * play() does.
     */
    public void setSelectedItem(int groupPosition, int selected)
    {
        parentPosition = groupPosition;
        if (old != -1)
        {
            this.selected.put(old, false);
        }
        this.selected.put(selected, true);
        old = selected;
    }

}
