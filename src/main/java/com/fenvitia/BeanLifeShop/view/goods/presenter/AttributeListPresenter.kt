/*
 * Loads the list of attributes and, for a chosen attribute id, the list of that attribute's option
 * values, handing each list to the view. Both requests take the same path: show loading, fetch on
 * the IO scheduler, deliver on the main thread, hide loading, then pass the list to the view or
 * send the error to ErrorUtils. Their subscriptions share one CompositeDisposable, which
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.AttrBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.AttributeListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class AttributeListPresenter(dataSource: DataSource, view: AttributeListContract.View) :
    AttributeListContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: AttributeListContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetAttributeList() {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetAttributeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<ArrayList<AttrBean>>{
                    override fun accept(t: ArrayList<AttrBean>?) {
                        mView.showLoading(false)
                        mView.onGetAttr(t!!)
                    }
                },object :Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        mView.showLoading(false)
                        ErrorUtils.handleError(t!!)
                    }
                })
        )
    }

    override fun reqGetAttributeOptionList(attribute_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetAttributeOptionList(attribute_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<ArrayList<AttrValueBean>>{
                    override fun accept(t: ArrayList<AttrValueBean>?) {
                        mView.showLoading(false)
                        // Unlike the attribute list above, this list is forwarded without a
                        // non-null assertion, so the view callback takes a nullable list.
                        mView.onGetAttrOption(t)
                    }
                },object :Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        mView.showLoading(false)
                        ErrorUtils.handleError(t!!)
                    }
                })
        )
    }

    /**
     * clear disposes every pending request but leaves the container usable for new ones; a request
     * cleared mid-flight fires neither callback, so showLoading(false) is never called for it.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {
    }


}
