/*
 * Feeds a pager one DistributeMarketFragment per category in mTitle, passing that category's id
 * under the "type" argument. getItem looks in a position-keyed cache of soft references and builds
 * a fragment only when none is cached or the garbage collector has cleared it.
 */
package com.fenvitia.BeanLifeShop.view.distribution.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeCategoryBean

import java.lang.ref.SoftReference

/**
 * 按分类创建DistributeMarketFragment,并用软引用缓存已创建的Fragment
 */
class
DistributePagerAdapter(fm: FragmentManager, var mTitle: List<DistributeCategoryBean>) : FragmentPagerAdapter(fm) {

    // Soft references let fragments be reclaimed under memory pressure; getItem then rebuilds
    // them.
    private val viewCache = SparseArray<SoftReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    private fun getViewByType(position: Int): Fragment {
        val fragment = DistributeMarketFragment()
        val bundle = Bundle()
        bundle.putString("type", mTitle[position].id)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        val reference = viewCache.get(position)
        var fragment: Fragment? = reference?.get()
        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
        }
        // Non-null here, either taken from the cache or just created.
        return fragment!!
    }

    override fun getCount(): Int {
        // An empty mTitle gives a pager with no pages.
        return mTitle.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // The default result keeps existing pages in place when notifyDataSetChanged is called.
        return super.getItemPosition(`object`)
    }

    /**
     * 不调用父类实现,Fragment不会被detach
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
