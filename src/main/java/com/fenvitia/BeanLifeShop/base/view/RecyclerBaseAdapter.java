/*
 * Base RecyclerView adapter that keeps a list of items of type T and leaves only the row layout
 * and the binding to subclasses. Data methods come in pairs: the plain ones change mDatas, and the
 * notify ones call them and then refresh the list. When the list is null or empty and showDataNull
 * is true, the adapter reports one row whose view type is the empty-view layout id, inflates that
 * layout for it and skips binding. Otherwise rows are built from createContentView and filled by
 * bindItemViewHolder. Each new holder gets a click handler that passes the row's position and data
 * to the listener.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDatas;
    public LayoutInflater mInflater;
    public Context mContext;
    protected abstract void bindItemViewHolder(BaseViewHolder holder, int position);
    protected abstract int createContentView(int viewType);
    protected OnItemClickListener<? super T> listener;
    /**
     * Last holder made by onCreateViewHolder, returned by getHolder; it is replaced on every
     * creation, so it does not follow any one row.
     */
    private BaseViewHolder holder;
    /**
     * Layout id of the placeholder row, which also serves as that row's view type, so
     * onCreateViewHolder can tell it apart from content types by comparing with it; setEmptyView
     * changes the type reported from then on.
     */
    private int ITEM_TYPE_NULL = R.layout.item_empty_view;

    /**
     * Only a scratch value for the layout chosen in onCreateViewHolder.
     */
    private int layoutResId ;

    /**
     * When true, a null or empty list shows one placeholder row; when false it shows no rows at
     * all.
     */
    private boolean showDataNull = true;

    public RecyclerBaseAdapter (Context mContext ){
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }
    public void setEmptyView (int ITEM_TYPE_NULL){
        this.ITEM_TYPE_NULL = ITEM_TYPE_NULL;
    }
    public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
        this.listener = listener;
    }

    /**
     * 获取数据
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 给mData放初值
     * @param Datas
     */
    public void setDatas(List<T> Datas) {
        // Copies into a new ArrayList, so later edits to the caller's list do not reach the
        // adapter; a null argument throws NullPointerException from the ArrayList constructor.
        mDatas = new ArrayList<>(Datas);
    }


    public void setDatas(T[] Datas) {
        mDatas = new ArrayList<>(Arrays.asList(Datas));
    }


    /**
     * 新增数据
     * @param Datas
     */

    public void addDatas(List<T> Datas) {
        // A null list is created from a copy of the given items; otherwise they are appended at
        // the end. Nothing is redrawn until a notify method runs.
        if (mDatas == null) {
            mDatas = new ArrayList<>(Datas);
        } else {
            mDatas.addAll(Datas);
        }
    }

    /**
     * 添加一条数据，列表为空时先新建ArrayList
     * @param t
     */
    public void addItemData(T t) {
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas.add(t);
    }

    public void notifyAddItemData(T t) {
        addItemData(t);
        notifyDataSetChanged();
    }



    /**
     * 刷新数据
     *
     * @param Datas
     */
    public void notifySetDatas(List<T> Datas) {
        setDatas(Datas);
        // An empty list is refreshed too, so the old rows do not stay on screen.
        notifyDataSetChanged();
    }

    public void notifySetDatas(T[] Datas) {
        setDatas(Datas);
        notifyDataSetChanged();
    }

    public void notifyAddDatas(List<T> Datas) {
        addDatas(Datas);
        notifyDataSetChanged();
    }

    public void addTopDatas(List<T> Datas) {
        if (mDatas == null) {
            // Unlike addDatas, with no list yet the caller's list itself is stored, so later
            // changes to it by either side are shared.
            mDatas = Datas;
        } else {
            mDatas.addAll(0, Datas);
        }
    }

    public void notifyAddTopDatas(List<T> Datas) {
        addTopDatas(Datas);
        notifyDataSetChanged();
    }

    //=========================================================
    //==================   行item操作   ========================
    //=========================================================
    public void removeItemData(int position) {
        if (mDatas == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        // Position is the list index of the item to drop; the items after it shift up by one.
        mDatas.remove(position);
    }

    public void notifyRemoveItemData(int position) {
        removeItemData(position);
        // Repeats the guards of removeItemData so that no removal is announced when nothing was
        // removed.
        if (mDatas == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    //=========================================================
    //==================   全部数据操作   ========================
    //=========================================================


    public void clearAllData() {
        if (mDatas == null) {
            return;
        }
        // Removing the list from itself empties it while keeping the same list object; with
        // showDataNull on, getItemCount then returns 1 and the placeholder row appears.
        mDatas.removeAll(mDatas);
    }

    public void notifyClearAllData() {
        clearAllData();
        if (mDatas == null) {
            return;
        }
        notifyDataSetChanged();
    }
    //==========================================================


    public T getItemData(int position) {
        // Returns null instead of throwing for a null list or any index outside 0 to size-1, which
        // is also what a click on the placeholder row gets.
        if (mDatas == null) {
            return null;
        }
        if (position < 0) {
            return null;
        }
        if (position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    /**
     * 在onCreateViewHolder中判断，如果显示空属性界面，对应layoutId：item_empty_view
     * @param parent
     * @param viewType
     * @return
     */
    //创建viewHolder，布局文件由子类实现
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder rows inflate the empty layout directly; for any other type the subclass maps
        // the view type to a layout id.
        if (viewType == ITEM_TYPE_NULL) {
            layoutResId = ITEM_TYPE_NULL;
        } else {
            layoutResId = createContentView(viewType);
        }
        View v = mInflater.inflate(layoutResId, parent, false);
        holder = new BaseViewHolder(mContext, v);
        holder.setViewType(viewType);
        // Attaches the click handling once per holder at creation, not on each bind.
        initView(holder, viewType);
        return holder;
    }

    public BaseViewHolder getHolder(){
        return holder;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderd, int position) {
        BaseViewHolder holder = (BaseViewHolder)holderd;
        // Example: with an empty list and showDataNull on, the single placeholder row at position
        // 0 reaches here and is left unbound, so subclasses never get a position into empty data.
        if ((mDatas == null || mDatas.isEmpty()) && showDataNull) {
            return;
        }
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.isEmpty()){
            if(showDataNull){
                return 1;
            }else{
                return 0;
            }
        }
       return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if ((mDatas == null || mDatas.isEmpty()) && showDataNull) {
            // Every position gets the placeholder type in the empty case; otherwise the default
            // RecyclerView type 0 is used unless a subclass overrides this.
            return ITEM_TYPE_NULL;
        }
        return super.getItemViewType(position);
    }


    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, View view, T data);
    }


    /**
     * 初始化View,子类可以复写以初始化数据
     */
    public void initView(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that DoubleUtils reports as a fast repeat are dropped before they reach
                // the listener.
                if (DoubleUtils.isFastDoubleClick()){
                    return;
                }
                if (listener != null) {
                    if(getDatas() != null && !getDatas().isEmpty()) {
                        // The position is read at click time from getLayoutPosition, so a holder
                        // reused for another row reports that row and its data.
                        listener.onItemClick(holder, holder.getLayoutPosition(), v, getItemData(holder.getLayoutPosition()));
                    }else{
                        // With no data, as on the placeholder row, the listener still fires but
                        // gets null data.
                        listener.onItemClick(holder, holder.getLayoutPosition(), v, null);
                    }
                }
            }
        });
    }

    /**
     * 初始化View,子类可以复写以初始化数据
     */
    public void initView(BaseViewHolder holder, int viewType) {
        // Subclasses can override this form to vary setup by view type; the default ignores
        // viewType and installs the click handler.
        initView(holder);
    }

    /**
     * 无数据时是否显示下
     * @param showDataNull
     */
    public void setShowDataNull(boolean showDataNull) {
        this.showDataNull = showDataNull;
    }

}
