package com.obtarel.im.main_jiating;

import android.widget.TextView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.my_wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** From the family home: "我的" shows me and opens my wallet. */
public class MyActivityTest extends AppTestBase {

    @Test
    public void myPageFromTheFamilyHomeShowsMeAndOpensTheWallet() {
        User user = signedInUser("family");
        post("/api/user/change_user", "token", user.getToken(), "username", "小明", "signature", "天天向上");
        JiashuwuMainActivity home = Robolectric.buildActivity(JiashuwuMainActivity.class).setup().get();
        home.findViewById(R.id.btn_my).performClick();
        MyActivity my = Robolectric.buildActivity(MyActivity.class, waitForStarted(home, MyActivity.class)).setup().get();
        TextView name = my.findViewById(R.id.tv_nickname);
        TextView signature = my.findViewById(R.id.tv_signature);
        waitFor("me", () -> "小明".equals(name.getText().toString()) && "天天向上".equals(signature.getText().toString()));

        my.findViewById(R.id.btn_zhanghu).performClick();
        waitForStarted(my, MyWalletActivity.class);
    }
}
