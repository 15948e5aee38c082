/*
 * Presenter for goods groups: it turns the view's list, add, delete and move-to-group requests
 * into DataSource calls. Each call runs on the RxJava io scheduler and its result comes back on
 * the Android main thread. pageType picks the endpoint: 2 uses the offline variants, and the other
 * handled values use the regular ones. Every request turns the view's loading indicator on, and
 * both the success and the error paths turn it off. All subscriptions share one
 * CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsGroupManagerContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GoodsGroupManagerPresenter(val mDataSource: DataSource, val mView: GoodsGroupManagerContract.View) : GoodsGroupManagerContract.Presenter {

    init {
        // Kotlin runs init blocks and property initializers in source order, so the view receives
        // this presenter before mCompositeDisposable below is assigned.
        mView.setPresenter(this)
    }

    /**
     * Holds the subscription of every request made through this presenter, so one clear call can
     * cancel all of them at once.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Nothing starts on attach; network work begins only when the view calls one of the req
     * methods.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes each tracked subscription so pending results no longer reach mView, but
        // unlike dispose it leaves the container usable for later requests.
        mCompositeDisposable.clear()
    }

    /**
     * pageType 2 loads offline groups; 1, 3 and any other value fall through to the regular list.
     * For example, pageType 7 reaches the else branch and calls reqGetGoodsGroups. Both paths
     * deliver to onGetGoodsGroups.
     */
    override fun reqGetGoodsGroups(pageType:Int,page: String) {
        mView.showLoading(true)
        // A val with no initializer compiles here because the when has an else branch and every
        // branch assigns it exactly once.
        val disposable: Disposable
        when(pageType){
            1->{
                // The store id is read from the DataHelpUtil singleton at call time, not cached in
                // the presenter.
                disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().storeId,page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // The indicator is hidden before the data is handed over, so the view
                            // sees the finished state when onGetGoodsGroups runs.
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(it)
                        }, Consumer {
                            mView.showLoading(false)
                            // On failure the view only loses its loading indicator; reporting the
                            // error is left to ErrorUtils.
                            ErrorUtils.handleError(it)
                        })
            }
            2->{
                // Only this branch uses the offline source; the result is delivered through the
                // same callback as the regular list.
                disposable = mDataSource.reqGetOfflineGoodsGroups(DataHelpUtil.getInstance().storeId,page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(it)
                        }, Consumer {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }

            3->{
                disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().storeId,page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(it)
                        }, Consumer {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
            else->{
                disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().storeId,page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(it)
                        }, Consumer {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
           }
        }
        // The disposable stays in the container after the request finishes and is released only by
        // clear in unsubscribe.
        mCompositeDisposable.add(disposable)
    }
    /**
     * pageType must be 1, 2 or 3: no other value assigns disposable, so the non-null assertion at
     * the end throws NullPointerException after loading has already been shown. ids is passed to
     * the data source unchanged.
     */
    override fun reqGoodsGroupsDelete(pageType:Int,ids: String) {
        mView.showLoading(true)
        var disposable: Disposable? = null
        when(pageType){
            1->{
                disposable = mDataSource.reqGoodsGroupsDelete(DataHelpUtil.getInstance().storeId,ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> {
                            mView.showLoading(false)
                            // The server's response value is ignored; the view only learns that
                            // the delete succeeded.
                            mView.onGetGoodsGroupsDelete()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
            2->{
                // pageType 2 routes the delete to the offline endpoint, matching the list loaded
                // for that type.
                disposable = mDataSource.reqGoodsGroupsDeleteOffline(DataHelpUtil.getInstance().storeId,ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> {
                            mView.showLoading(false)
                            mView.onGetGoodsGroupsDelete()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
            3->{
                disposable = mDataSource.reqGoodsGroupsDelete(DataHelpUtil.getInstance().storeId,ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> {
                            mView.showLoading(false)
                            mView.onGetGoodsGroupsDelete()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
        }
        // The non-null assertion converts the nullable var into the Disposable that add requires.
        mCompositeDisposable.add(disposable!!)
    }

    /**
     * Same page-type rule as delete, with the group name first and the page type second. Types 1
     * and 3 create a regular group, type 2 an offline one, and any other value ends in the
     * non-null assertion throwing.
     */
    override fun reqGoodsGroupsAdd(name: String,page_type:Int) {
        mView.showLoading(true)
        var disposable: Disposable? = null
        when(page_type){
            1->{
                disposable = mDataSource.reqGoodsGroupsAdd(DataHelpUtil.getInstance().storeId,name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> {
                            mView.showLoading(false)
                            // As with delete, the response body is dropped and the view gets a
                            // callback with no arguments.
                            mView.onGetGoodsGroupsAdd()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
            2->{
                disposable = mDataSource.reqGoodsGroupsAddOffline(DataHelpUtil.getInstance().storeId,name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> {
                            mView.showLoading(false)
                            mView.onGetGoodsGroupsAdd()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
            3->{
                disposable = mDataSource.reqGoodsGroupsAdd(DataHelpUtil.getInstance().storeId,name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> {
                            mView.showLoading(false)
                            mView.onGetGoodsGroupsAdd()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
            }
        }
        mCompositeDisposable.add(disposable!!)

    }

    /**
     * Has no page-type switch: the store id, ids, group_id and type go straight to a single
     * endpoint.
     */
    override fun reqGoodschangeGroup(ids: String, group_id: String,type:String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGoodschangeGroup(DataHelpUtil.getInstance().storeId,ids,group_id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    mView.showLoading(false)
                    // Success carries no payload; the view only receives onGetGoodsChangeGroup.
                    mView.onGetGoodsChangeGroup()
                }, Consumer<Throwable> {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * The only request that sends no store id; only the page string is passed to the data source.
     */
    override fun reqOnlineGoodsChangeGroup(page: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqOnlineGoodsChangeGroup(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // The loaded data is passed unchanged to onGetOnlineGoodsChangeGroup.
                    mView.onGetOnlineGoodsChangeGroup(it)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

}
