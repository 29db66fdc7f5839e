/*
 * Shows a full-screen, transparent popup that holds a wheel picker over a list of strings given
 * through the nested Builder, and reports the confirmed choice to a callback. The constructor
 * copies the Builder's context, list and listener before it builds the view, because the view
 * setup hands that list to the wheel. Scrolling the wheel only records the index in selPos. The
 * confirm button reads that index, passes the item and index to the listener, then starts the
 * slide-out animation, and the window is dismissed only when that animation ends. showPopWin
 * anchors the window to the bottom of an activity's decor view and slides the picker panel up into
 * view.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.interfaceutils.LoopScrollListener;
import com.fb.view.LoopView;

import java.util.ArrayList;
import java.util.List;

public class LeaveClsPopwindow extends PopupWindow  implements View.OnClickListener{
    public View contentView;
    public Button confirmBtn;
    public Button cancelBtn;
    private LoopView  loopView;

    public View pickerContainerV;

    private Context mContext;
    private int selPos = 0;  //默认选中第一项
    /**
     * Optional; confirm skips the callback when this is null but still dismisses.
     */
    private CofirmClick mListener;

    /**
     * The constructor replaces this with the Builder's list, and that same list backs both the
     * wheel's rows and the confirm lookup by selPos.
     */
    private List<String> dataList=new ArrayList<>();

    public interface CofirmClick{
        void selectItem(String info,int pos);
    }

    /**
     * The Builder's values are copied before initView runs, because initView passes dataList to
     * the wheel.
     */
    public LeaveClsPopwindow(Builder builder) {
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.dataList=builder.dataList;
        initView();
    }

    private void  initView(){
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_leave_picker, null);
        confirmBtn= (Button) contentView.findViewById(R.id.btn_confirm);
        cancelBtn= (Button) contentView.findViewById(R.id.btn_cancel);

        loopView= (LoopView) contentView.findViewById(R.id.picker_leave);



        pickerContainerV = contentView.findViewById(R.id.container_picker);

        //滚轮
        loopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                // Only the wheel changes selPos, so confirm reports the first item unless the
                // wheel has reported another index.
                selPos = item;
            }
        });

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        initLoopViewData(dataList);
        // 透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));
        // 设置弹出窗体可点击
        this.setTouchable(true);
        this.setFocusable(true); //获取焦点
        this.setOutsideTouchable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        // MATCH_PARENT in both dimensions makes the window cover the whole screen; the picker
        // panel's place inside it comes from the layout.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initLoopViewData(List<String> arrayList) {
        loopView.setDataList(arrayList);
    }


    @Override
    public void onClick(View v) {
        // The two buttons share this listener, so they are told apart by reference.
        if(v== cancelBtn){
            dismissPopWin();
        }else if(v==confirmBtn){
            if(mListener!=null) {
                mListener.selectItem(dataList.get(selPos), selPos);
            }
            dismissPopWin();
        }
    }


    public void showPopWin(Activity context) {
        if (null != context) {
            // The Y delta runs from 1f to 0 of the panel's own height, so the panel starts one
            // full height below its resting place and slides up; for example, a 300 px panel
            // starts 300 px lower.
            TranslateAnimation trans = new  TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF,1f, Animation.RELATIVE_TO_SELF, 0);
            //Activity的根View 作为 anchor  显示在底部
            this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            trans.setDuration(100);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            // The slide starts after showAtLocation has attached the window. A null activity shows
            // nothing.
            pickerContainerV.startAnimation(trans);
        }
    }
    public void dismissPopWin() {
        // This is the reverse of the show animation: it moves from the resting place down by one
        // panel height.
        TranslateAnimation trans = new  TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 1f);
        trans.setDuration(100);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss runs only here, so the window stays attached until the 100 ms slide has
                // finished; calling dismiss directly would remove the panel before the slide could
                // be seen.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pickerContainerV.startAnimation(trans);
    }


    /**
     * 建造者
     */
    public static class Builder {
        private Context context;
        private CofirmClick listener;
        private List<String> dataList;

        /**
         * 构造方法
         *
         * @param context
         */

        public Builder(Context context, List<String> arrayList,CofirmClick listener) {
            this.context = context;
            this.dataList=arrayList;
            this.listener = listener;
        }

        public LeaveClsPopwindow build() {
            // Each build inflates a new view and creates a new popup.
            return new LeaveClsPopwindow(this);
        }
    }

}
