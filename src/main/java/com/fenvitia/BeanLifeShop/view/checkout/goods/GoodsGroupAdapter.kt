/*
 * Shows the first-level category tabs. The tab at index checked is drawn with a white background
 * and dark text, and each tab shows its cart count as a badge. The checked index and its category
 * name (typeStr) are kept in step, because setting checked also updates the name and redraws. The
 * type setter takes a category name from outside, moves checked to the first matching tab and
 * scrolls that tab into view. fromClick makes it ignore calls until the tapped tab's name comes
 * back. moveToPosition needs the adapter attached to a RecyclerView with a LinearLayoutManager.
 */
package com.fenvitia.BeanLifeShop.view.checkout.goods

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsBean

class GoodsGroupAdapter(private val datas:ArrayList<MemberGoodsBean>?): BaseQuickAdapter<MemberGoodsBean, BaseViewHolder>(R.layout.item_goods_group_type,datas){

    var fromClick = false  //是否是点击左侧tab改变的右侧
    var checked = 0  //当前选中的一级tab
        set(checked) {
            field = checked
            // checked must be a valid index into data, because an out-of-range value throws here
            // before any redraw.
            typeStr = data[checked].category_name
            notifyDataSetChanged()
        }
    private var typeStr :String? = null  //当前选中是一级tab的文字显示
    private var badges = HashMap<String,Long>()

    init {
        // With no categories, typeStr stays null until checked is set.
        if (data!=null && data.size>0){
            typeStr = data[0].category_name
        }
    }

    fun updateBadge(badges:HashMap<String,Long>){
        this.badges = badges
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MemberGoodsBean) {
        helper.setText(R.id.item_tab_textview,item.category_name)
                .setTag(R.id.item_main,item.category_name)
        if (helper.adapterPosition == checked) { //选中
            helper.setBackgroundColor(R.id.item_main, Color.WHITE)
                    .setTextColor(R.id.item_tab_textview,ContextCompat.getColor(mContext,R.color.colorText))
        }else{ //未选中
            helper.setBackgroundColor(R.id.item_main, ContextCompat.getColor(mContext, R.color.color_F8F8F8))
                    .setTextColor(R.id.item_tab_textview,ContextCompat.getColor(mContext,R.color.color_787878))
        }

        // The badge shows only when shop_cart_num_all is above zero.
        helper.setVisible(R.id.item_badge,item.shop_cart_num_all>0)
                .setText(R.id.item_badge,item.shop_cart_num_all.toString())

    }

    //选中一级分类栏
    var type: String?
        get() = typeStr
        set(type) {
            // After a tap, every reported name is ignored while fromClick stays true. For example,
            // with the tapped tab "B": a report of "A" keeps fromClick true, then "B" sets it
            // false and is also ignored, and later reports are handled normally.
            if (fromClick){
                fromClick = type != typeStr
                return
            }
            if (type == typeStr)return
            for (i in data.indices) {
                val item = data[i]
                // The first tab with that name wins, and i != checked skips a needless redraw. If
                // no tab matches, nothing changes.
                if (item.category_name ==type && i!=checked){
                    checked = i
                    moveToPosition(i)
                    break
                }
            }
        }

    /**
     * Scrolls only when the target is at or above the first visible row, or below the adjusted
     * last visible row. Otherwise the list stays as it is.
     */
    private fun moveToPosition(i: Int) {
        val firstItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        var lastItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (itemCount >5)
            // With more than five tabs, the last three visible rows also count as out of view. For
            // example, if rows 0–9 are visible, lastItem becomes 6 and choosing tab 7 scrolls.
            lastItem -= 3  //处于最后一位的元素无需滑动到顶部

        if (i <= firstItem) {
            recyclerView.scrollToPosition(i)
        } else if (i > lastItem) {
            recyclerView.scrollToPosition(i + 2)
            // n turns adapter position i + 2 into an index among the RecyclerView's current
            // children. The bounds check skips the smooth scroll when that row is not among them.
            val n = i+2-(recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (n >= 0 && n < recyclerView.childCount) {
                val childTop = recyclerView.getChildAt(n).top
                recyclerView.smoothScrollBy(0,childTop)
            }
        }
    }

}
