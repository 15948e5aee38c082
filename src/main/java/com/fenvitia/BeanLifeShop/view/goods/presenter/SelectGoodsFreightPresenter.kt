/*
 * Fetches the freight list for a store and hands it to a selection view: the request runs on an IO
 * thread, and results come back on the main thread. The loader is hidden on both success and
 * failure. The subscription lives in a CompositeDisposable, so unsubscribe cancels a request still
 * in flight.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectGoodsFreightContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectGoodsFreightPresenter(dataSource: DataSource, view: SelectGoodsFreightContract.View) : SelectGoodsFreightContract.Presenter{

    val mCompositeDisposable: CompositeDisposable

    val mDataSource: DataSource

    val mView: SelectGoodsFreightContract.View

    init {
        this.mDataSource = dataSource
        this.mView = view
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqGetGoodsFreightList(
        store_id: String
    ) {
        mView.showLoading(true)
        // store_id comes from the caller here, whereas the goods presenter reads it from
        // DataHelpUtil.
        val disposable = mDataSource.reqGetGoodsFreightList(
            store_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsFreight(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }
}
