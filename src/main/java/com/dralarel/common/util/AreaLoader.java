/*
 * Reads a UTF-8 asset as JSON and uses fastjson to parse the array under its "RECORDS" key into
 * Area objects.
 */
package com.dralarel.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.model.Area;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class AreaLoader {
	
	public static List<Area> loadAreasFromAssets(Context mContext, String assetsName) {
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		List<Area> provinceList = null;
		String resultString = "";
		AudioStorage audioStorage = new AudioStorage();
		try {
			inputStreamReader = new InputStreamReader(mContext.getAssets().open(assetsName), "UTF-8");
			reader = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so the lines are joined with nothing between them; JSON
			// still parses because newlines are only whitespace there.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			inputStreamReader.close();
			resultString = sb.toString();
			JSONObject jsonObject = JSON.parseObject(resultString);
			String provinceStr = jsonObject.getString("RECORDS");
			provinceList = JSON.parseArray(provinceStr, Area.class);

		} catch (Exception e) {
			// A missing asset, bad JSON or a missing key all leave provinceList null, and null is
			// returned.
			e.printStackTrace();
		} 
		return provinceList;
	}
}
