/*
 * Extends BaseResponse with a CoverDataBean payload, which is null until set.
 */
package com.obtarel.im.model;

public class SplashCoverResponse extends BaseResponse {

	private CoverDataBean data;

	public CoverDataBean getData() {
		return data;
	}

	public void setData(CoverDataBean data) {
		this.data = data;
	}
	
}
