/*
 * Formats Double amounts with the pattern 0.00 into strings and TextViews. Results can be prefixed
 * with ¥ or +¥, sized in separate spans, or struck through. Arithmetic is wrapped in BigDecimal
 * and then returned as a Double again. Every span method relies on the formatted value ending in
 * two fraction digits, which the pattern gives for finite values, so the last two characters are
 * the cents.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @Describe 关于金额操作的工具类
 */

public class MoneyUtils {
  /**
   * 设置金额
   *
   * @param bean
   * @return
   */
  public static String getMoneyString(Double bean) {
    // DecimalFormat rounds half-even and adds no grouping, so 3 gives ¥3.00, 12345.6 gives
    // ¥12345.60 and 0.125 gives ¥0.12. The decimal separator comes from the default locale.
    return "¥" + new DecimalFormat("0.00").format(bean);
  }

  public static String getMoney(Double bean) {
    return new DecimalFormat("0.00").format(bean);
  }

  /**
   * 设置 textView的是金额
   *
   * @param textView
   * @param bean
   */

  public static void setMoneyString(TextView textView, Double bean) {
    textView.setText("¥" + new DecimalFormat("0.00").format(bean));
  }

  /**
   * 分段设置字体大小：货币符号、整数部分、末两位
   *
   * @param textView
   * @param bean
   * @param size
   * @param size1
   * @param size2
   */
  public static void setMoneyStringDifferentSize(TextView textView, Double bean, int size, int size1, int size2) {
    // Spans split ¥12.50 (length 6) into [0,1) ¥, [1,4) 12. and [4,6) 50, so the point takes the
    // integer size. Sizes are in dp because of the true flag.
    String money = "¥" + getMoney(bean);
    SpannableString spannableString = new SpannableString(money);
    CharacterStyle characterStyle = new AbsoluteSizeSpan(size, true);
    CharacterStyle characterStyle1 = new AbsoluteSizeSpan(size1, true);
    CharacterStyle characterStyle2 = new AbsoluteSizeSpan(size2, true);
    spannableString.setSpan(characterStyle, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle1, 1, money.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle2, money.length() - 2, money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    textView.setText(spannableString);
  }

  /**
   * 分段设置字体大小：货币符号、整数部分、末两位
   *
   * @param textView
   * @param bean
   * @param size
   * @param size1
   * @param size2
   */
  public static void setMoneyStringDifferentSize(TextView textView, String bean, int size, int size1, int size2) {
    if (TextUtils.isEmpty(bean)) {
      // Empty input shows as zero; text that is not a number makes Double.valueOf throw
      // NumberFormatException.
      bean = "0.00";
    }
    // This variant puts a space after ¥, which falls into the middle span: 8 gives ¥ 8.00 with
    // [0,1) ¥, [1,4) space, 8 and point, and [4,6) 00.
    String money = "¥ " + getMoney(Double.valueOf(bean));
    SpannableString spannableString = new SpannableString(money);
    CharacterStyle characterStyle = new AbsoluteSizeSpan(size, true);
    CharacterStyle characterStyle1 = new AbsoluteSizeSpan(size1, true);
    CharacterStyle characterStyle2 = new AbsoluteSizeSpan(size2, true);
    spannableString.setSpan(characterStyle, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle1, 1, money.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle2, money.length() - 2, money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    textView.setText(spannableString);
  }


  /**
   * 分段设置字体大小：正号与货币符号、整数部分、末两位
   *
   * @param textView
   * @param bean
   * @param size
   * @param size1
   * @param size2
   */
  public static void setMoneyStringDifferentSizeNew(TextView textView, Double bean, int size, int size1, int size2) {
    String money = "+¥" + getMoney(bean);
    SpannableString spannableString = new SpannableString(money);
    CharacterStyle characterStyle = new AbsoluteSizeSpan(size, true);
    CharacterStyle characterStyle1 = new AbsoluteSizeSpan(size1, true);
    CharacterStyle characterStyle2 = new AbsoluteSizeSpan(size2, true);
    // The first span covers both prefix characters: 3.2 gives +¥3.20 with [0,2) +¥, [2,4) 3. and
    // [4,6) 20.
    spannableString.setSpan(characterStyle, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle1, 2, money.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle2, money.length() - 2, money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    textView.setText(spannableString);
  }


  public static void setMoneyStringDifferentSizeNewNoUnit(TextView textView, String bean, int size, int size1) {
    if (TextUtils.isEmpty(bean)) {
      bean = "0.00";
    }
    String money = getMoney(Double.valueOf(bean));
    SpannableString spannableString = new SpannableString(money);
    CharacterStyle characterStyle = new AbsoluteSizeSpan(size, true);
    CharacterStyle characterStyle1 = new AbsoluteSizeSpan(size1, true);
    // Two spans only: 45.6 gives 45.60, with [0,3) 45. and [3,5) 60.
    spannableString.setSpan(characterStyle, 0, money.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(characterStyle1, money.length() - 2, money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    textView.setText(spannableString);
  }


  /**
   * 设置金额
   *
   * @param textView
   * @param bean
   */
  public static void setMoneyStrikeString(TextView textView, Double bean) {
    textView.setText("¥" + new DecimalFormat("0.00").format(bean));
    // The strike flag is ORed into the existing paint flags and stays on the view until cleared
    // elsewhere.
    textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  public static void setMoneyStrikeString(TextView textView, Double bean, String unit) {
    // The unit text is placed before the ¥ symbol.
    TextViewUtils.setText(textView, unit + getMoneyString(bean));
    textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  public static void setMoneyStrikeString(TextView textView, String money) {
    TextViewUtils.setText(textView, money);
    textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  //默认除法运算精度
  private static final int DEF_DIV_SCALE = 3;

  /**
   * 提供精确的加法运算。
   *
   * @param v1 被加数
   * @param v2 加数
   * @return 两个参数的和
   */
  public static Double add(Double v1, Double v2) {
    // new BigDecimal(double) keeps the full binary value, so 0.1 becomes
    // 0.1000000000000000055511151231257827...; div and round instead go through Double.toString. A
    // null argument throws NullPointerException when unboxed.
    BigDecimal b1 = new BigDecimal(v1.doubleValue());
    BigDecimal b2 = new BigDecimal(v2.doubleValue());
    return Double.valueOf(b1.add(b2).doubleValue());
  }

  /**
   * 提供精确的减法运算。
   *
   * @param v1 被减数
   * @param v2 减数
   * @return 两个参数的差
   */
  public static Double sub(Double v1, Double v2) {
    BigDecimal b1 = new BigDecimal(v1.doubleValue());
    BigDecimal b2 = new BigDecimal(v2.doubleValue());
    return Double.valueOf(b1.subtract(b2).doubleValue());
  }

  /**
   * 提供精确的乘法运算。
   *
   * @param v1 被乘数
   * @param v2 乘数
   * @return 两个参数的积
   */
  public static Double mul(Double v1, Double v2) {
    BigDecimal b1 = new BigDecimal(v1.doubleValue());
    BigDecimal b2 = new BigDecimal(v2.doubleValue());
    return Double.valueOf(b1.multiply(b2).doubleValue());
  }

  /**
   * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
   * 定精度，以后的数字四舍五入。
   *
   * @param v1 被除数
   * @param v2 除数
   * @return 两个参数的商
   */
  public static Double div(Double v1, Double v2) {
    // Uses scale 3 with half-up rounding, so 10 / 3 gives 3.333.
    return Double.valueOf(div(v1, v2, DEF_DIV_SCALE));
  }


  /**
   * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
   * 定精度，以后的数字四舍五入。
   *
   * @param v1 被除数
   * @param v2 除数
   * @param scale 表示表示需要精确到小数点以后几位。
   * @return 两个参数的商
   */
  public static Double div(Double v1, Double v2, int scale) {
    // Negative scales are rejected before any arithmetic.
    if (scale < 0) {
      throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }
    // Double.toString gives the shortest decimal form, so 0.1 enters as exactly 0.1. A zero
    // divisor makes divide throw ArithmeticException.
    BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
    BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
    // Example: 1 / 8 at scale 2 is 0.125, rounded half up to 0.13.
    return Double.valueOf(b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
  }

  /**
   * 提供精确的小数位四舍五入处理。
   *
   * @param v 需要四舍五入的数字
   * @param scale 小数点后保留几位
   * @return 四舍五入后的结果
   */
  public static Double round(Double v, int scale) {
    if (scale < 0) {
      throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }
    // Going through the string keeps 2.345 as 2.345, so scale 2 rounds it half up to 2.35.
    BigDecimal b = new BigDecimal(Double.toString(v.doubleValue()));
    BigDecimal one = new BigDecimal("1");
    return Double.valueOf(b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue());
  }
}
