/*
 * Supplies the two pages of a tabbed coupon pager. Each page is a CouponFragment that gets an
 * integer "type" argument. The page count follows the titles array, and getItem builds fragments
 * on demand, caching them by position behind soft references. destroyItem is empty, so a page
 * stays attached once the pager has created it.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.fenvitia.BeanLifeShop.view.tools.coupon.pagers.CouponFragment
import java.lang.ref.SoftReference

class CouponPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Maps each position to its fragment. The garbage collector may clear an entry under memory
     * pressure, and getItem then builds a new fragment for that page.
     */
    private val viewCache = SparseArray<java.lang.ref.SoftReference<Fragment>>()

    @get:JvmName("titlesValue") // the activity also reads getTitles()
    val titles = arrayOf("生效中", "已失效")
    fun getTitles() = titles

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun getViewByType(position: Int): Fragment {
        val fragment = CouponFragment()
        val bundle = Bundle()
        // A position other than 0 or 1 returns a fragment with no arguments set.
        when (position) {
            0 -> {
                bundle.putInt("type", 4)
                fragment.arguments = bundle
            }
            1 -> {
                bundle.putInt("type", 2)
                fragment.arguments = bundle
            }
        }
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = viewCache.get(position)?.get()
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference<Fragment>(fragment))
        }
        return fragment
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept attached; nothing is destroyed
    }
}
