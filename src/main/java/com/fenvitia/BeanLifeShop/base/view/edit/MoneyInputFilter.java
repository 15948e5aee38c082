package com.fenvitia.BeanLifeShop.base.view.edit;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Lets an EditText hold only a money amount: digits with at most one point, no extra leading
 * zero, at most decimalLength decimals (default 2; 0 allows no point) and a value no greater than
 * maxValue. A typed point on an empty field becomes "0.". Edits that would break a rule are
 * dropped; deletions always pass.
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (input.isEmpty()) {
            return null;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (!(Character.isDigit(c) || c == '.')) {
                return "";
            }
        }
        String destText = dest.toString();
        String result = destText.substring(0, dstart) + input + destText.substring(dend);
        String replacement = input;
        if (result.startsWith(".")) {
            if (dstart != 0) {
                return "";
            }
            result = "0" + result;
            replacement = "0" + input;
        }
        int point = result.indexOf('.');
        if (point >= 0) {
            if (decimalLength <= 0 || result.indexOf('.', point + 1) >= 0) {
                return "";
            }
            if (result.length() - point - 1 > decimalLength) {
                return "";
            }
        }
        String integerPart = point >= 0 ? result.substring(0, point) : result;
        if (integerPart.length() > 1 && integerPart.startsWith("0")) {
            return "";
        }
        try {
            if (new BigDecimal(result.endsWith(".") ? result + "0" : result).compareTo(BigDecimal.valueOf(maxValue)) > 0) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return replacement.equals(input) ? null : replacement;
    }
}
