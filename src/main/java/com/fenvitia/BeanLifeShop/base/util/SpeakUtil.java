/*
 * Speaks texts one at a time through the iFlytek cloud speech synthesizer. getInstance lazily
 * builds the singleton, the shared synthesizer with its engine and voice parameters, and a FIFO
 * queue. speak appends a text and starts playback only when isFirst shows the player is idle. Each
 * onCompleted callback polls the next text, or marks the player idle once the queue is empty, so
 * texts play in call order without overlapping.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.fenvitia.BeanLifeShop.base.FenviTiaApp;

import java.util.LinkedList;
import java.util.Queue;

/**
 * @Describe 语音初始化
 */

public class SpeakUtil {

    /**
     * Read only in setParam, which runs once when the synthesizer is created, so later changes do
     * not reach an existing synthesizer.
     */
    public static String voiceLocal = "xiaoyan";

    /**
     * True while nothing is playing; speak clears it and onCompleted sets it again when the queue
     * runs dry.
     */
    private boolean isFirst = true;
    private static volatile SpeakUtil sSpeakUtil = null;
    private static SpeechSynthesizer sTts;

    private static Queue<String> queue;

    private SpeakUtil() {
    }

    /**
     * Each call retries creating the synthesizer if an earlier attempt yielded null, and creates
     * the queue on the first call.
     */
    public static SpeakUtil getInstance() {
        if (sSpeakUtil == null) {
            synchronized (SpeakUtil.class) {
                if (sSpeakUtil == null) {
                    sSpeakUtil = new SpeakUtil();
                }
            }
        }
        if (sTts == null) {
            //1.创建 SpeechSynthesizer 对象, 第二个参数: 本地合成时传 InitListener
            sTts = SpeechSynthesizer.createSynthesizer(FenviTiaApp.getAppSelf(), new InitListener() {
                @Override
                public void onInit(int code) {
                    // A failed init is only logged; later speak calls still go to the synthesizer.
                    if (code != ErrorCode.SUCCESS) {
                        LogUtils.d("SpeakUtil", "InitListener init() code = " + code);
                        //初始化失败
                    }
                }
            });
            if (sTts != null) {
                //2.合成参数设置

                setParam();
            }
        }
        if (queue == null) {
            queue = new LinkedList<String>();
        }
        return sSpeakUtil;
    }

    //参数设置
    private static void setParam() {
        // 清空参数
        sTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        sTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置在线合成发音人
        sTts.setParameter(SpeechConstant.VOICE_NAME, voiceLocal);
    }

    /**
     * 开始播放
     */
    public void speak(String text) {
        // The text is queued before polling, so when the player is idle the text just added is
        // played at once, and texts queued while busy keep their order.
        queue.offer(text);

        if (isFirst) {
            playVoice(queue.poll());
            isFirst = false;
        }
    }

    private void playVoice(String data) {
        if (sTts == null)
            return;
        //3.开始合成
        sTts.startSpeaking(data, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {
            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                SpeechError mError = speechError;
                // After an error the queue is still advanced, so later texts are spoken as well.
                if (mError != null) {
                    LogUtils.d("SpeakUtil", mError.getPlainDescription(true));
                }
                //合成完成回调
                if (!queue.isEmpty()) {
                    // Chains to the next text from the completion callback, so the queue drains
                    // one item per completed utterance.
                    playVoice(queue.poll());
                } else {
                    isFirst = true;
                }
                if (mError != null) {
                    LogUtils.d(mError.getPlainDescription(true));
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                //扩展用接口
            }
        });
    }
}
