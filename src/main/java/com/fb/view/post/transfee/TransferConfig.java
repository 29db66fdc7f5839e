package com.fb.view.post.transfee;

import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * What a Transferee viewer shows and how: the picture URLs, the thumbnails they open from, the
 * page to start on, the placeholders, indicators, loader, background colour resource and the
 * long-press listener. Made with build()...create(); the lists and indexes are set again for
 * each show.
 */
public class TransferConfig {

	private List<String> sourceImageList = new ArrayList<String>();
	private List<?> originImageList = new ArrayList<Object>();
	private int nowThumbnailIndex;
	private int firstThumbnailIndex;
	private int missPlaceHolder;
	private int errorPlaceHolder;
	private int backgroundColorRes = android.R.color.black;
	private boolean justLoadHitImage;
	private boolean hideToLocal;
	private boolean chatPic;
	private IProgressIndicator progressIndicator;
	private IIndexIndicator indexIndicator;
	private GlideImageLoader imageLoader;
	private Transferee.OnTransfereeLongClickListener longClickListener;

	public static Builder build() {
		return new Builder();
	}

	public void setSourceImageList(List<String> sourceImageList) {
		this.sourceImageList = sourceImageList == null ? new ArrayList<String>() : sourceImageList;
	}

	public void setOriginImageList(List<?> originImageList) {
		this.originImageList = originImageList == null ? new ArrayList<Object>() : originImageList;
	}

	public void setNowThumbnailIndex(int nowThumbnailIndex) {
		this.nowThumbnailIndex = nowThumbnailIndex;
	}

	/** Source index of the first entry of the origin list, when that list covers only a part. */
	public void setFirstThumbnailIndex(int firstThumbnailIndex) {
		this.firstThumbnailIndex = firstThumbnailIndex;
	}

	List<String> getSourceImageList() {
		return sourceImageList;
	}

	/** The thumbnail a source picture opens from, or null. */
	Object getOriginImage(int position) {
		int index = originImageList.size() >= sourceImageList.size() ? position : position - firstThumbnailIndex;
		return index >= 0 && index < originImageList.size() ? originImageList.get(index) : null;
	}

	int getNowThumbnailIndex() {
		return nowThumbnailIndex;
	}

	int getMissPlaceHolder() {
		return missPlaceHolder;
	}

	int getErrorPlaceHolder() {
		return errorPlaceHolder;
	}

	int getBackgroundColorRes() {
		return backgroundColorRes;
	}

	boolean isJustLoadHitImage() {
		return justLoadHitImage;
	}

	boolean isHideToLocal() {
		return hideToLocal;
	}

	boolean isChatPic() {
		return chatPic;
	}

	IProgressIndicator getProgressIndicator() {
		return progressIndicator;
	}

	IIndexIndicator getIndexIndicator() {
		return indexIndicator;
	}

	GlideImageLoader getImageLoader() {
		return imageLoader;
	}

	Transferee.OnTransfereeLongClickListener getLongClickListener() {
		return longClickListener;
	}

	public static class Builder {
		private final TransferConfig config = new TransferConfig();

		public Builder setMissPlaceHolder(int resId) {
			config.missPlaceHolder = resId;
			return this;
		}

		public Builder setErrorPlaceHolder(int resId) {
			config.errorPlaceHolder = resId;
			return this;
		}

		public Builder setProgressIndicator(IProgressIndicator indicator) {
			config.progressIndicator = indicator;
			return this;
		}

		public Builder setIndexIndicator(IIndexIndicator indicator) {
			config.indexIndicator = indicator;
			return this;
		}

		/** Only pictures loaded before open without the loading indicator. */
		public Builder setJustLoadHitImage(boolean justLoadHitImage) {
			config.justLoadHitImage = justLoadHitImage;
			return this;
		}

		/** Whether closing shrinks the pictures away towards their thumbnails. */
		public Builder setHideToLocal(boolean hideToLocal) {
			config.hideToLocal = hideToLocal;
			return this;
		}

		/** Chat pictures: the thumbnail itself stands in while the full picture loads. */
		public Builder setChatPic(boolean chatPic) {
			config.chatPic = chatPic;
			return this;
		}

		public Builder setImageLoader(GlideImageLoader imageLoader) {
			config.imageLoader = imageLoader;
			return this;
		}

		/** A colour resource. */
		public Builder setBackgroundColor(int colorRes) {
			config.backgroundColorRes = colorRes;
			return this;
		}

		public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener listener) {
			config.longClickListener = listener;
			return this;
		}

		public TransferConfig create() {
			return config;
		}
	}
}
