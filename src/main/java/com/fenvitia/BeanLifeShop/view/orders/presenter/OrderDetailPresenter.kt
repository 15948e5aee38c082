/*
 * Drives the order detail screen. It fetches normal, express or safeguard order detail, triggers
 * receipt printing, counter refunds and refund handling, and fetches a receipt for local printing.
 * Every request method follows one pattern: show the loader, run the data-source call on the IO
 * scheduler and observe on the main thread. The loader is hidden in both outcomes, then either the
 * view's matching callback runs or ErrorUtils gets the error. Subscriptions collect in
 * mCompositeDisposable and are cancelled together by unsubscribe.
 */
package com.fenvitia.BeanLifeShop.view.orders.presenter

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import com.fenvitia.BeanLifeShop.view.orders.contract.OrderDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * mDataSource serves most calls; mApiDataSource is used only by reqDealWithOrderRefund.
 */
class OrderDetailPresenter(val mDataSource: MemberDataSource, val mApiDataSource: DataSource,
        val mView: OrderDetailContract.View): OrderDetailContract.Presenter{

    val mCompositeDisposable = CompositeDisposable()

    init {

        // Hands this presenter to the view during construction, so the view can issue requests as
        // soon as the presenter exists.
        mView.setPresenter(this)
    }

    override fun reqPrintReceipt(order_sn: String) {

        // The loader is shown before subscribing, and both the success and error lambdas hide it
        // again, so either outcome removes it.
        mView.showLoading(true)
        // The store id is read from DataHelpUtil at call time. The request runs on the IO
        // scheduler, and its callbacks come back on the Android main thread, where the view can be
        // touched.
        val disposable = mDataSource.reqPrintReceipt(DataHelpUtil.getInstance().storeId, order_sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            // The emitted value is not used; success alone is reported.
                            mView.onPrintReceipt()
                        },
                        {


                            mView.showLoading(false)
                            // The view gets no error callback here; only the loader is reset, and
                            // ErrorUtils receives the throwable.
                            ErrorUtils.handleError(it)
                        }
                )
        // Registering the subscription lets unsubscribe cancel it before it completes.
        mCompositeDisposable.add(disposable)
    }

    override fun reqRefundCounterOrder(type: String, order_id: String, order_goods_id: String) {

        mView.showLoading(true)
        // type, order_id and order_goods_id are forwarded unchanged after the store id; the
        // response value is not used, and only success is reported.
        val disposable = mDataSource.reqRefundCounterOrder(DataHelpUtil.getInstance().storeId, type, order_id, order_goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onRefundCounterOrder()
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqDealWithOrderRefund(id: String, apply_type: String, remark: String) {

        mView.showLoading(true)
        // Unlike the other requests, this one goes through mApiDataSource rather than mDataSource,
        // still with the store id first.
        val disposable = mApiDataSource.reqDealWithOrderRefund(DataHelpUtil.getInstance().storeId, id, apply_type, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onRefundCounterOrder()
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetNormalOrderDetail(order_sn: String, order_type: Int, esOrder_type: Int) {

        mView.showLoading(true)
        // order_type and esOrder_type are passed through as given. The three detail requests
        // differ only in the data-source method called and the view callback that receives the
        // bean.
        val disposable = mDataSource.reqGetNormalOrderDetail(DataHelpUtil.getInstance().storeId, order_sn, order_type, esOrder_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onGetNormalOrderDetail(it)
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetExpressOrderDetail(order_sn: String, order_type: Int, esOrder_type: Int) {

        mView.showLoading(true)
        val disposable = mDataSource.reqGetExpressOrderDetail(DataHelpUtil.getInstance().storeId, order_sn, order_type, esOrder_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onGetExpressOrderDetail(it)


                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetSafeguardOrderDetail(order_sn: String, order_type: Int, esOrder_type: Int) {

        mView.showLoading(true)
        val disposable = mDataSource.reqGetSafeguardOrderDetail(DataHelpUtil.getInstance().storeId, order_sn, order_type, esOrder_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onGetSafeguardOrderDetail(it)
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqLocalPrintReceipt(order_sn: String, is_new: String, type: String) {

        mView.showLoading(true)
        // This call sends no store id, only the order number and the is_new and type strings, and
        // the emitted receipt bean goes to onLocalPrintReceipt.
        val disposable = mDataSource.getPrintReceipt(order_sn, is_new, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onLocalPrintReceipt(it)
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {

        // clear disposes every pending request, so none of their callbacks reach the view
        // afterwards. It still keeps the container usable, so requests made later are tracked.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {


    }
}
