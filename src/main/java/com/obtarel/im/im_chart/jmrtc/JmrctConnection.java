/*
 * Declares an interface with no methods, so it serves only as a type.
 */
package com.obtarel.im.im_chart.jmrtc;

public interface JmrctConnection {
}
