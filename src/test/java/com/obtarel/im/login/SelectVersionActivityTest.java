/*
 * Checks the one-time edition choice on SelectVersionActivity. Picking the family edition and
 * confirming the dialog opens JiatingInputUserInfoActivity and stores "family" as the user's
 * resource. A user who already holds the college edition gets the "edition already chosen, cannot
 * switch" toast instead, nothing is started, and the resource stays "colleges".
 */
package com.obtarel.im.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.main_jiating.JiatingInputUserInfoActivity;
import com.obtarel.im.utils.UserSingle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choose the edition. */
public class SelectVersionActivityTest extends AppTestBase {

    @Test
    public void choosingTheFamilyEditionSavesItAndOpensTheFamilyProfile() {
        // A freshly registered user is put into UserSingle directly instead of through
        // signedInUser, which gives the user an edition and would lead to the refusal tested
        // below.
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), registerOnBackend(newPhone(), "123456"));
        SelectVersionActivity screen = Robolectric.buildActivity(SelectVersionActivity.class).setup().get();
        screen.findViewById(R.id.btn_jiating).performClick();
        // The choice is applied only after the confirm button of the dialog that the edition
        // button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_confirm).performClick();
        waitForStarted(screen, JiatingInputUserInfoActivity.class);
        assertEquals("family", UserSingle.getInstance().getUser(screen).getResource());
    }

    @Test
    public void aChosenEditionCannotBeSwitched() {
        signedInUser("colleges");
        SelectVersionActivity screen = Robolectric.buildActivity(SelectVersionActivity.class).setup().get();
        screen.findViewById(R.id.btn_jiating).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_confirm).performClick();
        waitFor("the refusal", () -> "版本已选择，不可切换".equals(latestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The refusal must leave the stored edition as it was.
        assertEquals("colleges", UserSingle.getInstance().getUser(screen).getResource());
    }
}
