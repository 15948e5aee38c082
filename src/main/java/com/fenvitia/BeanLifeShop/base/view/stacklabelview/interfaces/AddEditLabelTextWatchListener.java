package com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces;

import android.text.Editable;
import android.widget.ImageView;

/**
 * Callbacks that mirror TextWatcher's three stages, each also passing the ImageView tied to the
 * label being edited so the implementer can tell which label's input changed.
 */
public interface AddEditLabelTextWatchListener {

    /**
     * 在文字改变前
     * @param etInp
     * @param charSequence
     * @param start
     * @param count
     * @param after
     */
    void LabelBeforeTextChanged(ImageView etInp,
                                CharSequence charSequence,
                                int start,
                                int count,
                                int after);

    /**
     * 在文字改变时
     * @param etInp
     * @param charSequence
     * @param start
     * @param before
     * @param count
     */
    void LabelOnTextChanged(ImageView etInp,
                            CharSequence charSequence,
                            int start,
                            int before,
                            int count);

    /**
     * 在文字改变后
     * @param etInp
     * @param editable
     */
    void LabelAfterTextChanged(ImageView etInp,
                               Editable editable);

}
