// Stand-in for com.github.florent37.viewanimator.AnimationListener (florent37/ViewAnimator): the
// callback run when an animation ends.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
