/*
 * Loads a store's deposit summary and its paged deposit list for a view. Each request runs on an
 * IO thread and delivers its result on the main thread. Both requests show the loading indicator,
 * hide it on success or failure, and pass a successful result to the view. Every subscription goes
 * into one CompositeDisposable so that unsubscribe can dispose of pending requests.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.deposit

import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BailListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DepositPresenter(val mDataSource: DataSource, val mView: DepositContract.View)
    : DepositContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers with the view at construction, so the view holds this presenter before any
        // request is made.
        mView.setPresenter(this)
    }

    override fun reqGetBailInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetBailInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: BailInfoBean ->
                    mView.showLoading(false)
                    mView.onGetBailInfo(bean)
                }) { e ->
                    mView.showLoading(false)
                    // For any return value other than -1, the view gets no error call; the loading
                    // indicator has already been hidden.
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetBailList(store_id: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetBailList(store_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: BailListBean ->
                    mView.showLoading(false)
                    // Each page is passed on exactly as received; the presenter keeps no list
                    // state across pages.
                    mView.onGetBailList(bean)
                }) { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes the held requests but leaves the container usable, so requests started
        // after this still run.
        mCompositeDisposable.clear()
    }
}
