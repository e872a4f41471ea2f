/*
 * Extends BaseResponse with a YixiangjianStatus payload, which is null until setData is called.
 */
package com.obtarel.im.model;

public class YixiangjianStatusResponse extends BaseResponse {

	private YixiangjianStatus data;

	public YixiangjianStatus getData() {
		return data;
	}

	public void setData(YixiangjianStatus data) {
		this.data = data;
	}
	
}
