/*
 * Each show builds a fresh full-screen Dialog holding a FrameLayout and a ViewPager. The pager's
 * pages are created on demand from the config's source URL list. The loader, the progress
 * indicator and the index indicator come from the config; when no loader is set, a new
 * GlideImageLoader is made. The applied config and the current dialog are the state kept between
 * calls, and show does nothing while a dialog is still showing.
 */
package com.fb.view.post.transfee;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.view.post.transfee.glideloader.GlideImageLoader;

/**
 * Full-screen picture viewer: apply a TransferConfig, then show. The pictures page sideways from
 * the configured one, each zoomable, with the placeholder (for chat pictures the thumbnail) shown while it loads; a tap closes the
 * viewer (shrinking away with hideToLocal) and a long press goes to the config's long-click listener.
 */
public class Transferee {

	/**
	 * show calls onShow right after the dialog appears, and calls onDismiss from the dialog's
	 * dismiss listener.
	 */
	public interface OnTransfereeStateChangeListener {
		void onShow();

		void onDismiss();
	}

	public interface OnTransfereeLongClickListener {
		void onLongClick(String imgUrl, ImageView imageView, int position);
	}

	private final Context context;
	private TransferConfig config;
	private Dialog dialog;

	private Transferee(Context context) {
		this.context = context;
	}

	public static Transferee getDefault(Context context) {
		return new Transferee(context);
	}

	public Transferee apply(TransferConfig config) {
		this.config = config;
		return this;
	}

	public void show(final OnTransfereeStateChangeListener listener) {
		if (config == null || (dialog != null && dialog.isShowing())) return;
		// The config is captured once; the pager, close and the click listeners use this captured
		// copy.
		final TransferConfig cfg = config;
		final GlideImageLoader loader = cfg.getImageLoader() != null ? cfg.getImageLoader() : GlideImageLoader.with(context);
		FrameLayout root = new FrameLayout(context);
		// getBackgroundColorRes holds a colour resource id, which is resolved here to a colour
		// value.
		root.setBackgroundColor(context.getResources().getColor(cfg.getBackgroundColorRes()));
		ViewPager pager = new ViewPager(context);
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(root);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count follows the source list; the origin list only feeds placeholders.
				return cfg.getSourceImageList().size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				FrameLayout page = new FrameLayout(context);
				final GlidePhotoView photoView = new GlidePhotoView(context);
				page.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				final String url = cfg.getSourceImageList().get(position);
				// container is the pager, so its parent is root, the view that close animates.
				photoView.setOnClickListener(v -> close(cfg, (View) container.getParent()));
				photoView.setOnLongClickListener(v -> {
					if (cfg.getLongClickListener() != null) {
						cfg.getLongClickListener().onLongClick(url, photoView, position);
					}
					// The long press is consumed even when no listener is set, so no click follows
					// it.
					return true;
				});
				final IProgressIndicator progress = cfg.getProgressIndicator();
				// With justLoadHitImage, a URL loaded before opens with its indicator attached but
				// hidden, so onFinish still finds it.
				boolean quiet = cfg.isJustLoadHitImage() && loader.isLoadedImage(url);
				if (progress != null) {
					progress.attach(position, page);
					if (!quiet) progress.onStart(position);
				}
				// Each page's load hides that page's indicator when it ends, on success and on
				// failure alike.
				loader.loadImage(url, photoView, placeholder(position), cfg.getErrorPlaceHolder(),
						success -> {
							if (progress != null) progress.onFinish(position);
						});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removed pages are rebuilt on return, so revisiting a page loads its picture
				// through Glide again.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// Moves without animation, after setAdapter so that the pager has pages to move to.
		pager.setCurrentItem(cfg.getNowThumbnailIndex(), false);
		// attach must come before onShow, because the indicators draw nothing until attach has
		// given them a view.
		if (cfg.getIndexIndicator() != null) {
			cfg.getIndexIndicator().attach(root);
			cfg.getIndexIndicator().onShow(pager);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) listener.onDismiss();
			}
		});
		dialog.show();
		if (listener != null) listener.onShow();
	}

	/** Closes the viewer; with hideToLocal the pictures first shrink away. */
	private void close(TransferConfig cfg, View root) {
		// Without hideToLocal, or with no root view, the dialog closes at once.
		if (!cfg.isHideToLocal() || root == null) {
			dialog.dismiss();
			return;
		}
		// root shrinks to 30% and fades out over 200 ms. dismiss runs at the end of the animation,
		// so onDismiss comes after it.
		root.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(200)
				.withEndAction(() -> dialog.dismiss()).start();
	}

	/** The thumbnail's picture for chat pictures, else the configured placeholder. */
	private Drawable placeholder(int position) {
		Object origin = config.getOriginImage(position);
		// Only an ImageView thumbnail that has a drawable is used; any other origin falls through
		// to the miss placeholder.
		if (config.isChatPic() && origin instanceof ImageView && ((ImageView) origin).getDrawable() != null) {
			// A new drawable from the constant state keeps the page from sharing the thumbnail's
			// drawable instance; without a constant state, the same instance is used.
			return ((ImageView) origin).getDrawable().getConstantState() != null
					? ((ImageView) origin).getDrawable().getConstantState().newDrawable()
					: ((ImageView) origin).getDrawable();
		}
		// A value of 0 means no placeholder was set, which gives null.
		return config.getMissPlaceHolder() != 0 ? context.getResources().getDrawable(config.getMissPlaceHolder()) : null;
	}
}
