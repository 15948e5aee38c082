/*
 * Shows an about screen with the app name and version read from the installed package. It also has
 * a back button and an entry that opens the user agreement screen.
 */
package com.fenvitia.BeanLifeShop.view.my.about

import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.view.my.about.userAgreement.UserAgreementActivity
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "关于"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        tv_name.text = AppUtils.getAppName()
        // The version name is appended to a fixed label.
        tv_version.text = "版本" + AppUtils.getAppVersionName()

        ll_agreement.clickListener {
            startActivity(UserAgreementActivity::class.java)
        }
    }
}
