/*
 * Builds the three-level province, city and district tree for ACT_AddAddress off the UI thread.
 * doInBackground reads three JSON asset lists and attaches each city's districts and each
 * province's cities by matching parentid to id. It publishes the provinces and their names to
 * MyApplication.areas, MyApplication.areaNames and the activity's provinceNames. onPostExecute
 * then dismisses the activity's loading dialog and builds the region picker from those results, so
 * the picker exists only after the task finishes.
 */
package com.dralarel.module.center;

import android.os.AsyncTask;

import com.dralarel.MyApplication;
import com.dralarel.common.util.AreaLoader;
import com.dralarel.common.view.DIA_AddressSelectThree;
import com.dralarel.model.Area;

import java.util.ArrayList;
import java.util.List;

class AreaLoadTask extends AsyncTask<Integer, Integer, String> {

    final ACT_AddAddress activity;

    AreaLoadTask(ACT_AddAddress activity) {
        this.activity = activity;
    }

    protected String loadAreas(Integer... params) {

        List<Area> provinces = AreaLoader.loadAreasFromAssets(this.activity.activity, "province.json");
        List<Area> citys = AreaLoader.loadAreasFromAssets(activity.activity, "city.json");
        List<Area> areas = AreaLoader.loadAreasFromAssets(activity.activity, "area.json");

        // If any list is null, nothing is linked or published. onPostExecute still builds the
        // picker from whatever MyApplication.areas and provinceNames already hold.
        if (citys != null && provinces != null && areas != null) {

            /**
             * 解析三级地址
             */
            {

                for (int j = 0; j < citys.size(); j++) {

                    /**
                     * 提取区县数据
                     */

                    List<Area> cityDistricts = new ArrayList<>();

                    // Collects, in file order, the districts whose parentid equals this city's id.
                    // If the scan reaches the last district without a match, the collected ones
                    // are removed from areas so later cities scan a shorter list. If the last
                    // district itself matches, nothing is removed.
                    for (int k = 0; k < areas.size(); k++) {
                        if (areas.get(k).getParentid() == citys.get(j).getId()) {
                            cityDistricts.add(areas.get(k));
                        } else if (k == areas.size() - 1) {
                            areas.removeAll(cityDistricts);
                            break;
                        }
                    }

                    // Example: a city with id 5 whose districts A and B have parentid 5 gets
                    // childs [A, B] and chi holding A's and B's names in that order.
                    String[] area = new String[cityDistricts.size()];

                    for (int k = 0; k < cityDistricts.size(); k++) {
                        area[k] = cityDistricts.get(k).getAreaname();
                    }

                    citys.get(j).setChilds(cityDistricts);
                    citys.get(j).setChi(area);
                }


                // Filled in province order, so provinceNames[i] always names provinces.get(i).
                activity.provinceNames = new String[provinces.size()];

                /**
                 * 提取城市数据
                 */
                for (int i = 0; i < provinces.size(); i++) {

                    activity.provinceNames[i] = provinces.get(i).getAreaname();

                    List<Area> provinceCitys = new ArrayList<>();

                    // Applies the same matching and shrinking rule to cities under province i. The
                    // cities already carry their districts from the loop above, so the district
                    // loop has to run first.
                    for (int j = 0; j < citys.size(); j++) {
                        if (citys.get(j).getParentid() == provinces.get(i).getId()) {

                            provinceCitys.add(citys.get(j));

                        } else if (j == citys.size() - 1) {
                            citys.removeAll(provinceCitys);
                            break;
                        }
                    }

                    String[] city = new String[provinceCitys.size()];

                    for (int j = 0; j < provinceCitys.size(); j++) {
                        city[j] = provinceCitys.get(j).getAreaname();
                    }

                    provinces.get(i).setChilds(provinceCitys);
                    provinces.get(i).setChi(city);
                }

                MyApplication.areas = provinces;

                MyApplication.areaNames = activity.provinceNames;
            }
        }

        // showAreaPicker never reads this value; the results travel through the shared fields.
        return "";
    }

    protected void showAreaPicker(String result) {

        activity.loadingDialog.dismiss();

        activity.regionSelector = new DIA_AddressSelectThree.Builder(activity.activity, activity.regionText, MyApplication.areas, activity.provinceNames);

        activity.regionDialog = activity.regionSelector.create();
    }

    protected void onPreExecute() {
    }

    protected String doInBackground(Integer[] params) {
        return this.loadAreas(params);
    }

    protected void onPostExecute(String result) {
        this.showAreaPicker(result);
    }

}
