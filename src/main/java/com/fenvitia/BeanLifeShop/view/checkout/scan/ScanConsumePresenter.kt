/*
 * Fetches one page of a store's member list through MemberDataSource, running the call on the io
 * scheduler and delivering results on the Android main thread. Loading is shown before the call
 * and hidden on both success and error. Results reach the view with a flag that says whether a
 * search string was used. Subscriptions are kept until unsubscribe clears them.
 */
package com.fenvitia.BeanLifeShop.view.checkout.scan

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ScanConsumePresenter(dataSource: MemberDataSource,
                           view: ScanConsumeContract.View) : ScanConsumeContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: ScanConsumeContract.View = view
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun reqGetMemberList(store_id: String, page: Int, search: String) {
        mView.showLoading(isShow = true)
        // The fourth argument is a fixed 40 on every call.
        mCompositeDisposable.add(mDataSource.reqGetMemberList(store_id, page, search, 40)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(isShow = false)
                    // The flag comes from the search captured when the call was made: "" gives
                    // false, "abc" gives true.
                    mView.onGetMemberList(it, !search.isEmpty())
                }, Consumer {
                    mView.showLoading(isShow = false)
                    // Errors are not passed to the view; ErrorUtils receives the throwable.
                    ErrorUtils.handleError(it)
                }))
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
