/*
 * Fetches the option items for a given store id and id and passes the list to the view. The
 * request runs on the IO scheduler, is observed on the main thread, and is kept in a
 * CompositeDisposable so that unsubscribe can drop it. Loading is shown before the call and hidden
 * in both the success callback and the error callback.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.StandardAttrsItemBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.AttrsListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class AttrsListPresenter(dataSource: DataSource, view: AttrsListContract.View) :
    AttrsListContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: AttrsListContract.View = view
    val mCompositeDisposable: CompositeDisposable
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetStandardOptions(store_id: String, id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetStandardOptions(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ArrayList<StandardAttrsItemBean>> {
                    override fun accept(t: ArrayList<StandardAttrsItemBean>?) {
                        mView.showLoading(false)
                        mView.onGetStandardOptions(t!!)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        mView.showLoading(false)
                        ErrorUtils.handleError(t!!)
                    }

                })
        )
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Nothing is loaded on subscribe, so the view must call reqGetStandardOptions itself.
     */
    override fun subscribe() {
    }

}
