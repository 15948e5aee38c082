/*
 * Sends one counter order for the settle screen to the member data source and reports the result
 * back to its view. The init block registers the presenter with the view and creates the
 * disposable container. addCounterOrder shows loading, runs the request on the IO scheduler and
 * delivers the result or error on the main thread. Each subscription goes into the shared
 * container, so unsubscribe can cancel any request still in flight.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MarkPayPresenter(
    val mDataSource: MemberDataSource
    , val mView: MarkPayContract.View
) : MarkPayContract.Presenter {
    /**
     * Holds the subscription of every addCounterOrder call; it is assigned in init rather than at
     * declaration.
     */
    val mCompositeDisposable: CompositeDisposable

    override fun unsubscribe() {
        // clear() disposes pending requests so their callbacks no longer reach the view, but
        // unlike dispose() it leaves the container able to accept later calls.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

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
        mark_type: String,
        relation_id: String,
        relation_type: String,
        is_member_discount: String
    ) {
        mView.showLoading(true)
        // All 21 arguments are Strings passed by position, so their order must match the data
        // source signature exactly; a swap still compiles and sends the wrong field.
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
            mark_type,
            relation_id,
            relation_type,
            is_member_discount
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    mView.showLoading(false)
                    mView.onAddCounterOrder(it)
                },
                Consumer {
                    // On failure the view gets only showLoading(false); no view callback signals
                    // the error, and ErrorUtils handles the rest.
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                }
            )
        mCompositeDisposable.add(disposable)
    }
    
    init {
        // setPresenter runs before the container is assigned, so a view that starts a request from
        // inside setPresenter would reach a not-yet-initialised mCompositeDisposable.
        this.mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()

    }
}
