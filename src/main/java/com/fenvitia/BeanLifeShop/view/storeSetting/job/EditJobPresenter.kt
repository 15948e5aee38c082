/*
 * Sends a new job name for a store through MemberDataSource on the io scheduler and reports back
 * on the main thread. Its init registers it with the view and creates the container holding each
 * request's subscription until unsubscribe clears it. On success it hides loading and calls
 * onAddjobSuccess, ignoring the response value. On failure it hides loading and passes the error
 * to ErrorUtils.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EditJobPresenter(
    val mDataSource: MemberDataSource,
    val mView: EditJobContract.View
) : EditJobContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqStoreAddJob(store_id: String, job_name: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqStoreAddJob(
            store_id,
            job_name
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onAddjobSuccess()
            }, {
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }
}
