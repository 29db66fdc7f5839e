/*
 * A profile form for a live teacher. It reads the stored live id from RoleInfo, asks
 * FreebaoService for the profile and fills the fields from the reply, and switches the form
 * between read-only and editable. The user can pick a video; the code makes and saves a thumbnail,
 * uploads both files, and keeps the returned server paths. The host activity calls startEdit and
 * startSave. Every service reply comes back through onSuccess, onException or onError, which
 * branch on the numeric kind in params[0] and share liveId, the video paths, isEditable and
 * isIdentified. initView must run before initData, because initData attaches listeners to the
 * views.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.WebViewActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.ConstantValues;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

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
 * 直播老师
 */
public class LiveProfileFragment extends ProfileFragment implements OnClickListener, IFreebaoCallback{

    private EditText nameEdit, emailEdit, contactEdit, graduateEdit, majorEdit, accountNumEdit;
    private ImageView checkImage, addVideoImage, videoThumbImage;
    private TextView degreeTV, accountTV, contractTV, delVideoTV, videoPreviewTV;
    /**
     * account holds one of the payMethod keys, not the label shown in accountTV;
     * saveTeacherProfile sends this key.
     */
    private String degree, graduate, major, realName, email, contact, account = "", accountNum = "", localThumbPath;
    /**
     * "-1" marks a user with no live role: isLive returns false for it, and initData starts the
     * form editable when it is seen.
     */
    private String liveId = "-1";
    /**
     * Set only in updateView, when the reply's isIdentified is "1"; together with a thumbnail it
     * decides whether the preview link shows in read-only mode.
     */
    private boolean isIdentified = false;
    /**
     * Snapshot of the video paths, taken after each successful profile load.
     */
    private String oldVideoPath, oldVideoThumb;
    private Context context;
    private ProgressDialog proDialog;
    private FreebaoService freebaoService;
    /**
     * Starts true, so the contract box shows checked; startSave refuses to submit while it is
     * false.
     */
    private boolean isContactChecked = true;
    private boolean isEditable = false;
    /**
     * Request code for the video chooser, matched again in onActivityResult.
     */
    private final int SELECT_VIDEO = 0;
    /**
     * Server paths of the uploaded video and thumbnail. They become null after a delete, or when
     * the server sends them empty; isAddedVideo needs both to be non-empty.
     */
    private String netVideoPath = "", netVideoThumb = "";
    /**
     * Sent to uploadFiles as the string "302".
     */
    private final int FILE_CATAGORY = 302;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly this size still passes
     * isSizeAvailable.
     */
    private final int VIDEO_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Index order matches the three items in showPayMethod; updateView maps a stored key back to
     * its label by the same order.
     */
    private String payMethod[] = {"alipay", "paypal", "wechatpay"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cg_live_profile_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The progress dialog is static and shown during uploads, so it is dismissed here to avoid
        // outliving the views.
        CustomProgressDialog.dimiss();
    }

    private void initView(View view){
        // Cached activity; isUncomplete casts it to Activity for its toast.
        context = getActivity();
        nameEdit = (EditText)view.findViewById(R.id.edit_name);
        emailEdit = (EditText)view.findViewById(R.id.edit_email);
        contactEdit = (EditText)view.findViewById(R.id.edit_contact);
        degreeTV = (TextView)view.findViewById(R.id.degree_tv);
        graduateEdit = (EditText)view.findViewById(R.id.edit_graduate);
        majorEdit = (EditText)view.findViewById(R.id.edit_profession);
        accountTV = (TextView)view.findViewById(R.id.account_tv);
        accountNumEdit = (EditText)view.findViewById(R.id.edit_number);
        contractTV = (TextView)view.findViewById(R.id.contract);
        checkImage = (ImageView)view.findViewById(R.id.check);
        // setFlags replaces the paint flags with the underline flag alone.
        contractTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        String contract = getString(R.string.contract_protocol_detail);
        contractTV.setText(contract); // 注意此处是设置成contractTV

        // Only the checked state is drawn here; the unchecked image is set when the box is toggled
        // off.
        if(isContactChecked){
            checkImage.setImageResource(R.drawable.contract_check);
        }

        addVideoImage = (ImageView) view.findViewById(R.id.video_add_image);
        videoThumbImage = (ImageView) view.findViewById(R.id.video_thumb_image);
        delVideoTV = (TextView) view.findViewById(R.id.video_del_tv);
        videoPreviewTV = (TextView) view.findViewById(R.id.video_preview_tv);
    }

    private void initData() {
        contractTV.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        degreeTV.setOnClickListener(this);
        accountTV.setOnClickListener(this);
        addVideoImage.setOnClickListener(this);
        delVideoTV.setOnClickListener(this);
        videoPreviewTV.setOnClickListener(this);

        // 获取当前身份
        getRole();
        // The fragment is the callback, so results of every request below arrive in onSuccess,
        // onException or onError.
        freebaoService = new FreebaoService(getActivity(), this);
        requestInfo();
        freebaoService.getLastestAd(getString(R.string.cur_language), "2");
        isEditable = liveId.equals("-1");
        setEditable(isEditable);
        // The cast assumes the host is CollegeProfileActivity; the host's status is updated only
        // while its live page is showing.
        if (((CollegeProfileActivity)getActivity()).isLivePage()) {
            ((CollegeProfileActivity)getActivity()).setStatus(isEditable);
        }
    }

    /**
     * Enables or disables every input. In edit mode the preview link is hidden and the delete link
     * shows only when a thumbnail exists. In read-only mode the preview shows only for an
     * identified user with a thumbnail, and the delete link is left as it was. This method does
     * not change the isEditable field; callers set it.
     */
    public void setEditable(boolean isEditable){
        if(isEditable){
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
        }else{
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
        }
    }

    private void getRole(){
		RoleInfo roleInfo = new RoleInfo(getActivity());
		liveId = roleInfo.getLiveId();
    }

    /**
     * Copies the inputs into the fields and submits them. The account key comes from the field set
     * by the dialog or updateView, not from accountTV's text. The reply arrives as a callback.
     */
    private void saveTeacherProfile(){
		realName = nameEdit.getText().toString();
		email = emailEdit.getText().toString();
		contact = contactEdit.getText().toString();
		degree = degreeTV.getText().toString();
		graduate = graduateEdit.getText().toString();
		major = majorEdit.getText().toString();
		accountNum = accountNumEdit.getText().toString();
		freebaoService.addLiver(realName, major, graduate, email, contact, degree, account, accountNum, netVideoPath, netVideoThumb);
    }

    /**
     * Called after each profile load, so the snapshot matches what the server last returned.
     */
    private void getOldVideo() {
        oldVideoPath = netVideoPath;
        oldVideoThumb = netVideoThumb;
    }

    /**
     * Returns true to block a save. Any input that is empty after trimming, or a missing video,
     * shows a single "incomplete" toast; for example, a name of "  " counts as empty. If
     * everything is filled in, the email check runs and shows its own toast on failure.
     */
    private boolean isUncomplete(){
    	if(nameEdit.getText().toString().trim().equals("") || emailEdit.getText().toString().trim().equals("") 
    			|| contactEdit.getText().toString().trim().equals("") || degreeTV.getText().toString().trim().equals("")
	    		|| graduateEdit.getText().toString().trim().equals("") || majorEdit.getText().toString().trim().equals("") 
	    		|| accountTV.getText().toString().trim().equals("") || accountNumEdit.getText().toString().trim().equals("")
                || !isAddedVideo()){
    		DialogUtil.showToast(getString(R.string.cg_info_uncomplete), ((Activity) context));
    		return true;
    	}else{
    	    if (!isEmailValid()) {
                return true;
            }
    		return false;
    	}
    }

    private boolean isAddedVideo() {
        return !FuncUtil.isStringEmpty(netVideoPath) && !FuncUtil.isStringEmpty(netVideoThumb);
    }

    private void showProDialog(){
        CustomProgressDialog.show(getActivity(), getString(R.string.cg_uploading_video), true, null);
    }

    private void hideProDialog(){
        CustomProgressDialog.dimiss();
    }

    public void startEdit(){
        setEditable(true);
        isEditable = true;
    }

    /**
     * Checks run in order: contract agreement, then completeness. The form is locked before the
     * request is sent. On false the form stays editable and nothing is sent.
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

    public boolean isLive(){
        return !"-1".equals(liveId);
    }

    public void requestInfo() {
        freebaoService.getAnchorInfoData();
    }

    /**
     * True only in edit mode with some input filled in, or with at least one video value not null.
     * For example, if every input is "" and both video values are null, it returns false even
     * while editing.
     */
    public boolean getEditable(){
        boolean changed = true;
        if(nameEdit.getText().toString().equals("") && emailEdit.getText().toString().equals("") 
            && contactEdit.getText().toString().equals("") && degreeTV.getText().toString().equals("")
            && graduateEdit.getText().toString().equals("") && majorEdit.getText().toString().equals("") 
            && accountTV.getText().toString().equals("") && accountNumEdit.getText().toString().equals("")
            && netVideoPath == null && netVideoThumb == null){
            changed = false;
        }
        return isEditable && changed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case SELECT_VIDEO: {
                    if (data == null) {
                        return;
                    }
                    Uri selectedVideo = data.getData();
                    String videoPath = FuncUtil.getVideoAbsolutePath(getActivity(), selectedVideo);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND); // 生成缩略图
                    if (bitmap == null) {
                        showToast(getString(R.string.only_video_available));
                        return;
                    }
                    localThumbPath = saveThumb(bitmap); // 保存缩略图
                    if (localThumbPath == null) {
                        uploadVideoFailed();
                        return;
                    }
                    uploadVideo(videoPath, localThumbPath);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Needs a network and a video within the size limit. Both files go in one comma-joined string,
     * video first, then thumbnail; onSuccess reads paths index 0 as the video and index 1 as the
     * thumbnail, in the same order.
     */
    private void uploadVideo(String videoPath, String thumbPath) {
        if (FuncUtil.isNetworkAvailable(getActivity())) {
            if (isSizeAvailable(videoPath)) {
                showProDialog();
                String paths = videoPath + "," + thumbPath;
                freebaoService.uploadFiles("" + FILE_CATAGORY, paths, null, null);
            } else {
                showToast(getString(R.string.cg_video_size_limited));
            }
        } else {
            showToast(getString(R.string.error_4));
        }
    }

    /**
     * Takes FileInputStream.available() as the size. A missing file, or any stream error, gives
     * false.
     */
    private boolean isSizeAvailable(String videoPath) {
        File file = new File(videoPath);
        if(file.exists()){
            try{
                FileInputStream fis = new FileInputStream(file);
                int size = fis.available();
                fis.close();
                if (size <= VIDEO_SIZE_LIMIT) {
                    return true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Writes a JPEG at quality 100 under a random UUID name in the app's image folder. Returns
     * null when the stream cannot be opened or written, and the caller then shows the
     * upload-failed dialog.
     */
    private String saveThumb(Bitmap bitmap) {
        FileUtils.getRootPath();
        String folder = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
        String path = folder + UUID.randomUUID() + ".jpg";
        File file = FileUtils.createFile(path);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            if(bitmap != null){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * Opens a chooser for openable video content; the pick comes back to onActivityResult under
     * SELECT_VIDEO.
     */
    private void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.cg_video_chooser_title)), SELECT_VIDEO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contract: {
                MyApp app = (MyApp)getActivity().getApplication();
                // Opens the contract page only when MyApp holds a non-empty URL; onSuccess stores
                // it for kind 749.
                if(app.getLiveConstractUrl() != null && !app.getLiveConstractUrl().equals("")){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("linkUrl", app.getLiveConstractUrl());
                    startActivity(intent);
                }
                break;
            }
            case R.id.degree_tv:
                showDegreeDialog();
                break;
            case R.id.check:
                // The agreement can only be toggled while editing, so a saved profile keeps its
                // state.
                if(!isEditable){
                    break;
                }
                isContactChecked = !isContactChecked;
                if (isContactChecked) {
                    checkImage.setImageResource(R.drawable.contract_check);
                } else {
                    checkImage.setImageResource(R.drawable.contract_uncheck);
                }
                break;
            case R.id.account_tv:
                showPayMethod();
                break;
            // Only reachable in edit mode, because setEditable disables this image otherwise.
            case R.id.video_add_image:
                chooseVideo();
                break;
            case R.id.video_del_tv:
                deleteVideo();
                break;
            // Passes the current user's id and the server video path to the user info screen.
            case R.id.video_preview_tv: {
                Intent intent = new Intent(getActivity(), UserInfoActivityNew.class);
                intent.putExtra("userid", "" + new UserInfo(getActivity()).getUserId());
                intent.putExtra("videoUri", netVideoPath);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A tap stores payMethod[position] in account and shows the item's label in accountTV; for
     * example, position 1 stores payMethod[1]. The confirm button is labelled cancel and only
     * closes the dialog.
     */
    private void showPayMethod() {
        final AlertDialogUtil mAlertDialog = new AlertDialogUtil(getActivity());
        mAlertDialog.setTitle(R.string.cg_account_bank);
        final List<String> items = new ArrayList<String>();
        items.add(getString(R.string.cg_account_alipay));
        items.add(getString(R.string.cg_account_paypal));
        items.add(getString(R.string.cg_account_wechatpay));
        mAlertDialog.setContent(new DialogItemAdapter(getActivity(), items),
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        switch(position) {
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
                        // Despite its name, time holds the chosen label.
                        String time = (String) items.get(position);
                        accountTV.setText(time);
                        mAlertDialog.cancel();
                    }
                });
        mAlertDialog.setConfirmClickListener(getString(R.string.cancel_button),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog.cancel();
                    }
                });
        mAlertDialog.show();
    }

    /**
     * Only local state changes: with the paths null, isAddedVideo fails, so saves are blocked
     * until a new upload succeeds. Nothing is sent to the server here.
     */
    private void deleteVideo() {
        netVideoPath = null;
        netVideoThumb = null;
        delVideoTV.setVisibility(View.INVISIBLE);
        addVideoImage.setVisibility(View.VISIBLE);
        videoThumbImage.setVisibility(View.INVISIBLE);
    }

    /**
     * OK reopens the video chooser so the user can retry; cancel just closes the dialog.
     */
    private void uploadVideoFailed() {
        final AlertDialogUtil dialog = new AlertDialogUtil(getActivity());
        dialog.setTitle(R.string.join_city_chats_title);
        dialog.setContent(R.string.cg_upload_video_fail);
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

    /**
     * The degree is kept as the localized label text that is displayed, and that text is what
     * saveTeacherProfile sends.
     */
    private void showDegreeDialog() {
        final AlertDialogUtil mAlertDialog = new AlertDialogUtil(getActivity());
        mAlertDialog.setTitle(R.string.teacher_degree_title);
        final List<String> items = new ArrayList<String>();
        items.add(getString(R.string.teacher_degree_postdoctoral));
        items.add(getString(R.string.teacher_degree_doctor));
        items.add(getString(R.string.teacher_degree_master));
        items.add(getString(R.string.teacher_degree_bachelor));
        items.add(getString(R.string.teacher_degree_diploma));
        items.add(getString(R.string.teacher_degree_others));
        mAlertDialog.setContent(new DialogItemAdapter(getActivity(), items),
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
                        String time = (String) items.get(position);
                        degreeTV.setText(time);
                        mAlertDialog.cancel();
                    }
                });
        mAlertDialog.setConfirmClickListener(getString(R.string.cancel_button),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog.cancel();
                    }
                });
        mAlertDialog.show();
    }

    /**
     * Fills the fields and views from a profile map. Only videoPath and videoThumb may be absent.
     * Any other absent key, or a null map, throws inside the try; the catch logs it, and every
     * field after that point keeps its old value.
     */
    private void updateView(HashMap<String, Object> item){
        try {
            liveId = item.get("ancherId").toString();
            graduate = item.get("graduate").toString();
            degree = item.get("degree").toString();
            contact = item.get("contact").toString();
            email = item.get("email").toString();
            netVideoPath = item.get("videoPath") == null ? "" : item.get("videoPath").toString();
            account = item.get("accountType").toString();
            realName = item.get("realName").toString();
            accountNum = item.get("accountNo").toString();
            netVideoThumb = item.get("videoThumb") == null ? "" : item.get("videoThumb").toString();
            major = item.get("major").toString();
            // An empty path is turned into null, so isAddedVideo and getEditable treat it as no
            // video.
            if (FuncUtil.isStringEmpty(netVideoPath)) netVideoPath = null;
            if (FuncUtil.isStringEmpty(netVideoThumb)) {
                netVideoThumb = null;
                addVideoImage.setVisibility(View.VISIBLE);
                videoThumbImage.setVisibility(View.INVISIBLE);
            } else {
                videoThumbImage.setVisibility(View.VISIBLE);
                addVideoImage.setVisibility(View.INVISIBLE);
                GlideUtils.loadImgdoAnimAsSource(getActivity(), videoThumbImage, netVideoThumb);
                // The delete link stays hidden after a load; setEditable(true) shows it again when
                // a thumbnail exists.
                delVideoTV.setVisibility(View.INVISIBLE);
            }
            isIdentified = item.get("isIdentified").toString().equals("1") ? true : false;
            ((CollegeProfileActivity)getActivity()).showLiveIdentifyImage(isIdentified);
            nameEdit.setText(realName);
            emailEdit.setText(email);
            contactEdit.setText(contact);
            degreeTV.setText(degree);
            graduateEdit.setText(graduate);
            majorEdit.setText(major);
            // accountTV changes only if the key matches one of the three payMethod keys; otherwise
            // it keeps its previous text.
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
            Log.i("freebao", "报错了：" + e.toString());
        }
    }

    private boolean isEmailValid() {
        String et = emailEdit.getText().toString();
        Pattern pt = Pattern.compile("^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher mc = pt.matcher(et);
        boolean isNone = mc.matches();
        if (!isNone) {
            showToast(getString(R.string.cg_email_invaild));
        }
        return isNone;
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replies that arrive after the fragment is detached are dropped. Kind 822 is checked twice:
     * while the user has no live role, the reply's liveId and isIdentified are saved to RoleInfo;
     * once live, a success toast is shown instead. Both paths then reload the profile.
     */
    @Override
    public void onSuccess(Object... params) {
    	if(!isAdded()){
    		return;
    	}
        int kind = Integer.valueOf(params[0].toString());
        if (kind == 749) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> response = (HashMap<String, Object>) ((ArrayList<?>)params[1]).get(0);
            if(response == null){
                return;
            }
            MyApp app = (MyApp)getActivity().getApplication();
            app.setLiveConstractUrl(response.get("anchorContractUrl").toString());
        } else if (kind == 822 && !isLive()) {
            showToast(getString(R.string.cg_for_interview));
            @SuppressWarnings("unchecked")
            HashMap<String, Object> response = (HashMap<String, Object>) ((ArrayList<?>)params[1]).get(0);
            liveId = response.get("liveId").toString();
            RoleInfo roleInfo = new RoleInfo(getActivity());
			roleInfo.setLiveId(liveId);
			roleInfo.setIdentifiedLive((Boolean)response.get("isIdentified"));
			roleInfo.saveRole(getActivity());
            requestInfo();
        } else if (kind == 821) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> response = (HashMap<String, Object>) ((ArrayList<?>)params[1]).get(0);
            // The order matters: the view is filled first, then the snapshot taken, then the reply
            // cached for later fallbacks, and finally other screens are told the status changed.
            updateView(response);
            getOldVideo();
            DictionaryOpenHelper.insertLiveProfileCache(getActivity(), response, true);
            DialogUtil.cancelDialog();
            Intent intent = new Intent();
            intent.setAction("action_update_teacher_status");
            getActivity().sendBroadcast(intent);
        } else if (kind == 822) {
        	String msg = getString(R.string.teacher_update_success);
			if(isAdded()){
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			requestInfo();
        } else if(kind == 771){
        	// Kind 771 carries the uploaded paths; the thumbnail view switches in, and the delete
        	// link shows so the upload can be undone.
        	hideProDialog();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> response = (HashMap<String, Object>) ((ArrayList<?>)params[1]).get(0);
            @SuppressWarnings("unchecked")
            ArrayList<String> paths = (ArrayList<String>) response.get("paths");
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
    public void onUpdateUI(Object... arg0) {
    }

    @Override
    public void onException(Object... params) {
        // The dialog is hidden before the attachment check, so it is cleared even when the rest of
        // the handling is skipped.
        hideProDialog();
    	if(!isAdded()){
    		return;
    	}
        int kind = Integer.valueOf(params[0].toString());
        if (kind == 727) {
			showToast(getString(R.string.teacher_update_failed));
			sendBroadcast();
        } else if (kind == 726) {
			showToast(getString(R.string.teacher_add_failed));
			sendBroadcast();
        } else if (kind == 724) {
            // For kind 724 the form falls back to the profile cached by the last kind 821 success.
            HashMap<String, Object> item = DictionaryOpenHelper.getLiveProfileCache(getActivity());
            updateView(item);
        } else if (kind == 771) {
            uploadVideoFailed();
        }
    }

    @Override
    public void onError(Object... params) {
        hideProDialog();
    	if(!isAdded()){
    		return;
    	}
        // For 727 and 726, dealLanguageError shows its own toast for errorCode 401; otherwise a
        // generic failure toast is shown. Both then broadcast so the host can re-enable editing.
        int kind = Integer.valueOf(params[0].toString());
        if (kind == 727) {
            boolean is401 = dealLanguageError(params[1]);
        	if(!is401){
        		showToast(getString(R.string.teacher_update_failed));
        	}
			sendBroadcast();
        } else if (kind == 726) {
            boolean is401 = dealLanguageError(params[1]);
			if(!is401){
				showToast(getString(R.string.teacher_add_failed));
			}
			sendBroadcast();
        } else if (kind == 724) {
            HashMap<String, Object> item = DictionaryOpenHelper.getLiveProfileCache(getActivity());
            updateView(item);
        } else if (kind == 771) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> response = (HashMap<String, Object>) ((ArrayList<?>)params[1]).get(0);
            int errorCode = Integer.valueOf(response.get("errorCode").toString());
            // errorCode 514 gets the same "only video" toast as a file that yields no thumbnail;
            // any other code opens the retry dialog.
            if (errorCode == 514) {
                showToast(getString(R.string.only_video_available));
            } else {
                uploadVideoFailed();
            }
        }
    }

    /**
     * Sends "action_set_editable" with role 0, and only while the fragment is attached to an
     * activity.
     */
    public void sendBroadcast(){
        if(getActivity() != null){
            Intent intent = new Intent("action_set_editable");
            intent.putExtra("role", 0);
            getActivity().sendBroadcast(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean dealLanguageError(Object params) {
        boolean is401 = false;
        HashMap<String, Object> response = (HashMap<String, Object>) ((ArrayList<?>)params).get(0);
        int errorCode = Integer.valueOf(response.get("errorCode").toString());
        if(errorCode == 401){
            showToast(getString(R.string.teacher_not_chinese_and_others));
            is401 = true;
        }
        return is401;
    }
}
