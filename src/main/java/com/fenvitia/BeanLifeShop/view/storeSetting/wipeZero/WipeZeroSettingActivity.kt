/*
 * Shows the store's wipe-zero setting: a switch that turns it on or off and a list of types, at
 * most one of which is selected by tapping. Loading runs in a fixed order: initTopBar asks for the
 * config, onGetWipeConfig then asks for the type list, and onGetWipeInfo marks the configured type
 * and sets the switch. The loaded state is kept in mOldStatus and oldType. The top-bar button
 * compares them with the current mStatus and selected item and closes without a request when
 * nothing changed.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CompoundButton

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp

import kotlinx.android.synthetic.main.activity_wipe_zero_setting.*

class WipeZeroSettingActivity : BaseActivity(), WipeZeroSettingContract.View {
    override fun showLoading(isShow: Boolean) {
    }

    override fun setPresenter(presenter: WipeZeroSettingContract.Presenter?) {
        mPresenter = presenter
    }

    private var mPresenter: WipeZeroSettingContract.Presenter? = null

    private lateinit var mAdapter: WipeZeroSettingAdapter
    private var mWipeZeroList: ArrayList<WipeZeroSettingBean> = arrayListOf()
    // Selected list entry, set by item clicks and by the save handler's scan; null until some
    // entry is selected.
    private var item: WipeZeroSettingBean? = null
    // Status as loaded from the server, 1 for on and 0 for off; compared with mStatus on save.
    private var mOldStatus: Int = 0
    // Current status, following the switch: 1 when it is checked, 0 when not.
    private var mStatus: Int = 0
    // Type that was marked selected during loading; stays empty if no list entry matched the
    // config.
    private var oldType: String = ""
    private var mWipeConfigBean: WipeConfigBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wipe_zero_setting)
        // The new presenter is not kept here; mPresenter is set only through setPresenter. Every
        // call to it uses ?., so the call is skipped while mPresenter is null.
        WipeZeroSettingPresenter(MemberDataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "抹零设置"
        iv_back.clickListener {
            onBackPressed()
        }

        bt_right.visibility=View.VISIBLE
        bt_right.text="保存"
        bt_right.clickListener {

            // If several entries are selected, the last one wins. If none is, item keeps whatever
            // value it already held.
            mWipeZeroList.forEach {
                if (it.isSelect){
                    item=it
                }
            }

            // Nothing changed: close without sending a request
            if (mOldStatus == mStatus) {
                // Example: loaded with status 1 and type "A", saved unchanged, so both statuses
                // are 1 and oldType matches item.type, and the screen closes with no request.
                // Turning the switch off makes mStatus 0, which skips all three branches and sends
                // status "0".
                if (item != null && oldType == item?.type) {
                    ToastUtils.showShort("保存成功")
                    onBackPressed()
                    return@clickListener
                } else if (item == null && (mStatus == 1 && oldType.isNotEmpty())) {
                    ToastUtils.showShort("保存成功")
                    onBackPressed()
                    return@clickListener
                } else if (mOldStatus==0&&mStatus==0){
                    ToastUtils.showShort("保存成功")
                    onBackPressed()
                    return@clickListener
                }
            }
            // Every other case sends the current status as a string and the selected type, or an
            // empty type when nothing is selected.
            mPresenter?.reqStoreWipeSite(DataHelpUtil.getInstance().storeId, mStatus.toString(), item?.type ?: "")

        }

        // Starts the load chain; the type list is requested only once the config arrives.
        mPresenter?.reqGetWipeConfig(DataHelpUtil.getInstance().storeId)

        // Setting ck_type.isChecked in code also fires this listener when the state changes, so
        // the switch changes made in onGetWipeInfo pass through here too.
        ck_type.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    recyclerView.visibility=View.VISIBLE
                    mStatus=1
                }else{
                    recyclerView.visibility=View.GONE
                    mStatus=0
                }

            }


        })

    }

    private fun initView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = WipeZeroSettingAdapter(R.layout.layout_item_wipe_zero_list)
        recyclerView.adapter = mAdapter
        mAdapter.bindToRecyclerView(recyclerView)
        // Single select: clearing every flag before setting the clicked entry keeps at most one
        // entry marked in mWipeZeroList.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            item = adapter.getItem(position) as WipeZeroSettingBean
            mWipeZeroList.forEach {
                it.isSelect = false
            }
            item?.isSelect = true
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun onGetWipeConfig(it: WipeConfigBean?) {
        mWipeConfigBean=it
        // The type list is fetched only after the config, so onGetWipeInfo can match entries
        // against mWipeConfigBean.
        mPresenter?.reqGetWipeInfo(DataHelpUtil.getInstance().storeId)
    }

    override fun onStoreWipeSite(it: Any?) {
        ToastUtils.showShort("保存成功")
        onBackPressed()
    }

    override fun onGetWipeInfo(it: ArrayList<WipeZeroSettingBean>?) {
        if (it != null) {
            mWipeZeroList = it
            // With no config value, nothing is preselected and both statuses keep their current
            // values.
            mWipeConfigBean?.value?.let {
               // A non-empty configured type turns the switch on and marks the matching entry. A
               // non-empty status below can still override the switch.
               if (it.type.isNotEmpty()){
                   mWipeZeroList.forEach {bean->
                       if (it.type == bean.type) {
                           bean.isSelect = true
                           oldType = bean.type
                       }
                   }
                   ck_type.isChecked=true
                   recyclerView.visibility=View.VISIBLE
                   mOldStatus=1
                   mStatus=1
               }else{
                   mOldStatus=0
                   mStatus=0
               }
                // When present, the status has the last word on the switch: 1 turns it on and any
                // other number turns it off. Example: type "A" with status "0" leaves "A" marked
                // but the switch off and both statuses at 0.
                if (it.status.isNotEmpty()){
                    when (it.status.toInt()){
                        1->{
                            mOldStatus=1
                            mStatus=1
                            ck_type.isChecked=true
                            recyclerView.visibility=View.VISIBLE
                        }
                        else->{
                            mOldStatus=0
                            mStatus=0
                            ck_type.isChecked=false
                            recyclerView.visibility=View.GONE
                        }
                    }

                }
            }

            // The list is shown even when no config value arrived.
            mAdapter.setNewData(mWipeZeroList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

}
