// Stand-in for com.lxj.xpopup.animator.PopupAnimator (XPopup): a custom animation of a popup's content view,
// run when the popup shows and when it dismisses.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    /** The popup's content, set before animateShow. */
    public View targetView;

    public abstract void animateShow();

    public abstract void animateDismiss();
}
