/*
 * Shows a full-screen, focusable popup for accepting the guide terms and reports taps to a
 * TermsInfarface as codes: 1 terms, 2 track, 3 agree, 4 cancel. Agree and cancel also close the
 * popup after notifying the listener. show dims the host activity window to alpha 0.6, and the
 * dismiss listener restores it to 1. The context must be an Activity, because bgAlpha casts it.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.interfaceutils.TermsInfarface;

public class GuideTermsPop {
    private Context mContext;
    private TextView terms;
    private TextView track;
    private TextView cancel;
    private TextView agree;
    /**
     * Null until setInfarface is called; without it no tap is reported, and cancel and agree leave
     * the popup open.
     */
    private TermsInfarface infarface;
    private PopupWindow popupWindow;


    public GuideTermsPop(Context context){
        this.mContext=context;
        init();
    }
    public void setInfarface(TermsInfarface infarface){
        this.infarface=infarface;
    }

    private void init(){

        // If inflation fails, popupWindow stays null; isShowing and popDismiss check for that.
        try{
            View view = View.inflate(mContext, R.layout.guide_terms_pop, null);
            terms =  view.findViewById(R.id.terms_terms);
            track =  view.findViewById(R.id.terms_trac);
            cancel =  view.findViewById(R.id.terms_cancel_a);
            agree =  view.findViewById(R.id.terms_ensure_a);

            popupWindow= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置背景图片， 不能在布局中设置，要通过代码来设置
            //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，
            // 设置其他控件变化等操作
            popupWindow.setBackgroundDrawable(new BitmapDrawable ());
            //设置弹窗可获取焦点，点击弹窗外不可触摸
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);

            //设置窗口隐藏监听
            popupWindow.setOnDismissListener(() -> {
                //在dismiss中恢复透明度
                bgAlpha(1f);
            });
            // Terms and track only report their code and keep the popup open.
            terms.setOnClickListener(v -> {
                if(infarface!=null){
                    infarface.onClick(1);
                }

            });
            track.setOnClickListener(v -> {
                if(infarface!=null){
                    infarface.onClick(2);
                }

            });
            // The listener runs before dismiss, so the alpha is restored only after the callback
            // returns.
            cancel.setOnClickListener(v -> {
                if(infarface!=null){
                    infarface.onClick(4);
                    popDismiss();
                }

            });
            agree.setOnClickListener(v -> {
                if(infarface!=null){
                    infarface.onClick(3);
                    popDismiss();
                }

            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing() ;
    }
    public void popDismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
    /**
     * Dims the activity before the popup appears; the anchor view only provides the window token
     * and the popup is centered.
     */
    public void show(View v){
        bgAlpha(0.6f);
        popupWindow.showAtLocation(v, Gravity.CENTER,0,0);
    }

    /**
     * 控制窗口透明度
     * @param bgAlpha 透明度 0.0-1.0
     */
    public void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; a non-Activity context throws
        // ClassCastException here.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
