/*
 * Holds a single int is_invalid status, which is 0 until set.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean;

public class ChangeInvalidStatusBean {

    private int is_invalid;

    public int getIs_invalid() {
        return is_invalid;
    }

    public void setIs_invalid(int is_invalid) {
        this.is_invalid = is_invalid;
    }
}
