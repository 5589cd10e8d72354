/*
 * Shows a bottom-anchored dialog with three NumberPickers, for province, city and district, built
 * from a list of Area objects with nested children and a parallel array of province names.
 * Changing the province rebuilds the city picker and refills the district picker from that
 * province's first city. Changing the city refills the districts. Confirming writes the three
 * names, joined with no separator, into the given TextView and stores the chosen Area objects for
 * the getters. create() must run before show(), and the context must be an Activity because create
 * casts it to read the screen width.
 */
package com.dralarel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.util.ScreenUtil;
import com.dralarel.model.Area;

import java.util.List;

public class DIA_AddressSelectThree extends Dialog {

	public DIA_AddressSelectThree(Context context) {
		super(context);
	}

	public DIA_AddressSelectThree(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private Dialog dialog;
		TextView textView;
		List<Area> province;
		String[] pro;
		/**
		 * Written by the confirm button and read by the getters.
		 */
		Area selectedProvince, selectedCity,selectedDistrict;
		NumberPicker mViewProvince, mViewCity, mViewDistrict;

		public Builder(Context context, TextView textView, List<Area> province,
				String[] pro) {
			this.context = context;
			this.textView = textView;
			this.province = province;
			this.pro = pro;
		}

		public Dialog create() {
			// instantiate the dialog with the custom Theme
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog dialog = new Dialog(context,
					R.style.CustomDialogTheme);
			View view = inflater
					.inflate(R.layout.actsheet_address_select_three, null);

			dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			mViewProvince = (NumberPicker) view.findViewById(R.id.id_province);
			mViewCity = (NumberPicker) view.findViewById(R.id.id_city);
			// At every level a picker value indexes both the parent's getChi() names and its
			// getChilds() areas, so each pair must share the same order.
			mViewDistrict = (NumberPicker) view.findViewById(R.id.id_distyancy);
			// cancel button
			TextView cancelBt = (TextView) view.findViewById(R.id.dialog_cancel);
			cancelBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel closes the dialog and re-enables the TextView, but leaves the stored
					// selections as they were.
					dialog.cancel();
					textView.setClickable(true);
				}
			});
			
			TextView confirmBt = (TextView) view
					.findViewById(R.id.dialog_confirm);
			confirmBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					textView.setClickable(true);
					selectedProvince=province.get(mViewProvince.getValue());
					// A province without cities leaves selectedCity null, and a city without districts
					// leaves selectedDistrict null, so neither keeps a level of an earlier confirm.
					selectedCity=null;
					selectedDistrict=null;
					if(province.get(mViewProvince.getValue()).getChilds().size()!=0){
						selectedCity=province.get(mViewProvince.getValue()).getChilds().get(mViewCity.getValue());
					}
					if(province.get(mViewProvince.getValue()).getChilds().size()!=0&&province.get(mViewProvince.getValue()).getChilds().get(mViewCity.getValue()).getChilds().size()!=0){
						selectedDistrict=province.get(mViewProvince.getValue()).getChilds().get(mViewCity.getValue()).getChilds().get(mViewDistrict.getValue());
					}
					// The names are joined with no separator: "A", "B" and "C" give "ABC". A
					// province without city names gives just "A", and a city without district
					// names drops the third part.
					textView.setText(String.format(
									"%s%s%s",
									pro[mViewProvince.getValue()],
									province.get(mViewProvince.getValue()).getChi().length==0?"":
									province.get(mViewProvince.getValue())
											.getChi()[mViewCity.getValue()],
									province.get(mViewProvince.getValue()).getChilds().size()==0||province
											.get(mViewProvince.getValue())
											.getChilds()
											.get(mViewCity.getValue())
											.getChi().length==0?"":province
											.get(mViewProvince.getValue())
											.getChilds().get(mViewCity.getValue())
											.getChi()[mViewDistrict.getValue()]));
				}
			});
			mViewProvince.setDisplayedValues(pro);
			mViewProvince.setMinValue(0);
			// Five names give the province picker values 0 to 4.
			mViewProvince.setMaxValue(pro.length - 1);
			mViewProvince.setValue(mViewProvince.getValue());
			mViewProvince
					.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			// The city picker likewise starts with the city names of province 0.
			mViewCity.setDisplayedValues(province.get(0).getChi());
			mViewCity.setMinValue(0);
			mViewCity.setMaxValue(province.get(0).getChi().length - 1);
			mViewCity.setValue(mViewCity.getValue());
			mViewCity
					.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			// The first district list comes from the first city of province 0, so that province
			// needs at least one child area here, or get(0) throws.
			mViewDistrict.setDisplayedValues(province.get(0).getChilds().get(0)
					.getChi());
			mViewDistrict.setMinValue(0);
			mViewDistrict.setMaxValue(province.get(0).getChilds().get(0).getChi().length - 1);
			mViewDistrict.setValue(mViewDistrict.getValue());
			mViewDistrict
					.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			mViewProvince
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

						@Override
						public void onValueChange(NumberPicker picker,
								int oldVal, int newVal) {
							try {
								// Shrinks the range to one entry before the new names are set.
								// NumberPicker expects the displayed array to cover max − min + 1
								// entries, so a shorter list would not fit the old range. A province
								// without cities shows the placeholder of an empty district list.
								mViewCity.setMaxValue(0);
								mViewCity.setDisplayedValues(province.get(newVal).getChi().length>0?province.get(newVal).getChi():new String[]{"全部"});
								mViewCity.setMinValue(0);
								mViewCity.setMaxValue(Math.max(province.get(newVal).getChi().length - 1, 0));
								mViewCity.setValue(0);
								// The district picker is shrunk the same way and then filled from
								// the new province's first city, because the city picker was just
								// reset to 0.
								mViewDistrict.setMaxValue(0);
								// If the province has no child areas, or its first city has no
								// district names, the district picker shows one placeholder at
								// value 0.
								if(province.get(newVal).getChilds().size()>0&&province.get(newVal).getChilds().get(0).getChi().length>0){
									mViewDistrict.setDisplayedValues(province.get(newVal).getChilds().get(0).getChi());
									mViewDistrict.setMinValue(0);
									mViewDistrict.setMaxValue(province.get(newVal).getChilds().get(0).getChi().length - 1);
									mViewDistrict.setValue(0);
								}else{
									mViewDistrict.setDisplayedValues(new String[]{"全部"});
									mViewDistrict.setMinValue(0);
									mViewDistrict.setMaxValue(0);
									mViewDistrict.setValue(0);
								}
							} catch (Exception e) {
								mViewCity.setMaxValue(0);
								mViewCity.setDisplayedValues(province.get(newVal).getChi().length>0?province.get(newVal).getChi():new String[]{"全部"});
								mViewCity.setMinValue(0);
								mViewCity.setMaxValue(Math.max(province.get(newVal).getChi().length - 1, 0));
								mViewCity.setValue(0);
								mViewDistrict.setMaxValue(0);
								if(province.get(newVal).getChilds().size()>0&&province.get(newVal).getChilds().get(0).getChi().length>0){
									mViewDistrict.setDisplayedValues(province.get(newVal).getChilds().get(0).getChi());
									mViewDistrict.setMinValue(0);
									mViewDistrict.setMaxValue(province.get(newVal).getChilds().get(0).getChi().length - 1);
									mViewDistrict.setValue(0);
								}else{
									mViewDistrict.setMinValue(0);
									mViewDistrict.setMaxValue(0);
									mViewDistrict.setDisplayedValues(new String[]{"全部"});
									mViewDistrict.setValue(0);
								}
							}
						}
					});
			
			mViewCity
			.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker,
						int oldVal, int newVal) {
					// Logs the current province index and name at error level on each city change.
					Log.e("@@@@@", mViewProvince.getValue()+"    "+province.get(mViewProvince.getValue()).getAreaname());
					// Shrinking to one entry first lets a shorter district array replace a longer
					// one. For example, going from eight districts to three ends with the range 0
					// to 2 and value 0.
					mViewDistrict.setMaxValue(0);
					try {
						// newVal indexes the current province's child areas, and the district
						// names of the chosen area fill the picker.
						if(province.get(mViewProvince.getValue()).getChilds().get(newVal).getChi().length>0){
							mViewDistrict.setDisplayedValues(province.get(mViewProvince.getValue()).getChilds().get(newVal).getChi());
							mViewDistrict.setMinValue(0);
							mViewDistrict.setMaxValue(province.get(mViewProvince.getValue()).getChilds().get(newVal).getChi().length - 1);
							mViewDistrict.setValue(0);
						}else{
							mViewDistrict.setMinValue(0);
							mViewDistrict.setMaxValue(0);
							mViewDistrict.setDisplayedValues(new String[]{"全部"});
							mViewDistrict.setValue(0);
						}
					} catch (Exception e) {
						// The retry repeats the refill without shrinking the range first.
						if(province.get(mViewProvince.getValue()).getChilds().get(newVal).getChi().length>0){
							mViewDistrict.setDisplayedValues(province.get(mViewProvince.getValue()).getChilds().get(newVal).getChi());
							mViewDistrict.setMinValue(0);
							mViewDistrict.setMaxValue(province.get(mViewProvince.getValue()).getChilds().get(newVal).getChi().length - 1);
							mViewDistrict.setValue(0);
						}else{
							mViewDistrict.setMinValue(0);
							mViewDistrict.setMaxValue(0);
							mViewDistrict.setDisplayedValues(new String[]{"全部"});
							mViewDistrict.setValue(0);
						}
					}
				}
			});

			dialog.setContentView(view);

			// The window sits at the bottom, spans the screen width and dims what lies behind it
			// by 0.6. Outside taps leave it open, so the buttons close it.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.6f;
			lp.width=ScreenUtil.getScreenWidth((Activity) context);
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCanceledOnTouchOutside(false);

			// Kept so that show() can reach it; calling show() before create() fails with a
			// NullPointerException.
			this.dialog = dialog;
			return this.dialog;
		}

		/**
		 * Each getter returns null until a confirm has set its field, and after a confirm whose
		 * choice has no such level.
		 */
		public Area getFirst() {
			return selectedProvince;
		}

		public Area getSecond() {
			return selectedCity;
		}
		
		public Area getThird(){
			return selectedDistrict;
		}

		public void show() {
			dialog.show();
		}
	}
}
