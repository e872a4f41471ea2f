/*
 * Checks family creation on the add-family screen in two ways. In the first test the screen is
 * opened from the family home's create button, and its code is expected to be six characters long.
 * Submitting a name closes the screen, and after a pause and resume the new family is listed on
 * the home. The second test opens the screen directly with a code the backend never issued and
 * expects a toast and the screen to stay open.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A family made with the code the family home fetched; a code not handed out is refused. */
public class AddJsActivityTest extends FamilyTestBase {

    @Test
    public void createsAFamilyWithItsCodeAndShowsItOnTheHome() {
        ActivityController<JiashuwuMainActivity> home = home(familyUser("妈妈"));
        home.get().findViewById(R.id.btn_create).performClick();
        AddJsActivity create = next(home.get(), AddJsActivity.class);
        // The code is shown before any submit, so it must already hold six characters when the
        // screen opens.
        assertEquals(6, ((TextView) create.findViewById(R.id.tv_code)).getText().length());
        ((EditText) create.findViewById(R.id.et_name)).setText("王家");
        create.findViewById(R.id.btn_submit_modify).performClick();
        // Finishing the screen is the sign that the backend accepted the family.
        waitFor("the family made", create::isFinishing);

        // Pausing and resuming the home makes it show the new family, which row then finds by
        // name.
        home.pause().resume();
        row(home.get(), R.id.recyclerview_group, "王家");
    }

    @Test
    public void refusesACodeTheBackendDidNotHandOut() {
        signIn(familyUser("妈妈"));
        AddJsActivity create = Robolectric.buildActivity(AddJsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddJsActivity.class).putExtra("code", "123456")).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("王家");
        create.findViewById(R.id.btn_submit_modify).performClick();
        waitFor("the refusal", () -> "家庭码无效，请重新获取".equals(latestToast()));
        // A rejected code keeps the screen open for another try.
        assertEquals(false, create.isFinishing());
    }
}
