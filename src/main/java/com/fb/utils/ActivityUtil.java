/*
 * Static navigation helpers that build an Intent for a target screen, put its arguments in a
 * Bundle, start it and slide it in from the right. The post detail and comment list helpers pass
 * the post id and entity under "contentId" and "data". When given an Activity, they start for a
 * result with different request codes, so the caller's onActivityResult can tell which of the two
 * screens returned. goFollowUp and goRewardList cast the context to Activity without checking, so
 * they need an Activity.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fb.R;
import com.fb.activity.RewardListActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.post.FollowUpActivity;
import com.fb.activity.post.PostCommentActivity;
import com.fb.activity.post.PostInformationActivity;
import com.fb.module.post.PostEntity;

public class ActivityUtil {

	
	public static void goPostDetail(Context context ,String contentId,PostEntity data){
		Intent intent = new Intent(context,PostInformationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("contentId", contentId);
		bundle.putSerializable("data", data);
		intent.putExtras(bundle);
		// A plain Context cannot receive a result or override the transition, so it only starts
		// the screen.
		if(!(context instanceof Activity)){
			context.startActivity(intent);
		}else{
		    ((Activity) context).startActivityForResult(intent,8194);
		    ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		}
	}
	
	public static void goPostCommentList(Context context ,String contentId,PostEntity data){
		Intent intent = new Intent(context,PostCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("contentId", contentId);
		bundle.putSerializable("data", data);
		intent.putExtras(bundle);
		if(!(context instanceof Activity)){
			context.startActivity(intent);
		}else{
		    ((Activity) context).startActivityForResult(intent,8193);
		    ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		}
		
	}
	
	/**
	 * Needs an Activity context, because of the unconditional cast on the next line.
	 */
	public static void goFollowUp(Context context){
		context.startActivity(new Intent(context,FollowUpActivity.class));
	    ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}
	
	public static void showUserPage(Context context,String userId,String userName){
		Intent intent = new Intent(context,UserInfoActivityNew.class);
		
		// NEW_TASK lets a non-Activity Context start this screen; the transition below is applied
		// only when the context is an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle = new Bundle();
		bundle.putString("userid", userId);
		bundle.putString("username", userName);
		intent.putExtras(bundle);
		context.startActivity(intent);
		if(context instanceof Activity){
			((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		}
	}
	
	/**
	 * Passes the post id under "postId". Like goFollowUp, it needs an Activity context because of
	 * the cast after startActivity.
	 */
	public static void goRewardList(Context context , String postId){	
		Intent intent = new Intent(context ,RewardListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("postId", postId);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

}
