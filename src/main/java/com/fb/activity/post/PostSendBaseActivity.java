/*
 * Base class for activities that create posts, shares and comments. It checks the network, hands
 * the work to a tool, and reports outcomes through empty hook methods (addCommentResult,
 * sharePostResult, sendPostResult, sendPostQuickly) that subclasses override. A comment is stored
 * locally first and then submitted when online. If the device is offline, or an online submit
 * fails, an operation record with type 16 is saved through TablePostOperation. Locally created
 * posts go into TablePost along with their type codes.
 */
package com.fb.activity.post;

import android.view.View;
import android.widget.ImageView;

import com.fb.R;
import com.fb.db.DBCommon.TablePost;
import com.fb.db.DBCommon.TablePostComment;
import com.fb.db.DBCommon.TablePostOperation;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.module.post.PostOperationEntity;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.post.PostBaseTool;
import com.fb.utils.post.PostOperationTool;
import com.fb.utils.post.PostSendTool;
import com.fb.utils.post.PostShareTool;
import com.fb.utils.post.operation.PostOperationCallback;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * 帖子发送基类
 *
 */
public class PostSendBaseActivity extends SwipeBackActivity {

	/**
	 * Read by layoutVoiceListener on each click, so a subclass must assign voicePath and
	 * voiceImage before the listener can fire.
	 */
	protected String voicePath;	
	protected ImageView voiceImage;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 添加评论
	 * @param entity
	 */
	public void addComment(PostCommentEntity entity) {
		// The comment is written to TablePostComment before any network attempt, so it exists
		// locally whatever the submit outcome.
		TablePostComment.insertOrUpdateComment(this, entity.getContentId(), entity);
		entity.setOperationType(16);
		entity.setOnline(true); //默认为线上帖子
		
		// The record is final so the asynchronous callback can capture it. It holds type 16 plus
		// the content and comment ids, enough to identify the comment in TablePostOperation.
		final PostOperationEntity operation = new PostOperationEntity();
		operation.setOperationType(16);
		operation.setContentId(entity.getContentId());
		operation.setCommentId(entity.getCommentId());
		
		if (FuncUtil.isNetworkAvailable(getApplicationContext())) {
			PostOperationTool postOperationTool = PostOperationTool.getInstance(getApplicationContext());
			postOperationTool.submit(entity, new PostOperationCallback() {
				@Override
				public void onResult(PostOperationEntity entity, boolean isOk) {
					// A failed online submit saves the record but does not call addCommentResult.
					// On success the callback's entity is cast to PostCommentEntity before it is
					// reported.
					if (!isOk) {
						TablePostOperation.insertOrUpdate(getApplicationContext(), operation);
					} else {
						addCommentResult((PostCommentEntity)entity,true);
					}
				}
			});
		} else {
			// Offline, failure is reported at once and the operation record is saved in the same
			// call.
			addCommentResult(entity, false);
			//无网保存数据库
			TablePostOperation.insertOrUpdate(this, operation);
		}
	}
	
	/**
	 * 添加评论结果
	 * @param entity
	 * @param isSuccess
	 */
	public void addCommentResult(PostCommentEntity entity,boolean isSuccess) {
		
	}
	
	/**
	 * 转发
	 * @param entity
	 */
	public void sharePost(PostEntity entity) {		
		// An offline share reports failure through sharePostResult and stores nothing.
		if (FuncUtil.isNetworkAvailable(getApplicationContext())) {
			PostShareTool postShareTool = new PostShareTool(getApplicationContext(),entity,new PostBaseTool.PostSendCallback() {
				@Override
				public void onResult(String orgContentId, PostEntity entity, boolean isOk) {
					sharePostResult(entity, isOk);
				}
			});
			postShareTool.start();
		} else {
			sharePostResult(entity, false);
		}
	}
	
	/**
	 * 提交新帖转发结果
	 * @param isSuccess
	 */
	public void sharePostResult(PostEntity entity, boolean isSuccess) {
		
	}

	/**
	 * 发送
	 * @param pEntity
	 * @param isTop
	 * @param isSendTool 是否使用PostSendTool发送，false调用sendPostQuickly
	 */
	protected void sendPost(PostEntity pEntity, boolean isTop, boolean isSendTool) {
		if (FreebaoHttpService.isNetworkAvailable(getApplicationContext())) {
			// With isSendTool true, a PostSendTool submits the post and reports through
			// sendPostResult. With false, sendPostQuickly is called, which does nothing unless a
			// subclass overrides it. isTop is passed only on the second path.
			if (isSendTool) {
				//使用PostSendTool提交
				PostBaseTool.PostSendCallback sendCallback = new PostBaseTool.PostSendCallback() {
					@Override
					public void onResult(String orgContentId, PostEntity entity, boolean isOk) {
						sendPostResult(entity, isOk);
					}
				};
				
				PostSendTool sendTool = new PostSendTool(
						getApplicationContext(),pEntity, sendCallback);
				sendTool.start();
				
			} else {
				//直接发送
				sendPostQuickly(pEntity, isTop);
			}
		} else {
			// Offline, only a toast is shown; no result hook is called.
			DialogUtil.showToast(getString(R.string.error_4),
					this);
		}
	}

	/**
	 * 提交新帖结果
	 * @param isSuccess
	 */
	public void sendPostResult(PostEntity pEntity, boolean isSuccess) {
		
	}
	
	/**
	 * 快速发帖
	 * @param pEntity
	 */
	protected void sendPostQuickly(PostEntity pEntity, boolean isTop) {
		
	}	

	/**
	 * 本地生成新帖存储在本地
	 */
	public void addNewPost(PostEntity entity) {
		// Delegates with -3 for both type and xrayType.
		addNewPost(entity,-3,-3);
	}
	
	/**
	 * 本地生成新帖存储在本地
	 * @param type 类型
	 * @param xrayType 医技类型
	 */
	public void addNewPost(PostEntity entity, int type, int xrayType) {
		//添加帖子
		TablePost.insertOrUpdatePost(getApplicationContext(), entity);
		//添加帖子类型
		TablePost.insertOrUpdatePostType(getApplicationContext(), entity.getContentId(), type, xrayType);
	}
	
	// 录音播放
	protected View.OnClickListener layoutVoiceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Integer.MAX_VALUE + "" yields the id string "2147483647" for this entity; the last
			// argument is 5.
			VoicePlayerEntity entity = new VoicePlayerEntity(voiceImage,
					Integer.MAX_VALUE + "", voicePath, 5);
			VoicePlayer.getInstance(getApplicationContext()).play(entity);
		}
	};
}
