/*
 * Runs the first recharge step. It checks whether a mobile number belongs to a member of the store
 * and, when the check reports is_exists == 1, chains a second request that loads that member's
 * info. Both requests run on the IO scheduler and deliver to the view on the main thread. The
 * view's loading indicator is switched on before each call and off in both the success and error
 * callbacks. Every subscription goes into one CompositeDisposable, and unsubscribe clears it so
 * pending callbacks stop reaching the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MemberRechargeStep1Presenter(dataSource: MemberDataSource, view: MemberRechargeStep1Contract.View) :
        MemberRechargeStep1Contract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: MemberRechargeStep1Contract.View = view

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * mCompositeDisposable below is assigned; a view must not start a request from inside
     * setPresenter.
     */
    init { mView.setPresenter(this) }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun reqCheckMemberIsExists(store_id: String,mobile:String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
                mDataSource
                        .reqCheckMemberIsExists(store_id,mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mView.showLoading(false)
                            mView.onCheckMemberIsExists(it)
                            // Only the value 1 starts the follow-up lookup, which turns the
                            // loading indicator back on right after it was hidden; any other value
                            // leaves the view with just the existence result.
                            if(it.is_exists == 1){
                                reqGetInfoByMobile(store_id,mobile)
                            }
                        },
                                Consumer {
                                    mView.showLoading(false)
                                    ErrorUtils.handleError(it)
                                })
        )
    }

    override fun reqGetInfoByMobile(store_id: String,mobile:String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
                mDataSource
                        .reqGetInfoByMobile(store_id,mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mView.showLoading(false)
                            mView.onGetInfoByMobile(it)
                        },
                                Consumer {
                                    mView.showLoading(false)
                                    ErrorUtils.handleError(it)
                                })
        )
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes every pending request but keeps the container usable, so requests made
        // later are still tracked.
        mCompositeDisposable.clear()
    }
}
