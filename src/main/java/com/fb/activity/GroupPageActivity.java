/*
 * Runs the settings page for either a group chat or a one-to-one chat, chosen by the isGroup
 * intent extra. It covers the member grid, the notification switch, the private-group switch, the
 * chat background, group renaming, clearing history, and quitting or dissolving a group. onCreate
 * binds the views, then initData loads the stored group, members and ChatSet and asks
 * FreebaoService for the server's copy, then setBitmap fills the views and the click listeners are
 * attached. Server replies come back through onSuccess, onException and onError, keyed by a task
 * id in arg[0]. Results from child screens land in onActivityResult, and every change is reported
 * to the caller through the shared retExtra intent or through broadcasts.
 */
package com.fb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.grouptopic.TopicEditActivity;
import com.fb.adapter.MyGridViewAdapter;
import com.fb.bean.ChatSet;
import com.fb.bean.FreebaoUser;
import com.fb.bean.Group;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.db.DBCommon;
import com.fb.db.DBCommon.TableChatHistory;
import com.fb.db.DBCommon.TableChatSet;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.MyGridView;
import com.fb.view.MyUserPhotosView;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Registered with FreebaoService as its IFreebaoCallback, so every server reply for this page
 * arrives in onSuccess, onException or onError on this object.
 */
public class GroupPageActivity extends SwipeBackActivity implements IFreebaoCallback, MyUserPhotosView.onPagerPhotoItemClickListener {

	/**
	 * Built in onCreate with this activity as its callback; all server requests from the page go
	 * through it.
	 */
	private FreebaoService freebaoService;
	/**
	 * Decoded once in Initialization and shared by both switch images; the images are swapped by
	 * reference instead of decoding again.
	 */
	private Bitmap slideOnImage;
	private Bitmap slideOffImage;
	private ImageView slideSwitch;
	private ImageView privateSlideSwitch;
	private Button exitButton;
	private TextView value_groupName;
	private TextView value_groupLocation;
	/**
	 * Replaced several times: first the intent's group, then the stored record, then the object
	 * from the server reply in onSuccess.
	 */
	private Group group;
	private RelativeLayout groupName;
	private LinearLayout fromChat;
	private Button btn_more_members;
	private LoginInfo loginInfo;
	private ChatSet chatSet;
	private boolean isGroup;
	private String groupId;
	private LinearLayout groupPrivateLayout;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	private RelativeLayout changeBackground;
	private MyGridView gridView;
	private ScrollView mScrollView;
	private Uri originalUri;
	/**
	 * Second member list handed to MyGridViewAdapter beside data; it holds copies of the stored
	 * members and is refilled whole by the member-list reply.
	 */
	private ArrayList<HashMap<String, Object>> memberData = new ArrayList<HashMap<String, Object>>();
	/**
	 * List the grid shows; it starts empty, gets the stored members in initData, and is swapped
	 * for the server's list in onSuccess.
	 */
	private ArrayList<HashMap<String, Object>> data; // one group members
	/**
	 * Used only in one-to-one mode, with keys userId, facePath and userName so the grid adapter
	 * can show the other user.
	 */
	private HashMap<String, Object> userInfo = new HashMap<String, Object>();
	private LinearLayout registration;
	private RelativeLayout cleanChatLayout;// 清空聊天记录
	private MyGridViewAdapter adapter;
	/**
	 * selfId and otherId together with isGroup form the key for ChatSet rows, chat messages and
	 * chat history.
	 */
	String selfId = "";
	String otherId = "";
	private MyApp app;
	/**
	 * True from onCreate until onDestroy; every service callback returns early when it is false,
	 * so no view is touched after the page is gone.
	 */
	private boolean isActive = false;
	private AlertDialogUtil alertDialogUtil;
	private TextView title;
	private boolean isOwner = false;
	/**
	 * Filled only by the group detail reply, so the member page opened before that reply gets an
	 * empty owner id.
	 */
	private String ownerId = "";
	private boolean isFromRegistration = false;
	/**
	 * Starts true and is overwritten from the server's group record; the private switch flips it
	 * before the server confirms.
	 */
	private boolean isPrivateGroup = true;
	/**
	 * Collects extras across events (isCleanData, newGroupName, memberCount), and each setResult
	 * call returns all of them together.
	 */
	private Intent retExtra = new Intent();
	/**
	 * Set from the member page's result; when true, the next group detail reply also broadcasts a
	 * member change.
	 */
	private boolean hasDeletedMemberPage = false;

	private RelativeLayout topicLayout;
	private ProgressBar rightConerProgress = null;

	/**
	 * isActive is cleared here, so later service replies are ignored and never reach the recycled
	 * switch bitmaps.
	 */
	@Override
	protected void onDestroy() {
		freebaoService = null;
		super.onDestroy();
		isActive = false;
		slideOnImage.recycle();
		slideOffImage.recycle();

		gridView = null;
		adapter = null;
		originalUri = null;
		changeBackground = null;
		chatSet = null;
		mScrollView = null;
		System.gc();
	}

	public void goBack(View v) {
		// The bitmaps are recycled in onDestroy, after which no reply touches the switches.
		finish();
		// The exit animation mirrors the slide_right_in used when pages are opened from here.
		overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
	}

	/**
	 * In one-to-one mode, hides the group-only sections and shows the other user as the only
	 * entry, because userInfo is added to both lists.
	 */
	private void singleChat() {
		fromChat.setVisibility(View.GONE);
		groupPrivateLayout.setVisibility(View.GONE);
		exitButton.setVisibility(View.INVISIBLE);
		title.setText(R.string.title_chat_detail);
		data.add(userInfo);
		memberData.add(userInfo);
		btn_more_members.setVisibility(View.GONE);

		adapter = new MyGridViewAdapter(data, memberData, this, "", isGroup,
				false, false, "");
		gridView.setAdapter(adapter);

		// Enables the controls here, since no server reply ever enables them in one-to-one mode.
		changeBackground.setEnabled(true);
		slideSwitch.setEnabled(true);
		cleanChatLayout.setEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.group_page_activity);
		// initStatusBar runs again on every layout change of the window, not only once.
		getWindow().getDecorView().addOnLayoutChangeListener(
				(v, a, b, c, d, e, f, g, h) -> initStatusBar());
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		// Set before the service is created, so a reply that arrives early is not dropped by the
		// isActive check.
		isActive = true;
		data = new ArrayList<>();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		app = (MyApp) getApplication();
		freebaoService = new FreebaoService(getApplicationContext(), this);
		// The order matters: Initialization binds the views that initData writes to, setBitmap
		// needs the chatSet that initData prepares, and setOnClickListener reads isGroup.
		Initialization();
		initData();
		setBitmap();
		setOnClickListener();
	}

	private void initData() {

		getSelfInfo();
		// Assumes the intent always carries extras; getExtras() returning null would throw here.
		isGroup = getIntent().getExtras().getBoolean("isGroup");
		selfId = loginInfo.getUid();
		if (isGroup) {
			// The group from the intent supplies only the id and the initial title. It is then
			// replaced by the locally stored record. If none is stored, the group from the intent
			// is kept, and isOwner stays false until task 702 answers.
			group = (Group) getIntent().getExtras().getSerializable("group");
			isFromRegistration = getIntent().getExtras().getBoolean(
					"isFromRegistration");
			groupId = group.getGroupId();
			// The server request goes out before the local read; its reply lands in onSuccess and
			// rebuilds the grid from fresh data.
			freebaoService.getGroupDetail(groupId);

			// 从数据库获取群的信息
			Group intentGroup = group;
			String groupName = group.getGroupName();
			if (groupName != null) {
				title.setText(groupName);
			}
			group = DictionaryOpenHelper.findGroup(loginInfo.getUid(), groupId,
					getApplicationContext());
			// 显示本地的群聊成员的信息
			if (group == null) {
				group = intentGroup;
				group.setGroupId(groupId);
			} else {
				isOwner = group.getOwner().equals(loginInfo.getUid());
			}
			// The grid first shows the stored members; memberData gets its own copy of the
			// elements, so clearing data later leaves memberData intact.
			data = DictionaryOpenHelper.findGroupMembers(groupId, this);
			memberData.addAll(data);
			adapter = new MyGridViewAdapter(data, memberData, this, groupId,
					isGroup, isOwner, isFromRegistration, group.getOwner());
			gridView.setAdapter(adapter);

			otherId = group.getGroupId();
			// May be null when no settings row is stored yet; setChatSet at the end of initData
			// fills in a default.
			chatSet = TableChatSet.getChatSet(getApplicationContext(), selfId,
					otherId, isGroup);

			// 根据群聊ID查询群聊资料
			freebaoService.findGroupInfo(groupId);

		} else {
			// The intent extra nickName is stored under userName because the grid adapter reads
			// that key.
			userInfo.put("userId", getIntent().getExtras().get("userId"));
			userInfo.put("facePath", getIntent().getExtras().get("facePath"));
			userInfo.put("userName", getIntent().getExtras().get("nickName"));
			getString(R.string.title_chat_detail);
			// The concatenation turns a missing user id into the text "null" instead of throwing.
			otherId = ("" + userInfo.get("userId"));
			chatSet = TableChatSet.getChatSet(getApplicationContext(), selfId,
					otherId, isGroup);
		}
		// After this call chatSet is never null, which the background reset and the result
		// handlers rely on.
		setChatSet();

	}

	// 获取自己信息
	private void getSelfInfo() {
		loginInfo = app.getLoginInfo();
	}

	public void setOnClickListener() {
		// Only group pages open the member list, from either the title or the more-members button.
		if (isGroup) {
			title.setOnClickListener(toGroupMemberActivity);
			btn_more_members.setOnClickListener(toGroupMemberActivity);
		}
		// 清空聊天记录
		cleanChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation before deleting; nothing is removed on cancel.
				DialogUtil.showPostTips(
						GroupPageActivity.this,
						getString(R.string.join_city_chats_title),
						getString(R.string.delete_chat_record),
						getString(R.string.ui_text12),
						getString(R.string.ui_text11), new TipsOnClickListener(){

							@Override
							public void OnCancle() {
							}

							@Override
							public void OnEnsure() {
								// Deletes both the messages and the history entry for this
								// conversation, then flags isCleanData so the caller can refresh.
								SQLiteDatabase db = DictionaryOpenHelper
										.getInstance(GroupPageActivity.this).getWritableDatabase();
								DBCommon.TableChatDetail
										.delChatMsgAll(db, selfId, otherId, isGroup);
								DBCommon.TableChatHistory.delChatHistory(db,
										selfId, otherId, isGroup);
								DialogUtil.showToastCenter(getString(R.string.member_group_delete_success), -1, getApplicationContext(),0);

								retExtra.putExtra("isCleanData", true);
								setResult(Activity.RESULT_OK, retExtra);
								
							}}) ;
						
			
			}
		});
		// The notification toggle is saved only in the local ChatSet table; the network check
		// merely blocks the tap while offline.
		slideSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FuncUtil.isNetworkAvailable(GroupPageActivity.this)) {
					DialogUtil.showToast(getString(R.string.error_4),
							GroupPageActivity.this);
					return;
				}
				if (chatSet == null)
					chatSet = new ChatSet();
				// The ids are set again on each tap so a ChatSet built in any path is saved under
				// this conversation.
				if (isGroup) {
					chatSet.setGroup(true);
					chatSet.setSelfId(loginInfo.getUid());
					chatSet.setOtherId(group.getGroupId());
				} else {
					chatSet.setGroup(false);
					chatSet.setSelfId(loginInfo.getUid());
					chatSet.setOtherId("" + userInfo.get("userId"));
				}
				// Flips the stored flag and shows the matching image; for example, notify true
				// becomes false and the off image is shown.
				if (chatSet.isNotify()) {
					slideSwitch.setImageBitmap(slideOffImage);
					chatSet.setNotify(false);
				} else {
					slideSwitch.setImageBitmap(slideOnImage);
					chatSet.setNotify(true);
				}
				DBCommon.TableChatSet.setChatSet(GroupPageActivity.this,
						chatSet);
			}
		});
		// 只此群好友可见
		privateSlideSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flip and the image change happen before the server answers; a 707 failure in
				// onException or onError flips both back. The flag "1" means private and "0" means
				// open.
				if (isPrivateGroup) {
					((ImageView) v).setImageBitmap(slideOffImage);
					isPrivateGroup = !isPrivateGroup;
					freebaoService.setPrivateGroup(groupId, "0");
				} else {
					((ImageView) v).setImageBitmap(slideOnImage);
					isPrivateGroup = !isPrivateGroup;
					freebaoService.setPrivateGroup(groupId, "1");
				}
			}
		});
		// Opens the topic editor for this group; no result is expected back.
		topicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),TopicEditActivity.class);
				intent.putExtra("groupId", groupId);
				startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
			}
		});
		// 更换群名称
		groupName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the name editor with request code 1; the new name comes back in
				// onActivityResult.
				Intent intent = new Intent(getApplicationContext(),
						GroupAccountSaveActivity.class);
				Bundle data = new Bundle();
				data.putString("mapKey", "GroupName");
				data.putString("value", value_groupName.getText().toString());
				data.putSerializable("group", group);
				intent.putExtras(data);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
			}
		});
		// 离开群组
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The concatenation turns a null owner into "null", so equals is never called on
				// null. The owner dissolves the group; any other member quits it.
				if (("" + group.getOwner()).equals(loginInfo.getUid())) {
					DialogUtil.showPostTips(GroupPageActivity.this,
							getString(R.string.dismiss_group_title),
							getString(R.string.dismiss_group_for_sure),
							getString(R.string.ui_text12),
							getString(R.string.ui_text11), new TipsOnClickListener(){

								@Override
								public void OnCancle() {
								}

								@Override
								public void OnEnsure() {
									// The page stays open until the service reports success in
									// onSuccess, which deletes local data and finishes.
									freebaoService.dismissGroup(group.getGroupId());
									DialogUtil.showToastCenter(getResources().getString(R.string.dismiss_group_for_wait), -1,
											GroupPageActivity.this,0);
								}}) ;

					
				} else {
					DialogUtil.showPostTips(GroupPageActivity.this,
							getString(R.string.quit_group_title),
							getString(R.string.quit_group_for_sure),
							getString(R.string.ui_text12),
							getString(R.string.ui_text11), new TipsOnClickListener(){

								@Override
								public void OnCancle() {
								}

								@Override
								public void OnEnsure() {
									freebaoService.quitGroup(group.getGroupId());
									DialogUtil.showToastCenter(getResources().getString(R.string.quit_group_for_wait), -1,
											GroupPageActivity.this,0);
								}}) ;
							
				}

			}
		});
		// Any touch on the grid leaves remove mode. Returning false lets the grid still handle the
		// touch.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (adapter == null) {
					return false;
				}
				if (adapter.isRemoveState()) {
					adapter.setRemoveState(false);
				}
				return false;
			}
		});
		// Offers three choices by position: 0 takes a photo, 1 picks from the gallery, 2 resets to
		// the default background.
		changeBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogUtil = new AlertDialogUtil(v.getContext());
				alertDialogUtil.setTitle(getResources().getString(
						R.string.ui_text83));
				ArrayList<String> dialogList = new ArrayList<String>();
				dialogList.add(getResources().getString(R.string.ui_text84));
				dialogList.add(getResources().getString(R.string.ui_text85));
				dialogList.add(getResources().getString(
						R.string.title_chat_bg_reset));
				DialogItemAdapter myAdapter = new DialogItemAdapter(
						getApplicationContext(), dialogList);
				alertDialogUtil.setContent(myAdapter,
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int which, long arg3) {
								switch (which) {
								case 0:
									// Runtime permission checks apply only from Android M on;
									// older versions go straight to the camera.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										PermissionUtils
												.checkPermission(
														GroupPageActivity.this,
														Manifest.permission.CAMERA,
														new PermissionUtils.PermissionCheckCallBack() {
															@Override
															public void onHasPermission() {
																cameraPic();
															}

															@Override
															public void onUserHasAlreadyTurnedDown(
																	String... permission) {
																showCameraPermissDialog();
															}

															@Override
															public void onUserHasAlreadyTurnedDownAndDontAsk(
																	String... permission) {
																showCameraPermissDialog();
															}
														});
									} else {
										cameraPic();
									}
									// The menu closes at once, while the permission callbacks may
									// run later and still open the camera.
									alertDialogUtil.cancel();
									break;
								case 1:
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										PermissionUtils
												.checkPermission(
														GroupPageActivity.this,
														android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
														new PermissionUtils.PermissionCheckCallBack() {
															@Override
															public void onHasPermission() {
																localPic();
															}

															@Override
															public void onUserHasAlreadyTurnedDown(
																	String... permission) {
																showSDPermissDialog();
															}

															@Override
															public void onUserHasAlreadyTurnedDownAndDontAsk(
																	String... permission) {
																showSDPermissDialog();
															}
														});
									} else {
										localPic();
									}
									alertDialogUtil.cancel();
									break;
								case 2:
									alertDialogUtil.cancel();

									// An empty background URL resets the background; chatSet is
									// non-null here because setChatSet ran in initData.
									chatSet.setBgUrl("");
									DBCommon.TableChatSet.setChatSet(
											getApplicationContext(), chatSet);

								}

							}
						});
				alertDialogUtil.setConfirmClickListener(getResources()
						.getString(R.string.cancel_button),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialogUtil.cancel();// 对话框取消
							}

						});
				alertDialogUtil.show();
			}
		});
		
	}

	/**
	 * Explains the need first, then requests CAMERA with code 102, which
	 * onRequestPermissionsResult handles.
	 */
	private void showCameraPermissDialog() {
		DialogUtil.showPerssionInfo(GroupPageActivity.this,
				getString(R.string.permiss_tips_a),
				getString(R.string.permiss_info_j), new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						PermissionUtils.checkAndRequestPermission(
								GroupPageActivity.this,
								Manifest.permission.CAMERA, 102,
								() -> cameraPic());
					}

					@Override
					public void OnCancle() {

					}
				});
	}

	/**
	 * Same flow for storage, using request code 101 and opening the gallery when it is granted.
	 */
	private void showSDPermissDialog() {
		DialogUtil.showPerssionInfo(GroupPageActivity.this,
				getString(R.string.permiss_tips_e),
				getString(R.string.permiss_info_e), new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						PermissionUtils.checkAndRequestPermission(
								GroupPageActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								101, () -> localPic());
					}

					@Override
					public void OnCancle() {

					}
				});
	}

	/**
	 * The picked image comes back with request code 536 and is resolved to a file path there.
	 */
	private void localPic() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(i, getResources()
				.getString(R.string.ui_text86));

		startActivityForResult(wrapperIntent, 536);
	}

	/**
	 * Names the photo with a random UUID in the freebao_img folder and saves the path in
	 * SharedPreferences under pic_locate before starting the camera with code 535.
	 */
	private void cameraPic() {
		FileUtils.getRootPath();
		String basePath = ConstantValues.getInstance().FREEBAO_PATH;
		String tempPath = basePath + "/freebao/freebao_img/";
		postfilename = tempPath + UUID.randomUUID() + ".jpg";
		// The 535 result reads the path back from these preferences instead of from postfilename.
		app.getSharedPreferences(app.getUserIdForSPName(), 0).edit()
				.putString("pic_locate", postfilename).commit();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(new File(postfilename));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 535);
	}

	/**
	 * Must run before initData. The name row, the private switch and the exit button start
	 * disabled and are enabled only by the group detail reply.
	 */
	public void Initialization() {
		gridView = (MyGridView) findViewById(R.id.memberFaces);
		slideSwitch = (ImageView) findViewById(R.id.slideSwitch);
		cleanChatLayout = (RelativeLayout) findViewById(R.id.record_layout);
		groupName = (RelativeLayout) findViewById(R.id.groupName);
		value_groupName = (TextView) findViewById(R.id.text_groupName);
		value_groupLocation = (TextView) findViewById(R.id.text_location);
		exitButton = (Button) findViewById(R.id.logout_button);
		mScrollView = (ScrollView) findViewById(R.id.group_page_content);
		fromChat = (LinearLayout) findViewById(R.id.group_chat_only);
		groupPrivateLayout = (LinearLayout) findViewById(R.id.private_all_layout);
		title = (TextView) findViewById(R.id.tv_group_name);
		changeBackground = (RelativeLayout) findViewById(R.id.chatBackground);
		btn_more_members = (Button) findViewById(R.id.group_page_loading_data);

		registration = (LinearLayout) findViewById(R.id.registration);
		privateSlideSwitch = (ImageView) findViewById(R.id.private_group_switch);
		topicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
		groupName.setEnabled(false);
		privateSlideSwitch.setEnabled(false);
		exitButton.setEnabled(false);

		slideOnImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.kaiguan_on);
		slideOffImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.kaiguan_off);
	}

	/**
	 * 设置信息
	 */
	private void setBitmap() {
		// Runs once from onCreate and again after each group detail reply. The title adds the
		// count, e.g. name Team with 5 members shows Team(5).
		if (isGroup) {
			String groupName = getGroupName();
			value_groupName.setText(groupName);
			value_groupLocation.setText(group.getCity());

			title.setText(groupName + "(" + group.getCounts() + ")");

			// Pages opened from registration hide the registration section and make the name row
			// not clickable.
			if (isFromRegistration) {
				this.groupName.setClickable(false);
				registration.setVisibility(View.GONE);
			}
		} else {
			singleChat();
		}

		// With no ChatSet, notifications show as on, matching the default notify=true used by
		// setChatSet.
		if (chatSet == null) {
			slideSwitch.setImageBitmap(slideOnImage); // 默认开
		} else {
			if (chatSet.isNotify()) {
				slideSwitch.setImageBitmap(slideOnImage); // 开
			} else {
				slideSwitch.setImageBitmap(slideOffImage); // 关
			}
		}
	}

	/**
	 * Builds a default ChatSet only when none exists; it is written to the database only when a
	 * handler later calls TableChatSet.setChatSet.
	 */
	private void setChatSet() {
		if (chatSet == null) {
			chatSet = new ChatSet();
			if (isGroup) {
				chatSet.setOtherId(group.getGroupId());
			} else {
				chatSet.setOtherId("" + userInfo.get("userId"));
			}
			chatSet.setGroup(isGroup);
			chatSet.setSelfId(loginInfo.getUid());
			chatSet.setNotify(true);
		}
	}

	/**
	 * Only sends the request; the local name and title are updated by the caller.
	 */
	private void modifyGroupName(String inputGroupName) {
		freebaoService.updateGroupName(inputGroupName, group.getGroupId());
	}

	/**
	 * 获取到本部更改以后返回的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens change nothing, because every branch runs only on RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // 修改群名称
				String newGroupName = data.getStringExtra("groupName");
				// An empty name clears the custom one: the server gets "", the stored ChatSet is
				// deleted, and the history and views fall back to the group's own name.
				if (FuncUtil.isStringEmpty(newGroupName)) {
					modifyGroupName("");
					setChatSet();
					chatSet.setName(group.getGroupName());
					if (TableChatSet.getChatSet(this, selfId, groupId, isGroup) != null) {
						TableChatSet.delChatSet(this, selfId, groupId, isGroup);
					}
					TableChatHistory.updateChatHistory(this, group.getGroupName(), groupId);

					value_groupName.setText(group.getGroupName());
					title.setText(group.getGroupName() + "("
							+ adapter.getAllGroupMembers().size() + ")");
				} else {
					value_groupName.setText(newGroupName);
					setChatSet();
					chatSet.setName(newGroupName);
					TableChatSet.setChatSet(this, chatSet);
					freebaoService.updateGroupName("" + value_groupName.getText(), group.getGroupId());
					title.setText(chatSet.getName() + "("
							+ adapter.getAllGroupMembers().size() + ")");
					}

				// The caller gets the name now in effect: the group's own name when the input was
				// empty, else the new one.
				retExtra.putExtra("newGroupName", (FuncUtil.isStringEmpty(newGroupName)) ? group.getGroupName() : newGroupName);
				setResult(Activity.RESULT_OK, retExtra);
			} else if (requestCode == 536) { // 本地相册
				// Guards against a picker that returns OK without data.
				if (data == null) {
					return;
				}
				setChatSet();
				originalUri = data.getData();
				// The content Uri is turned into a file path, and that path is stored as the
				// background.
				postfilename = getRealPathFromURI(originalUri);

				chatSet.setBgUrl(postfilename);
				TableChatSet.setChatSet(this, chatSet);
			} else if (requestCode == 539) {
				// Converts the returned users into the map form the adapter uses; an exception
				// stops the loop, so only the maps built so far are added.
				ArrayList<FreebaoUser> list = (ArrayList<FreebaoUser>) data
						.getSerializableExtra("data");
				ArrayList<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
				try {
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("userName", list.get(i).getNickname());
						map.put("facePath", list.get(i).getFacePath());
						map.put("userId", list.get(i).getUserId());
						mapList.add(map);
					}
				} catch (Exception e) {
				}

				// The count grows by the number added, e.g. 5 members plus 2 added gives 7, and
				// the new count is saved to the local group record.
				group.setCounts(group.getCounts() + mapList.size());
				DictionaryOpenHelper.updateGroupInfo(group,
						getApplicationContext());
				adapter.addFriend(mapList);
				title.setText(group.getGroupName() + "("
						+ group.getCounts() + ")");

				// No groupId is attached; receivers get only the member-change action.
				sendMyBroadcast(null, "action_member_change");
				retExtra.putExtra("memberCount", group.getCounts());
				setResult(Activity.RESULT_OK, retExtra);
			}
			else if (requestCode == 540) {
				// Same conversion as for additions, also carrying the sort letter under
				// SORTSETTER.
				ArrayList<FreebaoUser> list = (ArrayList<FreebaoUser>) data
						.getSerializableExtra("data");
				ArrayList<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
				try {
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("userName", list.get(i).getNickname());
						map.put("facePath", list.get(i).getFacePath());
						map.put("userId", list.get(i).getUserId());
						map.put("SORTSETTER", list.get(i).getSortLetter());
						mapList.add(map);
					}
				} catch (Exception e) {
				}

				// The count shrinks by the number removed, e.g. 7 minus 3 gives 4.
				group.setCounts(group.getCounts() - mapList.size());
				DictionaryOpenHelper.updateGroupInfo(group,getApplicationContext());
				adapter.delFriend(mapList);
				title.setText(group.getGroupName() + "("
						+ group.getCounts() + ")");

				sendMyBroadcast(null, "action_member_change");
				retExtra.putExtra("memberCount", group.getCounts());
				setResult(Activity.RESULT_OK, retExtra);
			}
			else if (requestCode == 535) { // 拍照
				// Reads the photo path from SharedPreferences instead of from the field, so the
				// result does not depend on the field still holding it.
				setChatSet();
				postfilename = app.getSharedPreferences(app.getUserIdForSPName(), 0)
						.getString("pic_locate", "");
				chatSet.setBgUrl(postfilename);
				DBCommon.TableChatSet.setChatSet(GroupPageActivity.this,
						chatSet);
			}
			else if(requestCode == 550){
				// When the member page reports deletions, both the group detail and the member
				// list are requested again.
				hasDeletedMemberPage = data.getBooleanExtra("hasDeleted", false);
				if(hasDeletedMemberPage){
					// 重新请求群信息
					freebaoService.getGroupDetail(groupId);
					// 重新请求群成员
					freebaoService.findGroupInfo(groupId);
				}
			}
		}
	}

	/**
	 * Shared by cameraPic and the gallery and camera branches of onActivityResult.
	 */
	private String postfilename;

	/**
	 * mUri 转换成 绝对path
	 * 
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		return FuncUtil.getImageAbsolutePath(this, contentUri);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A null groupId sends the action with no extra; any other value is sent as a string.
	 */
	private void sendMyBroadcast(Object groupId, String action) {
		Intent intent = new Intent(action);
		if (groupId != null) {
			intent.putExtra("groupId", "" + groupId);
		}
		sendBroadcast(intent);
	}

	@Override
	public void onSuccess(Object... arg) {
		if (!isActive) {
			return;
		}
		int taskId = Integer.valueOf(arg[0].toString());
		if (702 == taskId) {
			// Empties the list the old adapter still holds before the reference is pointed at the
			// new member list.
			data.clear();
			group = (Group) ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) arg[1])
					.get(0)).get("group");
			data = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) arg[1])
					.get(0)).get("newMemberList");
			// 群已解散时返回的成员数为0，弹toast并finish
			if (data.size() == 0 && !isFromRegistration) {
				DialogUtil.showToastCenter(getString(R.string.msg_chat_group_dismiss), -1, getApplicationContext(),0);
				TableChatHistory.delChatHistory(getApplicationContext(),
						loginInfo.getUid(), groupId, true);
				TableChatSet.delChatSet(getApplicationContext(), loginInfo.getUid(), groupId, true);
				finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
				return;
			} else {
				// Records the current user on the group, so the name push below runs only when
				// that user owns the group.
				group.setUserId(loginInfo.getUid());
				groupName.setClickable(true);
			}

			Group resultGroup = (Group) ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) arg[1])
					.get(0)).get("group");
			resultGroup.setCounts(group.getCounts());
			// The group is stored only if it is missing; an existing record is not overwritten
			// here.
			if (DictionaryOpenHelper.findGroup(loginInfo.getUid(),
					resultGroup.getGroupId(), getApplicationContext()) == null) {
				DictionaryOpenHelper.insertGroup(resultGroup,
						getApplicationContext());
			}
			value_groupLocation.setText(resultGroup.getCity());

			ChatSet chatSetTmp = TableChatSet.getChatSet(
					getApplicationContext(), loginInfo.getUid(),
					resultGroup.getGroupId(), true);
			// A custom name stored in ChatSet wins over the server name when it is non-empty.
			if (chatSet != null && chatSetTmp != null
					&& !FuncUtil.isStringEmpty(chatSetTmp.getName())) {

				value_groupName.setText(chatSetTmp.getName());
			} else {
				value_groupName.setText(resultGroup.getGroupName());
			}

			// The assignment inside the condition updates isPrivateGroup from the server before
			// choosing the image.
			if ((isPrivateGroup = resultGroup.isPrivateGroup())) {
				privateSlideSwitch.setImageBitmap(slideOnImage);
			} else {
				privateSlideSwitch.setImageBitmap(slideOffImage);
			}

			isOwner = group.getOwner().equals(loginInfo.getUid());
			ownerId = group.getOwner();
			// Builds a new adapter around the fresh member list and sets the owner flags, so
			// owner-only actions follow the server.
			adapter = new MyGridViewAdapter(data, memberData, this,
					group.getGroupId(), isGroup, isOwner, isFromRegistration,
					group.getOwner());
			group.setMembers(data);
			gridView.setAdapter(adapter);

			// The owner sends the displayed name back to the server, so a custom name held in
			// ChatSet is pushed up.
			if (group.getUserId().equals(group.getOwner())) {
				freebaoService.updateGroupName(
						"" + value_groupName.getText(), group.getGroupId());
			}

			setBitmap();

			// Enables the controls that Initialization disabled, now that the group data is known.
			groupName.setEnabled(true);
			slideSwitch.setEnabled(true);
			cleanChatLayout.setEnabled(true);
			exitButton.setEnabled(true);

			// Only the owner sees and can change the private switch, and the exit button's label
			// differs for owners.
			if (isOwner) {
				privateSlideSwitch.setEnabled(true);
				groupPrivateLayout.setVisibility(View.VISIBLE);
				exitButton.setText(getString(R.string.Delete_and_Sign_out));
			} else {
				exitButton.setText(getString(R.string.ui_text130));
			}
			if(hasDeletedMemberPage){
				sendMyBroadcast(null, "action_member_change");
			}
			retExtra.putExtra("memberCount", group.getCounts());
			setResult(Activity.RESULT_OK, retExtra);
		} else if (540 == taskId) {
			// The quit is handled only when the reply's status is true; otherwise the page stays
			// as it is.
			if ((Boolean) ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) arg[1])
					.get(0)).get("status")) {
				// 从群列表中删除群名称
				DictionaryOpenHelper.deleteGroup(group.getGroupId(), this);

				// 提示退群成功并关闭界面
				Toast.makeText(this,
						getResources().getString(R.string.quit_group_successful),
						Toast.LENGTH_SHORT).show();
				TableChatSet.delChatSet(this, loginInfo.getUid(), group.getGroupId(), true);
				TableChatHistory.delChatHistory(getApplicationContext(),
						loginInfo.getUid(), group.getGroupId(),
						true);
				TableChatHistory.delChatHistory(getApplicationContext(),
						loginInfo.getUid(), group.getGroupId(), true);
				TableChatSet.delChatSet(getApplicationContext(), loginInfo.getUid(), group.getGroupId(), true);
				// Sends the group id with action_quit_group so other screens can drop this group.
				sendMyBroadcast(group.getGroupId(), "action_quit_group");
				finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
			}
		} else if (541 == taskId) {

			// Dissolving needs no status check: it removes the group, its history and its
			// settings, broadcasts action_dismiss_group with the id, and closes.
			DictionaryOpenHelper.deleteGroup(group.getGroupId(), this);
			Toast.makeText(this,
					getResources().getString(R.string.dismiss_group),
					Toast.LENGTH_SHORT).show();

			DictionaryOpenHelper.deleteGroup(group.getGroupId(), this);
			DBCommon.TableChatHistory.delChatHistory(getApplicationContext(),
					loginInfo.getUid(), group.getGroupId(), true);
			DBCommon.TableChatHistory.delChatHistory(getApplicationContext(),
					loginInfo.getUid(), group.getGroupId(), true);
			DBCommon.TableChatSet.delChatSet(getApplicationContext(), loginInfo.getUid(), group.getGroupId(), true);
			sendMyBroadcast(group.getGroupId(), "action_dismiss_group");
			finish();
			overridePendingTransition(R.anim.base_slide_remain,
                    R.anim.slide_right_out);
		} else if (544 == taskId) {
			// Removes one member from the count, e.g. 8 becomes 7, and saves it locally.
			group.setCounts(group.getCounts() - 1);
			DictionaryOpenHelper.updateGroupInfo(group, this);
			Toast.makeText(this,
					getResources().getString(R.string.delete_members),
					Toast.LENGTH_SHORT).show();
			title.setText(group.getGroupName() + "(" + group.getCounts()
					+ ")");
			sendMyBroadcast(null, "action_member_change");
			retExtra.putExtra("memberCount", group.getCounts());
			setResult(Activity.RESULT_OK, retExtra);
		} else if (707 == taskId) {

		} else if (538 == taskId) {
			// The member list reply replaces memberData whole and stores the members for this
			// groupId.
			ArrayList<HashMap<String, Object>> tempList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) arg[1])
					.get(0)).get("childItem");
			adapter.updateMembers(tempList);

			memberData.clear();
			memberData.addAll(tempList);
			DictionaryOpenHelper.insertGroupMembers(tempList,
					getApplicationContext(), groupId);
		}
	}

	@Override
	public void onException(Object... arg) {
		if (!isActive) {
			return;
		}
		int taskId = Integer.valueOf(arg[0].toString());
		if (707 == taskId) {
			isPrivateGroup = !isPrivateGroup;
			if (isPrivateGroup) {
				privateSlideSwitch.setImageBitmap(slideOnImage);
			} else {
				privateSlideSwitch.setImageBitmap(slideOffImage);
			}
			Toast.makeText(GroupPageActivity.this,
					R.string.setuserfacefaild, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onError(Object... arg) {
		if (!isActive) {
			return;
		}
		int taskId = Integer.valueOf(arg[0].toString());
		if (707 == taskId) {
			isPrivateGroup = !isPrivateGroup;
			if (isPrivateGroup) {
				privateSlideSwitch.setImageBitmap(slideOnImage);
			} else {
				privateSlideSwitch.setImageBitmap(slideOffImage);
			}
			Toast.makeText(GroupPageActivity.this,
					R.string.setuserfacefaild, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Copies members from the adapter's userName key to a nickname key, keeping facePath and
	 * userId.
	 */
	private ArrayList<HashMap<String, Object>> getSuitableForLookChatTargetActivity(
			ArrayList<HashMap<String, Object>> data) {
		ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> m : data) {
			HashMap<String, Object> tempMap = new HashMap<String, Object>();
			tempMap.put("nickname", m.get("userName"));
			tempMap.put("facePath", m.get("facePath"));
			tempMap.put("userId", m.get("userId"));
			tempList.add(tempMap);
		}
		return tempList;
	}

	/**
	 * The reverse mapping, from nickname back to userName, the key the grid adapter reads.
	 */
	private ArrayList<HashMap<String, Object>> getSuitableForMyAdapter(
			ArrayList<HashMap<String, Object>> data) {
		ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> m : data) {
			HashMap<String, Object> tempMap = new HashMap<String, Object>();
			tempMap.put("userName", m.get("nickname"));
			tempMap.put("facePath", m.get("facePath"));
			tempMap.put("userId", m.get("userId"));
			tempList.add(tempMap);
		}
		return tempList;
	}

	/**
	 * The ChatSet name overrides the group name when set, e.g. group Team with stored name Friends
	 * gives Friends.
	 */
	private String getGroupName() {
		String result = group.getGroupName();
		if (chatSet != null && !FuncUtil.isStringEmpty(chatSet.getName())) {
			result = chatSet.getName();
		}
		return result;
	}
	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onUpdateUI(Object... arg) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 102) {
			PermissionUtils.onRequestPermissionResult(GroupPageActivity.this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					cameraPic();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					toCheckSetting(R.string.camera_need_open);
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckSetting(R.string.camera_need_open);
				}
			});
		} else if (requestCode == 101) {
			PermissionUtils.onRequestPermissionResult(GroupPageActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					localPic();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					toCheckSetting(R.string.permission_message);
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckSetting(R.string.permission_message);
				}
			});
		}
	}

	/**
	 * Shows a tip whose confirm button opens the app's system settings; cancel does nothing.
	 */
	private void toCheckSetting(int id) {
		PermissionUtils.getInstance().showPermssionTips(GroupPageActivity.this,getString(R.string.permission_tips), getString(id), getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
			@Override
			public void OnEnsure() {
				PermissionUtils.toAppSetting(GroupPageActivity.this);
			}

			@Override
			public void OnCancle() {
				//未操作
			}
		});
	}
	/**
	 * Opens the member list with request code 550, passing the display name from getGroupName and
	 * the owner flags from the latest reply.
	 */
	View.OnClickListener toGroupMemberActivity  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GroupPageActivity.this, GroupMemberActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("groupId", groupId);
			bundle.putString("groupName", getGroupName());
			bundle.putBoolean("isOwner", isOwner);
			bundle.putString("ownerId", ownerId);
			bundle.putBoolean("isFromGroupPage", true);
			intent.putExtras(bundle);
			startActivityForResult(intent, 550);
			overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
		}
	};
}
