/*
 * Builds a themed Dialog from settings collected in an AlertController.AlertParams. The Builder's
 * setters only write fields of P. create makes the dialog with P's context and theme, then copies
 * the cancel, touch-outside, listener and key settings across. show is create followed by
 * Dialog.show.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fenvitia.BeanLifeShop.R;

/**
 * Dialog put together by its Builder: the builder collects AlertController.AlertParams and
 * AlertParams.apply writes them onto the dialog and its window. The default theme is BottomDialog.
 */
public class CustomDialog extends Dialog {

    private final AlertController mAlert;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The controller is bound to this dialog and its window, and the Builder reaches it
        // through mAlert in create.
        mAlert = new AlertController(this, getWindow());
    }

    public static class Builder {

        private final AlertController.AlertParams P;

        public Builder(Context context) {
            this(context, R.style.BottomDialog);
        }

        public Builder(Context context, int themeResId) {
            P = new AlertController.AlertParams(context, themeResId);
        }

        public Builder setView(View view) {
            P.mView = view;
            // The layout id is zeroed whenever a view is set, so P holds only the view.
            P.mViewLayoutResId = 0;
            return this;
        }

        /**
         * Puts the dialog at the bottom of the screen; with isAnimation it slides in and out.
         */
        public Builder fromBottom(boolean isAnimation) {
            // Without isAnimation only the gravity changes, and an animation set earlier stays in
            // P.
            if (isAnimation) {
                P.mAnimation = R.style.BottomDialog_Animation;
            }
            P.mGravity = Gravity.BOTTOM;
            return this;
        }

        public Builder setWidthHeight(int width, int height) {
            P.mWidth = width;
            P.mHeight = height;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(P.mContext, P.mThemeResId);
            P.apply(dialog.mAlert);
            dialog.setCancelable(P.mCancelable);
            // Outside taps close the dialog only when it is cancelable. Otherwise the Dialog
            // default is left as it is.
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            // A null key listener is skipped, while the cancel and dismiss listeners are set even
            // when they are null.
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
