/*
 * Holds the parameters of a goods payment request as strings, plus a nullable Integer printer
 * flag, and can be passed between Android components as a Parcelable. Callers fill it through
 * setters after the public no-arg constructor; writeToParcel flattens all twenty-one fields in a
 * fixed order, and CREATOR rebuilds an instance through the protected Parcel constructor, which
 * reads them back in that same order. Nothing is validated or derived, so each getter returns
 * exactly what was set or read.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqGoodsPayBean  implements Parcelable {

    /**
     * Every field starts as null, and the parcel methods carry null through, so an unset value is
     * still null after a round trip.
     */
    private String store_id;
    private String type;
    private String source;
    private String pend_order_id;
    private String pay_type;
    private String use_bean;
    private String code;
    private String pay_money;
    private String coupon_id;
    private String red_coupon_id;
    private String member_id;
    private String point_setting_id;
    private String wipe;
    private String remark;
    private String salesperson_id;
    private String input_money;
    private String discount;
    /**
     * The only non-String field; as a boxed Integer it can be null, which is why the parcel code
     * moves it with writeValue and readValue instead of writeInt.
     */
    private Integer is_printer;
    private String relation_id;
    private String relation_type;
    private String is_member_discount;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPend_order_id() {
        return pend_order_id;
    }

    public void setPend_order_id(String pend_order_id) {
        this.pend_order_id = pend_order_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getUse_bean() {
        return use_bean;
    }

    public void setUse_bean(String use_bean) {
        this.use_bean = use_bean;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getRed_coupon_id() {
        return red_coupon_id;
    }

    public void setRed_coupon_id(String red_coupon_id) {
        this.red_coupon_id = red_coupon_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPoint_setting_id() {
        return point_setting_id;
    }

    public void setPoint_setting_id(String point_setting_id) {
        this.point_setting_id = point_setting_id;
    }

    public String getWipe() {
        return wipe;
    }

    public void setWipe(String wipe) {
        this.wipe = wipe;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalesperson_id() {
        return salesperson_id;
    }

    public void setSalesperson_id(String salesperson_id) {
        this.salesperson_id = salesperson_id;
    }

    public String getInput_money() {
        return input_money;
    }

    public void setInput_money(String input_money) {
        this.input_money = input_money;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Integer getIs_printer() {
        return is_printer;
    }

    public void setIs_printer(Integer is_printer) {
        this.is_printer = is_printer;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getIs_member_discount() {
        return is_member_discount;
    }

    public void setIs_member_discount(String is_member_discount) {
        this.is_member_discount = is_member_discount;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so there are no special contents to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds no field names, so the Parcel constructor must read in exactly this
     * sequence; adding, removing or reordering a field here without the same change there shifts
     * every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.store_id);
        dest.writeString(this.type);
        dest.writeString(this.source);
        dest.writeString(this.pend_order_id);
        dest.writeString(this.pay_type);
        dest.writeString(this.use_bean);
        dest.writeString(this.code);
        dest.writeString(this.pay_money);
        dest.writeString(this.coupon_id);
        dest.writeString(this.red_coupon_id);
        dest.writeString(this.member_id);
        dest.writeString(this.point_setting_id);
        dest.writeString(this.wipe);
        dest.writeString(this.remark);
        dest.writeString(this.salesperson_id);
        dest.writeString(this.input_money);
        dest.writeString(this.discount);
        // writeValue records a type tag before the value, so null is written as a null marker and
        // reads back as null, where writeInt would have to unbox it.
        dest.writeValue(this.is_printer);
        dest.writeString(this.relation_id);
        dest.writeString(this.relation_type);
        dest.writeString(this.is_member_discount);
    }

    /**
     * Used by callers that build the request with setters; the Parcel constructor below serves
     * CREATOR.
     */
    public ReqGoodsPayBean() {
    }

    /**
     * Mirrors writeToParcel step by step, e.g. the eighteenth read is is_printer because it was
     * the eighteenth value written.
     */
    protected ReqGoodsPayBean(Parcel in) {
        this.store_id = in.readString();
        this.type = in.readString();
        this.source = in.readString();
        this.pend_order_id = in.readString();
        this.pay_type = in.readString();
        this.use_bean = in.readString();
        this.code = in.readString();
        this.pay_money = in.readString();
        this.coupon_id = in.readString();
        this.red_coupon_id = in.readString();
        this.member_id = in.readString();
        this.point_setting_id = in.readString();
        this.wipe = in.readString();
        this.remark = in.readString();
        this.salesperson_id = in.readString();
        this.input_money = in.readString();
        this.discount = in.readString();
        // readValue returns an Object chosen by the written type tag, hence the cast; it gives
        // null when null was written.
        this.is_printer = (Integer) in.readValue(Integer.class.getClassLoader());
        this.relation_id = in.readString();
        this.relation_type = in.readString();
        this.is_member_discount = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, such
     * as when the bean is read back from an Intent extra or Bundle.
     */
    public static final Creator<ReqGoodsPayBean> CREATOR = new Creator<ReqGoodsPayBean>() {
        @Override
        public ReqGoodsPayBean createFromParcel(Parcel source) {
            return new ReqGoodsPayBean(source);
        }

        @Override
        public ReqGoodsPayBean[] newArray(int size) {
            return new ReqGoodsPayBean[size];
        }
    };
}
