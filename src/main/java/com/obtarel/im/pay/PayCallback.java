/*
 * Reports whether a payment finished successfully or not, with no further details.
 */
package com.obtarel.im.pay;

public interface PayCallback {
    void onSuccess();

    void onFailed();
}
