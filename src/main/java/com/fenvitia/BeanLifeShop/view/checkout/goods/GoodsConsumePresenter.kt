/*
 * Loads a store's member goods list and one goods item's attributes from MemberDataSource for the
 * checkout goods screen. Each call runs on the io scheduler and delivers on the Android main
 * thread. The view's loading indicator is turned on before a request and off in both the success
 * and error paths, with errors handed to ErrorUtils. The presenter registers itself with the view
 * on construction. Every request is kept in one CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.checkout.goods

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsConsumePresenter(
        dataSource: MemberDataSource,
        view: GoodsConsumeContract.View
) : GoodsConsumeContract.Presenter {

    val mDataSource: MemberDataSource = dataSource //数据仓库
    val mView: GoodsConsumeContract.View = view

    /**
     * Holds every in-flight request so that unsubscribe can cancel them all at once.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {
    }

    override fun reqGetMemberGoodsList(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource
                .reqGetMemberGoodsList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            mView.onGetMemberGoodsList(it)
                        },
                        {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        // Tracking the request lets unsubscribe cancel it, so a late result does not reach a view
        // that is gone.
        mCompositeDisposable.add(disposable)
    }

    /**
     * Only store_id and goodsId are sent to the data source. goodsId, isChooseAttrsAgain and
     * cartId go back unchanged to onGetMemberGoodAttrs, so the view knows which item and cart
     * entry the attributes belong to.
     */
    override fun reqGetMemberGoodAttrs(store_id: String, goodsId: String, isChooseAttrsAgain: Boolean,cartId:String) {
        mView.showLoading(true)
        val disposable = mDataSource
                .reqGetMemberGoodAttrs(store_id, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            mView.onGetMemberGoodAttrs(it, goodsId, isChooseAttrsAgain,cartId)
                        },
                        {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes the current requests but leaves the container usable, so requests made
        // after unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }
}
