/*
 * Hosts a two-tab pager for choosing an envelope, built once the view exists from the fragment
 * arguments. initView reads FromType and SelectedId and builds a ChooseEnvelopePageAdapter from
 * them and the child fragment manager. It then styles the TabSegment, adds one tab per adapter
 * title and links the tabs to the pager.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.view.pop.ChooseEnvelopePageAdapter
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.fragment_common.*

class CommonFragment : BaseLazyFragment() {
    override fun refreshData() {

    }

    private var mPagerAdapter: ChooseEnvelopePageAdapter? = null
    var mType: Int = 0
    // The page shown first; set it before the view is created, because initView reads it only
    // once.
    var pos = 0
    private var selectedId = ""
    var num = ""
    var store_name = ""
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Throws if the fragment was created without arguments; a missing FromType reads as 0 and
        // a missing SelectedId as an empty string.
        mType = arguments!!.getInt("FromType")
        selectedId = arguments!!.getString("SelectedId", "")
        mPagerAdapter = ChooseEnvelopePageAdapter(childFragmentManager, mType, selectedId)
        viewPager.adapter = mPagerAdapter
        viewPager.setCurrentItem(pos, false)
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(activity!!, R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(activity!!, 15), QMUIDisplayHelper.dp2px(activity!!, 3))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(activity!!, R.color.color_787878))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(activity!!, R.color.color_333333))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(activity!!, 15))
        tabSegment.setIsScale(false)
        tabSegment.mode = 1
        // Only the first two titles get tabs, so the adapter's titles must hold at least two
        // entries or this throws.
        for (i in 0 until 2) {
            val tab = TabSegment.Tab(mPagerAdapter!!.titles[i])
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager, false)

        // Every callback is empty, so selecting a tab runs no code of its own here.
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabUnselected(index: Int) {

            }

            override fun onTabSelected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {
            }
        })
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }


}
