/*
 * Shows a paged list of comments about one teacher and lets the user copy or translate a comment
 * by long-pressing it. The teacher id, name, face URL and comment count come from the launching
 * intent's extras. When the list is shown, requestData asks FreebaoService for pages of 10 rows,
 * and the IFreebaoCallback methods append each result to mDataList and update the pull-to-refresh
 * footer. pageIndex, totalPage and isLoading are shared by the request and callback sides: a page
 * number is advanced before a request and rolled back when the request cannot start or fails.
 * Translation uses the language picked from a LanguageFragment shown in a popup.
 */
package com.fb.activity.course;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.adapter.course.TeacherCommentAdapter;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.data.chat.Language;
import com.fb.fragment.LanguageFragment;
import com.fb.interfaceutils.TransInterface;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.utils.translator.TranslatorTool;
import com.fb.view.FAlbumImageView;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherComment extends SwipeBackActivity implements IFreebaoCallback{
	private TextView titleName ;
	private Button cancel ;
	private ImageView blank;
	private PullToRefreshListView2 listView  ;
	private RelativeLayout line ;
	private TextView teacherName ;
	private ImageView teacherFace ;

	private TeacherCommentAdapter mAdapter ;
	private FreebaoService freebaoService ;
	/**
	 * 1-based page last requested; load-more increments it before requesting and refresh resets it
	 * to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Only set from a response whose curPage is 1, so it stays 0 until the first page arrives.
	 */
	private int totalPage = 0;
	/**
	 * Blocks a second request while one is in flight; cleared only by the 801 success branch and
	 * the 773 failure branches.
	 */
	private boolean isLoading = false;
	private ArrayList<TeachingTeamInfo> mDataList = new ArrayList<TeachingTeamInfo>();
	/**
	 * Holds each loaded comment's text in the same order as mDataList and is cleared together with
	 * it on page 1.
	 */
	private ArrayList<String> mStrList = new ArrayList<String>();

	//翻译相关
	/**翻译布局*/
	private LinearLayout layoutTranslate ;
	/**弹出复制与翻译界面*/
	private PopupWindow pWindow;
	/**复制or翻译布局*/
	private View viewTrans;
	/**复制*/
	private TextView txtCopy;
	/**翻译*/
	private TextView txtTran;
	/**翻译的图片*/
	private ImageView image_translate;
	/** 选择语言 */
	protected PopupWindow pw;
	/** 选择语言 */
	protected LanguageFragment languageFragment = null;
	/**
	 * Target language passed to TranslatorTool; languagetrans replaces it when the user picks
	 * another.
	 */
	private String selectLanguage = "en_US";

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// Calls initStatusBar again after every layout change of the decor view, so the status bar
		// styling is reapplied after resizes.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
				-> initStatusBar());
		// The layout must be inflated before initView looks up views, and initAction uses the
		// views initView stores.
		setContentView(R.layout.teacher_comment);  
		initView();
		initAction();
	} 
	@SuppressWarnings("ResourceType")
	private void initView(){
		titleName = (TextView)findViewById(R.id.title_name);
		cancel= (Button)findViewById(R.id.button_cancel);

		blank = (ImageView)findViewById(R.id.blank);
		listView = (PullToRefreshListView2)findViewById(R.id.list_teacher_comment);
		line = (RelativeLayout)findViewById(R.id.line_layout);
		teacherFace = (FAlbumImageView)findViewById(R.id.teacher_info_face);
		teacherName = (TextView)findViewById(R.id.teacher_info_name);
		//翻译
		layoutTranslate = (LinearLayout) findViewById(R.id.layout_translate);
		image_translate = (ImageView) findViewById(R.id.image_translate);
	}
	private void initAction(){
		// The launching intent must carry extras; with none, bundle is null and the next getString
		// throws.
		Bundle bundle = getIntent().getExtras();
		String commentCount = bundle.getString("commentCount");
		final String teacherId = bundle.getString("teacherId");
		String faceUrl = bundle.getString("teacherface");
		String name = bundle.getString("teachername");
		//设置长度限制 teacherName
		InputFilter[] filter = {new InputFilter.LengthFilter(20)};
		teacherName.setFilters(filter);
		teacherName.setText(name);
		GlideUtils.loadImgdoAnim(this, teacherFace, faceUrl);

		// The fragment is added here so showPopupSortWindow, reached through the listener below,
		// already has a fragment to show.
		initLanguageFragment();
		layoutTranslate.setOnClickListener(translatorListener);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out); 

			}
		});
		// An empty or "0" count shows the placeholder only; no adapter, service or list listeners
		// are set up, so requestData never runs.
		if(TextUtils.isEmpty(commentCount) || "0".equals(commentCount)){
			blank.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			titleName.setText(getString(R.string.text_comment)+"(0)");
		}else{
			blank.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			titleName.setText(getString(R.string.text_comment)+"(" + commentCount + ")");
			// The adapter gets mDataList itself, so onSuccess only has to change that list and
			// call notifyDataSetChanged.
			mAdapter = new TeacherCommentAdapter(this, mDataList,transInterface);
			listView.setAdapter(mAdapter);
			listView.setPullLoadEnable(true);
			// The footer stays hidden until the first response decides whether more pages exist.
			listView.hideFooter();

			// Must exist before requestData, which calls it directly.
			freebaoService = new FreebaoService(this, TeacherComment.this);
			requestData(teacherId);
			listView.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Advance first, then check the bound: with totalPage 3 and pageIndex 3, it
					// becomes 4, which is more than 3, so no request is sent and the footer is
					// hidden.
					pageIndex++ ;
					if(pageIndex<=totalPage){
						requestData(teacherId);
					}else{
						listView.hideFooter();
					}
				}
			});
			listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh(teacherId);
				}
			});
		}
	}

	/**
	 * The adapter calls this on a long press of a comment, and the copy/translate popup opens
	 * anchored to the pressed TextView.
	 */
	private TransInterface transInterface = new TransInterface() {
		@Override
		public void transOnLongClick(TextView textView, int position, String txt) {
			transLanguage(textView);
		}
	};

	private void transLanguage(final TextView textView) {
		viewTrans = View.inflate(this, R.layout.trans_copy_tra, null);
		txtCopy = (TextView) viewTrans.findViewById(R.id.trans_copy);
		txtTran = (TextView) viewTrans.findViewById(R.id.trans_tran);

		pWindow = new PopupWindow(viewTrans , LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pWindow.setOutsideTouchable(true); 
		// A background drawable lets the popup close on outside touches.
		pWindow.setBackgroundDrawable(new BitmapDrawable());  
		pWindow.setFocusable(true);  
		// Puts the popup above the text. With a view height of 60 px and common_size_35 of 70 px,
		// yPos is 130, so the popup sits 130 px above the view's bottom edge, which is 70 px above
		// its top.
		int xPos = (textView.getWidth())/4 ;
		int yPos = (getResources().getDimensionPixelSize(R.dimen.common_size_35) + textView.getHeight()); 
		pWindow.showAsDropDown(textView,xPos,-yPos); 
		txtTran.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pWindow.dismiss() ;
				transLanguageInfo(textView);
			}
		});
		txtCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pWindow.dismiss() ;
				transCopy(textView);
			}
		});
	}

	/**
	 * 复制
	 */
	private void transCopy(TextView textView) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(TeacherComment.this.CLIPBOARD_SERVICE);  
		// The cast requires the TextView to hold a plain String; styled text would throw
		// ClassCastException.
		String input = (String) textView.getText();
		cmb.setText(input);
		Toast.makeText(TeacherComment.this, getResources().getString(R.string.ui_text534), Toast.LENGTH_SHORT).show();

	}
	/**
	 * 翻译当前选中的语言
	 */
	private void transLanguageInfo(final TextView textView) {
		// The literal string "null" counts as no language chosen and only shows a toast.
		if(selectLanguage.equals("null")){
			DialogUtil.showToast(getString(R.string.translatortext1), TeacherComment.this);
		}else{
			String substring = (String) textView.getText() ;
			// Drops an earlier translation so only the original is translated again: "Hello ->
			// Bonjour" becomes "Hello".
			if(substring.contains(" ->")){
				substring = substring.split(" ->")[0];
			}
			TranslatorTool.TranslatorEntity entity = new TranslatorTool.TranslatorEntity();
			entity.setLanguage(selectLanguage);
			entity.setContentBody(substring);
			// An effectively final copy is needed because the callback below captures it.
			String finalContentBody = substring;
			new TranslatorTool(this, entity, new TranslatorTool.OnTranslateFinishListener() {
				@Override
				public void onResult(TranslatorTool.TranslatorEntity tranEntity, boolean success) {
					if(success){
						// On failure the text is left unchanged.
						textView.setText(finalContentBody +" -> "+ tranEntity.getTranslation());
					}
				}
			}).translateText();
		}
	}
	/**显示选择语言界面*/
	protected void initLanguageFragment() {
		// The fragment is added with a tag and no container; its view is later moved into the
		// language popup. commitAllowingStateLoss avoids an exception if state was already saved.
		languageFragment = new LanguageFragment();
		languageFragment.setOnSelectListener(new LanguageFragment.OnSelectListener() {
			@Override
			public void onSelect(String result) {
				languagetrans(result);
				pw.dismiss() ;
			}
		});
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(languageFragment, "language");
		transaction.commitAllowingStateLoss();
	}

	/**翻译顶部语言*/
	protected void languagetrans(String result) {
		// The language and flag icon change only when the pick differs from the current one or the
		// current one is empty.
		if(!result.equals(selectLanguage) || FuncUtil.isStringEmpty(selectLanguage)){
			selectLanguage = result ;
			image_translate.setImageResource(Language.getImageResId(result));
		}
	}

	/** 选择语言的监听 */
	protected View.OnClickListener translatorListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			showPopupSortWindow(TeacherComment.this, arg0);
		}
	};
	protected int xoff = 0;
	protected int yoff = 0;
	/**
	 * 选择语言
	 */
	protected void showPopupSortWindow(Context context, View mView) {
		if (null == languageFragment) {
			return;
		}
		// A view can have only one parent, so it is detached from the previous popup; otherwise
		// adding it to the new popup would throw IllegalStateException.
		View page = languageFragment.getView();
		if(page != null){
			if(page.getParent() != null && page.getParent() instanceof  ViewGroup){
				((ViewGroup)page.getParent()).removeView(page);
			}
		}

		int width = (int) getResources().getDimension(R.dimen.transchat_globallayout_width);
		// The height holds one item per language key, so the list fits without scrolling; for
		// example, 8 keys at 48 px each give 384 px.
		int height = (int) (Language.LANGUAGE_KEYS.length * getResources().getDimension(R.dimen.transchat_globallayout_item_height));

		yoff = DensityUtil.dip2px(this,10);
		pw = new PopupWindow(page, width, height, true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		// pw was just created, so this branch runs every time.
		if (!pw.isShowing()) {
			// Dims the activity window to 0.8 alpha while the popup is open; the dismiss listener
			// restores 1.0.
			bgAlpha(0.8f);
			pw.showAsDropDown(mView, xoff, yoff);
			pw.update();
		}
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgAlpha(1.0f);
			}
		});
	}
	public void bgAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
	/**
	 * Resetting to 1 makes onSuccess clear both lists before adding the fresh first page.
	 */
	protected void refresh(String courseId) {
		pageIndex = 1;
		requestData(courseId);
	}
	private void requestData(String courseId) {
		// When offline, the placeholder is shown, both loading indicators are stopped, and any
		// load-more increment is undone so the same page is requested next time.
		if (FreebaoHttpService.isNetworkAvailable(this) == false) {
			blank.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			listView.onRefreshFinish();
			listView.stopLoadMore();
			try{
				int rows = Integer.parseInt("10");
				// The footer is hidden when fewer than 9 items are loaded; for example, 8 + 1 = 9,
				// which is less than 10.
				if (mDataList.size() + 1 < rows) {
					listView.hideFooter();
				}
			}catch(Exception e){

			}
			if (pageIndex != 1) {
				pageIndex--;
			}
			return;
		}

		// If a request is already running, this one is dropped: the load-more spinner stops and
		// the page increment is undone.
		if (isLoading == false) {
			isLoading = true;
			freebaoService.getTeacherComment(courseId, "10", "" + pageIndex);
		} else {
			listView.stopLoadMore();
			if (pageIndex != 1) {
				pageIndex--;
			}
		}
	}

	@Override
	public void onSuccess(Object... params) {
		// params[0] is the result code; for 801, params[1] is a list whose first map carries
		// curPage, totalPage and dataList.
		int code = Integer.valueOf(params[0].toString());

		switch (code) {
			case 801:
				isLoading = false;
				listView.onRefreshFinish();
				ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>)params[1];
				HashMap<String, Object> map = data.get(0);
				int currPage = Integer.valueOf(map.get("curPage").toString());
				// Page 1 replaces the data, which covers both the first load and a
				// pull-to-refresh; later pages append.
				if (currPage == 1) {
					totalPage = Integer.valueOf(map.get("totalPage").toString());
					mDataList.clear();
					mStrList.clear();
				}
				ArrayList<TeachingTeamInfo> list = (ArrayList<TeachingTeamInfo>)map.get("dataList");
				if(list != null){
					mDataList.addAll(list);
				}
				if(list != null && list.size() > 0){
					for(int i = 0; i< list.size(); i ++){
						TeachingTeamInfo info = list.get(i);
						mStrList.add(info.getComment());
					}
				}
				mAdapter.notifyDataSetChanged();
				listView.stopLoadMore();

				try{
					int rows = Integer.parseInt("10") ;
					// The footer is hidden on the last page or when fewer than 9 items are loaded.
					// With pageIndex 1, totalPage 3 and 10 items, it is shown; with pageIndex 3 of
					// 3, it is hidden.
					if ((pageIndex == totalPage) || mDataList.size() + 1 < rows) {
						listView.hideFooter();
					} else {
						listView.showFooter();
					}
				}catch(Exception e){

				}
				break;
		}
	}

	@Override
	public void onUpdateUI(Object... params) {

	}

	@Override
	public void onException(Object... params) {
		// The footer check runs before the code is read, for every exception code.
		try{
			int rows = Integer.parseInt("10");
			if (mDataList.size() + 1 < rows) {
				listView.hideFooter();
			}
		}catch(Exception e){

		}

		int code = Integer.valueOf(params[0].toString());
		switch (code) {
			case 773:
				isLoading = false;
				listView.onRefreshFinish();
				// Undoes the increment made for the failed page so a retry asks for it again.
				pageIndex--;
				listView.stopLoadMore();
				break;
		}
	}
	@Override
	public void onError(Object... params) {
		try{
			int rows = Integer.parseInt("10");
			if (mDataList.size() + 1 < rows) {
				listView.hideFooter();
			}
		}catch(Exception e){

		}

		// Same handling as onException: for 773, loading is cleared, the refresh ends and the page
		// increment is undone.
		int code = Integer.valueOf(params[0].toString());
		switch (code) {
			case 773:
				isLoading = false;
				listView.onRefreshFinish();
				pageIndex--;
				listView.stopLoadMore();
				break;
		}
	}
}
