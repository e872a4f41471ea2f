/*
 * Pairs a rob_list of HongbaoResult entries with one MemberInfo object. Both fields start null,
 * and each setter replaces the whole reference rather than merging into it.
 */
package com.obtarel.im.model;

import java.util.List;

public class HongbaoLingquData {
    private List<HongbaoResult> rob_list;


    private MemberInfo member_info;

    public MemberInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfo member_info) {
        this.member_info = member_info;
    }

    public List<HongbaoResult> getRob_list() {
        return rob_list;
    }

    public void setRob_list(List<HongbaoResult> rob_list) {
        this.rob_list = rob_list;
    }
}
