/*
 * Loads the option values of one attribute and hands the list, possibly null, to the view. The
 * request runs on the IO scheduler, its result arrives on the main thread, and the subscription is
 * kept in a CompositeDisposable until unsubscribe clears it.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsAttrsListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class GoodsAttrsListPresenter(dataSource: DataSource, view: GoodsAttrsListContract.View) :
    GoodsAttrsListContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: GoodsAttrsListContract.View = view
    val mCompositeDisposable: CompositeDisposable
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * Despite its name, this calls reqGetAttributeOptionList with the attribute id, the same data
     * source call AttributeListPresenter uses. It reports the result through
     * onGetAttributeOptionList.
     */
    override fun reqGetStandardOptions(attribute_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetAttributeOptionList(attribute_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ArrayList<AttrValueBean>> {
                    override fun accept(t: ArrayList<AttrValueBean>?) {
                        mView.showLoading(false)
                        mView.onGetAttributeOptionList(t)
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
     * Clearing while a request is pending cancels it before either callback runs, which leaves
     * loading shown.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {
    }

}
