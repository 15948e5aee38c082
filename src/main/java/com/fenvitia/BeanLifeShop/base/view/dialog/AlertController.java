/*
 * Builds and configures a custom dialog from a set of collected parameters. AlertController only
 * holds the dialog and its window. The nested AlertParams gathers the content (a layout id or a
 * ready View), texts and click listeners keyed by int, size, offset, gravity, animation and a
 * full-screen flag. apply() then pushes all of this onto that dialog and window in one pass.
 * apply() needs the controller's dialog and window to be set, and it throws if no content was
 * given.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class AlertController {

    /**
     * Read back through getDialog() and getWindow() by AlertParams.apply(), which does all the
     * configuring.
     */
    private CustomDialog mDialog;
    private Window mWindow;

    public AlertController(CustomDialog dialog,Window window){
        this.mDialog = dialog;
        this.mWindow = window;
    }

    public CustomDialog getDialog(){return mDialog;}

    public Window getWindow(){return  mWindow;}

    /**
     * Mutable settings holder whose public fields are filled in before apply() runs; defaults are
     * cancelable, wrap-content size, centered, no custom animation and offset 0,0.
     */
    public static class AlertParams{
        public Context mContext;
        public int mThemeResId;
        // Dialog cancel able default true
        public boolean mCancelable = true;
        // Dialog cancel listener default null
        public DialogInterface.OnCancelListener mOnCancelListener;
        // Dialog dismiss listener default null
        public DialogInterface.OnDismissListener mOnDismissListener;
        // Dialog key listener default null
        public DialogInterface.OnKeyListener mOnKeyListener;
        // Dialog layout view res id
        public int mViewLayoutResId;
        // Dialog layout view
        public View mView;
        // text(sequence) array
        public SparseArray<CharSequence> mTextArray = new SparseArray<>();
        // click listener array
        public SparseArray<View.OnClickListener> mClickListenerArray = new SparseArray<>();
        // dialog width
        public int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        // dialog height
        public int mHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
        // default is 0 (no animation)
        public int mAnimation=0;

        /**
         * Offsets copied into the window attributes' x and y; both default to 0.
         */
        public int mX,mY;
        // dialog gravity default center
        public int mGravity = Gravity.CENTER;
        // 沉浸式状態栏 （全屏）
        public boolean mFullStatusNavigation = false;

        public AlertParams(Context context,int style){
            this.mContext = context;
            this.mThemeResId = style;
        }

        /**
         * Content rule: when both mViewLayoutResId and mView are set, mView wins because its
         * helper replaces the layout one; when neither is set, IllegalArgumentException is thrown
         * before the dialog is touched.
         */
        public void apply(AlertController dialog){
            // find the dialog layout view
            DialogViewHelper viewHelper = null;
            if(mViewLayoutResId != 0){
                viewHelper = new DialogViewHelper(mContext,mViewLayoutResId);
            }
            if(mView != null){
                viewHelper = new DialogViewHelper();
                viewHelper.setContentView(mView);
            }
            if(viewHelper == null){
                throw new IllegalArgumentException("请设置dialog内容布局setView（）");
            }
            // set the dialog layout view
            dialog.getDialog().setContentView(viewHelper.getContentView());
            // set the dialog text views
            int textArraySize = mTextArray.size();
            // Each SparseArray key is passed through to DialogViewHelper with its value, in
            // ascending key order; texts are applied only after the content view is set on the
            // dialog.
            for(int i=0; i<textArraySize;i++){
                viewHelper.setText(mTextArray.keyAt(i),mTextArray.valueAt(i));
            }
            // set the dialog click event
            int clickArraySize = mClickListenerArray.size();
            for(int i=0; i<clickArraySize; i++){
                viewHelper.clickListener(mClickListenerArray.keyAt(i),mClickListenerArray.valueAt(i));
            }
            // configure the window params for default
            Window window = dialog.getWindow();
            // Below KitKat this sets FLAG_FULLSCREEN; from KitKat on it makes both the status bar
            // and the navigation bar translucent instead.
            if (mFullStatusNavigation){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // 透明导航栏
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
            window.setGravity(mGravity);
            // A value of 0 skips setWindowAnimations, so the window keeps whatever animation its
            // theme gives.
            if(mAnimation != 0){
                window.setWindowAnimations(mAnimation);
            }
            // The attributes are read, edited and written back with setAttributes, so fields not
            // touched here keep their current values. For example, mWidth = MATCH_PARENT (-1) with
            // mHeight = 1200 gives a full-width window 1200 px tall.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            params.y = mY;
            params.x = mX;
            window.setAttributes(params);
        }
    }

}
