/*
 * Supplies one OrderFragment per title and passes each its page position as the "type" argument.
 * Fragments are cached by position behind soft references, so getItem reuses a fragment until the
 * garbage collector clears it.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.view.home.orderManagerNew.common.OrderFragment

import java.lang.ref.SoftReference

class OrderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Soft references may be cleared under memory pressure; getItem then builds a new fragment for
     * that position.
     */
    private val viewCache = SparseArray<SoftReference<Fragment>>()

    /**
     * Initial tab labels. getCount uses the size of this array, so the number of titles sets the
     * page count.
     */
    val titles = arrayOf("待付款(0)", "待发货(0)","已发货(0)","待退换(0)","已预约(0)" )

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)

    }

    private fun getViewByType(type: Int): Fragment {
        val data = OrderFragment()
        val bundle = Bundle()
        // The type equals the page position; for example, page 3 gets type 3.
        bundle.putInt("type", type)
        data.arguments = bundle
        return data
    }

    /**
     * The first call for position 2 creates a fragment and caches it. Later calls return the same
     * fragment unless its reference has been cleared. FragmentPagerAdapter calls getItem only when
     * its FragmentManager has no fragment for that position yet.
     */
    override fun getItem(position: Int): Fragment = viewCache.get(position)?.get() ?: run {
        getViewByType(position).apply {
            viewCache.put(position, SoftReference(this))
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // pages stay attached; the default detach is skipped on purpose
    }

}
