package com.fenvitia.BeanLifeShop.data.bean;

/**
 * One choice in the goods-library filter popups. Java, because Kotlin callers write the selection
 * both as the field {@code select} and as the property {@code isSelect}.
 */
public class GoodsSelect {

    private String id;
    private String name;
    public boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
