/*
 * Runs the coupon list, delete and stock-edit requests for the view off the main thread and
 * reports their results back on it. Each call turns the loading indicator on and subscribes on the
 * io scheduler. On the main thread it then turns the indicator off and calls the matching view
 * method, or maps the error with ErrorUtils and passes its message to showError. All subscriptions
 * are held in one CompositeDisposable, so that unsubscribe can cancel them together when the view
 * is torn down.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.pagers

import com.fenvitia.BeanLifeShop.data.bean.CouponBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CouponFragmentPresenter(dataSource: DataSource, view: CouponFragmentContract.View) : CouponFragmentContract.Presenter {
    val mDataSource: DataSource = dataSource
    val mView: CouponFragmentContract.View = view
    val mCompositeDisposable: CompositeDisposable
    override fun subscribe() {

    }
    init {
        // Registers itself with the view as soon as it is built, which is why the fragment only
        // constructs it and does not keep the result.
        mView.setPresenter(this)
        mCompositeDisposable=CompositeDisposable()

    }

    override fun reqGetCouponList(store_id: String, page: Int, type: Int) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.reqGetCouponList(store_id,page,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<CouponBean> {
                mView.showLoading(false)
                mView.onGetCouponList(it)
            },
                Consumer<Throwable> {
                    mView.showLoading(false)
                    val e = ErrorUtils.handleErrorCode(it)
                    mView.showError(e.message!!)
                }

            ))
    }

    override fun reqDeleteCoupon(store_id: String, id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.reqDeleteCoupon(store_id,id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ArrayList<Any>> {
                mView.showLoading(false)
                mView.onDeleteCoupon()
            },
                Consumer<Throwable> {
                    mView.showLoading(false)
                    val e = ErrorUtils.handleErrorCode(it)
                    mView.showError(e.message!!)
                    // A failed delete also asks the view to close the row's swipe menu.
                    mView.closeMenuLayout()
                }

            ))
    }

    override fun reqEditCouponStock(store_id: String, coupon_id: String,add_number: String,position:Int) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.reqEditCouponStock(store_id, coupon_id,add_number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ArrayList<Any>> {
                mView.showLoading(false)
                // Passes the position and count back unchanged, so the view can update that one
                // row without reloading.
                mView.onAddCouponStock(position,add_number)
            },
                Consumer<Throwable> {
                    mView.showLoading(false)
                    // A failed stock edit is mapped and its message shown.
                    val e = ErrorUtils.handleErrorCode(it)
                    mView.showError(e.message!!)
                }

            ))
    }



    override fun unsubscribe() {
        // clear disposes the current requests but keeps the container usable, so later requests
        // can still be added to it.
        mCompositeDisposable.clear()
    }

}
