package com.fenvitia.BeanLifeShop.base.view;

/**
 * Counts text length in display units: a Chinese (or other non-ASCII) character counts 2, an ASCII
 * character counts 1.
 */
public class CharLengthFilter {

    private static int unitOf(char c) {
        return c < 128 ? 1 : 2;
    }

    public static int getCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += unitOf(text.charAt(i));
        }
        return count;
    }

    /**
     * Longest prefix of text whose count does not pass maxCount.
     */
    public static String getByCount(String text, int maxCount) {
        if (text == null) {
            return "";
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += unitOf(text.charAt(i));
            if (count > maxCount) {
                return text.substring(0, i > 0 && Character.isHighSurrogate(text.charAt(i - 1))
                        && Character.isLowSurrogate(text.charAt(i)) ? i - 1 : i);
            }
        }
        return text;
    }
}
