/*
 * Lets the user preview a photo under one of ten image filters and hands a copy back to the
 * calling activity. onCreate decodes the photo named by the "bitmapPath" extra at a size bounded
 * by the screen, rotates and rewrites it when ImageCropActivity.readPictureDegree reports a
 * nonzero angle, and shows it. Tapping a filter in the horizontal list starts a processImageTask,
 * which filters a smaller cached copy on a background thread and, on success, shows the result and
 * stores it in newBitmap. Save writes newBitmap under an MD5-based name in the upload folder, and
 * Cancel copies the source file there under its own name. Both then delete the source and return
 * the new path as the "bitmap" result extra.
 */
package com.fb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.OutOfMemoryException;
import com.fb.imageFilter.BlackWhiteFilter;
import com.fb.imageFilter.EdgeFilter;
import com.fb.imageFilter.FeatherFilter;
import com.fb.imageFilter.FilmFilter;
import com.fb.imageFilter.IImageFilter;
import com.fb.imageFilter.IllusionFilter;
import com.fb.imageFilter.Image;
import com.fb.imageFilter.MirrorFilter;
import com.fb.imageFilter.ReflectionFilter;
import com.fb.imageFilter.ReliefFilter;
import com.fb.imageFilter.SaturationModifyFilter;
import com.fb.utils.FileUtils;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.view.HorizontalListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageFilterActivity extends Activity {
	private ImageView imageView;
	private ProgressDialog pd;
	/**
	 * mbitmap is the photo as decoded in onCreate. newBitmap starts as the same object and is
	 * replaced by each successful filter result, so it is what Save writes.
	 */
	private Bitmap mbitmap, newBitmap;
	private HorizontalListView horizontalListView;
	private ImageFilterAdapter filterAdapter;
	/**
	 * Starts as the source path and is overwritten with the upload path by Save, Cancel or
	 * saveAndFinish before that path is returned.
	 */
	private String tempFilename;
	private String postfilename;
	/**
	 * Built by the first processImageTask and reused by every later one, so filters start from
	 * this copy rather than from the image on screen.
	 */
	private Bitmap bitmapFilter; 
	
	@Override
    protected void onDestroy()
    {
		// The bitmaps are recycled here, once the screen no longer draws them, and the references
		// are cleared so the destroyed activity stops holding the bitmaps and views.
		if (newBitmap != null) {
			// 回收并且置为null
			newBitmap.recycle();
		}
		if (mbitmap != null) {
			// 回收并且置为null
			mbitmap.recycle();
		}
		imageView = null;
		pd = null;
		mbitmap = null;
		newBitmap = null;
		horizontalListView = null;
		filterAdapter = null;
		bitmapFilter = null;
		super.onDestroy();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp) getApplication()).setLocale();
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_filte);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int LongSide;
		int ShortSide;
		
		// Short and long sides are taken from the metrics so the limits below do not depend on
		// orientation.
		if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
			ShortSide = displayMetrics.heightPixels;				
		} else {					
			ShortSide = displayMetrics.widthPixels;
		}
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			LongSide = displayMetrics.heightPixels;				
		} else {					
			LongSide = displayMetrics.widthPixels;
		}	
		
		imageView = (ImageView) findViewById(R.id.imgfilter);
		Bundle bundle = getIntent().getExtras();			
		// The caller must supply the "bitmapPath" string extra; postfilename is the source path
		// that every later step reads, rewrites or deletes.
		postfilename = bundle.getString("bitmapPath");
		tempFilename = postfilename;  
		try {
			// degree stays 0 when the file is missing, so no rotation is tried and mbitmap, and
			// with it newBitmap, stay null.
			int degree = 0;
			if (new File(postfilename).exists()) {
				int nSample = 100;
				// Caps the target at 480 by 800: a 1080 by 1920 screen passes 480 and 800 to
				// compressImg2, while a 320 by 480 screen passes its own sides.
				if (ShortSide > 480) {
					ShortSide = 480;
				}
				if (LongSide > 800) {
					LongSide = 800;
				}
				degree = ImageCropActivity.readPictureDegree(postfilename);
				mbitmap = ImageTool.compressImg2(postfilename, postfilename,
						ShortSide, LongSide, nSample);
				System.out.println("bitmap byte ="
						+ mbitmap.getRowBytes() * mbitmap.getHeight()
						+ ", bitmap width=" + mbitmap.getWidth()
						+ ",mbitmap height =" + mbitmap.getHeight());
			}
	        // Only 90, 180 and 270 degree photos are rebuilt; the rotated bitmap is written back over
	        // postfilename, so later decodes of that path, including the filter preview, read the
	        // upright image.
	        if (degree != 0) {
	        	mbitmap = getNewBitMap(postfilename,degree,ImageFilterActivity.this);
				ImageTool.savePhotoToSDCard(mbitmap, postfilename);
	        }	
			// Until a filter is chosen, Save writes this same decoded bitmap.
			newBitmap = mbitmap;
			imageView.setImageBitmap(mbitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			saveAndFinish();
		} catch (Exception e) {
			e.printStackTrace();
			saveAndFinish();
		}
		LoadImageFilter();
		
		TextView savebtn = (TextView) findViewById(R.id.text_save);
		savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The write and delete run on a worker thread so file I/O does not block the UI
				// thread.
				new Thread(){
					public void run() {
						FileUtils.getRootPath();
						String picPath = ConstantValues.getInstance().FREEBAO_PATH+"/freebao/upload/";//上传路径
						// The upload name comes from the source path, so the same path always maps
						// to the same name, and an existing file with that name is kept rather
						// than overwritten.
						String tmp = MD5.Md5(postfilename);
						tempFilename = picPath+tmp;
						if (!new File(tempFilename).exists()) {
							// After a filter has been applied, newBitmap is the result built from
							// bitmapFilter, so that copy, not mbitmap, is what gets written.
							ImageTool.savePhotoToSDCard(newBitmap, tempFilename);
						}
						FileUtils.delFile(postfilename);
						Intent mintent = new Intent();
						mintent.putExtra("bitmap", tempFilename);

						setResult(RESULT_OK, mintent);
						// finish only asks for the close: the image view still draws the bitmaps
						// until the screen is gone, so onDestroy recycles them.
						finish();		
					};
				}.start(); 
				// Disabled right after the thread starts so a second tap cannot start another
				// save.
				v.setClickable(false);
			}
		});

		TextView cancelbtn = (TextView) findViewById(R.id.text_cancel);
		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				new Thread(){
					public void run() {
						FileUtils.getRootPath();
						String picPath = ConstantValues.getInstance().FREEBAO_PATH+"/freebao/upload/";//上传路径
						// Cancel discards any filter: the source file itself, possibly rotated in
						// onCreate, is copied under its own name, so /x/IMG_1.jpg becomes the
						// upload folder plus IMG_1.jpg.
						String tmp = postfilename.substring(postfilename.lastIndexOf("/")+1);
						tempFilename = picPath+tmp;
						FileUtils.copyFile(postfilename, tempFilename);
						FileUtils.delFile(postfilename);
						Intent mintent = new Intent();
						mintent.putExtra("bitmap", tempFilename);

						setResult(RESULT_OK, mintent);
						finish();	
					};
				}.start(); 
				v.setClickable(false);
			}
		});
		
		// The dialog is only shown by filter item clicks and dismissed by
		// processImageTask.onPostExecute.
		pd = new ProgressDialog(this);
		pd.setMessage("filter...");
		pd.setCanceledOnTouchOutside(false);
	}

	/**
	 * This runs when loading fails in onCreate. It keeps the source file name rather than an MD5
	 * name, and copies the source file as it is, since no bitmap was loaded.
	 */
	public void saveAndFinish() {
		FileUtils.getRootPath();
		String picPath = ConstantValues.getInstance().FREEBAO_PATH+"/freebao/upload/";//上传路径
		String tmp = postfilename;
		tmp = tmp.substring(tmp.lastIndexOf("/")+1);
		tempFilename = picPath+tmp;
		if (!new File(tempFilename).exists()) {
			FileUtils.copyFile(postfilename, tempFilename);
		}
		FileUtils.delFile(postfilename);
		Intent mintent = new Intent();
		mintent.putExtra("bitmap", tempFilename);

		setResult(RESULT_OK, mintent);
		finish();		
		
		// The fields are nulled after recycling, so onDestroy finds them null and does not recycle
		// them again.
		if (newBitmap != null) {
			// 回收并且置为null
			newBitmap.recycle();
			newBitmap = null;
		}
		if (mbitmap != null) {
			// 回收并且置为null
			mbitmap.recycle();
			mbitmap = null;
		}
		System.gc();	
	}
	
	/**
	 * 获取按屏幕缩放并旋转后的新Bitmap
	 */
	public static Bitmap getNewBitMap(String filepath, int degree, Context mycontext) {
		
		Bitmap mbitmap;
    	try {  
            // A bounds-only decode reads the image size without allocating pixels.
            InputStream sizeStream = new FileInputStream(filepath);  
            BitmapFactory.Options sizeOpts = new BitmapFactory.Options();  
            sizeOpts.inJustDecodeBounds = true;  
            BitmapFactory.decodeStream(sizeStream, null, sizeOpts);  
            sizeStream.close();  
            int sizeHeight = sizeOpts.outHeight;  
            int sizeWidth = sizeOpts.outWidth;  
  
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) mycontext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int ShortSide;
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                ShortSide = displayMetrics.heightPixels;                
            } else {                    
                ShortSide = displayMetrics.widthPixels;
            }   
            // The target height is the screen's short side and the width keeps the image's ratio:
            // for a 3000 by 4000 image and a short side of 720, Height is 720 and Width is 3000 *
            // 720 / 4000 = 540.
            int Height = ShortSide;
            int Width = sizeWidth * Height / sizeHeight;
            FileInputStream pictureStream = new FileInputStream(filepath);  
            BitmapFactory.Options opts = new BitmapFactory.Options();  
            // Both ratios are floored, so 4000 / 720 and 3000 / 540 each give 5. Any value above 2
            // becomes 4, so that image decodes at about 750 by 1000.
            opts.inSampleSize = Math.min(sizeHeight / Height, sizeWidth / Width); 
			if (opts.inSampleSize > 2) {
				opts.inSampleSize = 4;
			}
            mbitmap = BitmapFactory.decodeStream(pictureStream, null, opts);
            int h = mbitmap.getWidth();  
            int w = mbitmap.getHeight(); 
            // The scale divides the target width by the decoded height: 540 / 1000 gives 0.54, so
            // the 750 by 1000 bitmap becomes about 405 by 540 before the rotation by degree.
            float sacle = (float)Width/(float)mbitmap.getHeight();  
            Matrix m = new Matrix();  
            m.postScale(sacle, sacle); 
            m.postRotate(degree);  
            Bitmap newbitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(),mbitmap.getHeight(), m, false);  
            if (mbitmap!=null) {  
                mbitmap.recycle(); 
                mbitmap = null;
            }
            System.gc(); 
			return newbitmap;			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}			
		return null;
	}

	private void LoadImageFilter() {
		horizontalListView = (HorizontalListView) this
				.findViewById(R.id.customs_listview);
		filterAdapter = new ImageFilterAdapter(this);
		horizontalListView.setAdapter(filterAdapter);
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int objID,
					long id) {
				// getView reads nowPosition to draw the blue border, so notifyDataSetChanged below
				// moves the highlight to the tapped item.
				nowPosition = objID;
				IImageFilter filter = (IImageFilter) filterAdapter
						.getItem(objID);
				Activity activity = ImageFilterActivity.this;
				// A new task is created for each tap, since an AsyncTask instance can be executed
				// only once.
				processImageTask process = new processImageTask(activity, filter);
				process.execute();
				// When pd is null a new dialog is created but not shown for this tap; an existing
				// dialog is shown until onPostExecute dismisses it.
				if (pd == null) {
					pd = new ProgressDialog(ImageFilterActivity.this);
					pd.setMessage("filter...");
					pd.setCanceledOnTouchOutside(false);
				} else {
					pd.show();
				}
				
				filterAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽所有按键
		return true;
	}

	/**
	 * Index of the highlighted filter. It is 0 before any tap, so the first item starts
	 * highlighted although no filter has been applied.
	 */
	private int nowPosition = 0;

	/**
	 * Holds a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	class Holder {
		ImageView imageview;
		TextView textview;
		ImageView whiteBorder;
		ImageView blueBorder;
	}

	public class ImageFilterAdapter extends BaseAdapter {
		/**
		 * The insertion order fixes the positions that getItem, getItemId and nowPosition use.
		 */
		private List<FilterInfo> filterArray = new ArrayList<ImageFilterActivity.ImageFilterAdapter.FilterInfo>();
		private LayoutInflater mInflater = null;
		private Context mContext;

		/**
		 * Initialize the adapter
		 */
		public ImageFilterAdapter(Context c) {
			// Ten entries each pair a thumbnail drawable, a filter instance and a label; the same
			// filter instance serves every tap on its row.
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
			filterArray
					.add(new FilterInfo(
							R.drawable.lvjing1,
							new SaturationModifyFilter(),
							getString(R.string.ui_text508)));
			filterArray
					.add(new FilterInfo(R.drawable.lvjing2, new FilmFilter(80),
							getString(R.string.ui_text514)));
			filterArray
					.add(new FilterInfo(R.drawable.lvjing3,
							new BlackWhiteFilter(), getString(R.string.ui_text515)));
			filterArray
					.add(new FilterInfo(R.drawable.lvjing4,
							new EdgeFilter(), getString(R.string.ui_text516)));
			filterArray.add(new FilterInfo(R.drawable.lvjing6, new MirrorFilter(
					true), getString(R.string.ui_text518)));
			filterArray.add(new FilterInfo(R.drawable.lvjing7, new MirrorFilter(
					false), getString(R.string.ui_text519)));
			filterArray.add(new FilterInfo(R.drawable.lvjing8,
					new ReflectionFilter(false), getString(R.string.ui_text520)));
			filterArray.add(new FilterInfo(R.drawable.lvjing10,
					new ReliefFilter(), getString(R.string.ui_text521)));
			filterArray.add(new FilterInfo(R.drawable.lvjing9, new IllusionFilter(
					3), getString(R.string.ui_text522)));
			filterArray.add(new FilterInfo(R.drawable.lvjing11,
					new FeatherFilter(), getString(R.string.ui_text523)));
		}

		public int getCount() {
			return filterArray.size();
		}

		/**
		 * Returns the filter associated with the specified position in the
		 * data set.
		 * 
		 * @param position
		 *            The position of the item whose data we want within the
		 *            adapter's data set.
		 * @return The filter at the specified position, or null if out of range.
		 */
		public Object getItem(int position) {
			// Positions past the end give null, and processImageTask then skips filter.process.
			if (position < filterArray.size()) {
				IImageFilter filter = filterArray.get(position).filter;
				return filter;
			}
			return null;
		}

		/**
		 * Returns the row id associated with the specified position in the
		 * data set.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set.
		 * @return The position itself
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				view = mInflater
						.inflate(R.layout.image_filte_item, null);
				// Creates a ViewHolder and store references to the child
				// views we want to bind data to.
				holder.imageview = (ImageView) view
						.findViewById(R.id.imageview_1);
				holder.textview = (TextView) view.findViewById(R.id.textview_1);
				holder.whiteBorder = (ImageView) view
						.findViewById(R.id.imageview_3);
				holder.blueBorder = (ImageView) view
						.findViewById(R.id.imageview_2);

				view.setTag(holder);
			} else {
				view = convertView;
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (Holder) view.getTag();
			}

			// Both borders are set in each branch because a recycled row may still show the other
			// state.
			if (position == nowPosition) {
				holder.blueBorder.setVisibility(View.VISIBLE);
				holder.whiteBorder.setVisibility(View.GONE);
			} else {
				holder.whiteBorder.setVisibility(View.VISIBLE);
				holder.blueBorder.setVisibility(View.GONE);
			}
			holder.imageview.setImageResource(filterArray.get(position).filterID);
			holder.textview.setText(filterArray.get(position).cName);
			
			return view;
		}

		/**
		 * filterID is the thumbnail drawable resource shown in the row, not an identifier of the
		 * filter.
		 */
		private class FilterInfo {
			public int filterID;
			public IImageFilter filter;
			public String cName;
			public FilterInfo(int filterID, IImageFilter filter,
					String cName) {
				this.filterID = filterID;
				this.filter = filter;
				this.cName = cName;
				
			}
		}

	}

	/**
	 * Runs one filter on the cached base bitmap off the UI thread and shows the result.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {
		private IImageFilter filter = null;
		private Activity activity = null;

		public processImageTask(Activity _activity, IImageFilter _filter) {
			filter = _filter;
			activity = _activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			Image image = null;
			Bitmap bmpNew = null;
			try {
				// The first task builds the base copy, passing 400 as both limits to compressImg2,
				// and later tasks reuse it.
				if (bitmapFilter == null) {
					int nSample = 100;
					int SizePix = 400;
					bitmapFilter = ImageTool.compressImg2(postfilename, postfilename,
							SizePix, SizePix, nSample);
					System.out.println("bitmapFilter byte ="
							+ bitmapFilter.getRowBytes() * bitmapFilter.getHeight()
							+ ", bitmapFilter width=" + bitmapFilter.getWidth()
							+ ",bitmapFilter height =" + bitmapFilter.getHeight());		
				}	
				// Each run wraps bitmapFilter rather than newBitmap, so the previous result is not
				// the input here.
				image = new Image(bitmapFilter);
				
				if (filter != null) {
					image = filter.process(image);
					image.copyPixelsFromBuffer();
				}
				bmpNew = image.getImage();
			} catch (OutOfMemoryException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				if (image != null && image.destImage.isRecycled()) {   	            	
					image.destImage.recycle();
					image.destImage = null;
					System.gc();	
				}
			}finally{
				if (image != null && image.image.isRecycled()) {   	            	
					image.image.recycle();
					image.image = null;
					System.gc();	
				}
			}
			return bmpNew;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				super.onPostExecute(result);
				// A result replaces newBitmap only when the initial load produced a bitmap, so
				// after a failed load neither the preview nor the saved image changes.
				if (newBitmap != null) {
					newBitmap = result;
					imageView.setImageBitmap(result);			
				}
			}
			// The dialog is dismissed whether or not a result arrived.
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

}
