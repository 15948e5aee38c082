/*
 * Collects a phone number, formats it into 3-4-4 groups while typing, and asks the presenter
 * whether the number already belongs to a member of the current store. The presenter is created in
 * onCreate and hands itself back through setPresenter. Its answer arrives in onGetMemberExists,
 * which either shows a toast or opens JoinMembershipActivity with the digits only. The phone field
 * holds the trimmed, space-formatted text, and both the confirm click and the result callback read
 * it.
 */
package com.fenvitia.BeanLifeShop.view.customer.join.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.MemberExistsBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.join.JoinMembershipActivity

class JoinMembershipPhoneActivity : BaseActivity(), JoinMembershipPhoneContract.View {

    private var mPresenter: JoinMembershipPhoneContract.Presenter? = null
    private var phone = ""
    private var checkedPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_join_membership_phone)
        // The constructor calls setPresenter on this activity, which is how mPresenter gets
        // assigned.
        JoinMembershipPhonePresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "办理会员"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        //自动弹出软键盘
        SoftKeyboardUtil.showSoftKeyboard(findViewById<EditText>(R.id.et_member_phone), this)

        findViewById<EditText>(R.id.et_member_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phone = this@JoinMembershipPhoneActivity.findViewById<EditText>(R.id.et_member_phone)
                    .text.toString().trim()
                // Confirm is enabled only at 13 characters, which is 11 digits plus two spaces, as
                // in "138 1234 5678".
                findViewById<MainButton>(R.id.tv_confirm).isEnabled = phone.length == 13
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Inserts or removes a separator at the group boundaries and moves the cursor to the
            // end. Typing "1381" gives "138 1", and "138 12345" becomes "138 1234 5". Deleting
            // down to "138 " or "138 1234 " drops the trailing space. setText calls this watcher
            // again, but the new length (5, 10, 3 or 8) matches neither branch, so the calls do
            // not loop.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                if (str.length == 4 && str.substring(3) != " ") {
                    val s2 = (str.substring(0, 3) + " " + str.substring(3))
                    findViewById<EditText>(R.id.et_member_phone).setText(s2)
                    findViewById<EditText>(R.id.et_member_phone).setSelection(s2.length)
                } else if (str.length == 4 && str.substring(3) == " ") {
                    val s2 = str.substring(0, 3)
                    findViewById<EditText>(R.id.et_member_phone).setText(s2)
                    findViewById<EditText>(R.id.et_member_phone).setSelection(s2.length)
                }
                if (str.length == 9 && str.substring(8) != " ") {
                    val s2 = (str.substring(0, 8) + " " + str.substring(8))
                    findViewById<EditText>(R.id.et_member_phone).setText(s2)
                    findViewById<EditText>(R.id.et_member_phone).setSelection(s2.length)
                } else if (str.length == 9 && str.substring(8) == " ") {
                    val s2 = str.substring(0, 8)
                    findViewById<EditText>(R.id.et_member_phone).setText(s2)
                    findViewById<EditText>(R.id.et_member_phone).setSelection(s2.length)
                }
            }
        })
        findViewById<MainButton>(R.id.tv_confirm).clickListener {
            if (phone.isNotEmpty()) {
                // Spaces are removed so the request carries only the digits.
                checkedPhone = phone.replace(" ", "")
                mPresenter?.reqCheckMemberExists(DataHelpUtil.getInstance().storeId, checkedPhone)
            } else {
                ToastUtils.showShort("请输入手机号码")
            }
        }
    }

    override fun onGetMemberExists(bean: MemberExistsBean) {
        // A value of 1 means the number is already a member. Any other value is passed on to
        // JoinMembershipActivity unchanged.
        if (bean.is_exists() == 1) {
            ToastUtils.showShort("该号码已是会员，无需重复添加")
        } else {
            JoinMembershipActivity.startJoinMembershipActivity(this, checkedPhone, bean.is_exists(), "0")
        }
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun setPresenter(presenter: JoinMembershipPhoneContract.Presenter?) {
        mPresenter = presenter
    }
}
