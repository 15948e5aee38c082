/*
 * Runs the two recharge-step requests on an IO thread and hands their results to the view on the
 * main thread. Construction registers the presenter with the view. Each request shows loading
 * first, then hides it on success or failure. Errors go to ErrorUtils rather than to the view's
 * showError. Every subscription is held in one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import android.annotation.SuppressLint

import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberInfovalueBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 会员充值第二步
 */
class MemberRechargeStep2Presenter(
    dataSource: MemberDataSource,
    view: MemberRechargeStep2Contract.View
) : MemberRechargeStep2Contract.Presenter {

    val mDataSource = dataSource
    val mView = view
    /**
     * Collects pending requests so that unsubscribe can cancel them together.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {
        // Passes this presenter to the view while the presenter is still being constructed.
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    @SuppressLint("CheckResult")
    override fun reqGetInfoByMobile(store_id: String, mobile: String) {
        mView.showLoading(true)
        val disposable: Disposable =
            mDataSource.reqGetInfoByMobile(store_id, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean: MemberInfovalueBean? ->
                    mView.showLoading(false)
                    // A null bean is forwarded as is, and the view decides how to handle it.
                    mView.onGetInfoByMobile(bean)
                }, Consumer { e: Throwable ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                }
                )
        // Kept in the composite so that a response arriving after unsubscribe does not reach the
        // view.
        mCompositeDisposable.add(disposable)
    }

    /* 新增充值订单
     */
    @SuppressLint("CheckResult")
    override fun reqAddMemberPayOrder(
        store_id: String,
        pay_type: String,
        member_id: String,
        pay_money: String,
        remark: String,
        code: String,
        seller_id: String
    ) {
        mView.showLoading(true)
        val disposable: Disposable =
            mDataSource.reqAddMemberPayOrder(
                store_id,
                pay_type,
                member_id,
                pay_money,
                remark,
                code,
                seller_id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean: AddMemberPayOrderBean? ->
                    mView.showLoading(false)
                    mView.onAddMemberPayOrde(bean)
                }, Consumer { e: Throwable ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes current subscriptions but, unlike dispose, still accepts new ones, so
        // requests made after resubscribing still work.
        mCompositeDisposable.clear()
    }

}
