/*
 * Shared base for adapters that show posts: it sets up a language picker fragment, a full-screen
 * image viewer (Transferee) whose long press offers to save the picture, and helpers that save
 * pictures and dim the activity. A language chosen in the popup goes to the subclass's translate,
 * or to login when MyApp.isTourist is set. Saving runs from the viewer's long press through a
 * confirm dialog to FileUtils. saveBitmap here writes JPEGs itself, or starts a background thread
 * for gift urls whose result reaches a toast through mHandler. Only the Context constructor
 * prepares these fields, and the list methods return empty defaults for subclasses to override.
 */
package com.fb.adapter.post;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.data.chat.Language;
import com.fb.fragment.LanguageFragment;
import com.fb.module.post.PostEntity;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.MD5;
import com.fb.utils.PopupWindowUtils;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.view.post.transfee.CircleIndexIndicator;
import com.fb.view.post.transfee.ProgressBarIndicator;
import com.fb.view.post.transfee.TransferConfig;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PostBaseAdapter extends BaseAdapter {

    /**
     * Cast to Activity and FragmentActivity throughout, which is why the Context constructor
     * rejects other types.
     */
    protected Context mContext;
    /**
     * Replaced on each showLanguageWindow call and null-checked before every dismiss.
     */
    protected PopupWindow pw;
    protected LanguageFragment languageFragment = null;
    protected PopupWindowUtils popupWindowUtils = null;
    protected ImageDownLoader imageDownLoader;
    /**
     * Stays 0 unless the Context constructor computes it.
     */
    protected int singlePicSize=0;

    protected Transferee transferee;
    protected TransferConfig config;

    /**
     * Sets nothing, so mContext, languageFragment and the viewer stay null; the helpers below need
     * the Context constructor.
     */
    public PostBaseAdapter() {
    }

    /**
     * Called from the language popup with the row position and the chosen language, only for users
     * who are not tourists.
     */
    protected abstract void translate(int position, String Language);

    public PostBaseAdapter(Context context) {
        // Checked first because initLanguageFragment needs the support fragment manager.
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("context must be FragmentActivity");
        }
        mContext = context;
        popupWindowUtils = new PopupWindowUtils(((Activity) mContext));
        imageDownLoader = new ImageDownLoader(mContext);
        // For example, at density 2.0, 236dp gives about 472 px.
        singlePicSize = DensityUtil.dip2px(mContext,236);
        // Adds the picker fragment once per adapter; every popup from showLanguageWindow reuses
        // it.
        initLanguageFragment();
        transferee = Transferee.getDefault(context);
        config = TransferConfig.build()
                .setMissPlaceHolder(R.drawable.default_glide_load)
                .setErrorPlaceHolder(R.drawable.pic_frame)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new CircleIndexIndicator())
                .setJustLoadHitImage(true)
                .setHideToLocal(false)
                .setChatPic(false)
                .setImageLoader(GlideImageLoader.with(mContext))
                .setBackgroundColor(R.color.black)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(String imgUrl, ImageView imageView, int position) {
                        // createBitmap copies the pixels so they survive disabling the drawing
                        // cache; any failure, such as a null cache, is only logged.
                        try {
                            imageView.setDrawingCacheEnabled(true);
                            Bitmap drawingCache = Bitmap.createBitmap(imageView.getDrawingCache());
                            imageView.setDrawingCacheEnabled(false);
                            showSaveInfo(imgUrl, drawingCache);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).create();
    }


    protected void showLanguageWindow(View view, final int position) {
        // The listener is set again on each call so it captures this call's position.
        languageFragment.setOnSelectListener(new LanguageFragment.OnSelectListener() {
            @Override
            public void onSelect(String selectedLanguage) {
                // Tourists are sent to login instead of translating; the popup closes in both
                // cases.
                if (MyApp.isTourist) {
                    FBLoginActivity.openActivity((Activity) mContext, false);
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                } else {
                    translate(position, selectedLanguage);
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                }
            }

        });
        View contentView = languageFragment.getView();
        int width = (int) mContext.getResources().getDimension(R.dimen.transchat_globallayout_width);
        // Height scales with the number of language keys; for example, 10 keys give ten item
        // heights.
        int height = (int) (mContext.getResources().getDimension(R.dimen.transchat_globallayout_item_height) * Language.LANGUAGE_KEYS.length);
        pw = new PopupWindow(contentView, width, height, true);
        // A transparent background is set so that touches outside the popup can dismiss it.
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        if (!pw.isShowing()) {
            try {
                bgAlpha(0.7f);
                // On API level 24 the popup is placed at the anchor's screen x and 150dp down; on
                // other levels it sits vertically centred on the right edge of the decor view.
                if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pw.showAtLocation(view, Gravity.RIGHT, location[0], DensityUtil.dip2px(mContext, 150));
                } else {
                    pw.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);
                }
                pw.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores the full opacity that bgAlpha(0.7f) removed above.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1.0f);
            }
        });
    }

    /**
     * 此方法用来设置当前Activity内容的透明度
     *
     * @param f 0.0-1.0
     */
    public void bgAlpha(float f) {
        // Changes the whole window's attributes, so the activity behind the popup fades; for
        // example, 0.7 gives 70% opacity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * Added without a container, under the tag "language". commitAllowingStateLoss lets the add go
     * through even after the activity has saved its state, at the cost of the add not being
     * restored.
     */
    protected void initLanguageFragment() {
        languageFragment = new LanguageFragment();
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(languageFragment, "language");
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Only urls starting with "http" are saved, with the gift flag from FuncUtil.isGiftString;
     * other urls get the already-exists message.
     */
    private void showSaveInfo(final String imgUrl, final Bitmap bitmap) {
        DialogUtil.showSaveImgInfo(mContext, mContext.getResources().getString(R.string.save_pic), new DialogUtil.SaveImgInfer() {
            @Override
            public void save() {
                if (imgUrl.startsWith("http")) {
                    FileUtils.getInstance().saveBitmap(mContext, imgUrl, bitmap, FuncUtil.isGiftString(imgUrl));
                }else{
                    DialogUtil.showToastCenter(mContext.getString(R.string.msg_chat_save_exist), -1, mContext, 0);
                }
            }
        });
    }

    /**
     * Splits on isGift. Gift urls are fetched into FuncUtil.getGifLocalPath(url) on a new thread,
     * and the result arrives through mHandler with what = 1. Other urls have the bitmap written as
     * a quality-100 JPEG, named by the MD5 of url, and are reported at once.
     */
    public void saveBitmap(String url, Bitmap bitmap, boolean isGift) {
        String resultMsg = "";
        if (isGift) {
            String savePathUrl = FuncUtil.getGifLocalPath(url);
            final File picture = new File(savePathUrl);
            try {
                // An existing file counts as already saved, so nothing is fetched.
                if (!picture.exists()) {
                    // The empty file is created before the thread starts, and the thread deletes
                    // it when saveGifFile returns false.
                    picture.createNewFile();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean b = FileUtils.saveGifFile(picture, url, mContext);
                                Message message = new Message();
                                message.obj = b;
                                message.what = 1;
                                mHandler.sendMessage(message);
                                // Cleanup comes after the message is sent, so the handler shows a
                                // toast on either outcome.
                                if (!b && picture.exists()) {
                                    picture.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    resultMsg = mContext.getString(R.string.msg_chat_save_exist);
                }
            } catch (IOException e) {
                resultMsg = mContext.getString(R.string.msg_chat_save_failed);
            } catch (Exception e) {
                resultMsg = mContext.getString(R.string.msg_chat_save_failed);
            }
            DialogUtil.showToastCenter(resultMsg, -1, mContext, 0);
        }else{
            // A null bitmap returns silently, with no toast and no file.
            if (bitmap == null)
                return;
            String savePathUrl = FileUtils.getRootPath() + "/freebao/freebao_img/";
            File dirFile = new File(savePathUrl);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Naming by the url's MD5 means saving the same url twice takes the exists branch.
            String picturePath = savePathUrl + MD5.Md5(url) + ".jpg";
            File picture = new File(picturePath);
            try {
                if (!picture.exists()) {
                    picture.createNewFile();
                    FileOutputStream out = new FileOutputStream(picture);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    resultMsg = mContext.getString(R.string.remark_save_success);
                } else {
                    resultMsg = mContext.getString(R.string.msg_chat_save_exist);
                }
            } catch (IOException e) {
                // Deletes the partly written file so a retry does not see it as already saved.
                picture.delete();
                resultMsg = mContext.getString(R.string.msg_chat_save_failed);
            }
            DialogUtil.showToastCenter(resultMsg, -1, mContext, 0);
            // Runs on every outcome of this branch, including failure and an existing file.
            FuncUtil.scanPhoto(mContext, picturePath);
        }
    }

    /**
     * Receives what = 1 from saveBitmap's worker thread, with a Boolean success flag in obj, and
     * turns it into a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Boolean success = (Boolean) msg.obj;
                String resultMsg = "";
                if(success){
                    resultMsg = mContext.getString(R.string.remark_save_success);
                }else{
                    resultMsg = mContext.getString(R.string.msg_chat_save_failed);
                }
                DialogUtil.showToastCenter(resultMsg, -1, mContext, 0);
            }
        }
    };

    /**
     * Subclasses update the shown upload progress of a post from the current and max values passed
     * in.
     */
    abstract public  void changUploadPress(PostEntity postUploadBean, long current, long max);

    /**
     * These defaults describe an empty list; concrete adapters replace all four.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
