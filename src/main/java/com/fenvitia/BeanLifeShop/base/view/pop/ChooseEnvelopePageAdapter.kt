/*
 * Pager adapter with two tabs, and the titles array gives the page count. Each page is a
 * ChooseEnvelopeFragment built with the page position as its type, plus the fromType and
 * selectedId given to the adapter. Built fragments are held in soft references keyed by position
 * and reused while they are still reachable.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.fenvitia.BeanLifeShop.view.checkout.settle.ChooseEnvelopeFragment
import java.lang.ref.SoftReference

class ChooseEnvelopePageAdapter(fm: FragmentManager, private var fromType:Int, private var selectedId: String) : FragmentPagerAdapter(fm) {

    private val viewCache = SparseArray<SoftReference<Fragment>>()

    val titles = arrayOf("可用", "不可用")

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun getViewByType(type: Int): Fragment {
        val fragment = ChooseEnvelopeFragment()
        val bundle = Bundle()
        bundle.putInt("type",type)
        bundle.putInt("FromType",fromType)
        bundle.putString("SelectedId",selectedId)
        fragment.arguments = bundle
        return fragment
    }


    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        // A cleared or missing soft reference falls through to building a new fragment, so
        // position 1 maps to type 1 on either path.
        val softReference = viewCache.get(position)
        if (softReference?.get() != null) {
            fragment = softReference.get()
        }

        if (fragment == null) {
            fragment =
                getViewByType(position)
            // The cache entry for a position is overwritten whenever its fragment is rebuilt, so
            // there is one entry per position.
            viewCache.put(position, SoftReference(fragment))
        }

        return fragment!!
    }
    override fun getCount(): Int {
        return titles.size
    }
    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // pages are kept alive, nothing is destroyed here
    }


}
