// Stand-in for JPush's JPushMessage (not served): the result of a tag or alias operation; the stand-in sends none.
package cn.jpush.android.api;

public class JPushMessage {
}
