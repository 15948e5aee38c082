/*
 * Supplies a two-page fragment pager: getCount follows the titles array, and getItem returns a
 * CouponGoodsFragment whose "type" argument is 1 for page 0 and 2 for page 1. Each position's
 * fragment is reused through a softly held cache until the garbage collector clears it. Because
 * destroyItem skips the base class step, pages stay attached once created.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.goods

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import java.lang.ref.SoftReference

class CouponGoodsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Keyed by page position. A SoftReference lets memory pressure reclaim a fragment, after which
     * getItem builds a fresh one with the same arguments.
     */
    private val viewCache: SparseArray<SoftReference<Fragment>> = SparseArray()

    @get:JvmName("titlesValue") // the activity also reads getTitles()
    val titles: Array<String> = arrayOf("网店", "门店")
    fun getTitles() = titles

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * Any position other than 0 or 1 yields a fragment with no arguments. With two titles, the
     * pager only asks for 0 and 1.
     */
    private fun getViewByType(position: Int): Fragment {
        val fragment = CouponGoodsFragment()
        val args = Bundle()
        when (position) {
            0 -> {
                args.putInt("type", 1)
                fragment.arguments = args
            }

            1 -> {
                args.putInt("type", 2)
                fragment.arguments = args
            }
        }
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        // The reference is read twice, so if it is cleared between the reads the null check below
        // still builds a new fragment.
        if (viewCache.get(position)?.get() != null) {
            fragment = viewCache.get(position)?.get()
        }
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
        }
        return fragment!!
    }

    override fun getCount(): Int = titles.size

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Pages are intentionally kept alive instead of being destroyed
    }
}
