/*
 * Hosts two order tabs: an unpaid list and a refund list. The tabs are two text views styled as a
 * segmented control. checkPosition holds the selected tab, and onTabSelected applies it to both
 * the tab colours and the visible fragment. Each fragment is created on first use and kept in a
 * field. After that, switching only hides and shows fragments, so each list keeps its state
 * between tab changes.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.view.home.orderManager.reject.RejectFragment
import com.fenvitia.BeanLifeShop.view.home.orderManager.unPay.UnPayFragment
import kotlinx.android.synthetic.main.activity_order_manager.*

class OrderManagerActivity:BaseActivity() {
    // Whichever of the two fragments is shown now, or null before the first switch.
    private var currFragment: BaseFragment? = null
    private var unPayFragment: UnPayFragment? = null
    private var rejectFragment: RejectFragment? = null

    // Selected tab: 0 for the unpaid tab, anything else for the refund tab.
    private var checkPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_manager)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "订单管理"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // checkPosition is still 0 here, so the unpaid tab is styled and its fragment added before
        // any click.
        onTabSelected()
        tv_unpay.clickListener{
            changeTabSelected(0)
        }
        tv_reject.clickListener{
            changeTabSelected(1)
        }
    }

    fun changeTabSelected(check:Int){
        // Tapping the tab that is already selected does nothing, so the same fragment is never
        // shown twice.
        if(checkPosition == check) return
        checkPosition = check
        onTabSelected()
    }

    fun onTabSelected(){
        if (checkPosition == 0){
            tv_unpay.setTextColor(ContextCompat.getColor(this,R.color.colorWhite))
            tv_unpay.setBackgroundResource(R.drawable.shape_tab_left_main_color)
            tv_reject.setTextColor(ContextCompat.getColor(this,R.color.colorText))
            tv_reject.setBackgroundResource(R.drawable.shape_tab_right_gray_line)
        }else{
            tv_unpay.setTextColor(ContextCompat.getColor(this,R.color.colorText))
            tv_unpay.setBackgroundResource(R.drawable.shape_tab_left_gray_line)
            tv_reject.setTextColor(ContextCompat.getColor(this,R.color.colorWhite))
            tv_reject.setBackgroundResource(R.drawable.shape_tab_right_main_color)
        }

        if(checkPosition == 0){
            if (unPayFragment == null) unPayFragment = UnPayFragment()
            switchFragment(unPayFragment!!)
        }else{
            if (rejectFragment == null) rejectFragment = RejectFragment()
            switchFragment(rejectFragment!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyFragment()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Replaces the saved support-fragment state with null, so a recreated activity does not
        // restore old fragments next to the new ones that onTabSelected adds.
        if (outState != null) outState.putParcelable("android:support:fragments", null)
    }

    /**
     * 用于切换展示的Fragment
     *
     * @param targetFragment
     */
    private fun switchFragment(targetFragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // On first use the fragment is added to main_frame_layout, and the previous one is only
        // hidden, not removed. On later uses the two are just swapped by hide and show.
        if (!targetFragment.isAdded) {
            if (currFragment != null) transaction.hide(currFragment!!)
            transaction.add(R.id.main_frame_layout, targetFragment).commit()
        } else {
            transaction.hide(currFragment!!).show(targetFragment).commit()
        }
        currFragment = targetFragment
    }

    /**
     * 清空Fragment
     */
    private fun destroyFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        if (currFragment != null) transaction.remove(currFragment!!)
        if (unPayFragment != null) transaction.remove(unPayFragment!!)
        if (rejectFragment != null) transaction.remove(rejectFragment!!)
        // State loss is allowed because this runs from onDestroy, which can come after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss()
    }
}
