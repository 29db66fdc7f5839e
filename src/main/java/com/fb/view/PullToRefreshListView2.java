/*
 * Extends a list view with a pull-down header that starts a refresh and a footer that starts
 * loading more when it is pulled up past a threshold or clicked. Touch events pass from
 * onTouchEvent through begin, move and release. move turns finger travel into header top padding
 * and footer bottom margin and updates status. release decides whether to call refresh or
 * startLoadMore, then snaps the header back or animates the footer margin to zero through
 * mScroller and computeScroll. The owner must call onRefreshFinish and stopLoadMore or
 * stopLoadMoreResult when its work ends, because status and mPullLoading hold off new pulls until
 * then. The list registers itself as its own scroll listener to track the item count, and it
 * forwards scroll callbacks to the listener set by callers.
 */
package com.fb.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.utils.FreebaoHttpService;

import java.util.Objects;

public class PullToRefreshListView2 extends SimpleListView implements
		AbsListView.OnScrollListener {

	/**
	 * Only used when useDefault is true: the arrow turns 0 to 180 degrees on entering
	 * release-to-refresh, and flipAnim turns it back on returning to pull. Fill-after keeps the
	 * arrow in its turned position.
	 */
	Animation upAnim;
	Animation flipAnim;

	// 头部刷新动画
	ImageView headerProgressImage;
	Scroller scroller;

	private final int STATUS_DEFAULT = 0x00;

	// 下拉刷新
	private final int STATUS_PULL_TO_REFLESH = STATUS_DEFAULT + 0x01;
	// 释放刷新
	private final int STATUS_RELEASE_TO_REFLESH = STATUS_DEFAULT + 0x02;
	// 刷新中
	private final int STATUS_REFRESHING = STATUS_DEFAULT + 0x03;

	/**
	 * Top padding at or above which move switches to release-to-refresh; with the header on
	 * screen, a padding from 0 to 19 matches neither branch and keeps the previous status.
	 */
	private final int LEAST_PADDING = 20;

	/**
	 * Replaced in init by the negative measured header height, which hides the header above the
	 * list; move never lets the padding go below it.
	 */
	private int ORGIN_MARGIN_TOP = -100;
	/**
	 * Minimum time in ms the refreshing header stays visible; onRefreshFinish waits out the
	 * remainder.
	 */
	private final int REFRESH_MIN_DURATION = 1000;
	/**
	 * Footer bottom margin in pixels beyond which the footer shows ready and a release starts
	 * loading more.
	 */
	private int PULL_LOAD_MORE_DELTA = 50;

	// 当前的状态
	int status = STATUS_DEFAULT;

	String TAG = "MyScrollView";
	private Handler mHandler;

	/**
	 * True from startLoadMore until stopLoadMore, stopLoadMoreResult or re-enabling pull-load;
	 * while it is set, footer drags don't change the footer state and a release cannot start
	 * another load.
	 */
	private boolean mPullLoading;
	public boolean isShowLoading = false;

	private XListViewFooter mFooterView;
	LinearLayout footerLayout;
	TextView footerText;
	ProgressBar footerProgress;
	/**
	 * Last total count from onScroll, which for a ListView includes header and footer views;
	 * compared with the last visible position to tell whether the footer is reachable.
	 */
	private int mTotalItemCount;

	private boolean mEnablePullLoad = false;
	/**
	 * Ensures the footer is added once, before the first adapter is set.
	 */
	private boolean mIsFooterReady = false;

	public boolean isShowUpdateTime = false;

	/**
	 * 为 true 时头部使用箭头和进度条，默认为 false 即使用帧动画图片
	 */
	public boolean useDefault = false;

	/**
	 * 上次开始刷新的时间
	 */
	long lastUpdateTime = 0;
	Context mContext;

	/**
	 * 滚回头部的状态
	 */
	private final int SCROLLBACK_HEADER = 0;

	/**
	 * 滚回底部的状态
	 */
	private final int SCROLLBACK_FOOTER = 1;

	private int SCROLL_DURATION = 500; // 滚动回弹时间：ms
	/**
	 * Footer finger deltas are divided by this before changing the margin, e.g. a 36 px move
	 * changes the margin by 20 px.
	 */
	private float OFFSET_RADIO = 1.8f; // 阻尼

	private AbsListView.OnScrollListener mScrollListener;

	/**
	 * Set to SCROLLBACK_FOOTER by resetFooterHeight; computeScroll writes the footer margin only
	 * in the footer state.
	 */
	private int mScrollBackState;
	private Scroller mScroller;
	/**
	 * Raw Y of the previous event, used for footer deltas; -1 means unset, release resets it and
	 * onTouchEvent reseeds it so the first delta is zero.
	 */
	private float mLastY = -1;

	// 头部加载工具
	TextView headerText;
	ImageView headerArrow;
	ProgressBar headerProgress;
	View headerView;

	public PullToRefreshListView2(Context context) {
		super(context);

		init(context);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public int headProgressHeight = 0;

	private void init(Context context) {

		mContext = context;
		mHandler = new Handler();
		mScroller = new Scroller(mContext, new DecelerateInterpolator());

		super.setOnScrollListener(this);

		// Inflated without attaching because addHeaderView attaches it below.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_pull_to_reflesh_header, this, false);

		headerText = (TextView) headerView.findViewById(R.id.tv_reflesh_text_pull);
		headerText.setText(getHeaderText(STATUS_DEFAULT));

		headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_reflesh_progress);
		headerArrow = (ImageView) headerView.findViewById(R.id.iv_reflesh_arrow);
		headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);

		headerProgress.setVisibility(View.GONE);

		headerProgressImage = (ImageView) headerView.findViewById(R.id.iv_refresh_progress);

		// Checked once here, so changing useDefault later does not re-run this branch.
		if (useDefault) {
			headerProgressImage.setVisibility(View.GONE);
		} else {
			headerProgressImage.setVisibility(View.VISIBLE);
			runAnim(false);
		}

		addHeaderView(headerView);

		// The header has not been laid out yet, so it is measured by hand; a padding equal to
		// minus its height, e.g. -100 for a 100 px header, hides it fully.
		measureLayout(headerView);

		ORGIN_MARGIN_TOP = -headerView.getMeasuredHeight();
		headProgressHeight = headerView.getMeasuredHeight();

		headerView.setPadding(0, ORGIN_MARGIN_TOP, 0, 0);

		scroller = new Scroller(mContext);

		flipAnim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnim.setDuration(500);
		flipAnim.setFillAfter(true);

		upAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		upAnim.setDuration(500);
		upAnim.setFillAfter(true);

		// init footer view
		mFooterView = new XListViewFooter(mContext);

		// init footer view
		setPullLoadEnable(false);

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.

		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setFooterProgressDrawable(Drawable drawable) {
		mFooterView.getmProgressBar().setIndeterminateDrawable(drawable);
	}

	public void hideFooter() {
		mFooterView.hide();
	}

	public void showFooter() {
		mFooterView.show();
	}

	public void addFooterView() {
		// Removing first keeps the footer from being added twice and places it after any other
		// footers.
		removeFooterView(mFooterView);
		addFooterView(mFooterView);
	}

	public void removeFooterView() {
		removeFooterView(mFooterView);
	}

	public void removeHeaderView() {
		removeHeaderView(headerView);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any pending loading flag and returns the footer to its normal state.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0); // normal
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(0); // normal
		}
	}

	/**
	 * stop load more, show the result, then reset footer view after the delay.
	 */
	public void stopLoadMoreResult(String pTags, long delay) {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.showResult(pTags);
			// The result text stays visible for delay ms, then the handler returns the footer to
			// normal.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mFooterView.setState(0); // normal
				}
			}, delay);

		}
	}

	private void updateFooterHeight(float delta) {
		// Upward finger moves give a negative delta, so the margin grows, e.g. margin 40 with
		// delta -20 gives 60, which is above the default 50 and marks the footer ready.
		int height = mFooterView.getBottomMargin() - (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
													// more.
				mFooterView.setState(1); // ready
			} else {
				mFooterView.setState(0); // normal
			}
		}
		// The margin follows the finger even when loading is disabled or running; only the state
		// label is gated.
		mFooterView.setBottomMargin(height);

	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Only a stretched footer is animated, from its margin down to 0 over SCROLL_DURATION;
		// computeScroll applies each step.
		if (bottomMargin > 0) {
			mScrollBackState = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// The flag is set before the listener runs, so footer drags during the load leave its
		// state alone.
		mPullLoading = true;
		mFooterView.setState(2); // loading
		if (onLoadMoreListener != null) {
			onLoadMoreListener.onLoadMore();
		}
	}

	public int getPULL_LOAD_MORE_DELTA() {
		return PULL_LOAD_MORE_DELTA;
	}

	public void setPULL_LOAD_MORE_DELTA(int pULL_LOAD_MORE_DELTA) {
		PULL_LOAD_MORE_DELTA = pULL_LOAD_MORE_DELTA;
	}

	float lastY = 0;

	boolean isLoading = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getAction();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A positive layout height is measured exactly; otherwise the height is unconstrained, so the
	 * view reports its wrap-content height.
	 */
	private void measureLayout(View view) {

		ViewGroup.LayoutParams p = view.getLayoutParams();

		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Seeds the footer tracking when no down event has set it, so the first move gives a zero
		// delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		doTouch(ev);
		// Always delegates, so normal list scrolling and clicks still work alongside the pull
		// handling.
		return super.onTouchEvent(ev);
	}

	private void doTouch(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			begin(ev);
		}
			break;
		case MotionEvent.ACTION_UP: {
			release();
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			move(ev);
		}
			break;
		default:
			break;
		}

	}

	private void begin(MotionEvent ev) {
		// lastY uses view-relative Y and drives the header, while mLastY uses raw screen Y and
		// drives the footer.
		lastY = ev.getY();
		mLastY = ev.getRawY();
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	boolean canScollUp = true;
	private boolean refreshable = true;

	private void move(MotionEvent ev) {

		int scrolledDistance = getScrollY();
		canScollUp = (getFirstVisiblePosition() != 0) ? true : false;

		// The header follows 80% of finger travel, e.g. a 50 px drag down adds 40 px of padding.
		int movedDistance = (int) ((ev.getY() - lastY) * 0.8f);

		if (status != STATUS_REFRESHING && refreshable) {
			// Clamped so the header never moves above fully hidden, e.g. padding -100 with a move
			// of -30 stays -100.
			int padding = Math.max(headerView.getPaddingTop() + movedDistance, ORGIN_MARGIN_TOP);
			headerView.setPadding(0, padding, 0, 0);

			if (useDefault) {
				headerText.setVisibility(View.VISIBLE);
				headerArrow.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
			}

			// Pull state applies while the header is partly revealed and on screen, or while it is
			// scrolled above the list top and still not fully past it.
			if ((padding > ORGIN_MARGIN_TOP && padding < 0 && headerView.getTop() >= 0) || (headerView.getTop() < 0 && (headerView.getTop() + padding) <= 0)) {

				if (status == STATUS_RELEASE_TO_REFLESH && useDefault) {
					headerArrow.clearAnimation();
					headerArrow.startAnimation(flipAnim);
				}
				status = STATUS_PULL_TO_REFLESH;
				if (useDefault) {
					headerText.setText(getHeaderText(STATUS_PULL_TO_REFLESH));
					headerText.setVisibility(View.VISIBLE);
				}
			} else if (padding >= LEAST_PADDING) {
				// The arrow turns only on entering the release state, not on every move inside it.
				if ((status == STATUS_PULL_TO_REFLESH || status == STATUS_DEFAULT) && useDefault) {
					headerArrow.clearAnimation();
					headerArrow.startAnimation(upAnim);
				}
				status = STATUS_RELEASE_TO_REFLESH;
				if (useDefault) {
					headerText.setText(getHeaderText(STATUS_RELEASE_TO_REFLESH));
				}
			}
		}

		// update footer height

		final float deltaY = ev.getRawY() - mLastY;
		mLastY = ev.getRawY();
		// The footer is tracked only when the last row is visible and it is already stretched or
		// the finger is moving up.
		if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {

			updateFooterHeight(deltaY / OFFSET_RADIO);
		}

		// Updated last so each move adds only the distance since the previous event to the
		// accumulated padding.
		lastY = ev.getY();
	}

	/**
	 * 开始刷新
	 */
	private void refresh() {

		status = STATUS_REFRESHING;

		isLoading = true;

		// Start time that onRefreshFinish uses to enforce REFRESH_MIN_DURATION.
		lastUpdateTime = System.currentTimeMillis();

		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();

			try {

				// After the refresh starts, the footer is shown only if pull-load is on, the
				// network check passes and there are more than 10 rows; any exception here is
				// ignored and leaves the footer as it was.
				Objects.requireNonNull(ConstantValues.getInstance());
				int minLoadMoreRowCount = Integer.parseInt("10");

				if (mEnablePullLoad && FreebaoHttpService.isNetworkAvailable(mContext) && mTotalItemCount > minLoadMoreRowCount) {

					showFooter();

				}

			} catch (Exception e) {
			}

		} else {
			// With no listener there is nothing to wait for, so the header closes immediately.
			resetHeaderView();
		}
	}

	/**
	 * call when refresh finish.
	 */
	public void onRefreshFinish() {

		// Calls outside the refreshing state do nothing, so a second call is ignored.
		if (status != STATUS_REFRESHING) {
			return;
		}

		// E.g. finishing 300 ms after the start gives a delay of 700 ms, slept on a background
		// thread before the reset is posted to the UI thread.
		long delay = REFRESH_MIN_DURATION - (System.currentTimeMillis() - lastUpdateTime);

		if (delay > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					postResetHeaderView();
				}
			}).start();
		} else {
			postResetHeaderView();
		}
	}

	private void release() {

		mLastY = -1; // reset

		// 判断是否满足刷新条件
		int topPadding = headerView.getPaddingTop();
		// True when the header's top plus its padding sits at or below the list's top edge.
		boolean isOnTop = ((headerView.getTop() + topPadding) >= 0) ? true : false;

		canScollUp = true;

		// A refresh starts only when released in the release state with the first row showing;
		// zero padding keeps the full header open while refreshing.
		if (isOnTop && status == STATUS_RELEASE_TO_REFLESH && getFirstVisiblePosition() == 0) {
			if (useDefault) {
				headerProgress.setVisibility(View.VISIBLE);
				headerText.setText(getHeaderText(STATUS_REFRESHING));
				headerText.setVisibility(View.GONE);
				headerArrow.setAnimation(null);
				headerArrow.setVisibility(View.GONE);
			} else {
				runAnim(true);
			}

			// 刷新
			headerView.setPadding(0, 0, 0, 0);
			headerView.invalidate();
			invalidate();

			refresh();

		} else {
			// While refreshing, the header stays open until onRefreshFinish.
			if (status != STATUS_REFRESHING) {
				resetHeaderView();
			}

		}

		// 更新底部偏移高度
		if (getLastVisiblePosition() == mTotalItemCount - 1) {
			// invoke load more.
			if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			resetFooterHeight();
		}

	}

	private String getHeaderText(int status) {
		int id = 0;
		switch (status) {
		case STATUS_DEFAULT:
			id = R.string.pull_to_refresh_pull_label;
			break;
		case STATUS_PULL_TO_REFLESH:
			id = R.string.pull_to_refresh_pull_label;
			break;
		case STATUS_RELEASE_TO_REFLESH:
			id = R.string.pull_to_refresh_release_label;
			break;
		case STATUS_REFRESHING:
			id = R.string.pull_to_refresh_refreshing_label;
			break;
		default:
			break;
		}
		return "" + getResources().getText(id);
	}

	private void resetHeaderView() {

		status = STATUS_DEFAULT;

		isLoading = false;

		canScollUp = true;

		if (useDefault) {
			headerText.setVisibility(View.VISIBLE);
			headerArrow.setVisibility(View.VISIBLE);

			headerArrow.clearAnimation();
			headerProgress.setVisibility(View.GONE);
		} else {
			runAnim(false);
		}

		// Restores the hiding padding; requestLayout makes the list reposition its rows.
		headerView.setPadding(0, ORGIN_MARGIN_TOP, 0, 0);
		headerView.requestLayout();
		invalidate();
	}

	private void postResetHeaderView() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resetHeaderView();
			}
		});
	}

	private void runAnim(boolean run) {
		// The header image's drawable is treated as a frame animation and is started or stopped to
		// match the refreshing state.
		AnimationDrawable drawable = (AnimationDrawable) headerProgressImage.getDrawable();

		if (run) {
			drawable.start();
		} else {
			drawable.stop();
			headerProgressImage.clearAnimation();
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller is active, each frame sets the footer margin to the current value,
		// requests another redraw and notifies an OnXScrollListener.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBackState == SCROLLBACK_HEADER) {

			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
	}

	/**
	 * 刷新监听接口
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 加载更多接口
	 */

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	OnLoadMoreListener onLoadMoreListener;
	OnRefreshListener onRefreshListener;

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}

	public interface OnRemoveViewListener {
		public void onRemoveView();
	}

	/**
	 * 回弹滚动时通知 OnXScrollListener
	 */
	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stored rather than passed to super, because init registered the list itself; the
		// callbacks below forward to it.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Recorded before forwarding so move and release can check whether the footer row is
		// visible.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public int getHeadProgressHeight() {
		return headProgressHeight;
	}

	public void setHeadProgressHeight(int headProgressHeight) {
		this.headProgressHeight = headProgressHeight;
	}

}
