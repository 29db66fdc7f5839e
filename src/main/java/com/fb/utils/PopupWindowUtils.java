/*
 * Builds bottom-anchored popup sheets over an Activity: a message with a cancel button, a
 * save-or-cancel choice for a video URL, a post action menu and a comment report menu. Each show
 * method inflates a fresh layout, overwrites the shared popupWindow and view fields, and shows the
 * popup full width at the bottom of the parent's window. Its click handlers dismiss first and then
 * forward the captured position, id or URL to the listener if one was passed. Three of the show
 * methods dim the host window to 0.6 through bgAlpha and restore 1.0 from a dismiss listener; the
 * message popup leaves the window alpha untouched.
 */
package com.fb.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.listener.CommentReportListener;
import com.fb.listener.PostMoreActionListener;
import com.fb.listener.VideoSaveListner;

public class PopupWindowUtils {
	/**
	 * Kept as an Activity because bgAlpha changes this activity's window attributes.
	 */
	private Activity mContext;
	/**
	 * Shared by every show method and replaced on each call; click handlers read this field when
	 * they run, so they act on the popup built by the latest show call.
	 */
	private PopupWindow popupWindow;
	private View contentView;
    private LinearLayout contanLayout;
    private TextView contextTxt,cancelTXt;
    
    private TextView txtStore,txtDelete,txtCancel,txtReport;
    private View lineView;
    
    private TextView itemSexTxt,itemAttack,itemSpam,itemIlle,cancel;
    private TextView  videoSave ,videoCancle;

	
	public PopupWindowUtils(Activity context){
		this.mContext = context;
		
	}
	
	/**
	 * 使用pop popup实现消息提示
	 */
    public void showCoursePlayback( View parent, final String msgTxt,String cancelStr) {
        // Inflated without a parent, so the popup's size comes from the MATCH_PARENT by
        // WRAP_CONTENT dimensions given to the PopupWindow below.
        contentView = View.inflate(mContext, R.layout.course_warn, null);          
        contanLayout = (LinearLayout)contentView.findViewById(R.id.layout_contain);
        contextTxt = (TextView)contentView.findViewById(R.id.warn_info);
       
        cancelTXt = (TextView)contentView.findViewById(R.id.warn_cancel);
       
        cancelTXt.setText(cancelStr);
        contextTxt.setText(msgTxt);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus focus lets outside touches and the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.GiftAnimation);
        // Gravity.BOTTOM with zero offsets pins the sheet to the bottom edge of the window that
        // holds parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

       
        cancelTXt.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

    }
    
	public void showVideoSave(View parent,final String resUrl,final VideoSaveListner  listener){
		  contentView = View.inflate(mContext, R.layout.video_download, null);          

		  videoSave = (TextView)contentView.findViewById(R.id.video_save);
	      videoCancle  = (TextView)contentView.findViewById(R.id.video_cancel);
	        
	       
	        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setFocusable(true);
	        // 设置弹出窗体动画效果
	        popupWindow.setAnimationStyle(R.style.GiftAnimation);
	        // Dimming happens before showing; the dismiss listener restores 1.0, so the window
	        // brightens again however the popup closes, whether by button, back key or outside
	        // touch.
	        bgAlpha(0.6f);
	        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
	        {

	            @Override
	            public void onDismiss()
	            {
	               bgAlpha(1f);
	            }
	        });
	        videoSave.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing first runs the dismiss listener, which restores the alpha, before
					// videoStore receives the URL.
					popupWindow.dismiss();
					if (null != listener){
						listener.videoStore(resUrl);
					}
				}
			});
	        
	        videoCancle.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
				}
			});
		
	}
	
	/**
	 * 帖子更多操作  
	 * @param parent 父容器
	 * @param position 择贴的位置
	 * @param storeStr 收藏、取消收藏
	 * @param ifMine  判断删除按钮是否显示
	 */
	 public void showMoreAction( final View parent, final int position, String storeStr,final boolean ifMine,final PostMoreActionListener listener) {
	        // position is captured unchanged for every listener callback, and parent is also
	        // passed on to itemReport.
	        contentView = View.inflate(mContext, R.layout.post_more_action_warn, null);   
	         
	       txtStore = (TextView)contentView.findViewById(R.id.post_store);
	       txtDelete = (TextView)contentView.findViewById(R.id.post_delete);
	       txtReport = (TextView)contentView.findViewById(R.id.post_report);
	       txtCancel = (TextView)contentView.findViewById(R.id.post_cancel);
	       lineView = (View)contentView.findViewById(R.id.post_line);
	       
	       txtStore.setText(storeStr);
	       // When ifMine is false, GONE removes both the delete item and its divider from the
	       // layout so no blank row or stray line is left; VISIBLE restores both together.
	       if (ifMine){
	    	   txtDelete.setVisibility(View.VISIBLE);
	    	   lineView.setVisibility(View.VISIBLE);
	       }else{
	    	   txtDelete.setVisibility(View.GONE);
	    	   lineView.setVisibility(View.GONE);
	       }
	        
	        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(true);
	        // 设置弹出窗体动画效果
	        popupWindow.setAnimationStyle(R.style.PostWarnAnimation);
	        // Same dimming pattern as the video popup: 0.6 while shown, 1.0 restored in onDismiss.
	        bgAlpha(0.6f);
	        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
	        {

	            @Override
	            public void onDismiss()
	            {
	               bgAlpha(1f);
	            }
	        });
	        
	        txtStore.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					if (listener != null){
						listener.itemStore(position);
					}
				}
			});
	        txtDelete.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					if (listener != null){
						listener.itemDelete(position);
					}
				}
			});
	        txtReport.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					if (listener != null){
						// parent is final so this handler can pass the anchor view through to the
						// listener along with the position.
						listener.itemReport(parent,position);
					}
				}
			});
	        
	        txtCancel.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
				}
			});

	    }
	
	 /**
	  * 帖子评论，点击弹出框选择举报信息
	  */
	 public void showReportInfo( View parent, final String id,final CommentReportListener commentReportListener) {
	        // Four report reasons each map to their own CommentReportListener call, all carrying
	        // the same comment id captured here.
	        contentView = View.inflate(mContext, R.layout.post_comment_warn, null);   
	        
	        itemSexTxt = (TextView)contentView.findViewById(R.id.comment_warn_sex);
	        itemAttack = (TextView)contentView.findViewById(R.id.comment_warn_attack);
	        itemSpam = (TextView)contentView.findViewById(R.id.comment_warn_spam);
	        itemIlle = (TextView)contentView.findViewById(R.id.comment_warn_ille);
	        cancel = (TextView)contentView.findViewById(R.id.warn_cancel);
	        
	        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(true);
	        // 设置弹出窗体动画效果
	        popupWindow.setAnimationStyle(R.style.PostWarnAnimation);
	        // Dims to 0.6 while the report menu is shown; onDismiss brings the alpha back to 1.0.
	        bgAlpha(0.6f);
	        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
	        {

	            @Override
	            public void onDismiss()
	            {
	               bgAlpha(1f);
	            }
	        });
	        
	        itemSexTxt.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Every reason closes the popup before reporting, so only one reason can be
					// sent per showing.
					popupWindow.dismiss();
					if (commentReportListener != null){
						commentReportListener.itemLowBSex(id);
					}
				}
			});
	        itemAttack.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					if (commentReportListener != null){
						commentReportListener.itemAttck(id);
					}
				}
			});
	        itemSpam.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					if (commentReportListener != null){
						commentReportListener.itemSpam(id);
					}
				}
			});
	        itemIlle.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					if (commentReportListener != null){
						commentReportListener.itemIlleInfo(id);
					}
				}
			});
	        
	        cancel.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
				}
			});

	    }
	 
	 
	    /**
		 * 设置窗体背景色透明度
		 * 0.0到1.0，背景由暗到亮
		 * @param alpha
		 */
		public void bgAlpha(float alpha)
		{
		    // Window alpha runs from 0.0 to 1.0, so 0.6 makes the whole activity window 60%
		    // opaque; the attributes only take effect once setAttributes hands them back to the
		    // window. FLAG_DIM_BEHIND is added on every call, including the call that restores
		    // 1.0, and nothing here clears it.
		    WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		    lp.alpha = alpha;
		    mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		    mContext.getWindow().setAttributes(lp);
		}

}
