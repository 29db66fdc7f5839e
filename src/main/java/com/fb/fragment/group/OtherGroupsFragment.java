/*
 * Handles taps and paged data for a group list whose list view, adapter and paging state come from
 * the base fragment. A tap reads that row's map. Non-members get a confirm dialog, and its confirm
 * button packs the group's details into a Bundle for onCityChatClickListener.joinGroup. Members
 * open a chat straight away. dealData fills listItems from the "otherCitys" list and refreshes
 * cityStarAdapter.
 */
package com.fb.fragment.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fb.R;
import com.fb.view.dialog.AlertDialogUtil;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherGroupsFragment extends GroupsBaseFragment {
    /**
     * Holds the dialog from the latest non-member tap so both button listeners can cancel it; each
     * such tap replaces it.
     */
    AlertDialogUtil alertDialogUtil = null;

    @Override
    protected void setGroupFlag() {
        groupFlag = 0;
    }

    @Override
    protected void setListItemClick() {
        itemClickListenter = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every key read below must be present in the row map, since calling toString on a
                // missing value throws a NullPointerException.
                HashMap<String, Object> userInfo = (HashMap<String, Object>) parent.getAdapter()
                    .getItem(position);
                final String facePath = userInfo.get("facePath").toString();
                final String groupName = userInfo.get("groupName").toString();
                final String city = userInfo.get("city").toString();
                userInfo.get("memberCount").toString();
                String groupIds = userInfo.get("groupId").toString();
                // An empty id becomes "0" so Integer.valueOf does not throw on it; any other
                // non-numeric text still throws NumberFormatException.
                groupIds = groupIds.equals("") ? "0" : groupIds;
                final int groupId = Integer.valueOf(groupIds);
                String isMember = userInfo.get("isMember").toString();
                isMember = isMember.equals("") ? "0" : isMember;
                // Example: an isMember of "" becomes "0" and leads to the join dialog, while "1"
                // opens the chat directly.
                if (Integer.valueOf(isMember) == 0) {
                    // With no listener set, tapping a group the user has not joined does nothing.
                    if (onCityChatClickListener != null) {
                        alertDialogUtil = new AlertDialogUtil(getActivity());
                        alertDialogUtil.setTitle(getString(R.string.join_city_chats_title));
                        String message = String.format(getString(R.string.join_city_chats),
                            groupName);
                        alertDialogUtil.setContent(message);
                        alertDialogUtil.setConfirmClickListener(getString(R.string.ui_text11), new View
                            .OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isGroup", true);
                                bundle.putString("userid", "" + groupId);
                                bundle.putString("nickName", groupName);
                                bundle.putString("name", groupName);
                                bundle.putString("facePath", facePath);
                                bundle.putString("cityName", city);
                                bundle.putString("city", city);
                                // ListView positions count header views, so the headers are
                                // subtracted to get the row's index in the data; with one header,
                                // position 3 maps to index 2.
                                onCityChatClickListener.joinGroup(bundle, position - list_search.getHeaderViewsCount(), groupId);
                                alertDialogUtil.cancel();
                            }
                        });
                        alertDialogUtil.setCancelClickListener(getString(R.string.ui_text12), new View
                            .OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                alertDialogUtil.cancel();
                            }
                        });
                        alertDialogUtil.show();
                    }
                } else {
                    TUIKitUtils.openChatActivity(getActivity(), 2, "" + groupId, groupName);
                }
            }
        };
        list_search.setOnItemClickListener(itemClickListenter);
    }

    @Override
    protected void dealData(ArrayList<HashMap<String, Object>> data_boards) {
        // Only the first element of data_boards is read, so an empty list throws
        // IndexOutOfBoundsException.
        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) data_boards.get(0)
            .get(
            "otherCitys");
        // Page 1 replaces the rows, and later pages append to them; for example, 20 rows on page 1
        // plus 20 on page 2 leave 40 rows.
        if (nowPage == 1) {
            listItems.clear();
            listItems.addAll(data);
        } else {
            listItems.addAll(data);
        }
        cityStarAdapter.notifyDataSetChanged();
    }

}
