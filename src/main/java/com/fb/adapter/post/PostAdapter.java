/*
 * Binds a list of PostEntity records to recycled item_post rows, for either a post feed or a
 * single post's detail view, and carries out the actions a user starts from those rows. getView
 * inflates a row once, caches its child views in a Holder and passes it to initHomeView, which
 * runs the show steps in a fixed order and then wires the row's click handlers. Like, favor,
 * comment delete, post delete, reward and red packet actions first change the in-memory entity and
 * the local database. They then submit to the server when a network is available, or write a
 * pending row to the post operation table when it is not, and report changes through
 * OnPostDataChangedListener. The isPostDetail flag switches line visibility, comment display and
 * voice ids between feed and detail modes.
 */
package com.fb.adapter.post;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.FullMapActivity;
import com.fb.activity.PostGridViewActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.course.CourseSuiteActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.activity.page.FavorPostActivity;
import com.fb.activity.page.PostActivity;
import com.fb.activity.post.FollowUpActivity;
import com.fb.activity.post.HomeActivity;
import com.fb.activity.post.LikeListActivity;
import com.fb.activity.search.SecondSearchActivity;
import com.fb.bean.redpacket.RedPacket;
import com.fb.cache.RemarkCache;
import com.fb.data.ErrorCode;
import com.fb.data.UserInfo;
import com.fb.data.chat.Language;
import com.fb.db.DBCommon;
import com.fb.fragment.post.PostCommentInterface;
import com.fb.interfaceutils.OnPostDataChangedListener;
import com.fb.listener.CommentReportListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.listener.OnShareListener;
import com.fb.listener.PostMoreActionListener;
import com.fb.module.VoicePlayerEntity;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.module.post.PostFollowUpEntity;
import com.fb.module.post.PostLikeEntity;
import com.fb.module.post.PostOperationEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.ActivityUtil;
import com.fb.utils.DensityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.PopupWindowUtils;
import com.fb.utils.RedPacketPopUtil;
import com.fb.utils.RewardPopUtil;
import com.fb.utils.RoundProgressBar;
import com.fb.utils.ShareUtils;
import com.fb.utils.StringUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.post.PostOperationTool;
import com.fb.utils.post.PostShareUtil;
import com.fb.utils.post.operation.PostOperationCallback;
import com.fb.utils.translator.TranslatorTool;
import com.fb.view.CircleImageView;
import com.fb.view.FAlbumImageView;
import com.fb.view.autovideo.JZVideoPlayerStandard;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.RewardDialog;
import com.fb.view.post.ninegrid.NineGridlayout;
import com.fb.view.post.sparkbtn.SparkButton;
import com.fb.view.post.sparkbtn.SparkEventListener;
import com.fb.view.post.transfee.Transferee;
import com.fb.view.post.transfee.glideloader.GlideImageLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * 首页帖子等adapter
 *
 */
public class PostAdapter extends PostBaseAdapter {
	LayoutInflater mInflater;
	// 需要显示的数据
	List<PostEntity> mDataList = new ArrayList<PostEntity>();
	/**
	 * Optional row callback for the comment input view. Only the five-argument constructor sets
	 * it, and both places that use it check for null first, so rows still bind without it.
	 */
	PostCommentInterface itemClick;

	int mPostImageWitdh = 0;
	private boolean isPostDetail = false;
	/**
	 * One Animation instance shared by showLikePop and showRewardPop. Starting it on one floating
	 * label restarts the same object used by the other.
	 */
	private Animation addLikeAnimation;
	/**
	 * Floating +1/-1 label used by showLikePop. It is created lazily once and reused, and it is
	 * moved from one parent to another when a different button is used.
	 */
	TextView textView;

	/**
	 * Holds the most recent popup built by showEditPop. Its copy and delete handlers dismiss
	 * whatever this field points to when they run.
	 */
	PopupWindow window;

	/**
	 * One Animation instance started on each red packet image that is shown. Every visible packet
	 * in the list therefore runs the same animation object.
	 */
	private Animation redPacketAnimation;

	public int inputViewPosition = -1;
	/**
	 * Chosen by the caller. Only the values 0 and 1 make initHomeView show or hide the red packet
	 * image; any other value leaves that view as it was inflated or last bound.
	 */
	private int adapterType = -1;
	/**
	 * Floating +1 label for the reward button, created lazily by showRewardPop and reused across
	 * rows like textView.
	 */
	TextView rewardAnimTV;
	/**
	 * Never null after construction, because both constructors substitute a no-op listener when
	 * the caller passes null.
	 */
	OnPostDataChangedListener mOnPostDataChangedListener;

	/**
	 * Raw display width in pixels. showEditPop uses it to center its popup horizontally instead of
	 * using the anchor's x position.
	 */
	private int screenWidth;
	private int screenHeight;

	private AlertDialogUtil alertDialogUtil;
	private AlertDialogUtil secondDialogUtil;

	private ListView listview;
	private ScrollView scrollView;
	Timer timer = null;

	/**
	 * Created on the first red packet grab and reused afterwards. Its holder and post fields
	 * record the most recent grab so the shared callback can find the post to update.
	 */
	private RedPacketService redPacketService;
	/**
	 * Created on the first reward tap and reused afterwards. The success callback reads the holder
	 * and post stored on it to animate the right row.
	 */
	private RewardService rewardService;

	/**
	 * Rebuilt on every tap of the share button, so its listener always captures the post from that
	 * row.
	 */
	private PostShareUtil postShare;

	/**
	 * Tells OnPostDataChangedListener what happened to a post. This class emits only UPDATE, for
	 * like, favor, reward and red packet changes, and DEL, for deletion.
	 */
	public enum SyncType {
		DEFAULT, ADD, UPDATE, UPDATE_LOCAL, DEL
	}

	/**
	 * Builds a feed adapter bound to an activity with no itemClick callback. It reads display
	 * metrics through a cast of mContext to Activity, loads both animations, and fills in a no-op
	 * listener so callbacks can call it directly.
	 */
	public PostAdapter(Activity activity, List<PostEntity> mData, OnPostDataChangedListener listener, int type) {
		super(activity);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Keeps the shorter screen side. For example, a 1080x1920 portrait display gives 1080, and
		// the same display in landscape also gives 1080.
		mPostImageWitdh = widthPixels < heightPixels ? widthPixels : heightPixels;

		// Keeps the caller's list itself rather than a copy. Removals made here, in deletePost and
		// deleteComment, therefore change the caller's list as well.
		mDataList = mData;
		mInflater = LayoutInflater.from(activity);
		addLikeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_anim);
		redPacketAnimation = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim);
		mOnPostDataChangedListener = listener;
		// A null listener is replaced by an empty implementation, so later onPostDataChanged calls
		// need no null checks.
		if (mOnPostDataChangedListener == null) {
			mOnPostDataChangedListener = new OnPostDataChangedListener() {
				@Override
				public void onPostDataChanged(PostEntity mPostEntity, SyncType syncType) {
				}
			};
		}
		// The default display's width and height give the screen size in pixels. showEditPop
		// places its popup from these values.
		WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		adapterType = type;
	}

	/**
	 * Same setup as the activity constructor, plus the itemClick callback. The context must still
	 * be an Activity, because the metrics lookup casts mContext and would throw ClassCastException
	 * otherwise.
	 */
	public PostAdapter(Context context, List<PostEntity> mData, OnPostDataChangedListener listener,
			PostCommentInterface itemClick, int type) {
		super(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		mPostImageWitdh = widthPixels < heightPixels ? widthPixels : heightPixels;
		this.itemClick = itemClick;
		mDataList = mData;
		mInflater = LayoutInflater.from(context);
		addLikeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_anim);
		redPacketAnimation = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim);
		mOnPostDataChangedListener = listener;
		if (mOnPostDataChangedListener == null) {
			mOnPostDataChangedListener = new OnPostDataChangedListener() {
				@Override
				public void onPostDataChanged(PostEntity mPostEntity, SyncType syncType) {
				}
			};
		}
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		adapterType = type;
	}

	/**
	 * Asks TranslatorTool to translate the post body into the target language. On success it
	 * stores the language, the translated text and the translated voice url on the entity, then
	 * redraws the list.
	 */
	@Override
	protected void translate(int position, String language) {
		// A null language, or the literal string "null", means no target was chosen, so no request
		// is made.
		if (language == null) {
			return;
		}
		if ("null".equals(language)) {
			return;
		}
		PostEntity entity = getItem(position);
		// Skips the request only when the entity is already in this language and has both a
		// translation body and a translated voice url. A missing voice url alone causes a new
		// translation.
		if (language.equals(entity.getPostLanguage())
				&& !FuncUtil.isStringEmpty(
				entity.getTranslationBody())
				&& !FuncUtil.
				isStringEmpty(entity.getTransVoiceUrl())) {
			return;
		}
		String body = entity.getContentBody();

		TranslatorTool.TranslatorEntity data = new TranslatorTool.TranslatorEntity();
		data.setLanguage(language);
		data.setContentBody(body);
		// The callback captures the entity rather than the position, so a list that changes while
		// the request runs still updates the right post. The contains check skips the redraw if
		// the post has been removed.
		TranslatorTool.OnTranslateFinishListener listener = new TranslatorTool.OnTranslateFinishListener() {
			@Override
			public void onResult(TranslatorTool.TranslatorEntity translated, boolean result) {
				if (result) {
					entity.setPostLanguage(language);
					entity.setTranslationBody(translated.getTranslation());
					entity.setTransVoiceUrl(translated.getTransVoiceUrl());
					if (mDataList.contains(entity)) {
						notifyDataSetChanged();
					}
				}
			}
		};
		new TranslatorTool(mContext, data, listener).translate(true);
	}

	/**
	 * Stops the shared VoicePlayer instance. This affects any voice playing through it, not only
	 * voices started from this adapter.
	 */
	public void stopVoicePlayer() {
		VoicePlayer.getInstance(mContext).stop();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		if (mDataList == null) {
			return 0;
		}
		return mDataList.size();
	}

	@Override
	public PostEntity getItem(int position) {
		// Returns null only for a null list. A position out of range throws
		// IndexOutOfBoundsException from the list.
		if (mDataList == null) {
			return null;
		}
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever a post is removed from or inserted into
		// mDataList.
		return position;
	}

	public boolean isPostDetail() {
		return isPostDetail;
	}

	public void setPostDetail(boolean isPostDetail) {
		this.isPostDetail = isPostDetail;
	}

	/**
	 * Child views of one item_post row, looked up once when the row is inflated. Because a row is
	 * reused for other posts, binding must reset every visibility and listener it relies on, or
	 * the previous post's state shows through.
	 */
	public class Holder {
		TextView nickname;
		TextView history;
		TextView location;
		ViewGroup parent;
		ImageView face;
		ImageView voice;
		NineGridlayout myGridView;
		ImageView oneImgshow;
		JZVideoPlayerStandard playerStandard;
		ImageView language;
		View layoutVoice, layoutTop, layoutLanguage, layoutContent;
		ImageView locationIcon;
		TextView contentBody;
		ImageView contentTransVoice;

		SparkButton optLike;
		ImageView optComment, optMore, optReward, optShare, optShareWechat, optShareComments;
		TextView likeCount, rewardCount;
		LinearLayout layoutUrl, lickCountLayout;
		ImageView urlIcon;
		TextView urlTitle, voiceTime, commentMore;
		LinearLayout layoutComment;
		RelativeLayout comment1, comment2, comment3, post_follow_up_layout, post_action_layout;
		View line1, line2, line3, line4, line5, line6;
		RoundProgressBar roundProgressBar;// 进度条

		// 红包
		ImageView redPacketImage, voiceBg;

		TextView text_en, text_cn;
		ImageView bt_start;
		LinearLayout bt_start_layout;
		TextView bt_follow_up;
		ImageView post_follow_up_bg;
		RelativeLayout rank1, rank2, rank3, rank4, rank5;
		LinearLayout post_rank_layout;

	}

	/**
	 * Expects the clicked view's tag to be a String of the form latitude_longitude. For example,
	 * "31.2_121.4" splits into "31.2" and "121.4", which are sent to FullMapActivity. A tag
	 * without an underscore throws when index 1 is read.
	 */
	private View.OnClickListener loca = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String tag = (String) view.getTag();
			String[] localArray = tag.split("_");
			Intent intent = new Intent( mContext, FullMapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("latitude", localArray[0]);
			bundle.putString("longitude", localArray[1]);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A position outside the list returns convertView unchanged, which is null when the
		// ListView offers no recycled row.
		if (position < 0 || position >= mDataList.size()) {
			return convertView;
		}

		Holder holder = null;
		// Row creation path. The row is inflated, each child is looked up once into the Holder,
		// and the Holder is stored as the row's tag; a recycled row skips all of this.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_post, null);
			holder.parent = (ViewGroup) convertView;
			holder.myGridView = convertView.findViewById(R.id.post_gridview);
			holder.oneImgshow = convertView.findViewById(R.id.post_one_img);
			holder.playerStandard = convertView.findViewById(R.id.videoplayer);
			holder.voice = convertView.findViewById(R.id.iv_post_voice);
			holder.voiceBg = convertView.findViewById(R.id.item_voice_bg);
			holder.voiceTime = convertView.findViewById(R.id.tv_post_voice_time);
			holder.layoutTop = convertView.findViewById(R.id.layout_post_top);
			holder.layoutVoice = convertView.findViewById(R.id.layout_post_voice);
			holder.post_action_layout = convertView.findViewById(R.id.layout_post_action);
			holder.post_follow_up_layout = convertView.findViewById(R.id.post_follow_up);
			holder.face = convertView.findViewById(R.id.iv_post_face);
			holder.nickname = convertView.findViewById(R.id.tv_post_nickname);
			holder.location = convertView.findViewById(R.id.tv_post_location);
			holder.history = convertView.findViewById(R.id.iv_post_history);
			holder.locationIcon = convertView.findViewById(R.id.iv_post_location);
			holder.layoutLanguage = convertView.findViewById(R.id.layout_post_language);
			holder.language = convertView.findViewById(R.id.iv_post_language);
			holder.layoutContent = convertView.findViewById(R.id.layout_post_content);
			holder.contentBody = convertView.findViewById(R.id.tv_post_contentbody);
			holder.contentTransVoice = convertView.findViewById(R.id.iv_post_content_trans_voice);
			holder.layoutUrl = convertView.findViewById(R.id.layout_post_url);

			holder.likeCount = convertView.findViewById(R.id.tv_post_like_count);
			holder.rewardCount = convertView.findViewById(R.id.tv_post_reward__count);
			holder.lickCountLayout = convertView.findViewById(R.id.tv_post_like_count_layout);

			holder.layoutComment = convertView.findViewById(R.id.layout_post_comment);
			holder.comment1 = convertView.findViewById(R.id.layout_post_comment1);
			holder.comment2 = convertView.findViewById(R.id.layout_post_comment2);
			holder.comment3 = convertView.findViewById(R.id.layout_post_comment3);
			holder.commentMore = convertView.findViewById(R.id.post_comment_more);
			holder.optMore = convertView.findViewById(R.id.btn_post_more);
			holder.optLike = convertView.findViewById(R.id.iv_post_like);
			holder.optComment = convertView.findViewById(R.id.btn_post_comment);
			holder.optShare = convertView.findViewById(R.id.btn_post_share);
			holder.optShareWechat = convertView.findViewById(R.id.btn_post_wechat);
			holder.optShareComments = convertView.findViewById(R.id.btn_post_moments);
			holder.line1 = convertView.findViewById(R.id.post_comment_line);
			holder.line2 = convertView.findViewById(R.id.post_comment_line2);
			holder.line3 = convertView.findViewById(R.id.post_comment_line3);
			holder.line4 = convertView.findViewById(R.id.post_comment_line4);
			holder.line5 = convertView.findViewById(R.id.post_comment_line5);
			holder.line6 = convertView.findViewById(R.id.line6);
			holder.optReward = convertView.findViewById(R.id.btn_reward);
			holder.redPacketImage = convertView.findViewById(R.id.red_packet_image);
			holder.roundProgressBar = convertView.findViewById(R.id.roundProgressBar);

			// The follow-up widgets start hidden when a row is first inflated. Later binding
			// leaves these particular visibilities as they are set here.
			holder.post_follow_up_layout = convertView.findViewById(R.id.post_follow_up);
			holder.post_follow_up_layout.setVisibility(View.GONE);
			holder.post_follow_up_bg = convertView.findViewById(R.id.bg_follow_up);
			holder.post_follow_up_bg.setVisibility(View.INVISIBLE);
			holder.text_en = convertView.findViewById(R.id.text_en);
			holder.text_en.setVisibility(View.INVISIBLE);
			holder.text_cn = convertView.findViewById(R.id.text_cn);
			holder.text_en.setVisibility(View.INVISIBLE);
			holder.bt_start_layout = convertView.findViewById(R.id.bt_player_layout);
			holder.bt_start_layout.setVisibility(View.INVISIBLE);
			holder.bt_start = convertView.findViewById(R.id.bt_player);
			holder.bt_start.setVisibility(View.INVISIBLE);
			holder.bt_follow_up = convertView.findViewById(R.id.btn_follow_up);
			holder.bt_follow_up.setVisibility(View.INVISIBLE);
			holder.post_rank_layout = convertView.findViewById(R.id.layout_followup_rank);
			holder.rank1 = convertView.findViewById(R.id.layout_rank1);
			holder.rank2 = convertView.findViewById(R.id.layout_rank2);
			holder.rank3 = convertView.findViewById(R.id.layout_rank3);
			holder.rank4 = convertView.findViewById(R.id.layout_rank4);
			holder.rank5 = convertView.findViewById(R.id.layout_rank5);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// All per-post binding happens in initHomeView, on new and recycled rows alike.
		initHomeView(position, holder);

		return convertView;
	}

	/**
	 * Shows the post's voice bar when a local path or a remote url exists. Posts of fileType "7"
	 * skip this step; their voice is played from the follow-up play button that
	 * showFollowUpContent sets up.
	 */
	private void playVoice(final int position, final Holder holder) {
		PostEntity entity = mDataList.get(position);
		String loacl = entity.getVoiceLocalUrl();
		String net = entity.getVoiceUrl();
		if (FuncUtil.isStringEmpty(loacl) && FuncUtil
				.isStringEmpty(net)) {
			holder.layoutVoice.setVisibility(View.GONE);
			holder.voiceTime.setVisibility(View.GONE);
		} else {
			if (!entity.getFileType ().equals("7")) {
				holder.layoutVoice.setVisibility(View.VISIBLE);
				holder.voiceTime.setVisibility(View.VISIBLE);
				// Prefers the local recording when its file exists on disk, and falls back to the
				// network url otherwise.
				String url = FuncUtil.isFileExist(
						loacl) ? loacl : net;
				String time = entity.getVoiceTime();
				holder.voiceTime.setText(time + "s");
				// The bubble background is chosen from the duration string. A result of -1 means
				// no drawable matched, so the default comment_voice_aa image is used.
				int resid = FuncUtil.getTopDrawableId(time);
				if (resid != -1) {
					holder.voiceBg.setImageResource(resid);
				} else {
					holder.voiceBg.setImageResource(R.drawable.comment_voice_aa);
				}
				// The duration label is shifted right by a margin derived from the duration, so it
				// sits at the end of the bubble.
				int left = FuncUtil.getTopMarginLeft(time, mContext);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(left, 0, 0, 0);
				holder.voiceTime.setLayoutParams(params);

				holder.voice.setClickable(true);
				holder.voice.setTag(url);
				// The voice id is "post_" or "post_detail_" plus the content id, for example
				// post_42. This keeps the feed row and the detail row of one post apart in the
				// player.
				VoicePlayerEntity voicePlayerEntity = getPostVoiceEntity(holder.voice, url,
						mDataList.get(position).getContentId());
				// In feed mode every bind passes the row's new icon view to the shared player.
				// Detail mode skips this step.
				if (!isPostDetail) {
					VoicePlayer.getInstance(mContext).update(voicePlayerEntity);
				}
				holder.layoutVoice.setOnClickListener(new VoicePlayListener(voicePlayerEntity));
			}
		}

	}

	/**
	 * Loads the author's avatar into the face view and opens the author's user page when it is
	 * tapped.
	 */
	private void showFace(final int position, Holder holder) {
		PostEntity entity = mDataList.get(position);
		String faceLoc = entity.getFacePath();
		final String userId = entity.getUserId();
		final String nickName = entity.getNickname();

		if (faceLoc != null && faceLoc.length() > 0) {
			char[] loc = new char[1];
			loc[0] = faceLoc.charAt(0);
			GlideUtils.loadImgdoAnim(mContext,
					holder.face, faceLoc, R.drawable.default_seat_img,
					R.drawable.default_face, 100, 100);

			if (loc[0] != 'h') {
				holder.face.setClickable(false);
			}
		}
		holder.face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tourist sessions are sent to the login screen instead of the user page. The same
				// check guards most actions in this adapter.
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					ActivityUtil.showUserPage(mContext, userId, nickName);
				}
			}
		});
	}

	/**
	 * Shows the post body with a language flag, an optional translation with its voice icon, and
	 * tap and long-press behaviour. An empty body after trim hides the whole content block.
	 */
	private void showContent(final int position, final Holder holder) {
		holder.layoutContent.setVisibility(View.VISIBLE);
		final PostEntity mInfo = mDataList.get(position);
		String contentBody = mInfo.getContentBody().trim();

		if (!contentBody.equals("")) {
			String language = mInfo.getPostLanguage();
			// A post without a language is treated as English, both for the flag icon and for the
			// voice id built below.
			if (FuncUtil.isStringEmpty(language)) {
				language = Language.EN;
			}
			holder.language.setVisibility(View.VISIBLE);

			int resId = Language.getImageResId(language);
			holder.language.setImageResource(resId);
			holder.layoutLanguage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLanguageWindow(v, position);
				}
			});

			String id = mInfo.getContentId();
			String body = mInfo.getTranslationBody();
			String versionLanguage = language;
			String voiceUrl = mInfo.getTransVoiceUrl();
			String tagId = (String) holder.contentTransVoice.getTag();
			String tagLanguage = (String) holder.contentTransVoice.getTag(holder.contentTransVoice.getId());
			// The translation voice icon is tagged with the content id, and with the language
			// under a key equal to its own view id. The icon therefore records which post and
			// which language version it belongs to.
			holder.contentTransVoice.setTag(id);
			holder.contentTransVoice.setTag(holder.contentTransVoice.getId(), versionLanguage);
			holder.contentBody.setVisibility(View.VISIBLE);
			// Opens the comment input for this row when the finger lifts. Returning false lets the
			// TextView still handle spans, clicks and long presses.
			holder.contentBody.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						if (itemClick != null) {
							itemClick.showInputView(position, "", true);
						}
					}

					return false;
				}
			});

			// The author's display name comes from RemarkCache, keyed by user id and nickname, and
			// is passed to showPostNew together with the body.
			String contentBody1 = RemarkCache.findRemark(mInfo.getUserId(),mInfo.getNickname());

			// In detail mode the span click does nothing. In feed mode it opens the post detail,
			// unless the content id is the string "0".
			if(isPostDetail) {
				StringUtils.showPostNew(false, holder.contentBody,contentBody1, contentBody, body, mContext, new ClickableSpan() {
					@Override
					public void onClick(View widget) {
					}
				});
			}
			else
			{
				StringUtils.showPostNew(false, holder.contentBody,contentBody1, contentBody, body, mContext, new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						PostEntity entity = getItem(position);
						if (!entity.getContentId().equals("0")) {
							ActivityUtil.goPostDetail(mContext, entity.getContentId(), entity);
						}
					}
				});
			}

			// The translation voice icon is shown only when both a translated body and a
			// translated voice url exist. Its player id is the content id plus _trans_ plus the
			// language, for example 42_trans_en, with type 6.
			if (!FuncUtil.isStringEmpty(body)) {
				holder.contentTransVoice.setVisibility(View.VISIBLE);
				if (!FuncUtil.isStringEmpty(voiceUrl)) {
					holder.contentTransVoice.setVisibility(View.VISIBLE);
					holder.contentTransVoice.setClickable(true);

					VoicePlayerEntity voicePlayerEntity = new VoicePlayerEntity(holder.contentTransVoice, id
							+ "_trans_" + versionLanguage, voiceUrl, 6);
					holder.contentTransVoice.setOnClickListener(new VoicePlayListener(voicePlayerEntity));
				} else {
					holder.contentTransVoice.setVisibility(View.GONE);
				}
			} else {
				holder.contentTransVoice.setVisibility(View.GONE);
			}

			// A long press offers to copy the untranslated, trimmed body.
			longClickCopyText(holder.contentBody, contentBody);
		} else {
			holder.contentBody.setVisibility(View.GONE);
			holder.layoutContent.setVisibility(View.GONE);
			holder.contentTransVoice.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes isOthers as true, so showEditPop shows only the copy option for a non-empty text, and
	 * shows nothing for empty text.
	 */
	private void longClickCopyText(TextView textView, final String content) {
		textView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showEditPop(v, content, null, -1, -1, true);
				return true;
			}
		});
	}

	private void showContentUrl(final int position, Holder holder) {

		String body = mDataList.get(position).getLinkBody();
		String icon = mDataList.get(position).getLinkIcon();
		final String url = mDataList.get(position).getLinkUrl();
		// An empty link hides the block and also clears its click listener, so a recycled row
		// cannot open the previous post's link.
		if (FuncUtil.isStringEmpty(url)) {
			holder.layoutUrl.setVisibility(View.GONE);
			holder.layoutUrl.setOnClickListener(null);
			return;
		} else {
			holder.layoutUrl.setVisibility(View.VISIBLE);
		}

		// Old preview views are removed before a fresh content_url_layout is inflated and added.
		// Without this, each rebind would stack another preview.
		holder.layoutUrl.removeAllViews();
		holder.layoutUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the link with a standard ACTION_VIEW intent. Whatever app handles the url
				// scheme receives it.
				Intent intent = new Intent("android.intent.action.VIEW");

				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
		LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.content_url_layout, null);
		ImageView imageView = layout.findViewById(R.id.contentUrlbody_imgview);
		TextView title = layout.findViewById(R.id.contentUrlbody);
		title.setText(body);

		GlideUtils.loadImgdoAnim(mContext, imageView, icon, R.drawable.default_seat_img, R.drawable.default_face, 200, 200);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.layoutUrl.addView(layout);
	}

	/**
	 * Only posts of fileType "7" get this treatment: the background image, the text, a play button
	 * for the voice, and the ranking list.
	 */
	private void showFollowUpContent(final int position, Holder holder) {
		PostEntity postEntity = mDataList.get(position);

		if( postEntity.getFileType().equals("7")  ){
			String media = postEntity.getMediabody();

			GlideUtils.loadImg(mContext, holder.post_follow_up_bg, media);

			String text =  postEntity.getContentBody();
			holder.text_en.setText(text);

			String url = postEntity.getVoiceUrl();
			VoicePlayerEntity commentVoiceEntity = getCommentVoiceEntity(holder.bt_start, url, postEntity.getVoiceId());
			holder.bt_start_layout.setOnClickListener(new VoicePlayListener(commentVoiceEntity));

			// These views are hidden here, but initHomeView calls showContent and showComments
			// after this method, and both set layoutContent and layoutComment visibility again.
			holder.post_action_layout.setVisibility(View.GONE);
			holder.lickCountLayout.setVisibility(View.GONE);
			holder.layoutContent.setVisibility(View.GONE);
			holder.layoutComment.setVisibility(View.GONE);

			//显示跟读排名
			showRank(position, holder);
		}
	}

	/**
	 * Chooses the image urls for the post, or sets up the video player when the post has a video
	 * url. The video takes precedence over any images.
	 */
	private void showPicNew(final int position, Holder holder) {
		PostEntity postEntity = mDataList.get(position);
		String media = postEntity.getMedialist();
		String normal = postEntity.getOriginFiles();
		String origin = postEntity.getSourceFiles();
		ArrayList<String> urlList = new ArrayList<String>();
		ArrayList<String> sourceUrl = new ArrayList<String>();
		if (!FuncUtil.isStringEmpty(media)) {
			sourceUrl.addAll(Arrays.asList(media.split(",")));
		}
		// Used only when the normal and origin JSON lists have the same length. Per index the
		// order is: the origin file if it exists locally, then the normal url, then the
		// comma-separated media entry when the media count matches.
		if (!FuncUtil.isJsonStringEmpty(normal) && !FuncUtil.isJsonStringEmpty(origin)) {
			List<String> list = JSONUtils.getPostUrlList(normal);
			List<String> listOrigin = JSONUtils.getPostUrlList(origin);
			if (list.size() == listOrigin.size()) {
				for (int i = 0; i < listOrigin.size(); i++) {
					String oUrl = listOrigin.get(i);
					if (!FuncUtil.isFileExist(oUrl)) {
						String url = list.get(i);
						// Example with three images: if origin[1] is not on disk and normal[1] is
						// not on disk either, and media has three entries, then media[1] is used
						// for slot 1.
						if (!FuncUtil.isFileExist(url) && sourceUrl.size() == listOrigin.size()) {
							url = sourceUrl.get(i);
						}
						urlList.add(url);
					} else {
						urlList.add(oUrl);
					}
				}
			}
		}
		// When the JSON lists were empty or mismatched, the plain comma-split media string becomes
		// the list.
		if (urlList.size() <= 0) {
			if (!FuncUtil.isStringEmpty(media)) {
				String[] li = media.split(",");
				for (String s : li) {
					urlList.add(s);
				}
			}
		}

		if (!FuncUtil.isStringEmpty(postEntity.getVideoUrl())) {
			holder.layoutTop.setVisibility(View.VISIBLE);
			holder.playerStandard.setVisibility(View.VISIBLE);
			holder.oneImgshow.setVisibility(View.GONE);
			holder.myGridView.setVisibility(View.GONE);
			holder.playerStandard.setUp(postEntity.getVideoUrl(), 1, "");
			// Without a thumbnail url, imageDownLoader is given the video url to fill the player's
			// thumbnail view. Otherwise Glide loads the thumbnail.
			if (FuncUtil.isStringEmpty(postEntity.getThumbnail())) {
				imageDownLoader.downloadImageBitmap(postEntity.getVideoUrl(), holder.playerStandard.thumbImageView, false);

			} else {
				GlideUtils.loadImageAsBitmap(mContext, holder.playerStandard.thumbImageView,
						postEntity.getThumbnail());
			}
		} else {
			// The image path hides the progress bar and the player. When no urls were found, both
			// image views are hidden and nothing else is bound.
			holder.roundProgressBar.setVisibility(View.GONE);
			holder.playerStandard.setVisibility(View.GONE);
			if (urlList.size() <= 0) {
				holder.oneImgshow.setVisibility(View.GONE);
				holder.myGridView.setVisibility(View.GONE);
				return;
			}
			showPostPic(position, holder, postEntity, false, urlList);
		}
	}

	/**
	 * One url shows a single large image, and two or more urls use the nine-grid. Either way, a
	 * tap opens the shared transferee viewer at the tapped index.
	 */
	private void showPostPic(final int position, final Holder holder, final PostEntity screentEntitiy, boolean isVideo,
			final ArrayList<String> urlList) {
		final List<ImageView> imgList = new ArrayList<ImageView>();
		List<String> strList =new ArrayList<String>();
		holder.layoutTop.setVisibility(View.VISIBLE);

		final NineGridlayout myGridView = holder.myGridView;
		if(urlList.size() == 1) {
			myGridView.setVisibility(View.GONE);
			holder.oneImgshow.setVisibility(View.VISIBLE);
			final String strUrl = urlList.get(0);
			// The single image stays disabled until Glide reports the resource ready. A tap before
			// that does not reach the click listener, so the viewer never opens on a blank
			// thumbnail.
			holder.oneImgshow.setEnabled(false);
			GlideUtils.loadImgdoAnim(mContext,
					holder.oneImgshow, strUrl, DensityUtil.dip2px(mContext, 236),
					DensityUtil.dip2px(mContext, 236), new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Returning false lets Glide still set the drawable itself. The url is
							// also recorded with GlideImageLoader's loaded-url cache.
							holder.oneImgshow.setEnabled(true);
							GlideImageLoader.with(mContext).cacheLoadedImageUrl(strUrl);
							return false;
						}
					});

			holder.oneImgshow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared config is filled with this row's url and view just before the
					// viewer opens, since other rows reuse the same config.
					strList.clear();
					strList.add(strUrl);
					config.setSourceImageList(strList);
					imgList.clear();
					imgList.add(holder.oneImgshow);
					config.setNowThumbnailIndex(0);
					config.setOriginImageList(imgList);
					transferee.apply(config)
							.show(new Transferee.OnTransfereeStateChangeListener() {
								@Override
								public void onShow() {
								}

								@Override
								public void onDismiss() {
								}
							});
				}
			});
		} else {
			myGridView.setVisibility(View.VISIBLE);
			holder.oneImgshow.setVisibility(View.GONE);
			myGridView.setImagesData(urlList);
			myGridView.setOnItemClickListener(new NineGridlayout.OnItemClickListener() {
				@Override
				public void onItemClick(NineGridlayout nineGridlayout, View view, String strUrl, int index) {
					// A grid cell is disabled until its image has loaded, so taps on cells that
					// are still loading are ignored.
					if (view.isEnabled()) {
						List<ImageView> imgL = nineGridlayout.getImgList();

						config.setSourceImageList(urlList);

						imgList.clear();
						imgList.addAll(imgL);
						config.setNowThumbnailIndex(index);
						//设置大图缩放页面显示的原始位置
						config.setOriginImageList(imgList);
						transferee.apply(config)
								.show(new Transferee.OnTransfereeStateChangeListener() {
									@Override
									public void onShow() {
									}

									@Override
									public void onDismiss() {
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Opens PostGridViewActivity for a result, passing 8195 as the request code, with the photo
	 * list, the start index and the post in the bundle.
	 */
	private void enterPhotoActivity(PostEntity mPostEntity, ArrayList<String> list, int index) {
		Intent intent = new Intent(mContext, PostGridViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", index);
		bundle.putString("listType", "HomePostAdaper");
		bundle.putSerializable("photolist", list);
		bundle.putSerializable("data", mPostEntity);
		intent.putExtras(bundle);
		((Activity) mContext).startActivityForResult(intent, 8195);
		((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * In feed mode, shows up to three comments plus an all-comments link with the total count. In
	 * detail mode, shows only the count, with the link disabled.
	 */
	private void showComments(final int position, Holder holder) {

		List<PostCommentEntity> list = mDataList.get(position).getCommentList();

		if (isPostDetail) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.line5.setVisibility(View.VISIBLE);
			holder.line6.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line5.setVisibility(View.GONE);
			holder.line6.setVisibility(View.GONE);
		}

		if (!isPostDetail && list != null && list.size() != 0) {
			holder.layoutComment.setVisibility(View.VISIBLE);
			int count = mDataList.get(position).getCommentCount();
			holder.commentMore.setText(String.format(mContext.getString(R.string.post_comment_all), count + ""));
			// At most three comment slots are used. For example, five comments fill slots 1 to 3,
			// and one comment fills slot 1 with slots 2 and 3 hidden. All three are hidden first,
			// so a recycled row keeps none of the previous post's comments.
			int len = list.size() > 3 ? 3 : list.size();
			holder.comment1.setVisibility(View.GONE);
			holder.comment2.setVisibility(View.GONE);
			holder.comment3.setVisibility(View.GONE);
			for (int i = 0; i < len; i++) {
				PostCommentEntity entity = list.get(i);
				RelativeLayout layout = holder.comment1;
				switch (i) {
					case 0:
						layout = holder.comment1;
						break;
					case 1:
						layout = holder.comment2;
						break;
					case 2:
						layout = holder.comment3;
						break;

					default:
						break;
				}

				addCommentView(layout, entity, mDataList.get(position), holder, position, i);
			}
		} else {
			// A feed post with no comments hides the block. A detail post with a null list leaves
			// the block's visibility as it was.
			if (!isPostDetail) {
				holder.layoutComment.setVisibility(View.GONE);
				return;
			}
			if (list != null) {
				holder.layoutComment.setVisibility(View.VISIBLE);

				int count = mDataList.get(position).getCommentCount();
				holder.commentMore.setText(String.format(
						mContext.getString(R.string.post_comment_all), count + ""));

				holder.commentMore.setEnabled(false);
			}
		}
	}

	/**
	 * Same structure as showComments, but for follow-up scores, with up to five rank slots that
	 * are shown only in feed mode.
	 */
	private void showRank(final int position, Holder holder) {

		List<PostFollowUpEntity> list = mDataList.get(position).getScoreList();

		if (isPostDetail) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.line5.setVisibility(View.VISIBLE);
			holder.line6.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line5.setVisibility(View.GONE);
			holder.line6.setVisibility(View.GONE);
		}

		// At most five entries are shown, for example four scores fill rank1 to rank4.
		if (!isPostDetail && list != null && list.size() != 0) {
			holder.post_rank_layout.setVisibility(View.VISIBLE);
			int count = mDataList.get(position).getScoreCount();
			int len =  list.size();
			if(len > 5) len = 5;
			// Slots past len are hidden, so a post with fewer ranks does not keep a recycled row's.
			holder.rank1.setVisibility(View.GONE);
			holder.rank2.setVisibility(View.GONE);
			holder.rank3.setVisibility(View.GONE);
			holder.rank4.setVisibility(View.GONE);
			holder.rank5.setVisibility(View.GONE);
			for (int i = 0; i < len; i++) {
				PostFollowUpEntity entity = list.get(i);
				RelativeLayout layout = holder.rank1;
				switch (i) {
					case 0:
						layout = holder.rank1;
						break;
					case 1:
						layout = holder.rank2;
						break;
					case 2:
						layout = holder.rank3;
						break;
					case 3:
						layout = holder.rank4;
						break;
					case 4:
						layout = holder.rank5;
						break;

					default:
						break;
				}

				addRankView(layout, entity, mDataList.get(position), holder, position, i);
			}
		} else {
			if (!isPostDetail) {
				holder.post_rank_layout.setVisibility(View.GONE);
				return;
			}
			if (list != null) {
				holder.post_rank_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Long-press popup. Own comments with text get copy and delete, own comments without text get
	 * delete only, and another user's text gets copy only. Another user's empty comment returns
	 * before any popup is built.
	 */
	private void showEditPop(final View v, final String content, final PostCommentEntity entity, final int position,
			final int i, boolean isOthers) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.post_comment_self_edit, null);
		TextView copy = view.findViewById(R.id.post_comment_edit_copy);
		TextView del = view.findViewById(R.id.post_comment_edit_delete);
		LinearLayout ll = view.findViewById(R.id.post_comment_edit);
		View line = view.findViewById(R.id.post_comment_edit_line);

		boolean isNull = TextUtils.isEmpty(content);
		// Single-button variants shrink the container to a 50-dimension square. The two-button
		// layout keeps the size set in its XML.
		if (isOthers && !isNull) {
			del.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			int w = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_50);
			int h = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_50);
			RelativeLayout.LayoutParams paramaLayoutParams = new RelativeLayout.LayoutParams(w, h);
			paramaLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			ll.setLayoutParams(paramaLayoutParams);
			ll.setBackgroundResource(R.drawable.post_comment_edit_bg);
			ll.setOrientation(LinearLayout.HORIZONTAL);
		} else if (isNull && !isOthers) {
			copy.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			int w = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_50);
			int h = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_50);
			RelativeLayout.LayoutParams paramaLayoutParams = new RelativeLayout.LayoutParams(w, h);
			paramaLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			ll.setLayoutParams(paramaLayoutParams);
			ll.setBackgroundResource(R.drawable.post_comment_edit_bg);
			ll.setOrientation(LinearLayout.HORIZONTAL);

		} else if (isOthers && isNull) {
			return; // 什么都不显示
		}

		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				window.dismiss();
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(content);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.ui_text534), Toast.LENGTH_SHORT)
						.show();
			}
		});
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
				if (!FuncUtil.
						isNetworkAvailable(mContext)) {
					FuncUtil.showToast(mContext, mContext.getString(R.string.no_network_delete_failed));
					return;
				}
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
					return;
				}
				String uid = new UserInfo(mContext).getUserId().toString();
				// Deletion goes ahead only when the logged-in user id equals the comment's user id
				// (held in postId) and the comment id is not the string "null". Otherwise a
				// comment error toast is shown.
				String postId = entity.getUserId();
				String commentId = entity.getCommentId(); // 自己本地评论没有id号
				if (uid.equals(postId) && !commentId.equals("null")) {

					deleteComment(entity, position, i);
				} else {

					Toast.makeText(mContext, mContext.getResources().getString(R.string.comment_error),
							Toast.LENGTH_SHORT).show();

				}
			}
		});

		// The popup is focusable and outside-touchable with a background drawable set, so a touch
		// outside it dismisses it.
		window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationInWindow(location);
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int top = location[1];
		// 标题栏高度
		int headHeight = 0;
		// The title bar height comes from HomeActivity for that host. For a PostActivity host it
		// comes from FavorPostActivity; any other host uses 0.
		if (mContext instanceof HomeActivity) {
			headHeight = HomeActivity.getTitleHeight();
		} else if (mContext instanceof PostActivity) {
			headHeight = FavorPostActivity.getTitleHeight();
		}
		// 状态栏高度
		int statusHeight = getStatusBarHeight(mContext);
		int min = headHeight + statusHeight;
		// Keeps the popup below the title bar and status bar. For example, a view at y=100 with a
		// 150px header and a 60px status bar is treated as if it were at y=210.
		if (top < min) {
			top = min;
		}

		int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.common_size_50);
		// Placed one 50-dimension above the anchor. The single-button popup is centered at
		// screenWidth/2 minus half that size; the two-button popup starts one full size left of
		// center, so 1080 wide with 150 gives 465 versus 390.
		if (isOthers) {
			window.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth / 2 - dimensionPixelSize / 2,
					top - dimensionPixelSize);
		} else {
			window.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth / 2 - dimensionPixelSize, top - dimensionPixelSize);
		}
	}

	/**
	 * Looks up the status bar dimension through reflection on com.android.internal.R$dimen. Any
	 * failure along the way is printed and gives 0.
	 */
	private int getStatusBarHeight(Context context) {
		int statusBarHeight1 = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusBarHeight1 = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return statusBarHeight1;
	}

	/**
	 * Fills one comment slot. It relies on the slot's fixed child order: child 0 wraps the
	 * nickname text, and child 1 holds the voice icon, the voice view and the duration label, in
	 * that order.
	 */
	private void addCommentView(final RelativeLayout layout, final PostCommentEntity entity,
			final PostEntity post, final Holder holder, final int position, final int i) {
		layout.setVisibility(View.VISIBLE);
		RelativeLayout layoutNick = (RelativeLayout) layout.getChildAt(0);
		TextView nick = (TextView) layoutNick.getChildAt(0);
		RelativeLayout layoutvoice = (RelativeLayout) layout.getChildAt(1);
		ImageView commentVoiceIcon = (ImageView) layoutvoice.getChildAt(0);
		final ImageView commentVoice = (ImageView) layoutvoice.getChildAt(1);
		TextView voiceTime = (TextView) layoutvoice.getChildAt(2);
		final RelativeLayout layoutCommentvoice = (RelativeLayout) layout.getChildAt(1);

		final String userId = entity.getUserId();
		final String nickName = entity.getNickname();
		final String commentId = entity.getCommentId();
		final String commentContent = entity.getCommentBody();
		String voiceLocalUrl = entity.getVoiceLocalUrl();
		String voiceUrl = entity.getVoiceUrl();
		String time = entity.getVoiceTime();
		String remark = RemarkCache.findRemark(userId, nickName);

		// The whole display name is made black and bold. If the comment has text, showPost below
		// replaces this text on the same view.
		SpannableStringBuilder builder = new SpannableStringBuilder(remark);

		ForegroundColorSpan greenSpan = new ForegroundColorSpan(mContext.getResources().
				getColor(R.color.black));
		builder.setSpan(greenSpan, 0, remark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan blod = new StyleSpan(Typeface.BOLD);
		builder.setSpan(blod, 0, remark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nick.setText(builder);

		final View.OnClickListener contentClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					if(post.isLocal()){
					return;
					}
					ActivityUtil.goPostCommentList(mContext, post.getContentId(), post);
				}
			}
		};
		// A long press by the comment's author opens the popup with delete enabled. Others get
		// copy only. Tourists are sent to login instead.
		final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					UserInfo info = new UserInfo(mContext);
					String uId = info.getUserId() + "";

					if (uId.equals(userId)) { // 本人
						showEditPop(nick, commentContent, entity, position, i, false);
					} else {
						showEditPop(nick, commentContent, entity, position, i, true);
					}
				}
				// Returns false, leaving the long press unconsumed.
				return false;
			}
		};
		nick.setOnClickListener(contentClickListener);
		nick.setOnLongClickListener(longClickListener);
		// A comment with no text makes the name open the author's profile. Otherwise showPost
		// builds the name-plus-body text and uses contentClickListener, which opens the comment
		// list.
		if (commentContent == null || "".equals(commentContent)) {
			nick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApp.isTourist) {
						FBLoginActivity.openActivity((Activity) mContext, false);
					} else {
						Intent it = new Intent(mContext, UserInfoActivityNew.class);
						Bundle bundle = new Bundle();
						bundle.putString("userid", userId);
						it.putExtras(bundle);
						mContext.startActivity(it);
						((Activity) mContext).overridePendingTransition(R.anim.slide_right_in,
								R.anim.base_slide_remain);
					}

				}
			});

		} else {

			StringUtils.showPost(false, nick, remark, userId, commentContent, mContext,
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
						}

					}, contentClickListener);
		}

		// The voice row is hidden only when there is neither a local file nor a remote url. When
		// both exist, the local file wins.
		if (!FuncUtil.isFileExist(
				voiceLocalUrl) && FuncUtil.isStringEmpty(
				voiceUrl)) {

			layoutCommentvoice.setVisibility(View.GONE);
		} else {
			VoicePlayerEntity commentVoiceEntity = null;
			if (FuncUtil.isFileExist(
					voiceLocalUrl)) {
				commentVoiceEntity = getCommentVoiceEntity(commentVoice, voiceLocalUrl, commentId);

			} else {
				commentVoiceEntity = getCommentVoiceEntity(commentVoice, voiceUrl, commentId);
			}

			voiceTime.setText(time + "s");
			commentVoice.setTag(voiceLocalUrl);
			layoutCommentvoice.setOnClickListener(new VoicePlayListener(commentVoiceEntity));
			// As for post voices, the bubble and the label margin depend on the duration. A
			// drawable id of -1 falls back to comment_voice_a.
			int resid = FuncUtil.getDrawableId(time);
			if (resid != -1) {
				commentVoiceIcon.setImageResource(resid);
			} else {
				commentVoiceIcon.setImageResource(R.drawable.comment_voice_a);
			}

			int left = FuncUtil.getMarginLeft(time, mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(left, 0, 0, 0);
			voiceTime.setLayoutParams(params);
			layoutCommentvoice.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Fills one ranking slot from a follow-up score. It relies on a fixed layout: child 0 wraps
	 * the avatar, and child 1 holds the name and a voice block whose first child holds the icon
	 * and the duration.
	 */
	private void addRankView(final RelativeLayout layout, final PostFollowUpEntity followup,
							   final PostEntity post, final Holder holder, final int position, final int i) {

		layout.setVisibility(View.VISIBLE);

		RelativeLayout layoutFace = (RelativeLayout) layout.getChildAt(0);
		FAlbumImageView face = (FAlbumImageView) layoutFace.getChildAt(0);
		LinearLayout layoutName = (LinearLayout) layout.getChildAt(1);
		TextView nick = (TextView) layoutName.getChildAt(0);

		LinearLayout layoutvoice = (LinearLayout) layoutName.getChildAt(1);
		LinearLayout layoutCom = (LinearLayout) layoutvoice.getChildAt(0);

		ImageView commentVoiceIcon = (ImageView) layoutCom.getChildAt(0);
		TextView voiceTime = (TextView) layoutCom.getChildAt(1);

		final String url = followup.getVoiceUrl();
		// The player id is the follow-up id itself, the same scheme getCommentVoiceEntity uses for
		// comments.
		VoicePlayerEntity commentVoiceEntity = getCommentVoiceEntity(commentVoiceIcon, url, followup.getId());
		layoutvoice.setOnClickListener(new VoicePlayListener(commentVoiceEntity));

		GlideUtils.loadImgdoAnim(mContext,
				face, followup.getFacePath(), R.drawable.default_seat_img,
				R.drawable.default_face, 100, 100);

		face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityUtil.showUserPage(mContext, followup.getUserId(), followup.getNickname());
			}
		});
		nick.setText(followup.getNickname());
		// The duration is shown with two apostrophes appended, for example 12''.
		voiceTime.setText(followup.getVoiceTime() + "''");


	}


	/**
	 * Removes one comment locally, then syncs the deletion. The order is: list removal and redraw,
	 * local comment row delete, the stored count decremented only for non-local comments, the
	 * in-memory count decremented, and finally the server submit or offline queue.
	 */
	protected void deleteComment(PostCommentEntity entity, int mPosition, int position2) {
		PostEntity postEntity = mDataList.get(mPosition);
		String contentId = postEntity.getContentId();
		String commentId = entity.getCommentId();

		List<PostCommentEntity> list = mDataList.get(mPosition).getCommentList();
		list.remove(position2);
		notifyDataSetChanged();
		DBCommon.TablePostComment.deleteComment(mContext, commentId);
		if (!entity.isLocal()) {
			DBCommon.TablePost.updatePostCommentCount(mContext, postEntity.getContentId(), false);
		}
		int count = postEntity.getCommentCount();
		// The in-memory count drops by one regardless of whether the comment was local, for
		// example 5 becomes 4.
		postEntity.setCommentCount(count - 1);
		postEntity.setCommentList(list);

		PostOperationEntity operationEntity = new PostOperationEntity();
		operationEntity.setOperationType(17);
		operationEntity.setOnline(true);
		operationEntity.setContentId(contentId);
		operationEntity.setCommentId(commentId);
		if (FuncUtil.
				isNetworkAvailable(mContext)) {
			PostOperationTool.getInstance(mContext).submit(operationEntity);
		} else {
			// 离线时若评论尚未提交，直接撤销该评论操作
			PostOperationEntity deleteComment = DBCommon.TablePostOperation.getOperation(mContext, contentId, commentId,
					16);
			if (deleteComment != null) {
				DBCommon.TablePostOperation.deleteOperation(mContext, deleteComment.getOperationId());
			} else {
				DBCommon.TablePostOperation.insertOrUpdate(mContext, operationEntity);
			}

		}
	}

	/**
	 * Post voices use a mode prefix, for example post_42 in the feed and post_detail_42 in detail
	 * mode, always with type 7.
	 */
	public VoicePlayerEntity getPostVoiceEntity(ImageView view, String url, String contentId) {
		return new VoicePlayerEntity(view, (isPostDetail ? "post_detail_" : "post_") + contentId, url,
				7);
	}

	/**
	 * Comment, follow-up and rank voices use their raw id with type 7. Ids from different kinds
	 * are not prefixed to keep them apart.
	 */
	public VoicePlayerEntity getCommentVoiceEntity(ImageView view, String url, String commentId) {
		return new VoicePlayerEntity(view, commentId, url, 7);
	}

	/**
	 * Binds one post into a Holder. The visual steps run in a fixed order, then the buttons are
	 * wired. The order matters because dealLineShow reads the visibilities that the earlier steps
	 * set.
	 */
	private void initHomeView(final int position, final Holder holder) {

		if (isPostDetail) {
			holder.post_action_layout.setVisibility(View.GONE);

		} else {
			holder.post_action_layout.setVisibility(View.VISIBLE);
		}

		final PostEntity post = mDataList.get(position);
		// The action bar visibility is set before this null check, so a null entry still gets the
		// feed or detail layout.
		if (post == null) {
			return;
		}
		String history = post.getHistoryInfo();
		String historyBeauty = FuncUtil.getPostHistoryTime(mContext, history);
		holder.history.setText(historyBeauty);

		final String userId = post.getUserId();
		String nickname = post.getNickname();
		String remark = RemarkCache.findRemark(userId, nickname);
		holder.nickname.setText(remark);

		String location = post.getLocation();
		if (FuncUtil.isStringEmpty(location)) {
			holder.locationIcon.setVisibility(View.GONE);
			holder.location.setVisibility(View.GONE);
		} else {
			holder.locationIcon.setVisibility(View.VISIBLE);
			holder.location.setVisibility(View.VISIBLE);
			holder.location.setText(location);
		}


		//显示跟读内容和组数排名
		showFollowUpContent(position, holder);
		//显示帖子中的图片
		showPicNew(position, holder);
		//显示发表的用户头像
		showFace(position, holder);
		//显示音频
		playVoice(position, holder);
		//显示帖子的文字部分
		showContent(position, holder);
		//显示评论部分
		showComments(position, holder);
		//显示帖子的链接
		showContentUrl(position, holder);

		// Only the checked state is set here. The like count and faces are filled later by
		// dealRewordAdnLike.
		boolean isLike = post.isHasAddLike();
		holder.optLike.setChecked(isLike);

		holder.bt_follow_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					ActivityUtil.goFollowUp(mContext);
				}
			}
		});

		// A post without a content id gets no like handler.
		if (!FuncUtil.isStringEmpty(post.getContentId())) {

			holder.optLike.setEventListener(new SparkEventListener() {

				@Override
				public void onEvent(ImageView button, boolean buttonState) {
					if (MyApp.isTourist) {
						FBLoginActivity.openActivity((Activity) mContext, false);
					} else {
						like(button, holder, position);
					}
				}
			});

		} else {
			holder.optReward.setOnClickListener(null);
		}

		final Integer comment = post.getCommentCount();
		boolean isReward = post.isHasReward();
		// The icon reflects whether this user has already rewarded the post. The reward tap
		// handler is attached only for posts with a content id.
		holder.optReward.setImageResource(isReward ? R.drawable.icon_home_rewarded : R.drawable.icon_home_reward);

		if (!FuncUtil.isStringEmpty(post.getContentId())) {
			holder.optReward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApp.isTourist) {
						FBLoginActivity.openActivity((Activity) mContext, false);
					} else {
						reward(v, holder, position);
					}
				}
			});
		}

		// dealRewordAdnLike sets the like row's visibility, and dealLineShow then reads it.
		// dealLineShow must therefore run after it and after showContent and showComments.
		dealRewordAdnLike(holder, post, position);
		dealLineShow(holder);

		holder.optComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					if(post.isLocal()){
						return;
					}
					ActivityUtil.goPostCommentList(mContext, post.getContentId(), post);
				}
			}
		});

		// Touching the images hides the input view on ACTION_DOWN. Returning false keeps taps
		// working for the image viewer.
		if(itemClick != null) {

			holder.myGridView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						itemClick.hideInputView();
					}
					return false;
				}
			});

			holder.oneImgshow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						itemClick.hideInputView();
					}
					return false;
				}
			});
		}

		holder.commentMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					if(post.isLocal()){
						return;
					}

					ActivityUtil.goPostCommentList(mContext, post.getContentId(), post);
				}
			}
		});

		// Local posts and offline devices skip sharing. Otherwise the share sheet passes the media
		// body as the image url, the body as the description, and a link built from the content
		// id.
		holder.optShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(post.isLocal()){
					return;
				}
				if (!FuncUtil.
						isNetworkAvailable(mContext)) {
					DialogUtil.showToast(mContext.getResources().getString(R.string.error_4),
							(Activity) mContext);
					return;
				}
				String url = post.getMediabody();
				String des = post.getContentBody();
				String dst = "http://share.example/mc/" + post.getContentId();

				ShareUtils.isShare = true;

				postShare = new PostShareUtil(mContext);
				postShare.setOnShareListener(new OnShareListener() {
					@Override
					public void wechatShare() {
						// isWechatFriend is a static flag in ShareUtils set before each share.
						// True is used for the friend target and false for the moments target.
						ShareUtils.isWechatFriend = true;
						ShareUtils.getWXAPIInstance(mContext);
						try {
							if (ShareUtils.isWeChatInstalled(mContext)) {

								ShareUtils.regToWx(mContext);
								ShareUtils.shareWebPage(mContext, des, url, dst);
							} else {
								Toast.makeText(mContext, mContext.getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void sinaShare() {
						try {
							ShareUtils.getWeiboAPIInstance(mContext);
							ShareUtils.initWeiboShare(mContext);
							ShareUtils.shareWebpageToWeibo(mContext, des, url, dst);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void qqShare() {
						ShareUtils.getTencentInstance(mContext);
						ShareUtils.shareWebpageToQQ(mContext, des, url, dst);
					}

					@Override
					public void momentShare() {
						ShareUtils.isWechatFriend = false;
						ShareUtils.getWXAPIInstance(mContext);
						try {
							if (ShareUtils.isWeChatInstalled(mContext)) {

								ShareUtils.regToWx(mContext);
								ShareUtils.shareWebPage(mContext, des, url, dst);
							} else {
								Toast.makeText(mContext, mContext.getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				postShare.initShare();
				postShare.showShare();
			}
		});

		holder.optShareWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWechat(post, true);
			}
		});

		holder.optShareComments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWechat(post, false);
			}
		});

		// moreClick reads the post position from this tag, so the tag must be refreshed on every
		// bind.
		holder.optMore.setTag(position);
		holder.optMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					moreClick(v);
				}
			}
		});

		if (adapterType == 0 || adapterType == 1) {
			long mainId = post.getRedPacketMainId();
			boolean isTaked = post.isGrabedRedPacket();
			// The packet shows only while mainId is positive and not yet grabbed.
			// syncRedPacketData sets mainId to 0 so the next bind hides it.
			if (mainId > 0 && !isTaked) {
				holder.redPacketImage.setVisibility(View.VISIBLE);
				holder.redPacketImage.startAnimation(redPacketAnimation);
				holder.redPacketImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (MyApp.isTourist) {
							FBLoginActivity.openActivity((Activity) mContext, false);
						} else {
							takeRedPacket(view, holder, position);
						}
					}
				});
			} else {
				holder.redPacketImage.clearAnimation();
				holder.redPacketImage.setVisibility(View.GONE);
			}
		}

		holder.bt_follow_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApp.isTourist) {
					FBLoginActivity.openActivity((Activity) mContext, false);
				} else {
					Intent intent = new Intent(mContext, FollowUpActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("voice_url", "");
					bundle.putString("content", "");
					bundle.putString("id", "");
					intent.putExtra("datas", bundle);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			}
		});
	}

	/**
	 * Shares directly without the share sheet. isWechatFriend selects the target by setting the
	 * static ShareUtils flag, and local posts and offline devices are ignored.
	 */
	private void shareWechat(final PostEntity post, boolean isWechatFriend) {
		if(post.isLocal()){
			return;
		}
		if (!FuncUtil.
				isNetworkAvailable(mContext)) {
			DialogUtil.showToast(mContext.getResources().getString(R.string.error_4),
					(Activity) mContext);
			return;
		}
		String url = post.getMediabody();
		String des = post.getContentBody();
		String dst = "http://share.example/mc/" + post.getContentId();
		ShareUtils.isShare = true;

		ShareUtils.isWechatFriend = isWechatFriend;
		ShareUtils.getWXAPIInstance(mContext);
		try {
			if (ShareUtils.isWeChatInstalled(mContext)) {
				ShareUtils.regToWx(mContext);
				ShareUtils.shareWebPage(mContext, des, url, dst);
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the like count and faces, then the reward count, and wires both to their list screens.
	 * Both screens are skipped for local posts and when offline.
	 */
	private void dealRewordAdnLike(final Holder holder, final PostEntity post,
			final int position) {
		setLikeCountText(holder, post, true, false);
		holder.likeCount.setTag(post.getContentId());
		holder.lickCountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(post.isLocal()){
					return;
				}
				if (!FuncUtil.
						isNetworkAvailable(mContext)) {
					DialogUtil.showToast(mContext.getResources().getString(R.string.error_4),
							(Activity) mContext);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, LikeListActivity.class);
					intent.putExtra("contentId", post.getContentId());
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			}
		});

		int rewardCount = post.getRewardCount();
		setRewardShow(rewardCount, holder, post, false);
		holder.rewardCount.setText(String.valueOf(rewardCount));
		holder.rewardCount.setTag(mDataList.get(position).getContentId());

		holder.rewardCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(post.isLocal()){
					return;
				}
				if (!FuncUtil.
						isNetworkAvailable(mContext)) {
					DialogUtil.showToast(mContext.getResources().getString(R.string.error_4),
							(Activity) mContext);
				} else {
					ActivityUtil.goRewardList(mContext, post.getContentId());
				}
			}
		});
	}

	/**
	 * Hides the reward count at zero. When isNeedNotify is set, it refreshes the like faces,
	 * because the reward count changes the face cap from 10 to 9.
	 */
	private void setRewardShow(int rewardCount, Holder holder, PostEntity post, boolean isNeedNotify) {
		if (rewardCount <= 0) {
			holder.rewardCount.setVisibility(View.GONE);

		} else {
			holder.rewardCount.setVisibility(View.VISIBLE);
		}

		if (isNeedNotify) {
			setLikeCountText(holder, post, true, false);
		}
	}

	/**
	 * Applies a like or unlike to the entity, the row and the database. The count never goes below
	 * zero; for example, unliking at 0 stays at 0, while liking at 3 becomes 4.
	 */
	protected void setLike(Holder holder, PostEntity entity, boolean isAddLike) {

		int count = entity.getLikeCount();
		count += isAddLike ? 1 : -1;
		if (count < 0) {
			count = 0;
		}
		entity.setLikeCount(count);
		entity.setHasAddLike(isAddLike);
		setLikeCountText(holder, entity, false, false);
		holder.optLike.setChecked(isAddLike);
		DBCommon.TablePost.updatePostLike(mContext, entity.getContentId(), isAddLike);
		DBCommon.TablePost.updatePostLikeCount(mContext, entity.getContentId(), count);
	}

	/**
	 * Hides the packet image at once, then asks the service to grab the packet. It records the
	 * holder and post on the service, which is created once and reused.
	 */
	private void takeRedPacket(final View view, final Holder holder, final int position) {
		final PostEntity entity = mDataList.get(position);
		if(entity.isLocal()){
			return;
		}
		if (!FuncUtil.
				isNetworkAvailable(mContext)) {
			FuncUtil.showToast(mContext, mContext.getString(R.string.error_4));
			return;
		}
		if (null == redPacketService) {
			redPacketService = new RedPacketService(mContext, new IFreebaoCallback() {
				@Override
				public void onSuccess(Object... params) {
					// On success the service passes a list of maps in params[1]. The first map
					// carries hasTakeRedPacket, a reason when the grab failed, and the RedPacket
					// object.
					ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) params[1];
					HashMap<String, Object> dataMap = listData.get(0);
					boolean isTaked = Boolean.valueOf(dataMap.get("hasTakeRedPacket").toString());

					int reason = -1;
					if (!isTaked) {
						reason = Integer.valueOf(dataMap.get("reason").toString());
					}

					RedPacket redPacket = (RedPacket) dataMap.get("redPacket");
					// The red packet popup is shown when the grab succeeded or the reason is 2.
					// Any other reason shows the has-taken toast. The post is marked grabbed in
					// both cases.
					if (isTaked || (!isTaked && reason == 2)) {
						RedPacketPopUtil redPacketPopUtil = new RedPacketPopUtil(mContext, redPacket);
						redPacketPopUtil.init(reason);
						redPacketPopUtil.show();
					} else {
						FuncUtil.showToast(mContext, mContext.getString(R.string.has_taken_red_packet));
					}

					syncRedPacketData(redPacketService.getPost());
					LogUtil.log("take redpacket success, postId: " + redPacketService.getPost().getContentId()
							+ ", redPacketMainId:" + redPacket.getMainId() + "isTaked: " + isTaked
							+ ", reason: " + reason);
				}

				@Override
				public void onException(Object... params) {
					FuncUtil.showToast(mContext, params[1].toString());
				}

				@Override
				public void onError(Object... params) {
					ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) params[1];
					HashMap<String, Object> map = listData.get(0);

					// 错误码
					int errorCode = Integer.valueOf(map.get("errorCode").toString());
					String msg = ErrorCode.getErrorMessage(mContext, errorCode);
					// Error code 513 shows the timeout string instead of the generic message from
					// ErrorCode.
					if (errorCode == 513) {
						msg = mContext.getResources().getString(R.string.luckey_timeout);
					}
					FuncUtil.showToast(mContext, msg);
					LogUtil.log("take redPacket error: " + errorCode);
				}

				@Override
				public void onUpdateUI(Object... params) {

				}
			});
		}

		view.clearAnimation();
		view.setVisibility(View.GONE);

		if (0 != entity.getRedPacketMainId()) {
			redPacketService.takeRedPacket("" + entity.getRedPacketMainId(), "");

			redPacketService.setHolder(holder);
			redPacketService.setPost(entity);
			LogUtil.log("take redPacket,postId: " + redPacketService.getPost().getContentId() + "redPacketMainId: " +
					entity.getRedPacketMainId());
		}
	}

	//抢红包成功后同步数据
	private void syncRedPacketData(PostEntity post) {
		// Marks the packet grabbed, clears mainId, tells the listener and writes the flag to the
		// database, so every copy of the post stops offering it.
		post.setGrabedRedPacket(true);
		post.setRedPacketMainId(0);
		mOnPostDataChangedListener.onPostDataChanged(post, SyncType.UPDATE);

		DBCommon.TablePost.updatePostRedPacket(mContext, post.getContentId(), true);
	}

	/**
	 * Opens the reward flow. Local posts, the user's own posts, already-rewarded posts and offline
	 * devices stop early. Otherwise the balance is fetched, and the dialog follows in the
	 * callback.
	 */
	protected void reward(View view, final Holder holder, int position) {
		final PostEntity entity = mDataList.get(position);
		final String postId = entity.getContentId();
		//不能给自己打赏
		if(entity.isLocal() == true ||  entity.getContentUid().equals(FuncUtil.getLoginUserId(mContext)) == true) return;
		if (entity.isHasReward() == true ) return;
		//本地还没同步的帖子不能打赏
		if(entity.isLocal()){
			return;
		}
		if (!FuncUtil.
				isNetworkAvailable(mContext)) {
			FuncUtil.showToast(mContext, mContext.getString(R.string.error_4));
			return;
		}
		if (null == rewardService) {
			rewardService = new RewardService(mContext, new IFreebaoCallback() {
				@Override
				public void onSuccess(Object... params) {
					int msgId = Integer.valueOf(params[0].toString());

					// msgId 774 carries the balance and opens the dialog. 775 confirms the reward
					// and plays the success animation. Both 774 outcomes clear isSend so the next
					// tap can request again.
					if (msgId == 774) {
						isSend = false;
						LogUtil.logI("recv reward info success");
						ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) params[1];
						HashMap<String, Object> dataMap = listData.get(0);

						// A balance below 1.0 marks the user short; for example 0.5 is shown as
						// 0.50 in red and confirming only shows a toast. The dialog is shown only
						// when none is already on screen.
						double money = Double.valueOf(dataMap.get("fbCredit").toString());
						boolean isLack = false;
						if (money < 1.0) {
							isLack = true;
						}

						DecimalFormat decimalFormat = new DecimalFormat("0.00");

						String balance = decimalFormat.format(money);
						if (null == dialog || !dialog.isShowing()) {
							showRewardDialog(dataMap.get("postId").toString(), balance, isLack);
						}
					}
					// 打赏成功回调
					else if (msgId == 775) {
						LogUtil.logI("reward success");
						showRewardSuccess(rewardService.getHolder(), rewardService.getPost());
					}
				}

				@Override
				public void onException(Object... params) {
					int msgId = Integer.valueOf(params[0].toString());
					if (msgId == 774) {
						isSend = false;
						LogUtil.logI("get reward info failed");
					} else if (msgId == 775) {
						LogUtil.logI("reward failed");
						FuncUtil.showToast(mContext, mContext.getString(R.string.reward_fail));
					}
				}

				@Override
				public void onError(Object... params) {
					int msgId = Integer.valueOf(params[0].toString());
					if (msgId == 774) {
						isSend = false;
						LogUtil.logI("get reward info failed");
					} else if (msgId == 775) {
						LogUtil.logI("reward failed");
						ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) params[1];
						HashMap<String, Object> map = listData.get(0);
						int error = Integer.valueOf(map.get("errorCode").toString());

						int stringId = R.string.reward_fail;
						// Maps server error codes to messages, with any unlisted code falling back
						// to reward_fail.
						switch (error) {
							/* 不能自己打赏自己的帖子 */
							case 800: {
								stringId = R.string.no_reward_self;
								break;
							}

							case 277: {
								stringId = R.string.non_curriculum;
								break;
							}

							/* 您已打赏过，不能再打赏 */
							case 512: {
								stringId = R.string.has_rewarded;
								break;
							}

							/* 找不到指定帖子 */
							case 513: {
								stringId = R.string.reward_unexist_post;
								break;
							}

							default: {
								stringId = R.string.reward_fail;
								break;
							}
						}
						FuncUtil.showToast(mContext, mContext.getString(stringId));
					}
				}

				@Override
				public void onUpdateUI(Object... params) {

				}
			});
		}

		// isSend blocks a second balance request while one is pending. It is set here and cleared
		// only by the 774 callbacks.
		if (!isSend) {
			rewardService.setHolder(holder);
			rewardService.setPost(entity);
			rewardService.getRewardInfo(postId);
			isSend = true;
		}
	}


	RewardDialog dialog = null;
	private boolean isSend = false;
	/**
	 * Builds the reward dialog. Confirm sends the reward unless the balance is short, cancel
	 * closes, and charge opens CourseSuiteActivity. Any exception while building or showing it is
	 * swallowed.
	 */
	private void showRewardDialog(final String postId, final String balance, final boolean isLack) {
		try {
			dialog = new RewardDialog(mContext);
			dialog.setBalance(balance);
			if (isLack) {
				dialog.setBalanceColor(mContext.getResources().getColor(R.color.cg_level_red));
			} else {
				dialog.setBalanceColor(mContext.getResources().getColor(R.color.cg_black));
			}

			dialog.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (isLack) {
						FuncUtil.showToast(mContext, mContext.getString(R.string.reward_unafford));
					} else {
						rewardService.rewardPost(postId);
					}
				}
			});

			dialog.setOnCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setOnChargeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(mContext, CourseSuiteActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			});
			dialog.show();
		} catch (Exception e) {

		}

	}

	/**
	 * Plays the success animation for 1000 ms and applies the reward to the row only when the
	 * popup is dismissed.
	 */
	private void showRewardSuccess(final Holder holder, final PostEntity entity) {
		try {
			RewardPopUtil rewardPop = new RewardPopUtil(mContext);
			rewardPop.setOnDismissLisenter(new RewardPopUtil.OnDismissListener() {
				@Override
				public void onDismiss() {
					setReward(holder, entity);
				}
			});
			rewardPop.showAnim();
			rewardPop.setShowTime(1000L);
		} catch (Exception e) {

		}
	}

	/**
	 * Marks the post rewarded. It plays a +1, locks the button, adds one to the count, notifies
	 * the listener, saves to the database, and refreshes the count and like faces.
	 */
	private void setReward(Holder holder, PostEntity entity) {
		showRewardPop(holder.optReward);
		holder.optReward.setImageResource(R.drawable.icon_home_rewarded);
		holder.optReward.setOnClickListener(null);

		int count = entity.getRewardCount();
		count++;
		entity.setRewardCount(count);
		entity.setHasReward(true);
		mOnPostDataChangedListener.onPostDataChanged(entity, PostAdapter.SyncType.UPDATE);
		holder.rewardCount.setText("" + count);

		DBCommon.TablePost.updatePostReward(mContext, entity.getContentId(), true);
		DBCommon.TablePost.updatePostRewardCount(mContext, entity.getContentId(), count);

		setRewardShow(count, holder, entity, true);
	}

	/**
	 * Toggles the like before the server answers. If the server reports failure, the same toggle
	 * is reversed; on success the local like table is updated. Offline, the operation is stored
	 * with insertOrUpdateSpecial.
	 */
	protected void like(final View view, final Holder holder, final int position) {
		final PostEntity entity = mDataList.get(position);
		if(entity.isLocal()){
			return;
		}

		final boolean isAddLike = !entity.isHasAddLike();
		setLike(holder, entity, isAddLike);
		mOnPostDataChangedListener.onPostDataChanged(entity, PostAdapter.SyncType.UPDATE);

		// 服务器操作
		PostOperationEntity operationEntity = new PostOperationEntity();
		operationEntity.setOperationType(32);
		operationEntity.setOperationValue(isAddLike ? 1 : -1);
		operationEntity.setOnline(true);
		operationEntity.setContentId(entity.getContentId());

		// 本地操作
		final PostLikeEntity like = new PostLikeEntity();
		UserInfo info = new UserInfo(mContext);
		like.setContentId(entity.getContentId());
		like.setLocal(true);
		like.setUserId(info.getUserId() + "");
		like.setFacePath(info.getFacePath());
		like.setUuid(UUID.randomUUID().toString());
		if (FuncUtil.
				isNetworkAvailable(mContext)) {
			PostOperationTool.getInstance(mContext).submit(operationEntity, new PostOperationCallback() {

				@Override
				public void onResult(PostOperationEntity data, boolean flag) {
					if (!flag) {
						setLike(holder, entity, !isAddLike);
						mOnPostDataChangedListener.onPostDataChanged(entity, PostAdapter.SyncType.UPDATE);
					} else {

						// An unlike removes the user's row from the like table, then redraws the
						// faces and calls notifyDataSetChanged. A like inserts the row and redraws
						// the faces only.
						if (!isAddLike) {
							DBCommon.TablePostLike.deleteLike(mContext, entity.getContentId(), like.getUserId());
							setLikeCountText(holder, entity, true, true);
						} else {
							DBCommon.TablePostLike.insertOrUpdateLike(mContext, entity.getContentId(), like);
							setLikeCountText(holder, entity, true, false);
						}
					}
				}
			});
		} else {
			DBCommon.TablePostOperation.insertOrUpdateSpecial(mContext, operationEntity);

		}

	}

	/**
	 * Hides the like row at zero and shows 99+ above 99, for example 150 shows 99+. Faces are
	 * loaded only when requested and the count is positive.
	 */
	private void setLikeCountText(Holder holder, PostEntity entity, boolean isSetFace, boolean isNeedNotify) {

		int count = entity.getLikeCount();
		if (count <= 0) {
			holder.lickCountLayout.setVisibility(View.GONE);

		} else {
			holder.lickCountLayout.setVisibility(View.VISIBLE);

		}
		if (count > 99) {

			holder.likeCount.setText("99+");
		} else {
			holder.likeCount.setText(count + "");
		}
		dealLineShow(holder);

		if (count > 0 && isSetFace) {
			showLikeFace(holder, entity, isNeedNotify);
		}
	}

	private void dealLineShow(Holder holder) {
		boolean isShowLine = holder.lickCountLayout.getVisibility() == View.VISIBLE ? true : false;
		boolean isShowLine2 = holder.layoutComment.getVisibility() == View.VISIBLE ? true : false;
		boolean contentBody = holder.contentBody.getVisibility() == View.VISIBLE ? true : false;

		if (isShowLine && contentBody) {
			holder.line3.setVisibility(View.VISIBLE);
		} else {
			holder.line3.setVisibility(View.GONE);
		}
		if ((isShowLine2 && contentBody) || (isShowLine2 && isShowLine) || isPostDetail) {
			holder.line4.setVisibility(View.VISIBLE);
		}

		else
		{
			holder.line4.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows liker avatars in the like row, with the current user's face first. At most 9 are shown
	 * when the post has rewards, and 10 otherwise.
	 */
	private void showLikeFace(Holder holder, PostEntity entity, boolean isNeedNotify) {

		int count = entity.getLikeCount();
		int rewardCount = entity.getRewardCount();
		List<PostLikeEntity> list = DBCommon.TablePostLike.getAllLikes(mContext, entity.getContentId());

		showFaceFirst(list);

		if (rewardCount > 0) {
			if (count > 9) {
				count = 9;
			}
		} else {
			if (count > 10) {
				count = 10;
			}
		}

		// Every CircleImageView child is hidden first, so a recycled row shows no extra faces.
		int childCount = holder.lickCountLayout.getChildCount();
		for (int k = 0; k < childCount; k++) {
			if (holder.lickCountLayout.getChildAt(k) instanceof CircleImageView) {
				holder.lickCountLayout.getChildAt(k).setVisibility(View.GONE);
			}
		}
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			try {
				// Child 0 of the like row is not a face, so face i is child i+1. If the database
				// has fewer likes than the count, the extra slots throw and are skipped by the
				// catch.
				CircleImageView imageView = (CircleImageView) holder.lickCountLayout.getChildAt(i + 1);

				PostLikeEntity like = list.get(i);
				GlideUtils.loadImgdoAnim(mContext,
						imageView, like.getFacePath(), R.drawable.default_glide_load_big,
						R.drawable.user_face_moren, 100, 100);

				imageView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isNeedNotify) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Moves the current user's like to index 0, so their face is shown first.
	 */
	private void showFaceFirst(List<PostLikeEntity> list) {
		int size = list.size();
		UserInfo info = new UserInfo(mContext);
		for (int i = 0; i < size; i++) {
			if (list.get(i).getUserId().equals(info.getUserId() + "") && i != 0) {
				PostLikeEntity like = list.get(i);
				list.remove(i);
				list.add(0, like);
			}
		}
	}

	private void initPopWindow(String content) {
		if (null == textView) {
			textView = new TextView(mContext);
			textView.setTextColor(mContext.getResources().getColor(R.color.headtitle));
		}
		textView.setText(content);
	}

	/**
	 * Shows a +1 or -1 label above the button v and hides it after like_anim_duration. The label
	 * is reused and moved to v's parent when a different row's button is used.
	 */
	private void showLikePop(View v, boolean isLike) {
		if (v == null) {
			return;
		}

		if (null == textView) {
			textView = new TextView(mContext);
		}

		String content = new String();
		if (isLike) {
			content += "+1";
		} else {
			content += "-1";
		}
		textView.setTextColor(mContext.getResources().getColor(R.color.headtitle));
		textView.setText(content);
		// 将view 添加在按钮上
		if (textView.getParent() != v.getParent()) {

			if (textView.getParent() != null) {
				textView.setVisibility(View.GONE);
				((ViewGroup) textView.getParent()).removeView(textView);
			}

			ViewGroup parent = (ViewGroup) v.getParent();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getLayoutParams());
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			textView.measure(w, h);
			// 获得显示内容的高度
			int heigt = textView.getMeasuredHeight();
			int textWidth = textView.getMeasuredWidth();
			int viewWidth = v.getWidth();
			textView.setGravity(Gravity.CENTER);
			// Places the label a third of its width left of the button's center, half its height
			// above. For example, left 100, width 60 and text width 30 give a margin of 120.
			layoutParams.leftMargin = v.getLeft() + viewWidth / 2 - textWidth / 3;
			layoutParams.topMargin = v.getTop() - heigt / 2;

			layoutParams.rightMargin = layoutParams.leftMargin + viewWidth;
			parent.addView(textView, layoutParams);
		}

		textView.setVisibility(View.VISIBLE);
		textView.clearAnimation();
		textView.startAnimation(addLikeAnimation);
		int time = mContext.getResources().getInteger(R.integer.like_anim_duration);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				textView.setVisibility(View.GONE);
			}
		}, time);
	}

	/**
	 * Same as showLikePop, but always +1 and using rewardAnimTV, so a like and a reward label can
	 * show at once.
	 */
	private void showRewardPop(View v) {
		if (v == null) {
			return;
		}

		if (null == rewardAnimTV) {
			rewardAnimTV = new TextView(mContext);
		}

		String content = new String();
		content += "+1";
		rewardAnimTV.setTextColor(mContext.getResources().getColor(R.color.headtitle));
		rewardAnimTV.setText(content);
		// 将view 添加在按钮上
		if (rewardAnimTV.getParent() != v.getParent()) {

			if (rewardAnimTV.getParent() != null) {
				rewardAnimTV.setVisibility(View.GONE);
				((ViewGroup) rewardAnimTV.getParent()).removeView(rewardAnimTV);
			}

			ViewGroup parent = (ViewGroup) v.getParent();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getLayoutParams());
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			rewardAnimTV.measure(w, h);
			// 获得显示内容的高度
			int heigt = rewardAnimTV.getMeasuredHeight();
			int textWidth = rewardAnimTV.getMeasuredWidth();
			int viewWidth = v.getWidth();
			rewardAnimTV.setGravity(Gravity.CENTER);
			layoutParams.leftMargin = v.getLeft() + viewWidth / 2 - textWidth / 3;
			layoutParams.topMargin = v.getTop() - heigt / 2;

			layoutParams.rightMargin = layoutParams.leftMargin + viewWidth;
			parent.addView(rewardAnimTV, layoutParams);
		}

		rewardAnimTV.setVisibility(View.VISIBLE);
		rewardAnimTV.clearAnimation();
		rewardAnimTV.startAnimation(addLikeAnimation);
		int time = mContext.getResources().getInteger(R.integer.like_anim_duration);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rewardAnimTV.setVisibility(View.GONE);
			}
		}, time);
	}

	/**
	 * Returns the text before the first occurrence of http, for example "nice pic http" gives
	 * "nice pic ". Text without http is returned whole, and null content throws.
	 */
	public String getText(String content) {
		String temp = content.split("http")[0];
		return temp;
	}

	/**
	 * Opens the more-actions menu for the post whose position is in the view's tag. The menu
	 * offers favor or unfavor and report, with delete only for the author or an admin.
	 */
	public void moreClick(View v) {
		if (!FuncUtil.isNetworkAvailable(mContext)) {
			DialogUtil.showToast(mContext.getResources().getString(R.string.error_4),
					(Activity) mContext);
			return;
		}

		if (popupWindowUtils == null) {
			popupWindowUtils = new PopupWindowUtils((Activity) mContext);
		}
		int postion = (Integer) v.getTag();
		PostEntity entity = mDataList.get(postion);
		// 判断是否同一个用户
		String userId = FuncUtil.getLoginUserId(mContext);
		boolean isAdmin = FuncUtil.getIsAdmin(mContext) == 1;
		String text = null;
		if (entity.isHasFavor()) {
			text = mContext.getString(R.string.ui_text202);
		} else {
			text = mContext.getString(R.string.ui_text51);
		}
		List<String> itemList = new ArrayList<String>();
		if (entity.isHasFavor()) {
			itemList.add(mContext.getString(R.string.ui_text202));
		} else {
			itemList.add(mContext.getString(R.string.ui_text51));
		}
		itemList.add(mContext.getString(R.string.ui_text183));
		// Delete is allowed for the author or an admin, but never when the host is
		// SecondSearchActivity.
		boolean canDel = userId.equals(entity.getContentUid()) || isAdmin;
		if (mContext instanceof SecondSearchActivity) {
			canDel = false;
		}
		popupWindowUtils.showMoreAction(v, postion, text, canDel, new PostMoreActionListener() {
			@Override
			public void itemStore(int postion) {

				favorPost(postion);
			}

			@Override
			public void itemDelete(int postion) {
				deletePost(postion);
			}

			@Override
			public void itemReport(View v, int postion) {
				reportPost(v, postion);
			}
		});
	}

	/**
	 * Shows the report menu and maps the four categories to the indices 1 to 4 passed to
	 * reportPostType.
	 */
	protected void reportPost(View v, int postion) {
		if (popupWindowUtils == null) {
			popupWindowUtils = new PopupWindowUtils((Activity) mContext);
		}
		PostEntity entity = mDataList.get(postion);
		popupWindowUtils.showReportInfo(v, entity.getContentId(), new CommentReportListener() {

			@Override
			public void itemLowBSex(String postiveRespond) {
				// 低俗色情
				reportPostType(postiveRespond, 1);
			}

			@Override
			public void itemAttck(String postiveRespond) {
				// 人身攻击
				reportPostType(postiveRespond, 2);
			}

			@Override
			public void itemSpam(String postiveRespond) {
				// 广告垃圾
				reportPostType(postiveRespond, 3);
			}

			@Override
			public void itemIlleInfo(String postiveRespond) {
				// 信息不实
				reportPostType(postiveRespond, 4);
			}
		});
	}

	/**
	 * Sends the report with 1 as the first argument and the category index. Every callback is
	 * empty, so the user gets no result feedback from here.
	 */
	private void reportPostType(String postiveRespond, int index) {
		IFreebaoCallback callback = new IFreebaoCallback() {

			@Override
			public void onError(Object... params) {

			}

			@Override
			public void onException(Object... params) {

			}

			@Override
			public void onSuccess(Object... params) {

			}

			@Override
			public void onUpdateUI(Object... params) {

			}
		};
		FreebaoService service = new FreebaoService(mContext, callback);
		service.reportContent(1, postiveRespond, index, mContext);
	}

	/**
	 * Toggles favor before the server answers, in memory, in the database and through the
	 * listener. The result toast combines favor or cancel with success or failure, and a failure
	 * reverses all three. Offline, the operation is queued.
	 */
	protected void favorPost(final int position) {
		final PostEntity entity = mDataList.get(position);
		final String postId = entity.getContentId();

		final boolean isFavor = !entity.isHasFavor();
		PostOperationEntity operationEntity = new PostOperationEntity();
		operationEntity.setOperationType(48);
		operationEntity.setOperationValue(isFavor ? 1 : -1);
		operationEntity.setOnline(true);
		operationEntity.setContentId(postId);

		entity.setHasFavor(isFavor);
		DBCommon.TablePost.updatePostFavor(mContext, entity.getContentId(), isFavor);
		mOnPostDataChangedListener.onPostDataChanged(entity, PostAdapter.SyncType.UPDATE);
		if (FuncUtil.
				isNetworkAvailable(mContext)) {
			PostOperationTool.getInstance(mContext).submit(operationEntity, new PostOperationCallback() {

				@Override
				public void onResult(PostOperationEntity data, boolean flag) {

					String s = mContext.getResources().getString(R.string.favorite);
					String n = mContext.getResources().getString(R.string.cancelfavorite);

					String m = mContext.getResources().getString(R.string.success);
					String f = mContext.getResources().getString(R.string.failed);

					String str1 = isFavor == true ? s : n;
					String str2 = flag == true ? m : f;
					DialogUtil.showToastCenter(str1 + "" + str2, -1, mContext, 0);

					if (!flag) {
						entity.setHasFavor(!isFavor);
						DBCommon.TablePost.updatePostFavor(mContext, entity.getContentId(), !isFavor);
						mOnPostDataChangedListener.onPostDataChanged(entity, PostAdapter.SyncType.UPDATE);

					}
				}
			});
		} else {
			DBCommon.TablePostOperation.insertOrUpdateSpecial(mContext, operationEntity);
		}

	}

	/**
	 * Removes the post by position at once, so position must match the current list. It deletes
	 * the database row, submits the delete or queues it on failure or offline, notifies the
	 * listener with DEL, and broadcasts post_delete.
	 */
	protected void deletePost(final int position) {
		PostEntity entity = mDataList.remove(position);
		final String contentId = entity.getContentId();
		notifyDataSetChanged();
		PostOperationEntity operationEntity = new PostOperationEntity();
		operationEntity.setOperationType(64);
		operationEntity.setContentId(contentId);
		DBCommon.TablePost.deletePost(mContext, entity.getContentId());

		// 服务器操作
		if (FuncUtil.
				isNetworkAvailable(mContext)) {
			PostOperationTool.getInstance(mContext).submit(operationEntity, new PostOperationCallback() {

				@Override
				public void onResult(PostOperationEntity data, boolean flag) {
					if (!flag) {
						DBCommon.TablePostOperation.insertOrUpdate(mContext, data);
					}
				}
			});
		} else {
			DBCommon.TablePostOperation.insertOrUpdate(mContext, operationEntity);
		}
		if (mOnPostDataChangedListener != null) {
			mOnPostDataChangedListener.onPostDataChanged(entity, PostAdapter.SyncType.DEL);
		}
		Intent intent = new Intent("post_delete");
		mContext.sendBroadcast(intent);
	}


	public void dismissPopupWindow() {

	}

	@Override
	public void changUploadPress(final PostEntity entity, long current, long progress) {


	}


	// 播放录音
	public class VoicePlayListener implements View.OnClickListener {
		/**
		 * Captured at bind time; a click hands this entity to the shared VoicePlayer.
		 */
		VoicePlayerEntity voicePlayerEntity;

		public VoicePlayListener(VoicePlayerEntity voicePlayerEntity) {
			this.voicePlayerEntity = voicePlayerEntity;
		}

		@Override
		public void onClick(View v) {
			VoicePlayer.getInstance(mContext).play(voicePlayerEntity);
		}
	}

	/**
	 * Holds the holder and post of the latest grab next to the request, so the shared callback
	 * knows which post to mark grabbed.
	 */
	public class RedPacketService extends FreebaoService {
		private Holder holder;

		public Holder getHolder() {
			return holder;
		}

		public void setHolder(Holder holder) {
			this.holder = holder;
		}

		public PostEntity getPost() {
			return post;
		}

		public void setPost(PostEntity post) {
			this.post = post;
		}

		private PostEntity post;

		public RedPacketService(Context context, IFreebaoCallback mCallback) {
			super(context, mCallback);
		}
	}

	/**
	 * Holds the holder and post of the latest reward request. The 775 success callback reads them
	 * to animate and update that row.
	 */
	public class RewardService extends FreebaoService {
		private Holder holder;

		public Holder getHolder() {
			return holder;
		}

		public void setHolder(Holder holder) {
			this.holder = holder;
		}

		public PostEntity getPost() {
			return post;
		}

		public void setPost(PostEntity post) {
			this.post = post;
		}

		private PostEntity post;

		public RewardService(Context context, IFreebaoCallback mCallback) {
			super(context, mCallback);
		}
	}
}
