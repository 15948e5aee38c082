/*
 * Supplies three EquityCardFragment pages to a ViewPager, one per title. getItem first looks in a
 * soft-reference cache keyed by position and only builds a new fragment through getViewByType when
 * the cache misses or the reference was cleared. destroyItem does nothing, so pages are not torn
 * down when swiped away.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import java.lang.ref.SoftReference

class EquityCardPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Soft references let cached fragments be reclaimed under memory pressure, after which getItem
     * builds them again.
     */
    private val viewCache = SparseArray<SoftReference<Fragment>>()
    val titles = arrayOf("使用中(0)", "已禁用(0)", "已过期(0)")

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun getViewByType(position: Int): Fragment? {
        var fragment = EquityCardFragment()
        val bundle = Bundle()
        // Positions 0, 1 and 2 map to type 1, 2 and 3; any other position gets a fragment with no
        // arguments.
        when (position) {
            0 -> {
                bundle.putInt("type", 1)

                fragment.arguments = bundle
            }

            1 -> {
                bundle.putInt("type", 2)

                fragment.arguments = bundle
            }

            2 -> {
                bundle.putInt("type", 3)

                fragment.arguments = bundle
            }
        }
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        val softReference: SoftReference<Fragment>? = viewCache.get(position)
        var fragment =
            softReference?.get()

        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
        }
        return fragment!!
    }

    override fun getCount(): Int {
        // The page count follows the titles array, so a new tab needs both a title and a case in
        // getViewByType.
        return titles.size
    }


    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Fragments are kept; nothing is destroyed here
    }
}
