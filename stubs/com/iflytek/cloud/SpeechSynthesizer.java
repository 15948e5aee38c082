// Stand-in for com.iflytek.cloud.SpeechSynthesizer (iFlytek MSC speech SDK): text to speech, here
// a logger of what it would speak.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * startSpeaking logs the text, records it in {@link #getSpokenTexts()} and reports, on the main
 * thread, begin, buffering and progress to 100 % and onCompleted(null).
 */
public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";
    private static final List<String> SPOKEN = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    /** PARAMS with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i(TAG, "speak [" + params.get(SpeechConstant.VOICE_NAME) + "]: " + text);
        synchronized (SPOKEN) {
            SPOKEN.add(text);
        }
        if (listener != null) {
            final int len = text == null ? 0 : text.length();
            main.post(() -> {
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, len, null);
                listener.onSpeakProgress(100, 0, len);
                listener.onCompleted(null);
            });
        }
        return ErrorCode.SUCCESS;
    }

    /** The texts spoken so far, oldest first. */
    public static List<String> getSpokenTexts() {
        synchronized (SPOKEN) {
            return new ArrayList<>(SPOKEN);
        }
    }
}
