package com.fenvitia.BeanLifeShop.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for amounts (doubles go through their decimal text, so 0.1 + 0.2 gives
 * 0.3).
 */
public class BigDecimalUtil {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Product of two numbers given as text; text that is not a number counts as 0.
     */
    public static double mul(String v1, String v2) {
        return toBigDecimal(v1).multiply(toBigDecimal(v2)).doubleValue();
    }

    /**
     * Product rounded half-up to scale decimals.
     */
    public static double mul(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2))
                .setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Quotient rounded half-up to scale decimals; 0 when v2 is 0.
     */
    public static double div(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 1 when b1 is greater than b2, 0 when they are equal, -1 when it is smaller.
     */
    public static int equalToInt(BigDecimal b1, BigDecimal b2) {
        return b1.compareTo(b2);
    }

    private static BigDecimal toBigDecimal(String value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
