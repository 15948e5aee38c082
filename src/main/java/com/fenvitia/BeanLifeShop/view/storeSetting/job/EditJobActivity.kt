/*
 * Screen for typing a job name and adding it as a new job for the current store. onCreate builds
 * EditJobPresenter, whose init hands itself back through setPresenter, so mPresenter is set before
 * any view is wired. The name field is capped at 30 characters, and the save button is enabled
 * only while the field has text. A save click checks again for blank or overlong text, then asks
 * the presenter to add the job using the store id from DataHelpUtil. A successful add closes the
 * screen through onBackPressed.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.edit.CharInpputFilterUtil
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp

class EditJobActivity : BaseActivity(), EditJobContract.View {

    private var mPresenter: EditJobContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_job)

        // The instance is not kept here; it reaches mPresenter only through setPresenter.
        EditJobPresenter(MemberDataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }


    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).apply {
            this.text = "编辑职务信息"
        }
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }


    private fun initView() {

        SoftKeyboardUtil.showSoftKeyboard(findViewById<EditText>(R.id.et_job_name), this)
        CharInpputFilterUtil.setEditTextInhibitInputSpeChat(findViewById<EditText>(R.id.et_job_name))

        findViewById<EditText>(R.id.et_job_name)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<MainButton>(R.id.tv_save_job).setButtonState(
                    if (s?.toString()?.isNullOrEmpty()!!) MainButton.State.STATE_NOT_ENABLE
                    else MainButton.State.STATE_ENABLE
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Pasting 35 characters leaves the first 30 with the cursor at the end. The
                // setText call fires this watcher again with length 30, which ends the cycle.
                if (s.length > 30){
                    findViewById<EditText>(R.id.et_job_name).setText(s.subSequence(0, 30))
                    findViewById<EditText>(R.id.et_job_name).setSelection(30)
                }
            }
        })

        findViewById<MainButton?>(R.id.tv_save_job)?.clickListener {
            // Blank also covers whitespace-only text, which the button-state check above lets
            // through; such a name is dropped here without a message.
            if (findViewById<EditText>(R.id.et_job_name)?.text.isNullOrBlank()) return@clickListener
            if (findViewById<EditText>(R.id.et_job_name)?.text?.length!! > 30){
                ToastUtils.showShort("职务名称过长")
                return@clickListener
            }

            mPresenter?.reqStoreAddJob(
                DataHelpUtil.getInstance().getStoreId(),
                findViewById<EditText>(R.id.et_job_name).text.toString()
            )
        }
    }

    override fun onAddjobSuccess() {
        onBackPressed()
    }


    override fun setPresenter(presenter: EditJobContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {

    }
}
