/*
 * Loads images into ImageViews through an xUtils BitmapUtils instance backed by a disk cache
 * directory, and offers synchronous lookups in its memory and disk caches. Every displayImage
 * overload packs its arguments into an ImageRef and funnels into displayImage(ImageRef), which
 * skips views already tagged with the same URL, builds a BitmapDisplayConfig and relays load
 * events to an optional LoadImageCallback. URLs pass through ConstantValues.dealUrlAddPort before
 * reaching the library, so lookups must apply the same step to reach the same cache entries. The
 * single instance comes from from(), which may only be called on the main thread.
 */
package com.fb.utils.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.fb.MyApp;
import com.fb.data.ConstantValues;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.StringUtils;
import com.fb.view.chat.CustomGiftView;
import com.fb.view.chat.GifView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FBImageCache
{

	/**
	 * Lazily created singleton; created and read only inside from().
	 */
	private static FBImageCache imageManager = null;

	/**
	 * 图片的最大字节数
	 */
	private static final int IMAGE_SIZE = 1024 * 1024 * 2;
	/**
	 * 50 KB limit for head portraits, next to the 2 MB general limit above; getImageMaxSize picks
	 * between them.
	 */
	private static final int HEADPORTRAIT_SIZE = 1024 * 50;

	// 头像大小
	static final int HEAD_PORTRAIT_SIZE = 160;

	/**
	 * 图片对象缓存
	 */
	FBDrawableCache mDrawableCache;
	/**
	 * Subdirectory used both for the BitmapUtils disk cache and by the path helpers
	 * urlToFilePathCustom and getFilPathString.
	 */
	private final String DISK_CACHE_SUBDIR = "picshare/thumbnails";

	private Context mContext;
	private MyApp myapp;
	BitmapUtils mBitmapUtils;

	/**
	 * Copied into every display config and memory-cache lookup, so display and lookup key their
	 * entries the same way.
	 */
	boolean mShowOriginal = false;

	// UI线程handler
	Handler mHandler = null;

	// 屏幕宽度
	int mScreenWidth;
	// 屏幕高度
	int mScreenHeight;

	public static FBImageCache from(Context context)
	{
		// Because every call must run on the main thread, the unsynchronized null check below
		// cannot race and create two instances.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			throw new RuntimeException("Cannot instantiate outside UI thread.");
		}

		if (imageManager == null)
			imageManager = new FBImageCache(context);
		return imageManager;
	}

	private FBImageCache(Context context)
	{
		this.mContext = context;

		if (null == myapp)
		{
			myapp = (MyApp) context.getApplicationContext();
		}

		// For memory cache
		// (getMemoryClass() is in megabytes.)
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// getMemoryClass is capped at 32 MB, then an eighth is used: a 64 MB class gives
		// 32*1024*1024/8 = 4194304 bytes; a 24 MB class gives 3 MB.
		int cacheSize = 1024 * 1024 * (memClass > 32 ? 32 : memClass) / 8;
		mDrawableCache = new FBDrawableCache(cacheSize);

		File cacheDir = FBDiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR);
		mHandler = new Handler(mContext.getMainLooper());

		mBitmapUtils = new BitmapUtils(mContext, cacheDir.getAbsolutePath());

		// 缓存屏幕大小
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	public void displayImage(ImageView imageView, String url, LoadImageCallback callback)
	{
		// resId -1 means no loading drawable, because displayImage(ImageRef) only installs one
		// when resId > 0.
		displayImage(imageView, url, -1, 0, 0, callback);
	}

	public void displayImage(ImageView imageView, String url, LoadImageCallback callback, boolean showImageImm)
	{
		// Width and height 0 make displayImage(ImageRef) fall back to the screen size as the
		// decode bound.
		displayImage(imageView, url, 0, 0, callback, showImageImm);
	}

	/**
	 * 显示图片
	 */
	public void displayImage(ImageView imageView, String url, int width, int height, LoadImageCallback callback, boolean showImageImm)
	{
		ImageRef imageRef = new ImageRef();
		imageRef.imageView = imageView;
		imageRef.width = width;
		imageRef.height = height;
		imageRef.url = url;
		imageRef.showImageImm = showImageImm;
		imageRef.callback = callback;
		displayImage(imageRef);
	}

	public void displayImage(ImageView imageView, String url)
	{
		displayImage(imageView, url, -1);
	}

	public void displayImage(ImageView imageView, String url, int resId)
	{
		displayImage(imageView, url, resId, 0, 0);
	}

	public void displayImage(ImageView imageView, String url, int resId, boolean showImageImm)
	{
		displayImage(imageView, url, resId, showImageImm, null);
	}

	public void displayImage(ImageView imageView, String url, int resId, boolean showImageImm, LoadImageCallback callback)
	{
		// Empty filePath and zero sizes, so the decode bound is the screen size.
		ImageRef imageRef = new ImageRef(imageView, url, "", resId, 0, 0);
		imageRef.showImageImm = showImageImm;
		imageRef.callback = callback;
		displayImage(imageRef);
	}

	/**
	 * 显示图片
	 */
	public void displayImage(ImageView imageView, String url, int resId, int width, int height)
	{
		displayImage(imageView, url, resId, width, height, null);
	}

	public void displayImage(ImageView imageView, String url, int resId, int width, int height, LoadImageCallback callback)
	{
		ImageRef imageRef = new ImageRef(imageView, url, "", resId, width, height);
		imageRef.callback = callback;
		displayImage(imageRef);
	}

	public void displayImage(ImageRef imageRef)
	{
		String url = imageRef.url;
		final ImageView imageView = imageRef.imageView;
		int resId = imageRef.resId;
		final int width = imageRef.width;
		final int height = imageRef.height;
		boolean isGifImage = imageRef.isGifImage;
		final LoadImageCallback callback = imageRef.callback;

		// A null view or an empty URL ends the request silently; no callback is invoked.
		if (null == imageView)
			return;

		if ((null == url) || ("".equals(url)))
			return;

		{
			// The view's tag holds the last URL requested for it; a repeat request for the same
			// URL returns here, so reloading the same URL into the same view does nothing, even
			// after a failure.
			if (null != imageView.getTag() && imageView.getTag().toString().equals(url))
			{
				return;
			}
			imageView.setTag(url);
		}
		String dealUrl = dealUrl(url, width, height);
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// isGifImage turns on the library's only-stream mode; displayGifImage, displayCusGifImage
		// and displayChatImage all set it.
		config.setOnlyStream(isGifImage);
		config.setUseMaxExpiredTime(true);
		config.setShowOriginal(mShowOriginal);

		if (resId > 0)
		{
			config.setLoadingDrawable(mDrawableCache.getDrawable(mContext, resId));
		}

		int m_width = mScreenWidth;
		int m_height = mScreenHeight;
		// Both sizes must be positive to replace the screen size; width 200 with height 0 still
		// uses the full screen size.
		if (width > 0 && height > 0)
		{
			m_width = width;
			m_height = height;
		}
		// The decode bound is derived from the view together with the chosen dimensions.
		BitmapSize size = BitmapCommonUtils.optimizeMaxSizeByView(imageView, m_width, m_height);
		config.setBitmapMaxSize(size);
		BitmapLoadCallBack<ImageView> bitmapLoadCallBack = new BitmapLoadCallBack<ImageView>()
		{
			// Makes startload fire once per request, with the first current byte count, before the
			// first updateProgress.
			boolean isFirst = true;

			@Override
			public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2)
			{
				if (callback != null)
				{
					callback.loarderFail();
				}
			}

			@Override
			public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4)
			{
				if (callback != null)
				{
					callback.loarderSuccess(0, arg2);
				}
				// The bitmap is set on the view here only when showImageImm is true, which is the
				// ImageRef default.
				if (imageRef.showImageImm)
					arg0.setImageBitmap(arg2);
			}

			@Override
			public void onLoadCompleted(ImageView arg0, String arg1, InputStream arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4)
			{
				if (callback != null)
				{
					callback.loarderSuccess(arg2);
				}
			}

			@Override
			public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long current, long total)
			{
				if (callback != null)
				{
					if (isFirst)
					{
						callback.startload((int) current);
						isFirst = false;
					}
					// Byte counts are narrowed from long to int.
					callback.updateProgress((int) current, (int) total);
				}
			}
		};

		mBitmapUtils.display(imageView, dealUrl, config, bitmapLoadCallBack);
	}

	/**
	 * Only the port processing is applied; width and height do not change the result.
	 */
	public String dealUrl(String url, int width, int height)
	{
		String dealUrl = FBImageCache.dealImageUrlAddPort(url);
		return dealUrl;
	}

	public void displayGifImage(GifView gifView, String url, int resId, LoadImageCallback callback)
	{
		// The -1 fills ImageRef.index; width and height stay 0, so the screen size bounds the
		// decode.
		ImageRef imageRef = new ImageRef(gifView, url, "", resId, -1, callback);
		imageRef.isGifImage = true;
		imageRef.callback = callback;
		this.displayImage(imageRef);
	}

	public void displayCusGifImage(CustomGiftView gifView, String url, int resId, LoadImageCallback callback)
	{
		ImageRef imageRef = new ImageRef(gifView, url, "", resId, -1, callback);
		imageRef.isGifImage = true;
		imageRef.callback = callback;
		this.displayImage(imageRef);
	}

	public void displayChatImage(ImageView imageView, String url, int resId, LoadImageCallback callback)
	{
		ImageRef imageRef = new ImageRef(imageView, url, "", resId, -1, callback);
		imageRef.isGifImage = true;
		imageRef.callback = callback;
		this.displayImage(imageRef);
	}

	/**
	 * Memory first, then disk, where the disk step decodes the whole cached file; null when
	 * neither holds the URL.
	 */
	public synchronized Bitmap getBitmapFromCache(String url)
	{
		Bitmap bitmap = getBitmapFromMemeryCache(url);
		if (bitmap == null)
		{
			bitmap = getBitmapFromDiskCache(url);
		}
		return bitmap;
	}

	public File getBimtapFile(String url)
	{
		// Applies the same URL processing as displayImage so the disk lookup matches the key the
		// image was stored under.
		url = ConstantValues.getInstance().dealUrlAddPort(url);
		File bitmapFile = mBitmapUtils.getBitmapFileFromDiskCache(url);
		return bitmapFile;
	}

	public Bitmap getBitmapFromMemeryCache(String url, BitmapSize size)
	{
		BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
		defaultDisplayConfig.setBitmapMaxSize(size);
		defaultDisplayConfig.setShowOriginal(mShowOriginal);
		Bitmap bitmap = mBitmapUtils.getBitmapFromMemCache(url, defaultDisplayConfig);
		return bitmap;
	}

	public Bitmap getBitmapFromMemeryCache(String url, ImageView imageView)
	{
		// Passing 0, 0 leaves the size entirely to the view.
		BitmapSize size = BitmapCommonUtils.optimizeMaxSizeByView(imageView, 0, 0);
		return getBitmapFromMemeryCache(url, size);
	}

	public Bitmap getBitmapFromMemeryCache(String url, int width, int height)
	{
		url = ConstantValues.getInstance().dealUrlAddPort(url);
		BitmapSize size = BitmapSize.ZERO;

		int m_width = mScreenWidth;
		int m_height = mScreenHeight;
		// Same rule as displayImage: both sizes positive or the screen size is used, so a lookup
		// only matches an entry stored with the same bound.
		if (width > 0 && height > 0)
		{
			m_width = width;
			m_height = height;
		}
		size = new BitmapSize(m_width, m_height);
		return getBitmapFromMemeryCache(url, size);
	}

	public Bitmap getBitmapFromMemeryCache(String url)
	{
		// 0, 0 selects the screen-size bound, matching display requests made without explicit
		// dimensions.
		return getBitmapFromMemeryCache(url, 0, 0);
	}

	public Bitmap getBitmapFromDiskCache(String url)
	{
		if (FuncUtil.isStringEmpty(url))
			return null;
		url = ConstantValues.getInstance().dealUrlAddPort(url);
		Bitmap bitmap = null;
		File bitmapFile = mBitmapUtils.getBitmapFileFromDiskCache(url);
		if (bitmapFile != null)
		{
			// Decodes the full file with no size bound.
			bitmap = ImageUtils.getBitmapFromFilePath(bitmapFile.getAbsolutePath());
		}
		return bitmap;
	}

	public boolean checkImageExist(String url)
	{
		boolean isExist = false;

		if (FuncUtil.isStringEmpty(url))
			return isExist;
		url = ConstantValues.getInstance().dealUrlAddPort(url);
		Bitmap bitmap = null;
		File bitmapFile = mBitmapUtils.getBitmapFileFromDiskCache(url);
		if (bitmapFile != null)
		{
			// Existence means the cached file decodes to a bitmap, not merely that a file is
			// present, so every check costs a full decode.
			bitmap = ImageUtils.getBitmapFromFilePath(bitmapFile.getAbsolutePath());
		}
		if (bitmap != null)
		{
			isExist = true;
		}
		return isExist;
	}

	/*
	 * 同步方式获取图片
	 */
	public InputStream getStreamFromCache(String url)
	{
		// Returns a new FileInputStream the caller must close; null when the URL is not cached or
		// the file cannot be opened.
		url = ConstantValues.getInstance().dealUrlAddPort(url);
		File bitmapFile = mBitmapUtils.getBitmapFileFromDiskCache(url);
		if (bitmapFile != null)
		{
			try
			{
				return new FileInputStream(bitmapFile);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 将图片url转化为路径，url最后一段中没有'.'时取最后一个'/'之后的部分作为后缀
	 * 
	 * @param url
	 * @return
	 */
	public String urlToFilePathNoSuffix(String url)
	{
		String filePath = null;
		int lastDotIndex = url.lastIndexOf('.');
		if (lastDotIndex == -1 || lastDotIndex < url.lastIndexOf('/'))
		{
			lastDotIndex = url.lastIndexOf("/");
			if (lastDotIndex == -1)
				return null;
			lastDotIndex++;
		}

		filePath = mContext.getCacheDir().toString() + "/" + StringUtils.Md5(url) + url.substring(lastDotIndex);
		return filePath;
	}

	/**
	 * 将图片url转化为路径
	 * 
	 * @param url
	 * @return
	 */
	public String urlToFilePath(String url)
	{
		// Returns null when the last path segment of the URL has no '.'.
		String filePath = null;
		int lastDotIndex = url.lastIndexOf('.');
		if (lastDotIndex == -1 || lastDotIndex < url.lastIndexOf('/'))
			return null;

		filePath = mContext.getCacheDir().toString() + "/" + StringUtils.Md5(url) + url.substring(lastDotIndex);
		return filePath;
	}

	public String urlToFilePathCustom(String url)
	{
		String filePath = null;
		int lastDotIndex = url.lastIndexOf('.');
		if (lastDotIndex == -1)
			return null;

		filePath = FBDiskLruCache.getDiskCacheDirCustom(mContext.getApplicationContext()) + "/" + DISK_CACHE_SUBDIR + "/" + StringUtils.Md5(url) + url.substring(lastDotIndex);
		Log.v("~~~~~", filePath);
		return filePath;
	}

	public String getFilPathString(Context context, String url)
	{
		// The file name is derived by FBDiskLruCache.createFilePath inside the same subdirectory
		// the BitmapUtils cache uses.
		File file = FBDiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR);
		String filepath = FBDiskLruCache.createFilePath(file, url);
		return filepath;
	}

	private LoadImageCallback getDefaultLoadCallback()
	{
		// Callback whose every method does nothing.
		return new LoadImageCallback()
		{

			@Override
			public void loarderSuccess(int demesion, Bitmap bitmap)
			{

			}

			@Override
			public void loarderFail()
			{

			}

			@Override
			public void loarderSuccess(InputStream is)
			{

			}

			@Override
			public void updateProgress(int total, int current)
			{

			}

			@Override
			public void startload(int total)
			{

			}

		};

	}

	/**
	 * 先判断本地，若有，不起端口，若无，起端口
	 * 
	 * @param url
	 * @return
	 */
	public static String dealImageUrlLocalFirst(Context context, String url)
	{
		// Local file paths are returned unchanged; a URL whose port-processed form is already on
		// disk is returned as given; anything else becomes the SMALL variant. Calls from(), so it
		// must run on the main thread.
		if (FuncUtil.isFileExist(url))
		{
			return url;
		}
		String portUrl = FBImageCache.dealImageUrlAddPort(url);
		File file = FBImageCache.from(context).getBimtapFile(portUrl);
		if (file != null)
		{
			if (file.exists())
			{
				return url;
			}
		}
		return FBImageCache.dealImageUrl(url, ConstantValues.PicType.SMALL);

	}

	public static String dealImageUrl(String url, ConstantValues.PicType type)
	{
		// Only remote URLs containing the image host substring are rewritten; all others, local
		// paths included, come back unchanged.
		if (!FuncUtil.isFileExist(url) && url.contains("picshare.example"))
		{
			url = FBImageCache.dealImageUrlAddPort(url);
			String typeFlag = type.toString();
			switch (type)
			{
			case SMALL:
			case MIDDLE:
				int lastIndex = url.lastIndexOf(".jpg");
				if (lastIndex > 0)
				{
					// replace drops every .jpg occurrence, not only the last; with type flag F,
					// .../a.jpg becomes .../aF.jpg, and .../aF.jpg is left as is because it
					// already ends with F.
					String realUrl = url.replace(".jpg", "");
					if (!realUrl.endsWith(typeFlag))
					{
						url = realUrl + typeFlag + ".jpg";
					}
				}
				break;
			// Types other than SMALL and MIDDLE keep only the port processing.
			default:
				break;
			}
		}
		return url;
	}

	/**
	 * 处理图片端口
	 * 
	 * @param url
	 * @return
	 */
	private static String dealImageUrlAddPort(String url)
	{
		ConstantValues constantValues = ConstantValues.getInstance();
		return constantValues.dealUrlAddPort(url);
	}

	public BitmapUtils getBitmapUtils()
	{
		return mBitmapUtils;
	}

	/**
	 * Returns 51200 bytes for head portraits and 2097152 otherwise.
	 */
	private int getImageMaxSize(boolean isHeadPortrait)
	{
		return isHeadPortrait ? HEADPORTRAIT_SIZE : IMAGE_SIZE;
	}

	public void stop()
	{

	}

	/**
	 * Parameter bundle for one display request; displayImage(ImageRef) reads only imageView, url,
	 * resId, width, height, isGifImage, showImageImm and callback.
	 */
	class ImageRef
	{
		ImageView imageView = null;
		String url = "";
		String filePath = "";
		int resId = -1;
		int width = 0;
		int height = 0;
		int typeDownload = 0;
		boolean isReturnBit = false;
		boolean isHeadPortrait = false;
		boolean isGifImage = false;
		/**
		 * Defaults to true, so the completed bitmap is set on the view unless a caller turns this
		 * off.
		 */
		boolean showImageImm = true;

		String lockScreenId;
		int index;
		LoadImageCallback callback;

		ImageRef()
		{
		}

		public ImageRef(ImageView imageView, String url, String filePath, int resId, int width, int height, boolean isReturnBit)
		{
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.width = width;
			this.height = height;
			this.isReturnBit = isReturnBit;
		}

		ImageRef(ImageView imageView, String url, String filePath, int resId, int width, int height)
		{
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.width = width;
			this.height = height;
			this.typeDownload = 0;
		}

		ImageRef(ImageView imageView, String url, String filePath, int resId)
		{
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.typeDownload = 0;
		}

		ImageRef(ImageView imageView, String url, String filePath, int resId, int index, LoadImageCallback callback)
		{
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.typeDownload = 0;
			this.callback = callback;
			this.index = index;
		}

		/**
		 * Leaves imageView null, so passing this ref to displayImage returns at once without
		 * loading.
		 */
		ImageRef(String url, String filePath, String lockScreenId)
		{
			this.imageView = null;
			this.url = url;
			this.filePath = filePath;
			this.resId = 0;
			this.typeDownload = 1;
			this.lockScreenId = lockScreenId;
		}

	}

}
