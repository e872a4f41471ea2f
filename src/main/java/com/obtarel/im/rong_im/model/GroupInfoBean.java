/*
 * Adds nothing to BaseResponse, so only its inherited fields carry data.
 */
package com.obtarel.im.rong_im.model;

import com.obtarel.im.model.BaseResponse;

public class GroupInfoBean extends BaseResponse {
}
