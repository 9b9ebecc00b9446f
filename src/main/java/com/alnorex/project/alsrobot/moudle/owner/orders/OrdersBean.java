/*
 * Holds one order built from a server JSON record. The JSON constructor copies each scalar field
 * only when its key is present. It then uses the order type to build exactly one of four
 * source-detail objects from the nested "source_info" object, and the other three stay null.
 * Getters and setters are plain field access with no checks, so callers must look at order_type
 * before choosing which source object to read.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.util.Log;

import com.alnorex.project.alsrobot.bean.ArticleLibrary;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.MallGoodsRank;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

public class OrdersBean implements Serializable {
    private int order_id;//	int	订单ID
    /**
     * Values 1, 2 and 5 select lib, mall and offlineCourse. Any other value, including the default
     * 0 when the key is absent, selects course.
     */
    private int order_type;//	int	订单类型，决定 source_info 的解析方式
    private int coupon_id;//	int	（使用优惠券id）
    private int source_id;//	int	订单对应的来源ID
    private int learn_status;//学习状态
    private int pay_status;//pay_status	int	支付状态
    /**
     * The price fields stay 0.0 when their key is absent. When the key is present but not numeric,
     * optDouble gives NaN.
     */
    private double price;//	float	消费价格
    private double discount;//	float	折扣价格
    private int discount_type;//	int	折扣类型
    private double old_price;//	float	初始价格
    private String ctime;//	创建订单时间
    private String ptime;//	支付订单时间
    private String refund_reason;//	string	(退款理由)
    private String reject_info;//	string	(拒绝理由)
    private Courses course;//课程
    private ArticleLibrary lib;//专题

    private MallGoodsRank mall;//商品
    private OfflineCourse offlineCourse;//线下课堂

    /**
     * Leaves every field at its Java default and every source object null, so values must be
     * filled in through the setters.
     */
    public OrdersBean() {
    }

    /**
     * A null record is rejected with an empty-message DataInvalidException before any field is
     * touched.
     */
    public OrdersBean(JSONObject job) throws DataInvalidException {
        if (job == null) {
            throw new DataInvalidException("");
        }
        // The order type is read first because the switch at the end depends on it.
        if (job.has("order_type")) {
            setOrder_type(job.optInt("order_type"));
        }
        Log.i("info", "getOrder_type() = " + getOrder_type());
        // The has() guards keep an absent key from overwriting the default. A present but
        // non-numeric value still becomes 0 through optInt.
        if (job.has("order_id")) {
            setOrder_id(job.optInt("order_id"));
        }
        if (job.has("coupon_id")) {
            setCoupon_id(job.optInt("coupon_id"));
        }
        if (job.has("ctime")) {
            setCtime(job.optString("ctime"));
        }
        if (job.has("ptime")) {
            setPtime(job.optString("ptime"));
        }
        if (job.has("price")) {
            setPrice(job.optDouble("price"));
        }
        if (job.has("refund_reason")) {
            setRefund_reason(job.optString("refund_reason"));
        }
        if (job.has("reject_info")) {
            setReject_info(job.optString("reject_info"));
        }
        if (job.has("old_price")) {
            setOld_price(job.optDouble("old_price"));
        }
        if (job.has("discount")) {
            setDiscount(job.optDouble("discount"));
        }
        if (job.has("source_id")) {
            setSource_id(job.optInt("source_id"));
        }
        if (job.has("discount_type")) {
            setDiscount_type(job.optInt("discount_type"));
        }
        if (job.has("learn_status")) {
            setLearn_status(job.optInt("learn_status"));
        }
        if (job.has("pay_status")) {
            setPay_status(job.optInt("pay_status"));
        }
        // Only the branch for this type runs, so only one source object is non-null. For example,
        // with order_type 2 the MallGoodsRank is built from source_info, while getLib, getCourse
        // and getOfflineCourse return null.
        switch (getOrder_type()) {
            case 1://专题
                // optJSONObject returns null when source_info is missing or is not an object, and
                // that null is passed to the constructor unchanged.
                setLib(new ArticleLibrary(job.optJSONObject("source_info")));
                break;
            case 2://商品
                setMall(new MallGoodsRank(job.optJSONObject("source_info")));
                break;
            case 5://线下课堂
                setOfflineCourse(new OfflineCourse(job.optJSONObject("source_info")));
                break;
            // Catches types 0, 3, 4 and every other unlisted value.
            default:
                //课程
                setCourse(new Courses(job.optJSONObject("source_info")));
                break;

        }

    }

    /**
     * The setters replace one field at a time. Setting a source object does not clear the others,
     * so calling setCourse on a type-1 order leaves lib set as well.
     */
    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setOfflineCourse(OfflineCourse offlineCourse) {
        this.offlineCourse = offlineCourse;
    }

    public OfflineCourse getOfflineCourse() {
        return offlineCourse;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setReject_info(String reject_info) {
        this.reject_info = reject_info;
    }

    public String getReject_info() {
        return reject_info;
    }

    public void setCourse(Courses course) {
        this.course = course;
    }

    public Courses getCourse() {
        return course;
    }

    public void setLib(ArticleLibrary lib) {
        this.lib = lib;
    }

    public ArticleLibrary getLib() {
        return lib;
    }

    public void setMall(MallGoodsRank mall) {
        this.mall = mall;
    }

    public MallGoodsRank getMall() {
        return mall;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getSource_id() {
        return source_id;
    }


    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public double getOld_price() {
        return old_price;
    }


    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getPtime() {
        return ptime;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    /**
     * Changing the type after construction does not rebuild or clear the source objects that were
     * parsed for the old type.
     */
    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setLearn_status(int learn_status) {
        this.learn_status = learn_status;
    }

    public int getLearn_status() {
        return learn_status;
    }
}
