/*
 * Collects a name for a new goods category or group and submits it. The int extra under PAGE_TYPE
 * picks the wording: 1, or a missing extra, gives category labels, and any other value gives group
 * labels. A text watcher caps the input length while typing. The save button then re-checks that
 * the trimmed name is non-blank and counts between 4 and 16 units by CharLengthFilter.getCount,
 * and only then calls reqGoodsGroupsAdd with the name and page type. Only the add callback does
 * real work: it toasts and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.CharLengthFilter
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsGroupManagerContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsGroupManagerPresenter
import java.util.regex.Pattern

class AddGroupManagerActivity : BaseActivity(), GoodsGroupManagerContract.View,
    View.OnClickListener {

    private var mPresenter: GoodsGroupManagerContract.Presenter? = null

    private val REGEX_NAME = "[\\u4e00-\\u9fa5|a-zA-Z][\\u4e00-\\u9fa5|a-zA-Z0-9]*"
    private val pattern = Pattern.compile(REGEX_NAME)

    /**
     * Defaults to 1 until initView reads the extra; onClick uses it only to pick the blank-name
     * message.
     */
    private var mPageType = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is not stored here; mPresenter is set only via setPresenter, and while it
        // is null the save tap sends nothing.
        GoodsGroupManagerPresenter(DataSourceImp.getInstance(), this)
        setContentView(R.layout.activity_add_group)
        initView()
    }

    private fun initView() {
        mPageType = intent.getIntExtra(PAGE_TYPE, 1)
        findViewById<TextView>(R.id.tv_title).text = when (mPageType) {
            1 -> {
                "添加分类"
            }
            2 -> {
                "添加分组"
            }
            else -> {
                "添加分组"
            }
        }
        findViewById<TextView>(R.id.tv_group_name_tip).text = when (mPageType) {
            1 -> {
                "分类名称"
            }
            2 -> {
                "分组名称"
            }
            else -> {
                "分组名称"
            }
        }
        findViewById<EditText>(R.id.et_group_name).hint = when (mPageType) {
            1 -> {
                "输入分类名称"
            }
            2 -> {
                "输入分组名称"
            }
            else -> {
                "输入分组名称"
            }
        }

        findViewById<TextView>(R.id.bt_right).text = "保存"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
        }
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bt_right).clickListener(this)
        // Cut the name back to 16 character units while typing
        findViewById<EditText>(R.id.et_group_name).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When the count passes 16, the text is replaced with the first 16 units returned
                // by getByCount, and the cursor is put back at the end of the shortened text.
                if (CharLengthFilter.getCount(s.toString()) > 16) {
                    val tempStr = CharLengthFilter.getByCount(s.toString(), 16)
                    findViewById<EditText>(R.id.et_group_name).setText(tempStr)
                    findViewById<EditText>(R.id.et_group_name).setSelection(tempStr.length)
                }
            }

        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.bt_right -> {
                val name = findViewById<EditText>(R.id.et_group_name).text.toString().trim()
                if (name.isBlank()) {
                    ToastUtils.showShort(if (mPageType == 1) "请输入分类名称" else "请输入分组名称")
                } else {
                    val inputName = findViewById<EditText>(R.id.et_group_name).text.toString()
                    // Both limits use the trimmed input's count: a name counting 3 is refused as
                    // too short, one counting 17 as too long, and only 4 through 16 reaches the
                    // presenter. These two messages are the same for either page type.
                    if (CharLengthFilter.getCount(inputName.trim()) < 4) {
                        ToastUtils.showShort("昵称长度太短")
                        return
                    }
                    if (CharLengthFilter.getCount(inputName.trim()) > 16) {
                        ToastUtils.showShort("昵称长度太长")
                        return
                    }
                    // The page type is read again from the intent with the same default of 1, so
                    // it always matches mPageType.
                    mPresenter?.reqGoodsGroupsAdd(name, intent.getIntExtra(PAGE_TYPE, 1))
                }
            }
        }
    }


    /**
     * This screen only adds entries, so the list, change-group and loading callbacks from the
     * shared contract are left empty.
     */
    override fun onGetGoodsGroups(mSelectGroupListBean: SelectGroupListBean) {

    }

    override fun onGetGoodsGroupsDelete() {
        ToastUtils.showShort("删除成功")
    }

    override fun onGetGoodsGroupsAdd() {
        ToastUtils.showShort("添加成功")
        finish()
    }

    override fun onGetOnlineGoodsChangeGroup(bean: SelectGroupListBean?) {
        super.onGetOnlineGoodsChangeGroup(bean)
    }

    override fun onGetGoodsChangeGroup() {

    }

    override fun showLoading(isShow: Boolean) {

    }


    override fun setPresenter(presenter: GoodsGroupManagerContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {
        /**
         * Key for the int extra a caller sets to choose category (1) or group wording; the same
         * value is also sent as the type in the add request.
         */
        const val PAGE_TYPE = "page_type"
    }
}
