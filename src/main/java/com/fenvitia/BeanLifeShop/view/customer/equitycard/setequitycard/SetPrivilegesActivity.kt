/*
 * Lets the user choose and configure privileges for an equity card, starting from a selection
 * passed in the launching intent. initView asks the presenter for two lists, and
 * onGetCustomizeInterestList stores each reply. Once both have arrived, it merges them, copies the
 * passed selection onto matching items and shows the result in PrivilegesAdapter. Saving runs from
 * the confirm button or from the back dialog's confirm action. It checks the items by type, posts
 * the chosen ones on the event bus with code 1024, then finishes.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_set_privileges.*

class SetPrivilegesActivity : BaseActivity(), SetPrivilegesContract.View, View.OnClickListener {
    // Created on first use and given mTotalList, which the merge in onGetCustomizeInterestList
    // clears and refills before handing it to setNewData.
    private val mPrivilegesAdapter: PrivilegesAdapter by lazy { PrivilegesAdapter(mTotalList) }
    private var mPresenter: SetPrivilegesContract.Presenter? = null
    // Stays null until the customized reply arrives, so null means that reply is still pending.
    private var mOnlyCustomizeList: ArrayList<CustomizeInterestBean>? = null
    // Stays null until the system reply arrives; the merge waits for both of these fields to be
    // non-null.
    private var mOnlySystemList: ArrayList<CustomizeInterestBean>? = null
    // Cleared and refilled on each save, and this same instance is the payload of the posted
    // event.
    private var mCheckedAllList = arrayListOf<CustomizeInterestBean>()
    private var mTotalList = arrayListOf<CustomizeInterestBean>()
    // The selection handed in by the caller; its items are matched to loaded items by id during
    // the merge.
    private var mSelectedTotalList = arrayListOf<CustomizeInterestBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_privileges)
        // mPresenter is only assigned in setPresenter, so the requests at the end of initView only
        // run if setPresenter was called before that point.
        SetPrivilegesPresenter(DataSourceImp.getInstance() as DataSource, this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "设置权益"
        iv_back.clickListener(this@SetPrivilegesActivity).let {
            iv_back.setOnClickListener(it)
        }
    }

    private fun initView() {
        mSelectedTotalList = intent.getParcelableArrayListExtra(KEY_SELECTED_INTEREST_LIST)
        tv_confirm.text = "保 存"
        tv_confirm.run {
            clickListener(this@SetPrivilegesActivity).let {
                setOnClickListener(it)
            }
        }
        recycler_view.run {
            adapter = mPrivilegesAdapter
            layoutManager = LinearLayoutManager(this@SetPrivilegesActivity)
            mPrivilegesAdapter.run {
                // Only the iv_checked child is handled: is_checked becomes 0 if it was 1, and 1
                // for any other value, including 0.
                setOnItemChildClickListener { adapter, view, position ->
                    val myBean = adapter.getItem(position) as CustomizeInterestBean
                    when (view.id) {
                        R.id.iv_checked -> myBean.is_checked = if (myBean.is_checked == 1) 0 else 1
                    }

                    // Writes the bean back at its position and redraws just that row.
                    setData(position, myBean)
                    notifyItemChanged(position)
                }
            }
        }
        mPresenter?.run {
            // Two separate requests; their replies may arrive in either order, so the merge waits
            // for both.
            reqSystemInterestList("0", "1", "1", "1")
            reqCustomizeInterestList("1", "0", "1", "1")
        }

    }

    override fun onClick(v: View?) {
        when (v?.id!!) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_confirm -> {
                (mPrivilegesAdapter.data as ArrayList<CustomizeInterestBean>).run {

                    // With nothing checked the save stops here, and nothing is posted or finished.
                    filter { it.is_checked == 1 }.takeIf { it.isEmpty() }?.run {
                        ToastUtils.showShort("请选择权益")
                        return
                    }
                    // Only checked items are checked. Types 2 and 3 need a value that parses to a
                    // non-zero number, so "", "abc" and "0" fail and "8.5" passes. Type 7 is only
                    // checked when limit_type is "limited". Other types pass unchecked, and the
                    // first failure stops the save with a toast.
                    filter { it.is_checked == 1 }.forEach {
                        when (it.type) {
                            2 -> {
                                if (it.value.isNullOrEmpty() || (it.value!!.toDoubleOrNull() ?: 0.0) == 0.0) {
                                    ToastUtils.showShort("请输入折扣")
                                    return
                                }
                            }
                            3 -> {
                                if (it.value.isNullOrEmpty() || (it.value!!.toDoubleOrNull() ?: 0.0) == 0.0) {
                                    ToastUtils.showShort("请输入倍率")
                                    return
                                }
                            }
                            7 -> {
                                it.value_array?.limit_type?.takeIf { s ->
                                    s == "limited"
                                }?.run {
                                    it.value_array?.limit_rule?.type?.run {
                                        // Inside the enclosing run, this is the same limit_rule
                                        // type string that is compared here. "customize_usage"
                                        // requires content.value_2 and "total_usage" requires
                                        // content.value.
                                        if (it.value_array?.limit_rule?.type == "customize_usage") {
                                            it.value_array?.limit_rule?.content?.value_2.run {
                                                if (this.isNullOrEmpty()) {
                                                    ToastUtils.showShort("请输入使用次数")
                                                    return
                                                }
                                            }
                                        } else if (this == "total_usage") {
                                            it.value_array?.limit_rule?.content?.value.run {
                                                if (this.isNullOrEmpty()) {
                                                    ToastUtils.showShort("请输入使用次数")
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // The result is checked type 7 items first, then every type 1, 2 and 3 item
                    // whether checked or not. Items of other types are dropped. For example, [type
                    // 1 unchecked, type 7 checked, type 2 checked] gives [type 7, type 1, type 2].
                    mCheckedAllList.clear()
                    mCheckedAllList.addAll(filter { it.type!! == 7 && it.is_checked == 1 })
                    mCheckedAllList.addAll(filter { it.type!! == 1 || it.type!! == 2 || it.type!! == 3 })
                }
                // The list is posted under event code 1024 before the screen closes.
                EventBusUtils.post(
                        event = EventMessage(
                                1024,
                                mCheckedAllList
                        )
                )
                finish()
            }
        }
    }

    // only_customize equal to "1" files the reply as the customized list; any other value files it
    // as the system list. A null reply becomes an empty list, so the merge is not blocked forever.
    override fun onGetCustomizeInterestList(it: ArrayList<CustomizeInterestBean>?, only_customize: String, only_system: String) {
        if (only_customize == "1") mOnlyCustomizeList = it ?: arrayListOf()
        else mOnlySystemList = it ?: arrayListOf()
        // Merge only once both the system and the customized lists have arrived
        if (mOnlyCustomizeList != null && mOnlySystemList != null) {
            // System items go first, then customized ones; the list is rebuilt from scratch each
            // time this branch runs.
            mTotalList.clear()
            mTotalList.addAll(mOnlySystemList!!)
            mTotalList.addAll(mOnlyCustomizeList!!)
            // Every loaded item is compared with every selected item by id. Types 1, 2 and 3 take
            // value, is_checked and ir_id from the match. Type 7 takes value_array and ir_id and
            // is always marked checked. Items of other types keep the state they were loaded with.
            mTotalList.forEach { myBean ->
                mSelectedTotalList.forEach { selectedBean ->
                    when (myBean.type) {
                        1, 2, 3 -> {
                            if (myBean.id == selectedBean.id) {
                                myBean.value = selectedBean.value
                                myBean.is_checked = selectedBean.is_checked
                                myBean.ir_id = selectedBean.ir_id
                            }
                        }
                        7 -> {
                            if (myBean.id == selectedBean.id) {
                                myBean.value_array = selectedBean.value_array
                                myBean.is_checked = 1
                                myBean.ir_id = selectedBean.ir_id
                            }
                        }
                    }
                }
            }
            // Hands the merged list to the adapter, which replaces whatever it showed before.
            mPrivilegesAdapter.run { setNewData(mTotalList) }
        }
    }

    // Back never closes the screen directly. The dialog offers save, which repeats the
    // confirm-button logic, or cancel, which drops all edits.
    override fun onBackPressed() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "保存修改的内容", "修改未保存，返回将会丢失",
                "保 存", "取 消")
        // The listener is set on the same shared TipsDialogUtil instance that just built the
        // dialog.
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                // The dialog is dismissed before checking. If a check fails, the user stays on the
                // screen with only the toast shown.
                TipsDialogUtil.getInstance()!!.dismissDialog()
                (mPrivilegesAdapter.data as ArrayList<CustomizeInterestBean>).run {
                    filter { it.is_checked == 1 }.takeIf { it.isEmpty() }?.run {
                        ToastUtils.showShort("请选择权益")
                        return
                    }
                    // Uses the same per-type checks as the confirm button, so a change to one
                    // should be made in both places.
                    filter { it.is_checked == 1 }.forEach {
                        when (it.type) {
                            2 -> {
                                if (it.value.isNullOrEmpty() || (it.value!!.toDoubleOrNull() ?: 0.0) == 0.0) {
                                    ToastUtils.showShort("请输入折扣")
                                    return
                                }
                            }
                            3 -> {
                                if (it.value.isNullOrEmpty() || (it.value!!.toDoubleOrNull() ?: 0.0) == 0.0) {
                                    ToastUtils.showShort("请输入倍率")
                                    return
                                }
                            }
                            7 -> {
                                it.value_array?.limit_type?.takeIf { s ->
                                    s == "limited"
                                }?.run {
                                    it.value_array?.limit_rule?.type?.run {
                                        if (it.value_array?.limit_rule?.type == "customize_usage") {
                                            it.value_array?.limit_rule?.content?.value_2.run {
                                                if (isNullOrEmpty()) {
                                                    ToastUtils.showShort("请输入使用次数")
                                                    return
                                                }
                                            }
                                        } else if (this == "total_usage") {
                                            it.value_array?.limit_rule?.content?.value.run {
                                                if (isNullOrEmpty()) {
                                                    ToastUtils.showShort("请输入使用次数")
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Builds the payload in the same order as the confirm button: checked type 7
                    // items, then all type 1, 2 and 3 items.
                    mCheckedAllList.clear()
                    mCheckedAllList.addAll(filter { it.type!! == 7 && it.is_checked == 1 })
                    mCheckedAllList.addAll(filter { it.type!! == 1 || it.type!! == 2 || it.type!! == 3 })
                }
                EventBusUtils.post(
                        event = EventMessage(
                                1024,
                                mCheckedAllList
                        )
                )
                finish()
            }

            // Cancel posts no event, so the caller keeps its earlier selection.
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }
        })
    }

    // This is the only place mPresenter is assigned.
    override fun setPresenter(presenter: SetPrivilegesContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {
        const val KEY_SELECTED_INTEREST_LIST = "selected_interest_list"
        /**
         * The given list is read back in initView as the starting selection.
         */
        fun startSetPrivilegesActivity(context: Context, mSelectedInterestList: ArrayList<CustomizeInterestBean>) {
            Intent(context, SetPrivilegesActivity::class.java).run {
                putParcelableArrayListExtra(KEY_SELECTED_INTEREST_LIST, mSelectedInterestList)
                context.startActivity(this)
            }
        }
    }

}
