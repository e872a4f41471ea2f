/*
 * Two Robolectric tests of the personal page, each of which first writes a profile straight to the
 * backend through change_user so the screens have known values to load. The first reaches
 * MyActivity from the family home's button and waits for the nickname and signature to arrive,
 * then opens the wallet. The second opens the profile editor and turns the wheel in the gender
 * dialog. It then saves and reads the stored gender back from the usercenter endpoint. Each screen
 * started by a click is rebuilt from the Intent that waitForStarted returns.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.my_wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** From the family home: "我的" shows me, opens my wallet and edits my profile. */
public class MyActivityTest extends AppTestBase {

    @Test
    public void myPageFromTheFamilyHomeShowsMeAndOpensTheWallet() {
        User user = signedInUser("family");
        // The profile is set before any screen is built, so the values the page shows can only
        // have come from the backend.
        post("/api/user/change_user", "token", user.getToken(), "username", "小明", "signature", "天天向上");
        JiashuwuMainActivity home = Robolectric.buildActivity(JiashuwuMainActivity.class).setup().get();
        home.findViewById(R.id.btn_my).performClick();
        // Building MyActivity from the captured Intent runs it with exactly what the home screen
        // passed on the button click.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, waitForStarted(home, MyActivity.class)).setup().get();
        TextView name = my.findViewById(R.id.tv_nickname);
        TextView signature = my.findViewById(R.id.tv_signature);
        // Both fields are checked in one condition because they may fill in separately as the
        // request returns.
        waitFor("me", () -> "小明".equals(name.getText().toString()) && "天天向上".equals(signature.getText().toString()));

        my.findViewById(R.id.btn_zhanghu).performClick();
        waitForStarted(my, MyWalletActivity.class);
    }

    @Test
    public void aGenderPickedInMyProfileIsSaved() {
        User user = signedInUser("family");
        // Gender "1" is stored here and should show as 男 in the editor. An avatar URL on the test
        // backend gives the screen an image it can load.
        post("/api/user/change_user", "token", user.getToken(), "username", "小明", "gender", "1",
                "avatar", backend.baseUrl() + "/uploads/splash_cover.png");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.btn_modify_user).performClick();
        ModifyUserActivity modify = Robolectric.buildActivity(ModifyUserActivity.class, waitForStarted(my, ModifyUserActivity.class)).setup().get();
        TextView sex = modify.findViewById(R.id.tv_sex);
        waitFor("my profile", () -> "男".equals(sex.getText().toString()));

        modify.findViewById(R.id.btn_select_sex).performClick();
        // The dialog is looked up repeatedly until one exists and is showing, because the picker
        // may open after the click returns.
        waitFor("the gender picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheel item 1 is the second entry. After saving, the backend value becomes "2" instead of
        // the starting "1".
        firstWheel(picker.getWindow().getDecorView()).setCurrentItem(1);
        picker.findViewById(R.id.btn_submit).performClick();
        modify.findViewById(R.id.btn_submit_modify).performClick();
        // Finishing the editor is the sign that the save request has succeeded. Only then is the
        // backend read checked.
        waitFor("the saved profile", modify::isFinishing);

        assertEquals("2", post("/api/usercenter/mine", "token", user.getToken()).getAsJsonObject("data").getAsJsonObject("userInfo").get("gender").getAsString());
    }
}
