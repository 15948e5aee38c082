/*
 * Loads and updates the stock of one goods item: both requests run on the IO scheduler, and on the
 * Android main thread they hide the loading indicator before reporting to the view. Failures go
 * through ErrorUtils.handleErrorCode, where code -1 shows a network error and any other code shows
 * its message. All subscriptions are held in one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.GoodsStockContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsStockPresenter(val mDataSource: DataSource, val mView: GoodsStockContract.View) : GoodsStockContract.Presenter {

    val mCompositeDisposable : CompositeDisposable

    init {
        this.mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetGoodsStockNumber(store_id: String, goods_id: String, per_page: String) {
        // This method only hides the loading indicator and never shows it, and per_page is passed
        // through unchanged as a string.
        val disposable = mDataSource.reqGetGoodsStockNumber(store_id, goods_id, per_page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsStockNumberSuccess(bean)
                },{t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(t)
                    if (handleErrorCode.code != -1) {
                        mView.showError(handleErrorCode.message!!)
                    } else {
                        mView.showNetError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsChangeStock(store_id: String, goods_id: String, data: String) {
        val disposable = mDataSource.reqGetGoodsChangeStock(store_id, goods_id, data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({bean ->
                    mView.showLoading(false)
                    // Success carries no data to the view, and the response value is ignored.
                    mView.onGetGoodsChangeStockSuccess()
                },{t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(t)
                    if (handleErrorCode.code != -1) {
                        mView.showError(handleErrorCode.message!!)
                    } else {
                        mView.showNetError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Clearing disposes pending requests but keeps the container usable for later calls.
        mCompositeDisposable.clear()
    }
}
