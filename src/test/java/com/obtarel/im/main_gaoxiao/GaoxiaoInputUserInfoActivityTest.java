/*
 * Fills the college profile form on GaoxiaoInputUserInfoActivity. An empty submit is refused with
 * the "enter a name" toast, then name, gender, region and school are chosen in wheel pickers and
 * the form is confirmed twice. The main screen must then show the school name and two list items,
 * and the stored gender must be "2" after picking "女". pick() drives any of these pickers by
 * finding the confirm button and the wheels in the dialog's view tree.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.utils.UserSingle;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Complete the college profile and land on the college main screen. */
public class GaoxiaoInputUserInfoActivityTest extends AppTestBase {

    @Test
    public void completesTheProfileAndShowsTheSchoolHome() {
        signedInUser("colleges");
        GaoxiaoInputUserInfoActivity screen = Robolectric.buildActivity(GaoxiaoInputUserInfoActivity.class).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入姓名", latestToast());

        ((EditText) screen.findViewById(R.id.edit_name)).setText("李雷");
        screen.findViewById(R.id.btn_select_sex).performClick();
        pick("女");
        screen.findViewById(R.id.btn_select_province).performClick();
        // Three texts for the region picker's three wheels, matched in the order the wheels sit in
        // the view tree.
        pick("北京市", "北京市", "海淀区");
        screen.findViewById(R.id.btn_select_yuanxi).performClick();
        // The school picker shows only once the schools of the chosen district arrive, so the test
        // waits for the dialog before picking.
        waitFor("the schools of the district", () -> ShadowDialog.getLatestDialog().isShowing());
        pick("北京大学");
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting the form opens a second dialog, whose submit button completes the profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        GaoxiaoMainActivity main = Robolectric.buildActivity(GaoxiaoMainActivity.class,
                waitForStarted(screen, GaoxiaoMainActivity.class)).setup().get();
        TextView school = main.findViewById(R.id.tv_school_name);
        waitFor("the home", () -> "北京大学".contentEquals(school.getText()));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("2", UserSingle.getInstance().getUser(main).getGender());
    }

    /** Picks the rows showing these texts in the columns of the open picker and confirms. */
    private static void pick(String... rows) {
        // Works on the latest dialog, so the picker must already be open.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> wheels = new ArrayList<>();
        // The confirm button "确定" goes into the list first, so index 0 is the button and the wheel
        // for text i sits at i + 1; for pick("北京市", "北京市", "海淀区") the wheels are indexes 1 to 3.
        picker.findViewsWithText(wheels, "确定", View.FIND_VIEWS_WITH_TEXT);
        collectWheels(picker, wheels);
        for (int i = 0; i < rows.length; i++) {
            WheelView wheel = (WheelView) wheels.get(i + 1);
            int row = 0;
            while (!rows[i].equals(wheel.getAdapter().getItem(row))) row++;
            // Selects that row as if the user tapped it.
            wheel.performItemClick(null, row, row);
        }
        // The confirm button is clicked only after every column is set.
        wheels.get(0).performClick();
    }

    /**
     * Depth-first walk, so wheels are collected in layout order; a WheelView's own children are
     * not searched.
     */
    private static void collectWheels(View view, ArrayList<View> into) {
        if (view instanceof WheelView) into.add(view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
