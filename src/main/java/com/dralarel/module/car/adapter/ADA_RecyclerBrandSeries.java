/*
 * Binds each BrandSeries to a list row that shows its series name and standard name, and makes the
 * series name clickable. Rows that share a standard name form a group. A header bar shows only at
 * the start of each group, and the divider under a row is hidden where the next row starts a new
 * group. Both checks read the neighbouring entries of mData by layout position.
 */
package com.dralarel.module.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dralarel.R;
import com.dralarel.common.util.ObjectUtil;
import com.dralarel.model.BrandSeries;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ADA_RecyclerBrandSeries extends BaseQuickAdapter<BrandSeries, BaseViewHolder> {

    public ADA_RecyclerBrandSeries(int layoutResId, List<BrandSeries> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandSeries item) {
        helper.setText(R.id.text_primary, item.getSeries_name());
        helper.setText(R.id.text_alphabet, item.getStandard_name());
        // Registers text_primary as a child click target, so taps on it go to the adapter's
        // item-child click listener and not only to the row.
        helper.addOnClickListener(R.id.text_primary);

        LinearLayout layout_headbar = (LinearLayout) helper.getView(R.id.layout_headbar);
        View view_divider = helper.getView(R.id.view_divider);

        // Layout positions index mData directly, so this relies on no header views shifting
        // positions. The first row shows the header, as does any row whose previous row has a
        // different standard name or counts as empty per ObjectUtil.isEmpty.
        if(helper.getLayoutPosition() - 1 >= 0) {
            BrandSeries brandSeries = mData.get(helper.getLayoutPosition() - 1);
            if(!ObjectUtil.isEmpty(brandSeries) && TextUtils.equals(brandSeries.getStandard_name(), item.getStandard_name())) {
                layout_headbar.setVisibility(View.GONE);
            } else {
                layout_headbar.setVisibility(View.VISIBLE);
            }
        } else {
            layout_headbar.setVisibility(View.VISIBLE);
        }

        // The divider is hidden when the next row is non-empty and has a different standard name.
        // It is visible when the next row has the same name or counts as empty. For standard names
        // A, A, B the rows get visible, hidden, then visible, because the last row falls through
        // to the outer else branch.
        if(helper.getLayoutPosition() + 1 <= mData.size() - 1) {
            BrandSeries brandSeries = mData.get(helper.getLayoutPosition() + 1);
            if(!ObjectUtil.isEmpty(brandSeries) && !TextUtils.equals(brandSeries.getStandard_name(), item.getStandard_name())
                    || helper.getLayoutPosition() == mData.size() - 1) {
                view_divider.setVisibility(View.GONE);
            } else {
                view_divider.setVisibility(View.VISIBLE);
            }
        } else {
            view_divider.setVisibility(View.VISIBLE);
        }
    }
}
