/*
 * Holds one String, agree, which is null until setAgree stores a value.
 */
package com.obtarel.im.model;

public class XieyiData {

	private String agree;

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

}
