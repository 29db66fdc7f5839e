/*
 * Shows the device's image folders so the user can pick one to browse. The folder list comes from
 * the media store, grouped by the parent directory of each image. A "recent" entry always comes
 * first and covers the newest images. Tapping a folder returns its name, its path and whether it
 * was the recent entry, along with the caller's selection list passed back unchanged. A broadcast
 * receiver registered in onCreate and removed in onDestroy lets another screen close this one.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.utils.EnvironmentUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoFolderActivity extends SwipeBackActivity {

	/**
	 * One map per list row, with the keys "foldername" (full directory path), "name" (label),
	 * "countImg" (count as text) and "data" (cover image path).
	 */
	private List<HashMap<String, String>> folders;
	private ListView listview;
	private Myadapter adapter;
	private Handler handler = new Handler();
	/**
	 * The caller's current selection; it is only carried through and returned in the result.
	 */
	private ArrayList<String> selectedDataList = new ArrayList<String>(0);
	private String folderString;
	/**
	 * Width and height in pixels requested for each folder thumbnail.
	 */
	private static final int IMAGE_SIZE = 200;

	public void goBack(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_folder);
        this.getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		Bundle b = this.getIntent().getExtras();
		// The caller must supply "dataList" in the extras, since the Bundle b is read without a
		// null check.
		this.selectedDataList = (ArrayList<String>)b.getSerializable("dataList");
		folderString = b.getString("foldername");
		folders = new ArrayList<HashMap<String, String>>(0);
        listview = (ListView) this.findViewById(R.id.listview);
        
        adapter = new Myadapter(PhotoFolderActivity.this);
        listview.setAdapter(adapter);
        // Asks the system to rescan external storage so recent files can reach the media store.
        allScan();
        // Posted to the main thread's queue, so scanning runs after onCreate returns and the
        // adapter is refreshed once the list is complete.
        handler.post(new Runnable() {
			@Override
			public void run() {
				getImages();
				adapter.notifyDataSetChanged();
			}
		});
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				HashMap<String, String> map = folders.get(position);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("dataList", selectedDataList);
				b.putString("name", map.get("name"));
				b.putString("foldername", map.get("foldername"));
				// Position 0 is always the recent entry, because getImages inserts it there first.
				b.putBoolean("isRecent", position == 0);
				intent.putExtras(b);
				PhotoFolderActivity.this.setResult(Activity.RESULT_OK, intent);
				PhotoFolderActivity.this.finish();
			}
        });
        // Another screen broadcasts this action with "stopclass" true to close this one.
        IntentFilter myFilter = new IntentFilter("action_video_closeotheractivity");
		receiver = new StopClassReceiver();
		registerReceiver(receiver, myFilter);
	}
	
	StopClassReceiver receiver;
	
	@Override
	protected void setStatusBar() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.mainmenucolor), 0);
	}
	
	public class StopClassReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean stopclass = intent.getBooleanExtra("stopclass", false);
			if(stopclass){
				PhotoFolderActivity.this.finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes without setting a result, so the caller receives RESULT_CANCELED.
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void getImages() {
		String recentName = getResources().getString(R.string.album_recent_photo);
		
		// 最近照片条目固定在第一位
		HashMap<String, String> recent = new HashMap<String, String>();
		// The empty folder path keeps real directories from being counted into this entry.
		recent.put("foldername", "");
		recent.put("name", recentName);
		recent.put("countImg", "0");
		folders.add(0, recent);
		
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		
		// Newest-first ordering makes the first image seen in each folder that folder's cover, and
		// makes the first 100 rows the recent set.
		Cursor mCursor = this.getContentResolver().query(mImageUri, new String[] {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.SIZE },
				null,
				null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");

		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				//最近
				int index = 0;
				do {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// Example: "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera" as the
					// folder key.
					String parentName = path.substring(0, path.lastIndexOf("/"));
					// recent entry counts at most 100 images
					if (index < 100) {
						// The first row gives the recent entry its cover; its count grows by one
						// per image and stops at 100.
						HashMap<String, String> hm = folders.get(0);
						if (index == 0) {
							hm.put("data", path);
						}
						index += 1;
						hm.put("countImg", "" + index);
					}
					// 记录当前文件夹是否被记录过
					boolean isAdd = false;
					int num = 0;
					// Linear search of the folders found so far, so the total work grows with
					// images times folders.
					for (int i = 0; i < folders.size(); i++) {
						if (parentName.equals(folders.get(i).get("foldername"))) {
							isAdd = true;
							num = i;
							break;
						}
					}
					if (isAdd) {// 当前文件夹已被记录
						HashMap<String, String> hm = folders.get(num);
						// Counts are stored as text, so each increment parses the number, adds one
						// and stores it back.
						int countImg = Integer.valueOf(hm.get("countImg"));
						countImg += 1;
						hm.put("countImg", "" + countImg);
					} else {// 当前文件夹不存在，新建文件夹记录
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("foldername", parentName);
						// Keeps only the last path segment as the label, so "/sdcard/DCIM/Camera"
						// shows as "Camera".
						parentName = parentName.substring(parentName.lastIndexOf("/") + 1,
								parentName.length());
						hm.put("name", parentName);
						hm.put("countImg", "1");
						// The folder's first image in newest-first order, used as its thumbnail.
						hm.put("data", mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
						folders.add(hm);
					}
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		}
	}
	
	class Myadapter extends BaseAdapter{
		private LayoutInflater inflater;
		public Myadapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return folders.size();
		}

		public Object getItem(int arg0) {
			// Returns the position itself; rows read their data straight from folders.
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a new row only when there is no recycled view, and caches its views in a
			// ViewHolder tag for reuse.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.photo_list_item, null);
				holder.foldername =  (TextView) convertView.findViewById(R.id.name);
				holder.imageCount = (TextView) convertView.findViewById(R.id.count);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			String url = folders.get(position).get("data");
			
			holder.foldername.setText(folders.get(position).get("name"));
			holder.imageCount.setText("("+folders.get(position).get("countImg")+")");

			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			try {
				GlideUtils.loadImgdoAnim(PhotoFolderActivity.this, holder.image, url, R.drawable.default_glide_load_big, R.drawable.pic_frame, IMAGE_SIZE, IMAGE_SIZE);
			} catch (OutOfMemoryError e) {
				// A thumbnail that runs out of memory leaves the row without its image instead of
				// ending the app.
				e.printStackTrace();
			}	
			return convertView;
		}
		
	}
	
	class ViewHolder{
		private TextView foldername;
		private TextView imageCount;
		private ImageView image;
	}
	
	/**
	 * Tries a media-mounted broadcast for the app's external files location and falls back to
	 * scanning that path directly if sending throws.
	 */
	@SuppressWarnings("unused")
	public void allScan() {
		try {
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + EnvironmentUtils.getExternalFiles(MyApp.getContext())));
			sendBroadcast(intent);
		} catch (Exception e) {
			MediaScannerConnection.scanFile(this,new String[] { EnvironmentUtils.getExternalFilesAbsolutePath(MyApp.getContext()) },null,new MediaScannerConnection. OnScanCompletedListener(){
				public void onScanCompleted(String path, Uri uri) {}
			});
		}			
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception from unregistering is ignored so that super.onDestroy still runs.
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
}
