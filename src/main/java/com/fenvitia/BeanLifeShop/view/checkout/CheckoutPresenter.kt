/*
 * Sends the checkout screen's cart and format-goods requests through MemberDataSource and reports
 * the results to the view. Every request method follows one pattern: show loading, subscribe on
 * the io scheduler, deliver on the main thread, hide loading in both the success and the error
 * branch, then pass the response and any caller context back to the view. Errors go to
 * ErrorUtils.handleError, and only some methods also call a view error callback. Each subscription
 * is added to one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CheckoutPresenter(dataSource: MemberDataSource, view: CheckoutContract.View)
    : CheckoutContract.Presenter {
    override fun reqAddFormatGoods(addWidget: AddWidget, num: String, goods_id: String, isAdd: Boolean, view: android.view.View?, memberGoodsItemBean: MemberGoodsItemBean?) {
        mView.showLoading(true)
        // The store id comes from DataHelpUtil rather than from a parameter, unlike every other
        // request here.
        val disposable = mDataSource.reqAddFormatGoods(DataHelpUtil.getInstance().storeId, num, goods_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onEditFormatGoods(num, addWidget, isAdd, view, memberGoodsItemBean)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                    mView.onEditFormatGoodsError()
                })
        mCompositeDisposable.add(disposable)
    }

    val mDataSource: MemberDataSource = dataSource
    val mView: CheckoutContract.View = view
    /**
     * Holds every request subscription so that unsubscribe can cancel them together.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        // setPresenter runs before mCompositeDisposable is assigned, so the view must not start a
        // request from inside setPresenter.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * Nothing is loaded on subscribe; the view triggers each request itself.
     */
    override fun subscribe() {}
    override fun reqAddCart(store_id: String, id: String, sku_id: String, num: String, source: String, cart_goods_id: String, price: String) {
        mView.showLoading(true)
        // Shares the endpoint with reqEditCart: the fifth argument is "0" here and "1" there, and
        // reqEditCart sends cart_goods_id and price empty. On failure only loading is hidden and
        // the error handled, with no view callback.
        val disposable = mDataSource.reqEditAddCart(store_id, id, sku_id, num, "0", source, cart_goods_id, price).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetAddCart(it)
                }, Consumer { mView.showLoading(false);ErrorUtils.handleError(it); })
        mCompositeDisposable.add(disposable)
    }

    override fun reqEditCart(store_id: String, cartItemBean: CartItemBean, source: String, isAdd: Boolean, view: android.view.View?) {
        mView.showLoading(true)
        // The quantity sent is cartItemBean.num as it stands at call time, and the same object is
        // handed back to onGetEditCart together with isAdd and view.
        val disposable = mDataSource.reqEditAddCart(store_id, cartItemBean.goods_id,
                cartItemBean.sku_id, cartItemBean.num.toString(), "1", source, "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetEditCart(it, cartItemBean, isAdd, view)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                    mView.onGetEditCartError()
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqCartInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqCartInfo(store_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetCartInfo(it)
                }, Consumer {
                    mView.showLoading(false)
                    // A failed cart info load only hides loading; the view gets no error callback.
                    ErrorUtils.handleError(it); })
        mCompositeDisposable.add(disposable)
    }

    override fun reqCartList(store_id: String, isClickCart: Boolean, isSettle: Boolean) {
        mView.showLoading(true)
        val disposable = mDataSource.reqCartList(store_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // isClickCart and isSettle are never sent; they are only echoed back to the
                    // view with the list.
                    mView.onGetCartList(it, isClickCart, isSettle)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                    mView.onGetCartListError()
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqDelCart(store_id: String, sku_ids: String, type: String, cartItemBean: CartItemBean?) {
        mView.showLoading(true)
        val disposable = mDataSource.reqDelCart(store_id, sku_ids, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetDelCart(cartItemBean, type)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                    // A row delete (from a minus to 0) ends the cart edit; clear-cart passes null.
                    if (cartItemBean != null) mView.onGetEditCartError()
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the composite usable, so requests made
        // later are still tracked.
        mCompositeDisposable.clear()
    }


}
