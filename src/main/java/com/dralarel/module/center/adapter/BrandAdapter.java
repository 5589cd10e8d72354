/*
 * Lists car brands with a section title over the first brand of each initial letter of its
 * acronym, and tracks a selection of up to five brands. A tap in BrandViewHolder reaches
 * clickListener unless clickLocked is set. toggleBrand adds or removes a brand and rebinds all
 * rows so the check icons follow the selection. getSelectedNames and getSelectedIds turn the
 * selection into comma-joined strings, in the order the brands were picked.
 */
package com.dralarel.module.center.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.Brand;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ValueChangeListener clickListener;
    public ImageLoaderHelper imageLoader;
    /**
     * Package-visible so BrandViewHolder can read it; while true, row taps are not passed on to
     * clickListener.
     */
    boolean clickLocked;
    private Activity activity;
    private List<Brand> brands;
    private List<Brand> selectedBrands;

    public BrandAdapter(Activity activity, List<Brand> brands) {
        this.activity = activity;
        this.brands = brands;
        this.imageLoader = ImageLoaderHelper.getInstance(activity);
        this.clickLocked = false;
        this.selectedBrands = new ArrayList<>();
    }

    public int getSectionKey(int position) {
        // Returns the upper-cased first character as an int, e.g. acronym "b" gives 'B' (66); the
        // acronym must be non-empty.
        return brands.get(position).getAcronym().toUpperCase().charAt(0);//取首字母的大写字符
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandViewHolder(parent, viewType);
    }

    public BrandViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_center_car_brand, parent, false);
        return new BrandViewHolder(this, itemView);
    }

    public String getSelectedNames() {
        String names;
        // Returns sentinel codes instead of names: "-1" for no selection and "-2" for more than
        // five, a count toggleBrand itself never allows.
        if (selectedBrands.size() == 0) {
            names = "-1";
        } else if (selectedBrands.size() > 5) {
            names = "-2";
        } else {
            // Names are joined by commas with no spaces, e.g. brands "A" then "B" give "A,B".
            names = "";
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (i == 0) {
                    names = selectedBrands.get(i).getName();
                } else {
                    names = names + "," + selectedBrands.get(i).getName();
                }
            }
        }
        return names;
    }

    public void setClickListener(ValueChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public void toggleBrand(Brand brand) {
        // contains and remove rely on Brand.equals to match a brand that is already selected.
        if (selectedBrands.contains(brand)) {
            selectedBrands.remove(brand);
        } else {
            // A sixth pick is refused with a toast and the selection is left unchanged.
            if (selectedBrands.size() == 5) {
                DialogHelper.showToast(activity, "至多可选择5个品牌");
            } else {
                selectedBrands.add(brand);
            }
        }
        // Rebinds every row, not only the toggled one, even when the pick was refused.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrand((BrandViewHolder) holder, position);
    }

    public void bindBrand(final BrandViewHolder holder, int position) {
        imageLoader.loadImage(activity, holder.brandLogo, brands.get(position).getApp_img_url(), R.drawable.car_icon);
        // A row shows a title only if it is the first row with its letter, e.g. acronyms A, A, B
        // give titles on rows 0 and 2; a letter that appears again later in the list gets no
        // second title.
        if (position == getPositionForSection(getSectionKey(position))) {
            holder.sectionTitle.setVisibility(View.VISIBLE);
            // The title shows the full acronym, not only its first letter.
            holder.sectionTitle.setText(brands.get(position).getAcronym());
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.sectionTitle.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(brands.get(position).getName())) {
            holder.brandName.setText(brands.get(position).getName());
        } else {
            holder.brandName.setText("");
        }
        if (position == brands.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        if (selectedBrands.contains(brands.get(position))) {
            holder.selectIcon.setImageResource(R.drawable.check_icon);
        } else {
            holder.selectIcon.setImageResource(R.drawable.check_blank_icon);
        }
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public int getPositionForSection(int sectionKey) {// 获取到首字母对应的索引
        int i = 0;
        // Scans from the top on every bind and returns -1 when no brand has the letter.
        for (; i < getItemCount(); i++) {
            Brand brand = brands.get(i);
            char tempSectionKey = brand.getAcronym().toUpperCase().charAt(0);
            if (tempSectionKey == sectionKey) {
                return i;
            }
        }
        return -1;
    }

    public String getSelectedIds() {
        StringBuilder selectedIds = new StringBuilder();
        for (int i = 0; i < selectedBrands.size(); i++) {
            if (i == 0) {
                selectedIds.append(selectedBrands.get(i).getBr_id());
            } else {
                selectedIds.append(",").append(selectedBrands.get(i).getBr_id());
            }
        }
        return selectedIds.toString();
    }

}
