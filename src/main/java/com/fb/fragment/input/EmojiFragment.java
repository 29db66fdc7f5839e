/*
 * Builds an emoji and sticker panel: a ViewPager shows pages of GridViews for the built-in emoji
 * set, recently used items, favourites, or one imported cartoon pack, and a bottom bar switches
 * between them. onCreateView must call initViews before loadEmoji and loadCartoons, because those
 * fill the pager and highlight buttons through the views it looks up, and loadCartoons may fall
 * back to the emoji tab built by loadEmoji. Grid item clicks pass the chosen path to selectEmoji
 * and record it in the history list, which is kept in DBCommon. A broadcast re-syncs the cartoon
 * icons with the database, and the static isRefreshFavorPage flag makes the next created view open
 * on the favourites tab.
 */
package com.fb.fragment.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.activity.emoji.AddEmojiActivity;
import com.fb.activity.emoji.EmojiShopActivity;
import com.fb.adapter.emoji.EmojiAdatper;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.data.VideoMsg;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.DialogUtil;
import com.fb.utils.EmojiParser;
import com.fb.utils.ImageUtils;
import com.fb.utils.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiFragment extends Fragment implements View.OnClickListener{
	public static final String EMOJI_DEL = "del";
	public static final String EMOJI_HISTORY = "emoji_history";
	public static final String EMOJI_DEFAULT = "emoji_default";
	public static final String EMOJI_FAVOR = "emoji_favor";
	/**
	 * Read and cleared by onCreateView through refreshEmojiStory, so setting it true makes only
	 * the next view created open the favourites tab.
	 */
	public static boolean isRefreshFavorPage = false;
	
	protected static final int EXPRESSION_HISTORY_MAX = 8;
	
	/**
	 * Holds EMOJI_DEFAULT, EMOJI_HISTORY, EMOJI_FAVOR or the number of the cartoon pack on screen;
	 * loadCartoons compares it with removed pack numbers to leave a pack that no longer exists.
	 */
	String mCurrentEmojiTag = EMOJI_DEFAULT;
	
	protected PagerAdapter adapterAll;
	protected PagerAdapter adapterHistory ; 
	protected PagerAdapter adapterFavor ;
	
	protected ArrayList<GridView> gridsAll;
	protected ArrayList<GridView> gridsHistory ;//记录最近使用的8个表情
	protected ArrayList<GridView> gridsFavor ;
	
	static ArrayList<ArrayList<HashMap<String, Object>>> emojiPages;
	
	protected static final String GROUP_PEOPLE = "people";
	protected static final String GROUP_NATURE = "nature";
	protected static final String GROUP_OBJECTS = "objects";
	protected static final String GROUP_PLACES = "places";
	protected static final String GROUP_SYMBOLS = "symbols";
	public static String[] GROUP_KEYS = new String[] { GROUP_PEOPLE, GROUP_NATURE, GROUP_OBJECTS, GROUP_PLACES, GROUP_SYMBOLS };

	protected ViewPager chatface_gridview;

	/**
	 * When false, the history and favourite pages and the cartoon icons are never built, and
	 * showBottom hides the bottom bar.
	 */
	boolean needCartoon = true;
	boolean isComment = false;
	
	ImageView btnEmojiHistory, btnEmojiFavor, btnEmojiAll ,btnEmojiAdd;
	
	LinearLayout layoutEmojiIndex ;
	LinearLayout layoutCartoons ;
	
	Handler mHandler = new Handler();
	
	/**
	 * Kept in the same order as the icons in layoutCartoons, whose views carry the same numbers as
	 * tags, so loadCartoons can diff both against the database.
	 */
	protected List<String> cartoonNumbers = new ArrayList<String>();// 记录导入的卡通包编号列表
	
	List<String> emojiListAll ;
	List<String> emojiListHistory ;
	List<String> emojiListFavor ;
	
	View viewBottom;
	
	public void setNeedCartoon(boolean needCartoon) {
		this.needCartoon = needCartoon;
	}
	
	protected OnEmojiSelectListener mOnEmojiSelectListener;
	
	public interface OnEmojiSelectListener {
		void onSelect(String str);
	}
	
	public void setOnEmojiSelectListener(OnEmojiSelectListener listener) {
		this.mOnEmojiSelectListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The receiver is registered here but unregistered in onDestroy, so the two calls are tied
		// to this fragment's lifetime, not to its view's.
		View contentView = inflater.inflate(R.layout.layout_emoji, container, false);
		
		registerBroadCast();
		
		initViews(contentView);
		// loadEmoji ends by selecting the emoji tab, so a later loadCartoons or refreshEmojiStory
		// can still switch away from it.
		loadEmoji();
		loadCartoons();
		if(isRefreshFavorPage)
		{
			refreshEmojiStory();
		}
		return contentView;
	}

	private void registerBroadCast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("emoji_info_change");
		getActivity().registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("emoji_info_change".equals(action)) {
				// Any change to the imported packs only re-syncs the icon bar; the open pager page
				// is left alone unless its pack was removed.
				loadCartoons();
				return;
			}
		}
	};
	
	int emojiGridCols = 6;// emoji面板列数
	int emojiGridRows = 4;// emoji面板行数
	int cartoonGridCols = 4;// 卡通面板列数
	int cartoonGridRows = 2;// 卡通面板行数

	protected GridView createGridViewEmojiDft(List<String> pathList) {
		return createGridView(pathList, null, emojiGridCols, emojiGridRows, true, false);
	}

	protected GridView createGridViewCartoon(List<String> pathList,List<String> nameList, boolean showName) {
		return createGridView(pathList, nameList, cartoonGridCols, cartoonGridRows, false, showName);
	}
	
	/**
	 * The cell size comes from the panel height shared by numRows rows, less the 20 pixels of
	 * padding. For example, a 200 height with 4 rows gives (200-20)/4 = 45; with an emotion size
	 * of 40, defSize is 45 and selSize is 40. Default emoji grids set the adapter's third flag to
	 * false and cartoon grids to true.
	 */
	protected GridView createGridView(List<String> pathList,List<String> nameList,int numCols,int numRows, boolean isEmojiDft, boolean isSelectable ) {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(numCols);
		gridView.setGravity(Gravity.CENTER);
		gridView.setPadding(10, 10, 10, 10);
		float max = getResources().getDimension(R.dimen.chat_emoji_height);
		float emotionSize = getResources().getDimension(R.dimen.blog_sendmsg_emotion_size);
		float sizeItem = (int)((max-20)/numRows);
		int defSize = (int)Math.max(sizeItem, emotionSize);
		int selSize = (int)Math.min(sizeItem, emotionSize);
		
		gridView.setSelector(new ColorDrawable(0x00000000));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				final String clickedPath = (String) parent.getAdapter().getItem(position);
				// "add" is the entry that initFavorEmoji puts at the head of the favourites list;
				// it opens AddEmojiActivity instead of being selected.
				if(clickedPath.equals("add"))
				{
					if(VideoMsg.isVideoClass())
					{
						DialogUtil.showToast(getString(R.string.class_not_support_functoin), getActivity());
					}
					else
					{
						startActivity(new Intent(getActivity(),AddEmojiActivity.class));
						getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
					}
				}
				else
				{
					if(!clickedPath.equalsIgnoreCase(EMOJI_DEL))
					{
						// Posting delays the history update until after selectEmoji has returned,
						// and the delete key is never recorded.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								updateEmojiHistory(clickedPath);
							}
						});
					}
					// selectEmoji is empty here, so what a pick does is defined by an overriding
					// class.
					selectEmoji(clickedPath);
				}
			}
		});
		gridView.setAdapter(new EmojiAdatper(getActivity(), pathList, nameList,!isEmojiDft, defSize, selSize, isSelectable));
		return gridView;
	}

	/**
	 * Each page is a GridView built in advance and stored in gridList; instantiateItem attaches
	 * that same view and destroyItem detaches it, so the grids and their adapters survive page
	 * swipes and tab changes.
	 */
	protected PagerAdapter getPagerAdapter(ArrayList<GridView> gridList) {
		return new PagerAdapter() {

			@Override
			public int getCount() {
				return gridList.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(gridList.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(gridList.get(position));
				return gridList.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		};

	}
	/**
	 * Draws one dot per page with the first one marked focused, matching a freshly set adapter,
	 * which starts on page 0; onPageSelected moves the mark later.
	 */
	protected void initPagerIndex(List<GridView> list) {

		layoutEmojiIndex.removeAllViews();
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 0, 2, 0);
		LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(params);
		for (int i = 0, icount = list.size(); i < icount; i++) {
			ImageView imageview = new ImageView(getActivity());
			imageview.setImageResource(i == 0 ? R.drawable.page_focused : R.drawable.page_unfocused);
			layoutEmojiIndex.addView(imageview, liparams);
		}
	}

	protected void loadEmoji() {

		emojiListAll = new ArrayList<String>();
		// The history list comes from the database each time; updateEmojiHistory edits it in place
		// and writes it back.
		emojiListHistory = DBCommon.TableEmoji.getEmojiHistory(getActivity());
		
		initFavorEmoji();
		
		loadEmojiAll();
		if(needCartoon)
		{
			loadEmojiHistory();
			loadEmojiFavor();
		}
		// Always opens on the built-in emoji tab, so adapterAll and gridsAll must be built before
		// this line.
		changeEmojiView(R.id.btn_emoji_all);
	}

	private void refreshEmojiStory()
	{
		isRefreshFavorPage = false;
		initFavorEmoji();
		loadEmojiFavor();
		selectFavorPage();
	}
	
	/**
	 * Unless the chat is a video class, the list is left with exactly one leading "add" entry,
	 * whether the stored list was empty or not.
	 */
	private void initFavorEmoji()
	{
		emojiListFavor = DBCommon.TableEmoji.getEmojiFavor(getActivity());
		if(emojiListFavor.size()>0)
		{
			if(!emojiListFavor.get(0).equals("add")&&!VideoMsg.isVideoClass())
				{
					emojiListFavor.add(0,"add");
				}
		}
		else
		{
			if(!VideoMsg.isVideoClass())
			{
				emojiListFavor.add(0,"add");
			}
		}

	}
	protected void loadCartoons() {
		if (!needCartoon) {
			return;
		}

		// The icon bar is synced with this list in two passes: packs not yet shown get an icon
		// appended, then shown packs missing from the list lose their icon.
		List<EmojiEntity> synList = DBCommon.TableCartoon.getEmojiList(getActivity(), true);
		// With no packs left everything is cleared and the emoji tab is selected, even if no pack
		// page was open.
		if(synList.size()==0)
		{
			cartoonNumbers.clear();
			layoutCartoons.removeAllViews();
			changeEmojiView(R.id.btn_emoji_all);
			return;
		}
		List<String> cacheNumers = new ArrayList<String>();//缓存本次表情列表中的所有编号
		for (final EmojiEntity item : synList) {
			final String number = item.getNumber();
			if (!cartoonNumbers.contains(number)) {
				cartoonNumbers.add(number);
				ImageView imgIcon = getCartoonIcon(item);
				imgIcon.setTag(number);
				layoutCartoons.addView(imgIcon);
			}
			cacheNumers.add(number);
		}
		// The removal pass walks a copy because cartoonNumbers itself shrinks inside the loop.
		List<String> tempNumbers = new ArrayList<String>(cartoonNumbers);
		for(int i = 0;i<tempNumbers.size();i++)
		{
			String number = tempNumbers.get(i);
			if(!cacheNumers.contains(number))
			{
				cartoonNumbers.remove(number);
				for (int j = 0; j < layoutCartoons.getChildCount(); j++) {
					View view = layoutCartoons.getChildAt(j);
					// The tag set in the first pass is the pack number, so this matches the one
					// icon belonging to the removed pack.
					if(view.getTag().equals(number))
					{
						layoutCartoons.removeView(view);
						break;
					}
				}
				if(mCurrentEmojiTag.equals(number))
				{
					changeEmojiView(R.id.btn_emoji_all);
				}
			}
		}
	}

	
	/**
	 * Builds the icon and all pages of its pack at once; the pages of 4×2 = 8 stickers each are
	 * captured by the click listener and reused on every click.
	 */
	private ImageView getCartoonIcon(final EmojiEntity item)
	{
		Resources res = getActivity().getResources();
		int emodrawable = res.getDimensionPixelSize(R.dimen.common_size_42);
		final ImageView imgCartoon = new ImageView(getActivity());
   		imgCartoon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
   		// The icon is one and a half times as wide as it is high: a height of 42 gives a width of
   		// 63.
   		imgCartoon.setLayoutParams(new ViewGroup.LayoutParams((int) (emodrawable* 1.5), emodrawable));
           //表情路径  
   		List<String> filenames = EmojiUtil.getCartoonList(item);
   		List<String> nameList = EmojiUtil.getCartoonNameList(getActivity(),item);
   		String iconFilename = EmojiUtil.getCartoonIconUrl(item);
   		
   		final ArrayList<GridView> gridList = new ArrayList<GridView>();  
           int pagesize = cartoonGridCols * cartoonGridRows;
           for (int i = 0; i < filenames.size(); i += pagesize) {  
               int end = Math.min(filenames.size(), i + pagesize);
               // 名称列表与文件列表对不上时，该页不显示名称
               List<String> pageNames = new ArrayList<String>();
               try {
                   // When nameList is shorter than filenames, subList throws and the page keeps
                   // the empty name list.
                   pageNames = nameList.subList(i, end);
               } catch (Exception e) {
               }
               GridView gv = createGridViewCartoon(filenames.subList(i, end),pageNames,false);  
               gridList.add(gv);  
           } 
           ImageUtils.setImageRes(imgCartoon, iconFilename);  
     	   imgCartoon.setOnClickListener(new View.OnClickListener()
     	   {
			@Override
			public void onClick(View v) {
				// Mirrors changeEmojiView, but the highlight goes to this icon, and all three tab
				// buttons, emoji, favourites and history, lose theirs.
				mCurrentEmojiTag = item.getNumber();
				int selectColor = getResources().getColor(R.color.chat_bottom_back_color);
				int unSelectColor = getResources().getColor(R.color.trans);
				chatface_gridview.setAdapter(getPagerAdapter(gridList));
				initPagerIndex(gridList);
				unselectCartoon();
				imgCartoon.setBackgroundColor(selectColor);
				btnEmojiAll.setBackgroundColor(unSelectColor);
				btnEmojiFavor.setBackgroundColor(unSelectColor);
				btnEmojiHistory.setBackgroundColor(unSelectColor);
			}
           });
           return imgCartoon;
	}
	/**
	 * Clears the highlight of every pack icon; each tab switch calls it before marking its own
	 * button.
	 */
	private void unselectCartoon()
	{
		for (int i = 0; i < layoutCartoons.getChildCount(); i++) {
			View view = layoutCartoons.getChildAt(i);
			view.setBackgroundColor(0);
		}
	}
	protected void loadEmojiAll() {
		// One cell of the 6×4 grid is kept for the delete key, so each page holds 23 emoji. For
		// example, 50 emoji give pages of 23, 23 and 4, each followed by "del".
		int pagesize = emojiGridCols * emojiGridRows - 1;
		
		HashMap<String, ArrayList<String>> emoMap = EmojiParser.getInstance(getActivity()).getEmoMap();
		emoMap.entrySet().iterator();
		
		// The five groups are appended in GROUP_KEYS order, which fixes the order the emoji appear
		// across pages.
		emojiListAll.addAll(emoMap.get(GROUP_PEOPLE));
		emojiListAll.addAll(emoMap.get(GROUP_NATURE));
		emojiListAll.addAll(emoMap.get(GROUP_OBJECTS));
		emojiListAll.addAll(emoMap.get(GROUP_PLACES));
		emojiListAll.addAll(emoMap.get(GROUP_SYMBOLS));
		
		gridsAll = new ArrayList<GridView>();  
		List<String> pageList = new ArrayList<String>();
		for (int i = 0; i < emojiListAll.size(); i ++) {  
			String item = emojiListAll.get(i);
			pageList.add("emoji_" + item);
			// A page is flushed when it reaches 23 items or at the last emoji; when the total is a
			// multiple of 23 both tests hold at once, so no empty page is added.
			if ((i+1) % pagesize == 0 || i == emojiListAll.size() - 1) {
				addEmojiDel(pageList);
				GridView gv = createGridViewEmojiDft(pageList);  
				gridsAll.add(gv);
				pageList = new ArrayList<String>();
			}
		}
		
		adapterAll = getPagerAdapter(gridsAll);  
	}
	
	protected void loadEmojiHistory() {
		gridsHistory = new ArrayList<GridView>();
		// History always fits on one page, since updateEmojiHistory caps it at the 8 cells of a
		// cartoon grid.
		GridView gv = createGridViewCartoon(emojiListHistory,null ,true);
		gridsHistory.add(gv);
		adapterHistory = getPagerAdapter(gridsHistory);  
	}
	
	protected void loadEmojiFavor() {
		gridsFavor = new ArrayList<GridView>();

		int pagesize = cartoonGridCols * cartoonGridRows;
		for (int i = 0; i < emojiListFavor.size(); i += pagesize) {  
            // Each page gets a subList view of emojiListFavor, so after any structural change to
            // that list the pages must be rebuilt, as updateEmojiFavor does.
            GridView gv = createGridViewCartoon(emojiListFavor.subList(i, Math.min(emojiListFavor.size(), i + pagesize)),null,true);  
            gridsFavor.add(gv);  
        } 
		adapterFavor = getPagerAdapter(gridsFavor); 
	}
	
	protected void addEmojiDel(List<String> pageList)
	{
		// Skipped for an empty page and for a page already holding the key, so calling it twice
		// adds one key only.
		if(pageList.size()>0 &&!pageList.contains(EMOJI_DEL))
		{
			pageList.add(EMOJI_DEL);
		}
	}
	
	protected void updateEmojiHistory(String clickedPath) {
		// An item already in the history is neither added again nor moved to the front.
		if (!emojiListHistory.contains(clickedPath)) {
			emojiListHistory.add(0, clickedPath);
			// The cap is the 4×2 cartoon grid size, 8; one item is added at a time, so dropping
			// the oldest one keeps the list at most 8 long.
			int historyCount = cartoonGridCols*cartoonGridRows;
			if(emojiListHistory.size() > historyCount) {
				emojiListHistory.remove(emojiListHistory.size()-1);
			}
			// This replaces adapterHistory and gridsHistory, but the pager keeps its current
			// adapter until the history tab is selected again.
			loadEmojiHistory();
			DBCommon.TableEmoji.updateEmojiHistory(getActivity(), emojiListHistory);
		}
	}

	public void updateEmojiFavor(HashMap<String, Object> info) {
		// The stored favourite path is this fixed prefix plus the "pic" value; a path already in
		// the list only triggers the toast.
		String filePathReal = "cartoon_%%%%%"
				+ info.get("pic").toString();
		CartoonOrVideoInfo cartoonOrVideoInfo = new CartoonOrVideoInfo();
		cartoonOrVideoInfo.setType("0");
		cartoonOrVideoInfo.setId(info.get("id").toString());
		cartoonOrVideoInfo.setRealPath(filePathReal);
		cartoonOrVideoInfo.setLocalPath("");
		if (!emojiListFavor.contains(filePathReal)) {
			// The new favourite goes right after the "add" entry that initFavorEmoji keeps at index
			// 0, or first when that entry is absent.
			emojiListFavor.add(!emojiListFavor.isEmpty() && emojiListFavor.get(0).equals("add") ? 1 : 0, filePathReal);
			// The cartoon info and the updated favourites list are both saved before the pages are
			// rebuilt and the favourites tab is shown.
			DictionaryOpenHelper.updateCartoonInfo(cartoonOrVideoInfo, getActivity());
			DBCommon.TableEmoji.updateEmojiFavor(getActivity(), emojiListFavor);
			loadEmojiFavor();
			selectFavorPage();
		} else {
			DialogUtil.showToast(getResources().getString(R.string.ui_text240),
					getActivity());
		}
	}

	
	protected void initViews(View contentView) {

		viewBottom = contentView.findViewById(R.id.layout_bottom);
		
		layoutCartoons = (LinearLayout) contentView.findViewById(R.id.layout_cartoons);
		layoutEmojiIndex = (LinearLayout) contentView.findViewById(R.id.layout_emoji_page_index);

		btnEmojiHistory = (ImageView) contentView.findViewById(R.id.btn_emoji_history);
		btnEmojiAll = (ImageView) contentView.findViewById(R.id.btn_emoji_all);
		btnEmojiFavor = (ImageView) contentView.findViewById(R.id.btn_emoji_favorite);
		btnEmojiAdd = (ImageView) contentView.findViewById(R.id.btn_emoji_add);

		// In a video class the add button is hidden, matching the missing "add" entry in
		// favourites and the toast in the grid click handler.
		if(VideoMsg.isVideoClass())
		{
			btnEmojiAdd.setVisibility(View.GONE);
		}
		else
		{
			btnEmojiAdd.setVisibility(View.VISIBLE);
		}
		chatface_gridview = (ViewPager) contentView.findViewById(R.id.chatface_gridview);
		chatface_gridview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the dot for the selected page is marked focused; the dots are rebuilt by
				// initPagerIndex on each adapter change.
				for (int i = 0, icount = layoutEmojiIndex.getChildCount(); i < icount; i++) {
					ImageView img = (ImageView) layoutEmojiIndex.getChildAt(i);
					img.setImageResource(i == position ? R.drawable.page_focused : R.drawable.page_unfocused);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

		btnEmojiHistory.setOnClickListener(this);
		btnEmojiAll.setOnClickListener(this);
		btnEmojiFavor.setOnClickListener(this);
		btnEmojiAdd.setOnClickListener(this);
		
		// Runs after every button listener is set, so with needCartoon false the whole bar is
		// hidden.
		showBottom();
	}


	protected void selectEmoji(String clickedPath) {

	}
	
	protected void showBottom() {
		viewBottom.setVisibility(needCartoon?View.VISIBLE:View.GONE);
	}

	/**
	 * Clears the cartoon highlights first and then marks one tab; an id not handled below only
	 * clears them.
	 */
	protected void changeEmojiView(int viewId) {

		int selectColor = getResources().getColor(R.color.chat_bottom_back_color);
		int unSelectColor = getResources().getColor(R.color.trans);
		unselectCartoon();
		switch (viewId) {

		case R.id.btn_emoji_all:
			mCurrentEmojiTag = EMOJI_DEFAULT;
			chatface_gridview.setAdapter(adapterAll);
			initPagerIndex(gridsAll);
			btnEmojiAll.setBackgroundColor(selectColor);
			btnEmojiFavor.setBackgroundColor(unSelectColor);
			btnEmojiHistory.setBackgroundColor(unSelectColor);
			break;

		case R.id.btn_emoji_history:
			mCurrentEmojiTag = EMOJI_HISTORY;
			chatface_gridview.setAdapter(adapterHistory);
			initPagerIndex(gridsHistory);
			btnEmojiHistory.setBackgroundColor(selectColor);
			btnEmojiFavor.setBackgroundColor(unSelectColor);
			btnEmojiAll.setBackgroundColor(unSelectColor);
			break;

		case R.id.btn_emoji_favorite:
			// Favourites go through selectFavorPage, which refreshEmojiStory and updateEmojiFavor
			// also use to show that tab directly.
			selectFavorPage();
			break;
		}
		
	}

	/**
	 * Shows whatever adapterFavor and gridsFavor hold now, so callers rebuild them through
	 * loadEmojiFavor first when the list has changed.
	 */
	private void selectFavorPage()
	{
		int selectColor = getResources().getColor(R.color.chat_bottom_back_color);
		int unSelectColor = getResources().getColor(R.color.trans);
		unselectCartoon();
		mCurrentEmojiTag = EMOJI_FAVOR;
		chatface_gridview.setAdapter(adapterFavor);
		initPagerIndex(gridsFavor);
		btnEmojiFavor.setBackgroundColor(selectColor);
		btnEmojiAll.setBackgroundColor(unSelectColor);
		btnEmojiHistory.setBackgroundColor(unSelectColor);
	}
	@Override
	public void onClick(View v) {
		int index = v.getId();
		switch (index) {
		// The add button opens EmojiShopActivity; every other tab button goes to changeEmojiView
		// with its own view id.
		case R.id.btn_emoji_add:
			getActivity().startActivity(new Intent(getActivity(),EmojiShopActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		default:
			changeEmojiView(index);
			break;
		}
	}
	
}
