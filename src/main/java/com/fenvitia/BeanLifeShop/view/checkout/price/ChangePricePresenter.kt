/*
 * Loads a store's cart and submits a revised price and quantity for one goods entry through
 * MemberDataSource. Each request runs on the io scheduler and delivers its result on the Android
 * main thread. The loading indicator is shown first; on success it is hidden and the result goes
 * to the view, and on error it is hidden and the throwable goes to ErrorUtils. The constructor
 * registers itself with the view, and every request's subscription is kept until unsubscribe
 * clears it.
 */
package com.fenvitia.BeanLifeShop.view.checkout.price

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChangePricePresenter(dataSource: MemberDataSource,
                           view: ChangePriceContract.View) : ChangePriceContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: ChangePriceContract.View = view
    /**
     * Holds the subscription of each request started here, so unsubscribe can drop any pending
     * requests together.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Runs during construction, so the view receives a presenter whose fields are already set.
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun reqCartList(store_id: String) {
        mView.showLoading(show = true)
        mCompositeDisposable.add(mDataSource.reqCartList(store_id = store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(show = false)
                    mView.onGetCartList(bean = it)
                }, Consumer {
                    mView.showLoading(show = false)
                    ErrorUtils.handleError(it) }))
    }

    override fun reqChangePrice(store_id: String, goods_id: String, revise_price: String, num: String) {
        mView.showLoading(show = true)
        mCompositeDisposable.add(mDataSource.reqChangePrice(store_id = store_id, goods_id = goods_id, revise_price = revise_price, num = num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(show = false)
                    // Success carries no payload to the view, only the notice that the change went
                    // through.
                    mView.onChangePrice()
                }, Consumer {
                    mView.showLoading(show = false)
                    ErrorUtils.handleError(it) }))
    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable, so requests made after
        // this still get tracked.
        mCompositeDisposable.clear()
    }
}
