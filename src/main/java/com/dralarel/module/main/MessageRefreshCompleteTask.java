/*
 * Runnable that ends the message list's pull-to-refresh animation by calling onRefreshComplete, so
 * that step can be posted to run later.
 */
package com.dralarel.module.main;

class MessageRefreshCompleteTask implements Runnable {
	private final FRA_Message fragment;
	MessageRefreshCompleteTask(final FRA_Message fragment) { this.fragment = fragment; }

	@Override
	public void run() {
		fragment.lvMessage.onRefreshComplete();
	}
}
