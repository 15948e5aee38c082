/*
 * Binds a multi-type list of membership privilege rows, where each row is a CustomizeInterestBean
 * or CustomizeUpgradeBean chosen by its itemType. convert first sets the shared name, check icon
 * and instruction visibility, then hands off to one per-type method. The per-type methods write
 * the user's edits back into the bean as the user types or picks from a bottom popup. EditText
 * watchers are kept in view tags so each rebind removes the previous watcher before adding a new
 * one. The coupon list for type five comes from setCouponList and is read again on every bind of
 * that row.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCusPrivileges1BottomPopup
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseCusPrivilegesBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeUpgradeBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CustomInterestBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.LimitRuleBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.LimitRuleContentBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.UpgradeGiftBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * The data list must hold beans whose itemType matches one of the companion constants. Type-five
 * rows and setCouponList share the coupon state held below.
 */
class PrivilegesAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Replaced whole by setCouponList. It is read on each type-five bind both to fill the coupon
     * list and to rebuild the row's gift beans.
     */
    var mCouponItemBeanList = ArrayList<CouponItemBean>()
    /**
     * One child adapter is created on first use and attached to the coupon RecyclerView of every
     * type-five row that is bound.
     */
    private val mChoicePackageChildCouponAdapter by lazy {
        ChoicePackageChildCouponAdapter()
    }

    /**
     * Registers one layout per item type. The library picks the layout by itemType before convert
     * runs, so each view id used below must exist in the matching layout.
     */
    init {
        addItemType(ITEM_TYPE_ONE, R.layout.item_adapter_privileges_one)
        addItemType(ITEM_TYPE_TWO, R.layout.item_adapter_privileges_two)
        addItemType(ITEM_TYPE_THREE, R.layout.item_adapter_privileges_three)
        addItemType(ITEM_TYPE_FOUR, R.layout.item_adapter_privileges_four)
        addItemType(ITEM_TYPE_FIVE, R.layout.item_adapter_privileges_five)
        addItemType(ITEM_TYPE_SIX, R.layout.item_adapter_privileges_six)
        addItemType(ITEM_TYPE_SEVEN, R.layout.item_adapter_privileges_seven)
        addItemType(ITEM_TYPE_NO_TYPE, R.layout.item_adapter_privileges_no_type)
    }

    /**
     * The casts in this method are not wrapped in try, so an item whose itemType does not match
     * its bean class throws out of convert. The per-type methods catch their own failures instead.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // NO_TYPE rows skip the shared header; type SIX matches neither branch of the first when,
        // so it gets no nickname or check icon here.
        if (item.itemType != ITEM_TYPE_NO_TYPE) {
            when (item.itemType) {
                ITEM_TYPE_FOUR, ITEM_TYPE_FIVE -> {
                    val item1 = item as CustomizeUpgradeBean
                    helper.setText(R.id.tv_nick_name, item1.nickname)
                    // Registers the check icon as a child click, so toggling is handled by the
                    // adapter's child click listener rather than here.
                    helper.addOnClickListener(R.id.iv_checked)
                    // The icon's image level comes straight from is_checked(), so a level-list
                    // drawable in the layout chooses the look, e.g. 0 for unchecked and 1 for
                    // checked.
                    helper.getView<ImageView>(R.id.iv_checked).setImageLevel(item1.is_checked())
                }

                ITEM_TYPE_ONE, ITEM_TYPE_TWO, ITEM_TYPE_THREE, ITEM_TYPE_SEVEN -> {
                    val item1 = item as CustomizeInterestBean
                    helper.setText(R.id.tv_nick_name, item1.nickname)
                    helper.addOnClickListener(R.id.iv_checked)
                    helper.getView<ImageView>(R.id.iv_checked).setImageLevel(item1.is_checked())
                }
            }
            // setGone(id, true) shows the view and false hides it, so the restriction instruction
            // is visible only while the row is checked (is_checked() == 1). Type ONE has no branch
            // and leaves that view as it was.
            when (item.itemType) {
                ITEM_TYPE_THREE, ITEM_TYPE_TWO -> {
                    item as CustomizeInterestBean
                    helper.setGone(R.id.ib_restriction_instruction, item.is_checked() == 1)
                }

                ITEM_TYPE_FIVE, ITEM_TYPE_FOUR -> {
                    item as CustomizeUpgradeBean
                    helper.setGone(R.id.ib_restriction_instruction, item.is_checked() == 1)
                }

                ITEM_TYPE_SEVEN -> {
                    item as CustomizeInterestBean
                    helper.setGone(R.id.ib_restriction_instruction, item.is_checked() == 1)
                }

                else -> {}
            }
        }
        // Dispatches once per bind to the type's own method. Any value outside the seven
        // constants, including NO_TYPE, falls to convertNoTypeItem.
        when (item.itemType) {
            ITEM_TYPE_ONE -> convertTypeOneItem(helper, item)
            ITEM_TYPE_TWO -> convertTypeTwoItem(helper, item)
            ITEM_TYPE_THREE -> convertTypeThreeItem(helper, item)
            ITEM_TYPE_FOUR -> convertTypeFourItem(helper, item)
            ITEM_TYPE_FIVE -> convertTypeFiveItem(helper, item)
            ITEM_TYPE_SIX -> convertTypeSixItem(helper, item)
            ITEM_TYPE_SEVEN -> convertTypeSevenItem(helper, item)
            else -> convertNoTypeItem(helper, item)
        }
    }


    /**
     * 使用次数限制
     */
    private fun convertTypeSevenItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any exception, such as a failed cast, is printed and ends the bind early, leaving the
        // row's views only partly updated.
        try {
            item as CustomizeInterestBean
            // 限制方式默认选择不限次数
            var pickerViewTypeRestrictions = 1
            // 周期单位默认选择月
            var pickerViewTypeTime = 1
            // The old watcher is removed before any setText below, so restoring the saved count
            // does not write into the bean through a stale watcher.
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            val etNum = helper.getView<EditText>(R.id.et_num)
            (etNum.getTag(R.id.et_num) as? TextWatcher)?.let { etNum.removeTextChangedListener(it) }
            val tvUseRestrictions = helper.getView<TextView>(R.id.tv_use_restrictions)
            // Restores the UI from the bean. A null value_array leaves the restriction type at 1,
            // so the watcher will write nothing until a popup choice is made.
            if (item.value_array != null) {
                if (item.value_array?.limit_type == "unlimited") {
                    pickerViewTypeRestrictions = 1
                    helper.setGone(R.id.ll_time, false)
                    helper.setGone(R.id.ll_num, false)
                    tvUseRestrictions.text = "不限次数"
                }
                // For a limited rule, total_usage shows only the count row and reads
                // content.value. customize_usage shows both the unit and count rows and reads
                // content.value_2 plus the unit.
                if (item.value_array?.limit_type == "limited") {
                    when (item.value_array?.limit_rule?.type) {
                        "total_usage" -> {
                            pickerViewTypeRestrictions = 2
                            helper.setGone(R.id.ll_time, false)
                            helper.setGone(R.id.ll_num, true)
                            tvUseRestrictions.text = "限制总次数"
                            etNum.setText(item.value_array?.limit_rule?.content?.value ?: "")
                            // Puts the cursor at the end of the restored text, or at 0 when there
                            // is none.
                            etNum.setSelection(item.value_array?.limit_rule?.content?.value?.length ?: 0)
                        }

                        "customize_usage" -> {
                            pickerViewTypeRestrictions = 3
                            tvUseRestrictions.text = "周期性限制"
                            helper.setGone(R.id.ll_time, true)
                            helper.setGone(R.id.ll_num, true)
                            etNum.setText(item.value_array?.limit_rule?.content?.value_2 ?: "")
                            etNum.setSelection(item.value_array?.limit_rule?.content?.value_2?.length ?: 0)
                            // A unit other than 月, 周 or 天 leaves pickerViewTypeTime at its default
                            // 1 and tvTime unchanged.
                            when (item.value_array?.limit_rule?.content?.unit) {
                                "月" -> {
                                    pickerViewTypeTime = 1
                                    tvTime.text = "月"
                                }

                                "周" -> {
                                    pickerViewTypeTime = 2
                                    tvTime.text = "周"
                                }

                                "天" -> {
                                    pickerViewTypeTime = 3
                                    tvTime.text = "天"
                                }
                            }
                        }
                    }
                }
            }
            // Hides the keyboard, then opens the restriction-type picker from the bottom. Its
            // confirm callback returns the choice as "1", "2" or "3" together with the label shown
            // in tvUseRestrictions.
            helper.getView<TextView>(R.id.tv_use_restrictions).clickListener { view ->
                SoftKeyboardUtil.hideSoftKeyboard(ActivityUtils.getTopActivity())
                XPopup.setShadowBgColor(ContextCompat.getColor(mContext, R.color.shadowBg))
                XPopup.Builder(mContext).autoOpenSoftInput(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false)
                    .dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(
                        ChooseCusPrivilegesBottomPopup(mContext)
                            .setListener(object : ChooseCusPrivilegesBottomPopup.OnConfirmListener {
                                override fun onConfirm(pickerViewType: String, message: String) {
                                    // The restriction type is updated before clearing the count.
                                    // That setText("") fires the watcher with empty text, which
                                    // writes nothing, and the fresh rule bean assigned next is
                                    // kept.
                                    pickerViewTypeRestrictions = pickerViewType.toInt()
                                    tvUseRestrictions.setText(message)
                                    etNum.setText("")
                                    when (pickerViewType) {
                                        "1" -> {
                                            helper.setGone(R.id.ll_time, false)
                                            helper.setGone(R.id.ll_num, false)
                                            // Unlimited stores no rule at all, only the
                                            // limit_type.
                                            item.value_array = CustomInterestBean("unlimited", null)
                                        }

                                        "2" -> {
                                            helper.setGone(R.id.ll_time, false)
                                            helper.setGone(R.id.ll_num, true)
                                            // A fresh total-usage rule with an empty count, filled
                                            // in later by the watcher as the user types.
                                            item.value_array = CustomInterestBean(
                                                "limited",
                                                LimitRuleBean(
                                                    "total_usage",
                                                    LimitRuleContentBean("权益有效期内可使用", "", "次")
                                                )
                                            )
                                        }

                                        "3" -> {
                                            helper.setGone(R.id.ll_time, true)
                                            helper.setGone(R.id.ll_num, true)
                                            // Switching to a periodic limit always resets the unit
                                            // to 月, and the bean and pickerViewTypeTime are set
                                            // to match.
                                            pickerViewTypeTime = 1
                                            tvTime.text = "月"
                                            item.value_array = CustomInterestBean(
                                                "limited",
                                                LimitRuleBean(
                                                    "customize_usage",
                                                    LimitRuleContentBean("有效期内每", "", "月", "使用", "", "次")
                                                )
                                            )
                                        }
                                    }
                                }

                            })
                    ).show()
            }
            // Opens the period-unit picker. Choosing a unit clears the count and stores a new
            // periodic rule with that unit and an empty count.
            tvTime.clickListener { view ->
                SoftKeyboardUtil.hideSoftKeyboard(ActivityUtils.getTopActivity())
                XPopup.setShadowBgColor(ContextCompat.getColor(mContext, R.color.shadowBg))
                XPopup.Builder(mContext).autoOpenSoftInput(false)
                    .enableDrag(false)
                    .moveUpToKeyboard(false)
                    .dismissOnTouchOutside(true)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(
                        ChooseCusPrivileges1BottomPopup(mContext)
                            .setListener(object : ChooseCusPrivileges1BottomPopup.OnConfirmListener {
                                override fun onConfirm(pickerViewType: String, message: String) {
                                    // toInt() on the returned type code throws on a non-numeric
                                    // string. That happens inside the click callback, outside this
                                    // method's try.
                                    pickerViewTypeTime = pickerViewType.toInt()
                                    tvTime.setText(message)
                                    etNum.setText("")
                                    when (pickerViewType) {
                                        "1" -> {
                                            item.value_array = CustomInterestBean(
                                                "limited",
                                                LimitRuleBean(
                                                    "customize_usage", LimitRuleContentBean(
                                                        "有效期内每", "", "月", "使用", "", "次"
                                                    )
                                                )
                                            )
                                        }

                                        "2" -> {
                                            item.value_array = CustomInterestBean(
                                                "limited",
                                                LimitRuleBean(
                                                    "customize_usage",
                                                    LimitRuleContentBean("有效期内每", "", "周", "使用", "", "次")
                                                )
                                            )
                                        }

                                        "3" -> {
                                            item.value_array = CustomInterestBean(
                                                "limited",
                                                LimitRuleBean(
                                                    "customize_usage",
                                                    LimitRuleContentBean("有效期内每", null, "天", "使用", "", "次")
                                                )
                                            )
                                        }
                                    }
                                }

                            })
                    ).show()
            }

            // Assigning filters replaces any filters the field already had. This one is configured
            // for whole numbers with maxValue 9999.
            val filter = MoneyInputFilter()
            filter.decimalLength = 0;
            filter.maxValue = 9999.0;   // 设置大小
            etNum.filters = arrayOf(filter)
            // A new watcher is added on every bind; the one from the previous bind of this view
            // is removed first, so only the current bean is written.
            val numWatcher = object : TextWatcher {
                // Text that starts with "0" is cleared, and that setText re-enters this watcher
                // with empty text, which writes nothing. So a count such as "05" is not stored and
                // the field empties.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        if (s.startsWith("0")) {
                            etNum.setText("")
                        }
                        if (s.isNotEmpty()) {
                            // Each non-empty change rebuilds the whole rule bean from the current
                            // restriction type. When the type is 1, typing stores nothing.
                            if (pickerViewTypeRestrictions == 2) {
                                // The typed count is passed as the second constructor argument of
                                // the three-argument rule content.
                                item.value_array = CustomInterestBean(
                                    "limited",
                                    LimitRuleBean(
                                        "total_usage",
                                        LimitRuleContentBean(
                                            "权益有效期内可使用", s.toString(), "次"
                                        )
                                    )
                                )
                            } else if (pickerViewTypeRestrictions == 3) {
                                // Maps the captured unit code back to its label, e.g.
                                // pickerViewTypeTime 2 gives "周". Any code other than 2 or 3 gives
                                // "月".
                                var pickerViewTypeTimeStr = "月"
                                when (pickerViewTypeTime) {
                                    2 -> {
                                        pickerViewTypeTimeStr = "周"
                                    }

                                    3 -> {
                                        pickerViewTypeTimeStr = "天"
                                    }
                                }
                                // For a periodic rule, the typed count is passed as the fifth
                                // constructor argument, after "使用".
                                item.value_array = CustomInterestBean(
                                    "limited",
                                    LimitRuleBean(
                                        "customize_usage",
                                        LimitRuleContentBean(
                                            "有效期内每",
                                            null,
                                            pickerViewTypeTimeStr,
                                            "使用",
                                            s.toString(),
                                            "次"
                                        )
                                    )
                                )
                            }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }
            }
            etNum.addTextChangedListener(numWatcher)
            // Keeps the watcher on the view under the et_num key so the next bind of this recycled
            // view can find it and remove it.
            etNum.setTag(R.id.et_num, numWatcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only checks that the item is a CustomizeInterestBean. A failed cast is printed and nothing
     * else is bound.
     */
    private fun convertTypeSixItem(helper: BaseViewHolder, item: MultiItemEntity) {
        try {
            item as CustomizeInterestBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 赠送礼品
     */
    private fun convertTypeFiveItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // The gift list is rebuilt from mCouponItemBeanList on every bind, so the bean's
        // value_array matches the coupon list as it was at the last bind of this row.
        try {
            item as CustomizeUpgradeBean
            // The select-coupon button is routed to the adapter's child click listener, which is
            // expected to choose the coupons and supply them through setCouponList.
            helper.addOnClickListener(
                R.id.tv_select_coupon,
            )

            val mRecyclerViewCoupon = helper.getView<RecyclerView>(R.id.rv_list)
            mRecyclerViewCoupon.layoutManager = LinearLayoutManager(mContext)
            mRecyclerViewCoupon.adapter = mChoicePackageChildCouponAdapter
            // setNewData hands the shared coupon list to the child adapter, so both adapters hold
            // the same list reference.
            mChoicePackageChildCouponAdapter.setNewData(mCouponItemBeanList)
            val mList = arrayListOf<UpgradeGiftBean>()

            // Each coupon becomes one gift entry carrying its id and localSetCouponStock, e.g. two
            // coupons give a value_array of two UpgradeGiftBean entries.
            for (item1 in mCouponItemBeanList) {
                mList.add(
                    UpgradeGiftBean(
                        commodity_id = item1.id,
                        stock_num = item1.localSetCouponStock
                    )
                )
            }

            item.value_array = mList
            // Shows the count of chosen coupons, e.g. three coupons give "已选3张".
            helper.setText(R.id.tv_select_coupon_num, "已选${mCouponItemBeanList.size}" + "张")
            // The top divider is visible only when no coupons are chosen.
            helper.setGone(
                R.id.list_top_line,
                mCouponItemBeanList.isEmpty()
            )
            helper.setGone(
                R.id.list_bottom_line, item.is_checked() == 0//显示底部分割线
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 赠送积分
     */
    private fun convertTypeFourItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Whole-number points field with maxValue 9999999.99. The old watcher is removed before
        // the saved value is restored, so restoring does not write back into the bean.
        try {
            item as CustomizeUpgradeBean
            val filter = MoneyInputFilter()
            filter.decimalLength = 0;
            // 设置大小
            filter.maxValue = 9999999.99;
            val et = helper.getView<EditText>(R.id.et_integral)
            (et.getTag(R.id.et_integral) as? TextWatcher)?.let { et.removeTextChangedListener(it) }
            // A null value shows an empty field with the cursor at 0.
            et.setText(item.value ?: "")
            et.setSelection(item.value?.length ?: 0)
            // The filters are set after the restored text, so they act on later edits.
            et.filters = arrayOf(filter)
            val integralWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // item.value is updated only when StrUtils.isFloatNum accepts the whole text.
                // Otherwise the bean keeps its last accepted value.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        if (StrUtils.isFloatNum(s.toString())) {
                            item.value = s.toString()
                        }
                    }
                }
            }
            et.addTextChangedListener(integralWatcher)
            // Stored under the et_integral key so the next bind of this view removes it before
            // adding its own.
            et.setTag(R.id.et_integral, integralWatcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 积分加速
     */
    private fun convertTypeThreeItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Same bind order as the points row: remove the old watcher, restore the text, then set
        // filters and add a new watcher. Here the filter allows one decimal place.
        try {
            item as CustomizeInterestBean
            val et = helper.getView<EditText>(R.id.et_magnification)
            (et.getTag(R.id.et_magnification) as? TextWatcher)?.let { et.removeTextChangedListener(it) }
            val filter = MoneyInputFilter()
            filter.decimalLength = 1;
            // 设置大小
            filter.maxValue = 9999999.99;
            et.setText(item.value ?: "")
            et.setSelection(item.value?.length ?: 0)
            et.filters = arrayOf(filter)
            val magnificationWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        if (StrUtils.isFloatNum(s.toString())) {
                            // Writes the accepted multiplier text as-is; the bean holds a string,
                            // not a parsed number.
                            item.value = s.toString()
                        }
                    }
                }
            }
            et.addTextChangedListener(magnificationWatcher)
            // Stored under the et_magnification key so the next bind of this view removes it.
            et.setTag(R.id.et_magnification, magnificationWatcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 折扣
     */
    private fun convertTypeTwoItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Discount field allowing one decimal with maxValue 9.9. It follows the same remove,
        // restore, filter, watch order as the other numeric rows.
        try {
            item as CustomizeInterestBean


            val filter = MoneyInputFilter()
            filter.decimalLength = 1;
            // 设置大小
            filter.maxValue = 9.9;
            // The array is typed as InputFilter because EditText.filters takes an
            // Array<InputFilter>.
            val filters1 = arrayOf<InputFilter>(filter)

            val et = helper.getView<EditText>(R.id.et_discount)
            (et.getTag(R.id.et_discount) as? TextWatcher)?.let { et.removeTextChangedListener(it) }
            et.setText(item.value ?: "")
            et.setSelection(item.value?.length ?: 0)
            et.filters = filters1
            val discountWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Only text accepted by StrUtils.isFloatNum reaches item.value. Rejected text
                // leaves the previous discount in the bean.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        if (StrUtils.isFloatNum(s.toString())) {
                            item.value = s.toString()
                        }
                    }
                }
            }
            et.addTextChangedListener(discountWatcher)
            // Stored under the et_discount key so the next bind of this view removes it.
            et.setTag(R.id.et_discount, discountWatcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only checks that the item is a CustomizeInterestBean. The name and check icon were already
     * set in convert.
     */
    private fun convertTypeOneItem(helper: BaseViewHolder, item: MultiItemEntity) {
        try {
            item as CustomizeInterestBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * NO_TYPE rows use their layout as it is and bind nothing.
     */
    private fun convertNoTypeItem(helper: BaseViewHolder, item: MultiItemEntity) {

    }

    /**
     * Only swaps the list reference and does not notify the adapter, so type-five rows show the
     * new coupons and rebuild their gift beans on their next bind.
     */
    fun setCouponList(data: ArrayList<CouponItemBean>) {
        mCouponItemBeanList = data
    }

    private fun getNumber(der: String?): String? {
        var upgradeNum = der
        if (der.isNullOrBlank()) {
            return upgradeNum
        }
        if (der.toDouble() * 100 % 100 == 0.0) {
            upgradeNum = (der.toDouble() * 100).toInt().div(100).toString()
            return upgradeNum
        }
        if (der.isNullOrBlank()) {
            return upgradeNum
        }
        if (der.toDouble() * 100 % 10 == 0.0) {
            upgradeNum = (der.toDouble() * 10).toInt().div(10).toString()
        }
        return upgradeNum
    }

    /**
     * Type ids that convert and the init block switch on. Each bean's itemType must return one of
     * these values.
     */
    companion object {
        //没类型的item
        val ITEM_TYPE_NO_TYPE = 0

        /**
         * private set lets only the companion change these ids, so callers can read them but not
         * reassign them.
         */
        var ITEM_TYPE_ONE = 1
            private set

        var ITEM_TYPE_TWO = 2
            private set

        //积分加速
        var ITEM_TYPE_THREE = 3
            private set

        //赠送积分
        var ITEM_TYPE_FOUR = 4
            private set

        //赠送礼品
        var ITEM_TYPE_FIVE = 5
            private set

        var ITEM_TYPE_SIX = 6
            private set

        var ITEM_TYPE_SEVEN = 7
            private set
    }


}
