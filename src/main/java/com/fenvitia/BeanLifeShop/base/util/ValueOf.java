package com.fenvitia.BeanLifeShop.base.util;

/**
 * Number to text, as MediaUtils stores it in MediaStore columns.
 */
public class ValueOf {

    public static String toString(long value) {
        return String.valueOf(value);
    }
}
