/*
 * Only SINGLE turns off multi-select; MULTI and a missing value both allow it.
 */
package com.obtarel.im.photopicker;

/**
 * 选择模式：单选或多选
 */
public enum SelectModel {
    SINGLE, MULTI
}
