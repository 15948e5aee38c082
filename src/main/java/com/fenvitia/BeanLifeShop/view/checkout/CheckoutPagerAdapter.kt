/*
 * Supplies the two checkout tabs, quick checkout and goods consumption, to a ViewPager. getItem
 * builds a page fragment on demand and keeps it in a per-position cache of soft references, so a
 * page is rebuilt only after the garbage collector has cleared it. Both the page count and the tab
 * labels come from titles, so adding a tab means adding a title and a case in getViewByType.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.view.checkout.goods.GoodsConsumeFragment
import com.fenvitia.BeanLifeShop.view.checkout.quick.QuickCheckoutFragment

import java.lang.ref.SoftReference

class CheckoutPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val viewCache = SparseArray<SoftReference<Fragment>>()
    /**
     * Renames the property getter on the JVM so it does not clash with the explicit getTitles()
     * below, which has the same JVM signature.
     */
    @get:JvmName("titlesValue") // callers also write getTitles()
    val titles: Array<String>

    init {
        titles = arrayOf("快速收银", "商品消费")
    }

    private fun getViewByType(position: Int): Fragment {
        return when (position) {
            0 -> {
                QuickCheckoutFragment()
            }
            1 -> {
                GoodsConsumeFragment()
            }
            else -> {
                QuickCheckoutFragment()
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        if (viewCache.get(position)?.get() != null) {
            fragment = viewCache.get(position)?.get()
        }
        // Also covers the soft reference being cleared between the check and the second get above.
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
        }
        return fragment
    }

    override fun getCount(): Int {
        // Two titles, so the pager has exactly two pages.
        return titles.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Pages are kept alive; nothing is destroyed here.
    }

    fun getTitles(): Array<String> {
        return titles
    }
}
