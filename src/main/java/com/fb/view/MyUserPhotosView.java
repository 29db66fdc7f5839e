/*
 * Shows a user's photos as square tiles in a pager of up to two pages with eight tiles each, and
 * lets the owner add photos, set one as avatar or delete one. setPhotos is the entry point: it
 * copies each entry's facePath into urls and the entry into urlAndId, appends a temporary add
 * marker to mPhotos, picks one or two pages, builds the tiles, sizes the pager and attaches the
 * inflated layout. Tile image views carry their position as a tag, so the tap, long-press and add
 * listeners map a tile back to an index in urlAndId. Long-press and add actions open a dialog,
 * then call FreebaoService or start a camera or gallery activity for result on the hosting
 * Activity.
 */
package com.fb.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.PhotoGridViewActivity;
import com.fb.data.ConstantValues;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DipAndPxChange;
import com.fb.utils.FileUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MyUserPhotosView extends LinearLayout implements View.OnClickListener{

	/**
	 * MIME type given to the gallery picker in addPhoto, accepting any image format.
	 */
	public final static String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Passed to GlideUtils.loadImgdoAnim as both target width and height for every tile image.
	 */
	static final int FACE_SIZE = 160;
	private MyApp myApp;
	private Context context;
	
	/**
	 * Root of the inflated common_userphoto layout that holds the pager; attached to this view
	 * only by setPhotos, and only when it receives photos.
	 */
	private View mView;
	private LayoutInflater mInflater;
	private ViewPager.OnPageChangeListener pageChangeListener;
	
	/**单元图片的'view即xml解析后的对象'*/
	private View[] mPhotoBlocks;
	/**
	 * Tiles of the second page; filled only when there are two pages.
	 */
	private View[] mPhotoBlocks2;
	/**单元图片的'imageView'*/
	private AlbumImageView[] albumImageViews;
	/**
	 * Image views of the second page, tagged 8 to 15 so their tags index urlAndId directly.
	 */
	private AlbumImageView[] albumImageViews2;
	/**photo page的页数*/
	private int mTotalPage;
	/**
	 * Shows mPageViews through ViewPagerAdapter; looked up once in init, so it exists before
	 * setPhotos runs.
	 */
	private ScrollViewPager mViewPager;
	/**第一页*/
	private View mPhotoPage1;
	/**第二页*/
	private View mPhotoPage2;
	
	/**ViewPager的页面列表*/
	private List<View> mPageViews = new ArrayList<View>();
	/**所有图片的列表*/
	private ArrayList<HashMap<String,Object>> mPhotos = new ArrayList<HashMap<String,Object>>();
	/**所有　url和　id　的列表*/
	private ArrayList<HashMap<String,Object>> urlAndId = new ArrayList<HashMap<String,Object>>();
	/**所有url的列表*/
	private ArrayList<String> urls = new ArrayList<String>();
	
	/**
	 * Screen width in pixels taken in init; tile and pager sizes come from it, not from this
	 * view's measured width.
	 */
	private int mWidth;
	/**设置每个图片的间距*/
	private int margin;
	
	/**
	 * Receives the taps forwarded by onClick; while null, those taps are ignored.
	 */
	private onPagerPhotoItemClickListener mOnPagerPhotoItemClickListener;
    private FreebaoService freebaoService;
	/**
	 * Shared by the long-press and add dialogs; each listener puts a new dialog here, and the item
	 * callbacks cancel whatever it holds at that moment.
	 */
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Path of the file the camera is asked to write, rebuilt on each camera choice.
	 */
	private String postfilename;
	/**
	 * Tile index of the last long-pressed photo, read later by that dialog's item callback.
	 */
	private int index;
	/**
	 * Owner of the shown photos, compared with the logged-in uid by isMe.
	 */
	private String userId;

	/**
	 * Each constructor ends in init, which needs an Activity context that also implements
	 * IFreebaoCallback.
	 */
	public MyUserPhotosView(Context context) {
		super(context);
		init(context);
	}

	public MyUserPhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyUserPhotosView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs);
		this.context = context;
		init(context);
	}
	
	public ViewPager.OnPageChangeListener getPageChangeListener() {
		return pageChangeListener;
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
		// mViewPager exists from init, so the listener can be attached before any photos are set.
		mViewPager.setOnPageChangeListener(pageChangeListener);
	}

	public int getTotalPage() {
		// 1 or 2 after setPhotos gets data; 0 until then, and unchanged when a later call gets
		// null or empty data.
		return mTotalPage;
	}

	public View[] getBlocks() {
		// First-page tiles only; null until setPhotos receives non-empty data.
		return mPhotoBlocks;
	}

	@Override
	public void onClick(View v) {
		//单元图片的点击事件
		if (mOnPagerPhotoItemClickListener != null) {
			// Tile image views carry an Integer tag from setTag, 0 to 7 on page one and 8 to 15 on
			// page two; a view without an Integer tag makes this cast throw.
			int position = (Integer)v.getTag();
			mOnPagerPhotoItemClickListener.onItemClick(v, position);
		}
	}
	
	private void init(Context context) {
		this.context = context;
		// isMe reads the logged-in uid through this application object.
		myApp = (MyApp)context.getApplicationContext();
		/**获取当前屏幕尺寸*/
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel width of the whole display, read through the hosting Activity's window manager, so
		// the context must be an Activity.
		this.mWidth = dm.widthPixels;
		
		/**初始化xml布局文件*/
		mInflater = LayoutInflater.from(context);
		// Inflated without a parent; setPhotos attaches it with addView.
		mView = mInflater.inflate(R.layout.common_userphoto,null);
		mViewPager = (ScrollViewPager) mView.findViewById(R.id.userphoto_scrollviewpager);
        // The hosting context must implement IFreebaoCallback or this cast throws
        // ClassCastException; the service carries the set-avatar and delete requests.
        freebaoService = new FreebaoService(context, (IFreebaoCallback) getContext());

		// 2 dip in pixels; tile sizing subtracts eight of these from the screen width.
		margin = DipAndPxChange.dip2px(context, 2);

		DipAndPxChange.px2dip(context, mWidth);
		DipAndPxChange.px2dip(context, dm.heightPixels);
	}
	
	public void setPhotos(ArrayList<HashMap<String,Object>> datas,String userId) {
		// Pages and child views are cleared first, so null or empty data leaves the view empty.
		mPageViews.clear();
		this.removeAllViews();
		this.userId = userId;
		if (datas != null && !datas.isEmpty()) {
			// mPhotos becomes the caller's own list, so the add marker below is appended to that
			// list and later removed from it again.
			mPhotos = datas;
			urls.clear();
			urlAndId.clear();
			for (HashMap<String, Object> item : datas) {
				// urls and urlAndId hold only real photos, in order, so a tile index is also an
				// index here.
				urls.add((String)item.get("facePath"));
				urlAndId.add(item);
			}
			// Marker for the add tile; it is counted when choosing pages and tile counts, then
			// removed by the block builders.
			HashMap<String,Object> st = new HashMap<String,Object>();
			st.put("add", "add_photo");
			mPhotos.add(st);
			// With the marker, up to seven photos fit on one page; eight photos make nine entries
			// and need page two.
			if (mPhotos.size() <= 8) {
				mTotalPage = 1;
			}else {
				mTotalPage = 2;
			}
			// Order matters: initViewPager strips the marker before initViewPagerParams counts
			// mPhotos.
			initViewPager();
			initViewPagerParams();
			addView(mView);
		}
	}
	
	private void initViewPager() {
		switch (mTotalPage) {
			case 1:
				mPhotoPage1 = mInflater.inflate(R.layout.common_userphoto_avatar, null);
				initFirtBlocks(mPhotoPage1);
				// An empty View follows the photo page, so the adapter reports two pages here too.
				mPageViews.add(new View(getContext()));
			break;
	
			case 2:
				mPhotoPage1 = mInflater.inflate(R.layout.common_userphoto_avatar, null);
				mPhotoPage2 = mInflater.inflate(R.layout.common_userphoto_avatar, null);
				initSecondBlocks(new View[]{mPhotoPage1,mPhotoPage2});
			break;
		}
		// A new adapter over mPageViews is set on every call, so the pager shows the pages just
		// built.
		mViewPager.setAdapter(new ViewPagerAdapter());
	}
	
	/**
	 * 处理图片逻辑
	 */
	private void initFirtBlocks(View v) {
		//初始化view
		mPhotoBlocks = new View[8];
		// Builds the single page: eight square tiles, photos first and the add tile right after
		// them.
		mPhotoBlocks[0] = v.findViewById(R.id.userphoto_avatar_layout_photo_block1);
		mPhotoBlocks[1] = v.findViewById(R.id.userphoto_avatar_layout_photo_block2);
		mPhotoBlocks[2] = v.findViewById(R.id.userphoto_avatar_layout_photo_block3);
		mPhotoBlocks[3] = v.findViewById(R.id.userphoto_avatar_layout_photo_block4);
		mPhotoBlocks[4] = v.findViewById(R.id.userphoto_avatar_layout_photo_block5);
		mPhotoBlocks[5] = v.findViewById(R.id.userphoto_avatar_layout_photo_block6);
		mPhotoBlocks[6] = v.findViewById(R.id.userphoto_avatar_layout_photo_block7);
		mPhotoBlocks[7] = v.findViewById(R.id.userphoto_avatar_layout_photo_block8);
		//初始化imageview
		albumImageViews = new AlbumImageView[8];
		for (int i = 0; i < albumImageViews.length; i++) {
			albumImageViews[i] = (AlbumImageView) mPhotoBlocks[i].findViewById(R.id.userphoto_avatar_item_riv_avatar);
			// Tag i is the tile's index into urlAndId.
			albumImageViews[i].setTag(i);
		}
		/**设置每个图片的长宽(从第一个至第八个)*/
		int width = (mWidth - margin * 8) / 4;
		// Four tiles per row share the screen width minus eight margins; with mWidth 1080 and
		// margin 6, (1080 - 48) / 4 gives tiles 258 pixels square.
		for (int i = 0; i < mPhotoBlocks.length; i++) {
			ViewGroup.LayoutParams layoutParams = mPhotoBlocks[i].getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = width;
			mPhotoBlocks[i].setLayoutParams(layoutParams);
		}
		/**设置单元图片间的间隔线*/
		View divider1 = v.findViewById(R.id.userphoto_avatar_layout_page_line1);
		View divider2 = v.findViewById(R.id.userphoto_avatar_layout_page_line2);
		// The divider lines are only redrawn; their size is not changed.
		divider1.invalidate();
		divider2.invalidate();
		/**初始化每个图片*/
		int count;
		// mPhotos still holds the add marker here, so count includes the add tile.
		if (mPhotos.size() <= 8) {
			count = mPhotos.size();
		}else {
			count = 8;
		}
		for (int i = 0; i < count; i++) {
			View photoChildView = mPhotoBlocks[i + 0];
			photoChildView.setVisibility(View.VISIBLE);
			AlbumImageView ivAvatar = (AlbumImageView) photoChildView.findViewById(R.id.userphoto_avatar_item_riv_avatar);
			// The last counted tile is the add tile; three photos give four entries, so tiles 0 to
			// 2 load urls 0 to 2 and tile 3 becomes the add button.
			if (i != (count-1)) {
				GlideUtils.loadImgdoAnim(context, ivAvatar, urls.get(i), R.drawable.default_glide_load_big, R.drawable.default_face, FACE_SIZE, FACE_SIZE);
				ivAvatar.setOnClickListener(seePhotos);
				// Long-press to set avatar or delete is wired only for the owner.
				if (isMe()){
					ivAvatar.setOnLongClickListener(setOrdel);
				}
			}else {
				ivAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_pic));
				ivAvatar.setOnClickListener(addPhoto);
				// Other viewers still get the add tile built, but it is hidden.
				if (!isMe()){
					ivAvatar.setVisibility(View.GONE);
				}
			}
		}
		// Added before initViewPager appends the blank page, so it is page 0.
		mPageViews.add(v);
		/**移除添加按钮*/
		mPhotos.remove(mPhotos.size()-1);
	}
	
	/**
	 * 处理图片（大于一页的情况）
	 * @param views
	 */
	private void initSecondBlocks(View[] views) {
		/**第一页的*/
		//初始化view
		mPhotoBlocks = new View[8];
		// Used when there are at least eight photos: page one shows photos 0 to 7 with no add
		// tile, page two shows the rest and the add tile.
		mPhotoBlocks[0] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block1);
		mPhotoBlocks[1] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block2);
		mPhotoBlocks[2] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block3);
		mPhotoBlocks[3] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block4);
		mPhotoBlocks[4] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block5);
		mPhotoBlocks[5] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block6);
		mPhotoBlocks[6] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block7);
		mPhotoBlocks[7] = views[0].findViewById(R.id.userphoto_avatar_layout_photo_block8);
		//初始化imageview
		albumImageViews = new AlbumImageView[8];
		for (int i = 0; i < albumImageViews.length; i++) {
			albumImageViews[i] = (AlbumImageView) mPhotoBlocks[i].findViewById(R.id.userphoto_avatar_item_riv_avatar);
			albumImageViews[i].setTag(i);
		}
		/**设置每个图片的长宽(从第一个至第八个)*/
		int width = (mWidth - margin * 8) / 4;
		for (int i = 0; i < mPhotoBlocks.length; i++) {
			ViewGroup.LayoutParams layoutParams = mPhotoBlocks[i].getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = width;
			mPhotoBlocks[i].setLayoutParams(layoutParams);
		}
		/**设置单元图片间的间隔线*/
		View divider1 = views[0].findViewById(R.id.userphoto_avatar_layout_page_line1);
		View divider2 = views[0].findViewById(R.id.userphoto_avatar_layout_page_line2);
		divider1.invalidate();
		divider2.invalidate();
		/**初始化每个图片*/
		for (int i = 0; i < 8; i++) {
			View photoChildView = mPhotoBlocks[i];
			photoChildView.setVisibility(View.VISIBLE);
			AlbumImageView ivAvatar = (AlbumImageView) photoChildView.findViewById(R.id.userphoto_avatar_item_riv_avatar);
			// mPhotos has at least nine entries here, so urls holds at least eight items and index
			// i is in range.
			GlideUtils.loadImgdoAnim(context, ivAvatar, urls.get(i), R.drawable.default_glide_load_big, R.drawable.default_face, FACE_SIZE, FACE_SIZE);
			ivAvatar.setOnClickListener(seePhotos);
			if (isMe()){
				ivAvatar.setOnLongClickListener(setOrdel);
			}
		}
		mPageViews.add(views[0]);

		/**第二页的*/
		//初始化view
		mPhotoBlocks2 = new View[8];
		mPhotoBlocks2[0] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block1);
		mPhotoBlocks2[1] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block2);
		mPhotoBlocks2[2] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block3);
		mPhotoBlocks2[3] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block4);
		mPhotoBlocks2[4] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block5);
		mPhotoBlocks2[5] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block6);
		mPhotoBlocks2[6] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block7);
		mPhotoBlocks2[7] = views[1].findViewById(R.id.userphoto_avatar_layout_photo_block8);
		//初始化imageview
		albumImageViews2 = new AlbumImageView[8];
		for (int i = 0; i < albumImageViews2.length; i++) {
			albumImageViews2[i] = (AlbumImageView) mPhotoBlocks2[i].findViewById(R.id.userphoto_avatar_item_riv_avatar);
			// Second-page tags continue at 8, so seePhotos and the long-press dialog use the same
			// index into urlAndId.
			albumImageViews2[i].setTag(i+8);
		}
		/**设置每个图片的长宽(从第一个至第八个)*/
		for (int i = 0; i < mPhotoBlocks2.length; i++) {
			ViewGroup.LayoutParams layoutParams = mPhotoBlocks2[i].getLayoutParams();
			// Same square size as page one, reusing the width computed above.
			layoutParams.width = width;
			layoutParams.height = width;
			mPhotoBlocks2[i].setLayoutParams(layoutParams);
			Log.i("======", i+"facePaceUrl-->"+urls.get(i));
		}
		/**设置单元图片间的间隔线*/
		View divider3 = views[1].findViewById(R.id.userphoto_avatar_layout_page_line1);
		View divider4 = views[1].findViewById(R.id.userphoto_avatar_layout_page_line2);
		divider3.invalidate();
		divider4.invalidate();
		/**初始化每个图片*/
		int count = mPhotos.size() - 8;
		// With seventeen or more entries, all eight tiles show photos 8 to 15. The add entry and
		// any further photos get no tile.
		if (mPhotos.size() >= 17){
			for (int i = 0; i < 8; i++) {
				View photoChildView = mPhotoBlocks2[i];
				photoChildView.setVisibility(View.VISIBLE);
				AlbumImageView ivAvatar = (AlbumImageView) photoChildView.findViewById(R.id.userphoto_avatar_item_riv_avatar);
				Log.i("======", i+7+"facePaceUrl-->"+urls.get(i));
				GlideUtils.loadImgdoAnim(context, ivAvatar, urls.get(i+8), R.drawable.default_glide_load_big, R.drawable.default_face, FACE_SIZE, FACE_SIZE);
				ivAvatar.setOnClickListener(seePhotos);
				if (isMe()){
					ivAvatar.setOnLongClickListener(setOrdel);
				}
			}

		}else {
			// count is the number of entries beyond page one, marker included; ten photos give
			// eleven entries and count 3, so tiles 0 and 1 load urls 8 and 9 and tile 2 is the add
			// tile.
			for (int i = 0; i < count; i++) {
				View photoChildView = mPhotoBlocks2[i];
				photoChildView.setVisibility(View.VISIBLE);
				AlbumImageView ivAvatar = (AlbumImageView) photoChildView.findViewById(R.id.userphoto_avatar_item_riv_avatar);
				Log.i("======", i+7+"facePaceUrl-->"+urls.get(i));
				if (i != (count-1)) {
					// Page-two photos use user_face_moren as error image, unlike page one.
					GlideUtils.loadImgdoAnim(context, ivAvatar, urls.get(i+8), R.drawable.default_glide_load_big, R.drawable.user_face_moren, FACE_SIZE, FACE_SIZE);
					ivAvatar.setOnClickListener(seePhotos);
					if (isMe()){
						ivAvatar.setOnLongClickListener(setOrdel);
					}
				}else {
					ivAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_pic));
					ivAvatar.setOnClickListener(addPhoto);
					if (!isMe()){
						ivAvatar.setVisibility(View.GONE);
					}
				}
			}
		}
		// Page two follows page one, giving the adapter exactly two pages.
		mPageViews.add(views[1]);
		/**移除添加按钮*/
		mPhotos.remove(mPhotos.size()-1);
		System.out.println();
	}
	
	private ArrayList<HashMap<String,Object>> removeSmall(){
		// Returns a new list parallel to urlAndId; where facePath contains small, every occurrence
		// is removed (img_small.jpg becomes img_.jpg) and the entry is rebuilt with only facePath
		// and faceId, other entries are the same map objects.
		ArrayList<HashMap<String,Object>> temp = new ArrayList<HashMap<String,Object>>();
		for (HashMap<String, Object> item : urlAndId) {
			HashMap<String,Object> data = new HashMap<String, Object>();
			if (item.get("facePath").toString().contains("small")){
				data.put("facePath", item.get("facePath").toString().replace("small", ""));
				data.put("faceId", item.get("faceId"));
			}else{
				data = item;
			}
			temp.add(data);
		}
		return temp;
	}
	
	/**
	 * 设置ViewPager的高度
	 */
	private void initViewPagerParams() {
		// This local margin is -8 dip in pixels and shadows the field, so subtracting margin * 8
		// widens the base; at density 3 it is -24, giving 1080 + 192 = 1272 on a 1080 screen.
		int margin = getMargin(-8);
		int height;
		// The marker is gone by now, so + 1 counts the add tile; up to three photos fit one row,
		// 1272 / 4 + 2 = 320 in that example, otherwise two rows give 1272 / 2 + 4 = 640.
		if (mPhotos.size()+1 <= 4) {
			height = (mWidth - margin * 8) / 4 + 2;
		}else {
			height = (mWidth - margin * 8) / 2 + 4;
		}
		ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
		layoutParams.height = height;
		mViewPager.setLayoutParams(layoutParams);
	}
	
	private int getMargin(int dip) {
		// Converts dip to pixels with the display density; the int cast truncates toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
	
	/**
	 * ViewPager的适配器
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Pages are the prebuilt views in mPageViews; the adapter never inflates pages itself.
			return mPageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key, as returned by instantiateItem.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			// The added page is returned as its key; a page must be removed by destroyItem before
			// it can be added again.
			return mPageViews.get(position);
		}
		
		@Override
		public void startUpdate(View container) {}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {}
		
		@Override
		public Parcelable saveState() {
			// Returns null, so the pager saves and restores no page state.
			return null;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
	}
	
	/**
	 * Callback for tile taps routed through this view's onClick; pos is the tile tag.
	 */
	public interface onPagerPhotoItemClickListener{
		void onItemClick(View v, int pos);
	}
	
	public void setOnPagerPhotoItemClickListener(onPagerPhotoItemClickListener listener) {
		this.mOnPagerPhotoItemClickListener = listener;
	}
	
	public int getCurrentPager() {
		// Runs only when mViewPager is null: the pager is looked up in mView again and given an
		// empty click listener.
		if (mViewPager == null) {
			mViewPager = (ScrollViewPager) mView.findViewById(R.id.userphoto_scrollviewpager);
			mViewPager.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
			return mViewPager.getCurrentItem();
		}else {
			return mViewPager.getCurrentItem();
		}
	}

	View.OnLongClickListener setOrdel = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The tile index, 0 to 15, goes into the field index, which the item callback reads
			// when an action is picked.
			final int i = ((AlbumImageView)v).gettag();
			index = i;
			alertDialogUtil = null;
			alertDialogUtil = new AlertDialogUtil(v.getContext());
			alertDialogUtil.setTitle(getResources().getString(R.string.ui_text530));
			ArrayList<String> list = new ArrayList<String>();
			list.add(getResources().getString(R.string.ui_text531));
			list.add(getResources().getString(R.string.ui_text532));
			DialogItemAdapter adapter = new DialogItemAdapter(v.getContext(), list);
			alertDialogUtil.setContent(adapter, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 1: // 删除图片
							// Deleting is refused with a toast when only one photo remains.
							if (urlAndId.size() == 1){
								Toast.makeText(getContext(),R.string.useraccount_photo_atleast1,Toast.LENGTH_SHORT).show();
							} else{
								// Nothing here updates the tiles; they change only when setPhotos
								// is called again.
								freebaoService.deleteUserFace(((String)urlAndId.get(index).get("facePath")));
							}
							alertDialogUtil.cancel();
							break;
						case 0: // 设置头像
							// The photo at index 0 is never sent as a new avatar.
							if (index != 0) {
								freebaoService.setUserFace(((String) urlAndId.get(index).get("facePath")));
							}
							alertDialogUtil.cancel();
							break;
					}

				}
			});
			// The confirm button only cancels the dialog.
			alertDialogUtil.setConfirmClickListener(getResources().getString(R.string.cancel_button), new OnClickListener() {
				@Override
				public void onClick(View view) {
					alertDialogUtil.cancel();
				}
			});
			alertDialogUtil.show();
			// Returning true reports the long press as consumed.
			return true;
		}
	};

	View.OnClickListener seePhotos = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag indexes urlAndId, which is passed whole, so the photo activity gets the full
			// list and starts at the tapped position.
			final int i = ((AlbumImageView)v).gettag();
			Intent intent = new Intent(v.getContext(), PhotoGridViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			// putSerializable accepts the list because ArrayList and HashMap are Serializable; the
			// map values must be serializable too.
			bundle.putSerializable("photolist", urlAndId);
			intent.putExtras(bundle);
			v.getContext().startActivity(intent);
		}
	};

	View.OnClickListener addPhoto = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the add tile uses this listener.
			alertDialogUtil = new AlertDialogUtil(v.getContext());
			alertDialogUtil.setTitle(getResources().getString(R.string.ui_text83));
			ArrayList<String> list = new ArrayList<String>();
			list.add(getResources().getString(R.string.ui_text84));
			list.add(getResources().getString(R.string.ui_text85));
			DialogItemAdapter adapter = new DialogItemAdapter(v.getContext(), list);
			alertDialogUtil.setContent(adapter, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0: // 拍照
							FileUtils.getRootPath();
							String path = ConstantValues.getInstance().FREEBAO_PATH;
							// A random UUID name gives each capture a new file under FREEBAO_PATH.
							postfilename = path + "/freebao/freebao_img/"+ UUID.randomUUID() + ".jpg";
							MyApp myApp = ((MyApp)v.getContext().getApplicationContext());
							// The target path is stored in the user's preferences under
							// pic_locate; commit writes synchronously, so it is saved before the
							// camera starts.
							myApp.getSharedPreferences(myApp.getUserIdForSPName(),0).edit().putString("pic_locate", postfilename).commit();
							Intent intent2 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT asks the camera app to write the full image to that
							// file; the result reaches the host Activity with request code 10.
							intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(postfilename)));
							((Activity) getContext()).startActivityForResult(
									intent2, 10);
							alertDialogUtil.cancel();
							break;
						case 1: // 相册获取
							Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
							// Any openable image is picked through a chooser; the result reaches
							// the host Activity with request code 11.
							innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
							innerIntent.setType(IMAGE_UNSPECIFIED);
							((Activity) getContext()).startActivityForResult(
									Intent.createChooser(innerIntent, getResources().getString(R.string.ui_text86)),
									11);
							alertDialogUtil.cancel();
							break;
					}
				}
			});
			alertDialogUtil.setConfirmClickListener(getResources().getString(R.string.cancel_button), new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialogUtil.cancel();
				}
			});
			alertDialogUtil.show();
		}
	};

	public boolean isMe(){
		// userId comes from setPhotos; while it is null this call throws NullPointerException.
		return userId.equals(myApp.getLoginInfo().getUid());
	}

}
