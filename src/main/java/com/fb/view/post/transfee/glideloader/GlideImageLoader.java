/*
 * The loaded-URL record is a string set in a private SharedPreferences file. It is added to after
 * each successful Glide load and read by isLoadedImage. loadImage reports success or failure
 * through LoadCallback and leaves Glide's own display handling in place. with binds the loader to
 * the application context, not to the caller's context.
 */
package com.fb.view.post.transfee.glideloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the Transferee pictures with Glide and remembers which picture URLs have already been
 * loaded once (so they open without a loading indicator); clearCache forgets them and empties
 * Glide's caches.
 */
public class GlideImageLoader {

	private static final String SP_FILE = "transferee";
	private static final String SP_LOADED = "loaded_urls";

	public interface LoadCallback {
		void onFinish(boolean success);
	}

	private final Context context;

	private GlideImageLoader(Context context) {
		this.context = context;
	}

	public static GlideImageLoader with(Context context) {
		return new GlideImageLoader(context.getApplicationContext());
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
	}

	public void cacheLoadedImageUrl(String url) {
		if (url == null) return;
		// The set is copied before adding, because the set returned by getStringSet must not be
		// modified in place.
		Set<String> urls = new HashSet<String>(prefs().getStringSet(SP_LOADED, new HashSet<String>()));
		// Writes only when the URL is new; for a duplicate, add returns false and the write is
		// skipped.
		if (urls.add(url)) {
			prefs().edit().putStringSet(SP_LOADED, urls).apply();
		}
	}

	public boolean isLoadedImage(String url) {
		// A null URL counts as never loaded.
		return url != null && prefs().getStringSet(SP_LOADED, new HashSet<String>()).contains(url);
	}

	public void clearCache() {
		prefs().edit().remove(SP_LOADED).apply();
		// clearMemory runs on the calling thread. clearDiskCache goes to a new thread because
		// Glide refuses to clear the disk cache on the main thread.
		Glide.get(context).clearMemory();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}

	public void loadImage(final String url, ImageView imageView, Drawable placeholder, int errorRes,
			final LoadCallback callback) {
		Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(errorRes)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
							boolean isFirstResource) {
						if (callback != null) callback.onFinish(false);
						// Returning false lets Glide go on to show the error drawable.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
							DataSource dataSource, boolean isFirstResource) {
						// The URL is recorded before the callback runs, so a later isLoadedImage
						// call already sees it.
						cacheLoadedImageUrl(url);
						if (callback != null) callback.onFinish(true);
						// Returning false lets Glide put the picture into the view as usual.
						return false;
					}
				}).into(imageView);
	}
}
