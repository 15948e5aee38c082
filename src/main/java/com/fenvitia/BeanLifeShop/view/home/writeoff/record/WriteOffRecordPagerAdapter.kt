/*
 * Supplies the three record pages, one WriteOffRecordFragment per title, each with a type and the
 * user id in its arguments. getItem reuses the fragment held through a soft reference for that
 * position. It builds a new one when none is held or the held one has been collected.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages.WriteOffRecordFragment
import java.lang.ref.SoftReference

class WriteOffRecordPagerAdapter(private val userId:String,fm: FragmentManager) : FragmentPagerAdapter(fm) {


    private val viewCache = SparseArray<SoftReference<Fragment>>()


    val titles = arrayOf("电子卡券", "客户权益", "到店自提")



    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }


    private fun getViewByType(postion: Int): Fragment {
        val fragment = WriteOffRecordFragment()
        val bundle = Bundle()
        // Position 0 sends type "1", position 1 sends "3" and position 2 sends "2".
        when(postion){
            0->bundle.putString("type","1")
            2->bundle.putString("type","2")
            1->bundle.putString("type","3")
        }
        bundle.putString("userId", userId)

        fragment.arguments = bundle
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet.
        var baseFragment = viewCache.get(position)?.get()
        if (baseFragment == null) {
            baseFragment = getViewByType(position)
            viewCache.put(position, SoftReference(baseFragment))
        }
        return baseFragment
    }



    override fun getCount(): Int {
        return titles.size
    }


    /**
     * Delegates unchanged, so the pager treats existing pages as keeping their positions.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    // Pages are never destroyed, so their fragments stay attached.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }


}
