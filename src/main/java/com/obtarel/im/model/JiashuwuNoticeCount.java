/*
 * Holds a flat set of integer counters: notice, friend, family and group counts, a zq trio, an xyq
 * trio and a footsign total. Each counter has one getter and one setter, and toString is there for
 * logging. Every setter stores the value exactly as given, and nothing here checks ranges or adds
 * counters together. JiashuwuNoticeCountResponse carries this object as its data payload.
 */
package com.obtarel.im.model;

public class JiashuwuNoticeCount {

	/**
	 * Every counter is a primitive int, so a counter that was never set reads as 0 rather than
	 * null, and a caller cannot tell a missing value from a real zero.
	 */
	private int notice_count;
	private int friend_count;
	private int family_count;
	private int group_count;
	
	private int zq_count;
	private int zq_dianzan;
	private int zq_pinglun;
	
	private int xyq_count;
	private int xyq_dianzan;
	private int xyq_pinglun;
	
	/**
	 * footsign_total is stored on its own and is not derived from the other counters in this
	 * class.
	 */
	private int footsign_total;
	
	public int getNotice_count() {
		return notice_count;
	}

	public void setNotice_count(int notice_count) {
		this.notice_count = notice_count;
	}

	public int getFriend_count() {
		return friend_count;
	}

	public void setFriend_count(int friend_count) {
		this.friend_count = friend_count;
	}

	public int getFamily_count() {
		return family_count;
	}

	public void setFamily_count(int family_count) {
		this.family_count = family_count;
	}

	public int getGroup_count() {
		return group_count;
	}

	public void setGroup_count(int group_count) {
		this.group_count = group_count;
	}

	public int getZq_count() {
		return zq_count;
	}

	public void setZq_count(int zq_count) {
		this.zq_count = zq_count;
	}

	public int getZq_dianzan() {
		return zq_dianzan;
	}

	public void setZq_dianzan(int zq_dianzan) {
		this.zq_dianzan = zq_dianzan;
	}

	public int getZq_pinglun() {
		return zq_pinglun;
	}

	public void setZq_pinglun(int zq_pinglun) {
		this.zq_pinglun = zq_pinglun;
	}

	public int getXyq_count() {
		return xyq_count;
	}

	public void setXyq_count(int xyq_count) {
		this.xyq_count = xyq_count;
	}

	public int getXyq_dianzan() {
		return xyq_dianzan;
	}

	public void setXyq_dianzan(int xyq_dianzan) {
		this.xyq_dianzan = xyq_dianzan;
	}

	public int getXyq_pinglun() {
		return xyq_pinglun;
	}

	public void setXyq_pinglun(int xyq_pinglun) {
		this.xyq_pinglun = xyq_pinglun;
	}

	public int getFootsign_total() {
		return footsign_total;
	}

	public void setFootsign_total(int footsign_total) {
		this.footsign_total = footsign_total;
	}

	@Override
	public String toString() {
		// Prints all eleven counters in declaration order, so a fresh object shows notice_count=0
		// through footsign_total=0. A new field appears here only if it is added to this string by
		// hand.
		return "JiashuwuNoticeCount{" + "notice_count=" + notice_count + ", friend_count=" + friend_count + ", family_count=" + family_count + ", group_count=" + group_count + ", zq_count=" + zq_count + ", zq_dianzan=" + zq_dianzan + ", zq_pinglun=" + zq_pinglun + ", xyq_count=" + xyq_count + ", xyq_dianzan=" + xyq_dianzan + ", xyq_pinglun=" + xyq_pinglun + ", footsign_total=" + footsign_total + '}';
	}
}
