/*
 * A selectable filter option for capital account statements: an int code with its display text,
 * plus a selection flag toggled through setSelect.
 */
package com.fenvitia.BeanLifeShop.data.bean;

/**
 * @ClassName: CapitalFilterBean
 * @Description: 资金账户流水筛选项
 */
public class CapitalFilterBean {

    /**
     * Not set by the constructor, so every new option starts unselected.
     */
    private boolean isSelect;

    private int filterCode;
    private String filterContent;

    public CapitalFilterBean(int filterCode, String filterContent) {
        this.filterCode = filterCode;
        this.filterContent = filterContent;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getFilterCode() {
        return filterCode;
    }

    public void setFilterCode(int filterCode) {
        this.filterCode = filterCode;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }
}
