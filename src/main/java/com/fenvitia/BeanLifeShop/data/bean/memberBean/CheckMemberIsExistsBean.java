/*
 * Holds a single int is_exists flag, which is 0 until set.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean;

public class CheckMemberIsExistsBean {

    private int is_exists;

    public int getIs_exists() {
        return is_exists;
    }

    public void setIs_exists(int is_exists) {
        this.is_exists = is_exists;
    }
}
