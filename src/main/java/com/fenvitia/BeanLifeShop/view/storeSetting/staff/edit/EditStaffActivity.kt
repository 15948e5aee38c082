/*
 * Add and edit screen for one store staff record: the launch extras decide the mode, the form is
 * filled from the passed StoreStaffBean when editing, and on save the inputs are copied into an
 * EditStaffInfoBean and handed to the presenter. Job choice comes back through an EventBus message
 * and birthday through a bottom date picker; both are kept in fields rather than read from the
 * views. Presenter success callbacks finish the screen, while back navigation goes through a
 * confirmation dialog.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff.edit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.text.InputFilter
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.edit.RegexEditText
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditStaffInfoBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreJobBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreStaffBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.storeSetting.job.list.JobsActivity

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditStaffActivity : BaseActivity(), EditStaffContract.View {

    override fun setPresenter(presenter: EditStaffContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    /**
     * 0 means add; any other value is treated as edit by every check in this class.
     */
    private var is_exists = 0//1、id存在，编辑；0、id不存在；新增
    /**
     * "0" stands for no job chosen; the job event resets it to "0" when a job is deselected.
     */
    private var job_id = "0"
    private var staff_id = "0"
    /**
     * Read from the launch Intent as a Parcelable; null in add mode.
     */
    private var staffBean: StoreStaffBean? = null
    /**
     * Kept in the form TimeUtils.getTimesMorning returns, not the displayed text, so it can be
     * sent as is and shown again through getStrTime.
     */
    private var birthday = ""

    private var mPresenter: EditStaffContract.Presenter? = null
    private var editStaffBean: EditStaffInfoBean? = null
    /**
     * Rebuilt on every birthday row tap, so each tap shows a fresh picker.
     */
    private var pvTime: TimePickerView? = null

    /**
     * initTopBar must run before initView, because initView builds editStaffBean from birthday and
     * staff_id, which initTopBar fills in edit mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_edit_staff)
        // mPresenter is only assigned through setPresenter; until then the save and delete calls
        // are skipped by their ?. calls.
        EditStaffPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        is_exists = intent.getIntExtra(DATA_IS_EXISTS, 0)
        staffBean = intent.getParcelableExtra(DATA_STAFF)
        // In add mode with no bean, staff_id stays "0", which is what the save request then
        // carries as id.
        if (staffBean != null) {
            staff_id = staffBean?.id!!
        }
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed(false)
        }

        setStaffInfoView()

    }

    private fun setStaffInfoView() {
        findViewById<TextView>(R.id.tv_title).text = if (is_exists == 0) {
            "新增员工档案"
        } else {
            "编辑员工档案"
        }
        // Add mode shows a single save button; edit mode hides it and shows the delete and save
        // row plus a delete action in the title bar.
        if (is_exists == 0) {
            findViewById<MainButton>(R.id.tv_confirm).text = "保 存"
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_save).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_delete_save).visibility = View.GONE
        } else {
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bt_right).text = "删除"
            findViewById<View>(R.id.ll_save).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_delete_save).visibility = View.VISIBLE

            findViewById<EditText>(R.id.tv_name).setText(staffBean?.staff_name)
            findViewById<RegexEditText>(R.id.tv_phone).setText(staffBean?.staff_mobile)
            findViewById<TextView>(R.id.tv_job).text = staffBean?.job_name
            findViewById<TextView>(R.id.tv_birthday).text = TimeUtils.getStrTime(staffBean?.birthday)
            findViewById<EditText>(R.id.tv_id_num).setText(staffBean?.id_card)
            findViewById<EditText>(R.id.tv_remarks).setText(staffBean?.remark)
            // Sex is stored as "0" for male and anything else for female, matching the values
            // saveStaffInfo writes back.
            if (staffBean?.sex?.toInt() == 0) {
                findViewById<RadioButton>(R.id.ck_male).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.ck_female).isChecked = true
            }

            // When is_exists is not 0, staffBean and its job_id, birthday and id must be non-null,
            // since they are read with !!.
            job_id = staffBean?.job_id!!
            birthday = staffBean?.birthday!!
            staff_id = staffBean?.id!!
        }
    }

    private fun initView() {
        editStaffBean = EditStaffInfoBean(DataHelpUtil.getInstance().storeId, "0",
                "", "", birthday, "", "", "", this.staff_id)

        // 姓名输入过滤
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.toString().contains(" ")) source.toString().replace(" ", "") else null
        }
        // The filter returns the input with spaces removed when it holds any, and null (keep as
        // typed) otherwise, so pasting "Li Ming" gives "LiMing".
        findViewById<EditText>(R.id.tv_name).filters = arrayOf(filter)

        // The current job_id is passed along so the list can show the present choice; the result
        // arrives in onJobMessageEvent.
        findViewById<RelativeLayout>(R.id.rl_job).clickListener {
            JobsActivity.startJobsActivity(this, JobsActivity.TYPE_JOB_SELECT, job_id)
        }
        // The keyboard is hidden first so it does not cover the bottom picker.
        findViewById<RelativeLayout>(R.id.rl_birthday).clickListener {
            SoftKeyboardUtil.hideSoftKeyboard(this)
            initTimePicker()
        }
        findViewById<MainButton>(R.id.tv_confirm)?.clickListener {
            saveStaffInfo()
        }
        findViewById<MainButton>(R.id.tv_save_edit)?.clickListener {
            saveStaffInfo()
        }
        // 删除提醒
        findViewById<TextView>(R.id.bt_right)?.clickListener {
            // The dialog is a shared instance, so the listener is set right after creating it to
            // route its buttons for this delete.
            TipsDialogUtil.getInstance().onCreateDialog(this, "是否确认删除该员工档案？"
                    , "删除后无法恢复，是否确认？", "确定删除", "取消")

            TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance().dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance().dismissDialog()
                    // Deletion uses staff_id, which is "0" in add mode, but the delete action is
                    // only shown in edit mode.
                    mPresenter?.reqDelStoreStaff(staff_id)
                }
            })
        }
    }

    /**
     * Every field is overwritten from the form here, so the initial bean values matter only for
     * the store id.
     */
    private fun saveStaffInfo() {
        if (editStaffBean == null) {
            this.editStaffBean = EditStaffInfoBean(DataHelpUtil.getInstance().storeId,
                    "0", "", "", birthday, "", "", "", staff_id)
        }

        // Name is checked before phone; an empty value after trimming turns that field's hint red
        // and stops without any request.
        val staffName = findViewById<EditText>(R.id.tv_name)?.text?.toString()?.trim()
        if (staffName?.isNullOrEmpty()!!) {
            findViewById<EditText>(R.id.tv_name).setHintTextColor(ContextCompat.getColor(this, R.color.colorRed))
            return
        }
        editStaffBean!!.name = staffName!!

        val staffPhone = findViewById<RegexEditText>(R.id.tv_phone)?.text?.toString()?.trim()
        if (staffPhone?.isNullOrEmpty()!!) {
            findViewById<RegexEditText>(R.id.tv_phone).setHintTextColor(ContextCompat.getColor(this, R.color.colorRed))
            return
        }
        editStaffBean!!.mobile = staffPhone!!

        // Sex comes only from the male button: checked gives "0", otherwise "1".
        editStaffBean!!.sex = if (findViewById<RadioButton>(R.id.ck_male)?.isChecked!!) {
            "0"
        } else {
            "1"
        }
        // Job and birthday come from fields set by the event handler and the picker, not from the
        // text views.
        editStaffBean!!.job_id = job_id
        editStaffBean!!.birthday = birthday
        editStaffBean!!.id_card = findViewById<EditText>(R.id.tv_id_num)?.text.toString().trim()
        val remark = findViewById<EditText>(R.id.tv_remarks).text.toString().trim()
        editStaffBean!!.remark = if (remark.isNullOrEmpty()) {
            ""
        } else {
            remark
        }
        editStaffBean!!.id = staff_id

        // The same call serves add and edit; the presenter answers with onAddStaffSuccess or
        // onEditStaffSuccess.
        mPresenter?.reqAddEditStoreStaff(editStaffBean!!)
    }

    /**
     * Calling onBackPressed with its default true finishes at once, with no exit dialog.
     */
    override fun onAddStaffSuccess() {
        ToastUtils.showShort("新增成功")
        onBackPressed()
    }

    override fun onEditStaffSuccess() {
        ToastUtils.showShort("编辑成功")
        onBackPressed()
    }

    override fun onDelStaffSuccess() {
        ToastUtils.showShort("删除成功")
        onBackPressed()
    }

    /**
     * 获取职务信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobMessageEvent(event: EventMessage<StoreJobBean>) {
        // Only code 1007 is handled; other messages of this type are ignored.
        when (event.code) {
            1007 -> {
                val jobBean = event.data
                // A deselected job clears both the stored id and the label, so a later save sends
                // "0".
                if (jobBean.isSelect) {
                    job_id = jobBean.id
                    findViewById<TextView>(R.id.tv_job).text = jobBean.job_name
                } else {
                    job_id = "0"
                    findViewById<TextView>(R.id.tv_job).text = ""
                }
            }
        }
    }

    /**
     * 初始化生日时间选择器
     */
    private fun initTimePicker() {
        // The same "now" is used as the initial date and as the end of the range, so no future
        // birthday can be picked.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months start at 0, so this is 1 January 1900, the earliest selectable date.
        startDate.set(1900, 0, 1)

        val context: Context = this

        // Only the confirm callback changes state; the change and cancel listeners just log.
        pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->

            if (date != null) {//选中事件回调
                // The label is rendered from the stored value through getStrTime, the same path
                // used when prefilling in edit mode.
                birthday = TimeUtils.getTimesMorning(date)
                findViewById<TextView>(R.id.tv_birthday).text = TimeUtils.getStrTime(birthday)
            }

        }).setTimeSelectChangeListener(OnTimeSelectChangeListener {
            Log.i("pvTime", "onTimeSelectChanged")
        }).addOnCancelClickListener {
            Log.i("pvTime", "onCancelClickListener")
        }.isDialog(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(17)
                .setSubCalSize(15)
                .setTitleSize(15)
                .setLineSpacingMultiplier(3f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(context, R.color.colorText))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(context, R.color.colorMainButton))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(context, R.color.colorMainButton))//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(context, R.color.colorBackground))//标题背景颜色
                .setBgColor(ContextCompat.getColor(context, R.color.colorWhite))//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setOutSideColor(ContextCompat.getColor(context, R.color.color_dialog_outside))//dialog 背景色
                .setItemVisibleCount(7)
                .build()

        // With isDialog(false) the dialog may be null, in which case this styling is skipped while
        // the height change below still applies.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(-1, -1, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.setBackgroundColor(Color.WHITE)//白色背景
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)//与屏幕背景的透明度
            }
        }

        // Assumes the container's first child is a LinearLayout laid out in a FrameLayout, since
        // both casts would otherwise throw.
        val linearLayout = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val layoutParams = linearLayout.layoutParams
        val params = layoutParams as FrameLayout.LayoutParams
        // The picker takes 60% of screen height; on a 1920 pixel screen that is 1152 pixels.
        params.height = (ScreenUtils.getScreenHeight() * .6).toInt()
        linearLayout.layoutParams = params

        pvTime?.show()
    }

    /**
     * Returns true; onJobMessageEvent depends on this screen receiving EventBus messages.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * The hardware back key is routed to the confirmation path, the same as the back icon.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed(false)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 是否确认退出编辑
     */
    fun onBackPressed(isSave: Boolean = true) {
        // true finishes directly and is used after a successful request; false asks first and is
        // used for user navigation.
        if (isSave) {
            finish()
        } else {
            // The message text depends on the mode, add or edit.
            TipsDialogUtil.getInstance().onCreateDialog(this, "",
                    if (is_exists == 0) {
                        "是否确认退出添加员工档案？"
                    } else {
                        "是否确认退出员工档案编辑？"
                    }, "确定", "取消")
            TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance().dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance().dismissDialog()
                    finish()
                }

            })
        }
    }

    companion object {
        private const val DATA_IS_EXISTS = "is_exists"
        private const val DATA_STAFF = "staff"

        /**
         * UI表现形式
         * @param is_exists 1、id存在，编辑；0、id不存在；新增
         */
        fun startEditStaffActivity(context: Context, is_exists: Int, staffBean: StoreStaffBean?) {
            // is_exists and the optional staff bean travel as extras read back in initTopBar.
            val intent = Intent(context, EditStaffActivity::class.java)
            intent.putExtra(DATA_IS_EXISTS, is_exists)
            intent.putExtra(DATA_STAFF, staffBean)
            context.startActivity(intent)
        }
    }
}
