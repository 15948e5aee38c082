/*
 * Fetches one member's details for the detail screen. It attaches itself to the view on
 * construction. It runs the request on the IO scheduler and returns the result on the main thread,
 * keeping each subscription in a composite that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MemberDetailPresenter(
    val mDataSource: MemberDataSource,
    val mView: MemberDetailContract.View
) : MemberDetailContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqMemberInfo(store_id: String, member_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqMemberInfo(store_id, member_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.showLoading(false)
                mView.onGetMemberInfo(it)
            }, {
                mView.showLoading(false)
                // Errors go only to ErrorUtils; neither showError nor showNetError is called here,
                // unlike in the bill-list presenter.
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
