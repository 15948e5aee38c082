/*
 * Supplies the three coupon-list pages of a ViewPager, one CouponFragment per tab, with the tab
 * position passed as the fragment's "type" argument. getItem keeps created fragments in a
 * position-keyed cache of soft references. It builds a new fragment only when no entry exists or
 * the reference has been cleared. destroyItem does nothing, so the adapter never detaches pages
 * that are scrolled away.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.view.home.businessLeague.activity.CouponFragment

import java.lang.ref.SoftReference

/**
 * 优惠券管理界面
 * */
class CouponPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    /** 页面类型: 0-满减券; 1-单品券; 2-兑换券 */

    val titles = arrayOf("满减券", "单品券","兑换券")

    //使用SparseArray替换HashMap, 更节省内存
    private val viewCache = SparseArray<SoftReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return  super.instantiateItem(container, position)
    }

    override fun getItem(position: Int): Fragment {
        val cache = viewCache.get(position)
        var currentFragment : Fragment? = null
        if (cache == null || cache.get() == null) {
           currentFragment = getViewByType(position)
            viewCache.put(position, SoftReference(currentFragment))
        } else {
            currentFragment = cache.get()
        }
        return currentFragment!!
    }

    private fun getViewByType(type: Int): Fragment {
        val fragment = CouponFragment()
        val bundle = Bundle()
        // The page index doubles as the list type, so the order of titles has to match the types
        // 0, 1 and 2 that the fragment handles.
        bundle.putInt("type",type)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int = titles.size

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // 不销毁页面，保留已创建的Fragment
    }
}
