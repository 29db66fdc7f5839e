/*
 * Binds chat message rows from a database cursor and tracks media uploads for them. For each row,
 * bindView reads a ChatEntity from the cursor and sets the status indicators. It picks the
 * right-hand (own) or left-hand layout, resolves the face, name and remark through the shared
 * infoMap and remarkMap caches, and then fills the content area according to the message type.
 * Image and video rows that are still uploading are registered in two maps from upload entity to
 * view. The upload callback that each constructor registers with UploadManager reads those maps
 * and posts progress through the handler.
 */
package com.fb.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.cache.RemarkCache;
import com.fb.data.VideoMsg;
import com.fb.module.UploadEntity;
import com.fb.module.chat.ChatEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.RoundProgressBar;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.upload.IUploadProgressCallback;
import com.fb.utils.upload.UploadManager;
import com.fb.view.chat.ProgressTextView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCursorAdapter extends ChatBaseCursorAdapter {

	/**
	 * Upload manager obtained in initUploadCallback; bindView queries it for upload state and
	 * progress when binding media rows.
	 */
	UploadManager _uploadManager;
	/**
	 * Maps an image upload to the progress label of the row currently showing it; entries are
	 * moved whenever rows are rebound.
	 */
	HashMap<UploadEntity, ProgressTextView> _uploadHashMap = new HashMap<UploadEntity, ProgressTextView>();
	/**
	 * Same mapping for video uploads; it holds the whole video holder so that its progress bar and
	 * play button are both reachable.
	 */
	HashMap<UploadEntity, VideoHolder> _uploadVideoHashMap = new HashMap<UploadEntity, VideoHolder>();
	/**
	 * Receives upload events from UploadManager and updates only rows registered in the two maps
	 * during bindView.
	 */
	IUploadProgressCallback _uploadProgressCallback = new IUploadProgressCallback() {
		@Override
		public void onUploadFailed(UploadEntity uploadEntity) {
			// A failure is handed to onUploadSuccess, which has an empty body, so the row keeps
			// the last progress it showed.
			onUploadSuccess(uploadEntity);
		}

		@Override
		public void onUploadSuccess(UploadEntity uploadEntity) {
		}

		@Override
		public void onUpdateProgress(UploadEntity uploadEntity, long bytesWritten, long totalSize) {
			// The image map is checked first, and the video map only when the entity is not a
			// registered image upload. Progress is read from the entity's progress field, not
			// computed from bytesWritten and totalSize.
			if (_uploadHashMap.containsKey(uploadEntity)) {
				final int progress = uploadEntity.progress;
				final ProgressTextView progressText = _uploadHashMap.get(uploadEntity);
				if (progressText != null) {
					// The update is posted through the handler so it runs on the handler's thread;
					// the progress value is copied into a final local before posting.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressText.setProgress(progress);
						}
					});
				}
			}else if (_uploadVideoHashMap.containsKey(uploadEntity)) {
				final int progress = uploadEntity.progress;
				final RoundProgressBar progressBar = _uploadVideoHashMap.get(uploadEntity).progressBar;
				if (progressBar != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
							// Progress 100 hides the bar, while 99 leaves it visible.
							if(progress > 99){
								progressBar.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		}
	};

	public ChatCursorAdapter(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		initUploadCallback(context);
	}

	public ChatCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		initUploadCallback(context);
	}

	/**
	 * Both constructors call this, so every adapter registers its callback before any row is
	 * bound.
	 */
	private void initUploadCallback(Context context){
		_uploadManager = UploadManager.getInstance(context);
		_uploadManager.setUploadProgressCallback(_uploadProgressCallback);
	}

	@Override
	public ActionInterface getActionInterface() {
		return actionInterface;
	}

	@Override
	public void setActionInterface(ActionInterface actionInterface) {
		this.actionInterface = actionInterface;
	}

	/**
	 * Delegates unchanged to the base implementation.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}

	/**
	 * 加载item数据
	 */
	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		// The holder is the view's tag. resetHolder runs first because row views are recycled
		// across messages.
		final Holder holder = (Holder) view.getTag();
		resetHolder(holder);
		final ChatEntity chatEntity = new ChatEntity(cursor);
		final int type = FuncUtil.getCursorInt(cursor, "type");
		/**读数据*/
		final String text = FuncUtil.getCursorString(cursor, "message");
		final String transText = FuncUtil.getCursorString(cursor, "transmessage");

		// An empty voice status counts as 0; any other value is parsed as an integer.
		int voice_status = !"".equals(chatEntity.getVoiceStatus()) ? Integer.valueOf(chatEntity.getVoiceStatus()) : 0;

		final int status = Integer.valueOf(chatEntity.getStatus());
		final String from_Id = chatEntity.getSenderId();
		final String receiver_id = chatEntity.getReceiverId();
		final String msgId = chatEntity.getMessageId();
		String facePath = chatEntity.getFacePath();
		String isVip = chatEntity.getIsVip();
		String nickName = chatEntity.getNickName();
		long timeStamp = Long.valueOf(chatEntity.getTimeStamp());
		chatEntity.getStatus();

		// 时间
		String time = FuncUtil.getChatTime(mContext, timeStamp);
		// The cursor position decides, through showTimePostion, whether the date label is shown,
		// and it is captured for the resend click handler.
		final int position = cursor.getPosition();

		String rightSystemTime = FuncUtil.getShortTime2(timeStamp);
		boolean right = (1 == Integer.valueOf(chatEntity.getDirection())) ? true : false;
		// textDate is a shared field reassigned on each bind to the date label of the side in use;
		// the withdraw branches below write to it.
		textDate = right?holder.textDateRight:holder.textDate;
		if(!showTimePostion.contains(position)){
			textDate.setVisibility(View.GONE);
		}else {
			textDate.setVisibility(View.VISIBLE);
			textDate.setText(time);
		}

		ChatEntity infoEntity = infoMap.get(from_Id);
		final ImageView senderr = holder.senderr;// 发送失败->正在重发
		final ProgressBar getprogress = holder.getprogress;// 接收过度态
		// Status selects the indicator. 5 shows the receive spinner; 2, or 13 on a type 8 message,
		// shows the send spinner; 4 and 10 show the error icon with a resend click; 3, 7 and 8
		// show the icon with no click; any other status hides all three.
		if (status == 5) {
			holder.getprogress.setVisibility(View.VISIBLE);
			holder.sendprogress.setVisibility(View.GONE);
			holder.senderr.setVisibility(View.GONE);
		} else if (status == 2 ||
				(13 == status && 8 == type)){
			holder.getprogress.setVisibility(View.GONE);
			holder.sendprogress.setVisibility(View.VISIBLE);
			holder.senderr.setVisibility(View.GONE);
		} else if (status == 4 ||
				status == 10){
			holder.getprogress.setVisibility(View.GONE);
			holder.sendprogress.setVisibility(View.GONE);
			holder.senderr.setVisibility(View.VISIBLE);
			senderr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionInterface != null) {
						// The cursor is shared and moves as other rows bind, so it is moved back
						// to the captured position and a fresh entity is read at click time.
						if (cursor.moveToPosition(position)) {
							ChatEntity entity = new ChatEntity(cursor);
							actionInterface.resend(entity);
						}
					}
				}

			});
			senderr.setImageResource(getSendStatusRes(status));
		}else if(status == 3 || status == 7 ||
				status == 8 ){
			holder.getprogress.setVisibility(View.GONE);
			holder.sendprogress.setVisibility(View.GONE);
			holder.senderr.setVisibility(View.VISIBLE);
			senderr.setImageResource(getSendStatusRes(status));
			// Cleared because a recycled icon may still carry a resend handler from a row with
			// status 4 or 10.
			senderr.setOnClickListener(null);
		} else {
			holder.getprogress.setVisibility(View.GONE);
			holder.sendprogress.setVisibility(View.GONE);
			holder.senderr.setVisibility(View.GONE);
		}


		holder.voiceTranslate.setVisibility(View.GONE);//默认不展示语音转文字
		holder.newVoiceHint.setVisibility(View.GONE);
		ImageView facePng;
		if (right) {
			holder.layoutLeft.setVisibility(View.GONE);
			holder.layoutRight.setVisibility(View.VISIBLE);
			holder.sendTime.setText(rightSystemTime);
			holder.nameLeft.setVisibility(View.GONE);
			holder.leftVip.setVisibility(View.GONE);
			facePng = holder.faceRight;
			holder.layoutRightBottom.setVisibility(View.VISIBLE);
			Drawable rightBackground = ContextCompat.getDrawable(mContext,R.drawable.chat_time_bg);
			textDate.setBackground(rightBackground);
			textDate.setTextColor(ContextCompat.getColor(mContext,R.color.chat_message_time_color));
			// 自己撤回的消息
			if(status == 17){
				holder.layoutRightBottom.setVisibility(View.GONE);
				textDate.setVisibility(View.VISIBLE);
				holder.rightVip.setVisibility(View.GONE);
				Drawable background = ContextCompat.getDrawable(mContext,R.drawable.whitdraw_msg_bg);
				textDate.setBackground(background);
				if(type == 1){
					StringUtils.showChatWithdrawMsg(mContext,textDate,mContext.getString(R.string.withdraw_delself_msg),mContext.getString(R.string.re_edit));
					textDate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(actionInterface!=null){
								actionInterface.reEdit(text);
							}
						}
					});
				}else{
					textDate.setTextColor(ContextCompat.getColor(mContext,R.color.white));
					textDate.setText(mContext.getString(R.string.withdraw_delself_msg));
				}
			}

		} else {
			holder.layoutRight.setVisibility(View.GONE);
			holder.layoutLeft.setVisibility(View.VISIBLE);
			holder.rightVip.setVisibility(View.GONE);
			holder.getTime.setText(rightSystemTime);
			// On received messages the sender name is shown only when the is_group column equals
			// 1.
			boolean isGroup = (1 == FuncUtil.getCursorInt(cursor, "is_group")) ? true : false;
			holder.nameLeft.setVisibility(isGroup ? View.VISIBLE : View.GONE);
			facePng = holder.faceLeft;
			// 对方撤回的消息
			if(status == 18){
				textDate.setVisibility(View.VISIBLE);
				textDate.setText("\"" + nickName + "\"" + mContext.getString(R.string.withdraw_delonther_msg));
				holder.layout_left_face.setVisibility(View.GONE);
				holder.layoutLeftBottom.setVisibility(View.GONE);
				Drawable background = ContextCompat.getDrawable(mContext,R.drawable.whitdraw_msg_bg);
				textDate.setBackground(background);
				textDate.setTextColor(ContextCompat.getColor(mContext,R.color.white));
			}else{
				// Background and colour are reset here because a recycled label may still carry
				// withdraw styling.
				holder.layout_left_face.setVisibility(View.VISIBLE);
				holder.layoutLeftBottom.setVisibility(View.VISIBLE);
				Drawable leftBackground = ContextCompat.getDrawable(mContext,R.drawable.chat_time_bg);
				textDate.setBackground(leftBackground);
				textDate.setTextColor(ContextCompat.getColor(mContext,R.color.chat_message_time_color));
			}
		}
		// 如果聊过天,則使用聊天消息中记录的头像
		if (null != infoEntity) {
			// For own messages the cached sender entry is used as it is, with no time comparison.
			facePath = infoEntity.getFacePath();
			nickName = infoEntity.getNickName();
			isVip = infoEntity.getIsVip();
			// 比较发送时间，如果新消息在老消息之后或者相同时间且最新聊天记录id在当前记录之后，则使用新消息中的头像、昵称
			if (!right) {
				long msgstamp1 = 0;
				long msgstamp2 = 0;
				try {
					msgstamp1 = Long.valueOf(infoEntity.getTimeStamp());
					msgstamp2 = Long.valueOf(chatEntity.getTimeStamp());
				} catch (Exception e) {
				}

				int msgid1 = infoEntity.getId();
				int msgid2 = chatEntity.getId();

				// A parse failure leaves a stamp at 0. Example: a cached stamp of 1000 with id 5
				// and a current stamp of 1000 with id 7 tie on time, and 5 < 7, so the current
				// row's face, name and VIP value win and this row becomes the cached entry.
				if (msgstamp1 < msgstamp2 || (msgstamp1 == msgstamp2 && msgid1 < msgid2)) {
					facePath = chatEntity.getFacePath();
					nickName = chatEntity.getNickName();
					isVip = chatEntity.getIsVip();

					infoMap.put(from_Id, chatEntity);
				}
			}
		} else {
			// The first message seen from this sender seeds the cache that later rows compare
			// against.
			infoMap.put(from_Id, chatEntity);
		}
		// 如果联系人列表中都找不到备注，则显示网络昵称
		String remark = remarkMap.get(from_Id);
		// Remarks are cached per sender. A missing or empty entry triggers a RemarkCache lookup,
		// whose result is stored.
		if (FuncUtil.isStringEmpty(remark)) {
			remark = RemarkCache.findRemark(from_Id, nickName);
			remarkMap.put(from_Id, remark);
		}

		// 显示名称
		holder.nameLeft.setText(remark);

		// 显示图像
		GlideUtils.loadImgdoAnim(mContext,facePng, facePath);

		// 身份标识当前都不显示
		holder.leftVip.setVisibility(View.GONE);
		holder.rightVip.setVisibility(View.GONE);
		// The badge image follows isVip on received rows and selfVip on own rows, yet every branch
		// leaves the badge GONE.
		if (!right) {
			if ("1".equals(isVip)) {
				holder.leftVip.setVisibility(View.GONE);
				holder.leftVip.setImageResource(R.drawable.main_page_v);
			} else if ("2".equals(isVip)) {
				holder.leftVip.setVisibility(View.GONE);
				holder.leftVip.setImageResource(R.drawable.person_info_s);
			} else {
				holder.leftVip.setVisibility(View.GONE);
			}
		} else {
			if ("1".equals(selfVip)) {
				holder.rightVip.setVisibility(View.GONE);
				holder.rightVip.setImageResource(R.drawable.main_page_v);
			} else if ("2".equals(selfVip)) {
				holder.rightVip.setVisibility(View.GONE);
				holder.rightVip.setImageResource(R.drawable.person_info_s);
			} else {
				holder.rightVip.setVisibility(View.GONE);
			}
		}

		// Final copy of the resolved nickname, which the long-click handler passes to
		// onFaceLongClick.
		final String atName = nickName;

		// The video-class check runs at click time and again right after binding, where the
		// listener is removed.
		facePng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(VideoMsg.isVideoClass()){
					return;
				}
				Intent intent = new Intent(mContext, UserInfoActivityNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", from_Id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
		if(VideoMsg.isVideoClass()){
			facePng.setOnClickListener(null);
		}

		// Returns true only when the long click was handed to actionInterface; otherwise other
		// handlers still see it.
		facePng.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (actionInterface != null) {
					if(!VideoMsg.isVideoClass()){
						actionInterface.onFaceLongClick(atName);
						return true;
					}
				}
				return false;
			}
		});
		if(VideoMsg.isVideoClass()){
			facePng.setOnLongClickListener(null);
		}

		// Dimensions are read on each bind and passed to the per-type renderers; imgMaxwidth also
		// caps the longer side of sized images.
		int imgMaxwidth = (int) mContext.getResources().getDimension(R.dimen.common_size_150);
		int imgMiniwidth = (int) mContext.getResources().getDimension(R.dimen.common_size_95);
		int voiceMarginLeft = (int) mContext.getResources().getDimension(R.dimen.common_size_2);
		int contentMaxWidth = (int) mContext.getResources().getDimension(R.dimen.common_size_9);

		switch (type) {
			case 1: {
				// A new text layout is inflated on every bind and replaces whatever the side's
				// frame held before.
				ViewGroup.LayoutParams src = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				int viewId = R.layout.item_textview;

				LinearLayout tv_con = (LinearLayout) LayoutInflater.from(context).inflate(viewId, null, false);

				TextView tv_text = (TextView) tv_con.findViewById(R.id.text_content);

				StringUtils.showChatText(tv_text, text, "", mContext, true);

				TextView tv_trans_text = (TextView) tv_con.findViewById(R.id.text_translate);
				LinearLayout layout_translate = (LinearLayout) tv_con.findViewById(R.id.layout_translate);
				// When the sender and receiver ids match, a non-empty translation replaces the
				// text; otherwise a non-empty translation is appended after an arrow. The separate
				// translate row is hidden in every branch.
				if(from_Id.equals(receiver_id)){ // 说明是翻译后更新到前台显示，这时，text本身就是翻译后的结果
					layout_translate.setVisibility(View.GONE);
					StringUtils.showChatText(tv_text, !FuncUtil.isStringEmpty(transText) ? transText : text, "", mContext, true);
				}else {
					if (!FuncUtil.isStringEmpty(transText)) {
						// 这是翻译显示，一般是另外一条记录中显示，有对应的原始message
						StringUtils.showChatText(tv_text, text, "  -->  " + transText, mContext, true);
						layout_translate.setVisibility(View.GONE);
					} else {
						tv_trans_text.setText("");
						layout_translate.setVisibility(View.GONE);
					}
				}
				if (right) {
					tv_text.setTextColor(mContext.getResources().getColor(sendColor));
					tv_trans_text.setTextColor(mContext.getResources().getColor(sendColor));
					holder.sendframe.removeAllViews();
					holder.sendframe.addView(tv_con, src);
				} else {
					tv_text.setTextColor(mContext.getResources().getColor(recvColor));
					tv_trans_text.setTextColor(mContext.getResources().getColor(recvColor));
					holder.getframe.removeAllViews();
					holder.getframe.addView(tv_con, src);
				}
			}
				break;
			case 7:
			case 21: {
				int width = 0;
				int height = 0;

				// Only type 21 carries size JSON, and its longer side is scaled to imgMaxwidth.
				// Example: width 400 and height 200 give k2 = 0.5, so the image is imgMaxwidth
				// wide and half that tall.
				if (type == 21) {
					String json = chatEntity.getContent();
					try {
						JSONObject jsonObject = new JSONObject(json);
						int w = JSONUtils.getInteger(jsonObject, "width");
						int h = JSONUtils.getInteger(jsonObject, "height");

						// 计算比例，长边取图片最大宽度
						float k1 = (float) w / h;
						float k2 = (float) h / w;

						if (w > h) {
							width = imgMaxwidth;
							height = (int) (imgMaxwidth * k2);
						} else if (w < h) {
							width = (int) (imgMaxwidth * k1);
							height = imgMaxwidth;
						} else if (w == h) {
							width = imgMaxwidth;
							height = imgMaxwidth;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}

				}

				// Zero means no size was found (type 7, or JSON that failed to parse), so a box of
				// imgMiniwidth by imgMaxwidth is used.
				width = width == 0 ? imgMiniwidth : width;
				height = height == 0 ? imgMaxwidth : height;
				String showPath = getServerPathIfNeed(chatEntity);
				showPic(holder, right, msgId, showPath, imgMaxwidth, width, height);
				PicHolder picHolder = holder.picHolder;
				if(right){
					// Upload tracking applies only to own messages.
					UploadEntity uploadEntity = UploadEntity.getUploadEntity(chatEntity);
					// A recycled label may still be mapped to another message's upload; unmapping
					// it keeps that upload from drawing into this row.
					_uploadHashMap.values().removeAll(Collections.singleton(picHolder.progressText));
					// Status 13 alone marks the row as uploading, even when the manager does not
					// report an upload.
					boolean isUploading = (status == 13
							|| _uploadManager.isUploading(uploadEntity));
					if(isUploading){
						picHolder.progressText.setVisibility(View.VISIBLE);
						int progress = _uploadManager.getProgress(uploadEntity);
						picHolder.progressText.setProgress(progress);
						_uploadHashMap.put(uploadEntity, picHolder.progressText);
					}else{
						picHolder.progressText.setVisibility(View.GONE);
					}
				}

			}
				break;
			case 24:
				// Type 24 hides the send spinner and renders as voice, passing a fixed true and
				// "-1" where type 8 passes its status.
				holder.sendprogress.setVisibility(View.GONE);
				showVoice(holder, right, chatEntity.getMessageId(), chatEntity.getId(), getServerPathIfNeed(chatEntity),
						chatEntity.getVoiceTime(), voice_status, true,"-1", voiceMarginLeft, contentMaxWidth);
				break;
			case 8:
				showVoice(holder, right, chatEntity.getMessageId(), chatEntity.getId(), getServerPathIfNeed(chatEntity),
						chatEntity.getVoiceTime(), voice_status, chatEntity.getStatus(), voiceMarginLeft, contentMaxWidth);
				break;
			case 18:
				String beforeText = "";
				String afterText = "";
				// The text is split on the marker into before and after parts. Example: "a<qwq>b"
				// gives "a" and "b", while "a<qwq>" yields one part, so bindView returns without
				// rendering. Without the marker, both parts stay empty.
				if(text.contains("<qwq>")){
					String [] texts = text.split("<qwq>");
					if(texts.length !=2){
						return;
					}
					beforeText = texts[0];
					afterText = texts[1];
				}
				String voiceText = chatEntity.getVoiceText();//语音转文字
				showVoiceText(holder, right, chatEntity.getMessageId(), chatEntity.getId(), beforeText, afterText,
						chatEntity.getVoiceTime(), voice_status, chatEntity.getStatus(), transText, voiceMarginLeft, contentMaxWidth, voiceText);
			break;
			case 20: {
				showGift(holder, right, chatEntity);
			}
				break;
			case 6: {
				showCard(holder, right, chatEntity.getContent());
			}
				break;
			case 4: {
				// showVideo reports whether the video exists. For own rows, the play button is
				// shown only when it exists and no upload is running.
				boolean isExist = showVideo(holder, right, text, imgMaxwidth, voiceMarginLeft, contentMaxWidth);
				if(right){
					VideoHolder videoHolder = holder.videoHolder;
					UploadEntity uploadEntity = UploadEntity.getUploadEntity(chatEntity);
					// As with images, a recycled video holder is unmapped from any earlier upload
					// before it is registered again.
					_uploadVideoHashMap.values().removeAll(Collections.singleton(videoHolder));
					boolean isUploading = (status == 13
							|| _uploadManager.isUploading(uploadEntity));
					if(isUploading) {
						videoHolder.progressBar.setVisibility(View.VISIBLE);
						videoHolder.playBtn.setVisibility(View.GONE);
						int progress = _uploadManager.getProgress(uploadEntity);
						videoHolder.progressBar.setProgress(progress);
						_uploadVideoHashMap.put(uploadEntity, videoHolder);
					}else if(isExist) {
						videoHolder.progressBar.setVisibility(View.GONE);
						videoHolder.playBtn.setVisibility(View.VISIBLE);
					}
				}
			}
				break;
			case 9: {
				showCartoon(holder, right, msgId, text, imgMaxwidth);
			}
				break;
			case 5: {
				showMap(holder, right, text, imgMaxwidth);
			}
				break;
			default:
				break;
		}

	}

	/**
	 * Chooses the media path to display. For type 7 content containing "width", and for every type
	 * 21 message, the URL is extracted with getNewPicUrl; type 7 falls back to the raw content
	 * when that result is empty. For own messages, a local file that does not exist is replaced by
	 * the upload path.
	 */
	protected String getServerPathIfNeed(ChatEntity chatEntity) {
		String localSource = chatEntity.getContent();
		// Direction 1 marks the user's own message, the same test bindView uses to choose the
		// right-hand side.
		int direction = Integer.valueOf(chatEntity.getDirection());
		boolean isSelf =  1 == direction;
		int type = Integer.valueOf(chatEntity.getType());
		if(type == 7){
			if(localSource.contains("width")){
				String  newPicUrl = ChatEntity.getNewPicUrl(localSource);
				if(FuncUtil.isStringEmpty(newPicUrl)){
					newPicUrl = chatEntity.getContent();
				}
				localSource = newPicUrl;
			}
			if(isSelf){
				File  file = new File(localSource);
				if(!file.exists()){
					localSource = chatEntity.getUploadPath();
				}
			}
		}else if(type == 21){
			String  newPicUrl = ChatEntity.getNewPicUrl(localSource);
			localSource = newPicUrl;
			if(isSelf){
				File  file = new File(localSource);
				if(!file.exists()){
					localSource = chatEntity.getUploadPath();
				}
			}
		}else if(isSelf){
			File  file = new File(localSource);
			if(!file.exists()){
				localSource = chatEntity.getUploadPath();
			}
		}
		return localSource;
	}

	/**
	 * The same local-file check without any type handling: the given path is kept unless the
	 * message is one's own and the file is missing.
	 */
	protected String getServerPathIfNeed(ChatEntity chatEntity, String localSource, boolean isSelf) {
		if(isSelf) {
			File file = new File(localSource);
			if (!file.exists()) {
				localSource = chatEntity.getUploadPath();
			}
		}
		return localSource;
	}
}
