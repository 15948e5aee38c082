/*
 * Shows a store's goods for checkout and opens a spec-choice popup when a goods item needs
 * attributes picked. refreshData requests the goods list for DataHelpUtil's storeId, and
 * onGetMemberGoodsList pushes the result into the ListContainer. requestAttrs leads to
 * onGetMemberGoodAttrs, which caches the result and shows one reused popup; its confirm adds the
 * chosen SKU to the cart through CheckoutActivity. Every call to a presenter goes through the
 * nullable mPresenter, so those calls are skipped until setPresenter runs. The host activity must
 * be a CheckoutActivity, because several paths cast to it.
 */
package com.fenvitia.BeanLifeShop.view.checkout.goods

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.container.ListContainer
import com.fenvitia.BeanLifeShop.base.view.pop.MemberGoodAttrsPopup
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.CheckoutActivity
import com.fenvitia.BeanLifeShop.view.checkout.search.GoodsConsumeSearchActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ToastUtils

class GoodsConsumeFragment : BaseLazyFragment(), GoodsConsumeContract.View {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_consume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes this fragment as the view; mPresenter is filled only when setPresenter is called.
        GoodsConsumePresenter(MemberDataSourceImp.getInstance(), this!!)
        initView()
    }

    /**
     * Both the first and later visibility ask the host CheckoutActivity to reload consume info;
     * any other host makes the cast throw.
     */
    override fun onFirstUserVisible() {
        (activity as CheckoutActivity).reqConsumeInfo()
    }

    override fun onUserVisible() {
        (activity as CheckoutActivity).reqConsumeInfo()
    }

    private var mPresenter: GoodsConsumeContract.Presenter? = null

    override fun setPresenter(presenter: GoodsConsumeContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun refreshData() {
        mPresenter?.reqGetMemberGoodsList(DataHelpUtil.getInstance().storeId)
    }

    override fun onUserInvisible() {
    }

    override fun showLoading(isShow: Boolean) {

    }

    private fun initView() {
        val listContainder = requireView().findViewById<ListContainer>(R.id.listcontainer)
        // A list item's attribute click starts a fresh choice: no reselect flag and no cart id.
        listContainder.setAddClick(activity as CheckoutActivity, object : ListContainer.OnChooseAttrsListener {
            override fun onAttrsClick(memberGoodsItemBean: MemberGoodsItemBean) {
                requestAttrs(memberGoodsItemBean.id, false, "")
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.rl_search).clickListener {
            startActivity(GoodsConsumeSearchActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.ic_scan).clickListener {
            ToastUtils.showShort("开发中")
        }
    }

    /**
     * 获取商品属性
     */
    private var isGetAttrs = true

    /**
     * Marks that the next attribute result should open the popup; isGetAttrs is cleared once the
     * popup is handled.
     */
    fun requestAttrs(goodsId: String, isChooseAttrsAgain: Boolean = false, cartId: String = "") {
        isGetAttrs = true
        mPresenter?.reqGetMemberGoodAttrs(DataHelpUtil.getInstance().storeId, goodsId, isChooseAttrsAgain, cartId)
    }

    private var mAttrsBean: MemberGoodAttrsBean? = null
    private var mGoodsId: String? = null
    private var mIsChooseAttrsAgain = false
    private var mCartId: String? = null
    private var showPop: MemberGoodAttrsPopup? = null
    /**
     * The request context is stored before the null check, so the confirm listener, which is built
     * once, reads the latest goods and cart ids. A null result returns early and leaves isGetAttrs
     * true.
     */
    override fun onGetMemberGoodAttrs(attrsBean: MemberGoodAttrsBean?,goodsId: String,isChooseAttrsAgain: Boolean,cartId: String) {
        mAttrsBean = attrsBean
        mGoodsId = goodsId
        mIsChooseAttrsAgain = isChooseAttrsAgain
        mCartId = cartId
        if (mAttrsBean == null) {
            return
        }
        if (isGetAttrs) {
            // The popup is built only once and then reused; its data is filled in beforeShow from
            // mAttrsBean as it is at that moment.
            if (showPop == null) {
                showPop = MemberGoodAttrsPopup(activity!!).setListener(object : MemberGoodAttrsPopup.OnConfirmListener {
                    // A reselect sends "3" with the stored cart id; a fresh choice sends "2" with
                    // an empty cart id.
                    override fun onConfirm(skuId: String, num: Long) {
                        (activity as CheckoutActivity).addCart(mGoodsId!!, skuId, num,if (mIsChooseAttrsAgain) "3" else "2",if (mIsChooseAttrsAgain) mCartId!! else "")
                    }
                })
                // Sets the shadow colour on XPopup's static setting before the builder is made.
                XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
                XPopup.Builder(activity!!).moveUpToKeyboard(false)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun beforeShow() {
                                super.beforeShow()
                                showPop!!.showData(mAttrsBean!!)
                            }
                        }).asCustom(showPop).show()
            }
            if (!showPop!!.isShow){
                showPop!!.show()
            }
            // Cleared so that a later result without a new requestAttrs call does not reopen the
            // popup.
            isGetAttrs = false
        }
    }

    /**
     * A null list is ignored, and so is a result that arrives after the view is gone.
     */
    override fun onGetMemberGoodsList(goodsList: ArrayList<MemberGoodsBean>?) {
        if (goodsList != null) {
            val listContainder = view?.findViewById<ListContainer>(R.id.listcontainer) ?: return
            listContainder.setGoodsGroups(goodsList)
        }
    }

    /**
     * Reads the container's adapter on each access; requireView throws if there is no view.
     */
    val goodsGroupAdapter: GoodsGroupAdapter get() {
        val listContainder = requireView().findViewById<ListContainer>(R.id.listcontainer)
        return listContainder.goodsGroupAdapter
    }

    /**
     * Refills an existing popup from the cached attributes without a new request; it does nothing
     * if no popup has been built yet.
     */
    fun resetSkuPop(){
        if (showPop!=null){
            showPop!!.showData(mAttrsBean!!)
        }
    }
}
