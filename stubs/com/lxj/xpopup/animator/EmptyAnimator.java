// Stand-in for com.lxj.xpopup.animator.EmptyAnimator (XPopup): no animation; the content shows and goes at once.
package com.lxj.xpopup.animator;

public class EmptyAnimator extends PopupAnimator {
    @Override
    public void animateShow() {
    }

    @Override
    public void animateDismiss() {
    }
}
