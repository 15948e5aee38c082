/*
 * Shows a bottom-sheet grid of balance types the user can toggle, then reports the choice to a
 * listener. Taps change only the views and a per-position map. Confirm copies that state into the
 * beans' local_select flags and passes the adapter's list to the listener. Reset clears every flag
 * instead, and cancel just closes. The single shared instance remembers the last BalanceTypeBean
 * it was shown with, and the reset handler reads it.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils;
import com.fenvitia.BeanLifeShop.data.bean.BalanceTypeBean;
import com.fenvitia.BeanLifeShop.data.bean.UserBalanceTypeListBean;

import java.util.List;

public class CapitalFilterDialog {

    /**
     * Lazily created singleton using double-checked locking; volatile keeps a half-built instance
     * from being seen by another thread.
     */
    private static volatile CapitalFilterDialog sCapitalFilterDialog;
    /**
     * Replaced on every show call; the reset handler reads this field rather than the parameter.
     */
    private BalanceTypeBean mBalanceTypeBean;

    private CapitalFilterDialog() {

    }

    public static CapitalFilterDialog getInstance() {
        if (sCapitalFilterDialog == null) {
            synchronized (CapitalFilterDialog.class) {
                if (sCapitalFilterDialog == null) {
                    sCapitalFilterDialog = new CapitalFilterDialog();
                }
            }
        }
        return sCapitalFilterDialog;
    }

    public interface OnItemSelectListener {
        void onItemSelect(List<UserBalanceTypeListBean> data);
    }

    /**
     * The filter is a bottom sheet 60% of screen height, so a 2000 px screen gives 1200 px.
     * Tapped selection is kept per position until confirm copies it into the beans.
     */
    public void showCapitalFilterDialog(final AppCompatActivity context, final BalanceTypeBean balanceTypeBean, final OnItemSelectListener onItemSelectListener){
        this.mBalanceTypeBean = balanceTypeBean;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_capital_filter_layout, null);
        final CustomDialog customDialog = new CustomDialog.Builder(context)
                .setView(view)
                .fromBottom(true)
                .setWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.6))
                .show();

        final RecyclerView rvList = view.findViewById(R.id.rv_list);
        // Created fresh for each showing, so taps from an earlier showing never carry over. Keys
        // are adapter positions and values are the last tapped state.
        final SparseBooleanArray taps = new SparseBooleanArray();
        rvList.setLayoutManager(new GridLayoutManager(context,3));
        final CapitalFilterAdapter adapter = new CapitalFilterAdapter();
        rvList.setAdapter(adapter);
        // Ties the adapter to rvList so getViewByPosition in the confirm handler can find the
        // bound child views.
        adapter.bindToRecyclerView(rvList);
        // A null bean leaves the grid empty, and confirm then reports an empty list.
        if (mBalanceTypeBean!=null){
            adapter.setNewData(mBalanceTypeBean.getList());
        }
        // convert() draws from local_select, which changes only on confirm. This listener
        // re-applies any tapped state whenever a cell's view is attached, so a re-bound view shows
        // the tap and not the stale bean flag. Untapped positions are left as convert drew them.
        rvList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                int position = rvList.getChildAdapterPosition(child);
                TextView textView = child.findViewById(R.id.tv_title);
                if (position==RecyclerView.NO_POSITION||taps.indexOfKey(position)<0||textView==null){return;}
                boolean select = taps.get(position);
                textView.setSelected(select);
                textView.setTextColor(ContextCompat.getColor(context, select ? R.color.colorTextBlue : R.color.color_333333));
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        // Each tap flips the view's selected state and colour and records the result. For example,
        // tapping position 2 twice leaves taps {2: false}.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                TextView textView = view.findViewById(R.id.tv_title);
                if (!textView.isSelected()){
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlue));
                    textView.setSelected(true);
                }else {
                    textView.setSelected(false);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                }
                taps.put(i, textView.isSelected());
            }
        });
        view.findViewById(R.id.tv_make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored so the listener is not called twice for one
                // confirm.
                if (DoubleUtils.isFastDoubleClick()){return;}
                if (adapter==null){return;}
                if (onItemSelectListener==null){return;}
                List<UserBalanceTypeListBean> balanceTypeListBeans = adapter.getData();
                // A cell with no bound view and no tap keeps its bean's previous local_select value.
                for (int i=0;i<balanceTypeListBeans.size();i++){
                    TextView textView = (TextView) adapter.getViewByPosition(i,R.id.tv_title);
                    if (textView!=null) {
                        balanceTypeListBeans.get(i).setLocal_select(textView.isSelected());
                    }
                    if (taps.indexOfKey(i)>=0) {
                        balanceTypeListBeans.get(i).setLocal_select(taps.get(i));
                    }
                }
                // The listener gets the adapter's own list, whose bean objects were just changed
                // in place.
                onItemSelectListener.onItemSelect(balanceTypeListBeans);
                if (customDialog!=null&&customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_reset_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleUtils.isFastDoubleClick()){return;}
                if (adapter==null){return;}
                if (onItemSelectListener==null){return;}
                if (mBalanceTypeBean==null){return;}
                // Reset clears local_select on every bean in the stored list, rebinds the grid,
                // reports the list and closes. The taps map is not consulted.
                for (UserBalanceTypeListBean userBalanceTypeListBean : mBalanceTypeBean.getList()) {
                    userBalanceTypeListBean.setLocal_select(false);
                }
                adapter.setNewData(mBalanceTypeBean.getList());
                onItemSelectListener.onItemSelect(mBalanceTypeBean.getList());
                if (customDialog!=null&&customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        // Cancel closes without calling the listener, so taps are dropped and the beans keep their
        // flags.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog!=null&&customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
    }
}
