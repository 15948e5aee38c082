/*
 * Lets the user enter a new label name and save it for the current store. onCreate builds the
 * presenter, which passes itself back through setPresenter, so mPresenter is set before the save
 * click is wired. Typing toggles the save button, a click sends the store id and name to the
 * presenter, and on success onCreateTag closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.CharInpputFilterUtil
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp

import kotlinx.android.synthetic.main.customer_activity_create_label.*

/*
 * Description:
 * 新增标签
 */
class CreateLabelActivity : BaseActivity(), CreateLabelContract.View {

    private var mPresenter: CreateLabelContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_create_label)
        // The instance is not stored here; its init block calls setPresenter on this view.
        CreateLabelPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "新增标签"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        CharInpputFilterUtil.setEditTextInhibitInputSpeChat(et_label_name)
        et_label_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The save button is only enabled while a label name is entered
                tv_save_label.isEnabled = !s?.toString()?.isEmpty()!!
            }
        })
        tv_save_label?.clickListener {
            // The name is sent as typed and untrimmed, so a name of only spaces also passes the
            // empty check above.
            mPresenter?.reqCreateTag(DataHelpUtil.getInstance().storeId, et_label_name.text.toString())
        }
    }

    override fun onCreateTag() {
        onBackPressed()
    }

    override fun setPresenter(presenter: CreateLabelContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {}

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
