/*
 * Generic list adapter that keeps a List of items for counts and lookups. getView inflates the
 * subclass layout only when no recycled row is given, stores the subclass ViewHolder as the row's
 * tag, then binds the row through the two position-taking initData hooks.
 */
package com.dralarel.common.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralarel.common.util.ImageLoaderHelper;

import java.util.List;

public abstract class ADA_Base<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> datas;
	public ImageLoaderHelper imageLoader;

	/**
	 * This constructor leaves imageLoader and datas null; getCount then returns 0 until setDatas
	 * is called.
	 */
	public ADA_Base(Activity context) {
		mContext = context;
	}

	public ADA_Base(Activity context, List<T> data) {
		mContext = context;
		datas = data;
		imageLoader = ImageLoaderHelper.getInstance(mContext);
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public List<T> getDatas() {
		return datas;
	}

	public T getItem(int position) {
		// Returns null when there is no list; a position outside the list throws from List.get.
		return datas == null ? null : datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	protected abstract int getLayoutId();

	protected abstract ViewHolder getViewHolder(View view);

	protected void initView() {

	}

	/**
	 * getView never calls this overload or initView.
	 */
	protected void initData(ViewHolder holder) {

	}

	protected void initData(ViewHolder holder, int position) {

	}

	protected void initData(ViewHolder holder, int position, View convertView) {

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		boolean isNull = convertView == null;

		if (isNull) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutId(),
					null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			// This cast assumes every recycled row was created by this adapter, which set a
			// ViewHolder as its tag.
			holder = (ViewHolder) convertView.getTag();
		}

		initData(holder, position);

		initData(holder, position, convertView);

		return convertView;
	}
}
