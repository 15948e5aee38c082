/*
 * Supplies the two login pages to a ViewPager, code login at position 0 and account login at 1,
 * and keeps each fragment it builds in a soft-reference cache so getItem can return it again while
 * it is still reachable.
 */
package com.fenvitia.BeanLifeShop.view.login

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import java.lang.ref.SoftReference

class LoginPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val viewCache = SparseArray<SoftReference<Fragment>>()

    val titles = arrayOf("验证码登录", "账号登录")

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * Any position other than 0 or 1 falls back to a new code-login fragment.
     */
    private fun getViewByType(position: Int): Fragment {
        return when (position) {
            0 -> LoginCodeFragment()
            1 -> LoginPwdFragment()
            else -> LoginCodeFragment()
        }
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null

        val softReference = viewCache.get(position)
        if (softReference?.get() != null) {
            fragment = softReference.get()
        }

        if (fragment == null) {
            fragment = getViewByType(position)
            viewCache.put(position, SoftReference(fragment))
        }

        // Not null here: either the cache held a live fragment or a new one was just created.
        return fragment!!
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    /**
     * Because the super call is left out, a page scrolled away stays attached in the
     * FragmentManager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // pages are kept, never destroyed
    }

}
