package com.obtarel.im.service;

/**
 * 收到系统消息通知：显示系统消息的小红点（SpUtil 的 hasSystemMsg 同时置为 true）
 */
public class SystemMsgEvent {
}
