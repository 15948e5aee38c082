// Stand-in for cn.jpush.android.api.CustomMessage (JPush SDK): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    public String extra;

    public CustomMessage() {
    }
}
