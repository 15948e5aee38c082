/*
 * Supplies three record pages for the ViewPager, titled from titles. getItem reuses a fragment
 * held in a SparseArray of SoftReferences while it is still reachable. Otherwise it creates one by
 * position and caches it. Each new fragment gets its position as a "type" string argument.
 * destroyItem does nothing, so created pages are kept.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages.MineWriteOffRecord1Fragment
import com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages.MineWriteOffRecordFragment

import java.lang.ref.SoftReference

class MineWriteOffRecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

	private val viewCache = SparseArray<SoftReference<Fragment>>()

	val titles: Array<String> = arrayOf("电子卡券", "客户权益", "到店自提")

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		return super.instantiateItem(container, position)
	}

	private fun getViewByType(position: Int): Fragment? {
		var fragment: Fragment? = null
		when (position) {
			// Positions 0 and 2 use the same fragment class and differ only in their type
			// argument; position 1 uses its own.
			0 -> fragment = MineWriteOffRecordFragment()
			1 -> fragment = MineWriteOffRecord1Fragment()
			2 -> fragment = MineWriteOffRecordFragment() //跟第一个一样
		}

		val bundle = Bundle()
		bundle.putString("type", position.toString())

		fragment?.arguments = bundle

		return fragment
	}

	override fun getItem(position: Int): Fragment {
		var fragment: Fragment? = null
		// A missing cache entry and a cleared soft reference both lead to creating a new fragment.
		fragment = if (viewCache[position] == null || viewCache[position].get() == null) {
			null
		} else {
			viewCache[position].get()
		}
		if (fragment == null) {
			fragment = getViewByType(position)
			viewCache.put(position, SoftReference(fragment))
		}

		// getViewByType returns null only for positions outside 0..2, and getCount limits
		// positions to three.
		return fragment!!
	}

	override fun getCount(): Int {
		return titles.size
	}

	// 页面不销毁，保留已创建的 Fragment
	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
	}

	override fun getItemPosition(`object`: Any): Int {
		return super.getItemPosition(`object`)
	}

}
