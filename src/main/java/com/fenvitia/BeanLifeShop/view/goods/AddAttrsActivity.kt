/*
 * Lets the user name a new attribute for an existing specification and save it.
 * startAddAttrsActivity passes the specification id as an extra, and initView copies it into
 * mStandardId. Tapping save sends the store id, that id and the trimmed text through the
 * presenter. The presenter reports back in two ways: showLoading re-enables the save button once
 * loading ends, and onAddStandardOption broadcasts a refresh event and leaves the screen.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshStandardAttrs
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.contract.AddAttrsContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.AddAttrsPresenter
import org.greenrobot.eventbus.EventBus

class AddAttrsActivity : BaseActivity(), AddAttrsContract.View, View.OnClickListener {
    private var mPresenter: AddAttrsContract.Presenter? = null

    /**
     * Stays empty until initView copies the extra in; startAddAttrsActivity always sets that
     * extra.
     */
    private var mStandardId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_attrs)
        // The constructed presenter isn't kept here. mPresenter is only filled in through
        // setPresenter, and while it is null the save tap sends no request.
        AddAttrsPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    private fun initView() {
        intent?.let {
            mStandardId = it.getStringExtra(DATA_STANDARD_ID)!!
        }
        findViewById<TextView>(R.id.tv_title).text = "新增规格属性"
        findViewById<TextView>(R.id.bt_right).text = "保存"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_back).clickListener(this)
        findViewById<TextView>(R.id.bt_right).clickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.bt_right -> {
                val attrs = findViewById<EditText>(R.id.et_attrs).text.toString().trim()
                if (attrs.isBlank()) {
                    ToastUtils.showShort("请输入规格属性名称")
                    return
                }
                // Disabled so repeated taps can't send a second request while one is pending;
                // showLoading(false) turns it back on.
                findViewById<TextView>(R.id.bt_right).isEnabled = false
                mPresenter?.reqAddStandardOption(
                    DataHelpUtil.getInstance().storeId, mStandardId, attrs
                )
            }
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (!isShow) findViewById<TextView>(R.id.bt_right).isEnabled = true
    }

    override fun onAddStandardOption() {
        // Posted on the default bus so any subscriber showing this specification's attributes can
        // reload before this screen closes.
        EventBus.getDefault().post(RefreshStandardAttrs())
        onBackPressed()
    }

    override fun setPresenter(presenter: AddAttrsContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {
        private const val DATA_STANDARD_ID = "standard_id"

        fun startAddAttrsActivity(context: Context, standardId: String) {
            val intent = Intent(context, AddAttrsActivity::class.java)
            intent.putExtra(DATA_STANDARD_ID, standardId)
            context.startActivity(intent)
        }
    }
}
