/*
 * Checks that the main activity shows exactly one of its three tab fragments with only that tab's
 * label in blue, that tab clicks switch between them, and that a start intent with type -1 opens
 * the mine tab. It also checks that the back key needs two presses to finish the activity. Each
 * test logs in first. The second back press runs under a temporary SecurityManager whose checkExit
 * throws, and the previous manager is restored in a finally block.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the main screen's three tabs and the back key. */
@RunWith(RobolectricTestRunner.class)
public class ACT_MainTest {

	@Before
	public void logIn() {
		TestBackend.login("13800000001");
	}

	@Test
	public void tabsSwitchFragmentsAndBackTwiceExits() {
		ACT_Main main = Robolectric.buildActivity(ACT_Main.class).setup().get();
		// The home tab loads on start, so the assertions wait until its loading dialog has closed.
		TestBackend.await(() -> !main.loadingDialog.isShowing());
		assertShown(main, FRA_Home_New.class, R.id.id_home_tab_label);

		main.findViewById(R.id.id_order_tab).performClick();
		// The condition is true at once, so this wait only gives pending work a turn before the
		// check.
		TestBackend.await(() -> true);
		assertShown(main, FRA_Order.class, R.id.id_order_tab_label);
		main.findViewById(R.id.id_mine_tab).performClick();
		TestBackend.await(() -> true);
		assertShown(main, FRA_MyNew.class, R.id.id_mine_tab_label);
		main.findViewById(R.id.id_home_tab).performClick();
		// Returning to the home tab loads it again, so the test waits for the dialog once more.
		TestBackend.await(() -> !main.loadingDialog.isShowing());
		assertShown(main, FRA_Home_New.class, R.id.id_home_tab_label);

		// The first press is consumed and returns true. It shows the press-again toast and leaves
		// the activity running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.tip_press_again_quit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status); // keeps the test JVM alive
			}

			// Every other permission check passes, so setting the previous manager back in the
			// finally block is not refused.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} finally {
			System.setSecurityManager(previous);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void typeMinusOneOpensMineTab() {
		Intent intent = new Intent().putExtra("type", -1);
		ACT_Main main = Robolectric.buildActivity(ACT_Main.class, intent).setup().get();
		TestBackend.await(() -> true);
		assertShown(main, FRA_MyNew.class, R.id.id_mine_tab_label);
	}

	/**
	 * Counts only the three tab fragment classes and requires exactly three of them. Each must be
	 * hidden unless it is the expected class, and the assert message names the fragment. Then only
	 * the label whose id matches must have the blue text colour.
	 */
	private static void assertShown(ACT_Main main, Class<?> shown, int label) {
		int tabs = 0;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FRA_Home_New || fragment instanceof FRA_Order || fragment instanceof FRA_MyNew) {
				tabs++;
				assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() != shown, fragment.isHidden());
			}
		}
		assertEquals(3, tabs);
		int blue = main.getResources().getColor(R.color.refresh_text_color_blue);
		for (int id : new int[] {R.id.id_home_tab_label, R.id.id_order_tab_label, R.id.id_mine_tab_label}) {
			assertEquals(id == label, ((TextView) main.findViewById(id)).getCurrentTextColor() == blue);
		}
	}
}
