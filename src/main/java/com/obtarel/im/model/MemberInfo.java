package com.obtarel.im.model;

public class MemberInfo {
}
