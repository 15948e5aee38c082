package com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * A listener will be set on the editLable to listen for
 * the click of the done button on the keyboard, to implement
 * some of their desired operations in this method
 */
public interface OnEditLabelEditorAction {
    /**
     * Called when the keyboard's action button is pressed on the label editor; the return value
     * follows TextView's editor-action contract, where true means the event was handled.
     */
    boolean onEditorAction(TextView view,
                           int actionId,
                           KeyEvent event);
}
