/*
 * Shows one picture full screen from the intent's "url", which is treated as a local file path
 * when FuncUtil.isFileExist finds it and as a remote address otherwise. A remote picture is taken
 * from FBImageCache's cache when present; if it is not cached, it is loaded with a progress dialog
 * that the loader callbacks close through the main-thread handler. Tapping the picture closes the
 * screen with a slide animation. A long press asks for confirmation and then saveBitmap stores the
 * shown bitmap. onDestroy recycles that bitmap.
 */
package com.fb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.ImageUtils;
import com.fb.utils.MD5;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.LoadImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PictureViewActivity extends BaseActivity {
	
	private ImageView image;
	
	/**
	 * Only changes how the picture is scaled; it has no effect on loading or saving.
	 */
	private boolean isFromChat = false;
	
	private String url;
	
	/**
	 * Bitmap that is displayed and later saved; it stays null for a remote picture until the
	 * loader reports success, and saveBitmap returns without any message while it is null.
	 */
	private Bitmap bit;
	
	private Handler handle;
	
	private String messageId;
	
	/**
	 * Chosen once in onCreate; saveBitmap writes a new copy only when this is false.
	 */
	boolean isLocalImage = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((MyApp)this.getApplication()).setLocale();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_pictureview);

        isFromChat = getIntent().getBooleanExtra("isFromChat", false);

        messageId = getIntent().getStringExtra("messageId");
        
        url = getIntent().getStringExtra("url");
        
        image = (ImageView) super.findViewById(R.id.image_pic);
        if(isFromChat){
        	image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        
        // Created in onCreate, so it is bound to the main thread; the loader callbacks use it to
        // dismiss the dialog on the UI thread.
        handle = new Handler();
        
        if(!FuncUtil.isFileExist(url)){
        	isLocalImage = false;
        	// Checks the image cache first, so a picture that is already cached is shown at once
        	// without the progress dialog.
        	bit = FBImageCache.from(getApplication()).getBitmapFromCache(url);
        	if (bit == null){
	        	showHintWindow("", getString(R.string.loading_data));
	        	// displayImage puts the picture into the view itself; the callbacks below only
	        	// keep the bitmap for saving and close the dialog.
	        	FBImageCache.from(this).displayImage(image, url, new LoadImageCallback() {
					
					@Override
					public void updateProgress(int progress, int position) {
						
					}
					
					@Override
					public void startload(int position) {
						
					}
					
					@Override
					public void loarderSuccess(int progress, Bitmap has) {
						
						bit = has;
						handle.post(new Runnable() {
							
							@Override
							public void run() {
								hideHintWindow();
							}
						});
					}
					
					@Override
					public void loarderFail() {
						
						handle.post(new Runnable() {
							
							@Override
							public void run() {
								hideHintWindow();
							}
						});
					}

					
					// This stream-based success path only closes the dialog and leaves bit
					// unchanged.
					@Override
					public void loarderSuccess(InputStream is) {
						
						handle.post(new Runnable() {
							
							@Override
							public void run() {
								hideHintWindow();
							}
						});
					}
				});
        	} else{
        		image.setImageBitmap(bit);
        	}	
        }else{
        	
        	isLocalImage = true;
        	
        	// A local file is decoded synchronously on the UI thread, and no dialog is shown.
        	bit = ImageTool.getBitmapFromPath(url);
        	image.setImageBitmap(bit);
        	
        }
        
        image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PictureViewActivity.this.finish();
				PictureViewActivity.this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}
		});

        image.setOnLongClickListener(longClickLsner);
        
       
	}
	
	private void hideHintWindow(){
		CustomProgressDialog.dimiss();
	}
	
	private void showHintWindow(String title,String message){
		
		CustomProgressDialog.show(PictureViewActivity.this, message, true, null);
		
	}
	
	/**
	 * Opens the URL stream and decodes it with ImageUtils using a 1024*512 = 524288 limit; any
	 * Exception or OutOfMemoryError is printed and gives null, and the finally block closes the
	 * stream whatever happened.
	 */
	public static Bitmap loadImageFromUrl(String url) {
		InputStream is = null;
		try {
		     is = new URL(url).openStream();
		     final int IMAGE_MAX_SIZE = 1024*512;
		     Bitmap bit = ImageUtils.getBitmapFromStream(IMAGE_MAX_SIZE, is,
                     1,3);
		     is.close();
		     return bit;
		}catch(Exception e){
			e.printStackTrace();
		}catch(OutOfMemoryError e1){
			e1.printStackTrace();
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		
				
		return null;
	}

	public void saveBitmap(Bitmap bit) {
		if (bit==null) {
			return;
		}
		String tip;

		// A local file already exists on disk, so it is not copied; it is only rescanned so that
		// the gallery lists it.
		if(isLocalImage){
			tip = getString(R.string.msg_chat_save_exist)+url;
			FuncUtil.scanPhoto(this, url);
		}else{
		
			showHintWindow("", getString(R.string.msg_chat_saving));
			// Target folder under FileUtils.getRootPath(); mkdirs creates any missing parent
			// folders.
			String path = FileUtils.getRootPath()+ "/freebao/freebao_img/";
			File dirs = new File(path);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			
			// The file name comes from MD5.Md5(url), so saving the same url again finds the
			// earlier file and reports that it exists instead of writing it twice.
			String imgUrl = MD5.Md5(url);
			String n=path+imgUrl+".jpg";
			File image = new File(n);
	
			try {
				// 判断文件是否存在
				if (!image.exists()) {
					image.createNewFile();
					FileOutputStream fos = new FileOutputStream(image);
					try {
						Bitmap.CompressFormat formatType = Bitmap.CompressFormat.JPEG;
						
						// Full-quality JPEG, whatever the source format was.
						bit.compress(formatType, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
					tip = getString(R.string.msg_chat_save_success)+n;
					// Gives the caller the message id and the new local path; the result is set
					// only when a new file was written.
					Intent intent = new Intent();
					intent.putExtra("messageId", messageId);
					intent.putExtra("localPath", n);
					setResult(RESULT_OK, intent);
					
					FuncUtil.scanPhoto(this, n);
				} else {
					tip = getString(R.string.msg_chat_save_exist)+n;
				}
			} catch (IOException e) {
				// Removes a file that may have been created empty or only partly written, so the
				// exists check does not report it as saved next time.
				image.delete();
				tip = getString(R.string.msg_chat_save_failed);
			}
			hideHintWindow();
		}
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}
	
	
	View.OnLongClickListener longClickLsner = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			
			showLongClick();
			return true;
		}
	};
	
	private void showLongClick() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.msg_chat_save_confirm)
		.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Posting runs the save on the main thread after the dialog click has finished
				// being handled; the dialog is cancelled first.
				handle.post(new Runnable() {
					@Override
					public void run() {
						saveBitmap(bit);
					}
				});
				dialog.cancel();
			}
		})
		.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.create().show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap once the screen is gone to free its pixel memory, and then clears
		// the reference.
		if(null != bit && !bit.isRecycled()){
			bit.recycle();
			bit = null;
		}
		System.gc();
	}
	
}
