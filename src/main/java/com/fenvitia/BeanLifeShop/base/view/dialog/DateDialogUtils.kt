/*
 * Builds a date-only wheel picker from the pickerview library and shows it at once as a bottom
 * sheet set to 60% of the screen height. One companion function does all the work. It configures a
 * TimePickerBuilder, then restyles the built picker's container and window when the picker has a
 * dialog, then sets the height of the container's first child, and finally calls show.
 * OnSelectListener is the only way a picked date gets back to the caller. No state is kept between
 * calls.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLifeShop.R
import java.util.Calendar
import java.util.Date

class DateDialogUtils {

    interface OnSelectListener {
        fun onTimeSelect(date: Date)
    }

    companion object {

        /**
         * Builds a bottom-anchored date picker and shows it at once; the picked date goes to the
         * listener, and with a null listener the picker still shows but the choice goes nowhere.
         * A null button text keeps the default one.
         */
        fun initTimePicker(
            context: Context,
            onTimeSelectListener: OnSelectListener?,
            cancelText: String? = "取消",
            confirmText: String? = "确定",
            titleText: String = "请选择",
        ) {
            // One Calendar serves as both the first selected date and the start of the allowed
            // range. As a result the range begins at the moment of the call, and the end bound is
            // passed as null.
            val calendar = Calendar.getInstance()
            //时间选择器
            val pvTime = TimePickerBuilder(
                context
            ) { date, v ->
                if (date != null) {
                    onTimeSelectListener?.onTimeSelect(date)
                }
            }
                .setTimeSelectChangeListener { LogUtils.d("pvTime", "onTimeSelectChanged") }
                .addOnCancelClickListener { }
                .isDialog(false) //默认设置false ，内部实现将DecorView 作为它的父控件
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(cancelText ?: "取消")
                .setSubmitText(confirmText ?: "确定")
                .setContentTextSize(17) //滚轮字体大小
                .setSubCalSize(15)
                .setTitleSize(15)
                .setLineSpacingMultiplier(3f) //行间距乘数
                .setTitleText(titleText)
                .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，如果为true,会是dialog消失，反之不会。
                .isCyclic(false) //是否循环滚动
                .setLabel("年", "月", "日", "时", "分", "秒") //设置选中项的label后缀
                .isCenterLabel(false) //是否只显示中间选中项的
                .setDate(calendar)
                .setRangDate(calendar, null)
                .setOutSideColor(ContextCompat.getColor(context, R.color.color_dialog_outside))
                .setItemVisibleCount(7)
                .build()

            val pvDialog = pvTime.dialog
            // The container and window are restyled only when the picker has a dialog. The height
            // change below runs in either case.
            if (pvDialog != null) {
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM
                )
                lp.leftMargin = 0
                lp.rightMargin = 0
                // Fills the container with opaque white and stretches it to the full parent,
                // pinned to the bottom.
                pvTime.dialogContainerLayout.setBackgroundColor(0xFFFFFFFF.toInt())
                pvTime.dialogContainerLayout.layoutParams = lp

                val dialogWindow = pvDialog.window
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                    dialogWindow.setDimAmount(0.1f)
                }
            }
            val layoutAround = pvTime.dialogContainerLayout.getChildAt(0) as LinearLayout
            val lp = layoutAround.layoutParams as FrameLayout.LayoutParams
            // For example, a 2000 px tall screen gives 2000 * 0.6 = 1200 px, truncated to Int.
            lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
            layoutAround.layoutParams = lp
            pvTime.show()
        }
    }

}
