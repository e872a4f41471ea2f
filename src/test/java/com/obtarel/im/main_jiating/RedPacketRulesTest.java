/*
 * Tests how the backend and the red packet screen handle red packet money. Funds come from
 * paidRecharge, and the balance is read back through the mine helper after each step. One test is
 * refused in two ways, once through the send screen's toast and once by posting sendRed directly.
 * The other sends a two-share lucky packet and lets fresh users grab it through the grab helper.
 * It then checks that each share is credited, that the shares sum to the packet and that a second
 * grab or a third user gets nothing.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Red packet rules: the balance pays for a packet, shares add up to its amount and go once to each user. */
public class RedPacketRulesTest extends AppTestBase {

    @Test
    public void aPacketBeyondTheBalanceIsRefusedAndCostsNothing() {
        User user = signedInUser("family");
        paidRecharge(user, "1");
        // The "source" extra is set to footsign, the same value the direct sendRed call uses
        // below.
        PostHongbaoActivity screen = Robolectric.buildActivity(PostHongbaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostHongbaoActivity.class).putExtra("source", "footsign")).setup().get();
        ((EditText) screen.findViewById(R.id.edit_number)).setText("2");
        ((EditText) screen.findViewById(R.id.edit_money)).setText(".");
        ((EditText) screen.findViewById(R.id.edit_money)).setText("0.60");
        // Two shares of 0.60 cost 1.20, which is more than the 1.00 recharged. The screen must
        // refuse and stay open.
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "账户余额不足，无法发布红包".equals(latestToast()));
        assertFalse(screen.isFinishing());

        // Asking the backend directly for 1.01 from a 1.00 balance gets the same message. The
        // balance must still read "1.00", so a refusal freezes nothing.
        JsonObject answer = post("/api/footsign/sendRed", "token", user.getToken(), "type", "3", "coin", "1.01", "nums", "1",
                "source", "footsign", "frozen", "1");
        assertEquals("账户余额不足，无法发布红包", answer.get("desc").getAsString());
        assertEquals("1.00", mine(user).get("money").getAsString());
    }

    @Test
    public void luckySharesAddUpToTheAmountAndEachUserGetsOne() {
        User sender = registerOnBackend(newPhone(), "123456");
        paidRecharge(sender, "5");
        // The sender recharges 5 and sends a packet of 2.00 split into 2 shares. That leaves 5 −
        // 2.00 = 3.00.
        String redId = post("/api/footsign/sendRed", "token", sender.getToken(), "type", "3", "coin", "2.00", "nums", "2",
                "source", "homelibrary", "for_id", "1", "intro", "新年好").getAsJsonObject("data").get("red_id").getAsString();
        assertEquals("3.00", mine(sender).get("money").getAsString());

        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < 2; i++) {
            User user = registerOnBackend(newPhone(), "123456");
            // Each grabber is a brand-new user, so the money on their account afterwards is
            // exactly their share.
            JsonObject win = grab(user, redId).getAsJsonObject("data");
            assertEquals("1", win.get("if_rob").getAsString());
            assertEquals(win.get("win").getAsString(), mine(user).get("money").getAsString());
            sum = sum.add(win.get("win").getAsBigDecimal());
            // A second grab by the same user is refused, so no user can take two shares.
            assertEquals("您已经领取过该红包", grab(user, redId).get("desc").getAsString());
        }
        // With two shares, for example 0.73 and 1.27, the total must be exactly 2.00. BigDecimal
        // keeps the scale, so "2.00" is compared and not "2".
        assertEquals(new BigDecimal("2.00"), sum);
        // The two shares are gone, so a third user's grab reports if_rob "0".
        assertEquals("0", grab(registerOnBackend(newPhone(), "123456"), redId).getAsJsonObject("data").get("if_rob").getAsString());
    }

    private JsonObject grab(User user, String redId) {
        // The packet was sent with source homelibrary, and every grab here uses that same source.
        return post("/api/footsign/robRed", "token", user.getToken(), "redid", redId, "source", "homelibrary", "for_id", "0");
    }

    private JsonObject mine(User user) {
        return post("/api/usercenter/mine", "token", user.getToken()).getAsJsonObject("data").getAsJsonObject("userInfo");
    }

}
