/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package com.obtarel.im.model;

public class SchoolWallList {
}
