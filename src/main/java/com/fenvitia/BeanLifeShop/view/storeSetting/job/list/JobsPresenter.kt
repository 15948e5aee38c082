/*
 * Runs the job list and delete requests from MemberDataSource on an IO thread and delivers the
 * results to the view on the main thread. Each request turns showLoading on before the call and
 * off on both success and failure. Failures go to ErrorUtils.handleError instead of the view.
 * Every subscription joins one CompositeDisposable, so unsubscribe can drop work that is still
 * pending.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job.list

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class JobsPresenter(val mDataSource: MemberDataSource, val mView: JobsContract.View) : JobsContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    init {
        // Hands this presenter to the view at construction, which is how JobsActivity gets its
        // reference.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetStoreJobList(store_id:String,type:Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetStoreJobList(store_id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetStoreJobList(it)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqStoreDelJob(store_id: String, id: String,position: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqStoreDelJob(store_id,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // Only the success path removes the row, so a failed delete leaves the list
                    // unchanged.
                    mView.onDelJobSuccess(position)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear() disposes pending requests but keeps the container usable, so later requests
        // still work.
        mCompositeDisposable.clear()
    }
}
