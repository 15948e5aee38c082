// Stand-in for com.iflytek.cloud.SpeechConstant (iFlytek MSC speech SDK): parameter names and values.
package com.iflytek.cloud;

public class SpeechConstant {

    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String VOICE_NAME = "voice_name";

    private SpeechConstant() {
    }
}
