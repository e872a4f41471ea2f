// Stand-in for JPush's CmdMessage (not served): the result of an SDK command; the stand-in sends none.
package cn.jpush.android.api;

public class CmdMessage {
}
