/*
 * Shows a full-screen popup with the sender's avatar, nickname, wishes and amount of a red packet,
 * and dims the host activity while it is visible. Callers construct it with an Activity context,
 * call init with a display type to build and fill the views, then call show; dismissal by tap,
 * close button or back key restores the activity's brightness through the dismiss listener. The
 * "to see" button dismisses and opens WalletActivity.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.WalletActivity;
import com.fb.bean.redpacket.RedPacket;
import com.fb.utils.glide.GlideUtils;

public class RedPacketPopUtil implements View.OnClickListener{

    /**
     * Cast to Activity in show and bgAlpha, so it has to be an Activity context.
     */
    private Context mContext;


    private PopupWindow mPopWindow;
    private ImageView faceImage;
    private TextView nicknameTV;
    private TextView wishesTV;
    private TextView moneyTV;
    private ImageView closeTV;
    private TextView saveInfoTV;
    private TextView scanTV;
    private TextView noMoneyTV;
    private LinearLayout moneyLayout;
    private TextView packetTv;

    private RedPacket redPacket;

    public RedPacketPopUtil(Context context,RedPacket redPacket){
        this.mContext=context;
        this.redPacket=redPacket;
    }

    /**
     * type 2 shows only the no-money message; types 3 and 4 show the amount with other_unpacket or
     * other_packet text and hide the scan and save-info views; any other type shows the amount,
     * wishes and the scan button.
     */
    public void init(final int type){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout contentView=(RelativeLayout) inflater.inflate(R.layout.get_red_packet,null);
        mPopWindow = new PopupWindow(contentView, -1,-1);
        mPopWindow.setClippingEnabled(false);
        mPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The height is set from the screen height rather than the -1 given to the constructor,
        // and clipping is disabled so the popup can cover the whole screen.
        mPopWindow.setHeight(FuncUtil.getScreenHeight(mContext));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.update();
        // Every dismissal path ends here, so the host window's alpha returns to 1 whichever way
        // the popup closes.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });

        closeTV=(ImageView) contentView.findViewById(R.id.close_tv);
        faceImage=(ImageView)contentView.findViewById(R.id.face_path);
        nicknameTV=(TextView) contentView.findViewById(R.id.nick_name);
        wishesTV =(TextView) contentView.findViewById(R.id.wishes_tv);
        moneyTV =(TextView)contentView.findViewById(R.id.money_tv);
        saveInfoTV =(TextView)contentView.findViewById(R.id.red_packet_save_info);
        moneyLayout=(LinearLayout)contentView.findViewById(R.id.money_layout);
        scanTV=(TextView)contentView.findViewById(R.id.to_see_red_packet);
        noMoneyTV=(TextView)contentView.findViewById(R.id.no_money_tv);
        packetTv=(TextView)contentView.findViewById(R.id.single_money_tv);
        closeTV.setOnClickListener(this);



        // With a null red packet no data is filled in and no branch runs, so the views keep the
        // visibility defined in the layout and the scan button gets no listener.
        if(redPacket!=null) {
            GlideUtils.loadImgdoAnim(mContext,faceImage , redPacket.getFacePath(), R.drawable.default_seat_img, R.drawable.default_face,200,200);
            nicknameTV.setText(redPacket.getNickname());
            wishesTV.setText(redPacket.getWishes());

            if(type==2){
                noMoneyTV.setVisibility(View.VISIBLE);
                moneyLayout.setVisibility(View.INVISIBLE);
                saveInfoTV.setVisibility(View.INVISIBLE);
                scanTV.setVisibility(View.INVISIBLE);
                wishesTV.setVisibility(View.INVISIBLE);
            }else {
                wishesTV.setVisibility(View.VISIBLE);
                noMoneyTV.setVisibility(View.INVISIBLE);
                moneyLayout.setVisibility(View.VISIBLE);
                moneyTV.setText(FuncUtil.getFbDoubleStr(redPacket.getMoney()));

                // The scan button only gets a listener in the money branch, so for type 2 it has
                // no click handling.
                scanTV.setOnClickListener(this);


                if(type==3||type==4){
                    packetTv.setVisibility(View.VISIBLE);
                    packetTv.setText(mContext.getString(type==3?R.string.other_unpacket:R.string.other_packet));
                    scanTV.setVisibility(View.INVISIBLE);
                    saveInfoTV.setVisibility(View.INVISIBLE);
                }
            }

        }



        // A tap anywhere on the content view closes the popup; the close button has its own
        // listener on top of this.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }



    public void show() {
        try {
            // Calling show before init, or while already visible, does nothing.
            if (mPopWindow != null&&!mPopWindow.isShowing()) {
                //设置背景半透明
                bgAlpha(0.4f);
                mPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void bgAlpha(float bgAlpha) {
        // Adding FLAG_DIM_BEHIND and changing alpha on the host window's attributes darkens the
        // activity behind the popup; show passes 0.4 and the dismiss listener passes 1.
        WindowManager.LayoutParams lp =  ((Activity)mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    public boolean isShowing(){
        return mPopWindow.isShowing();
    }

    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Returns true when it closed the popup, so the caller knows to consume the back press;
     * returns false when nothing was showing.
     */
    public boolean onBackPressed(){
        if(mPopWindow != null && mPopWindow.isShowing()){
            mPopWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_tv:
                dismiss();
                break;
            // The popup is dismissed before WalletActivity starts, which also restores the
            // background alpha.
            case R.id.to_see_red_packet:
                dismiss();
                Intent intent=new Intent(mContext, WalletActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
}
