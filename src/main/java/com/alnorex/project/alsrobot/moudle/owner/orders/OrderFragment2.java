/*
 * Shows a paged list of the user's course orders for one pay status, and lets the user open, pay,
 * cancel, refund or delete each order. loadData builds the order-list request from page, count and
 * the status id, and its reply reaches WorkerHandler, which passes a JSON array to
 * updateLecturerList or shows the empty state. The inner adapter binds each order and wires its
 * buttons: paying goes through PayDialog into buy, whose reply buyHandler turns into an Alipay or
 * WeChat payment, while cancel and delete send their own requests and then call refresh. page,
 * loaddata_first, isLoadData and refreshFoot are shared by the first load, refresh and load-more,
 * and refresh resets page to 1 so the next reply replaces the list instead of appending to it.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.dialog.PayDialog;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.offline.OffLineDetailsActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.LoadDataListView;
import com.alnorex.project.alsrobot.widget.OnRefreshListener;
import com.alnorex.project.alsrobot.widget.VideoDeleteDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay status arrives through a constructor argument, which Lint's ValidFragment check flags;
 * the annotation silences that check. The constructor keeps it in the arguments as well, which a
 * fragment that the system rebuilds reads back.
 */
@SuppressLint("ValidFragment")
public class OrderFragment2 extends MyFragment_v4 implements OnRefreshListener{
    /**
     * 1-based page index sent to the server. onLoadMore increments it and refresh resets it to 1.
     * WorkerHandler checks page == 1 to choose between the empty view and a "no more data" footer.
     */
    private int page = 1;
    /**
     * Page size sent to the server. It is also used to guess whether more pages exist: a reply
     * with exactly this many entries allows another load.
     */
    private int count = 8;
    /**
     * Pay status sent as the "pay_status" filter. onCreateView reloads it from the arguments
     * bundle, so it is also set when the no-argument constructor was used.
     */
    private int id;
    private LoadDataListView listview;
    private OrderAdapter adapter;
    WorkerHandler handler ;
    /**
     * True when the next list reply should replace the adapter data rather than append to it.
     * initView and refresh set it, and updateLecturerList clears it after the first replace.
     */
    private boolean loaddata_first;
    /**
     * Whether onLoadMore may ask for another page. Example with count 8: a reply of 8 entries sets
     * it true, and one of 5 sets it false. The check counts raw array entries, before any are
     * skipped.
     */
    private boolean isLoadData;
    /**
     * When true, updateLecturerList hides the list footer after filling rows. onLoadMore sets it
     * before each page request.
     */
    private boolean refreshFoot;
    private TextView kc_wu;
    private String url;
    private PayDialog payDialog;
    private Alipay al;
    private IWXAPI api;
    private PayReq req;
    /**
     * Stores the status both in the field and in the arguments under "id". onCreateView reads the
     * bundle copy.
     */
    public OrderFragment2(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    /**
     * Left empty because onCreateView takes the status from the arguments bundle.
     */
    public OrderFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initView must run before loadData, because loadData posts its reply to the handler that
        // initView creates. initPayDialog must run before any pay button can be pressed.
        main = inflater.inflate(R.layout.refresh_list, null);
        id = getArguments().getInt("id");
        initView();
        initPayDialog();
        loadData();
        return main;
    }

    protected void initView() {
        setSwipeRefreshLayout(main);
        handler = new WorkerHandler();
        loaddata_first = true;
        refreshFoot = true;
        // The payment clients and the single PayReq are built once per view. genPayReq overwrites
        // every field of req before each WeChat payment.
        al = new Alipay(mContext);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        adapter = new OrderAdapter();
        listview.setAdapter(adapter);
        // The list calls onLoadMore on this fragment when the user scrolls to its end.
        listview.setOnRefreshListener(this);
    }
    
    /**
     * 填充列表数据
     * 
     * @param jsonArray
     */
    private void updateLecturerList(JSONArray jsonArray) {
        // Entries whose OrdersBean constructor throws DataInvalidException are logged and dropped.
        // Dropped entries and skipped zero-id courses can make a page shorter than count while
        // isLoadData stays true.
        ArrayList<OrdersBean> list = new ArrayList<OrdersBean>();
        if (jsonArray != null) {
            // A full page implies there may be more. For example, 8 entries with count 8 gives
            // true, and 7 gives false, which stops load-more.
            isLoadData = jsonArray.length() == count;
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    OrdersBean group = new OrdersBean(jsonArray.optJSONObject(i));
                    /** 跳过课程id为0的订单 **/
                    if(group.getCourse()!=null && group.getCourse().getId()==0){
                        continue;
                    }else{
                        list.add(group);
                    }
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
        } else {
            isLoadData = false;
        }
        // The first reply after initView or refresh replaces the rows, and later pages are
        // appended.
        if (loaddata_first) {
            adapter.setData(list);
            loaddata_first = false;
        } else {
            adapter.addData(list);
        }
        if (this.refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        // The empty view follows the total row count, not this page. An empty later page therefore
        // keeps the earlier rows and hides the empty view.
        if (adapter.getCount() == 0) {
            kc_wu.setVisibility(View.VISIBLE);
        } else {
            kc_wu.setVisibility(View.GONE);
        }
        // Stops the pull-to-refresh indicator once the rows are in place.
        setRefresh(false);
    }
    
    private void loadData() {
        /** 请求订单列表 **/
        String path = "https://www.shop.example/index.php?app=api&mod=Order&act=getOrder"+Utils.getTokenString(mContext)+"&type=course&pay_status="+id+"&page=" + page + "&count=" + count;
        // NetDataHelper delivers the outcome to WorkerHandler as message 274, 275 or 276.
        NetDataHelper.getJSON_1(mContext, handler, path, false);
        
    }

    /**
     * Holds the OrdersBean rows shown by the list. Data can become null after WorkerHandler calls
     * setData(null), and getCount and addData then recreate it as an empty list.
     */
    class OrderAdapter extends BaseAdapter {
        private ArrayList<OrdersBean> Data;

        @Override
        public int getCount() {
            // Turning a null list into an empty one makes cleared data count as zero rows. getItem
            // has no null check of its own.
            if (Data == null) {
                Data = new ArrayList<OrdersBean>();
            }
            Log.i("info", "list.size()  =  "+ Data.size());
            return Data.size();
        }

        public void setData(ArrayList<OrdersBean> listData) {
            // The passed list is kept by reference, not copied. A null argument is allowed here
            // because getCount replaces it later.
            this.Data = listData;
            notifyDataSetChanged();
        }

        public void addData(ArrayList<OrdersBean> listData) {
            if (Data == null) {
                Data = new ArrayList<OrdersBean>();
            }
            if (listData != null) {
                Data.addAll(listData);
            }
            notifyDataSetChanged();
        }

        @Override
        public OrdersBean getItem(int i) {
            return Data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the server's order id.
            return getItem(i).getOrder_id();
        }

        /**
         * Uses the view-holder pattern. Every listener is set again on each bind, so a recycled
         * row always acts on the current order ob and position i.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            VHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_order, null);
                vh = new VHolder();
                vh.course_img = (ImageView) convertView.findViewById(R.id.course_img);
                vh.course_title = (TextView) convertView.findViewById(R.id.course_title);
                vh.course_info = (TextView) convertView.findViewById(R.id.course_info);
                vh.result = (TextView) convertView.findViewById(R.id.result);
                vh.payment = (TextView) convertView.findViewById(R.id.payment);
                vh.payment_type = (TextView) convertView.findViewById(R.id.payment_type);
                vh.exit = (TextView) convertView.findViewById(R.id.exit);
                vh.go_pay = (TextView) convertView.findViewById(R.id.go_pay);
                vh.type = (TextView) convertView.findViewById(R.id.type);
                vh.course = (LinearLayout) convertView.findViewById(R.id.course);
                convertView.setTag(vh);
            } else {
                vh = (VHolder) convertView.getTag();
            }
            final OrdersBean ob = getItem(i);
            // Order type 5 reads its name, list price and image from OfflineCourse, and all other
            // types read them from Courses. Both show the order's own price in payment.
            if(ob.getOrder_type()==5){
                OfflineCourse offlineCourse = ob.getOfflineCourse();
                vh.course_title.setText(offlineCourse.getCourse_name());
                vh.course_info.setText("¥" + offlineCourse.getCourse_price());
                vh.payment.setText("¥" + ob.getPrice());
                ImageLoaderUtils.displayImage(vh.course_img, offlineCourse.getImageurl());
            }else{
                Courses course = ob.getCourse();
                vh.course_title.setText(course.getVideo_title());
                vh.course_info.setText("¥" + course.getV_price());
                vh.payment.setText("¥" + ob.getPrice());
                ImageLoaderUtils.displayImage(vh.course_img, course.getCover());
            }
            /**1未支付 2已取消 3已付款 4退款审核中 5退款成功 6被驳回**/
            switch (ob.getPay_status()) {
            case 1:
                vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                vh.go_pay.setVisibility(View.VISIBLE);
                vh.exit.setVisibility(View.VISIBLE);
                vh.result.setVisibility(View.GONE);
                vh.payment_type.setText("应付款：");
                vh.type.setText("未支付");
                break;
            case 2:
                vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                vh.go_pay.setVisibility(View.GONE);
                vh.exit.setVisibility(View.GONE);
                vh.result.setVisibility(View.GONE);
                vh.type.setText("已取消");
                vh.payment_type.setText("应付款：");
                break;
            case 3:
                vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                vh.go_pay.setVisibility(View.GONE);
                vh.exit.setVisibility(View.GONE);
                vh.result.setVisibility(View.VISIBLE);
                vh.payment_type.setText("实付款：");
                vh.type.setText("已支付");
                break;
            case 4:
                vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                vh.go_pay.setVisibility(View.GONE);
                vh.exit.setVisibility(View.GONE);
                vh.result.setVisibility(View.GONE);
                vh.type.setText("退款审核中");
                vh.payment_type.setText("实付款：");
                break;
            case 5:
                vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                vh.go_pay.setVisibility(View.GONE);
                vh.exit.setVisibility(View.GONE);
                vh.result.setVisibility(View.GONE);
                vh.type.setText("退款成功");
                vh.payment_type.setText("实付款：");
                break;
            case 6:
                vh.go_pay.setVisibility(View.GONE);
                vh.exit.setVisibility(View.GONE);
                vh.result.setVisibility(View.GONE);
                vh.type.setText("被驳回");
                vh.payment_type.setText("实付款：");
                vh.type.setTextColor(mContext.getResources().getColor(R.color.red));
                break;

            default:
                break;
            }
            
            // Type 3 opens live details, type 4 opens course details with the Courses object, and
            // type 5 opens offline details by course id. Any other type starts nothing.
            vh.course.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if(ob.getOrder_type()==3){
                        // Copies the order's source id into the course object held by the adapter
                        // row before passing it on.
                        ob.getCourse().setLiveId(getItem(i).getSource_id());
                        intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                        intent.putExtra("data", ob.getCourse());
                    } else if(ob.getOrder_type()==4){
                        intent = new Intent(mContext, CoursesDetailsActivity.class);
                        intent.putExtra("data", ob.getCourse());
                    } else if(ob.getOrder_type()==5){
                        intent = new Intent(mContext, OffLineDetailsActivity.class);
                        intent.putExtra("OFFLINEID", ob.getOfflineCourse().getCourse_id());
                    }
                    
                    if(intent!=null){
                        mContext.startActivity(intent);
                    }
                }
            });
            
            /** 去支付 **/
            vh.go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shared by all rows, so the chosen order is stored in a field.
                    // The dialog's buy callback reads that field when the user picks a payment
                    // method.
                    order = ob;
                    payDialog.show();
                    payDialog.setPrice("¥" + ob.getPrice());
                }
        });
            /** 取消订单 **/
            vh.exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is read again at click time through getItem(i). post_handler shows
                    // the server message and then reloads from page 1.
                    String url = "https://www.shop.example/index.php?app=api&mod=Order&act=cancel" + Utils.getTokenString(mContext)
                            + "&order_type=" + getItem(i).getOrder_type() + "&order_id=" + getItem(i).getOrder_id();
                    post_handler(url);
                }
            });
            /** 退款 **/
            vh.result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole order to the refund screen under the "order" extra.
                    Intent intent = new Intent(mContext, ReimburseActivity.class);
                    intent.putExtra("order", getItem(i));
                    mContext.startActivity(intent);
                }
            });
            /** 删除 **/
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Orders with pay status 4 get no delete dialog. Returning false leaves the
                    // long click unconsumed.
                    if (getItem(i).getPay_status() != 4) {
                        final VideoDeleteDialog oeccd = new VideoDeleteDialog(mContext);
                        oeccd.setCancelMessage("取消");
                        oeccd.setOkMessage("确定");
                        oeccd.setCbVisibility(false);
                        oeccd.setTitle("订单记录删除");
                        oeccd.setDialogCallback(new VideoDeleteDialog.Dialogcallback() {
                            @Override
                            public void dialogdo(Dialog dialog, boolean stat) {
                                // The delete request goes out from the dialog callback, and the
                                // dialog closes right away without waiting for the reply.
                                delect(getItem(i));
                                dialog.dismiss();
                            }
                        });
                        oeccd.show();
                    }
                    return false;
                }
            });
            return convertView;
        }

        class VHolder {
            ImageView course_img;
            TextView course_title;
            TextView course_info;
            TextView result;
            TextView payment;
            TextView payment_type;
            TextView exit;
            TextView go_pay;
            TextView type;
            LinearLayout course;
        }
        
        /**
         * Sends only when IsNet reports a network, and otherwise does nothing. On a reply it
         * toasts the server's "msg", or a parse-failure text if that key is missing, then calls
         * refresh. Network errors are ignored.
         */
        private void post_handler(String url){
            try {
                if (IsNet.isNets(mContext)) {
                    NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener() {
                        @Override
                        public void OnReceive(JSONObject jsonObject) {
                            Log.i("info", "post_handler = "+ jsonObject.toString());
                            String txt = "数据解析失败，请重试！";
                            try {
                                txt = jsonObject.getString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ToastUtils.show((Context) mContext, txt);
                            refresh();
                        }

                        @Override
                        public void OnError(String error) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /** 删除 **/
        private void delect(OrdersBean order) {
            // The delete reply goes to delectHandler, which toasts and reloads the list.
            String url = "https://www.shop.example/index.php?app=api&mod=Order&act=deleteOrder" + Utils.getTokenString(mContext) + "&order_type="
                    + order.getOrder_type() + "&order_id=" + order.getOrder_id();
            NetDataHelper.getJSONObject_C1(mContext, delectHandler, url);
        }
    }
    
    /** 立即支付 **/
    OrdersBean order;
    /**
     * Payment channel last chosen in PayDialog. buy sets it before sending, and buyHandler reads
     * it to decide how to handle the reply.
     */
    String payStyle;

    /** 去支付请求 **/
    private Handler buyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 274 carries the purchase reply. For "alipay" it goes to checkBuyData. For "wxpay",
            // free orders also go to checkBuyData, and the rest start a WeChat payment from
            // wxpay.public. Other channel values are ignored.
            switch (msg.what) {
            case 274:
                if ("alipay".equals(payStyle)) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    checkBuyData(jsonObject);
                }else if("wxpay".equals(payStyle)){
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject.optInt("is_free") == 1) {
                        checkBuyData(jsonObject);
                        break;
                    }
                    try {
                        // org.json getJSONObject throws JSONException when the key is missing, so
                        // a reply without wxpay.public shows a toast and no payment starts.
                        if(jsonObject.getJSONObject("wxpay")!=null){
                            genPayReq(jsonObject.getJSONObject("wxpay").getJSONObject("public"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showToast(mContext, "数据解析失败，请重试！");
                    }
                }
                break;
            case 275:
                String msg_1 = (String) msg.obj;
                Utils.showToast(mContext, msg_1);
                break;
            // 275 only shows the error text. 276 shows its text and then reloads the list from
            // page 1.
            case 276:
                String msg_2 = (String) msg.obj;
                Utils.showToast(mContext, msg_2);
                refresh();
                break;

            default:
                break;
            }
        }
    };

    /** 删除列表数据 **/
    private Handler delectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 274 toasts success and 275 toasts the server text. refresh runs after every
            // message, including unmatched codes, so the list is reloaded whatever the result.
            switch (msg.what) {
            case 274:
                Utils.showToast(mContext, "删除成功！");
                break;
            case 275:
                String msg_1 = (String) msg.obj;
                Utils.showToast(mContext, msg_1);
                break;
            }
            refresh();
        }
    };
    
    /**
     * Copies seven fields from the reply into the shared req. A missing key throws before
     * sendPayReq, so no request is sent, and a parse-failure toast is shown instead.
     */
    private void genPayReq(JSONObject public_1) {
        try {
            req.appId = public_1.getString("appid");
            req.partnerId = public_1.getString("partnerid");
            req.prepayId = public_1.getString("prepayid");
            req.packageValue = public_1.getString("package");
            req.nonceStr = public_1.getString("noncestr");
            req.timeStamp = public_1.getString("timestamp");
            req.sign = public_1.getString("sign");
            sendPayReq();
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请重试！");
        }

    }

    private void sendPayReq() {
        /** 微信版本需支持支付 **/
        if (api.getWXAppSupportAPI() >= 570425345) {
            api.sendReq(req);
        } else {
            Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 去支付发起请求返回数据处理 **/
    private void checkBuyData(JSONObject jsonObject) {
        try {
            // is_free 1 only shows a redeem-success toast. is_free 0 passes alipay.public to
            // Alipay.pay. Other values do nothing, and JSON errors are only logged here, with no
            // toast.
            if (jsonObject.getInt("is_free") == 1) {
                Utils.showToast(mContext, "兑换成功");
            } else if (jsonObject.getInt("is_free") == 0) {
                String pub_ali = jsonObject.getJSONObject("alipay").getString("public");
                al.pay(pub_ali, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void initPayDialog(){
        // The callback passes the order field as it stands when a method is chosen, so the dialog
        // must be opened through the go_pay button, which sets that field.
        payDialog = new PayDialog(mContext, new PayDialog.BuyListener() {
            @Override
            public void buy_ls(String payStyle) {
                buy(order, payStyle);
            }
        });
        
    }
    
    /**
     * Created in initView during onCreateView, so its messages are handled on that thread's
     * looper. 274 fills the list, 275 and 276 handle a failed or empty reply, and other codes only
     * stop the refresh indicator.
     */
    public class WorkerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 275 deliberately falls through into default to stop the refresh indicator. 276 is
            // placed after default so it does not fall through and stops the indicator itself.
            switch (msg.what) {
            case 274:
                Log.i("OrderFragment2  ", "- WorkerHandlerSUCCESS");
                updateLecturerList((JSONArray) msg.obj);
                break;
            case 275:
                Log.i("OrderFragment2 ", "- WorkerHandlerERROR");
                // On the first page the adapter is cleared through setData(null), which getCount
                // then treats as empty, and the empty view is shown. On later pages the loaded
                // rows stay and the footer shows "no data".
                if (page == 1) {
                    kc_wu.setVisibility(View.VISIBLE);
                    adapter.setData(null);
                } else {
                    listview.setNoData();
                }
                listview.footerHiden();
                // 继续执行 default，停止刷新
            default:
                setRefresh(false);
                break;
            case 276:
                Log.i("OrderFragment2 ", "- WorkerHandlerEMPTY");
                if (page == 1) {
                    kc_wu.setVisibility(View.VISIBLE);
                    adapter.setData(null);
                } else {
                    listview.setNoData();
                }
                listview.footerHiden();
                setRefresh(false);
                break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // A short last page means no further request. Otherwise page advances and the reply is
        // appended, because loaddata_first is already false.
        if (!isLoadData){
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            page++;
            loadData();
        }
    }

    @Override
    protected void refresh() {
        // Resetting loaddata_first and page makes the next reply replace the rows from page 1.
        super.refresh();
        loaddata_first = true;
        page = 1;
        loadData();
    }

    /** 购买 **/
    private void buy(OrdersBean order,String payStyle){
        // Stored before the request so buyHandler can read the channel when the reply arrives.
        this.payStyle = payStyle;
        String url;
        // The endpoint depends on the order type: 3 buys a live session by source id, 4 buys a
        // video by course id, 5 buys an offline class by its course id, and any other type pays
        // the existing order by order id. Example: type 4, course id 12, coupon 0 and "wxpay"
        // gives buyVideos with &vids=12&pay_for=wxpay.
        switch (order.getOrder_type()) {
        case 3:
            url = "https://www.shop.example/index.php?app=api&mod=Live&act=buyOperating" + Utils.getTokenString(mContext)
            + "&live_id=" + order.getSource_id();
            break;
        case 4:
            url = "https://www.shop.example/index.php?app=api&mod=Video&act=buyVideos" + Utils.getTokenString(mContext)
            + "&vids=" + order.getCourse().getId();
            break;
        case 5:
            url = "https://www.shop.example/index.php?app=api&mod=Video&act=buyLineClass" + Utils.getTokenString(mContext)
            + "&vids=" + order.getOfflineCourse().getCourse_id();
            break;
        default:
            url = "https://www.shop.example/index.php?app=api&mod=Order&act=payOrder" + Utils.getTokenString(mContext)
            + "&order_type=" + order.getOrder_type() + "&order_id=" + order.getOrder_id();
            break;
        }
        
        // A coupon id of 0 means none, so the parameter is only added when it is non-zero.
        if(order.getCoupon_id()!=0){
            url += "&coupon_id="+order.getCoupon_id();
        }
        url += "&pay_for="+payStyle;
        NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
    }
}
