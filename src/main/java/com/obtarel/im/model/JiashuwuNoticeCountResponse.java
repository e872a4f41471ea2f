/*
 * Pairs the fields inherited from BaseResponse with a JiashuwuNoticeCount payload, which stays
 * null until setData is called.
 */
package com.obtarel.im.model;

public class JiashuwuNoticeCountResponse extends BaseResponse {

	private JiashuwuNoticeCount data;

	public JiashuwuNoticeCount getData() {
		return data;
	}

	public void setData(JiashuwuNoticeCount data) {
		this.data = data;
	}
	
}
