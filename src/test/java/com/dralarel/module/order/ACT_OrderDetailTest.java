/*
 * Tests ACT_OrderDetail opened with an "ordersn" extra, against OrderBackend's own server. For an
 * order it has just placed, it checks the text fields, the amounts, the freight estimate and the
 * status line. It then follows the pay layout into ACT_PayDetail and the transaction layout into
 * ACT_TransactionRecord, each built from the intent the detail started. For an order_sn the server
 * does not know, it checks the toast and the empty layout. open() is the shared way to launch the
 * screen.
 */
package com.dralarel.module.order;

import static com.dralarel.module.order.ACT_PlaceOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 31: the order detail of an "ordersn", with its payment details and transaction records. */
@RunWith(RobolectricTestRunner.class)
public class ACT_OrderDetailTest {

	@Before
	public void setUp() throws Exception {
		OrderBackend.start();
	}

	@After
	public void tearDown() {
		OrderBackend.stop();
	}

	private static ACT_OrderDetail open(String sn) {
		return Robolectric.buildActivity(ACT_OrderDetail.class, new Intent().putExtra("ordersn", sn)).setup().get();
	}

	@Test
	public void showsOrderPaymentAndRecords() {
		String sn = OrderBackend.placeOrder("201", 2);
		ACT_OrderDetail detail = open(sn);
		// The order and its transactions come back from separate requests, so both must be in
		// before any assertion.
		TestBackend.await(() -> detail.orderJson != null && detail.transactionArray != null);
		assertEquals(sn, text(detail, R.id.ordersn_text));
		assertEquals("待支付定金", text(detail, R.id.status_text));
		assertEquals("张三", text(detail, R.id.good_name));
		assertEquals("北京顺达汽车贸易有限公司", text(detail, R.id.good_spec));
		assertEquals("北京市|北京市", text(detail, R.id.address_text));
		assertEquals("建国路1号", text(detail, R.id.cost_text));
		assertEquals("宝马 3系 2018款 320Li 时尚型 蓝", text(detail, R.id.name_text));
		assertEquals("规格：中规", text(detail, R.id.standard_text));
		// The deposit is 1.00 and the total 57.20, which leaves the 56.20 balance checked on the
		// pay screen.
		assertEquals("1.00万元", text(detail, R.id.order_deposit));
		assertEquals("57.20万元", text(detail, R.id.order_total_price));
		// delivered from Shanghai to Beijing, not yet shipped
		assertEquals("物流预估", text(detail, R.id.paystatus));
		assertEquals("1200元", text(detail, R.id.logistics_status_text));
		// Before shipping, the freight is only an estimate and the logistics info block stays
		// hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.logistics_info_layout).getVisibility());
		assertEquals(true, text(detail, R.id.order_status).endsWith("提交订单"));

		detail.findViewById(R.id.pay_layout).performClick();
		ACT_PayDetail pay = Robolectric.buildActivity(ACT_PayDetail.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		TestBackend.await(() -> pay.payJson != null);
		assertEquals(sn, text(pay, R.id.order_sn_text));
		assertEquals("1.00万元", text(pay, R.id.advance_charge_text));
		assertEquals("56.20万元", text(pay, R.id.balance_payment_text));
		// The deadline is expected three days, 3 × 86400 seconds, after the current time,
		// formatted by the same DateUtil call.
		assertEquals(DateUtil.formatChineseDate(String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400)), text(pay, R.id.over_time_text));
		assertEquals("车源汇贸易有限公司", text(pay, R.id.pay_user_name_text));
		assertEquals("工商银行北京分行", text(pay, R.id.pay_bank_text));

		// The pause lets the throttle window pass so the tap on the transaction layout counts.
		OrderBackend.pause();
		detail.findViewById(R.id.transaction_layout).performClick();
		Activity records = Robolectric.buildActivity(ACT_TransactionRecord.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		RecyclerView list = records.findViewById(R.id.rv_transactions);
		// The newly placed order has exactly one transaction record.
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void unknownOrderShowsEmptyLayout() {
		// This order_sn was never placed on the server.
		ACT_OrderDetail detail = open("19990101000");
		TestBackend.await(() -> !detail.loadingDialog.isShowing());
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.emptyLayout.getVisibility());
		assertEquals(View.GONE, detail.contentScroll.getVisibility());
	}
}
