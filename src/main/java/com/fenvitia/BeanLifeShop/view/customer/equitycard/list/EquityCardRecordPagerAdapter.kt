/*
 * Supplies the two pages of the record screen, each an EquityCardRecordFragment that is told which
 * record type to show through a "type" argument. getItem looks the fragment up in a per-position
 * cache of soft references and builds a new one only when none is held. The page count and the
 * activity's tab labels both come from titles.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import java.lang.ref.SoftReference

class EquityCardRecordPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    private val viewCache = SparseArray<SoftReference<Fragment>>()
    val titles = arrayOf("领卡记录", "退卡记录")


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * Position 0 gets type 1 and position 1 gets type 2; any other position returns a fragment
     * with no arguments.
     */
    private fun getViewByType(position: Int): Fragment {
        val fragment = EquityCardRecordFragment()
        val bundle = Bundle()
        when (position) {
            0 -> {
                bundle.putInt("type", 1)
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
        // The soft reference can be cleared under memory pressure, and then a fresh fragment is
        // built and replaces the cached one.
        var fragment = viewCache.get(position)?.get()
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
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
        // Do Nothing
    }
}
