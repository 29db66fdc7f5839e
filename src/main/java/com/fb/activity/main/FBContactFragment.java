/*
 * Shows the user's contact list by merging a stored contact cache with the phone book, uploading
 * new numbers through FreebaoService and marking the entries the server sends back as app users.
 * onCreateView wires the views, builds the QR popup menu and calls initData, which sorts the
 * cached list, hands it to ContentCursorAdapter and starts loadContacts on a background thread.
 * That thread compares the phone book with the cache in compareList, then either sends the new
 * numbers (the reply comes back as code 692 in onSuccess, onException or onError) or posts a
 * redraw through mHandler. friendsData is the list on screen and is narrowed by the search box,
 * while backupList keeps the full set. The volatile isLoading flag turns off searching and
 * resume-time sorting while the thread runs.
 */
package com.fb.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.contacts.FreebaoFriendsActivity;
import com.fb.activity.contacts.NewFriendsActivity;
import com.fb.activity.qrcode.QRCodeActivity;
import com.fb.adapter.ContentCursorAdapter;
import com.fb.bean.FreebaoUser;
import com.fb.data.ContactUser;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CharacterParser;
import com.fb.utils.FuncUtil;
import com.fb.utils.PinyinComparator;
import com.fb.utils.ShareUtils;
import com.fb.view.ClearableEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * contact fragment for main activity
 */
public class FBContactFragment extends Fragment implements IFreebaoCallback, OnClickListener {

	private static final String PREFERENCES_CONTACTS = "com_freebao_contacts";
	public static final String KEY_UID_CONTACTS = "uid_contacts_";
	public static final String KEY_IS_UPLOAD = "is_upload_";

	private ListView friendsListView;
	private ContentCursorAdapter friendsAdapter;
	/**
	 * List the adapter draws; filterData clears and refills it in place, so it can hold a filtered
	 * subset.
	 */
	private ArrayList<ContactUser> friendsData = null;
	/**
	 * Full, unfiltered snapshot that filterData searches; it is rebuilt after every change to the
	 * contact set.
	 */
	private ArrayList<ContactUser> backupList = null;
	/**
	 * Phone-book entries from the last load; compareList removes the known ones, so after it runs
	 * this holds only new contacts.
	 */
	private ArrayList<ContactUser> phoneData = null;
	private ClearableEditText searchET;
	private TextView invitationTV;
	private Handler mHandler;
	private RelativeLayout freebaoFriendLayout;
	private RelativeLayout wechatFriendLayout;
	private RelativeLayout QQFriendLayout;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private FreebaoService freebaoService;
	private static final int START_NEWFRIEND_ACTIVITY = 100;

	private LinearLayout header = null;
	// 无联系人时显示的提示
	private View headerInfo = null;
	// 消息条数
	private int noticeCount = 0;
	// 最新消息
	private TextView noticetime;
	private FBMainActivity mainActivity;
	/**
	 * Read from the "SHARE_CONTACT" preference; when false, getContacts reads nothing and returns
	 * an empty list.
	 */
	private boolean isMatchContact = true;
	/**
	 * Shared with the adapter, which updates it through inviteSelect; onClick reads it to build
	 * the SMS recipient list.
	 */
	private ArrayList<ContactUser> selectUsers = new ArrayList<ContactUser>();
	String selfId;
	View newFriendHint;

	/**
	 * Shows the header badge only when the new-friend table has unread rows for selfId; a count of
	 * 0 hides it with GONE.
	 */
	protected void showNewFriendHint() {
		int count = DBCommon.TableNewFriend.getUnreadCount(getActivity(), selfId);
		if (newFriendHint != null) {
			newFriendHint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_recv_new_friend");
		filter.addAction("action_recv_all_notice");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Both actions handled here lead to the same result: the unread count is read again and the
	 * badge updated.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_recv_new_friend".equals(action)) {
				showNewFriendHint();
			} else if ("action_recv_all_notice".equals(action)) {
				showNewFriendHint();
			}
		}
	};

	/**
	 * Any exception is swallowed, so a second call, or a call after a failed register, does not
	 * crash detach.
	 */
	private void unresigterBroadcast() {
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: initData uses the list, search box and header views found in initView.
		View view = inflater.inflate(R.layout.messagelist, null, false);
		initView(view);
		initMenu();
		initData();
		return view;
	}

	/**
	 * Resets the count passed to NewFriendsActivity; this runs at the end of initData and after
	 * that screen returns.
	 */
	private void shownotice() {
		noticeCount = 0;

	}

	public void initView(View v) {

		qrcodeAdd = (ImageView) v.findViewById(R.id.iv_contact_qrcode_add);
		qrcodeAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showQRCodeAddMenu(v);
			}
		});
		friendsListView = (ListView) v.findViewById(R.id.friends_listview);
		searchET = (ClearableEditText) v.findViewById(R.id.edit_search);
		invitationTV = (TextView) v.findViewById(R.id.add_contact);

		// 通讯录头文件hedear部分
		header = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.header_messagelist, null);

		// The header becomes adapter position 0, which is why the item click handler skips 0 and
		// subtracts 1 from the position.
		friendsListView.addHeaderView(header);

		// 对消息进行新消息提示
		noticetime = (TextView) header.findViewById(R.id.text_noticetime);

		// 新朋友
		header.findViewById(R.id.layout_contact_new_friend).setOnClickListener(toNewFriendsActivity);

		newFriendHint = header.findViewById(R.id.layout_hint);

		headerInfo = header.findViewById(R.id.contact_info);
		// Hidden until loadContacts finds that the phone book gave no entries.
		headerInfo.setVisibility(View.GONE);
		freebaoFriendLayout = (RelativeLayout) header.findViewById(R.id.layout_contact_freebao_friend);
		freebaoFriendLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FreebaoFriendsActivity.class);
				startActivity(intent);
			}
		});
		// 分享给朋友
		wechatFriendLayout = (RelativeLayout) header.findViewById(R.id.layout_wechat_friend);
		wechatFriendLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToWechatFriends();
			}
		});
		// QQ好友
		QQFriendLayout = (RelativeLayout) header.findViewById(R.id.layout_qq_friend);
		QQFriendLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToQQFriends();
			}
		});

	}

	// 分享到微信朋友
	private void shareToWechatFriends() {
		// The share text is read from shareResId on each tap; the static ShareUtils flags and the
		// registration are set before shareWebPage sends it.
		content = getActivity().getResources().getString(shareResId);
		ShareUtils.isOtherShare = true;
		ShareUtils.isWechatFriend = true;
		ShareUtils.regToWx(getActivity());

		try {
			// An IOException from the share call is only printed; nothing is shown to the user.
			ShareUtils.shareWebPage(getActivity(), content, null, shareUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 分享到QQ朋友
	private void shareToQQFriends() {
		// Gets the Tencent instance first so that shareWebpageToQQ has one to use.
		content = getActivity().getResources().getString(shareResId);
		ShareUtils.getTencentInstance(getActivity());
		ShareUtils.shareWebpageToQQ(getActivity(), content, null, shareUrl);
	}

	ListView menuList;
	View menuView;
	private String shareUrl = "http://share.example/invite";
	private int shareResId =R.string.contact_share_content;
	private String content = "";

	/**
	 * Builds the popup content once per view; each MENU_RESID row becomes a MenuItem, and a tap
	 * closes the popup before running the action.
	 */
	private void initMenu() {
		menuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_qrcode_add, null);

		menuList = (ListView) menuView.findViewById(R.id.lv_contact_add_menu);

		List<MenuItem> list = new ArrayList<MenuItem>();
		for (int i = 0; i < MENU_RESID.length; i++) {
			MenuItem item = new MenuItem();
			item.actonId = MENU_RESID[i][0];
			item.iconResId = MENU_RESID[i][1];
			item.titleResId = MENU_RESID[i][2];
			list.add(item);
		}
		menuList.setAdapter(new MenuAdapter(getActivity(), list));
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissPopupWindow();
				MenuItem item = (MenuItem) (parent.getAdapter().getItem(position));
				onMenuAction(item.actonId);
			}
		});
	}

	/**
	 * Both cases open QRCodeActivity; the first passes isScan false and the second passes true.
	 * Ids not listed do nothing.
	 */
	private void onMenuAction(int actionId) {
		switch (actionId) {
		case R.id.menu_contact_qrcode:
			goQRCodeView(false);
			break;
		case R.id.menu_contact_qrcode_scan:
			goQRCodeView(true);
			break;
		}
	}

	/**
	 * Each row is {action id, icon drawable, title string}, the order in which initMenu reads
	 * columns 0, 1 and 2.
	 */
	int[][] MENU_RESID = { { R.id.menu_contact_qrcode, R.drawable.icon_contact_qrcode, R.string.qrcode_title },
					{ R.id.menu_contact_qrcode_scan, R.drawable.icon_contact_qrcode_scan, R.string.qrcode_scan_title } };

	protected void showQRCodeAddMenu(View v) {

		// A new popup is built only when none is showing, so a second tap while it is open does
		// nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			popupWindow = new PopupWindow(menuView, getResources().getDimensionPixelSize(R.dimen.common_size_180),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Fully transparent background, so the look comes from menuView alone.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));

			// The same pixel offset is used on both axes, shifting the dropdown right and down
			// from the anchor.
			int xoff = getResources().getDimensionPixelSize(R.dimen.common_size_10);
			int yoff = xoff;
			popupWindow.showAsDropDown(v, xoff, yoff);
		}
	}

	ImageView qrcodeAdd;
	PopupWindow popupWindow = null;

	@Override
	public void onResume() {
		super.onResume();
		// friendsData is re-sorted and redrawn each time the fragment resumes, unless contacts are
		// still loading.
		if (!isLoading) {
			filledData(friendsData);
			updateView();
		}
		showNewFriendHint();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Returning from NewFriendsActivity, started by toNewFriendsActivity with this code,
		// resets noticeCount to 0 through shownotice.
		case START_NEWFRIEND_ACTIVITY:
			updatenotice();
			shownotice();
			break;
		}
	}

	/**
	 * 更新 新消息提示字样
	 */
	private void updatenotice() {

	}

	// 初始化数据
	public void initData() {

		selfId = FuncUtil.getLoginUserId(getActivity());
		// Preferences are kept per user, in a file named after the logged-in user id.
		SharedPreferences sp = getActivity().getSharedPreferences(selfId, Context.MODE_PRIVATE);
		isMatchContact = sp.getBoolean("SHARE_CONTACT", true);
		freebaoService = new FreebaoService(getActivity(), this);
		// 参数初始化
		pinyinComparator = new PinyinComparator();
		characterParser = new CharacterParser();
		friendsData = DictionaryOpenHelper.getContactUser(getActivity());
		// Sorted here, before loading starts, as onResume skips the sort while contacts load.
		filledData(friendsData);
		// Taken after sorting, so an empty search restores the same order.
		backupList = new ArrayList<ContactUser>(friendsData);

		// Created on the main thread during onCreateView, so Runnables posted to it from the
		// loader thread run on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};

		friendsAdapter = new ContentCursorAdapter(getActivity(), friendsData, backupList, selectUsers);
		friendsListView.setAdapter(friendsAdapter);
		// 获取通讯录并同步
		loadContacts();

		// 根据输入框输入值的改变来过滤搜索
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				filterData(s.toString());
			}
		});
		// 通讯录listview点击事件
		friendsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

				// Position 0 is the header row, not a contact.
				if (position == 0) {
					return;
				}
				ContactUser user = (ContactUser) adapterView.getAdapter().getItem(position);
				// App users open a chat using the first cached profile for their id; other rows
				// toggle invite selection at position - 1, the adapter index once the header is
				// left out.
				if (user.getIsFreebaoer().equals("1")) {
					int userId = user.getUserId();
					ArrayList<FreebaoUser> list = DictionaryOpenHelper.queryFromUserProfileCache(getActivity(), userId);

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(getActivity(), NewChatActivity.class);

					bundle.putString("userid", list.get(0).getUserId() + "");
					bundle.putString("facePath", list.get(0).getFacePath());
					bundle.putString("name", list.get(0).getNickname());
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ImageView selectView = (ImageView) view.findViewById(R.id.text_noticetime);
					friendsAdapter.inviteSelect(position - 1, selectView);
				}
			}
		});
		shownotice();
		invitationTV.setOnClickListener(this);
	}

	/**
	 * 加载联系人
	 */
	private void loadContacts() {
		// Only one load runs at a time; a call made while the flag is set returns at once.
		if (isLoading) {
			return;
		}
		isLoading = true;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				phoneData = getContacts();
				// A null list means the contact query threw; the load ends without touching the
				// list or the header hint.
				if (phoneData == null) {
					isLoading = false;
					return;
				}
				boolean contactsFound = phoneData.size() > 0 ? true : false;

				// Runs on this background thread and changes friendsData, backupList, phoneData
				// and the database before anything is posted back.
				String sendData = compareList();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (contactsFound) {
							headerInfo.setVisibility(View.GONE);
						} else {
							headerInfo.setVisibility(View.VISIBLE);
						}
					}
				});
				// A non-null result means new numbers exist; their merge happens later in the
				// service callbacks for code 692. With nothing new, only a resort and redraw are
				// posted.
				if (sendData != null) {
					freebaoService.sendContact(sendData);
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							filledData(friendsData);
							updateView();
						}
					});

				}
				isLoading = false;
			}
		}, "LoadContacts");
		thread.start();
	}

	/**
	 * 刷新显示
	 */
	private void updateView() {
		// Passes the current friendsData to the adapter so the list is drawn again.
		friendsAdapter.updateData(friendsData);
	}
	
	/**
	 * Volatile because loadContacts writes it on its own thread while onResume and filterData read
	 * it on the UI thread.
	 */
	volatile boolean isLoading = false;

	/**
	 * 比对，并修改通讯录列表
	 */
	private String compareList() {
		// newList is the same object as phoneData, not a copy, so removals below also shrink
		// phoneData.
		ArrayList<ContactUser> newList = phoneData;
		// 备份原数据
		ArrayList<ContactUser> delateList = new ArrayList<ContactUser>(friendsData);
		if (phoneData.size() > 0) {
			int len = friendsData.size();

			// 查找相同联系人
			for (int i = 0; i < len; i++) {
				ContactUser user = friendsData.get(i);
				// Matching uses ContactUser.equals. Example: cache {A,B} and phone {B,C} leave
				// newList {C} and delateList {A}.
				if (newList.contains(user)) {
					// 在新列表中 去除相同联系人
					newList.remove(user);
					delateList.remove(user);
				}
			}
		}
		// 删除通讯录中已不存在的联系人
		DictionaryOpenHelper.deleteContactUser(getActivity(), delateList);

		friendsData.removeAll(delateList);

		// 更新备份数据
		backupList = new ArrayList<ContactUser>(friendsData);

		String params = null;

		// Matches any character other than a digit, '+' or '-'; a number with such a character is
		// left out of the upload.
		Pattern p = Pattern.compile("[^0-9+-]");

		// 新加入联系人
		if (newList.size() != 0) {
			JSONObject obj = new JSONObject();
			JSONArray array = new JSONArray();
			int len = newList.size();
			for (int i = 0; i < len; i++) {
				JSONObject json = new JSONObject();
				ContactUser model = newList.get(i);
				if (model != null) {
					// An empty nickname falls back to the contact name; this changes the shared
					// phoneData entry too.
					if ("".equals(model.getNickname())) {
						model.setNickname(model.getContactname());
					}
					// 过滤出格式错误的号码
					Matcher m = p.matcher(model.getPhoneNum());
					// "+86-13800000000" has no match and is sent, while "(010)1234" matches on '('
					// and is skipped. Spaces were already stripped in getContacts.
					if (!m.find()) {
						try {
							json.put("contactName", model.getContactname());
							json.put("phoneNumber", model.getPhoneNum());
							array.put(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

			}
			try {
				obj.put("contacts", (Object) array);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result looks like {"contacts":[{"contactName":..,"phoneNumber":..}]}; the array
			// can be empty if every number was skipped, while null is returned only when newList
			// was empty.
			params = obj.toString();
		}

		return params;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// Search does nothing while loading, so it can't change friendsData while the loader
		// thread is also changing it.
		if (isLoading) {
			return;
		}
		ArrayList<ContactUser> filterDateList = new ArrayList<ContactUser>();

		// An empty query restores the whole backup; otherwise each backup entry whose nickname
		// passes FuncUtil.filter is kept. Both results are sorted again.
		if (TextUtils.isEmpty(filterStr)) {
			// 添加原来的数据
			filterDateList.addAll(backupList);
			filledData(filterDateList);
		} else {
			for (ContactUser sortModel : backupList) {
				String name = sortModel.getNickname();
				characterParser.getSelling(name).toLowerCase();
				String key = filterStr.toString().toLowerCase();
				// 如果包含关键字就显示
				if (FuncUtil.filter(name, filterStr)) {
					filterDateList.add(sortModel);
				}
			}
			filledData(filterDateList);
		}

		// 更新显示数据
		friendsData.clear();
		friendsData.addAll(filterDateList);
		updateView();
	}

	/**
	 * 获取通讯录
	 */
	private synchronized ArrayList<ContactUser> getContacts() {
		ArrayList<ContactUser> list = new ArrayList<ContactUser>();
		Cursor cursor = null;
		if (isMatchContact) {
			try {
				cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null,
								null, null);

				// Walks every contact row and, for those with HAS_PHONE_NUMBER "1", runs a second
				// query for that contact's phone rows.
				while (cursor != null && cursor.moveToNext()) {

					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

					String name = cursor.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

					String hasPhone = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					if (hasPhone.equalsIgnoreCase("1")) {

						Cursor phones = getActivity().getContentResolver().query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
						if (phones != null) {
							try {
								while (phones.moveToNext()) {
									String number = phones.getString(
													phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									if (number == null) {
										continue;
									}
									// Each number gives its own entry, so a contact with two
									// numbers appears twice. Spaces are removed, turning "138 0000
									// 0000" into "13800000000".
									number = number.replaceAll(" ", "");
									ContactUser model = new ContactUser();
									model.setContactname(name);
									model.setNickname(name);
									model.setPhoneNum(number);
									list.add(model);
								}
							} finally {
								phones.close();
							}
						}
					}

				}

			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return list;
	}

	/**
	 * 为ListView填充数据
	 */
	private void filledData(List<ContactUser> data) {
		for (int i = 0; i < data.size(); i++) {
			ContactUser sortModel = data.get(i);
			// 汉字转换成拼音
			String pinyin;

			if (sortModel.getNickname() == null) {
				pinyin = "";
			} else {
				pinyin = sortModel.getNickname();
			}

			String pinyins = characterParser.getSelling(pinyin);
			String sortString;
			if (pinyin.length() <= 0) {
				sortString = "";
			} else {
				sortString = pinyins.substring(0, 1).toUpperCase();
			}
			if (sortString.matches("[A-Z]")) {
				// 正则表达式，判断首字母是否是英文字母
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}

		// 根据a-z进行排序源数据
		Collections.sort(data, new Comparator<ContactUser>() {

			@Override
			public int compare(ContactUser lhs, ContactUser rhs) {
				String left = lhs.getNickname();
				String right = rhs.getNickname();

				int ret = FuncUtil.compare(left, right);
				if (ret == 0) {
					left = lhs.getContactname();
					right = rhs.getContactname();
					ret = FuncUtil.compare(left, right);
				}

				return ret;
			}
		});

	}

	@Override
	public void onUpdateUI(Object... param) {

	}

	@Override
	public void onSuccess(Object... param) {
		if (getActivity() == null) {
			return;
		}
		// param[0] holds the request code as text; only 692, the contact upload, is handled.
		switch (Integer.valueOf(param[0].toString())) {
		// 上传通讯录
		case 692:

			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> dataPost = (ArrayList<HashMap<String, Object>>) param[1];

			// The users the server returns come from the "contactUserList" entry of the first map
			// in param[1].
			ArrayList<ContactUser> childItems = (ArrayList<ContactUser>) dataPost.get(0).get("contactUserList");
			// 缓存用户信息
			DictionaryOpenHelper.insertUserProfileCache(getActivity(), childItems);
			// 更新好友信息
			if (childItems.size() != 0) {
				int len = phoneData.size();
				for (int i = 0; i < len; i++) {
					ContactUser user = phoneData.get(i);
					if (user.getNickname().equals("")) {
						user.setNickname(user.getContactname());
					}
					int size = childItems.size();
					for (int j = 0; j < size; j++) {
						ContactUser u = childItems.get(j);
						if (u.equals(user)) {
							u.setIsFreebaoer("1");
							phoneData.set(i, u);
							break;
						}
					}

				}
			}

			// The merged list is shown first, and the phone entries are then written to the
			// contact table.
			uploadContactsFinish();

			// 更新DB
			DictionaryOpenHelper.insertContactUser(getActivity(), phoneData);
			break;
		}
	}

	/**
	 * Appends phoneData, which holds only the new contacts after compareList, then sorts again,
	 * takes a new backup and redraws.
	 */
	private void uploadContactsFinish() {
		friendsData.addAll(phoneData);
		filledData(friendsData);
		backupList = new ArrayList<ContactUser>(friendsData);
		updateView();
	}

	@Override
	public void onException(Object... param) {
		if (getActivity() == null) {
			return;
		}
		switch (Integer.valueOf(param[0].toString())) {
		// Codes 676 and 677 only show a load-failure toast.
		case 676:
			Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
			break;

		case 677:
			Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
			break;

		// 上传通讯录
		case 692:
			uploadContactsFinish();
			break;

		}

	}

	@Override
	public void onError(Object... param) {
		if (getActivity() == null) {
			return;
		}
		switch (Integer.valueOf(param[0].toString())) {
		case 676:
			Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
			break;

		case 677:
			Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
			break;

		// 上传通讯录
		case 692:
			uploadContactsFinish();
			break;
		}

	}

	/*
	 * 监听点击事件
	 */
	OnClickListener toNewFriendsActivity = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), NewFriendsActivity.class);
			intent.putExtra("noticeCount", noticeCount);
			// Started for a result so that onActivityResult can reset noticeCount when the user
			// comes back.
			startActivityForResult(intent, START_NEWFRIEND_ACTIVITY);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_contact:
			if (selectUsers.size() <= 0) {
				Toast.makeText(getActivity(), R.string.contact_unselect_info, Toast.LENGTH_SHORT).show();
			} else {
				// Numbers are joined with ';' after a leading separator is stripped: "123" and
				// "456" give "123;456" and the Uri "smsto:123;456".
				String keyArray = "";
				for (ContactUser u : selectUsers) {
					keyArray += ";" + u.getPhoneNum();
				}
				if (!"".equals(keyArray)) {
					keyArray = keyArray.substring(1);
				}
				Uri uri = Uri.parse("smsto:" + keyArray);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", getActivity().getString(R.string.invite_information));
				startActivity(it);
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered here and unregistered in onDetach, so the badge updates only while the
		// fragment is attached.
		registerBroadcast();
		// Hosted by the main screen or by FBContactActivity.
		mainActivity = activity instanceof FBMainActivity ? (FBMainActivity) activity : null;
	}

	@Override
	public void onDetach() {
		unresigterBroadcast();
		mainActivity = null;
		super.onDetach();
	}

	/**
	 * Clears the reference after dismissing, so the next tap builds a fresh popup.
	 */
	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Adapter for the popup menu; it reuses row views through a Holder stored in the view tag, so
	 * findViewById runs only when a row is first inflated.
	 */
	class MenuAdapter extends BaseAdapter {

		Context mContext;
		List<MenuItem> mDataList;

		public MenuAdapter(Context context, List<MenuItem> list) {
			mContext = context;
			mDataList = list;
		}

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList == null ? null : mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contanct_add_menu, null);
				holder = new Holder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
				holder.title = (TextView) convertView.findViewById(R.id.tv_menu_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			MenuItem item = mDataList.get(position);
			holder.icon.setImageResource(item.iconResId);
			holder.title.setText(item.titleResId);
			return convertView;
		}

		class Holder {
			ImageView icon;
			TextView title;
		}

	}

	class MenuItem {
		int actonId;
		int iconResId;
		int titleResId;
	}

	/**
	 * The mode is passed through QRCodeActivity.createIntent, and the class is then set explicitly
	 * on the returned intent.
	 */
	public void goQRCodeView(boolean isScan) {
		Intent intent = QRCodeActivity.createIntent(isScan);
		intent.setClass(getActivity(), QRCodeActivity.class);
		startActivity(intent);
	}
}
