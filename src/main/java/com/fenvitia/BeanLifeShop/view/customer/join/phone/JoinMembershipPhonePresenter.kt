/*
 * Checks through MemberDataSource whether a mobile number is already a member of a store, running
 * the call on the io scheduler and delivering the result to the view on the main thread. The
 * loading state is shown before subscribing and cleared on both outcomes, and failures go only to
 * ErrorUtils. The subscription is kept in a CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.customer.join.phone

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class JoinMembershipPhonePresenter(
    val mDataSource: MemberDataSource,
    val mView: JoinMembershipPhoneContract.View
) : JoinMembershipPhoneContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqCheckMemberExists(store_id: String, mobile: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqCheckMemberExists(store_id, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetMemberExists(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })

        )
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
