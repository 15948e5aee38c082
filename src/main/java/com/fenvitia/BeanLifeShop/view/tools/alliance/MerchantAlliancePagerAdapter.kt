/*
 * Supplies the fragments for the pager, one page per entry in titles. Each fragment is created the
 * first time its position is requested. It is then cached per position behind a soft reference. A
 * later getItem for the same position reuses that fragment until the garbage collector clears the
 * reference.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.view.tools.alliance.shop.ShopPromoteFragment
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.SinglePromoteFragment

import java.lang.ref.SoftReference

class MerchantAlliancePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Keyed by page position; once the collector reclaims a fragment, getItem builds a fresh one
     * for that position.
     */
    private val viewCache = SparseArray<SoftReference<Fragment>>()

    val titles = arrayOf("单品推广", "全店推广")

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * Position 0 maps to the single-item fragment, and every other position maps to the shop
     * fragment.
     */
    private fun getViewByType(position: Int): Fragment {
        when (position) {
            0 -> return SinglePromoteFragment()
            else -> return ShopPromoteFragment()
        }
    }


    override fun getItem(position: Int): Fragment {
        var fragment: Fragment?
        val softRef = viewCache.get(position)
        // This is null when the position was never cached (softRef is null) or when the fragment
        // has already been collected; both cases create a new fragment.
        fragment = softRef?.get()
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference<Fragment>(fragment))
        }
        return fragment
    }

    override fun getCount(): Int {
        // Two titles give two pages.
        return titles.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }
}
