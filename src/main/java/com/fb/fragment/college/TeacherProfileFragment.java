/*
 * Loads, displays, edits and submits a teacher profile inside CollegeProfileActivity. It builds
 * course check boxes from the host's course list and fetches the profile through FreebaoService.
 * Service results come back through onSuccess, onException and onError, each keyed by a numeric
 * flag in params[0]. The host drives editing with startEdit and startSave, and a save adds a
 * record while teacherId is still "-1" and updates it otherwise. A picked video gets a local
 * thumbnail, may be compressed, and is then published with TXUGCPublish; onPublishComplete stores
 * the returned URLs and id, which the next save sends.
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.UserNameSaveActivity;
import com.fb.activity.WebViewActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.videocompression.MediaController;
import com.fb.camera.videocompression.VideoCompress;
import com.fb.data.ConstantValues;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.tencentlive.videoupload.TXUGCPublish;
import com.fb.tencentlive.videoupload.TXUGCPublishTypeDef;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.CustomVideoDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.course.CourseCheckBox;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;
import com.fb.view.dialog.UploadVideoDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for view clicks, FreebaoService results, course check box changes, and
 * video publish progress and completion.
 */
public class TeacherProfileFragment extends ProfileFragment implements View.OnClickListener, IFreebaoCallback, CompoundButton.OnCheckedChangeListener,
		TXUGCPublishTypeDef.ITXVideoPublishListener {

	private ImageView checkImage;

	private EditText nameEdit;
	private EditText emailEdit;
	private EditText contactEdit;

	private TextView degreeTV;

	private LinearLayout courseLayout;
	private RelativeLayout profileLayout;

	private EditText accountNumEdit;
	private TextView accountTV;

	private TextView txtRedInfo_;

	private EditText graduateEdit;
	private EditText majorEdit;

	private TextView contractTV;

	private ImageView addVideoImage;
	private ImageView videoThumbImage;
	private TextView delVideoTV;
	private TextView videoPreviewTV;

	private String localThumbPath;

	/**
	 * Filled in depth-first layout order by traverseCourseLayout. getCheckedCourses,
	 * showCurCourses, noCourseChecked and setEditable all read it.
	 */
	private ArrayList<CourseCheckBox> checkBoxList;

	private FreebaoService freebaoService;

	/**
	 * "-1" means no teacher record exists yet. getRole replaces it from RoleInfo, and a successful
	 * add (flag 726) replaces it with the server id. saveTeacherProfile and isTeacher branch on
	 * it.
	 */
	private String teacherId = "-1";
	private String userId;

	private String realName;
	private String email;
	private String contact;
	private String degree;
	private String graduate;
	private String major;
	private String curCourse;
	/**
	 * Holds a payMethod key such as "paypal", never the localized text shown in accountTV.
	 * showPayMethod and updateView set it.
	 */
	private String account = "";
	private String accountNum = "";
	/**
	 * Set from the FILL_DESP_INFO result or from the server's "desp" entry, and sent as the
	 * description on save.
	 */
	private String prifileInfo = "";
	/**
	 * The old* fields are a snapshot of the server values, taken right after each profile load
	 * (flag 724). The update-success branch (flag 727) compares against them to pick its message.
	 */
	private String oldCourse;
	private String oldAccount = "";
	private String oldAccountNum = "";
	private String oldPrifileInfo = "";
	private String oldVideoThumb;
	private String oldVideoPath;

	private TXUGCPublish txugcPublish;

	private Context context;

	private ArrayList<CourseLanguageModel> teachCourseList;

	private int role;

	/**
	 * Comes from the server. It controls whether the preview link shows in read-only mode and
	 * which re-verification message follows an update.
	 */
	private boolean isIdentified = false;
	/**
	 * Starts true and can only be toggled while editable. startSave refuses to continue while it
	 * is false.
	 */
	private boolean isContactChecked = true;
	private boolean isEditable = false;

	private final int MAX_LANGUAGES = 5;
	/**
	 * Counts checked courses per language prefix, which is the part of a course code before ':'.
	 * The number of distinct prefixes is capped at MAX_LANGUAGES by onCheckedChanged.
	 */
	private HashMap<String, Integer> langs = new HashMap<>();

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private final int SELECT_VIDEO = 0;
	private final int FILL_DESP_INFO = 1;

	/**
	 * These are filled by onPublishComplete, by the upload result (flag 771) or by updateView.
	 * deleteVideo sets path and thumb to null, and isAddedVideo needs both to be non-empty.
	 */
	private String netVideoPath = "";
	private String netVideoThumb = "";
	private String videoId = "";

	private final int FILE_CATAGORY = 302; //课程视频类型

	/**
	 * 150 × 1024 × 1024 = 157,286,400 bytes, the bound checked by isSizeAvailable.
	 */
	private final int VIDEO_SIZE_LIMIT = 150 * 1024 * 1024;

	/**
	 * Indices match the item order built in showPayMethod, and updateView maps these keys back to
	 * string resources.
	 */
	private String[] payMethod = new String[] { "alipay", "paypal", "wechatpay" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView has to run before initData, because initData attaches listeners to the views
		// found there and setEditable needs checkBoxList.
		View view = inflater.inflate(R.layout.cg_teach_profile_layout, container, false);

		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		// The in-flight publish is cancelled and the compressed copy is deleted when the view goes
		// away. compressStrResult is non-empty only after a compression has succeeded.
		super.onDestroyView();
		CustomProgressDialog.dimiss();

		if (txugcPublish != null) {
			txugcPublish.canclePublish();
		}
		if (!FuncUtil.isStringEmpty(compressStrResult)) {
			FileUtils.delFile(compressStrResult);//压缩的视频删除
		}
	}

	private void initView(View view) {
		context = getActivity();
		// Assumes the host is CollegeProfileActivity. The course boxes must be added to
		// courseLayout before initCheckList walks it.
		teachCourseList = ((CollegeProfileActivity) getActivity()).getAllCourses();

		nameEdit = view.findViewById(R.id.edit_name);
		emailEdit = view.findViewById(R.id.edit_email);
		contactEdit = view.findViewById(R.id.edit_contact);
		degreeTV = view.findViewById(R.id.degree_tv);
		courseLayout = view.findViewById(R.id.course_layout);
		profileLayout = view.findViewById(R.id.user_info_lin_profile);
		addCourseLayout(teachCourseList, courseLayout);
		graduateEdit = view.findViewById(R.id.edit_graduate);
		majorEdit = view.findViewById(R.id.edit_profession);
		accountTV = view.findViewById(R.id.account_tv);
		accountNumEdit = view.findViewById(R.id.edit_number);
		contractTV = view.findViewById(R.id.contract);
		txtRedInfo_ = view.findViewById(R.id.video_add_info);

		checkImage = view.findViewById(R.id.check);
		contractTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		String docContract = getString(R.string.contract_protocol_detail);
		contractTV.setText(docContract);

		// Because isContactChecked starts true, the checked image is shown from the start.
		if (isContactChecked) {
			checkImage.setImageResource(R.drawable.contract_check);
		}

		addVideoImage = view.findViewById(R.id.video_add_image);
		videoThumbImage = view.findViewById(R.id.video_thumb_image);
		delVideoTV = view.findViewById(R.id.video_del_tv);
		videoPreviewTV = view.findViewById(R.id.video_preview_tv);

		initCheckList();

		// The two placeholders are filled with bold HTML fragments and rendered through
		// Html.fromHtml.
		String txtVideoInfo = String.format(getString(R.string.cg_upload_video_info), "<b>30M</b>", "<b>30-60</b>");
		txtRedInfo_.setText(Html.fromHtml(txtVideoInfo));
	}

	private void initData() {
		checkImage.setOnClickListener(this);
		contractTV.setOnClickListener(this);
		degreeTV.setOnClickListener(this);
		accountTV.setOnClickListener(this);
		addVideoImage.setOnClickListener(this);
		delVideoTV.setOnClickListener(this);
		videoPreviewTV.setOnClickListener(this);
		profileLayout.setOnClickListener(this);

		// getRole loads teacherId, so it must come before requestInfo and before the editable
		// decision below.
		getRole();
		freebaoService = new FreebaoService(getActivity(), this);
		// This publisher may be cancelled and set to null after a failed publish; publishVideo
		// then creates a new one.
		txugcPublish = new TXUGCPublish(getActivity());
		txugcPublish.setListener(this);

		// 请求老师数据
		requestInfo();

		// 获取合同链接
		freebaoService.getLastestAd(getString(R.string.cur_language), "1");

		// A user with no teacher record starts in edit mode. An existing teacher stays read-only
		// until startEdit is called.
		isEditable = teacherId.equals("-1");
		setEditable(isEditable);

		if (((CollegeProfileActivity) getActivity()).isTeacherPage()) {
			((CollegeProfileActivity) getActivity()).setStatus(isEditable);
		}
	}

	private void initCheckList() {
		checkBoxList = new ArrayList<>();
		traverseCourseLayout(courseLayout);
	}

	/**
	 * Recurses into every nested ViewGroup and collects each CourseCheckBox. Each box gets this
	 * fragment as its change listener so langs stays in step.
	 */
	private void traverseCourseLayout(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				traverseCourseLayout(viewGroup);
			} else if (view instanceof CourseCheckBox) {
				CourseCheckBox courseCheckBox = (CourseCheckBox) view;
				checkBoxList.add(courseCheckBox);
				courseCheckBox.setOnCheckedChangeListener(this);
			}
		}
	}

	/**
	 * Toggles every input together but leaves the isEditable field alone, so callers set that
	 * themselves. In edit mode the preview link is hidden and delete shows only when a thumbnail
	 * exists. Read-only mode shows the preview only for an identified teacher with a thumbnail.
	 */
	public void setEditable(boolean enable) {
		try {
			if (checkBoxList != null && !checkBoxList.isEmpty()) {
				for (int i = 0; i < checkBoxList.size(); i++) {
					if (enable) {
						checkBoxList.get(i).setEnabled(true);
					} else {
						checkBoxList.get(i).setEnabled(false);
					}
				}
			}

			if (enable) {
				nameEdit.setEnabled(true);
				emailEdit.setEnabled(true);
				contactEdit.setEnabled(true);
				degreeTV.setEnabled(true);
				graduateEdit.setEnabled(true);
				majorEdit.setEnabled(true);
				accountTV.setEnabled(true);
				accountNumEdit.setEnabled(true);
				addVideoImage.setEnabled(true);
				videoPreviewTV.setVisibility(View.GONE);
				if (!FuncUtil.isStringEmpty(netVideoThumb)) {
					delVideoTV.setVisibility(View.VISIBLE);
				} else {
					delVideoTV.setVisibility(View.GONE);
				}
				profileLayout.setEnabled(true);
			} else {
				nameEdit.setEnabled(false);
				emailEdit.setEnabled(false);
				contactEdit.setEnabled(false);
				degreeTV.setEnabled(false);
				graduateEdit.setEnabled(false);
				majorEdit.setEnabled(false);
				accountTV.setEnabled(false);
				accountNumEdit.setEnabled(false);
				addVideoImage.setEnabled(false);
				if (isIdentified && !FuncUtil.isStringEmpty(netVideoThumb)) {
					videoPreviewTV.setVisibility(View.VISIBLE);
				} else {
					videoPreviewTV.setVisibility(View.GONE);
				}
				profileLayout.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getRole() {
		RoleInfo roleInfo_ = new RoleInfo(getActivity());
		role = 0;
		teacherId = roleInfo_.getTeacherId();
		UserInfo userInfo = new UserInfo(getActivity());
		// Concatenating with "" turns the numeric user id into the string sent as an intent extra.
		userId = userInfo.getUserId() + "";
	}

	/**
	 * Prefixes every checked code with a comma, then drops the first character. For example, with
	 * A checked, B unchecked and C checked, ",A,C" becomes "A,C". With nothing checked the result
	 * is "".
	 */
	private String getCheckedCourses() {
		String courses = "";

		for (int i = 0; i < checkBoxList.size(); i++) {
			CourseCheckBox checkBox = checkBoxList.get(i);
			if (checkBox.isChecked()) {
				courses += "," + checkBox.getCourseCode();
			}
		}

		if (!FuncUtil.isStringEmpty(courses)) {
			courses = courses.substring(1);
		}

		return courses;
	}

	/**
	 * Reads the current field text into the member fields. The account type comes from the account
	 * field (the key), not from accountTV. The add result arrives as flag 726 and the update
	 * result as flag 727.
	 */
	private void saveTeacherProfile() {
		realName = nameEdit.getText().toString();
		email = emailEdit.getText().toString();
		contact = contactEdit.getText().toString();
		degree = degreeTV.getText().toString();
		graduate = graduateEdit.getText().toString();
		major = majorEdit.getText().toString();
		accountNum = accountNumEdit.getText().toString();
		curCourse = getCheckedCourses();

		if ("-1".equals(teacherId)) {
			freebaoService.addTeacher(realName, major, graduate, email, contact, degree, curCourse, account,
					accountNum, netVideoPath, netVideoThumb, prifileInfo, videoId);
		} else {
			freebaoService.updateTeachInfo(teacherId, realName, major, graduate, email, contact, degree, curCourse,
					account, accountNum, netVideoPath, netVideoThumb, prifileInfo, videoId, "0");
		}
	}

	private void getOldAccountInfo() {
		oldAccount = account;
		oldAccountNum = accountNum;
		oldPrifileInfo = prifileInfo;
	}

	private void getOldCourse() {
		oldCourse = curCourse;
	}

	private void getOldVideo() {
		oldVideoPath = netVideoPath;
		oldVideoThumb = netVideoThumb;
	}

	/**
	 * True when either stored video URL differs from the snapshot taken by getOldVideo.
	 */
	private boolean isVideoChanged() {
		return !oldVideoThumb.equals(netVideoThumb) || !oldVideoPath.equals(netVideoPath);
	}

	private boolean noCourseChecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true to block a save. Every text field must be non-blank after trimming, and there
	 * must be at least one course, a profile text and both video URLs; otherwise a generic toast
	 * appears. The email format is checked only after that, and shows its own toast.
	 */
	private boolean isUncomplete() {
		if (nameEdit.getText().toString().trim().equals("") || emailEdit.getText().toString().trim().equals("") || contactEdit.getText().toString().trim().equals("") || noCourseChecked() || degreeTV.getText().toString().trim().equals("") || graduateEdit.getText().toString().trim().equals("") || majorEdit.getText().toString().trim().equals("") || accountTV.getText().toString().trim().equals("") || accountNumEdit.getText().toString().trim().equals("") || FuncUtil.isStringEmpty(prifileInfo) || !isAddedVideo()) {
			String warninfo = getString(R.string.cg_info_uncomplete);
			DialogUtil.showToast(warninfo, (Activity) context);
			return true;
		} else if (!isEmailValid()) {
			return true;
		}
		return false;
	}

	private boolean isAddedVideo() {
		return !FuncUtil.isStringEmpty(netVideoPath) && !FuncUtil.isStringEmpty(netVideoThumb);
	}

	private ProgressDialog proDialog;

	private void showProDialog() {
		CustomProgressDialog.show(getActivity(), getString(R.string.cg_uploading_video), true, null);
	}

	private void hideProDialog() {
		CustomProgressDialog.dimiss();// 关闭
	}

	public void startEdit() {
		setEditable(true);
		isEditable = true;
	}

	/**
	 * Checks run in order: contract agreement, then completeness, and only then are the fields
	 * locked and the request sent. A false return leaves edit mode untouched so the user can
	 * correct the input.
	 */
	public boolean startSave() {
		if (!isContactChecked) {
			showToast(getString(R.string.need_agree_contract));
			return false;
		}

		if (isUncomplete()) {
			return false;
		}
		isEditable = false;
		setEditable(false);

		saveTeacherProfile();
		return true;
	}

	public boolean isTeacher() {
		return !"-1".equals(teacherId);
	}

	/**
	 * The result arrives as flag 724. On an exception or error the cached copy is shown instead.
	 */
	public void requestInfo() {
		freebaoService.getTeachProfile(0, teacherId);
	}

	/**
	 * True only in edit mode and when at least one field holds something. Unlike isUncomplete, the
	 * text here is not trimmed, so a field of spaces counts as content.
	 */
	public boolean getEditable() {
		return isEditable && (!nameEdit.getText().toString().equals("") || !emailEdit.getText().toString().equals("") || !contactEdit.getText().toString().equals("") || !noCourseChecked() || !degreeTV.getText().toString().equals("") || !graduateEdit.getText().toString().equals("") || !majorEdit.getText().toString().equals("") || !accountTV.getText().toString().equals("") || !accountNumEdit.getText().toString().equals("") || !FuncUtil.isStringEmpty(prifileInfo) || !FuncUtil.isStringEmpty(netVideoPath) || !FuncUtil.isStringEmpty(netVideoThumb));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The outer switch is on resultCode, so cancelled pickers and editors are ignored.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case SELECT_VIDEO:
						if (data == null) {
							return;
						}

						Uri uri = data.getData();
						String videoPath = FuncUtil.getVideoAbsolutePath(getActivity(), uri);
						// A null thumbnail is treated as "not a video". The thumbnail is saved
						// before compression so that localThumbPath is set when publishVideo uses
						// it as the cover.
						Bitmap thumbBitMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
						if (thumbBitMap == null) {
							showToast(getString(R.string.only_video_available));
							return;
						}
						localThumbPath = saveThumb(thumbBitMap);
						if (localThumbPath == null) {
							uploadVideoFailed();
							return;
						}

						videoCompress(videoPath);

						break;
					case FILL_DESP_INFO:
						if (data == null) {
							return;
						}
						// getStringExtra returns null when the extra is absent, and prifileInfo is
						// replaced even then.
						prifileInfo = data.getStringExtra("profileInfo");
						break;
				}
		}
	}

	/**
	 * Sends the video and cover as one comma-joined path list under category "302". The result
	 * comes back as flag 771, where paths index 0 is the video and index 1 the cover.
	 */
	private void uploadVideo(String videoPath, String coverPath) {

		if (FuncUtil.isNetworkAvailable(getActivity())) {

			if (isSizeAvailable(videoPath)) {
				showProDialog();
				freebaoService.uploadFiles(FILE_CATAGORY + "", videoPath + "," + coverPath, null, null);
			} else {
				String dialogMessage = getString(R.string.cg_video_size_limited);
				DialogUtil.showMsgWarn(getActivity(), getString(R.string.live_txt63), dialogMessage, true, null);
			}

		} else {
			showToast(getString(R.string.error_4));
		}

	}

	/**
	 * Uses available() on a fresh stream as the file size. Returns false for a missing file, a
	 * read error, or a size over VIDEO_SIZE_LIMIT.
	 */
	private boolean isSizeAvailable(String videoPath) {
		File file = new File(videoPath);

		if (file.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				int size = fis.available();
				fis.close();
				if (size <= VIDEO_SIZE_LIMIT) {
					return true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 under a random UUID name. Returns null when writing
	 * failed.
	 */
	private String saveThumb(Bitmap bitmap) {
		String videoThumbPath;
		FileUtils.getRootPath();
		String imgPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
		// A random UUID name keeps each pick from overwriting an earlier thumbnail.
		videoThumbPath = imgPath + UUID.randomUUID() + ".jpg";
		File file = FileUtils.createFile(videoThumbPath);

		try {
			FileOutputStream fileOutStream = new FileOutputStream(file);

			// With a null bitmap the stream is still created and closed, so an empty file is left
			// and its path is returned.
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream);
			}
			fileOutStream.flush();
			fileOutStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return videoThumbPath;
	}

	/**
	 * Reuses an existing sibling .jpg if one exists, e.g. "/a/v.mp4" becomes "/a/v.jpg". A path
	 * without ".mp4" stays unchanged, and because that file exists it is returned as is. Otherwise
	 * a thumbnail is generated and saved through FileUtils.
	 */
	private String saveThumb(String videoPath) {
		String thumbPath = videoPath.replace(".mp4", ".jpg");
		File file = new File(thumbPath);

		if (file.exists()) {
			return file.getPath();
		}

		Bitmap thumbBitMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		thumbPath = FileUtils.saveThumb(thumbBitMap);

		return thumbPath;
	}

	private void chooseVideo() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("video/*");
		// Started on the activity rather than the fragment, using request code SELECT_VIDEO.
		getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.cg_video_chooser_title)), SELECT_VIDEO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check:
				// The contract box can only be toggled while editing.
				if (!isEditable) {
					return;
				}
				isContactChecked = !isContactChecked;
				if (isContactChecked) {
					checkImage.setImageResource(R.drawable.contract_check);
				} else {
					checkImage.setImageResource(R.drawable.contract_uncheck);
				}
				break;
			case R.id.contract:
				MyApp app = (MyApp) getActivity().getApplication();
				// The URL is set only after the contract request succeeds (flag 749); until then
				// tapping the link does nothing.
				if (app.getContractUrl() == null || app.getContractUrl().equals("")) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("linkUrl", app.getContractUrl());
				startActivity(intent);
				break;
			case R.id.degree_tv:
				showDegreeDialog();
				break;
			case R.id.account_tv:
				showPayMethod();
				break;
			case R.id.video_add_image:
				chooseVideo();
				break;
			case R.id.video_del_tv:
				deleteVideo();
				break;
			case R.id.video_preview_tv:
				Intent intent1 = new Intent(getActivity(), UserInfoActivityNew.class);
				intent1.putExtra("userid", new UserInfo(getActivity()).getUserId() + "");
				intent1.putExtra("videoUri", netVideoPath);
				startActivity(intent1);
				break;
			case R.id.user_info_lin_profile:
				// Opens the text editor with the current description. The edited text comes back
				// through onActivityResult under FILL_DESP_INFO.
				Intent secondIntent = new Intent(getActivity(), UserNameSaveActivity.class);
				secondIntent.putExtra("type", "2");
				secondIntent.putExtra("userid", userId);
				secondIntent.putExtra("userinfo", prifileInfo);
				secondIntent.putExtra("profile", true);
				startActivityForResult(secondIntent, FILL_DESP_INFO);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				break;
			default:
				break;
		}
	}

	private void showPayMethod() {
		final AlertDialogUtil mAlertDialog = new AlertDialogUtil(getActivity());
		mAlertDialog.setTitle(R.string.cg_account_bank);
		final List<String> items = new ArrayList<>();
		items.add(getString(R.string.cg_account_alipay));
		items.add(getString(R.string.cg_account_paypal));
		items.add(getString(R.string.cg_account_wechatpay));

		DialogItemAdapter adapter = new DialogItemAdapter(getActivity(), items);
		mAlertDialog.setContent(adapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// The tapped position picks the stored key, while accountTV shows the localized
				// label. For example, tapping the second item stores "paypal".
				switch (arg2) {
					case 0:
						account = payMethod[0];
						break;
					case 1:
						account = payMethod[1];
						break;
					case 2:
						account = payMethod[2];
						break;
				}

				String item = items.get(arg2);
				accountTV.setText(item);
				mAlertDialog.cancel();
			}
		});
		mAlertDialog.setConfirmClickListener(getString(R.string.cancel_button), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});

		mAlertDialog.show();
	}

	/**
	 * Clearing both URLs makes isAddedVideo false, so a save is blocked until a new video is
	 * published.
	 */
	private void deleteVideo() {
		netVideoPath = null;
		netVideoThumb = null;
		delVideoTV.setVisibility(View.INVISIBLE);
		addVideoImage.setVisibility(View.VISIBLE);
		videoThumbImage.setVisibility(View.INVISIBLE);
	}

	private void uploadVideoFailed() {
		final AlertDialogUtil dialog = new AlertDialogUtil(getActivity());
		dialog.setTitle(R.string.join_city_chats_title);
		dialog.setContent(R.string.cg_upload_video_fail);
		dialog.setConfirmClickListener(getString(R.string.alert_dialog_ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// OK reopens the video picker so the user can try again right away.
				chooseVideo();
			}
		});
		dialog.setCancelClickListener(getString(R.string.alert_dialog_cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void showDegreeDialog() {
		final AlertDialogUtil mAlertDialog = new AlertDialogUtil(getActivity());
		mAlertDialog.setTitle(R.string.teacher_degree_title);
		final List<String> items = new ArrayList<>();
		items.add(getString(R.string.teacher_degree_postdoctoral));
		items.add(getString(R.string.teacher_degree_doctor));
		items.add(getString(R.string.teacher_degree_master));
		items.add(getString(R.string.teacher_degree_bachelor));
		items.add(getString(R.string.teacher_degree_diploma));
		items.add(getString(R.string.teacher_degree_others));
		DialogItemAdapter adapter = new DialogItemAdapter(getActivity(), items);
		mAlertDialog.setContent(adapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The degree is stored as the localized text shown in degreeTV, not as an index.
				String item = items.get(arg2);
				degreeTV.setText(item);
				mAlertDialog.cancel();
			}
		});
		mAlertDialog.setConfirmClickListener(getString(R.string.cancel_button), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		mAlertDialog.show();
	}

	/**
	 * Only checks boxes and never unchecks them. Each setChecked fires onCheckedChanged, so the
	 * loaded courses are also counted in langs.
	 */
	private void showCurCourses(String cur_courses) {
		if (FuncUtil.isStringEmpty(cur_courses)) {
			return;
		}

		if (cur_courses.contains(",")) {
			String[] courses = cur_courses.split(",");
			for (int i = 0; i < courses.length; i++) {
				for (int j = 0; j < checkBoxList.size(); j++) {
					if (courses[i].equals(checkBoxList.get(j).getCourseCode())) {
						checkBoxList.get(j).setChecked(true);
					}
				}
			}
		} else {
			for (int j = 0; j < checkBoxList.size(); j++) {
				if (cur_courses.equals(checkBoxList.get(j).getCourseCode())) {
					checkBoxList.get(j).setChecked(true);
				}
			}
		}
	}

	/**
	 * Order does not matter: "a,b" against "b,a" gives true, while "a" against "a,b" gives false
	 * because the sizes differ.
	 */
	private boolean isSameCourse(String oldCourse, String newCourse) {
		ArrayList<String> oldList = getCourseList(oldCourse);
		ArrayList<String> newList = getCourseList(newCourse);

		if (oldList.size() != newList.size()) {
			return false;
		}

		for (int i = 0; i < oldList.size(); i++) {
			if (!newList.contains(oldList.get(i))) {
				return false;
			}
		}
		return true;
	}

	private ArrayList<String> getCourseList(String course) {
		ArrayList<String> courseList = new ArrayList<>();
		// An empty or null string gives an empty list.
		if (FuncUtil.isStringEmpty(course)) {
			return courseList;
		}

		if (course.contains(",")) {
			String[] courses = course.split(",");
			for (int i = 0; i < courses.length; i++) {
				courseList.add(courses[i]);
			}
		} else {
			courseList.add(course);
		}

		return courseList;
	}

	private void updateView(HashMap<String, Object> map) {
		// If any step throws, for example because a required key is missing, the update stops
		// there and the exception is swallowed, so the later views keep their earlier content.
		try {
			realName = map.get("realName").toString();
			degree = map.get("degree").toString();
			graduate = map.get("graduate").toString();
			email = map.get("email").toString();
			contact = map.get("contact").toString();
			major = map.get("major").toString();
			account = map.get("accountType").toString();
			accountNum = map.get("accountNo").toString();
			if (map.containsKey("desp")) {
				prifileInfo = String.valueOf(map.get("desp"));
			}
			// A missing value first becomes "" and is then turned into null, so the video fields
			// are either a non-empty URL or null.
			netVideoPath = (map.get("videoPath") == null) ? "" : map.get("videoPath").toString();
			netVideoThumb = (map.get("videoThumb") != null) ? map.get("videoThumb").toString() : "";

			// The numeric "title" value is passed to the host together with isIdentified to choose
			// the identify image.
			int status = Integer.valueOf(map.get("title").toString());
			if (FuncUtil.isStringEmpty(netVideoPath)) {
				netVideoPath = null;
			}

			if (FuncUtil.isStringEmpty(netVideoThumb)) {
				netVideoThumb = null;
				addVideoImage.setVisibility(View.VISIBLE);// pic
				videoThumbImage.setVisibility(View.INVISIBLE);
			} else {
				videoThumbImage.setVisibility(View.VISIBLE);
				addVideoImage.setVisibility(View.INVISIBLE);

				GlideUtils.loadImgdoAnimAsSource(getActivity(), videoThumbImage, netVideoThumb);
				// The delete link stays hidden after a load; setEditable shows it once editing
				// starts.
				delVideoTV.setVisibility(View.INVISIBLE);
			}

			curCourse = map.get("curCourses").toString();
			showCurCourses(curCourse);

			isIdentified = Boolean.valueOf(map.get("isIdentified").toString());

			((CollegeProfileActivity) getActivity()).showIdentifyImage(isIdentified, status);

			nameEdit.setText(realName);
			emailEdit.setText(email);
			contactEdit.setText(contact);
			degreeTV.setText(degree);
			graduateEdit.setText(graduate);
			majorEdit.setText(major);

			//显示最新的
			if (account.equals(payMethod[0])) {
				accountTV.setText(R.string.cg_account_alipay);
			} else if (account.equals(payMethod[1])) {
				accountTV.setText(R.string.cg_account_paypal);
			} else if (account.equals(payMethod[2])) {
				accountTV.setText(R.string.cg_account_wechatpay);
			}

			accountNumEdit.setText(accountNum);

			if (isIdentified && !FuncUtil.isStringEmpty(netVideoThumb)) {
				videoPreviewTV.setVisibility(View.VISIBLE);
			} else {
				videoPreviewTV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private boolean isEmailValid() {
		String regex = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(emailEdit.getText().toString());
		boolean isMatched = matcher.matches();
		if (!isMatched) {
			showToast(getString(R.string.cg_email_invaild));
		}

		return isMatched;
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object... params) {
		// Results can arrive after the fragment is detached, and getActivity and getString need it
		// to be attached.
		if (!isAdded()) {
			return;
		}

		int flagId = Integer.valueOf(params[0].toString());
		if (flagId == 749) {
			// Each branch expects params[1] to be a list of maps and reads only its first element.
			ArrayList<HashMap<String, Object>> object = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> map = object.get(0);
			if (map == null) {
				return;
			}
			MyApp app = (MyApp) getActivity().getApplication();
			app.setContractUrl(map.get("contractUrl").toString());
		} else if (flagId == 726) {
			showToast(getString(R.string.cg_for_interview));
			ArrayList<HashMap<String, Object>> object = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> map = object.get(0);

			// Saves the new teacher role and id through RoleInfo so later launches start
			// read-only, then reloads the profile.
			role = 1;
			teacherId = map.get("teacherId") + "";
			RoleInfo roleInfo_ = new RoleInfo(getActivity());
			roleInfo_.setRole(role);
			roleInfo_.setTeacherId(teacherId);
			roleInfo_.saveTeacherRole(getActivity());

			requestInfo();
		} else if (flagId == 724) {
			ArrayList<HashMap<String, Object>> object = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> map = object.get(0);
			// The snapshots are taken after updateView, so they hold what the server returned. The
			// map is cached for the fallback path in onException and onError.
			updateView(map);
			getOldCourse();
			getOldAccountInfo();
			getOldVideo();

			DictionaryOpenHelper.insertTeachProfileCache(getActivity(), map, true);

			DialogUtil.cancelDialog();
			Intent intent = new Intent();
			intent.setAction("action_update_teacher_status");
			getActivity().sendBroadcast(intent);
		} else if (flagId == 727) {
			String message = getString(R.string.teacher_update_success);
			// && binds tighter than ||, so the course test applies only when a snapshot exists,
			// while the account checks always run. The account number is compared with the live
			// edit text. For example, changing only the account type gives the re-verify message
			// if identified and the wait message otherwise.
			if (oldCourse != null && !isSameCourse(oldCourse, curCourse) || !oldAccount.equals(account) || !oldAccountNum.equals(accountNumEdit.getText().toString())) {
				message = isIdentified ? getString(R.string.cg_restart_verify) : getString(R.string.cg_wait_for_verify);
			}

			if (isAdded()) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}

			requestInfo();
		} else if (flagId == 771) {
			hideProDialog();
			ArrayList<HashMap<String, Object>> object = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> map = object.get(0);

			// Index 0 is the video URL and index 1 the cover, matching the order uploadVideo
			// sends.
			ArrayList<String> paths = (ArrayList<String>) map.get("paths");
			showToast(getString(R.string.cg_upload_video_success));

			videoThumbImage.setVisibility(View.VISIBLE);
			addVideoImage.setVisibility(View.INVISIBLE);
			delVideoTV.setVisibility(View.VISIBLE);
			netVideoPath = paths.get(0);
			netVideoThumb = paths.get(1);
			GlideUtils.loadImgdoAnimAsSource(getActivity(), videoThumbImage, netVideoThumb);
		}
	}

	@Override
	public void onException(Object... params) {
		// The progress dialog is closed before the attach check, so it is dismissed even when the
		// fragment is gone.
		hideProDialog();
		if (!isAdded()) {
			return;
		}

		int flagId = Integer.valueOf(params[0].toString());
		if (flagId == 726) {
			showToast(getString(R.string.teacher_add_failed));
			// The broadcast lets the host reset its edit state after a failed add or update.
			sendBroadcast();
		} else if (flagId == 724) {
			// A failed load falls back to the cached profile saved after the last successful one.
			updateView(DictionaryOpenHelper.getTeachProfileCache(getActivity()));
		} else if (flagId == 727) {
			showToast(getString(R.string.teacher_update_failed));
			sendBroadcast();
		} else if (flagId == 771) {
			uploadVideoFailed();
		}
	}

	@Override
	public void onError(Object... params) {
		hideProDialog();
		if (!isAdded()) {
			return;
		}

		int flagId = Integer.valueOf(params[0].toString());
		if (flagId == 726) {
			if (!dealLanguageError(params[1])) {
				showToast(getString(R.string.teacher_add_failed));
			}
			sendBroadcast();
		} else if (flagId == 724) {
			updateView(DictionaryOpenHelper.getTeachProfileCache(getActivity()));
		} else if (flagId == 727) {
			if (!dealLanguageError(params[1])) {
				showToast(getString(R.string.teacher_update_failed));
			}
			sendBroadcast();
		} else if (flagId == 771) {
			ArrayList<HashMap<String, Object>> object = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> map = object.get(0);

			int errorCode = Integer.valueOf(map.get("errorCode").toString());
			// Error code 514 gets the "only video" toast; any other code offers the retry dialog.
			if (errorCode == 514) {
				showToast(getString(R.string.only_video_available));
			} else {
				uploadVideoFailed();
			}
		}
	}

	@Override
	public void onUpdateUI(Object... params) {
	}

	/**
	 * Broadcasts "action_set_editable" with role 0, and does nothing once the fragment has no
	 * activity.
	 */
	public void sendBroadcast() {
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction("action_set_editable");
		intent.putExtra("role", 0);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Returns true only for error code 401, after showing its specific toast. The caller shows the
	 * generic failure toast otherwise.
	 */
	private boolean dealLanguageError(Object object) {
		ArrayList<HashMap<String, Object>> temp_object = (ArrayList<HashMap<String, Object>>) object;
		HashMap<String, Object> map = temp_object.get(0);
		int errorCode = Integer.valueOf(map.get("errorCode").toString());
		if (errorCode == 401) {
			String message = getString(R.string.teacher_not_chinese_and_others);
			showToast(message);
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		CourseCheckBox checkBox = (CourseCheckBox) compoundButton;
		String course = checkBox.getCourseCode();
		// For example, checking "en:1", "en:2" and "fr:1" gives langs {en=2, fr=1}.
		String[] temp = course.split(":");
		if (b) {
			// When MAX_LANGUAGES prefixes are already counted, a box with a new prefix is
			// unchecked again. That setChecked(false) re-enters this method with b false, but the
			// key is absent, so nothing changes.
			if (langs.size() >= MAX_LANGUAGES) {
				if (langs.containsKey(temp[0])) {
					langs.put(temp[0], langs.get(temp[0]) + 1);
				} else {
					checkBox.setChecked(false);
					String warningInfo = getString(R.string.cg_limit_langs_info);
					DialogUtil.showToast(warningInfo, getActivity());
				}
			} else {
				if (!langs.containsKey(temp[0])) {
					langs.put(temp[0], 1);
				} else {
					langs.put(temp[0], langs.get(temp[0]) + 1);
				}
			}
		} else {
			if (langs.containsKey(temp[0])) {
				// Unchecking decrements the count and removes the prefix when it reaches zero,
				// freeing a slot for another language.
				if (langs.get(temp[0]) > 1) {
					langs.put(temp[0], langs.get(temp[0]) - 1);
				} else {
					langs.remove(temp[0]);
				}
			}
		}
	}

	private UploadVideoDialog progressDialog;
	/**
	 * compressStr keeps the picked source path so the fallbacks can publish the original.
	 * compressStrResult holds the compressed output, which onDestroyView deletes.
	 */
	private String compressStr = "",
			compressStrResult = "";//视频转码后路径

	/**
	 * Checks run in order: network, then size, then extension. An .mp4 that passes
	 * FileUtils.checkFileSize is published directly, other .mp4 files are compressed first, and
	 * any other extension is published unchanged.
	 */
	private void videoCompress(final String videoPath) {
		compressStr = videoPath;

		if (FuncUtil.isNetworkAvailable(getActivity())) {
			if (isSizeAvailable(videoPath)) {

				if (videoPath.endsWith(".mp4") || videoPath.endsWith(".MP4")) {
					if (FileUtils.checkFileSize(videoPath)) {
						publishVideo(videoPath);
					} else {
						final String compressVideoPath = FileUtils.getCompressVideoPath();
						customVideoDialog = new CustomVideoDialog(getActivity());

						//视频转码
						VideoCompress.compressVideo(videoPath, compressVideoPath, new VideoCompress.CompressListener() {
							@Override
							public void onStart() {
								customVideoDialog.customShow();
								customVideoDialog.setCanCancle(false);
							}

							@Override
							public void onSuccess() {
								customVideoDialog.customDimiss();
								compressStrResult = MediaController.getVideoPath();
								LogUtil.logI("---------size---1--" + FileUtils.formatSize(getActivity(), compressStrResult));
								// The compressed file is published only if a thumbnail file can be
								// produced for it; otherwise the original is sent. The cover is
								// still localThumbPath in both cases.
								String path = saveThumb(compressStrResult);
								if (FileUtils.checkFile(new File(path))) {
									publishVideo(compressStrResult);
								} else {
									publishVideo(compressStr);
								}

							}

							@Override
							public void onFail() {
								customVideoDialog.customDimiss();
								// A failed compression publishes the original picked file instead.
								publishVideo(compressStr);
							}

							@Override
							public void onProgress(float percent) {
								// The cast truncates, so 42.7 shows as 42.
								customVideoDialog.setCustonProgress((int) percent);
							}

						});
					}
				} else {
					publishVideo(videoPath);
				}
			} else {
				String dialogMessage = getString(R.string.cg_video_size_limited);
				DialogUtil.showMsgWarn(getActivity(), getString(R.string.live_txt63), dialogMessage, true, null);
			}
		} else {
			showToast(getString(R.string.error_4));
		}
	}

	private void publishVideo(String path) {
		if (FuncUtil.isNetworkAvailable(getActivity())) {
			// The publisher is recreated here after onPublishComplete dropped it following a
			// failure.
			if (txugcPublish == null) {
				txugcPublish = new TXUGCPublish(getActivity());
				txugcPublish.setListener(this);
			}
			if (isSizeAvailable(path)) {
				TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
				param.signature = LiveConfig.MVD_SIGN;// 应用签名
				param.videoPath = path;
				// localThumbPath was set in onActivityResult before compression began, so the
				// cover matches the picked video.
				param.coverPath = localThumbPath;
				txugcPublish.publishVideo(param);
			} else {
				String dialogMessage = getString(R.string.cg_video_size_limited);
				DialogUtil.showMsgWarn(getActivity(), getString(R.string.live_txt63), dialogMessage, true, null);
			}
		} else {
			showToast(getString(R.string.error_4));
		}
	}

	@Override
	public void onPublishProgress(long l, long l1) {
		showPublishProgress(l, l1);
	}

	/**
	 * 发布进度显示
	 */
	private void showPublishProgress(long uploadBytes, long totalBytes) {
		try {
			if (progressDialog == null) {
				initProgress();
			}
			progressDialog.setMaxProgress(100);
			progressDialog.setProgress((int) (FuncUtil.div(uploadBytes, totalBytes, 2) * 100.0));
			if (uploadBytes == totalBytes) {
				hideProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CustomVideoDialog customVideoDialog;

	private void initProgress() {
		try {
			// Any earlier dialog reference is dropped before a new one is shown with outside-touch
			// cancel disabled.
			progressDialog = null;
			progressDialog = new UploadVideoDialog(getActivity());
			progressDialog.setCancelOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) {
				hideProgress();
			}
		}
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Resetting to null lets the next upload create a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
		if (!isAdded()) {
			return;
		}
		hideProgress();

		// A retCode of 0 counts as success. The returned video URL, cover URL and id become the
		// values sent on the next save.
		if (result.retCode == 0) {
			showToast(getString(R.string.cg_upload_video_success));

			videoThumbImage.setVisibility(View.VISIBLE);
			addVideoImage.setVisibility(View.INVISIBLE);
			delVideoTV.setVisibility(View.VISIBLE);

			netVideoPath = result.videoURL;
			netVideoThumb = result.coverURL;
			videoId = result.videoId;
			GlideUtils.loadImgdoAnimAsSource(getActivity(), videoThumbImage, netVideoThumb);
		} else {
			// For example, retCode 5 with descMsg "x" gives "reason:5:x", which is appended to the
			// failure text.
			String reason = "reason:" + result.retCode + ":" + result.descMsg;

			// Cancelling and discarding the publisher makes the next publishVideo start with a new
			// instance.
			if (txugcPublish != null) {
				txugcPublish.canclePublish();
				txugcPublish = null;
			}

			uploadVideoFailed(reason);

		}
	}

	//上传视频失败
	private void uploadVideoFailed(String reason) {
		final AlertDialogUtil dialog = new AlertDialogUtil(getActivity());
		dialog.setTitle(R.string.join_city_chats_title);
		dialog.setContent(getString(R.string.cg_upload_video_fail) + reason);
		dialog.setConfirmClickListener(getString(R.string.alert_dialog_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				chooseVideo();
			}
		});
		dialog.setCancelClickListener(getString(R.string.alert_dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
