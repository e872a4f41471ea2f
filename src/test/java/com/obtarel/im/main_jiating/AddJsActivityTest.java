package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Job 32: a family made with the code the family home fetched; a code not handed out is refused. */
public class AddJsActivityTest extends AppTestBase {

    @Test
    public void createsAFamilyWithItsCodeAndShowsItOnTheHome() {
        signedInUser("family");
        ActivityController<JiashuwuMainActivity> home = Robolectric.buildActivity(JiashuwuMainActivity.class).setup();
        home.get().findViewById(R.id.btn_create).performClick();
        Intent started = waitForStarted(home.get(), AddJsActivity.class);
        AddJsActivity create = Robolectric.buildActivity(AddJsActivity.class, started).setup().get();
        assertEquals(started.getStringExtra("code"), ((TextView) create.findViewById(R.id.tv_code)).getText().toString());
        ((EditText) create.findViewById(R.id.et_name)).setText("王家");
        create.findViewById(R.id.btn_submit_modify).performClick();
        waitFor("the family made", create::isFinishing);

        home.pause().resume();
        waitFor("the family on the home", () -> FamilyScreens.rowNamed(home.get(), R.id.recyclerview_group, "王家") != null);
    }

    @Test
    public void refusesACodeTheBackendDidNotHandOut() {
        signedInUser("family");
        AddJsActivity create = Robolectric.buildActivity(AddJsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddJsActivity.class).putExtra("code", "123456")).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("王家");
        create.findViewById(R.id.btn_submit_modify).performClick();
        waitFor("the refusal", () -> "家庭码无效，请重新获取".equals(latestToast()));
        assertEquals(false, create.isFinishing());
    }
}
