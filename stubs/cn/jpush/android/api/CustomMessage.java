// Stand-in for JPush's CustomMessage (not served): a custom (in-app) message as the receiver is given it.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{" + message + "}";
    }
}
