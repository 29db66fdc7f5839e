/*
 * Lets the user choose a square region of an image and returns it as a saved JPEG. onCreate loads
 * the picture named by the "bitmapPath" extra through getNewBitmap, which reads the EXIF rotation
 * with readPictureDegree, subsamples and scales the image to the screen, and turns it upright; a
 * bundled default face is used if loading fails. The screenWidth field is shared: it holds the
 * side of the square crop box given to CropView and is later trimmed by cropBitmap. Tapping save
 * runs cropBitmap on a new thread, which cuts the region, saves it and finishes with the file path
 * as the result.
 */
package com.fb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.view.CropView;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageCropActivity extends BaseActivity {
    /**
     * Side of the square crop in bitmap pixels. getNewBitmap sets it to the screen width, or to
     * the shorter screen side for rotated photos, and onCreate then caps it at the bitmap height.
     */
    private int screenWidth;// 被截取的图片高度
    private CropView cropView;// 截取框
    private Bitmap bp;// 要截取的图片对象
    /**
     * Becomes "  " when the extra is absent, so the equals check in cropBitmap always has a
     * non-null value.
     */
    private String type;// 判断是否是截取背景
    RelativeLayout frame;
    /**
     * Scale factor used in the rotated branch of getNewBitmap, kept in the field after loading.
     */
    float scale;

    @Override
    protected void onDestroy() {
        cropView = null;
        bp = null;
        frame = null;
        super.onDestroy();
    }

    /**
     * 状态栏颜色
     */
    @Override
    protected void setStatusBar() {

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 入口函数
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) getApplication()).setLocale();
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_crop);
        frame = (RelativeLayout) findViewById(R.id.layout_frame);

        String bitmapPath = getIntent().getStringExtra("bitmapPath");
        int x = getIntent().getIntExtra("width", 0);
        int y = getIntent().getIntExtra("height", 0);
        type = getIntent().getExtras().getString("type");
        if (type == null) {
            type = "  ";
        }
        if (bitmapPath != null) {
            bp = getNewBitmap(bitmapPath);
        }
        // Also covers a decode failure: getNewBitmap returns null on any exception or a null
        // decode. The crop side then becomes the width of the default image, replacing any value
        // getNewBitmap already set.
        if (null == bp) {
            this.bp = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.default_face);
            screenWidth = bp.getWidth();
        }
        // Keeps the square inside the bitmap vertically. For example, a 1080x720 bitmap gives a
        // 720 crop side.
        if (bp.getHeight() < screenWidth) {
            screenWidth = bp.getHeight();
        }
        cropView = new CropView(this, bp, screenWidth, screenWidth);
        frame.removeAllViews();
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        frame.addView(cropView, param);

        ((TextView) findViewById(R.id.text_save)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        cropBitmap();
                    }
                }.start();
                // Disabling the button stops a second tap from starting another crop thread on the
                // same bitmap.
                v.setClickable(false);
            }
        });
    }

    /***
     * 截取图片
     */
    private void cropBitmap() {

        try {
            // 计算真实的高度
            this.cropView.getCropXY();
            int x = this.cropView.positionX;
            int y = this.cropView.positionY;
            int bitmapWdith = bp.getWidth();
            int bitmapHeight = bp.getHeight();
            System.out.println("bitmap croped , bitmapWdith=" + bitmapWdith + " ,bitmapHeight=" + bitmapHeight + ",x=" + x + ",y=" + y + ",screenWidth =" + screenWidth);
            // Clamping and trimming keep createBitmap within bounds. With x = 200, a 1080-wide
            // bitmap and a 1080 side, the side shrinks to 880. Only the side is reduced, so the
            // crop stays square.
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            if ((x + screenWidth) > bitmapWdith) {
                screenWidth = bitmapWdith - x;
            }
            if ((y + screenWidth) > bitmapHeight) {
                screenWidth = bitmapHeight - y;
            }
            System.out.println("bitmap changed , bitmapWdith=" + bitmapWdith + " ,bitmapHeight=" + bitmapHeight + ",x=" + x + ",y=" + y + ",screenWidth =" + screenWidth);
            Bitmap b = Bitmap.createBitmap(bp, x, y, screenWidth, screenWidth);
            FileUtils.getRootPath();
            String url = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/chat/img/";
            // The millisecond timestamp names each saved file, so successive crops do not
            // overwrite each other.
            String p = url + System.currentTimeMillis() + ".jpg";
            ImageTool.savePhotoToSDCard(b, p, 80);
            // Drops the reference to the source image once the cut has been saved.
            bp = null;
            Intent intent = new Intent();
            // The caller receives the saved path under "bitmap". "type" echoes "background", or is
            // " " for any other request.
            if (type.equals("background")) {
                intent.putExtra("type", "background");
                intent.putExtra("bitmap", p);
                setResult(RESULT_OK, intent);
                goback();
            } else {
                intent.putExtra("bitmap", p);
                intent.putExtra("type", " ");
                setResult(RESULT_OK, intent);
                goback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            goback();
        }
    }

    private void goback() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    /**
     * 按屏幕尺寸加载图片，并按EXIF方向旋转
     */
    private Bitmap getNewBitmap(String bp) {
        try {
            int degree = readPictureDegree(bp);
            // 90 and 270 take the other branch; here 180 is rotated after scaling.
            if (degree == 0 || degree == 180) {

                FileInputStream fis = new FileInputStream(bp);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                try {
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // pixels are allocated.
                    BitmapFactory.decodeStream(fis, null, option);
                } finally {
                    fis.close();
                }

                int ow = option.outWidth;
                int oh = option.outHeight;

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                int w = dm.widthPixels;
                // Keeps the aspect ratio at screen width. For example, a 3000x4000 photo on a
                // 1080-wide screen gives h = 1080*4000/3000 = 1440.
                int h = screenWidth * option.outHeight / option.outWidth;
                FileInputStream fis2 = new FileInputStream(bp);
                BitmapFactory.Options TemOption = new BitmapFactory.Options();
                // Integer division gives max(3000/1080, 4000/1440) = 2. The decoder then returns
                // roughly 1500x2000, which the scale step reduces to exactly w x h.
                TemOption.inSampleSize = Math.max(ow / w, oh / h);

                Bitmap newbm;
                try {
                    newbm = BitmapFactory.decodeStream(fis2, null, TemOption);
                } finally {
                    fis2.close();
                }

                if (null == newbm) {
                    return null;
                }

                Matrix m = new Matrix();
                m.setRectToRect(new RectF(0, 0, newbm.getWidth(), newbm.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
                float[] values = new float[9];
                m.getValues(values);

                // Forces the size to exactly w x h, stretching if the decoded ratio differs
                // slightly.
                Bitmap ret = Bitmap.createScaledBitmap(newbm, w, h, true);
                if (degree == 180) {
                    Matrix r = new Matrix();
                    r.postRotate(180);
                    ret = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), r, false);
                }
                return ret;

            } else {

                FileInputStream fis = new FileInputStream(bp);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                try {
                    BitmapFactory.decodeStream(fis, null, option);
                } finally {
                    fis.close();
                }
                int oh = option.outHeight;
                int ow = option.outWidth;

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int side;
                // Uses the shorter screen side as the target height of the image before it is
                // rotated.
                if (dm.heightPixels < dm.widthPixels) {
                    side = dm.heightPixels;
                } else {
                    side = dm.widthPixels;
                }
                screenWidth = side;
                // Width and height are swapped because the stored image is rotated a quarter turn.
                // For example, a stored 4000x3000 image with side 1080 gives 1080*4000/3000 =
                // 1440.
                int h = side * ow / oh;
                FileInputStream fis2 = new FileInputStream(bp);
                BitmapFactory.Options TemOption = new BitmapFactory.Options();
                // With the same numbers, min(3000/1080, 4000/1440) = 2, so the decoded image is
                // about 2000x1500.
                TemOption.inSampleSize = Math.min(oh / side, ow / h);
                Bitmap newbm;
                try {
                    newbm = BitmapFactory.decodeStream(fis2, null, TemOption);
                } finally {
                    fis2.close();
                }
                if (null == newbm) {
                    return null;
                }
                // scale = 1080/1500 = 0.72, so the result is 1440x1080 before rotation and
                // 1080x1440 after.
                scale = (float) side / newbm.getHeight();
                Matrix Mgr = new Matrix();
                Mgr.postScale(scale, scale);
                // Rotation is applied after scaling in one matrix, so a single createBitmap
                // produces the upright, screen-sized result.
                Mgr.postRotate(degree);
                Bitmap ret = Bitmap.createBitmap(newbm, 0, 0, newbm.getWidth(),
                        newbm.getHeight(), Mgr, false);
                return ret;

            }

        } catch (IOException e) {
            Log.e("Image", e.getMessage(), e);
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Converts the EXIF orientation tag into a clockwise angle of 0, 90, 180 or 270. It returns 0
     * for a missing file, an absent tag, mirrored orientations or a read error.
     */
    public static int readPictureDegree(String path) {
        if (!FuncUtil.isFileExist(path))
            return 0;

        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            System.out.println("orientation=" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

}
