/*
 * Loads capital info from the DataSource on the io scheduler and delivers the result to the view
 * on the main thread. The presenter registers itself with the view in init. It keeps each
 * request's disposable in a CompositeDisposable, and unsubscribe clears that to cancel pending
 * requests.
 */
package com.fenvitia.BeanLifeShop.view.my.capital

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserCapitalPresenter(

    val mDataSource: DataSource,
    val mView: UserCapitalContract.View

) : UserCapitalContract.Presenter {

    init {
        // setPresenter must not start a request, because mCompositeDisposable below is initialised
        // only after this block runs.
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqGetCapitalInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCapitalInfo(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Loading is turned off before the result or error is handled, so the indicator
                // never stays on.
                mView.showLoading(false)
                mView.onGetCapitalInfo(it)
            }, {
                mView.showLoading(false)
                val error = ErrorUtils.handleError(it)
                // Only a -1 from ErrorUtils produces the error toast.
                if (error == -1) {
                    mView.showError()
                }
            })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
