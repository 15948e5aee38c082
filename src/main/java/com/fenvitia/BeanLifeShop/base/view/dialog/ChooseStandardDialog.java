/*
 * A single shared bottom-sheet dialog for choosing at most two specifications. setList stores the
 * beans and rebuilds the selected id list from their isSelect flags, so it should run before a
 * show. Each click flips a bean's flag and adds or removes its id, refusing a third selection.
 * Confirm passes the id list to the listener. The bean list, the ids and the count live on the
 * singleton, so they carry over between showings until setList or clearData changes them.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils;
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseStandardDialog {

    private static volatile ChooseStandardDialog chooseStandardDialog;

    private ChooseStandardDialog() {

    }

    /**
     * The adapter is given this same list, so clicks change these bean objects directly.
     */
    private java.util.List<AddStepTwoBean.StandardsBean> list = new ArrayList<>();
    public java.util.List<AddStepTwoBean.StandardsBean> getList() {
        return list;
    }
    /**
     * 设置数据
     */
    public void setList(List<AddStepTwoBean.StandardsBean> list) {
        // The ids are rebuilt from the beans' flags. For example, beans with id 5 selected and id
        // 7 not give ["5"].
        this.list = list;
        selectId.clear();
        for (AddStepTwoBean.StandardsBean standardsBean:list) {
            if (standardsBean.isSelect()){
                selectId.add(String.valueOf(standardsBean.getId()));
            }
        }
    }

    /**
     * Recounted from the adapter's beans after each accepted click and returned by getI();
     * clearData resets it to 0.
     */
    private int selectCount = 0;

    public int getI() {
        return selectCount;
    }

    private TextView tvTips;

    public static ChooseStandardDialog getInstance() {
        if (chooseStandardDialog == null) {
            synchronized (ChooseStandardDialog.class) {
                if (chooseStandardDialog == null) {
                    chooseStandardDialog = new ChooseStandardDialog();
                }
            }
        }
        return chooseStandardDialog;
    }

    /**
     * 已选规格id
     */
    private ArrayList<String> selectId = new ArrayList<>();

    /**
     * 清除数据
     */
    public void clearData() {
        // The id list is replaced, not cleared, so a list already handed to a listener keeps its
        // contents. The bean list is not touched, so the beans keep their isSelect flags.
        selectCount = 0;
        selectId = new ArrayList<>();
    }

    public  interface OnItemSelectListener {
        void onItemSelect(List<String> id);
    }

    public void showChooseStandardDialog(final AppCompatActivity activity, final OnItemSelectListener onItemSelectListener){
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_standards_layout, null);
        final CustomDialog customDialog = new CustomDialog.Builder(activity)
                .setView(view)
                .fromBottom(true)
                .setWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.6))
                .show();
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        tvTips = view.findViewById(R.id.tv_tips_select_standards);
        tvTips.setText("已选"+selectId.size()+"个商品规格，最多可添加2个");
        rvList.setLayoutManager(new GridLayoutManager(activity,3));
        final ChooseStandardAdapter adapter = new ChooseStandardAdapter();
        rvList.setAdapter(adapter);

        adapter.setNewData(list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                AddStepTwoBean.StandardsBean bean = (AddStepTwoBean.StandardsBean) baseQuickAdapter.getItem(i);
                TextView textView = view.findViewById(R.id.tv_title);
                // Deselecting is always allowed: it flips the view and bean and removes the id
                // string.
                if (bean.isSelect()){
                    textView.setSelected(!bean.isSelect());
                    bean.setSelect(!bean.isSelect());
                    selectId.remove(String.valueOf(bean.getId()));
                } else {
                    // With two ids held, a third selection is refused and a toast is shown, unless
                    // this is a fast repeat tap. For example, with ["3","8"] held, tapping a third
                    // item changes nothing.
                    if (selectId.size()>=2){
                        if (DoubleUtils.isFastDoubleClick()){return;}
                        ToastUtils.showShort("最多可添加2个");
                        return;
                    }
                    textView.setSelected(!bean.isSelect());
                    bean.setSelect(!bean.isSelect());
                    selectId.add(String.valueOf(bean.getId()));
                }
                // The count comes from the bean flags, while the tip uses selectId.size(); the two
                // agree only while setList was given the same beans.
                selectCount = 0;
                for (AddStepTwoBean.StandardsBean standardsBeans : (List<AddStepTwoBean.StandardsBean>)baseQuickAdapter.getData()) {
                    if (standardsBeans.isSelect()){
                        selectCount++;
                    }
                }
                tvTips.setText("已选"+selectId.size()+"个商品规格，最多可添加2个");
                // Redraws every cell through convert() so the text colours match the new flags.
                baseQuickAdapter.notifyDataSetChanged();

            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter==null){return;}
                if (onItemSelectListener==null){return;}
                // The listener receives the live selectId list, not a copy.
                onItemSelectListener.onItemSelect(selectId);
                if (customDialog!=null&&customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        // Closing this way skips the listener, but changes to flags and ids made by clicks stay in
        // place.
        view.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog!=null&&customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });

    }
}
