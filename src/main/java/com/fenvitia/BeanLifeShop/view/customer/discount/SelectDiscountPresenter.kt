/*
 * Loads discount pages from MemberDataSource on the io scheduler and delivers the results to the
 * view on the main thread. Its constructor registers itself with the view. Each request's
 * subscription is added to mCompositeDisposable, which unsubscribe clears, so pending responses
 * stop reaching the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SelectDiscountPresenter(dataSource: MemberDataSource, view: SelectDiscountContract.View) : SelectDiscountContract.Presenter {

    val mDataSource : MemberDataSource = dataSource
    val mView : SelectDiscountContract.View = view
    val mCompositeDisposable : CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * The page size is fixed at 20. showLoading(false) runs first on both the success and error
     * paths.
     */
    override fun reqGetDiscountList(store_id:String,page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetDiscountList(store_id, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetDiscountList(it)
                },{
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes the current subscriptions but keeps the container usable for later
        // requests.
        mCompositeDisposable.clear()
    }

}
