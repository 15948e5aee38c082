/*
 * Splash screen that sends the user to the main screen when a saved token exists, and to login
 * otherwise. A stored flag decides the path. If the policy was already accepted, a timer does the
 * routing after a delay. If not, an undismissable policy popup must be accepted first, and
 * declining it opens a second popup that either reopens the policy or exits the app.
 */
package com.fenvitia.BeanLifeShop.view.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.BaseActivity;
import com.fenvitia.BeanLifeShop.base.ConstStr;
import com.fenvitia.BeanLifeShop.base.view.pop.ConfirmPopupView;
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil;
import com.fenvitia.BeanLifeShop.view.MainActivity;
import com.fenvitia.BeanLifeShop.view.login.LoginActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSize;

public class SplashActivity extends BaseActivity {
    /**
     * Kept so the decline popup can show it again and the accept handler can dismiss it and post
     * work on it.
     */
    private BasePopupView policyPop;
    /**
     * Only created on the already-agreed path, and onDestroy cancels it.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        BarUtils.setStatusBarVisibility(this, true);
        AutoSize.cancelAdapt(this);

        // A missing flag reads as false, so a first launch always takes the policy popup branch.
        boolean isAgree = SPUtils.getInstance().getBoolean(ConstStr.Companion.getIS_AGREE_POLICY());
        if (isAgree) {
            timer = new Timer();
            // The task runs 2000 ms later on the timer's own thread, not the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The token is read when the delay ends, not at creation. An empty or null
                    // token goes to login.
                    if (!TextUtils.isEmpty(DataHelpUtil.Companion.getInstance().getToken())) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                    // The splash is removed from the back stack, so pressing back from the next
                    // screen does not return here.
                    finish();

                }
            }, 2000);
        } else {
            // Sets the shared semi-transparent shadow colour used behind the popups.
            XPopup.setShadowBgColor(Color.parseColor("#4D000000"));
            // Touching outside and pressing back are both turned off, so the user must pick one of
            // the two buttons.
            policyPop = new XPopup.Builder(SplashActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .autoDismiss(true)
                    .asCustom(new ConfirmPopupView(this).bindLayout(R.layout.policy_popup).setTitleContentWithBtn("温馨提示", getString(R.string.person_policy_tip),
                            "不同意", "同意并使用").setListener(
                            () -> {
                                /* 触发 确认按钮 事件 */
                                policyPop.dismiss();
                                // Routing waits 500 ms after the dismiss call, which lets the
                                // popup finish closing before the next screen opens.
                                policyPop.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The agreement is stored before routing, so later
                                        // launches skip the popup and use the timer path.
                                        SPUtils.getInstance().put(ConstStr.Companion.getIS_AGREE_POLICY(), true);
                                        if (!TextUtils.isEmpty(DataHelpUtil.Companion.getInstance().getToken())) {
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        } else {
                                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                        }
                                        finish();

                                    }
                                }, 500);

                            }, () -> {
                        // Declining opens a second, equally undismissable popup instead of closing
                        // the app straight away.
                        new XPopup.Builder(SplashActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .autoDismiss(true)
                                .asCustom(new ConfirmPopupView(this).bindLayout(R.layout.policy_popup).setTitleContentWithBtn("温馨提示", getString(R.string.person_policy_again_tip),
                                        "退出应用", "去同意").setListener(
                                        () -> {
                                            // Confirming shows the same policy popup again, and
                                            // its accept handler still works.
                                            policyPop.show();
                                        }, () -> {
                                            finish();
                                            // Finishing the activity alone would leave the process
                                            // running, so the process is also ended.
                                            System.exit(0);
                                        })).show();
                    })).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Null when the policy popup path ran. Cancelling it stops a pending routing task from
        // opening a screen after this activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
