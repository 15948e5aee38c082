/*
 * Store settings screen: most rows open their own settings screen directly. The print row first
 * asks the presenter for the store's print config and opens the print screen only when a non-null
 * config comes back. A flag blocks repeat requests while one is pending.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting

import android.os.Bundle
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintConfigBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.storeSetting.discount.DiscountSettingActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.job.list.JobsActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.priceChange.PriceChangeSettingActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.print.PrintSettingActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.staff.StaffsActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero.WipeZeroSettingActivity
import kotlinx.android.synthetic.main.activity_store_setting.*

/**
 *门店设置页面
 */
class StoreSettingActivity : BaseActivity(), StoreSettingContract.View {

    private var mPresenter: StoreSettingContract.Presenter? = null
    // Set on a print-settings tap and cleared in both onGetPrintConfig and onError, so taps made
    // while a request is pending send nothing.
    private var mIsRequesting = false // 是否正在查询打印配置

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the setting is already made when BaseActivity's
        // onCreate runs.
        this.setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_setting)
        // No reference is kept here: the presenter's init calls setPresenter, which fills
        // mPresenter before initView wires the click handlers.
        StoreSettingPresenter(MemberDataSourceImp.getInstance() as MemberDataSource, this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "店铺设置"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    // Reached on the main thread through the presenter; a null config opens nothing but still
    // frees the print row for another tap.
    override fun onGetPrintConfig(printConfigBean: PrintConfigBean?) {
        if (printConfigBean != null) {
            PrintSettingActivity.startPrintSettingActivity(this, printConfigBean)
        }
        mIsRequesting = false
    }

    // Only clears the flag; the presenter has already passed the error to ErrorUtils before
    // calling this.
    override fun onError() {
        mIsRequesting = false
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun setPresenter(presenter: StoreSettingContract.Presenter?) {
        mPresenter = presenter
    }

    private fun initView() {
        //职位管理
        tv_Job_management.clickListener {
            JobsActivity.startJobsActivity(this, JobsActivity.TYPE_JOB_MANAGER, "")
        }
        //员工管理
        tv_staff_management.clickListener {
            startActivity(StaffsActivity::class.java)
        }
        //商品变价设置
        tv_product_price_change_settings.clickListener {
            startActivity(PriceChangeSettingActivity::class.java)
        }
        //抹零设置
        tv_zero_setting.clickListener {
            startActivity(WipeZeroSettingActivity::class.java)
        }
        //打折返现设置
        tv_discount_rebate_settings.clickListener {
            startActivity(DiscountSettingActivity::class.java)
        }
        //打印设置
        tv_print_settings.clickListener {
            if (!mIsRequesting) {
                mIsRequesting = true
                // The result comes back later through onGetPrintConfig or onError, which both
                // clear mIsRequesting.
                mPresenter?.reqGetPrintConfig(DataHelpUtil.getInstance().getStoreId())
            }
        }
    }
}
