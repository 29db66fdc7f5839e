/*
 * City group list that fixes groupFlag to 1, reads and writes its rows through the city-group
 * cache in DictionaryOpenHelper, and opens CityStarUserActivity for a tapped city. Rows come from
 * the first element of each response, which carries the local city and the other cities; on a
 * first page the local city is put at index 0, and taps on that row are ignored.
 */
package com.fb.fragment.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fb.R;
import com.fb.activity.CityStarUserActivity;
import com.fb.db.DictionaryOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CityGroupsFragment extends GroupsBaseFragment {

    @Override
    protected void setGroupFlag() {
        // 城市群组
        groupFlag = 1;
    }

    @Override
    protected void loadCache() {
        listItems = DictionaryOpenHelper.getCityGroupCache(getActivity(), userId);
    }

    @Override
    protected void setListItemClick() {
        itemClickListenter = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 去除第一个的本地城市
                if(position == 0){
                    return;
                }
                // The adapter row is a map whose "city" value becomes the cityName extra; a row
                // without that key makes toString throw.
                String cityName = ((HashMap<String, Object>) parent
                        .getAdapter().getItem(position)).get("city").toString();
                Intent intent = new Intent();
                intent.setClass(getActivity(), CityStarUserActivity.class);
                intent.putExtra("cityName", cityName);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        };
        list_search.setOnItemClickListener(itemClickListenter);
    }

    @Override
    protected void dealData(ArrayList<HashMap<String, Object>> data) {
        // Only data.get(0) is read, so an empty response list throws here; its otherCitys are
        // appended on every page.
        ArrayList<HashMap<String, Object>> otherCitys = (ArrayList<HashMap<String, Object>>) data.get(0).get("otherCitys");

        // 第一页时以本地城市开头重建列表并写入缓存
        if (nowPage == 1) {
            listItems.clear();
            HashMap<String, Object> localCity = (HashMap<String, Object>) data.get(0).get("localCity");
            listItems.add(0, localCity);
            listItems.addAll(otherCitys);
            // Only the first page is cached, so a list restored by loadCache holds just the local
            // city and the first page of other cities.
            DictionaryOpenHelper.insertCityGroupCache(userId, listItems, getActivity());
        } else {
            listItems.addAll(otherCitys);
        }
        cityStarAdapter.notifyDataSetChanged();
    }
}
