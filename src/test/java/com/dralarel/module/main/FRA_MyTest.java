/*
 * Drives the mine fragment FRA_My under Robolectric, reusing the host, tap, screen and logout
 * helpers of FRA_MyNewTest so both tabs are checked the same way. A phone is logged in on the
 * shared test backend. The fragment is then hosted and its phone label read, each entry row is
 * tapped to see which screen it starts, and logout is exercised through the tv_logout view.
 */
package com.dralarel.module.main;

import static com.dralarel.module.main.FRA_MyNewTest.screen;
import static com.dralarel.module.main.FRA_MyNewTest.tap;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.module.center.ACT_Feedback;
import com.dralarel.module.center.ACT_MyBargaining;
import com.dralarel.module.center.ACT_MyInfo;
import com.dralarel.module.center.ACT_UpdatePass;
import com.dralarel.module.center.ACT_Ver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the old mine tab, FRA_My. */
@RunWith(RobolectricTestRunner.class)
public class FRA_MyTest {

	@Test
	public void phoneEntriesAndLogout() {
		// The login comes before the fragment is hosted, so the phone asserted below is the one
		// just logged in.
		TestBackend.login("13900000813");
		FragmentActivity host = FRA_MyNewTest.host(new FRA_My());
		assertEquals("13900000813", ((TextView) host.findViewById(R.id.tv_phone)).getText().toString());

		// Every row is tapped on the same host, and the class name of the screen it starts is
		// compared in turn.
		assertEquals(ACT_MyInfo.class.getName(), screen(tap(host, R.id.ll_my_info)));
		assertEquals(ACT_UpdatePass.class.getName(), screen(tap(host, R.id.ll_change_password)));
		assertEquals(ACT_MyBargaining.class.getName(), screen(tap(host, R.id.ll_bargain)));
		assertEquals(ACT_Feedback.class.getName(), screen(tap(host, R.id.ll_feedback)));
		assertEquals(ACT_Ver.class.getName(), screen(tap(host, R.id.ll_version)));

		FRA_MyNewTest.logout(host, R.id.tv_logout);
	}
}
