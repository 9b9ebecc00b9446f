/*
 * Shows coupon rows of types 1, 2 and 5 in a RecyclerView and tracks at most one chosen row. A row
 * tap goes to onClick, which hands the position tag written in bind to the registered listener.
 * setSelectedItem only records the choice in the selected array and old, without notifying the
 * RecyclerView, so rows change look on their next bind. onBindViewHolder then reads selected,
 * presiousPosition and allSelect to pick colours, and as a side effect rewrites presiousPosition,
 * selectDouble and typeTxt, which the getters return. position2 equal to 1 is a display-only mode:
 * every row uses its type colours and the choose icon is hidden.
 */
package com.alnorex.project.alsrobot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.coupon.CouponBean;
import com.alnorex.project.alsrobot.utils.TimeUtils;

import java.util.ArrayList;

public class BuyCouponAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<CouponBean> listDatas=new ArrayList<>();
    private Context context;
    /**
     * Fixed at construction; only the value 1 changes behaviour, switching bind to display-only
     * mode.
     */
    private int position2;
    /**
     * Overwritten on each bind with the label of the row bound last, not necessarily the chosen
     * one.
     */
    private String typeTxt="";
    /**
     * -1 means no row is shown chosen; set by bind when it draws a recorded row, cleared by bind
     * in display-only or all mode and by a repeat setSelectedItem.
     */
    private int presiousPosition=-1;
    private boolean selectDouble=false;
    private boolean allSelect=false;
    private OnItemClickListener mOnItemClickListener = null;

    public BuyCouponAdapter(Context context, int position) {
        this.position2=position;
        this.context = context;
        // Created here because setSelectedItem and onBindViewHolder both read it; the field is
        // declared near the end of the class.
        selected = new SparseBooleanArray();
    }
    public void addAll(ArrayList<CouponBean> list) {
        // Read before appending so the inserted range starts at the old end, e.g. 4 rows plus 3
        // notifies positions 4 to 6.
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void setDatas(ArrayList<CouponBean> list) {
        // selected and old are left as they are, so a recorded position applies to whatever row
        // sits there in the new list.
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_coupon, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The whole row is clickable; its position comes from the itemView tag set at the end of
        // bind.
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CouponBean couponBean=this.listDatas.get(position);
        int type=couponBean.getType();
        // A type other than 1, 2 or 5 leaves these at -1 and both texts empty, and the price
        // visibilities keep whatever a previous bind on this reused holder set.
        int bgResourse=-1;
        int llResourse=-1;
        int typeTxtColor=R.color.copon_discount_color;
        String typeTxt="";
        String priceTxt="";
        switch (type){
            case 1:
                bgResourse=R.mipmap.horn_coupon;
                llResourse=R.mipmap.dis_coupon;
                typeTxtColor=R.color.copon_coupon_color;
                typeTxt="优惠券";
                priceTxt=couponBean.getPrice()+"";
                viewHolder.price_tag.setVisibility(View.VISIBLE);
                viewHolder.price_zhekou.setVisibility(View.GONE);
                break;
            case 2:
                bgResourse=R.mipmap.horn_diacount;
                llResourse=R.mipmap.dis_diacount;
                typeTxtColor=R.color.copon_discount_color;
                priceTxt=couponBean.getDiscount()+"";
                viewHolder.price_tag.setVisibility(View.GONE);
                viewHolder.price_zhekou.setVisibility(View.VISIBLE);
                typeTxt="打折卡";
                break;
            case 5:
                // Course cards leave priceTxt empty and hide both price markers.
                bgResourse=R.mipmap.horn_course;
                llResourse=R.mipmap.dis_course;
                typeTxtColor=R.color.copon_course_color;
                typeTxt="课程卡";
                viewHolder.price_tag.setVisibility(View.GONE);
                viewHolder.price_zhekou.setVisibility(View.GONE);
                break;
        }
        // Copies the local label into the field, so getTypeTxt reports the last bound row.
        this.typeTxt=typeTxt;
        // In this mode the chosen state is dropped on every bind, so getIsSelectDouble returns
        // false afterwards.
        if (position2 == 1||allSelect){  //position2为1或者全选
            this.selectDouble=false;
            presiousPosition=-1;
            viewHolder.bg_img.setBackgroundResource(bgResourse);
            viewHolder.select.setBackgroundResource(R.mipmap.unchoose);
            viewHolder.type_ll.setBackgroundResource(llResourse);
            viewHolder.type_txt.setTextColor(context.getResources().getColor(typeTxtColor));
            viewHolder.use_condition.setTextColor(context.getResources().getColor(R.color.t65));
            viewHolder.use_orea.setTextColor(context.getResources().getColor(R.color.t65));
        }else { //点单独的卡
            // The row recorded by setSelectedItem is drawn chosen on every bind; a row that was
            // shown chosen but is no longer recorded clears the chosen state.
            if (!selected.get(position)&&presiousPosition==position){
                // 再次点击  取消点击状态
                selectDouble=false;
                presiousPosition=-1;
                viewHolder.bg_img.setBackgroundResource(R.mipmap.horn_none);
                viewHolder.select.setBackgroundResource(R.mipmap.unchoose);
                viewHolder.type_ll.setBackgroundResource(R.mipmap.dis_none);
                viewHolder.type_txt.setTextColor(context.getResources().getColor(R.color.qianhuise));
                viewHolder.use_condition.setTextColor(context.getResources().getColor(R.color.qianhuise));
                viewHolder.use_orea.setTextColor(context.getResources().getColor(R.color.qianhuise));
            }else if (selected.get(position)){
                // 此次选当前的position
                presiousPosition=position;
                selectDouble=true;
                viewHolder.bg_img.setBackgroundResource(bgResourse);
                viewHolder.select.setBackgroundResource(R.mipmap.choose);
                viewHolder.type_ll.setBackgroundResource(llResourse);
                viewHolder.type_txt.setTextColor(context.getResources().getColor(typeTxtColor));
                viewHolder.use_condition.setTextColor(context.getResources().getColor(R.color.t65));
                viewHolder.use_orea.setTextColor(context.getResources().getColor(R.color.t65));
            }else {
                viewHolder.bg_img.setBackgroundResource(R.mipmap.horn_none);
                viewHolder.select.setBackgroundResource(R.mipmap.unchoose);
                viewHolder.type_ll.setBackgroundResource(R.mipmap.dis_none);
                viewHolder.type_txt.setTextColor(context.getResources().getColor(R.color.qianhuise));
                viewHolder.use_condition.setTextColor(context.getResources().getColor(R.color.qianhuise));
                viewHolder.use_orea.setTextColor(context.getResources().getColor(R.color.qianhuise));
            }

        }
        viewHolder.price.setText(priceTxt);
        viewHolder.type_txt.setText(typeTxt);
        viewHolder.use_condition.setText("满"+couponBean.getMaxprice()+"元可用！");
        // Appending "000" multiplies each timestamp by 1000 as text before stampToDate parses it;
        // start and end are joined with a hyphen.
        viewHolder.use_time.setText(TimeUtils.stampToDate(couponBean.getStime()+"000",TimeUtils.TIME)+"-"+TimeUtils.stampToDate(couponBean.getEtime()+"000",TimeUtils.TIME));

        // Only hidden here; outside display-only mode the icon's visibility is never set, so it
        // stays as inflated.
        if (position2==1)   viewHolder.select.setVisibility(View.GONE);
        // Rewritten on each bind because holders are reused; onClick casts this tag to int.
        viewHolder.itemView.setTag(position);
    }

    public int getPresiousPosition() {
        return presiousPosition;
    }

    @Override
    public int getItemCount() {
        return this.listDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bg_img;
        private ImageView select;
        LinearLayout type_ll;
        TextView price_tag;
        TextView price;
        TextView price_zhekou;
        TextView type_txt;
        TextView use_condition;
        TextView use_orea;
        TextView use_time;


        public ViewHolder(View itemView) {
            super(itemView);
            bg_img = itemView.findViewById(R.id.bg_img);
            select = itemView.findViewById(R.id.select);
            type_ll = itemView.findViewById(R.id.type_ll);
            price_tag = itemView.findViewById(R.id.price_tag);
            price = itemView.findViewById(R.id.price);
            price_zhekou = itemView.findViewById(R.id.price_zhekou);
            type_txt = itemView.findViewById(R.id.type_txt);
            use_condition = itemView.findViewById(R.id.use_condition);
            use_orea = itemView.findViewById(R.id.use_orea);
            use_time = itemView.findViewById(R.id.use_time);
        }
    }
    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * True only after bind has drawn a recorded row and nothing has cleared it since.
     */
    public boolean getIsSelectDouble(){
        return selectDouble;
    }

    public String getTypeTxt() {
        return typeTxt;
    }
    /**
     * Last position passed to setSelectedItem, -1 before the first call; its entry is cleared on
     * the next call.
     */
    int old=-1;
    SparseBooleanArray selected;
    /**
     * Keeps at most one entry true, because the previously selected position is cleared before the
     * new one is set. Choosing the row already shown as chosen clears it. allSelect true draws
     * every row in its type colours and drops the chosen state on the next bind.
     */
    public void setSelectedItem(int selected,boolean allSelect){
        this.allSelect=allSelect;
        // Decided before any state changes and depends on presiousPosition, which only bind sets,
        // so a repeat counts only if the row was bound in between.
        boolean again = presiousPosition == selected;
        if(old != -1){
           // Runs on a repeat too, so choosing 3 then 3 again leaves no entry true; choosing 3
           // then 5 leaves only 5 true.
           this.selected.put(old,false);
        }
        if (again){
            selectDouble=false;
            presiousPosition=-1;
        }else {
            this.selected.put(selected,true);
        }
        old = selected;
    }
}
