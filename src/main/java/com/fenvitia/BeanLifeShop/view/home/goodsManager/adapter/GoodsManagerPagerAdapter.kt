/*
 * Supplies the four goods-list tabs of a ViewPager, each one a GoodsFragment whose arguments carry
 * an Int "type". getItem builds fragments lazily and keeps them in a cache keyed by position and
 * held by SoftReference, so a fragment is reused until the garbage collector clears it.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.view.home.goodsManager.activity.GoodsFragment

import java.lang.ref.SoftReference

class GoodsManagerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val viewCache = SparseArray<SoftReference<Fragment>>()
    @get:JvmName("titlesValue") // GoodsManagerActivity calls getTitles()
    val titles = arrayOf("出售中", "已下架", "已售罄", "编辑中")
    fun getTitles(): Array<String> = titles
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun getViewByType(position: Int): Fragment {
        val view = GoodsFragment()
        val bundle = Bundle()
        bundle.putInt("type", position)
        view.arguments = bundle
        return view
    }

    override fun getItem(position: Int): Fragment {
        var view: Fragment?
        view = viewCache.get(position)?.get()
        if (view == null) {
            // The type is one more than the tab index, so tab 0 gets type 1 and tab 3 gets type 4.
            view = getViewByType(position + 1)
            viewCache.put(position, SoftReference(view))
        }
        return view
    }

    /**
     * The override has no super call, so this adapter never detaches or removes a page's fragment
     * when that page leaves the pager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }
}
