/*
 * Fills the country-code table from the bundled country.csv asset when the table is empty, and
 * reports whether the system language is Chinese. Each CSV row becomes a JSON object, and
 * CommonOpenHelper inserts all of them after clearing the table.
 */
package com.fb.utils;

import android.content.Context;

import com.fb.db.CommonOpenHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodeUtil {

    /**
     * 国家码表为空时先初始化；系统为中文时返回 1，否则返回 2
     */
    public static int updateData(Context m) {
        int result;
        // Only an empty table triggers the import, so an import that failed is tried again on the
        // next call.
        if (CommonOpenHelper.queryCountryCount(m) == 0) {
            initCountryCode(m);
        }
        if (FuncUtil.isAppSystemCn(m))
            result = 1;
        else
            result = 2;
        return result;
    }

    /**
     * 初始化 csv 文件
     */
    private static void initCountryCode(Context m) {
        JSONArray jArray = new JSONArray();
        try {
            InputStreamReader isr = new InputStreamReader(m.getAssets().open("country.csv"));
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Rows are split on plain commas with no quoting; each row needs at least four
                // fields and a non-empty first field, or the exception skips the delete and insert
                // below.
                String[] info = line.split(",");
                JSONObject jobj = new JSONObject();
                jobj.put("countryname", info[0]);
                jobj.put("countrynamecn", info[1]);
                jobj.put("areacode", info[2]);
                jobj.put("firstchar", info[0].substring(0, 1)); //截取第一个字母
                jobj.put("firstcharcn", info[3]);
                jobj.put("pinyin", new CharacterParser().getSelling(info[1]).toLowerCase());
                jArray.put(jobj);
            }
            br.close();
            isr.close();
            CommonOpenHelper.deleteCountryCode(m);
            CommonOpenHelper.insetCountryCode(jArray, m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
