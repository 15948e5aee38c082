/*
 * Registers a new shop member or edits an existing one, depending on the phone, is_exists flag and
 * member id passed in the Intent. initView seeds an EditMemberInfoBean from those extras; in edit
 * mode setMemberExists asks the presenter for the member, and onGetMemberInfo replaces the bean
 * and fills the form. Guide, tag and discount are chosen on other screens that answer through
 * EventBus messages (1015, 1005, 1003), which update guide_id, tagIds and discount. Confirm copies
 * the form and those fields into the bean and sends reqEditMember. On success, onEditMember posts
 * 1006, closes the phone-entry screen and finishes this one.
 */
package com.fenvitia.BeanLifeShop.view.customer.join

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.DiscountListBean
import com.fenvitia.BeanLifeShop.data.bean.EditMemberInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MemberInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MemberTagBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.discount.SelectDiscountActivity
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import com.fenvitia.BeanLifeShop.view.customer.label.selected.SelectedLabelActivity
import com.fenvitia.BeanLifeShop.view.customer.shopguide.SelectShopGuideActivity

import java.util.Calendar

import kotlinx.android.synthetic.main.customer_activity_join_membership.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoinMembershipActivity : BaseActivity(), JoinMembershipContract.View {
    /**
     * Assigned only in setPresenter, so every request made through ?. is silently skipped until
     * the presenter has called setPresenter.
     */
    private var mPresenter: JoinMembershipContract.Presenter? = null
    private var phone = ""
    /**
     * 0 means a new membership; any other value means edit mode, which switches the titles and the
     * exit prompt and triggers loading the member.
     */
    private var is_exists = 0
    private var editMemberBean: EditMemberInfoBean? = null
    private var pvTime: TimePickerView? = null

    /**
     * Holds the value TimeUtils.getTimesMorning returns for the picked date, or the loaded
     * member's birthday; it is copied into the bean unchanged on confirm.
     */
    private var birthday: String? = "0"
    /**
     * Comma-joined tag ids, for example tags 3 and 7 give "3,7"; "0" when no tag is selected.
     */
    private var tagIds = "0"
    private var member_id = "0" //0：办理会员   member_id :会员id
    private var guide_id: String? = "" //导购编号
    /**
     * Kept on a 100 scale: 100 is shown as no discount and 85 is shown as 8.5 (85 / 10.0).
     */
    private var discount = 100 //用户折扣
    /**
     * Currently selected tags, handed to the label screen so it can show the existing selection.
     */
    private var tabBeans = ArrayList<MemberTagBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_join_membership)
        // The presenter gets this activity as its view; the reference used later arrives only
        // through setPresenter.
        JoinMembershipPresenter(MemberDataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = ""
        iv_back.clickListener {
            onBackPressed(false)
        }
    }

    private fun initView() {
        // The phone and member_id extras must be present, since they are assigned to non-null
        // properties; startJoinMembershipActivity always puts all three.
        phone = intent.getStringExtra(DATA_PHONE)
        is_exists = intent.getIntExtra(DATA_IS_EXISTS, 0)
        member_id = intent.getStringExtra(DATA_MEMBER_ID)
        // Starting bean with empty name, address and remark and sex 0; spaces are stripped from
        // the phone, so "138 1234 5678" becomes "13812345678".
        editMemberBean = EditMemberInfoBean(
            DataHelpUtil.getInstance().getStoreId(),
            0,
            phone.replace(" ", ""),
            tagIds,
            "",
            birthday,
            discount,
            "",
            "",
            member_id,
            guide_id
        )
        tv_member_phone.text = StrUtils.blankMobile(phone)//手机号
        // Must run after member_id is read, because in edit mode it sends member_id to the
        // presenter.
        setMemberExists(is_exists)

        // 姓名输入过滤
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.toString() == " ") "" else null
        }
        tv_name.filters = arrayOf(filter)
        // One-way reveal: address and remarks become visible and the link hides itself, with no
        // way to collapse them again.
        tv_see_more.clickListener {
            tv_title_more_basic_info.visibility = View.VISIBLE
            rl_address.visibility = View.VISIBLE
            rl_remarks.visibility = View.VISIBLE
            tv_see_more.visibility = View.GONE
        }
        rl_shop_assistant.clickListener {
            SelectShopGuideActivity.startSelectShopGuideActivity(this, true)
        }
        rl_birthday.clickListener {
            // The keyboard is hidden first so it does not cover the picker; a new picker is built
            // on every tap.
            SoftKeyboardUtil.hideSoftKeyboard(this)
            initTimePicker()
        }
        rl_label.clickListener {
            SelectedLabelActivity.startSelectedLabelActivity(this, tabBeans)
        }
        rl_discount.clickListener {
            // The chosen discount comes back as an event with code 1003, handled in
            // onDiscountMessageEvent.
            startActivity(SelectDiscountActivity::class.java)
        }

        tv_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Turns the hint back to grey once the field is empty, undoing the red hint set by
                // a failed confirm.
                if (s.isEmpty()) tv_name.setHintTextColor(ContextCompat.getColor(this@JoinMembershipActivity, R.color.color999999))
            }
        })
        tv_confirm.clickListener {
            if (editMemberBean == null) return@clickListener
            val name = tv_name?.text?.toString()?.trim()
            // A name that is empty after trimming only turns the hint red; no request is sent.
            if (name?.isEmpty()!!) {
                tv_name.setHintTextColor(ContextCompat.getColor(this, R.color.colorTextRed))
                return@clickListener
            }
            // Name, sex, address and remark are read from the views now, while birthday, tags,
            // discount and guide come from the fields that the picker and event handlers keep up
            // to date.
            editMemberBean?.let {
                it.name = name
                it.sex = if (ck_male.isChecked) 0 else 1
                it.birthday = birthday
                it.tag_ids = tagIds
                it.discount = discount
                it.address = tv_address.text.toString().trim().let { if (it.isEmpty()) "" else it }
                it.remark = tv_remarks.text.toString().trim().let { if (it.isEmpty()) "" else it }
                it.member_id = member_id
                it.guide_id = guide_id
            }
            // The result arrives in onEditMember; a failed request leaves the screen open.
            mPresenter?.reqEditMember(editMemberBean!!)
        }
    }

    fun setMemberExists(is_exists: Int) {
        // The same screen serves both modes; each label and the button text are chosen from
        // is_exists.
        tv_title.text = if (is_exists == 0) "办理会员" else "编辑会员信息"
        tv_title1.text = if (is_exists == 0) "正在为" else "正在编辑"
        tv_title2.text = if (is_exists == 0) "办理会员" else "会员信息"
        tv_title_basic_info.text = if (is_exists == 0) "补充基本信息" else "修改基本信息"
        tv_confirm.setText(if (is_exists == 0) "确定办理" else "确定修改")

        scrollView.visibility = View.VISIBLE
        tv_confirm.visibility = View.VISIBLE
        // Edit mode loads the existing member; the answer replaces editMemberBean in
        // onGetMemberInfo.
        if (is_exists != 0) {
            mPresenter?.reqGetMemberInfo(
                DataHelpUtil.getInstance().getStoreId(),
                member_id
            )
        }
    }

    override fun setPresenter(presenter: JoinMembershipContract.Presenter?) {
        mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun showLoading(isShow: Boolean) {

    }

    override fun onEditMember() {//修改成功
        // Code 1006 tells subscribers the member changed; the phone-entry screen is closed too, so
        // returning does not land on it.
        EventBusUtils.post(EventMessage(1006, ""))

        ActivityUtils.finishActivity(JoinMembershipPhoneActivity::class.java)

        // true finishes immediately without the exit confirmation dialog.
        onBackPressed(true)
    }

    //会员信息
    override fun onGetMemberInfo(bean: MemberInfoBean) {
        tabBeans.clear()
        tabBeans.addAll(bean.tag)

        // Each tag adds "id," and "name,", then the trailing comma is cut off, for example "3,7,"
        // becomes "3,7"; with no tags, tagIds falls back to "0".
        var idsBuilder = StringBuilder()
        var namesBuilder = StringBuilder()
        bean.tag?.forEach {
            idsBuilder.append(it.id.toString() + ",")
            namesBuilder.append(it.name.toString() + ",")
        }
        if (namesBuilder.length > 1) {
            var idsString = idsBuilder.toString()
            tagIds = idsString.substring(0, idsBuilder.length - 1)
            var namesString = namesBuilder.toString()
            tv_label.text = namesString.substring(0, namesBuilder.length - 1)
        } else {
            tagIds = "0"
            tv_label.text = ""
        }

        birthday = bean.member?.birthday
        discount = bean.member!!.discount
        guide_id = bean.guide?.staff_id
        // A blank staff id is normalised to "" so the request never carries null or whitespace.
        if (guide_id.isNullOrBlank()) guide_id = ""
        // Replaces the bean with server values, so a confirm without changes resends what was
        // loaded.
        editMemberBean = EditMemberInfoBean(
            DataHelpUtil.getInstance().getStoreId(),
            bean.member?.sex,
            bean.member?.mobile?.replace(" ", ""),
            tagIds,
            bean.member?.name,
            birthday,
            bean.member?.discount,
            bean.member?.address,
            bean.member?.remark,
            bean.member?.member_id,
            guide_id
        )

        tv_shop_guide.text = bean.guide?.staff_name
        tv_name.setText(bean.member?.name)
        tv_birthday.text = TimeUtils.getStrTime(bean.member?.birthday)
        if (bean.member?.sex == 1) ck_female.isChecked = true
        else ck_male.isChecked = true
        // member must be non-null here; 100 shows as no discount, 90 shows as 9.0.
        tv_discount.text = if (bean.member!!.discount == 100) "无折扣" else "${bean.member!!.discount / 10.0}折"
        tv_address.setText(bean.member?.address)
        tv_remarks.setText(bean.member?.remark)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is routed to the confirmation dialog and false is returned without calling super,
        // so the key alone never closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed(false)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * true finishes at once; false shows the shared TipsDialogUtil dialog and replaces its
     * listener each time, finishing only on confirm.
     */
    fun onBackPressed(isSave: Boolean = true) {
        if (isSave) finish()
        else {
            TipsDialogUtil.getInstance()!!.onCreateDialog(this, "",
                if (is_exists == 0) "是否确认退出会员办理？" else "是否确认退出会员信息编辑？",
                "确 定", "取 消")
            TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    finish()
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountMessageEvent(event: EventMessage<DiscountListBean.DataBean>) {
        when (event.code) {
            1003 -> {//选择折扣
                val bean = event.data
                // bean.discount is a string; a non-numeric value throws NumberFormatException
                // here.
                discount = Integer.parseInt(bean.discount)
                tv_discount.text = if (Integer.parseInt(bean.discount) == 100) "无折扣"
                else "${Integer.parseInt(bean.discount) / 10.0}折"
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagMessageEvent(event: EventMessage<ArrayList<MemberTagBean>>) {
        when (event.code) {
            1005 -> {//选择标签
                val list = event.data
                tabBeans.clear()
                tabBeans.addAll(list)

                // Names are joined with "、" here but with "," in onGetMemberInfo; ids always use
                // commas, and dropping one trailing character works because each separator is one
                // character.
                val namesBuilder = StringBuilder()
                val idsBuilder = StringBuilder()
                list.forEach {
                    namesBuilder.append(it.name.toString() + "、")
                    idsBuilder.append(it.id.toString() + ",")
                }
                if (namesBuilder.length > 1) {
                    tagIds = idsBuilder.toString().substring(0, idsBuilder.length - 1)
                    tv_label.text = namesBuilder.toString().substring(0, namesBuilder.length - 1)
                } else {
                    tagIds = "0"
                    tv_label.text = ""
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideMessageEvent(event: EventMessage<StaffListBean>) {
        when (event.code) {
            1015 -> {//选择导购
                val bean = event.data
                // Only the id and display name change; the bean picks up guide_id on the next
                // confirm.
                guide_id = bean.id
                tv_shop_guide.text = bean.staff_name
            }
        }
    }

    private fun initTimePicker() {
        // The allowed range runs from 1900-01-01 to today, today is preselected, and only the
        // year, month and day wheels are shown.
        val startDate = Calendar.getInstance()//系统当前时间
        val endDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->//选中事件回调
            if (date != null) {
                // The label is formatted from the stored birthday value, so label and request
                // always agree.
                birthday = TimeUtils.getTimesMorning(date)
                tv_birthday.text = TimeUtils.getStrTime(birthday)
            }
        }).setTimeSelectChangeListener {
        }.addOnCancelClickListener { }.isDialog(false)//是否显示为对话框样式
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setContentTextSize(17).setSubCalSize(15).setTitleSize(15)
            .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
            .setTitleText("请选择")
            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setLabel("年", "月", "日", "时", "分", "秒")//设置空字符串以隐藏单位提示   hide label
            .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
            .setDate(endDate)//如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside)) // 外部背景透明度
            .setItemVisibleCount(7)//若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
            .build()

        // The styling below applies only when the picker provides a dialog: full width, white
        // background, pinned to the bottom with a light dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.setBackgroundColor(Color.WHITE)
            pvTime!!.dialogContainerLayout.layoutParams = params
            val window = mDialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                window.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                window.setDimAmount(0.1f)
            }
        }
        // The first child of the container is resized to 65% of the screen height, for example
        // 1300 px on a 2000 px screen.
        val linearLayout =
            pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val layoutParams: FrameLayout.LayoutParams =
            linearLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.65).toInt()
        linearLayout.layoutParams = layoutParams
        pvTime?.show()    //弹出时间选择器
    }

    companion object {
        private const val DATA_PHONE = "phone"
        private const val DATA_IS_EXISTS = "is_exists"
        private const val DATA_MEMBER_ID = "member_id"

        /**
         * The only entry point that sets all three extras initView reads; pass is_exists 0 with
         * member_id "0" for a new membership.
         */
        fun startJoinMembershipActivity(context: Context, phone: String, is_exists: Int, member_id: String) {
            Intent(context, JoinMembershipActivity::class.java).apply {
                putExtra(DATA_PHONE, phone)
                putExtra(DATA_IS_EXISTS, is_exists)
                putExtra(DATA_MEMBER_ID, member_id)
                context.startActivity(this)
            }
        }
    }
}
