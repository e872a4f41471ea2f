/*
 * Checks that the IM connection accepts only the token the backend issued at registration. The
 * connect helper turns the asynchronous callback into a string and waits for it, so each call
 * blocks until either onSuccess or onError answers.
 */
package com.obtarel.im.rong_im;

import static org.junit.Assert.assertEquals;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;

import io.rong.imkit.model.RErrorCode;
import io.rong.imkit.model.ResultCallback;

import org.junit.Test;

/** Chats and groups rest on the IM connection: the backend's IM token connects that user, another token is refused. */
public class IMManagerTest extends AppTestBase {

    @Test
    public void connectsWithTheBackendsTokenAndRefusesAnother() {
        User user = registerOnBackend(newPhone(), "123456");
        // An unissued token is refused with this error code, read from RErrorCode.getCode.
        assertEquals("refused 31004", connect("im_not_issued"));
        assertEquals("connected " + user.getId(), connect(user.getIm_token()));
    }

    private String connect(String token) {
        // A one-slot array lets the anonymous callback hand its answer back to this method.
        String[] result = new String[1];
        IMManager.getInstance().connectIM(token, true, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                result[0] = "connected " + userId;
            }

            @Override
            public void onError(RErrorCode e) {
                result[0] = "refused " + e.getCode();
            }
        });
        // Returns only once either callback has filled the slot.
        waitFor("the IM answer", () -> result[0] != null);
        return result[0];
    }
}
