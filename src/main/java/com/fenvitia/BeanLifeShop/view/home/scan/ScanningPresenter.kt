/*
 * Implements the scanning presenter by turning each request into an RxJava stream: the call runs
 * on the io scheduler, its result is observed on the Android main thread, and the view gets it
 * through the matching callback. Order and pending-order calls go to the MemberDataSource, while
 * code checks, code source, interest list and pay-code lookups go to the DataSource. Each request
 * shows the loading indicator first and hides it on both success and failure. Its Disposable is
 * added to a shared CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.home.scan

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Apart from the disposables, no request state is kept in fields; each call's inputs live only in
 * its own stream and callback closures.
 */
class ScanningPresenter constructor(
    dataSource: MemberDataSource,
    dataSource1: DataSource,
    view: ScaningContract.View
) : ScaningContract.Presenter {
    /**
     * Serves the two order requests and the pending-order deletion.
     */
    val mDataSource: MemberDataSource = dataSource
    /**
     * Serves the remaining six requests.
     */
    val mDataSource1: DataSource = dataSource1
    val mView: ScaningContract.View = view

    override fun reqAddMemberPayOrder(
        store_id: String,
        pay_type: Int,
        member_id: String,
        pay_money: String,
        remark: String,
        code: String,
        seller_id: String
    ) {
        // Loading is shown before subscribing, so the indicator stays on while the request runs on
        // the io thread.
        mView.showLoading(true)
        // pay_type goes to the data source as a String, but the closure keeps the original Int for
        // the callback; a pay_type of 2 is sent as "2" and returned to onAddMemberPayOrder as 2.
        val disposable = mDataSource.reqAddMemberPayOrder(
            store_id,
            pay_type.toString(),
            member_id,
            pay_money,
            remark,
            code,
            seller_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { bean ->
                mView.showLoading(false)
                mView.onAddMemberPayOrder(bean, pay_type)
            }
        ) { e ->
            mView.showLoading(false)
            ErrorUtils.handleError(e)
            // On failure the view gets showErrorAction first, then the text of
            // ErrorUtils.handleError's result through showError.
            mView.showErrorAction()
            mView.showError(ErrorUtils.handleError(e).toString())
        }
        // Adding the disposable lets unsubscribe stop this request's callbacks from reaching the
        // view.
        mCompositeDisposable.add(disposable)
    }

    override fun addCounterOrder(
        store_id: String,
        type: String,
        source: String,
        pend_order_id: String,
        pay_type: String,
        use_bean: String,
        code: String,
        input_money: String,
        pay_money: String,
        discount: String,
        coupon_id: String,
        red_coupon_id: String,
        member_id: String,
        point_setting_id: String,
        wipe: String,
        remark: String,
        salesperson_id: String,
        relation_id: String,
        relation_type: String,
        is_member_discount: String
    ) {
        mView.showLoading(true)
        // Arguments go through in declared order, except that a literal "0" is inserted after
        // salesperson_id, so the data source receives 21 values for these 20 parameters.
        val disposable = mDataSource.addCounterOrder(
            store_id,
            type,
            source,
            pend_order_id,
            pay_type,
            use_bean,
            code,
            input_money,
            pay_money,
            discount,
            coupon_id,
            red_coupon_id,
            member_id,
            point_setting_id,
            wipe,
            remark,
            salesperson_id,
            "0",
            relation_id,
            relation_type,
            is_member_discount
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { bean ->
                mView.showLoading(false)
                mView.onAddCounterOrder(bean)
            }
        ) { e ->
            mView.showLoading(false)
            ErrorUtils.handleError(e)
            mView.showErrorAction()
            // Like reqAddMemberPayOrder, this is one of only two failure paths that also pass a
            // message to showError.
            mView.showError(ErrorUtils.handleError(e).toString())
        }
        mCompositeDisposable.add(disposable)
    }

    override fun reqDelPendedOrder(store_id: String, order_id: String, pend_order_id: String) {
        mView.showLoading(true)
        // Only store_id and pend_order_id go to the data source; order_id stays in the closure and
        // is returned with the result.
        val disposable = mDataSource.delPendedOrder(store_id, pend_order_id).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { result ->
                mView.showLoading(false)
                mView.onDelPendedOrder(result, order_id)
            }
        ) { e ->
            mView.showLoading(false)
            // A failed deletion hides the loading indicator and tells the view through
            // showErrorAction.
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)
    }

    override fun reqVerifyGiveawayCode(code: String) {
        mView.showLoading(true)
        // On success the code the caller passed is returned alongside the bean, so the view can
        // tie the result to that code.
        val disposable = mDataSource1.reqVerifyGiveawayCode(code).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { bean ->
                mView.showLoading(false)
                mView.onVerifyGiveawayCode(bean, code)
            }
        ) { e ->
            mView.showLoading(false)
            // As in the other failure paths from here on, the view gets showErrorAction with no
            // message text.
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)

    }

    override fun getCodeSource(code: String) {
        mView.showLoading(true)
        // The code is both the request input and the second argument of onCodeSource.
        val disposable = mDataSource1.getCodeSource(code).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { bean ->
                mView.showLoading(false)
                mView.onCodeSource(bean, code)
            }
        ) { e ->
            mView.showLoading(false)
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)
    }

    override fun reqVerifyPromotionCode(store_id: String, code: String) {
        mView.showLoading(true)
        // This call sends only store_id and code; redemption with sku_id and number is the
        // separate reqFinishVerifyPromotionCode call.
        val disposable = mDataSource1.reqVerifyPromotionCode(store_id, code).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { bean ->
                mView.showLoading(false)
                mView.onVerifyPromotionCode(bean, code)
            }
        ) { e ->
            mView.showLoading(false)
            // A failed promotion-code check hides the loading indicator and reports the error
            // to the view.
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)
    }

    override fun reqFinishVerifyPromotionCode(
        store_id: String,
        code: String,
        sku_id: String,
        number: String
    ) {
        mView.showLoading(true)
        val disposable = mDataSource1.reqFinishVerifyPromotionCode(
            store_id,
            code,
            sku_id,
            number
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { response ->
                mView.showLoading(false)
                // Unlike the check, this callback does not get the code back.
                mView.onFinishVerifyPromotionCode(response)
            }
        ) { e ->
            mView.showLoading(false)
            // A failed promotion redemption is handled the same way, with an error callback to the
            // view.
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)
    }

    override fun getAvailableInterestList(mContent: String, mType: String) {
        mView.showLoading(true)
        val disposable = mDataSource1.getAvailableInterestList(mContent, mType).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { bean ->
                mView.showLoading(false)
                // mContent and mType are echoed to the view, so when several lookups are issued
                // each result can be matched to its pair.
                mView.onAvailableInterestList(bean, mContent, mType)
            }
        ) { e ->
            mView.showLoading(false)
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)
    }

    override fun reqMobileByPayCode(pay_code: String) {
        mView.showLoading(true)
        val disposable = mDataSource1.reqMobileByPayCode(pay_code).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { code ->
                mView.showLoading(false)
                // Here code names the lookup result, not a pay code, and it is passed on as
                // received.
                mView.onMobileByPayCode(code)
            }
        ) { e ->
            mView.showLoading(false)
            mView.showErrorAction()
            ErrorUtils.handleError(e)
        }
        mCompositeDisposable.add(disposable)
    }
    /**
     * Presenter 保存回调 管理取消网络请求订阅
     */
    val mCompositeDisposable: CompositeDisposable

    /**
     * 初始化view
     */
    init {
        // The view receives this presenter here, so constructing the presenter is enough to
        // connect the two.
        mView.setPresenter(this)
        // One container is shared by all nine request methods.
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * Does nothing; each request starts only from its own method.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the container usable, so requests made
        // after unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }
}
