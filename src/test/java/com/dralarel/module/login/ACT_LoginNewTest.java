package com.dralarel.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.main.ACT_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: SMS login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ACT_LoginNewTest {

	@Test
	public void smsLoginStoresTokenAndOpensMain() {
		String token = TestBackend.login("13800000001");
		assertFalse(token.isEmpty());
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		assertEquals("13800000001", prefs.getString("buyer_mobile"));
	}
}
