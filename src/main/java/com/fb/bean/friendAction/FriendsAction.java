/*
 * Describes one friend activity entry: who acted, when, and an int flag for the kind of action. It
 * carries two lists of details, PostInfo items for liked or commented content and FollowInfo items
 * for follows. Both lists start empty and are exposed directly as public fields as well as through
 * getters and setters.
 */
package com.fb.bean.friendAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类说明：好友动态
 * 
 */
public class FriendsAction {
	/**
	 * Named values for actionFlag; the setter does not check that a stored flag is one of them.
	 */
	public static final int ACTION_FOLLOW = 0;
	public static final int ACTION_LIKE = 1;
	public static final int ACTION_COMMENT = 2;

	private String userId;
	private String friendId;
	private String facePath;
	private String nickname;
	private String createTime;
	private int actionFlag;// 标记
	/**
	 * Initialised to empty lists, so a new object never returns null here. A setter replaces the
	 * list reference itself, and because the fields are public, callers can also change or replace
	 * them directly.
	 */
	public List<PostInfo> postList = new ArrayList<PostInfo>();
	public List<FollowInfo> followList = new ArrayList<FollowInfo>();

	public List<PostInfo> getPostList() {
		return postList;
	}

	public void setPostList(List<PostInfo> postList) {
		this.postList = postList;
	}

	public List<FollowInfo> getFollowList() {
		return followList;
	}

	public void setFollowList(List<FollowInfo> followList) {
		this.followList = followList;
	}

	public int getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(int actionFlag) {
		this.actionFlag = actionFlag;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 
	 * @类说明：赞或评论
	 * 
	 */
	public static class PostInfo {
		/**
		 * Identifies one piece of content by its id and owner id, together with an image URL; all
		 * three are plain strings.
		 */
		private String contentId;
		private String contentUid;
		private String picUrl;

		public String getContentId() {
			return contentId;
		}

		public void setContentId(String contentId) {
			this.contentId = contentId;
		}

		public String getContentUid() {
			return contentUid;
		}

		public void setContentUid(String contentUid) {
			this.contentUid = contentUid;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}

	/**
	 * 
	 * @类说明: 关注
	 * 
	 */
	public static class FollowInfo {
		/**
		 * Same two fields as the standalone FollowAction class, kept as a separate nested type for
		 * the followList.
		 */
		private String followId;
		private String followNickname;

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getFollowNickname() {
			return followNickname;
		}

		public void setFollowNickname(String followNickname) {
			this.followNickname = followNickname;
		}
	}
}
