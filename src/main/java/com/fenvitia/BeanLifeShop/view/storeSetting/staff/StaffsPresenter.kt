/*
 * Fetches a page of store staff from the member data source and hands it to the view. The
 * presenter registers itself with the view when it is built. Each request runs on the IO scheduler
 * and reports back on the main thread. Every subscription is kept in one CompositeDisposable, so
 * unsubscribe drops pending results.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 员工
 */
class StaffsPresenter(val mDataSource: MemberDataSource, val mView: StaffsContract.View) :
    StaffsContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqGetStoreStaffList(store_id: String, page: Int, search: String) {
        // Loading is switched off again on both the success path and the error path.
        mView.showLoading(true)
        mDataSource.reqGetStoreStaffList(
            store_id, page, search
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetStoreStaffList(it, search.isNotEmpty())
            }, {
                mView.showLoading(false)
                // Failures go to ErrorUtils, and the view's list callback is not called.
                ErrorUtils.handleError(it)
            }).let {
                mCompositeDisposable.add(it)
            }
    }

}
