/*
 * Sends one request that adds a named option under a store id and an id, then tells the view when
 * the request is done. The view receives this presenter in the constructor. The request runs on
 * the IO scheduler, its result arrives on the main thread, and its subscription is held in a
 * CompositeDisposable until unsubscribe clears it.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.AddAttrsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddAttrsPresenter(dataSource: DataSource, view: AddAttrsContract.View) :
    AddAttrsContract.Presenter {
    val mDataSource: DataSource = dataSource
    val mView: AddAttrsContract.View = view
    val mCompositeDisposable: CompositeDisposable
    /**
     * setPresenter runs before the container is assigned, so the view must not start a request
     * from inside setPresenter.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqAddStandardOption(store_id: String, id: String, name: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqAddStandardOption(store_id, id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        mView.showLoading(false)
                        mView.onAddStandardOption()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        // On failure the error goes to ErrorUtils and the view hears nothing, so
                        // onAddStandardOption means success only.
                        mView.showLoading(false)
                        ErrorUtils.handleError(t!!)
                    }
                })
        )
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {
    }
}
