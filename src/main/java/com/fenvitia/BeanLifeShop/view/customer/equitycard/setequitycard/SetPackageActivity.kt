/*
 * Lets the user pick and fill in gift-pack entries, then hands the result back through the event
 * bus. The caller passes earlier selections, coupons and an add flag in the intent. initView reads
 * them and asks the presenter for the full list, and onGetCustomizeInterestList merges the earlier
 * selections into that list before showing it. Row clicks either toggle a check or open a coupon
 * picker, whose answer arrives as event 1023 and refreshes the clicked row. Saving, from the
 * button or the back dialog, checks the ticked rows and then posts event 1025 before finishing.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.bean.SelectedPackEvent
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeUpgradeBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp

import kotlinx.android.synthetic.main.activity_set_privileges.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetPackageActivity : BaseActivity(),SetPackageContract.View,View.OnClickListener {
    private var mPresenter: SetPackageContract.Presenter? =null
    companion object {
        const val KEY_SELECTED_UPGRADE_LIST = "selected_upgrade_list"
        const val KEY_SELECTED_COUPON_LIST = "selected_coupon_list"
        const val KEY_IS_ADD = "is_Add"
        fun startSetPackageActivity(context: Context,mSelectedUpgradeList: ArrayList<CustomizeUpgradeBean>,mSelectedCouponItemBeanList: ArrayList<CouponItemBean>,mIsAdd: Boolean) {
            val intent = Intent(context, SetPackageActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_SELECTED_UPGRADE_LIST, mSelectedUpgradeList)
            intent.putParcelableArrayListExtra(KEY_SELECTED_COUPON_LIST, mSelectedCouponItemBeanList)
            intent.putExtra(KEY_IS_ADD, mIsAdd)
            context.startActivity(intent)
        }
    }
    /**
     * Adapter position of the last row whose child view was clicked; onMessageEvent refreshes this
     * row when coupons come back.
     */
    private var mPos = 0
    private var mCustomizeUpgradeList = ArrayList<CustomizeUpgradeBean>()
    private var mSelectedCustomizeUpgradeList = ArrayList<CustomizeUpgradeBean>()
    private var mSelectedCouponItemBeanList = ArrayList<CouponItemBean>()
    private var mIsAdd = true
    /**
     * Built lazily on the list held at first use; later results are swapped in with setNewData,
     * not by reassigning mCustomizeUpgradeList.
     */
    private val mPrivilegesAdapter by lazy { PrivilegesAdapter(mCustomizeUpgradeList) }
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_privileges)
        // The presenter is not stored here; mPresenter is filled only when setPresenter is called,
        // and the safe call in initView skips the request while it is still null.
        SetPackagePresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "设置礼包"
        iv_back.clickListener(this)
    }

    private fun initView() {
        mSelectedCustomizeUpgradeList =intent.getParcelableArrayListExtra(KEY_SELECTED_UPGRADE_LIST)
        mSelectedCouponItemBeanList =intent.getParcelableArrayListExtra(KEY_SELECTED_COUPON_LIST)
        // Values come from startSetPackageActivity; the add flag defaults to true when the extra
        // is absent.
        mIsAdd = intent.getBooleanExtra(KEY_IS_ADD, true)
        tv_confirm.text = "保 存"
        tv_confirm.clickListener(this)
        recycler_view.adapter = mPrivilegesAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        mPrivilegesAdapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_coupon_view, null)
        // The empty view is attached but switched off, so an empty list shows no placeholder.
        mPrivilegesAdapter.isUseEmpty(false)
        mPrivilegesAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPos = position
            val privilegeBean = adapter?.getItem(position) as CustomizeUpgradeBean
            when(view.id){
                R.id.iv_checked -> {
                    // Toggle: 1 becomes 0, and any other value, including 0, becomes 1.
                    privilegeBean.is_checked = if(privilegeBean.is_checked ==1) 0 else 1
                    mPrivilegesAdapter.setData(position,privilegeBean)
                    mPrivilegesAdapter.notifyItemChanged(position)
                }
                R.id.tv_select_coupon -> {
                    // Opens the coupon picker with the adapter's current coupons; the picked ones
                    // come back through onMessageEvent as event 1023.
                    ChoicePackageCouponActivity.startChoicePackageCouponActivity(this,mPrivilegesAdapter.mCouponItemBeanList)
                }
            }
        }
        // Passes only_customize "0" and the other three flags as "1"; the reply arrives in
        // onGetCustomizeInterestList.
        mPresenter?.reqSystemInterestList("0","1","1","1")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_confirm -> {
                // Only checked rows are validated, but the list posted later is built from all
                // adapter rows.
                val validSelectedGiftBagList = (mPrivilegesAdapter.data as ArrayList<CustomizeUpgradeBean>).filter {
                    it.is_checked  ==  1
                }
                if(validSelectedGiftBagList.isEmpty()){
                    ToastUtils.showShort("请选择礼包")
                    return
                }
                for (customizeUpgradeBean in validSelectedGiftBagList) {
                    // A checked type 4 row needs a non-empty value. A checked type 5 row is
                    // rejected only when value_array exists but is empty, so a null value_array
                    // passes. The first failing row shows its toast and stops the save.
                    if (customizeUpgradeBean.type == 4 && (customizeUpgradeBean.value == null || customizeUpgradeBean.value?.length == 0)) {
                        ToastUtils.showShort("请输入积分")
                        return
                    } else if (customizeUpgradeBean.type == 5 && customizeUpgradeBean.value_array != null && customizeUpgradeBean.value_array?.size == 0) {
                        ToastUtils.showShort("请选择优惠券")
                        return
                    }
                }
                // when adding, type 6 entries are left out
                val filter = (mPrivilegesAdapter.data as ArrayList<CustomizeUpgradeBean>).filter {
                    // Example: rows of types 4, 5 and 6 with mIsAdd true give the type 4 and 5
                    // rows, checked or not; with mIsAdd false all three are kept.
                    !(mIsAdd && it.type  ==  6)
                }
                // 1025: selected pack list event
                EventBusUtils.post(EventMessage(1025, SelectedPackEvent(filter as ArrayList<CustomizeUpgradeBean>,mPrivilegesAdapter.mCouponItemBeanList)))
                // Reached only when every check passed, so the screen never closes from here
                // without posting.
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; it always shows this dialog, and the listener is
        // attached to the same shared instance afterwards.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "保存修改的内容", "修改未保存，返回将会丢失", "保 存", "取 消")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            // Cancel discards the edits and closes without posting anything.
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                finish()
            }

            override fun onConfirm() {
                // Repeats the save button's checks and event; if a check fails, the dialog is
                // already dismissed and the screen stays open.
                TipsDialogUtil.getInstance()!!.dismissDialog()
                val validSelectedGiftBagList = (mPrivilegesAdapter.data as ArrayList<CustomizeUpgradeBean>).filter {
                    it.is_checked  ==  1
                }
                if (validSelectedGiftBagList.isEmpty()) {
                    ToastUtils.showShort("请选择礼包")
                    return
                }
                for (customizeUpgradeBean in validSelectedGiftBagList) {
                    if (customizeUpgradeBean.type == 4 && (customizeUpgradeBean.value == null || customizeUpgradeBean.value?.length == 0)) {
                        ToastUtils.showShort("请输入积分")
                        return
                    } else if (customizeUpgradeBean.type == 5 && customizeUpgradeBean.value_array != null && customizeUpgradeBean.value_array?.size == 0) {
                        ToastUtils.showShort("请选择优惠券")
                        return
                    }
                }
                val filter = (mPrivilegesAdapter.data as ArrayList<CustomizeUpgradeBean>).filter {
                    !(mIsAdd && it.type  ==  6)

                }
                EventBusUtils.post(EventMessage(1025, SelectedPackEvent(filter as ArrayList<CustomizeUpgradeBean>, mPrivilegesAdapter.mCouponItemBeanList)))
                finish()
            }
        })
    }

    override fun onGetCustomizeInterestList(it: ArrayList<CustomizeUpgradeBean>?, onlyCustomize: String, onlySystem: String) {
        if (it != null) {
            // Replaces the field, but the adapter keeps its own list until setNewData below.
            mCustomizeUpgradeList = it
            // For every fetched row, each earlier selection with the same id copies its value,
            // is_checked and ir_id onto it; types 5 and 6 also take value_array, and other types
            // stay as fetched. Example: a fetched type 4 row with id 7 and a selection with id 7,
            // value "100" and is_checked 1 shows as checked with 100.
            for (item in mCustomizeUpgradeList) {
                for (selectedItem in mSelectedCustomizeUpgradeList) {
                    when (item.type) {
                        4 -> {
                            if (item.id  ==  selectedItem.id) {
                                item.value = selectedItem.value
                                item.is_checked = selectedItem.is_checked
                                item.ir_id = selectedItem.ir_id
                            }
                        }
                        5, 6 -> {
                            if (item.id  ==  selectedItem.id) {
                                item.value = selectedItem.value
                                item.is_checked = selectedItem.is_checked
                                item.ir_id = selectedItem.ir_id
                                item.value_array = selectedItem.value_array
                            }
                        }
                    }
                }
            }
            // Coupons are set before the new data so rows bind with the earlier coupon choice.
            mPrivilegesAdapter.mCouponItemBeanList = mSelectedCouponItemBeanList
            mPrivilegesAdapter.setNewData(mCustomizeUpgradeList)
        }
    }

    override fun setPresenter(presenter: SetPackageContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread, so the adapter is changed directly; messages with any other
     * code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<ArrayList<CouponItemBean>>) {
        // 1023: selected coupon list event
        if (event.code == 1023) {
            // Kept so that, if the fetched list arrives later, onGetCustomizeInterestList hands
            // these coupons to the adapter.
            mSelectedCouponItemBeanList =event.data
            mPrivilegesAdapter.setCouponList(event.data)
            mPrivilegesAdapter.notifyItemChanged(mPos)
        }
    }
}
