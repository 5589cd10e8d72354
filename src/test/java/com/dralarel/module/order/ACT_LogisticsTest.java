/*
 * Tests the logistics screens of an order against OrderBackend's own server. A shipped order's
 * detail shows the logistics block, which opens ACT_Logistics. From there the status history,
 * ACT_LogisticsStatus, and the VIN list, ACT_VIN, are opened, each built from the intent the
 * previous screen started. An order that was never shipped gets the empty layouts instead. row()
 * reads one text of a RecyclerView row.
 */
package com.dralarel.module.order;

import static com.dralarel.module.order.ACT_PlaceOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 32: the logistics of a shipped order, its status history and its VINs. */
@RunWith(RobolectricTestRunner.class)
public class ACT_LogisticsTest {

	@Before
	public void setUp() throws Exception {
		OrderBackend.start();
	}

	@After
	public void tearDown() {
		OrderBackend.stop();
	}

	private static String row(RecyclerView list, int position, int id) {
		// A fresh holder is created and bound for the position instead of reading laid-out
		// children, so the text does not depend on a layout pass. View type 0 is passed for every
		// row.
		RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(holder, position);
		return ((TextView) holder.itemView.findViewById(id)).getText().toString();
	}

	@Test
	public void shippedOrderShowsLogisticsStatusAndVins() {
		// Two cars are ordered; the status and VIN lists below are checked for two rows.
		String sn = OrderBackend.placeOrder("201", 2);
		// Shipping the order on the server is what makes the detail show its logistics block.
		OrderBackend.server.shipOrder(sn);
		ACT_OrderDetail detail = Robolectric.buildActivity(ACT_OrderDetail.class, new Intent().putExtra("ordersn", sn)).setup().get();
		TestBackend.await(() -> detail.orderJson != null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.logistics_info_layout).getVisibility());
		detail.findViewById(R.id.status_layout).performClick();
		ACT_Logistics logistics = Robolectric.buildActivity(ACT_Logistics.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		TestBackend.await(() -> logistics.orderJson != null);
		assertEquals(View.VISIBLE, logistics.contentScroll.getVisibility());
		assertEquals("运输中", text(logistics, R.id.type_text));
		assertEquals("张三", text(logistics, R.id.weight_text));
		assertEquals("北京市北京市建国路1号", text(logistics, R.id.price_text));
		assertEquals("车源汇贸易有限公司", text(logistics, R.id.carrier_name));
		// The VIN line shows the first entry of the vinArray the screen loaded.
		assertEquals(logistics.vinArray.getString(0), text(logistics, R.id.vin_text));

		// Each pause waits out the tap throttle, so the next click is not swallowed as a repeat.
		OrderBackend.pause();
		logistics.findViewById(R.id.detail_layout).performClick();
		ACT_LogisticsStatus status = Robolectric.buildActivity(ACT_LogisticsStatus.class, shadowOf(logistics).getNextStartedActivity()).setup().get();
		TestBackend.await(() -> status.statusList.getAdapter() != null);
		// The shipped order has two status entries, and the first row shows the first status.
		assertEquals(2, status.statusList.getAdapter().getItemCount());
		assertEquals("运输中", row(status.statusList, 0, R.id.tv_status));

		OrderBackend.pause();
		logistics.findViewById(R.id.vin_layout).performClick();
		ACT_VIN vins = Robolectric.buildActivity(ACT_VIN.class, shadowOf(logistics).getNextStartedActivity()).setup().get();
		RecyclerView vinList = vins.findViewById(R.id.rv_vin);
		assertEquals(2, vinList.getAdapter().getItemCount());
		// The VIN list puts each VIN in its tv_date view, so the second row shows the second VIN.
		assertEquals(logistics.vinArray.getString(1), row(vinList, 1, R.id.tv_date));
	}

	@Test
	public void orderNotShippedShowsNoLogistics() {
		String sn = OrderBackend.placeOrder("101", 1);
		// The screen is opened directly by ordersn, without going through the detail.
		ACT_Logistics logistics = Robolectric.buildActivity(ACT_Logistics.class, new Intent().putExtra("ordersn", sn)).setup().get();
		TestBackend.await(() -> logistics.orderJson != null);
		assertEquals(View.GONE, logistics.contentScroll.getVisibility());
		assertEquals(View.VISIBLE, logistics.emptyLayout.getVisibility());
		ACT_LogisticsStatus status = Robolectric.buildActivity(ACT_LogisticsStatus.class, new Intent().putExtra("ordersn", sn)).setup().get();
		// The test waits for the loading dialog to close, since an empty answer gives no list to
		// wait on.
		TestBackend.await(() -> !status.loadingDialog.isShowing());
		assertEquals(View.VISIBLE, status.emptyLayout.getVisibility());
	}
}
