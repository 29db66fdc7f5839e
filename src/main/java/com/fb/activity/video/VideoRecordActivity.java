/*
 * Shows the recorded .mp4 files of one folder in a grid that always ends with an "add" entry. In
 * normal mode, tapping a video broadcasts its path with action "action_record_video_send" and
 * closes the screen, and tapping "add" opens MediaRecorderActivity. The edit button toggles
 * isCanEdit, which the adapter reads while drawing. In edit mode taps toggle selection, and
 * leaving edit mode deletes the selected videos and their jpg thumbnails before the grid
 * refreshes.
 */
package com.fb.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.module.emoji.EmojiFavorInfo;
import com.fb.utils.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoRecordActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout activityLayout;
	private ImageView back;
	private TextView editBtn;
	private GridView videoRecord;
	private VideoRecordAdapter mAdapter;
	private ArrayList<EmojiFavorInfo> mDataList;
	private ArrayList<EmojiFavorInfo> mDataList2;
	
	public boolean isCanEdit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp)getApplication()).setLocale();
		setContentView(R.layout.video_record);
		initView();
		initData();
	}
	
	private void initData() {
		loadAlbum(".mp4");
	}
	
	private void initView(){
		// An empty height gives a square the size of the screen width; a height that does not
		// parse leaves the layout's own height.
		String height = getIntent().getStringExtra("activityHeight");
		activityLayout = (RelativeLayout) findViewById(R.id.video_record_layout);
		back = (ImageView) findViewById(R.id.video_record_back);
		editBtn = (TextView) findViewById(R.id.video_record_edit_btn);
		videoRecord = (GridView) findViewById(R.id.video_content);
		
		back.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activityLayout.getLayoutParams();
		params.width = DialogUtil.getScreenWidth(this);
		if (TextUtils.isEmpty(height)) {
			params.height = DialogUtil.getScreenWidth(this);
		}else {
			try {
				params.height = Integer.parseInt(height);
			} catch (Exception e) {
			}
		}
		activityLayout.setLayoutParams(params);
	}
	
	private void loadAlbum(String format){
		// The "add" entry is appended after every file, so it is always the last position; rows
		// are recognised by that code string.
		String mThumbnailFolder = FileOperateUtil.getFolderPath(this, 3);
		List<File> list = FileOperateUtil.listFiles(mThumbnailFolder, format);
		mDataList = new ArrayList<EmojiFavorInfo>();
		mDataList2 = new ArrayList<EmojiFavorInfo>();
		if (list != null && list.size()>0) {
			for (File file : list) {
				EmojiFavorInfo info = new EmojiFavorInfo();
				// Each row's code is the file's absolute path, later used for playback, sending
				// and deletion.
				info.setCode(file.getAbsolutePath());
				info.setSelect(false);
				mDataList.add(info);
				mDataList2.add(info);
				
			}
		}
		EmojiFavorInfo info2 = new EmojiFavorInfo();
		info2.setCode("add");
		info2.setSelect(false);
		mDataList.add(info2);
		mAdapter = new VideoRecordAdapter(this, mDataList);
		videoRecord.setAdapter(mAdapter);
		videoRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the row's code string, not the info object.
				if (((String) mAdapter.getItem(position)).equals("add")) {
					if (!isCanEdit) {
						// The grid closes before the recorder opens.
						finish();
						Intent intent = new Intent(VideoRecordActivity.this,MediaRecorderActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
					}
				}else {
					if (isCanEdit) {
						EmojiFavorInfo favorInfo = mDataList.get(position);
						boolean select = favorInfo.isSelect();
						if (select) {
							favorInfo.setSelect(false);
						} else {
							favorInfo.setSelect(true);
						}
						mDataList.set(position, favorInfo);
						// Invalidation redraws every cell so the selection background updates.
						mAdapter.notifyDataSetInvalidated();
					}else {
						String msg = mDataList.get(position).getCode();
						Intent intent = new Intent();
						intent.putExtra("videoPath", msg);
						intent.setAction("action_record_video_send");
						sendBroadcast(intent);
						finish();
						overridePendingTransition(R.anim.base_slide_remain,R.anim.post_push_bottom_out);
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_record_back:
			finish();
			break;
		case R.id.video_record_edit_btn:
			if (!isCanEdit) {
				isCanEdit = true;
				editBtn.setText(getString(R.string.ui_text187));
			} else {
				isCanEdit = false;
				editBtn.setText(getString(R.string.layout_text18));
				// Deletion happens after isCanEdit turns false, and the notify below redraws the
				// shortened list in normal mode.
				deleteVideo();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * Deletes each selected video file and the thumbnail with the same name in folder 1, then
	 * removes the row from the list the adapter shares.
	 */
	public void deleteVideo(){
		for(int i = 0; i < mDataList.size(); i++){
			boolean select = ((EmojiFavorInfo)mDataList.get(i)).isSelect();
			if (select) {
				String videPath = ((EmojiFavorInfo)mDataList.get(i)).getCode();
				File file = new File(videPath);
				if (file.exists()) {
					file.delete();
				}
				
				String mThumbnailFolder = FileOperateUtil.getFolderPath(this, 1);
				File floder = new File(mThumbnailFolder);
				if (!floder.exists()) {
					floder.mkdirs();
				}
				File iamgefFile = new File(videPath);
				// The thumbnail name comes from the video name, for example clip.mp4 becomes
				// clip.jpg.
				File imgf = new File(floder, iamgefFile.getName().replace("mp4", "jpg"));
				if (imgf.exists()) {
					imgf.delete();
				}
				mDataList.remove(i);
				// the next item has shifted into this index
				i--;
			}
		}
	}
}
