/*
 * A vertical grid built from rows of horizontal LinearLayouts, each holding up to mCols cells. It
 * is filled either with GIF views from an emoji entity's URL list or with views from a
 * BaseAdapter. Each cell's click, long-click and touch-release are routed to the registered
 * listeners with the cell's index. setNumColumns must be called before filling, since mCols is
 * read as rows are built, and each fill appends rows without removing existing ones.
 */
package com.fb.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.chat.GifView;

public class CartoonGridLayout extends LinearLayout {
	public CartoonGridLayout(Context context) {
		super(context);
		init();
	}

	public CartoonGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CartoonGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
	}

	public void setEmojiEntity(EmojiEntity e)
	{
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Cell height is the screen width split by columns, e.g. 1080 / 4 = 270 px; cell width is
		// 0 with weight 1, so the row splits its width equally.
		int itemWidth = dm.widthPixels / mCols;
		int count = e.getUrlList().size();
		// Each pass builds one row; 10 URLs with 4 columns give rows starting at 0, 4 and 8, the
		// last holding 2 cells.
		for (int start = 0; start< count; start += mCols) {
			// 添加线性布局
			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			addView(layout);
			for (int j = start; j < (start + mCols); j++) {
				if (j >= count)
				{
					break;// 越界判断
				}
				GifView view = new GifView(getContext());
				view.setSimpleImage(true);
				String url = e.getUrlList().get(j);
				GlideUtils.loadImageAsGif(getContext(), view, url);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						itemWidth);
				lp.weight = 1;
				// 给imageview设置监听器
				final int position = j;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// mAdapter is whatever setAdapter last stored, and stays null if only this
						// method has been used.
						onItemClick(mAdapter, v, position);
					}

				});
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return onItemLongClick(v, position);
					}
				});
				// Returns false so click and long-click handling still run; up or cancel reports
				// the end of a press to the long-click listener.
				view.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if (action == MotionEvent.ACTION_UP
								|| action == MotionEvent.ACTION_CANCEL) {
							onItemLongClickFinish();
						}
						return false;
					}
				});
				layout.addView(view, lp);// 添加
			}
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		// 计算
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int itemWidth = dm.widthPixels / mCols;

		int count = adapter.getCount();
		for (int i = 0; i < count; i += mCols) {
			// 添加线性布局
			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			addView(layout);
			for (int j = i; j < (i + mCols); j++) {
				if (j >= count) {
					break;// 越界判断
				}
				// No convertView or parent is passed, so the adapter is asked for a fresh view for
				// each cell.
				View view = adapter.getView(j, null, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						itemWidth);
				lp.weight = 1;
				// 给imageview设置监听器
				final int position = j;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(mAdapter, v, position);
					}

				});
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return onItemLongClick(v, position);
					}
				});
				view.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if (action == MotionEvent.ACTION_UP
								|| action == MotionEvent.ACTION_CANCEL) {
							onItemLongClickFinish();
						}
						return false;
					}
				});
				layout.addView(view, lp);// 添加
			}
		}
	}

	public void setNumColumns(int mCols) {
		this.mCols = mCols;
	}

	private void onItemClick(Adapter adapter, View v, int position) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(adapter, v, position);
		}
	}

	private boolean onItemLongClick(View v, int position) {
		if (mOnItemLongClickListener == null) {
			return false;
		}
		// The listener's result decides whether the long press is consumed; with no listener it is
		// not, so the click still fires on release.
		return mOnItemLongClickListener.onItemLongClick(v, position);
	}

	private void onItemLongClickFinish() {
		if (mOnItemLongClickListener != null) {
			mOnItemLongClickListener.onItemLongClickFinish();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;// 监听事件
	}

	OnItemClickListener mOnItemClickListener;
	OnItemLongClickListener mOnItemLongClickListener;
	BaseAdapter mAdapter;
	Context mContext;
	/**
	 * Defaults to 4 columns until setNumColumns is called.
	 */
	int mCols = 4;
	Handler mHandler = new Handler();

	public interface OnItemClickListener {
		void onItemClick(Adapter adapter, View v, int position);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;// 监听事件
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(View v, int position);

		boolean onItemLongClickFinish();
	}
}
