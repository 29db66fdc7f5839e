package com.fb.fragment.qrcode;

import androidx.fragment.app.Fragment;

import com.fb.data.UserInfo;
import com.fb.utils.JSONUtils;

import org.json.JSONObject;

public class QRCodeBaseFragment extends Fragment {

	// 获取二维码字符串(自己的个人信息)
	public String getQRCodeString() {
		// The keys written here must match the ones parseQRCodeString reads back from a scanned
		// code.
		UserInfo info = new UserInfo(getActivity());
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", info.getUserId());
			jo.put("nickname", info.getNickname());
			jo.put("facePath", info.getFacePath());
			jo.put("biography", info.getBiography());
		} catch (Exception e) {
		}
		return jo.toString();
	}

	// 解析二维码获得到的字符串
	public UserInfo parseQRCodeString(String qrCodeString) {
		// Input that is not JSON, or has no numeric userId, names no user of this app and gives
		// null. The other keys read as "" when missing.
		UserInfo info = new UserInfo();
		try {
			JSONObject jo = new JSONObject(qrCodeString);
			info.setUserId(jo.getLong("userId"));
			info.setNickname(JSONUtils.getString(jo, "nickname"));
			info.setFacePath(JSONUtils.getString(jo, "facePath"));
			info.setBiography(JSONUtils.getString(jo, "biography"));
		} catch (Exception e) {
			return null;
		}
		return info;
	}
}
