/*
 * Builds a bottom sheet in code each time it is shown: a title, a row of four equal-width toggle
 * options and a row of reset and confirm buttons, all placed in a CustomDialog that slides up from
 * the bottom. Taps on options change only a working copy of the saved choice. 确定 writes that copy
 * back into the singleton's set, and 重置 empties both. If the dialog closes any other way, the
 * saved choice is left as it was. The listener always receives a new list, never the set itself.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Bottom filter for the collection-code records: the payment types 支付宝 (1), 微信 (2), POS (3)
 * and 余额 (4) can be ticked. 确定 reports the ticked type codes in that order, 重置 clears them and
 * reports an empty list. The choice is kept on the shared instance, so the next opening shows it.
 */
public class MarkCashierFilterDialog {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MarkCashierFilterDialog sInstance;

    /**
     * Codes and names pair by index, and the code order also fixes the order of the reported list.
     */
    private static final String[] TYPE_CODES = {"1", "2", "3", "4"};
    private static final String[] TYPE_NAMES = {"支付宝", "微信", "POS", "余额"};

    /**
     * The last confirmed choice, kept for as long as the singleton lives; being a set, it holds
     * each code at most once.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();

    private MarkCashierFilterDialog() {
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static MarkCashierFilterDialog getInstance() {
        if (sInstance == null) {
            synchronized (MarkCashierFilterDialog.class) {
                if (sInstance == null) {
                    sInstance = new MarkCashierFilterDialog();
                }
            }
        }
        return sInstance;
    }

    public interface OnItemSelectListener {
        void onItemSelect(List<String> list);
    }

    /**
     * Builds and shows a new dialog on every call; the listener may be null, and nothing is saved
     * until 确定 or 重置 is tapped.
     */
    public void showMarkCashierFilterDialog(final Activity activity, final OnItemSelectListener onItemSelectListener) {
        final float density = activity.getResources().getDisplayMetrics().density;
        final int normalColor = ContextCompat.getColor(activity, R.color.color_333333);
        // Working copy for this opening only; it is discarded if the dialog is closed without a
        // button.
        final Set<String> picking = new LinkedHashSet<>(mSelected);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, used for the padding and for the gap above the options; at density 2.0
        // it is 32 px.
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("支付方式");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(normalColor);
        root.addView(title);

        LinearLayout options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams optionsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionsLp.topMargin = pad;
        root.addView(options, optionsLp);
        final List<TextView> optionViews = new ArrayList<>();
        for (int i = 0; i < TYPE_CODES.length; i++) {
            final String code = TYPE_CODES[i];
            final TextView option = new TextView(activity);
            option.setText(TYPE_NAMES[i]);
            option.setGravity(Gravity.CENTER);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            option.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            option.setTag(code);
            // The shared option placeholders draw the chosen state from setSelected.
            option.setTextColor(ContextCompat.getColorStateList(activity, R.color.placeholder_option_text));
            option.setBackgroundResource(R.drawable.placeholder_option_bg);
            // Each option starts in the saved state, so a reopened dialog shows the last confirmed
            // choice.
            option.setSelected(picking.contains(code));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the code in the working copy, then sets the view's selected state
                    // from the set so the two cannot drift apart.
                    if (picking.contains(code)) {
                        picking.remove(code);
                    } else {
                        picking.add(code);
                    }
                    option.setSelected(picking.contains(code));
                }
            });
            // Zero width with weight 1 shares the row equally among the four options; every option
            // except the first gets a 10 dp gap on its left.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = i == 0 ? 0 : (int) (10 * density);
            options.addView(option, lp);
            optionViews.add(option);
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        buttonsLp.topMargin = (int) (24 * density);
        root.addView(buttons, buttonsLp);
        TextView reset = new TextView(activity);
        reset.setText("重置");
        reset.setGravity(Gravity.CENTER);
        reset.setTextColor(normalColor);
        reset.setBackgroundColor(Color.parseColor("#F5F5F5"));
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        TextView sure = new TextView(activity);
        sure.setText("确定");
        sure.setGravity(Gravity.CENTER);
        sure.setTextColor(Color.WHITE);
        sure.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorMain));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // The buttons' listeners are set after this because they need the dialog reference in
        // order to dismiss it.
        final CustomDialog dialog = new CustomDialog.Builder(activity)
                .setView(root)
                .fromBottom(true)
                .setWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .show();

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleUtils.isFastDoubleClick reports as too quick are ignored, so the
                // listener is not called twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Rebuilt in TYPE_CODES order rather than tap order: ticking POS and then 支付宝
                // reports ["1", "3"].
                mSelected.clear();
                for (String code : TYPE_CODES) {
                    if (picking.contains(code)) {
                        mSelected.add(code);
                    }
                }
                if (onItemSelectListener != null) {
                    // A copy is passed, so the receiver cannot change the saved set through it.
                    onItemSelectListener.onItemSelect(new ArrayList<>(mSelected));
                }
                dialog.dismiss();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Clears the saved choice as well as the working copy, so a reset takes effect
                // without 确定.
                picking.clear();
                mSelected.clear();
                for (TextView option : optionViews) {
                    option.setSelected(false);
                }
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(new ArrayList<String>());
                }
                dialog.dismiss();
            }
        });
    }
}
