/*
 * Runs the two bind requests against the data source on the IO scheduler and delivers the results
 * on the main thread. The view is called only on success. Every subscription goes into one
 * CompositeDisposable, so unsubscribe can drop all pending results together.
 */
package com.fenvitia.BeanLifeShop.view.my.bindold

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BindBankOldPresenter(val mDataSource: DataSource,
                           val mView: BindBankOldContract.View)
    : BindBankOldContract.Presenter {

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Hands itself to the view during construction, so creating the presenter is enough to
        // wire both sides.
        mView.setPresenter(this)
    }


    override fun reqBindCardApplyForOld(id: String) {
        mCompositeDisposable.add(
            mDataSource.reqBindCardApplyForOld(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mView.onGetCodeSuccess()
                    },
                    {
                        // Errors go only to ErrorUtils and the view gets no callback, so it keeps
                        // whatever state it set before the request.
                        ErrorUtils.handleError(it)
                    }
                )
        )
    }


    override fun reqBindCardForOld(id: String,verify_code:String) {
        mCompositeDisposable.add(
            mDataSource.reqBindCardForOld(id,verify_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mView.onBindSuccess()
                    },
                    {
                        // The same applies to a failed bind: the keypad box keeps its six digits
                        // and the screen stays open.
                        ErrorUtils.handleError(it)
                    }
                )

        )
    }

    override fun subscribe() {
    }


    override fun unsubscribe() {
        // clear disposes the current subscriptions but leaves the container usable for later
        // requests.
        mCompositeDisposable.clear()
    }


}
