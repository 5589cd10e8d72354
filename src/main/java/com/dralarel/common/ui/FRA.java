/*
 * Base fragment: onCreateView inflates the subclass layout, and onActivityCreated fills in the
 * host activity, loading dialog, prefs, stored uid and image loader before calling initViews and
 * then initData. onResume and onPause report this fragment's page to analytics under its simple
 * class name. onStop cancels the HTTP requests tagged with this fragment.
 */
package com.dralarel.common.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralarel.MyApplication;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.common.util.ObjectQueue;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.common.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class FRA extends Fragment {
	public PrefsStore prefs;
	protected View rootView;
	protected FragmentManager childFragmentManager;
	public Activity activity;
	public LoadingDialog loadingDialog;
	public ImageLoaderHelper imageLoader;
	public String uid;

	public ObjectQueue pendingRequests;

	protected abstract int getLayoutId();

	protected void initViews(View view) {
	}

	protected void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so layout_ attributes on its root element are
		// not applied against the container.
		rootView = inflater.inflate(getLayoutId(), null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews receives rootView, which is still null unless onCreateView() has already run. initViews
		// always runs before initData.
		activity = getActivity();
		// Portrait orientation is forced on the host activity each time this runs.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loadingDialog = DialogHelper.createLoadingDialog(activity);
		pendingRequests = new ObjectQueue();
		childFragmentManager = getChildFragmentManager();
		prefs = new PrefsStore(activity);
		uid = prefs.getString("uid");
		imageLoader = ImageLoaderHelper.getInstance(activity);
		initViews(rootView);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Requests are cancelled when the fragment stops, so responses that are still pending when
		// it leaves the screen are dropped.
		MyApplication.getRequestManager(getActivity()).cancelAll(this);
	}
}
