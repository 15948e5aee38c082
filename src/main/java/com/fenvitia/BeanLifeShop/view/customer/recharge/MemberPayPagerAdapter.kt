/*
 * Feeds the fragments in list to a pager as two titled pages. getItem serves each position from a
 * SparseArray of soft references and fills it from list on a miss. destroyItem does nothing, so
 * pages stay attached once created.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import java.lang.ref.SoftReference

class MemberPayPagerAdapter(fm: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {


    //定义页签
    @get:JvmName("titlesValue") // callers also write getTitles()
    val titles = arrayOf("微信收款", "支付宝收款")
    /**
     * The JvmName on the property getter keeps it from clashing on the JVM with this explicit
     * getTitles().
     */
    fun getTitles(): Array<String> = titles

    private val viewCache = SparseArray<SoftReference<Fragment>>()
    public var list: ArrayList<Fragment> = list

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        return super.instantiateItem(container, position)
    }

    //根据位置取出对应的Fragment
    private fun getViewByType(position: Int): Fragment  {
        return list[position];
    }

    override fun getItem(position: Int): Fragment {
        //获取存储的view
        var item: Fragment? = null
        // Soft references can be cleared under memory pressure. A miss then rereads list, which
        // still holds the same fragment, and caches it again.
        if (viewCache.get(position) != null) {
            item = viewCache.get(position).get()
        }
        //缓存中没有则从列表中取出并缓存
        if (item == null) {
            item =getViewByType(position)
            viewCache.put(position, SoftReference(item))
        }
        return item!!
    }

    override fun getCount(): Int {
        // The count is fixed by the two titles, so list needs at least two entries or
        // getViewByType throws IndexOutOfBoundsException.
        return titles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // The default returns POSITION_UNCHANGED, so replacing entries in list does not refresh
        // pages already created.
        return super.getItemPosition(`object`)
    }

    //不销毁页面，切换时保留已创建的Fragment
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
