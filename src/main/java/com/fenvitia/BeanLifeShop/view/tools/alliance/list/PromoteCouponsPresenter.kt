/*
 * Fetches one page of coupons on the io scheduler and delivers it to the view on the main thread,
 * showing loading around the call. Its init block registers it with the view, so constructing it
 * is enough to wire the pair. Each request's disposable is kept until unsubscribe clears them.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.list

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PromoteCouponsPresenter
    (dataSource: DataSource, view: PromoteCouponsContract.View) :
    PromoteCouponsContract.Presenter {
    val mDataSource = dataSource
    val mView = view

    init {
        // mView is declared above this block, so it is already set when setPresenter is called.
        mView.setPresenter(this)
    }

    // Initialised after the init block, so it does not yet exist while setPresenter runs.
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun reqGetPromotionCouponList(
        store_id: String,
        goods_id: String,
        type: String,
        page: Int
    ) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetPromotionCouponList(
            store_id,
            goods_id, type, page
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                mView.showLoading(false)
                mView.onGetPromotionCouponList(bean)
            }, { e -> mView.showLoading(false); ErrorUtils.handleError(e) })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
