/*
 * Opens the invite screen as a signed-in family user and pulls its contact list both ways. After
 * each pull the refresh layout must be back in its idle state, so neither the refresh nor the
 * load-more stays running.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The invite screen's contact list. */
public class ErweimaInviteActivityTest extends AppTestBase {

    @Test
    public void aPullToRefreshAndAPullToLoadMoreComeToAnEnd() {
        signedInUser("family");
        ErweimaInviteActivity invite = Robolectric.buildActivity(ErweimaInviteActivity.class).setup().get();
        SmartRefreshLayout list = invite.findViewById(R.id.refreshLayout);
        // A downward drag from near the top starts a refresh; the idle state afterwards means the
        // refresh ended.
        drag(list, 10, 810);
        assertEquals(RefreshState.None, list.getState());
        // An upward drag starts a load-more, which must end the same way.
        drag(list, 900, 100);
        assertEquals(RefreshState.None, list.getState());
    }
}
