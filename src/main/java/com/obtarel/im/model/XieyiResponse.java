/*
 * Extends BaseResponse with an XieyiData payload that is read through getData.
 */
package com.obtarel.im.model;

public class XieyiResponse extends BaseResponse {

	private XieyiData data;

	public XieyiData getData() {
		return data;
	}

	public void setData(XieyiData data) {
	}
	
}
