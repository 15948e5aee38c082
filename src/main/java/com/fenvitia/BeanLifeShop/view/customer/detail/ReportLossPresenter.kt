/*
 * Runs the report-loss requests for the view. Each call fetches from the data source on the IO
 * scheduler, delivers results on the main thread, and keeps its subscription in one
 * CompositeDisposable, so unsubscribe can cancel all pending work. A successful status change
 * chains into a fresh member load.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReportLossPresenter(dataSource: MemberDataSource, view: ReportLossContract.View): ReportLossContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: ReportLossContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        // Registers with the view during construction, so creating this object is all the view
        // needs to do to get its presenter.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }
    override fun reqMemberInfo(store_id: String, member_id: String) {
        mView.showLoading(true)
        val d = mDataSource.reqMemberInfo(store_id, member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetMemberInfo(it)
                }) {
                    mView.showLoading(false)
                    // Errors go to ErrorUtils, not to the view's showError.
                    ErrorUtils.handleError(it)
                }
        mCompositeDisposable.add(d)
    }

    override fun reqChangeInvalidStatus(store_id: String, member_id: String, remark: String) {
        mView.showLoading(true)
        val d = mDataSource.reqChangeInvalidStatus(store_id, member_id, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onChangeInvalidStatus(it)
                    // Reloads with the same ids so the view shows the new status.
                    reqMemberInfo(store_id, member_id)
                }) {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                }
        mCompositeDisposable.add(d)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear, unlike dispose, leaves the container usable for later requests.
        mCompositeDisposable.clear()
    }

}
