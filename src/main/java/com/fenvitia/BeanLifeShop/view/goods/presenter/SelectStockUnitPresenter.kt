/*
 * Fetches the goods units of a store and passes the list to the view, turning the loading
 * indicator on before the call and off when it ends.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectStockUnitContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SelectStockUnitPresenter(val mDataSource: DataSource,
                               val mView: SelectStockUnitContract.View) : SelectStockUnitContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqGetGoodsUnit(store_id: String) {
        mView.showLoading(true)
        // Work runs on the io scheduler and results come back on the Android main thread, so
        // onGetGoodsUnit may touch views directly.
        val disposable1 = mDataSource.reqGetGoodsUnit(store_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    mView.showLoading(false)
                    mView.onGetGoodsUnit(items)
                }) { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
        mCompositeDisposable.add(disposable1)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

}
