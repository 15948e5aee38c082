package com.fenvitia.BeanLifeShop.base.util;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: phone numbers, amounts, checks on typed text, and the rich-text content of goods
 * descriptions.
 */
public class StrUtils {

    /**
     * Largest amount that can be collected in one payment.
     */
    private static final BigDecimal MAX_AMOUNT = new BigDecimal("99999999");

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);

    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * 13812345678 → 138****5678. Numbers shorter than 7 characters are returned as they are.
     */
    public static String HideMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 13812345678 → 138 1234 5678 (groups of 3, 4, 4).
     */
    public static String blankMobile(String mobile) {
        String digits = noBlankMobile(mobile);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Removes every white space, e.g. "138 1234 5678" → "13812345678".
     */
    public static String noBlankMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        return mobile.replaceAll("\\s", "");
    }

    /**
     * Sub-account names: English letters and digits only.
     */
    public static boolean isAccount(CharSequence account) {
        return account != null && account.toString().matches("[A-Za-z0-9]+");
    }

    /**
     * A non-negative decimal number such as "12", "12.5" or "0.05".
     */
    public static boolean isFloatNum(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * Digits only (and at least one).
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * true (after showing tip, when it is not empty) when amount is above 99999999. Text that is
     * not a number is not over the limit.
     */
    public static boolean isOverMaxlimit(String amount, String tip) {
        BigDecimal value = toBigDecimal(amount);
        if (value == null || value.compareTo(MAX_AMOUNT) <= 0) {
            return false;
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showShort(tip);
        }
        return true;
    }

    /**
     * Thousands separators in the integer part: "1234567.89" → "1,234,567.89". Text that is not a
     * number is returned as it is.
     */
    public static String addComma(String number) {
        if (number == null || !number.trim().matches("-?\\d+(\\.\\d+)?")) {
            return number == null ? "" : number;
        }
        String str = number.trim();
        String sign = "";
        if (str.startsWith("-")) {
            sign = "-";
            str = str.substring(1);
        }
        int point = str.indexOf('.');
        String intPart = point < 0 ? str : str.substring(0, point);
        String decimals = point < 0 ? "" : str.substring(point);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(intPart.charAt(i));
        }
        return sign + sb + decimals;
    }

    /**
     * Cuts html into its &lt;img&gt; tags and the text between them, in order; empty pieces are
     * left out.
     */
    public static List<String> cutStringByImgTag(String html) {
        List<String> parts = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return parts;
        }
        Matcher matcher = IMG_TAG.matcher(html);
        int last = 0;
        while (matcher.find()) {
            if (matcher.start() > last) {
                parts.add(html.substring(last, matcher.start()));
            }
            parts.add(matcher.group());
            last = matcher.end();
        }
        if (last < html.length()) {
            parts.add(html.substring(last));
        }
        return parts;
    }

    /**
     * The src of the first image tag in the text, or null.
     */
    public static String getImgSrc(String content) {
        if (content == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(content);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * A device id built from the build properties (no permission needed), stable for a device.
     */
    public static String getUniquePsuedoID() {
        String devIdShort = "35"
                + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        String seed = Build.FINGERPRINT + Build.MODEL + Build.MANUFACTURER;
        return new UUID(devIdShort.hashCode(), seed.hashCode()).toString();
    }

    /**
     * "1B40" → {0x1B, 0x40}. Spaces are ignored; an odd last digit is dropped.
     */
    public static byte[] hexToByteArr(String hex) {
        String str = hex == null ? "" : hex.replaceAll("\\s", "");
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * [1, 2, 3] with ',' → "1,2,3".
     */
    public static String listToString2(List<?> list, char separator) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * A price without trailing zeros: "10.00" → "10", "9.50" → "9.5". Empty text gives "", text
     * that is not a number is returned as it is.
     */
    public static String fullPayPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        BigDecimal value = toBigDecimal(price);
        return value == null ? price : plain(value);
    }

    public static String fullPayPrice(double price) {
        return plain(BigDecimal.valueOf(price));
    }

    /**
     * Rounded to two decimals, without trailing zeros: 8.5f → "8.5", 8f → "8".
     */
    public static String fullPayPriceZero(float price) {
        return plain(new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * Rounded to one decimal, without a trailing zero: 0.85f → "0.9", 1f → "1".
     */
    public static String fullPayPriceOne(float price) {
        return plain(new BigDecimal(Float.toString(price)).setScale(1, RoundingMode.HALF_UP));
    }

    /**
     * Rounded to two decimals, keeping both: 10.0 → "10.00", 9.999 → "10.00", 9.456 → "9.46".
     */
    public static String fullPayPriceTwoZero(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toBigDecimal(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
