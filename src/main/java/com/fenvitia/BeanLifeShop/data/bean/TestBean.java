/*
 * A generic holder exposing one public field, data, of any type.
 */
package com.fenvitia.BeanLifeShop.data.bean;

public class TestBean<T> {

    public T data;
}
