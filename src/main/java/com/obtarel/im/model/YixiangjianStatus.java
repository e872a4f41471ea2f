/*
 * Holds three strings, jiguang_no, ysx_no and status, with the same names Notice uses, so values
 * copy field for field between them. All three are null until set.
 */
package com.obtarel.im.model;

public class YixiangjianStatus {

	private String jiguang_no;
	private String ysx_no;
	private String status;

	public String getJiguang_no() {
		return jiguang_no;
	}

	public void setJiguang_no(String jiguang_no) {
		this.jiguang_no = jiguang_no;
	}

	public String getYsx_no() {
		return ysx_no;
	}

	public void setYsx_no(String ysx_no) {
		this.ysx_no = ysx_no;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
