/*
 * Shows a full-screen preview of album media picked elsewhere, either as a swipeable pager of
 * images or as a looping video played through TXVodPlayer. initAction reads the intent extras and
 * picks a mode: preview (browse every item of "alldatalist" and toggle membership in
 * previewSelDataList), selection (each item of "datalist" starts checked and unchecking it clears
 * its flag in isSelectedList), or from-post (items can be deleted). The 1-based currentPage is
 * shared by the page listener, the checkbox handler and the delete action. Leaving through goBack
 * or the done button returns the outcome as an activity result, or, with onePicLimit, as an
 * "action_close_activity" broadcast.
 */
package com.fb.camera.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.data.VideoMsg;
import com.fb.module.post.PostEntity;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.CustomImageView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 预览界面
 */
public class AlbumPreviewActivity extends SwipeBackActivity implements View.OnClickListener, ITXVodPlayListener, CompoundButton.OnCheckedChangeListener {

	private Button backBtn;

	private Button finishBtn;

	private TextView imageIndexText;

	private CheckBox selectBox;

	private ViewPager imagePager;

	private ImagePagerAdapter pagerAdapter;

	private TextView deleteTxt;

	private TextView totalTxt;

	private RelativeLayout bottomLayout;

	private TXCloudVideoView videoView; // 视频显示
	private TXVodPlayer mLivePlayer;    // 视频
	boolean mVideoPlay = false;         // 视频播放标识
	boolean mAutoPause = false;         // 视频暂停标识
	boolean mVideoPause = false;        // 视频暂停标识
	private ImageView coverImg; // 未播放视频时显示图片
	private TXVodPlayConfig mPlayConfig;
	private String mVideoPath;

	private ImageDownLoader mImageDownLoader;

	/**
	 * 1-based: the pager index plus one, so the "n/total" label uses it directly and every list
	 * lookup uses currentPage - 1.
	 */
	private int currentPage = 1;

	/**
	 * Size of dataList at start; it bounds the loops over isSelectedList and drops by one per
	 * deletion in from-post mode.
	 */
	private int selectCount;

	/**
	 * Size of previewDataList, or 0 when that extra is absent; only read in preview mode.
	 */
	private int preViewCount;

	private boolean isVideo = false;// 判断当前选择的是否为视频

	private boolean isFromPost = false;// 判断是否为发表动态页面调用

	private boolean isPreview = false;

	private boolean onePicLimit;


	private ArrayList<View> imageList = new ArrayList<>();
	private ArrayList<String> dataList = new ArrayList<>();

	/**
	 * Index-aligned with dataList: true means the item is still chosen. initIsSelectedList fills
	 * it all true.
	 */
	private ArrayList<Boolean> isSelectedList = new ArrayList<>();

	/**
	 * Filled by getDeletedData with the dataList items whose flag is false, then returned as
	 * "deletedDataList".
	 */
	private ArrayList<String> deletedDataList = new ArrayList<>();

	private ArrayList<String> previewDataList=new ArrayList<>();/** 返回外面的实际的选择的数据 **/

	/**
	 * Working set in preview mode, seeded from "datalist", edited by the checkbox and returned as
	 * "previewSelDataList".
	 */
	private ArrayList<String> previewSelDataList = new ArrayList<>();

	private boolean canEdit;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_preview);
		// Calls initStatusBar each time the decor view's layout bounds change, not just once at
		// creation.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		// initView must run first because initAction writes to the views it looks up.
		initView();
		initAction();
	}

	private void initView() {
		backBtn = findViewById(R.id.goback_button);
		finishBtn = findViewById(R.id.done_btn);
		imageIndexText = findViewById(R.id.image_count);
		selectBox = findViewById(R.id.select_box);
		imagePager = findViewById(R.id.image_pager);
		totalTxt = findViewById(R.id.total_txt);
		deleteTxt = findViewById(R.id.image_delete);
		bottomLayout = findViewById(R.id.bottom_layout);
		videoView = findViewById(R.id.video_view);
		videoView.disableLog(true);
		coverImg = findViewById(R.id.cover);
	}

	private void initAction() {
		mImageDownLoader = new ImageDownLoader(this);
		Bundle bundle = getIntent().getExtras();
		currentPage = bundle.getInt("currentPosition");
		canEdit = bundle.getBoolean("isCanEdit", true);
		isVideo = bundle.getBoolean("isVideo", false);
		isPreview = bundle.getBoolean("ispreview", false);
		dataList = bundle.getStringArrayList("datalist");
		onePicLimit = bundle.getBoolean("onePicLimit", false);
		isFromPost = bundle.getBoolean("from_post", false);
		if (isPreview) {
			previewDataList = bundle.getStringArrayList("alldatalist");
			previewSelDataList.clear();
			previewSelDataList.addAll(dataList);
			preViewCount = previewDataList == null ? 0 : previewDataList.size();
			selectCount = dataList.size();
			// The denominator differs by mode: preview counts all items, the other modes only the
			// passed-in ones, e.g. "2/12" versus "2/3".
			imageIndexText.setText(currentPage + "/" + preViewCount);
			checkOkBtn(selectCount);
		} else {
			selectCount = dataList.size();
			imageIndexText.setText(currentPage + "/" + selectCount);
			checkOkBtn(selectCount);
		}
		coverImg.setVisibility(View.GONE);
		if (isFromPost) {
			deleteTxt.setVisibility(View.VISIBLE);
			selectBox.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			if (isVideo) {
				imagePager.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
			} else {
				imagePager.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.GONE);
			}
		} else {
			deleteTxt.setVisibility(View.GONE);
			selectBox.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		// Even from a post or with editing off, the checkbox stays visible when VideoMsg reports
		// the one-video or one-picture mode, where it acts as the confirm control.
		if ((canEdit && !isFromPost) || VideoMsg.isVideoClass() || VideoMsg.isOnePicSel()) {// 一张图片的时候有选中框（选中框相当于确定按钮）
			selectBox.setVisibility(View.VISIBLE);
		} else {
			selectBox.setVisibility(View.GONE);
		}
		if (isVideo) { // 视频
			// Only the first entry is played in video mode.
			mVideoPath = dataList.get(0);
			if (!FuncUtil.isStringEmpty(mVideoPath)) {
				mVideoPath.endsWith(".mp4");
			}
			mLivePlayer = new TXVodPlayer(this);
			HashMap<String, String> headers = new HashMap<>();
			mPlayConfig = new TXVodPlayConfig();
			mPlayConfig.setHeaders(headers);
			mLivePlayer.setConfig(mPlayConfig);
			startPlay();
			// Filled in video mode too, so getDeletedData and getDelsize can index it.
			initIsSelectedList();
			finishBtn.setOnClickListener(this);
		} else {
			initIsSelectedList();
			// Builds one inflated page per item (all of previewDataList in preview mode, otherwise
			// dataList) and keeps the views in imageList, which the adapter hands out as the pages
			// themselves.
			for (int i = 0; i < (isPreview ? preViewCount : selectCount); i++) {// 初始化显示的所有图片
				LinearLayout pictureInfoLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_pictureview, null);
				CustomImageView imageView = pictureInfoLayout.findViewById(R.id.image_pic);
				String uri = "";
				if (isPreview) {
					uri = previewDataList.get(i);
				} else {
					uri = dataList.get(i);
				}
				// Video files get their image through ImageDownLoader; other paths go through
				// GlideUtils with pic_frame as the drawable.
				if (uri.endsWith(".mp4")) {
					mImageDownLoader.downloadImageBitmap(uri, imageView, false);
				} else {
					GlideUtils.loadImgdoAnim(this, imageView, uri, -1, R.drawable.pic_frame);
				}
				imageList.add(pictureInfoLayout);
			}
			pagerAdapter = new ImagePagerAdapter();
			pagerAdapter.setImageList(imageList);
			imagePager.setAdapter(pagerAdapter);
			// Converts the 1-based page to the pager's 0-based index.
			imagePager.setCurrentItem(currentPage - 1);
			imagePager.setOnPageChangeListener(new MyOnPageChangeListener());
			finishBtn.setOnClickListener(this);
			// The listener is attached before the initial check, so setChecked(true) below runs
			// onCheckedChanged once for the opening page: selection mode rewrites true, and
			// preview mode finds the item already chosen and only refreshes the count.
			selectBox.setOnCheckedChangeListener(this);
			if (isPreview) {
				String pre = previewDataList.get(currentPage - 1);
				if (previewSelDataList.contains(pre)) {
					selectBox.setChecked(true);
				}
			} else {
				selectBox.setChecked(true);
			}
		}
		deleteTxt.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	/**
	 * Shows the count and greys the done button at zero or below; it only changes colour, so the
	 * button stays clickable.
	 */
	private void checkOkBtn(int selCount) {
		totalTxt.setText("" + selCount);
		if (selCount <= 0) {
			finishBtn.setTextColor(getResources().getColor(R.color.cg_light_grey));
		} else {
			finishBtn.setTextColor(getResources().getColor(R.color.colorSendName63));
		}
	}

	/**
	 * 监听实体按键(返回键)
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isVideo) {
			videoView.onResume();
			// Resumes only playback that onPause paused, as recorded in mAutoPause.
			if (mVideoPlay && mAutoPause) {
				mLivePlayer.resume();
				mAutoPause = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isVideo) {
			videoView.onPause();
			// Records that this pause came from the lifecycle, so onResume knows to resume it.
			if (mVideoPlay && !mVideoPause) {
				mLivePlayer.pause();
				mAutoPause = true;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isVideo) {
			videoView.onDestroy();
			stopPlay(true);
			if (mLivePlayer != null) {
				mLivePlayer.stopPlay(true);
				mLivePlayer = null;
			}

			if (videoView != null) {
				videoView.onDestroy();
				videoView = null;
			}
		}
	}

	/**
	 * Serves the prebuilt views in imageList; instantiateItem attaches the view and returns it as
	 * its own key, which isViewFromObject matches by identity.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<View> imageList;

		public void setImageList(ArrayList<View> imageList) {
			this.imageList = imageList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(imageList.get(position));
			return imageList.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {    //从view中移除当前page对应的view
			try {
				// The try catches ArrayList.get throwing IndexOutOfBoundsException when the
				// position falls past the list, e.g. after a deletion shrank imageList.
				if (imageList.get(position) != null) {
					((ViewPager) view).removeView(imageList.get(position));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position + 1;
			if (isPreview) {
				if (hasSelect(position)) {
					selectBox.setChecked(true);
				} else {
					selectBox.setChecked(false);
				}
				imageIndexText.setText(currentPage + "/" + preViewCount);
			} else {
				// Outside preview mode, pages and isSelectedList share indexes, so the page
				// position reads its flag directly.
				if (isSelectedList.get(position)) {
					selectBox.setChecked(true);
				} else {
					selectBox.setChecked(false);
				}
				imageIndexText.setText(currentPage + "/" + selectCount);
			}
		}
	}

	/**
	 * In preview mode a check adds the current item to previewSelDataList within the limits and an
	 * uncheck removes it; otherwise only the page's flag in isSelectedList is written.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isPreview) {
			String curItem = previewDataList.get(currentPage - 1);
			if (isChecked) {    // 选中
				if (previewSelDataList != null && previewSelDataList.contains(curItem)) {
					// The item is already chosen, e.g. when the page listener restores the box on
					// a chosen page.
					buttonView.setChecked(true);
				} else {
					// The one-item limit is tested before the nine-item one; e.g. with one video
					// chosen in video mode, checking a second reverts the box and warns.
					if ((VideoMsg.isVideoClass() || VideoMsg.isOnePicSel()) && (previewSelDataList != null && previewSelDataList.size() >= 1)) {//最多选择1张图片或视频
						// setChecked(false) re-enters this method unchecked; the item is not in
						// the list, so nothing is removed and the count is refreshed.
						buttonView.setChecked(false);
						DialogUtil.showMsgWarn(AlbumPreviewActivity.this, getString(R.string.live_txt63),
								getString(VideoMsg.isVideoClass() ? R.string.post_video_one_picture : R.string.post_live_one_picture), true, null);
					} else if (previewSelDataList != null && previewSelDataList.size() >= 9) {//最多选9张图片或视频
						// With nine already chosen, checking a tenth is reverted the same way.
						buttonView.setChecked(false);
						DialogUtil.showMsgWarn(AlbumPreviewActivity.this, getString(R.string.live_txt63), getString(R.string.post_nine_pictures), true, null);
					} else {
						if (!previewSelDataList.contains(curItem)) {
							previewSelDataList.add(curItem);
						}
					}
				}
			} else {// 反选
				if (previewSelDataList != null && previewSelDataList.contains(curItem)) {
					previewSelDataList.remove(curItem);
				}
			}
			checkOkBtn(previewSelDataList.size());
		} else {
			isSelectedList.set(currentPage - 1, isChecked);
			// getDelsize gives the number still chosen, e.g. 5 items with 2 unchecked shows 3.
			checkOkBtn(getDelsize());
		}
	}

	@Override
	public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
		switch (event) {
			case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
				// The cover is hidden on the first progress event once frames are playing.
				if (coverImg.isShown()) {
					coverImg.setVisibility(View.GONE);
				}
				int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
				int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
				break;
			case TXLiveConstants.PLAY_EVT_PLAY_END:
				// 播放结束后重新播放
				coverImg.setVisibility(View.VISIBLE);
				// Loops the video: stops without clearing, shows the cover and starts again from
				// the beginning.
				stopPlay(false);
				startPlay();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
	}

	/**
	 * Returns false when the player's startPlay reports a nonzero code, leaving mVideoPlay false
	 * so onPause and onResume skip the player.
	 */
	private boolean startPlay() {
		mLivePlayer.setPlayerView(videoView);
		mLivePlayer.setVodListener(this);
		mLivePlayer.enableHardwareDecode(false);        // 关闭硬件解码
		mLivePlayer.setRenderRotation(0);
		mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
		mLivePlayer.setConfig(mPlayConfig);

		if (mLivePlayer.startPlay(mVideoPath) != 0) {
			return false;
		}

		mVideoPlay = true;
		return true;
	}


	//结束播放
	protected void stopPlay(boolean clear) {
		if (mLivePlayer != null) {
			mLivePlayer.setPlayListener(null);
			mLivePlayer.stopPlay(clear);
			this.mVideoPlay = false;
		}
	}

	private boolean hasSelect(int preViewPosition) {
		String curItem = previewDataList.get(preViewPosition);
		return previewSelDataList != null && previewSelDataList.contains(curItem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback_button:// 返回按钮
				goBack();
				break;
			case R.id.done_btn:// 完成按钮
				// Broadcasts dataList unchanged and finishes without setting a result; with an
				// empty list the tap does nothing.
				if (onePicLimit) {
					if (dataList != null && dataList.size() > 0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("datalist", dataList);
						intent.putExtras(bundle);
						intent.setAction("action_close_activity");
						sendBroadcast(intent);
						finish();
						overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
					}
				} else {
					// Builds deletedDataList before packing the result, marking it as a finished
					// selection through isFinished.
					getDeletedData();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFinished", true);// 判断是否是保存图片并跳转到发表界面
					bundle.putSerializable("deletedDataList", deletedDataList);
					bundle.putBoolean("ispreview", isPreview);
					if (isPreview) {
						bundle.putSerializable("previewSelDataList", previewSelDataList);
					}
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
				}
				break;
			case R.id.image_delete:// 删除图片
				if (isFromPost) {
					if (isVideo) {
						dataList.clear();
						goBack();
					} else {
						// Deleting the last remaining image clears the list and leaves through
						// goBack.
						if (selectCount == 1) {
							dataList.clear();
							goBack();
							return;
						}
						// Both lists lose the same index so pages and paths stay aligned.
						imageList.remove(currentPage - 1);
						dataList.remove(currentPage - 1);
						int tempPage = currentPage;
						int tempTotal;
						// E.g. with 4 images on page 4 the view moves to "3/3"; on page 2 it stays
						// on page 2, now showing the next image, as "2/3".
						if (currentPage == selectCount) {
							tempPage = selectCount - 1;
							tempTotal = selectCount - 1;
						} else if (currentPage == 1) {
							tempPage = 1;
							tempTotal = selectCount - 1;
						} else {
							tempTotal = selectCount - 1;
						}
						imageIndexText.setText(tempPage + "/" + tempTotal);
						selectCount--;
						currentPage = tempPage;
						// A fresh adapter plus removeAllViews forces a full rebuild, since the
						// default getItemPosition reports pages as unchanged and shifted pages
						// would not refresh.
						pagerAdapter = new ImagePagerAdapter();
						pagerAdapter.setImageList(imageList);
						imagePager.removeAllViews();
						imagePager.setAdapter(pagerAdapter);
						imagePager.setCurrentItem(currentPage - 1);
					}
				}
				break;
		}
	}

	public void goBack() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (isFromPost) {
			// The "camera_default" entry is dropped before the result is built.
			if (dataList.contains("camera_default")) {
				dataList.remove("camera_default");
			}
			JSONArray picArray = new JSONArray();
			for (String media : dataList) {
				// Only paths FuncUtil reports as existing go into the JSON array, but any ".mp4"
				// entry sets videoSelected, even one left out.
				if (FuncUtil.isFileExist(media)) {
					picArray.put(media);
				}
				if (media.endsWith(".mp4")) {
					bundle.putBoolean("videoSelected", true);
				}
			}
			String filesJson = picArray.toString();
			PostEntity post = new PostEntity();
			post.setOriginFiles(filesJson);
			bundle.putSerializable("datalist", post);
		} else {
			getDeletedData();
			// false tells the caller the user went back rather than pressing done.
			bundle.putBoolean("isFinished", false);
			bundle.putSerializable("deletedDataList", deletedDataList);
			bundle.putBoolean("ispreview", isPreview);
			if (isPreview) {
				bundle.putSerializable("previewSelDataList", previewSelDataList);
			}
		}
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}

	/**
	 * Appends without clearing, over the first selectCount flags.
	 */
	private void getDeletedData() {
		for (int i = 0; i < selectCount; i++) {
			if (!isSelectedList.get(i)) {
				deletedDataList.add(dataList.get(i));
			}
		}
	}

	private void initIsSelectedList() {
		for (int i = 0; i < selectCount; i++) {
			isSelectedList.add(true);
		}
	}

	/**
	 * Returns the number still chosen, not the number deleted: selectCount minus the false flags.
	 */
	private int getDelsize() {
		int delSize = 0;
		for (int i = 0; i < selectCount; i++) {
			if (!isSelectedList.get(i)) {
				delSize++;
			}
		}
		return selectCount - delSize;
	}
}
