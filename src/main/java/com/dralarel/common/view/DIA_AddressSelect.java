/*
 * Shows a bottom-anchored dialog with two NumberPickers, for province and city, built from a list
 * of Area objects and a parallel array of province names. Changing the province rebuilds the city
 * picker. Confirming writes "province|city" into the given TextView and stores the chosen Area
 * objects for getFirst and getSecond. create() must run before show(), which uses the dialog that
 * create stores, and the context must be an Activity because create casts it to read the screen
 * width. Both buttons make the TextView clickable again.
 */
package com.dralarel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class DIA_AddressSelect extends Dialog {

	public DIA_AddressSelect(Context context) {
		super(context);
	}

	public DIA_AddressSelect(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private Dialog dialog;
		TextView textView;
		List<Area> province;
		/**
		 * Index i of pro names province.get(i), and each province picker value indexes both, so
		 * the two must match in length and order.
		 */
		String[] pro;
		/**
		 * Set only by the confirm button, so both stay null until a first confirm.
		 */
		Area selectedProvince,selectedCity;
		NumberPicker mViewProvince,mViewCity;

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
			View view = inflater.inflate(R.layout.actsheet_address_select, null);

			dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			mViewProvince=(NumberPicker) view.findViewById(R.id.id_province);
			mViewCity=(NumberPicker) view.findViewById(R.id.id_city);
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
			
			TextView confirmBt = (TextView) view.findViewById(R.id.dialog_confirm);
			confirmBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					textView.setClickable(true);
					// The city picker's value indexes both the province's getChi() names and its
					// getChilds() areas, so those two must line up in order.
					selectedProvince=province.get(mViewProvince.getValue());
					// A province without cities leaves selectedCity null.
					selectedCity=province.get(mViewProvince.getValue()).getChilds().size()==0?null:province.get(mViewProvince.getValue()).getChilds().get(mViewCity.getValue());
					// With names "A" and "B", the text becomes "A|B"; with no city, "A|".
					textView.setText(String.format("%s|%s",pro[mViewProvince.getValue()],province.get(mViewProvince.getValue()).getChi().length==0?"":province.get(mViewProvince.getValue()).getChi()[mViewCity.getValue()]));
				}
			});
			mViewProvince.setDisplayedValues(pro);
			mViewProvince.setMinValue(0);
			// The range follows the name array: five names give values 0 to 4.
			mViewProvince.setMaxValue(pro.length - 1);
			mViewProvince.setValue(mViewProvince.getValue());
			mViewProvince.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			// The city picker starts with the city names of province 0.
			mViewCity.setDisplayedValues(province.get(0).getChi());
			mViewCity.setMinValue(0);
			mViewCity.setMaxValue(province.get(0).getChi().length - 1);
			mViewCity.setValue(mViewCity.getValue());
			mViewCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			mViewProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					try {
						mViewCity.setMinValue(0);
						// The city range is rebuilt from the new province and reset to its first
						// city. It shrinks to one entry before the new names are set, as
						// NumberPicker expects the displayed array to cover the range; a province
						// without cities shows one placeholder entry.
						mViewCity.setMaxValue(0);
						mViewCity.setDisplayedValues(province.get(newVal).getChi().length>0?province.get(newVal).getChi():new String[]{"全部"});
						// For example, three cities give the range 0 to 2, and no cities give the
						// single placeholder at 0.
						mViewCity.setMaxValue(Math.max(province.get(newVal).getChi().length - 1, 0));
						mViewCity.setValue(0);
					} catch (Exception e) {
						mViewCity.setMinValue(0);
						mViewCity.setMaxValue(0);
						mViewCity.setDisplayedValues(province.get(newVal).getChi().length>0?province.get(newVal).getChi():new String[]{"全部"});
						mViewCity.setMaxValue(Math.max(province.get(newVal).getChi().length - 1, 0));
						mViewCity.setValue(0);
					}
				}
			});
			
			
			dialog.setContentView(view);
			
			// The dialog sits at the bottom, spans the screen width and dims what lies behind it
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
		
		public  Area getFirst(){
			return selectedProvince;
		}
		
		public  Area getSecond(){
			return selectedCity;
		}
		
		public void show() {
			dialog.show();
		}
	}
}
