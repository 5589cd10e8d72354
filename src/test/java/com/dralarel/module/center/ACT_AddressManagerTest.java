/*
 * Drives the address screens against the test backend, acting as the user would. The manager lists
 * a user's addresses, starts the add/edit screen for a result, and reloads once that result is
 * handed back. save runs a whole add/edit screen from the intent the manager queued, pick turns
 * the area picker's wheels, and row lays the list out so that a row's view exists. Each started
 * intent is taken from the shadow queue exactly once, so every save needs one earlier tap that
 * started the editor. The second test swaps the application's static area tree for a small one and
 * restores it afterwards.
 */
package com.dralarel.module.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.model.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

/** Job 20: address list, add with the area picker, edit, set default, delete. */
@RunWith(RobolectricTestRunner.class)
public class ACT_AddressManagerTest {

	private ACT_AddressManager openManager() {
		ACT_AddressManager manager = Robolectric.buildActivity(ACT_AddressManager.class).setup().get();
		// A closed loading dialog marks the first list load as done, so callers read a filled
		// addresses list.
		TestBackend.await(() -> !manager.loadingDialog.isShowing());
		return manager;
	}

	/** Opens the add/edit screen the manager started, picks an area (indexes; -1 keeps it), saves, returns. */
	private void save(ACT_AddressManager manager, int province, int city, int district, String detail) {
		// The intent is taken off the queue here, so a later call sees the next editor the manager
		// starts.
		ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
		ACT_AddAddress add = Robolectric.buildActivity(ACT_AddAddress.class, started.intent).setup().get();
		// The region dialog exists only once the area data is ready, and clicking the region row
		// earlier would show nothing.
		TestBackend.await(() -> add.regionDialog != null);
		if (province >= 0) {
			add.findViewById(R.id.layout_region).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			pick(picker, R.id.id_province, province);
			pick(picker, R.id.id_city, city);
			pick(picker, R.id.id_distyancy, district);
			picker.findViewById(R.id.dialog_confirm).performClick();
		}
		TestBackend.type(add, R.id.edit_address, detail);
		add.findViewById(R.id.btn_function).performClick();
		TestBackend.await(add::isFinishing);
		// The editor is built apart from the manager, so its finish never reaches the manager; the
		// result is delivered by hand, and that makes the manager reload.
		manager.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		TestBackend.await(() -> !manager.loadingDialog.isShowing());
	}

	private static void pick(Dialog dialog, int id, int value) {
		NumberPicker picker = (NumberPicker) dialog.findViewById(id);
		int old = picker.getValue();
		// setValue does not notify the listener, so the listener is called by hand to let the
		// lower wheels refresh for the new parent.
		picker.setValue(value);
		if (shadowOf(picker).getOnValueChangeListener() != null) {
			shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
		}
	}

	private static android.view.View row(ACT_AddressManager manager, int position) {
		// A RecyclerView creates view holders only during layout; without this pass the lookup
		// below returns null.
		manager.addressList.measure(0, 0);
		manager.addressList.layout(0, 0, 1080, 1920);
		return manager.addressList.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(android.view.View row) {
		return ((TextView) row.findViewById(R.id.nameTextView)).getText() + " "
				+ ((TextView) row.findViewById(R.id.contentTextView)).getText();
	}

	@Test
	public void addEditSetDefaultAndDelete() {
		TestBackend.login("13900000020");
		// back from the order screen's pick while offline, before the list has loaded
		TestBackend.online(false);
		ACT_AddressManager early = Robolectric.buildActivity(ACT_AddressManager.class,
				new Intent().putExtra("flag", "ACT_PlaceOrder")).setup().get();
		early.findViewById(R.id.btn_back).performClick();
		assertTrue(early.isFinishing());
		// Draining this intent means the first save below gets the editor and not this screen.
		shadowOf(early).getNextStartedActivityForResult(); // the no-network screen it opened
		TestBackend.online(true);
		ACT_AddressManager manager = openManager();
		assertEquals(0, manager.addresses.size());

		// too short a detail is refused before anything is sent
		manager.findViewById(R.id.layout_add).performClick();
		// The intent is only peeked, not taken, so the first save call below reuses this same
		// intent.
		ACT_AddAddress add = Robolectric.buildActivity(ACT_AddAddress.class,
				shadowOf(manager).peekNextStartedActivityForResult().intent).setup().get();
		TestBackend.type(add, R.id.edit_address, "朝阳");
		add.findViewById(R.id.btn_function).performClick();
		assertEquals("请输入完整的地址", ShadowToast.getTextOfLatestToast());

		// The indexes 0, 0, 1 pick the province, the city and the district by their position in
		// each wheel.
		save(manager, 0, 0, 1, "北京市西城区金融街1号");
		manager.findViewById(R.id.layout_add).performClick();
		save(manager, 5, 0, 1, "广州市天河区体育西路2号");
		assertEquals(2, manager.addresses.size());
		// The first address saved is made the default.
		assertEquals("1", manager.addresses.get(0).getDef_address());
		assertEquals("广东省广州市天河区 广州市天河区体育西路2号", text(row(manager, 1)));

		// edit the second address: keeps its area, new detail
		row(manager, 1).performClick();
		// Passing -1 skips the picker, so the edited record keeps its area and only the detail
		// changes.
		save(manager, -1, 0, 0, "广州市天河区体育东路8号");
		assertEquals("广东省广州市天河区 广州市天河区体育东路8号", text(row(manager, 1)));

		// set the second as default through the manage mode
		manager.findViewById(R.id.btn_function).performClick();
		row(manager, 1).performClick();
		manager.findViewById(R.id.layout_add).performClick();
		// The reload can end after the dialog closes, so both conditions are awaited together.
		TestBackend.await(() -> !manager.loadingDialog.isShowing() && "1".equals(manager.addresses.get(1).getDef_address()));
		assertEquals("0", manager.addresses.get(0).getDef_address());

		// delete the second after a long press, which opens no editor as well, and confirming
		android.view.View second = row(manager, 1);
		// The queue is cleared so that the null check below proves the long press started nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		long now = SystemClock.uptimeMillis();
		second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The finger is held past the long-press timeout before it lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		second.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(manager).getNextStartedActivityForResult());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> !manager.loadingDialog.isShowing() && manager.addresses.size() == 1);
		// Deleting the default leaves the remaining address as the default.
		assertEquals("1", manager.addresses.get(0).getDef_address());
	}

	private static Area area(String name, Area... childs) {
		Area area = new Area();
		area.setAreaname(name);
		area.setChilds(new ArrayList<>(Arrays.asList(childs)));
		// chi mirrors the children's names, which the next wheel shows as its entries.
		area.setChi(Arrays.stream(childs).map(Area::getAreaname).toArray(String[]::new));
		return area;
	}

	@Test
	public void pickerTakesProvinceWithoutCitiesAndDropsLevelsTheNewChoiceLacks() {
		List<Area> areas = MyApplication.areas;
		String[] names = MyApplication.areaNames;
		Area district = area("东城区");
		// The first province has one city with a district and one city without; the second
		// province has no cities at all.
		MyApplication.areas = Arrays.asList(area("北京", area("北京市", district), area("天津市")), area("台湾省"));
		MyApplication.areaNames = new String[]{"北京", "台湾省"};
		try {
			ACT_AddAddress add = Robolectric.buildActivity(ACT_AddAddress.class).setup().get();
			add.findViewById(R.id.layout_region).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			picker.findViewById(R.id.dialog_confirm).performClick();
			// Confirming untouched wheels takes index 0 at every level, so the third level is that
			// exact district object.
			assertSame(district, add.regionSelector.getThird());
			pick(picker, R.id.id_city, 1);
			picker.findViewById(R.id.dialog_confirm).performClick();
			assertEquals("北京天津市", add.regionText.getText().toString());
			// The chosen city has no districts, so the text joins only two names and the third
			// level is cleared.
			assertNull(add.regionSelector.getThird());
			pick(picker, R.id.id_province, 1);
			picker.findViewById(R.id.dialog_confirm).performClick();
			assertEquals("台湾省", add.regionText.getText().toString());
			// A province without cities clears the second level as well.
			assertNull(add.regionSelector.getSecond());
		} finally {
			// The data is restored in finally, so later tests see the real area data even after a
			// failed assertion.
			MyApplication.areas = areas;
			MyApplication.areaNames = names;
		}
	}
}
