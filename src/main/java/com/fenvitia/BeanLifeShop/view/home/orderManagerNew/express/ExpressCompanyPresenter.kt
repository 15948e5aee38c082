/*
 * Loads the express company list off the main thread and passes the outcome to the view. The
 * request runs on the io scheduler, and its result is delivered on the main thread. The loading
 * view is turned off before either the list or the error is passed on. Each subscription is kept
 * in a CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.express

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ExpressCompanyPresenter(
        val mDataSource: DataSource,
        val mView: ExpressCompanyContract.View) : ExpressCompanyContract.Presenter {

    /**
     * Registering here means constructing the presenter is all the view needs to do to get a
     * reference to it.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqGetExpressCompanyList(isRefresh: Boolean) {
        if (!isRefresh) {
            mView.showLoading(true)
        }

        val disposable = mDataSource.reqGetExpressCompanyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mView.showLoading(false)
                    mView.onGetExpressCompanyList(list)
                }, {
                    mView.showLoading(false)
                    // The raw throwable is turned into a code and a message, and the code picks
                    // which error view is shown.
                    val e = ErrorUtils.handleErrorCode(it)
                    // code -1 marks a network failure
                    if (e.code != -1) {
                        mView.showError(e.message!!)
                    } else {
                        mView.showNetError()
                    }
                })
        // Kept so that unsubscribe can dispose requests that are still running.
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes every request but keeps the container usable, so later requests can still
        // be added.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

}
