/*
 * Loads the goods type list for a store and hands it to GoodsTypeListContract.View. The request
 * runs on the io scheduler and results arrive on the main thread. Both outcomes hide the loading
 * indicator, then either show the list or pass the error to ErrorUtils.handleError. The
 * subscription is kept in a CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsTypeItemBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsTypeListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GoodsTypeListPresenter(
    val mDataSource: DataSource,
    val mView: GoodsTypeListContract.View
) : GoodsTypeListContract.Presenter {
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()


    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {
    }

    /**
     * Unlike the library presenter, this request takes its store id from the caller rather than
     * from DataHelpUtil, so the caller must supply it.
     */
    override fun reqGetGoodsTypeList(store_id: String) {
        mView.showLoading(true)
        val d = mDataSource.reqGetGoodsTypeList(store_id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ArrayList<GoodsTypeItemBean>> {
                override fun accept(beanList: ArrayList<GoodsTypeItemBean>) {
                    mView.showLoading(false)
                    mView.onGetGoodsTypeList(beanList)
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
            })
        mCompositeDisposable.add(d)
    }

}
