/*
 * Supplies one order-list fragment per tab to a view pager, keeping created pages in a
 * per-position cache of soft references so a page is rebuilt only after its fragment has been
 * reclaimed.
 */
package com.fenvitia.BeanLifeShop.view.orders.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.data.bean.orders.FiltersBean
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderFiltersItemBean
import com.fenvitia.BeanLifeShop.view.orders.OrderListFragment

import java.lang.ref.SoftReference

class NewOrderPagerAdapter(private val fm: FragmentManager, private val tabs: ArrayList<FiltersBean>, private val filters: ArrayList<OrderFiltersItemBean>) : FragmentPagerAdapter(fm) {

    /**
     * Keyed by page position; soft references let the garbage collector drop fragments under
     * memory pressure.
     */
    private val viewCache = SparseArray<SoftReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * Returns the cached fragment while its reference still holds one, otherwise creates a new
     * page and stores it under the same position.
     */
    override fun getItem(position: Int): Fragment {
        val reference = viewCache[position]
        var fragment = reference?.get()
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
        }
        return fragment
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    // Pages are kept alive; nothing is destroyed here.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    /**
     * Every position gets a fresh OrderListFragment, whatever the tab.
     */
    private fun getViewByType(position: Int): Fragment {
        return OrderListFragment.newInstance()
    }

}
