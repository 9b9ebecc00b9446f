/*
 * Renders course rows for a list, reusing the row layout and view holder of its parent course
 * adapter and taking items from the parent's getItem. Each row shows the title, a trial label when
 * the item's time-limit flag is nonzero, a price with a currency sign, a cover image, and a
 * learner-count line. The wording of that line depends on a course kind. That kind comes from
 * setType when it holds a non-null value, and otherwise from each item's own type. The same choice
 * decides which detail screen a tap opens.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.course.CoursesListAdapter;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class OwnerCoursesListAdapter extends CoursesListAdapter {
    private Context mContext;
    private ArrayList<Courses> list = new ArrayList<Courses>();
    private String type = null;

    public OwnerCoursesListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public OwnerCoursesListAdapter(Context context, ArrayList<Courses> data) {
        super(context, data);
        mContext = context;
    }

    /**
     * Overrides the per-item kind for every row: "1" picks the course wording and
     * CoursesDetailsActivity, "2" the sign-up wording and ZhiBoDetailsActivity, and null restores
     * the choice per item. Rows already drawn keep their text until they are redrawn, but their
     * tap targets follow the new value at once.
     */
    public void setType(String type){
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItem = null;
        // Only a new row is inflated and its five child views cached in a holder tag; a recycled
        // row gets them back from the tag without repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.courses_list_item_new, null);
            listItem = new ListItemView();
            listItem.image_head = (ImageView) convertView.findViewById(R.id.course_cover);
            listItem.title = (TextView) convertView.findViewById(R.id.course_title);
            listItem.contents = (TextView) convertView.findViewById(R.id.course_content);
            listItem.course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
            listItem.course_price = (TextView) convertView.findViewById(R.id.course_price);
            convertView.setTag(listItem);
        } else {
            listItem = (ListItemView) convertView.getTag();
        }

        System.out.println("mContext=" + mContext.getClass().toString()+"/n" + mContext.getClass().getSimpleName());
        final Courses item = getItem(position);
        listItem.title.setText(item.getVideo_title());

        // A flag of 0 hides the trial label; any other value, such as 1, shows it with the fixed
        // text.
        if (item.getIs_tlimit() == 0) {
            listItem.contents.setVisibility(View.GONE);
        } else {
            listItem.contents.setVisibility(View.VISIBLE);
            listItem.contents.setText("试听");
        }

        // With no override, item type "1" gives for example "12人在学.共5节" for 12 orders and 5
        // sections, and "2" gives "12人报名". Any other value leaves the text a recycled row showed
        // before.
        if (type == null ){
            if(item.getType().equals("1")){
                listItem.course_apply_num.setText(item.getVideo_order_count() + "人在学.共"+item.getSection_count()+"节");
            }else if(item.getType().equals("2")){
                listItem.course_apply_num.setText(item.getVideo_order_count() + "人报名");
            }
        }else{
            if (type.equals("1")) {
                listItem.course_apply_num.setText(item.getVideo_order_count() + "人在学.共"+item.getSection_count()+"节");
            } else if(type.equals("2")){
                listItem.course_apply_num.setText(item.getVideo_order_count() + "人报名");
            }
        }

        listItem.course_price.setText("¥" + item.getPrice());
        String url = item.getImg_url();
        ImageLoaderUtils.displayImage(listItem.image_head,url);

        // A new listener is set on every bind so the tap uses the item now at this position. It
        // reads the type field only when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (type == null){
                    if (item.getType().equals("1")) {
                        intent = new Intent(mContext, CoursesDetailsActivity.class);
                    } else if(item.getType().equals("2")) {
                        intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                    }
                }else{
                    if (type.equals("1")) {
                        intent = new Intent(mContext, CoursesDetailsActivity.class);
                    } else if(type.equals("2")) {
                        intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                    }
                }

                // When no kind matches, nothing starts. The whole item goes along as a
                // Serializable extra under "data". FLAG_ACTIVITY_NEW_TASK lets the start work from
                // a context that is not an Activity, and the screen is kept out of the recents
                // list.
                if(intent != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", item);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

}
