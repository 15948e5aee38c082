/*
 * Implements the presenter by turning each request into an RxJava call on MemberDataSource, run on
 * the io scheduler and observed on the Android main thread. Every request turns loading on first
 * and turns it off in both its success and error handlers. Errors are passed to ErrorUtils. Each
 * subscription is kept in one CompositeDisposable, so unsubscribe can drop results still pending
 * when the screen goes away.
 */
package com.fenvitia.BeanLifeShop.view.checkout.search

import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsConsumeSearchPresenter(
        dataSource: MemberDataSource,
        view: GoodsConsumeSearchContract.View
) : GoodsConsumeSearchContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: GoodsConsumeSearchContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        // The view must not start a request inside setPresenter, because mCompositeDisposable is
        // only assigned on the next line.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }


    /**
     * The store id comes from DataHelpUtil, not from a parameter. The widget, isAdd, view and item
     * are never sent to the server; they are only carried through to the callback.
     */
    override fun reqAddFormatGoods(addWidget: AddWidget, num: String, goods_id: String, isAdd: Boolean, view: android.view.View?, memberGoodsItemBean: MemberGoodsItemBean?) {
        mView.showLoading(true)
        val disposable =
                mDataSource.reqAddFormatGoods(DataHelpUtil.instance.storeId, num, goods_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mView.showLoading(false)
                                    mView.onEditFormatGoods(addWidget, isAdd, view, memberGoodsItemBean)
                                },
                                {
                                    mView.showLoading(false)
                                    ErrorUtils.handleError(it)
                                    // This is the only request whose failure also reaches the
                                    // view, so the widget can undo its local change.
                                    mView.onEditFormatGoodsError()
                                }
                        )
        mCompositeDisposable.add(disposable)

    }

    /**
     * A failed search gives the view no list callback; only the loading state is cleared. A
     * successful one may pass a null list.
     */
    override fun reqSearchConsumeGoods(store_id: String, search: String) {
        mView.showLoading(true)
        val disposable =
                mDataSource.reqSearchConsumeGoods(store_id, search)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mView.showLoading(false)
                                    mView.onGetSearchList(it)
                                },
                                {
                                    mView.showLoading(false)
                                    ErrorUtils.handleError(it)
                                }
                        )
        mCompositeDisposable.add(disposable)
    }


    /**
     * Only the item's id is sent. The whole item and its position are returned with the result.
     */
    override fun reqGetMemberGoodAttrs(store_id: String, memberGoodsItemBean: MemberGoodsItemBean, position: Int) {
        mView.showLoading(true)
        val disposable =
                mDataSource.reqGetMemberGoodAttrs(store_id, memberGoodsItemBean.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mView.showLoading(false)
                                    mView.onGetMemberGoodAttrs(it,memberGoodsItemBean,position)

                                },
                                {
                                    mView.showLoading(false)
                                    ErrorUtils.handleError(it)
                                }
                        )
        mCompositeDisposable.add(disposable)
    }

    override fun reqAddCart(store_id: String, memberGoodsItemBean: MemberGoodsItemBean, sku_id: String, num: String, source: String, price: String, position: Int) {
        mView.showLoading(true)
        // Two arguments are fixed here, "0" after num and an empty string before price, so callers
        // cannot set them.
        val disposable =
                mDataSource.reqEditAddCart(store_id, memberGoodsItemBean.id, sku_id, num, "0", source, "", price)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mView.showLoading(false)
                                    mView.onGetAddCart(it,memberGoodsItemBean,position)

                                },
                                {
                                    mView.showLoading(false)
                                    ErrorUtils.handleError(it)
                                }
                        )
        mCompositeDisposable.add(disposable)
    }

    /**
     * Empty: nothing loads until one of the request methods is called.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes every tracked subscription but keeps the container usable, so requests
        // made after this still work.
        mCompositeDisposable.clear()
    }


}
