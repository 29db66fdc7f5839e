/*
 * Shows the installed app version and asks the service for the latest version info, but only when
 * the network is available. The activity passes itself as the callback, and onSuccess stores the
 * server's version code, force flag and URL in the shared ApkFileInfo singleton. When the server's
 * code is higher than the installed one, the version row is marked and a click on it opens a
 * forced or optional update dialog. A later RESULT_OK for request 10001 installs the downloaded
 * package, but only while hasNewVersion is still set by that dialog.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.data.ApkFileInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 关于我们
 */
public class AboutActivity extends SwipeBackActivity implements IFreebaoCallback {
	private TextView text_version,lastversion_text;
	private ImageView imageNewVersion;
	/**
	 * Installed version code read from PackageManager. It stays 0 if the lookup fails, so any
	 * positive server code then counts as newer.
	 */
	private int versionCode;
	private RelativeLayout layout_version;
	private FreebaoService freebaoService;
	//为true表示已弹出过新版本升级提示
	private boolean hasNewVersion = false;
	/**
	 * Created lazily by showHintWindow and reused on later calls; onStop dismisses it if it
	 * exists.
	 */
	public ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Re-applies the status bar styling on every layout change of the decor view, not just
		// once.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			initStatusBar();
		});
		initView();
		// versionCode is read before the version request is issued, so the comparison in onSuccess
		// sees the installed value rather than 0.
		try {
			PackageInfo pi = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
			text_version.setText("V"+pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.ui_text180),
					Toast.LENGTH_SHORT).show();
		}
		
		if(FreebaoHttpService.isNetworkAvailable(this)){
			//检查是否有新版本
			freebaoService = new FreebaoService(this, this);
			freebaoService.getVersionInfo();
		}else{
			showError();
		}
	}

	private void showError(){
		Toast.makeText(this, getString(R.string.ui_text179),Toast.LENGTH_SHORT).show();
	}

	public void toGuide(View v){
		startActivity(new Intent(this,GuideActivity.class));
		overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_remain);
	}
	
	// 使用条款
	public void toTerms(View v) {
		if (!FuncUtil.isNetworkAvailable(this)) {
			DialogUtil.showToast(getString(R.string.error_4), this);
		} else {
			Intent termsIntent = new Intent(this, TermsPrivacyActivity.class);
			// The "tag" extra is the only difference from toPolicy, which sends "1" to the same
			// activity.
			termsIntent.putExtra("tag", "0");
			startActivity(termsIntent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
		}	
	}
	
	// 隐私政策
	public void toPolicy(View v) {
		if (!FuncUtil.isNetworkAvailable(this)) {
			DialogUtil.showToast(getString(R.string.error_4), this);
		} else {
			Intent intent = new Intent(this, TermsPrivacyActivity.class);
			intent.putExtra("tag", "1");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
		}
	}
	public void checkNewVer(View v){
		if(FreebaoHttpService.isNetworkAvailable(this)){
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = pi.versionCode;
				//检查是否有新版本
				freebaoService = new FreebaoService(this, this);
				freebaoService.getVersionInfo();
				text_version.setText("V"+pi.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.ui_text180),Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(R.string.ui_text179),Toast.LENGTH_SHORT).show();
		}
	}

	private void initView(){
        TextView tvBack = findViewById(R.id.text_cancel);
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}
		});
		
		text_version=(TextView) findViewById(R.id.text_versionname);
		imageNewVersion = (ImageView)findViewById(R.id.image_newversion);
		lastversion_text=(TextView) findViewById(R.id.lastversion_text);
		layout_version=(RelativeLayout) findViewById(R.id.layout_version);
	}

	@Override
	public void onSuccess(Object... params) {
		// params[0] may be any object whose string form is an integer; other text throws
		// NumberFormatException here.
		int rtnCode = Integer.valueOf(params[0].toString());
		int versionCode_=0;
		boolean needUpdate_=false;
		// 151: 版本信息返回
		if(rtnCode == 151){
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> datalist = (ArrayList<HashMap<String, Object>>)params[1];
			// Only the first entry is read, so an empty list throws IndexOutOfBoundsException.
			HashMap<String, Object> data = datalist.get(0);
			// The map must hold versionCode as a String; any other type fails the cast.
			versionCode_=Integer.valueOf((String)data.get("versionCode"));
			needUpdate_=Boolean.valueOf(data.get("needUpdate").toString());
			final int versionCode=versionCode_;
			final boolean needUpdate=needUpdate_;
			// Concatenating with "" turns a missing comment into the text "null" instead of a null
			// reference.
			String comment=data.get("comment")+"";
			final String feature = comment;
			final ApkFileInfo apkFileInfo=ApkFileInfo.getInstance();
			apkFileInfo.setVersionCode(versionCode);
			apkFileInfo.setForceUpdate(needUpdate);
			apkFileInfo.setUrlString((String) data.get("url"));
			// Strictly greater server code means an update: installed 12 and server 13 marks the
			// row, while 13 and 13 shows the up-to-date toast.
			if(this.versionCode < apkFileInfo.getVersionCode()){
				// The click listener is attached only in the newer-version branch, so the row gets
				// no handler here otherwise.
				layout_version.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					
						// While a download is in progress a toast is shown instead of opening a
						// second dialog.
						if(apkFileInfo.isDownloading()){
							Toast.makeText(AboutActivity.this, R.string.down_apk_file, Toast.LENGTH_SHORT).show();
						}else
						{
							showUpdateDialog(versionCode, feature);
						}
						
					}
				});
				
				imageNewVersion.setVisibility(View.VISIBLE);
				lastversion_text.setVisibility(View.GONE);
			}else{
				imageNewVersion.setVisibility(View.GONE);
				lastversion_text.setVisibility(View.VISIBLE);
				Toast.makeText(this,getString(R.string.version_notice),Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Object... params) {
		
	}

	@Override
	public void onException(Object... params) {
		
	}
	
	@Override
	public void onUpdateUI(Object... params) {
		
	}
	
	/**
	 * 显示升级界面
	 */
	protected void showUpdateDialog(final int versionCode, final String feature) {
		// Arms onActivityResult so that the next RESULT_OK for request 10001 triggers
		// installation.
		hasNewVersion = true;
		if (ApkFileInfo.getInstance().isForceUpdate()) {
			//强制更新
			FuncUtil.showForceUpdateDialog(this, feature, versionCode, freebaoService);
		} else {
			//非强制更新
			FuncUtil.showNewVerionUpdateDialog(this, feature, versionCode, freebaoService);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 10001: 安装新版本的请求
			if (requestCode == 10001 && hasNewVersion){
				//安装下载完的新版本
				hasNewVersion = false;
				// Installs using the version code stored from the server reply, not the installed
				// one.
				FuncUtil.installOApk(this, ApkFileInfo.getInstance().getVersionCode());
			}
		}
	}

	/** 打开文件 */
	private void openFile(String path) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		 if(progressDialog!=null){
			 progressDialog.dismiss();
		 }
	}
	
	/**
	 * 隐藏窗口
	 */
	private void hideHintWindow() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	/**
	 * 显示窗口
	 */
	private void showHintWindow(String hint) {
		// The first call builds a cancelable horizontal dialog starting at progress 0; later calls
		// only swap the message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(hint);
			progressDialog.setProgress(0);
			progressDialog.setCancelable(true);
		} else {
			// Hidden before the message changes, then shown again by the shared show() call below.
			if(progressDialog.isShowing()){
				
				progressDialog.hide();
			}
			progressDialog.setMessage(hint);
		}
		progressDialog.show();
	}
}
