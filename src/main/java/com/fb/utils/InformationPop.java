/*
 * Wraps a full-screen popup built from the information_pop layout, which holds an image loaded
 * from a URL and a close button. The constructor inflates and wires everything once; setListener
 * supplies the image and the click callback, and show dims the host window, which the dismiss
 * listener restores. The context must be an Activity, because dimming casts it.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.utils.glide.GlideUtils;

public class InformationPop {
    private Context mContext;
    private ImageView inforImg;
    private ImageView inforClose;
    private PopupWindow popupWindow;

    public interface InforListener{
        void inforClick();
    }
    private InforListener listener;

    public InformationPop(Context context){
        this.mContext = context;
        init();
    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.information_pop, null);
         inforImg = (ImageView) contentView.findViewById(R.id.infor_img);
         inforClose = (ImageView) contentView.findViewById(R.id.infor_close);
        // Matching the parent on both axes lets the content cover the screen; with outside touches
        // off, the popup ends through the close button, an image tap while a listener is set, or
        // popDismiss.
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Every dismissal path restores full window alpha, undoing the 0.6 set in show.
        popupWindow.setOnDismissListener(() -> bgAlpha(1f));
        inforClose.setOnClickListener(v -> popDismiss());
        // With no listener set, image taps do nothing; with one, the popup is dismissed before the
        // callback runs.
        inforImg.setOnClickListener(v -> {
            if (listener != null) {
                popDismiss();
                listener.inforClick();
            }
        });
    }

    /**
     * When FuncUtil reports the URL empty, no image is loaded and the layout's own image stays;
     * the listener is stored either way.
     */
    public void setListener(String imgUrl, InforListener listener) {
        this.listener = listener;
        if(inforImg != null && !FuncUtil.isStringEmpty(imgUrl)){
            GlideUtils.loadImg(mContext,inforImg,imgUrl);
        }
        }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void popDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    /**
     * Dimming happens before showing, so if showAtLocation throws, the exception is printed and
     * the window stays at 0.6 alpha until bgAlpha(1f) is called.
     */
    public void show(View view) {
        try {
            bgAlpha(0.6f);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the host window's alpha, from 0 for transparent to 1 for opaque, and turns on
     * FLAG_DIM_BEHIND.
     */
    public void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

}
