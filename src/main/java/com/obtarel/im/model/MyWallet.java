/*
 * Groups a Payment list, a Recharg list and a MemberInfos object, and serves as the payload of
 * MyWalletResponse.
 */
package com.obtarel.im.model;

import java.util.ArrayList;
import java.util.List;

public class MyWallet {
    /**
     * Both lists start as empty ArrayLists, so the getters return a non-null list unless a setter
     * is given null. The setters keep the passed list itself, so later changes made by the caller
     * show through.
     */
    private List<Payment> payment_type_list=new ArrayList<>();
    private List<Recharg> recharg_list=new ArrayList<>();
    /**
     * memberInfos has no default and is null until setMemberInfos is called.
     */
    private MemberInfos memberInfos;

    public List<Payment> getPayment_type_list() {
        return payment_type_list;
    }

    public void setPayment_type_list(List<Payment> payment_type_list) {
        this.payment_type_list = payment_type_list;
    }

    public List<Recharg> getRecharg_list() {
        return recharg_list;
    }

    public void setRecharg_list(List<Recharg> recharg_list) {
        this.recharg_list = recharg_list;
    }

    public MemberInfos getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(MemberInfos memberInfos) {
        this.memberInfos = memberInfos;
    }
}
