/*
 * Adds nothing to BaseResponse, so only code and desc are read.
 */
package com.obtarel.im.model;

public class ImTokenResponse extends BaseResponse {
}
