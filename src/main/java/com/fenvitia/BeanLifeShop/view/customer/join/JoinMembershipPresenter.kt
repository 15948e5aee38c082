/*
 * Loads and edits a member's details through MemberDataSource, running each request on the io
 * scheduler and handing results to the view on the main thread. Each request turns on the view's
 * loading state before subscribing and turns it off on both success and failure, so the indicator
 * is cleared once the call ends. All subscriptions go into one CompositeDisposable, which
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.customer.join

import com.fenvitia.BeanLifeShop.data.bean.EditMemberInfoBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class JoinMembershipPresenter(
    val mDataSource: MemberDataSource,
    val mView: JoinMembershipContract.View
) : JoinMembershipContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetMemberInfo(store_id: String, member_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetMemberInfo(store_id, member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetMemberInfo(it)
                }, {
                    // On failure the view gets no callback beyond the loading state; the error
                    // goes only to ErrorUtils.
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })

        )
    }

    override fun reqEditMember(bean: EditMemberInfoBean) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqEditMember(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onEditMember()
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })

        )
    }

    override fun unsubscribe() {
        // clear cancels requests still in flight but leaves the container reusable for later
        // calls.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
