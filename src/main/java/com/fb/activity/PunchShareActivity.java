/*
 * Shows a check-in result card from a serialized map passed in the launching intent. The card
 * holds the day count, the power value, the learned content, a picture, a QR code for the share
 * link and the user's face. A request started in initView fills the text line: onSuccess shows the
 * server's three content parts with the middle one in red, while onError and onException fall back
 * to the span built in initData. The user can replace the picture by picking from the gallery
 * (request 11), cropping it (request 19) and compressing it. The whole card layout can be rendered
 * to a PNG and shared to the in-app post screen or to WeChat.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.post.PostSendActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ConstantValues;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.ImageUtils;
import com.fb.utils.MD5;
import com.fb.utils.SerializableMap;
import com.fb.utils.ShareUtils;
import com.fb.utils.gif.FileUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.qrcode.encoder.QRCodeEncoder;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * @Description: 打卡分享界面
 */

public class PunchShareActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    /**
     * Views bound in initView; shareLayout is the container rendered to an image when sharing, so
     * the other views must be filled before a share.
     */
    Button shBack;
    TextView shPhoto, shDays, shPower, shContent;
    ImageView shImg, shFace, shScan, shFreebao, shWechat;
    RelativeLayout shareLayout;

    /**
     * Created with this activity as both context and callback, so its results come back through
     * onSuccess, onError and onException below.
     */
    FreebaoService freebaoService;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery picker; onActivityResult compares against the literal 11, so
     * the two must stay equal.
     */
    private int PIC_ALBUM = 11;
    /**
     * Styled learned-content text built in initData; it is only displayed as the fallback when the
     * network request fails, and stays null until initData runs.
     */
    SpannableStringBuilder stringBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_result_layout);
        AppStatusBarUtil.immersive(this);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        shBack = findViewById(R.id.share_back);
        shPhoto = findViewById(R.id.share_photo);
        shDays = findViewById(R.id.share_days);
        shPower = findViewById(R.id.share_power);
        shContent = findViewById(R.id.share_txt);
        shImg = findViewById(R.id.share_img);
        shFace = findViewById(R.id.share_face);
        shScan = findViewById(R.id.share_scan);
        shFreebao = findViewById(R.id.share_fb);
        shWechat = findViewById(R.id.share_wc);
        shareLayout = findViewById(R.id.share_layout);

        shBack.setOnClickListener(this);
        shPhoto.setOnClickListener(this);
        shFreebao.setOnClickListener(this);
        shWechat.setOnClickListener(this);

        freebaoService = new FreebaoService(this, this);
        // The result arrives in onSuccess with type 891 as its first argument.
        freebaoService.getInvitationActivityImg();
    }

    private void initData() {
        MyApp appApplication = (MyApp) getApplication();
        // The intent must carry a "mapdata" extra; without extras or that key the calls here
        // throw.
        SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("mapdata");
        Map<String, Object> map = serializableMap.getMap();
        // String.valueOf turns a missing key into the text "null" rather than a null reference.
        String shareUrl = String.valueOf(map.get("shareUrl"));
        String url = String.valueOf(map.get("imgurl"));
        String totalSingDays = String.valueOf(map.get("totalSingDays"));
        String actionPower = String.valueOf(map.get("actionPower"));
        String LearnContent = String.valueOf(map.get("LearnContent"));
        if (FuncUtil.isStringEmpty(LearnContent)) LearnContent = "-";

        // The template places LearnContent inside a longer sentence; indexOf then finds its first
        // occurrence, e.g. content "Unit 3" starting at index 10 gives the span range 10 to 16.
        String mText = String.format(getString(R.string.arg_new_18),LearnContent);
        stringBuilder = new SpannableStringBuilder(mText);
        //主题色景色
        int start = mText.indexOf(LearnContent);
        int end = start + LearnContent.length();
        // Blue colour, 14-unit size and bold all cover the same range; EXCLUSIVE_EXCLUSIVE keeps
        // text later inserted at either edge unstyled.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorInvateShare_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_size_14)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        shDays.setText(totalSingDays);
        shPower.setText(actionPower);

        GlideUtils.loadImg(this, shImg, url);

        // Encodes the share link into a QR bitmap so scanning the saved card opens that link.
        Bitmap bitmap = QRCodeEncoder.createQRImageNew(shareUrl);
        shScan.setImageBitmap(bitmap);

        // The face loads from the stored user info, with one drawable shown while loading and the
        // other when loading fails.
        GlideUtils.loadImgdoAnim(this, shFace, appApplication.getUserInfo().getFacePath(),
                R.drawable.default_glide_load, R.drawable.user_face_moren);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                finish();
                // The transition must be set right after finish so the screen slides out to the
                // right.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.share_photo:
                // Runtime permission checks exist only from API 23; older versions open the
                // gallery directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.checkPermission(PunchShareActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            localPic(PIC_ALBUM);
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Both kinds of earlier denial show the same explanation dialog before
                            // any new request.
                            showSDPermissDialog();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            showSDPermissDialog();
                        }
                    });
                } else {
                    localPic(PIC_ALBUM);
                }
                break;
            case R.id.share_fb:
                shareToFB(true);
                break;
            case R.id.share_wc:
                shareToFB(false);
                break;
        }
    }

    /**
     * 申请访问SD卡
     */
    private void showSDPermissDialog() {
        DialogUtil.showPerssionInfo(PunchShareActivity.this, getString(R.string.permiss_tips_e), getString(R.string.permiss_info_e), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                // Request code 101 is matched in onRequestPermissionsResult; the lambda opens the
                // gallery when the permission is already granted.
                PermissionUtils.checkAndRequestPermission(PunchShareActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 101, () -> localPic(PIC_ALBUM));
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    /**
     * 开启本地相册
     */
    private void localPic(int name) {
        // GET_CONTENT with CATEGORY_OPENABLE asks only for images that can be opened as streams;
        // the chooser result returns with the given request code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.ui_text86)), name);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Carry state between the pick result and the crop step; postfilename must be set before
     * startPhotoZoom because it is passed to the crop screen.
     */
    private Uri originalUri;
    private String postfilename = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // A successful result without data carries no image, so nothing more is done.
                if (data == null) {
                    return;
                }
                originalUri = data.getData();// 获得图片的uri
                // The crop screen takes a file path, not a URI, so the URI is resolved first; 720
                // is used as both the width and the height.
                postfilename = getRealPathFromURI(originalUri);
                startPhotoZoom(originalUri, 720, 11);
            } else if (requestCode == 19) {
                // Crop result; the cropped file path comes back in the "bitmap" extra.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // 取得SDCard图片路径做显示
                    postfilename = (String) extras.get("bitmap");///bitmap为裁剪of
                    // The upload file name is the MD5 of the cropped path, so cropping to the same
                    // path reuses the same target file.
                    String upFilePath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/" + MD5.Md5(postfilename);
                    String mImgPath = ImageTool.compressUploadImage(postfilename, upFilePath);
                    // Showing the compressed image in shImg puts it into shareLayout for the next
                    // share.
                    GlideUtils.loadImg(this, shImg, mImgPath);
                }
            }
        }
    }

    /**
     * 图片剪裁
     *
     * @param uri
     * @param widthheight
     * @param requestCode
     */
    public void startPhotoZoom(Uri uri, int widthheight, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, ImageCropActivity.class);
        intent.putExtra("bitmapPath", postfilename);//(打开相册时)传递原图片路径
        intent.putExtra("width", widthheight);
        intent.putExtra("height", widthheight);
        // Request code 19 is the one onActivityResult treats as the crop result.
        startActivityForResult(intent, 19);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * 通过uri获取文件的绝对路径
     *
     * @param uri
     * @return
     */
    public String getRealPathFromURI(Uri uri) {
        return FuncUtil.getImageAbsolutePath(this, uri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made from showSDPermissDialog is handled here.
        if (requestCode == 101) {
            PermissionUtils.onRequestPermissionResult(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    if (PIC_ALBUM != -1) {
                        localPic(PIC_ALBUM);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // A denial after the explicit request sends the user toward the system
                    // settings instead of asking again.
                    toCheckSetting(R.string.permission_message);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toCheckSetting(R.string.permission_message);
                }
            });
        }
    }

    private void toCheckSetting(int content) {
        PermissionUtils.getInstance().showPermssionTips(this,
                getString(R.string.permission_tips), getString(content),
                getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        // Opens this app's settings page, where the user can grant storage access
                        // by hand.
                        PermissionUtils.toAppSetting(PunchShareActivity.this);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    /**
     * 生成图片
     * @param isFreeBao
     */
    public void shareToFB(boolean isFreeBao) {
        FileUtils.getRootPath();
        String imgPath = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/";
        // A millisecond timestamp names the file, so each share writes a new PNG instead of
        // overwriting the last one.
        String imgFileName = System.currentTimeMillis() + ".png";
        // Renders shareLayout as it currently looks and returns the saved file path, which both
        // share targets use.
        imgPath = ImageUtils.viewSaveToImage(shareLayout, imgPath, imgFileName);
        if(isFreeBao)
            sharetoFreeBao(imgPath);
        else
            sharetoFriends(imgPath);
    }

    private void sharetoFriends(String imgPath) {
        // The API instance is set up before the install check, and registration happens only when
        // WeChat is present.
        ShareUtils.getWXAPIInstance(this);
        if (ShareUtils.isWeChatInstalled(this)) {
            ShareUtils.regToWx(this);
            // A static field, so the value set here persists on ShareUtils for later shares as
            // well.
            ShareUtils.isWechatFriend = false;
            ShareUtils.shareImage(imgPath);
        } else {
            DialogUtil.showToast(getString(R.string.uninstall_wechat), this);
        }
    }

    private void sharetoFreeBao(String imgPath) {
        Intent intent = new Intent(this, PostSendActivity.class);
        PostEntity entity = new PostEntity();
        // The post screen receives the single image path as a one-element JSON array string in
        // originFiles, together with the two boolean flags.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(imgPath);
        entity.setOriginFiles(jsonArray.toString());
        Bundle bundle = new Bundle();
        bundle.putBoolean("sharefb", true);
        bundle.putBoolean("fromFb", true);
        bundle.putSerializable("datalist", entity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object... obj) {
        // obj[0] carries the request type and obj[1] a list whose first element is a map of the
        // three content strings.
        int type = Integer.parseInt((obj[0]).toString());
        if (type == 891) {
            ArrayList<Object> list = (ArrayList) obj[1];
            HashMap<String, Object> map = (HashMap<String, Object>) list.get(0);
            String content1 = String.valueOf(map.get("content1"));
            String content2 = String.valueOf(map.get("content2"));
            String content3 = String.valueOf(map.get("content3"));
            String mList = content1 + content2 + content3;

            // This local builder shadows the field, so the fallback text kept for onError stays
            // unchanged.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mList);
            //主题色景色
            int startRed = content1.length();
            int endRed = startRed + content2.length();
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorInvateShare_Red)), startRed, endRed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // On success the server text replaces the line, and the learned-content span is not
            // shown.
            shContent.setText(stringBuilder);
        }
    }

    @Override
    public void onError(Object... obj) {
        // The null check covers a failure callback that arrives before initData has built the
        // span.
        if(stringBuilder != null){
            shContent.setText(stringBuilder);
        }
    }

    @Override
    public void onException(Object... obj) {
        if(stringBuilder != null){
            shContent.setText(stringBuilder);
        }
    }

    @Override
    public void onUpdateUI(Object... obj) {

    }
}
