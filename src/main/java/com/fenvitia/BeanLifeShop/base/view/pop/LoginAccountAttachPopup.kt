/*
 * Attach popup that lists recently used login accounts read from DataHelpUtil. The list is loaded
 * when the popup content is initialised and again on each refreshData call. A child click reports
 * the row's nickname through onDelete, and a row click is handed to onItemClick unchanged, so the
 * caller decides what both mean.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.login.LoginAccountListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.view.login.AccountListAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class LoginAccountAttachPopup(private val mContext: Context, private val onConfirmListener: OnConfirmListener?) :
        AttachPopupView(mContext) {
    private val mAccountListAdapter: AccountListAdapter by lazy { AccountListAdapter() }
    override fun onCreate() {
        super.onCreate()
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAccountListAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Only the nickname, not the position, is handed to onDelete, so the listener has to find
        // the account by name.
        mAccountListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: LoginAccountListBean = mAccountListAdapter.getItem(position) as LoginAccountListBean
            onConfirmListener?.onDelete(item.nickname)
        }
        mAccountListAdapter.setOnItemClickListener { adapter, view, position ->
            onConfirmListener?.onItemClick(adapter, view, position)
        }
        val list = DataHelpUtil.getInstance().queryRecentAccountList()
        mAccountListAdapter.setNewData(list)
    }

    private var item: View? = null
    /**
     * Returns a transparent drawable in place of the library's default popup background.
     */
    override fun getPopupBackground(): Drawable {
        return resources.getDrawable(R.drawable.shape_color_transparent)
    }

    /**
     * Caps the width at screen width minus 20dp. On a 1080px-wide screen at density 3 that is 1080
     * - 60 = 1020px.
     */
    override fun getMaxWidth(): Int {
        return QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 20)
    }

    /**
     * Re-runs the same query so the rows match the stored accounts, for example after the caller
     * removes one in onDelete.
     */
    fun refreshData() {
        val list = DataHelpUtil.getInstance().queryRecentAccountList()
        mAccountListAdapter.setNewData(list)
    }

    interface OnConfirmListener {
        fun onDelete(content: String)
        fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.login_account_attach_popup
    }
}
