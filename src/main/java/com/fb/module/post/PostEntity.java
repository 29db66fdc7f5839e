/*
 * Holds one post as a Serializable model that moves between a database row and the app. The Cursor
 * constructor reads each column by name through FuncUtil, and getContentValues writes the same
 * column names back, so the two column lists must stay in step for a post to survive a round trip.
 * Author data lives in a nested UserBaseInfo that the user getters and setters forward to. The
 * comma-separated medialist string is the stored form of the pictures: the Cursor constructor
 * splits it into picList, and getContentValues splits it again to derive issinglepic. Equality and
 * hashing rest only on contentId.
 */
package com.fb.module.post;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.data.UserBaseInfo;
import com.fb.data.chat.Language;
import com.fb.utils.FuncUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps posts serialized earlier readable while the field layout
     * stays compatible; changing the value makes those earlier instances fail to deserialize.
     */
    private static final long serialVersionUID = -6003408797845157316L;

    String uuid = "";

    /**
     * Stored in pic_width and pic_height; both stay 0 when nothing sets them.
     */
    int picWidth = 0;
    int picHeight = 0;

    /**
     * Created eagerly so the user getters and setters and both persistence paths can call into it
     * without a null check; no setter in this class replaces the object itself.
     */
    UserBaseInfo userInfo = new UserBaseInfo();

    String fileType = "1";

    /**
     * Defaults to "0" so that equals and hashCode have a value for posts built with the
     * no-argument constructor; the Cursor constructor replaces it with the content_id column.
     */
    String contentId = "0";
    String contentBody = "";

    /**
     * Keeps the id the post had before contentId changed: the Cursor constructor copies contentId
     * into it, and getOldContentId fills it lazily while it is still empty.
     */
    String oldContentId = "";

    String isSinglePic;

    int rewardCount;

    String vipType;

    String shareContentId = "";
    String shareContentBody = "";
    /**
     * medialist is the comma-separated picture string stored in pic_urls; picList is derived from
     * it only in the Cursor constructor, so setMedialist does not update picList and setPicList
     * does not update medialist.
     */
    String mediabody = "";
    String medialist = "";

    /**
     * These three, together with voiceLocalUrl, are written by getContentValues only while isLocal
     * is true, although the Cursor constructor reads them on every load.
     */
    String originFiles;
    String sourceFiles;
    String uploadFiles;

    String thumbnail;

    String videoUrl;

    String videoId;

    String postFileName;

    /**
     * These lists start empty and are held in memory only, because neither the Cursor constructor
     * nor getContentValues reads or writes them; scoreList holds PostFollowUpEntity items, the
     * type PostFollowUpEntity.getRanks returns.
     */
    List<String> picList = new ArrayList<String>();
    List<PostCommentEntity> commentList = new ArrayList<PostCommentEntity>();
    List<PostLikeEntity> likesList = new ArrayList<PostLikeEntity>();
    List<PostFollowUpEntity> scoreList = new ArrayList<PostFollowUpEntity>();

    /**
     * like_count and comment_count round-trip through the database, but scoreCount does not, so it
     * is 0 on any post loaded from a Cursor.
     */
    int commentCount = 0;
    int likeCount = 0;
    int scoreCount = 0;

    boolean hasAddLike = false;
    boolean hasFavor = false;
    /**
     * A post built with the no-argument constructor starts with isBase true, while the Cursor
     * constructor takes is_base from the row.
     */
    boolean isBase = true;

    String historyInfo = "";
    String longitude = "";
    String latitude = "";
    String distance = "";
    String location = "";
    /**
     * Defaults to Language.EN for posts built in code; the Cursor constructor overwrites it from
     * the column spelled langeuage, and getContentValues writes that same spelling, so both must
     * match the table.
     */
    String postLanguage = Language.EN;// 帖子语言

    /**
     * translationBody and transVoiceUrl are kept only in memory; neither persistence method maps
     * them.
     */
    String translationBody = "";

    String transVoiceUrl = "";

    String voiceLocalUrl = "";//本地语音
    String voiceUrl = "";//服务器语音文件
    String voiceTime = "0";//语音时间
    String voiceId = "0";//语音id
    String linkUrl = "";//链接地址
    String linkBody = "";//链接内容
    String linkIcon = "";//链接图标

    boolean isShare = false;
    boolean isSending = false;

    boolean hasReward = false;

    /**
     * Starts true for posts built in code; a loaded post takes is_grabed_red_packet from the row
     * instead.
     */
    private boolean isGrabedRedPacket = true;//是否抢过红包


    private long redPacketMainId = 0;//红包主表ID

    private long softEmojiCount = 0;//帖子被软妹币打赏的数总和

    /**
     * Not read from the Cursor, so a loaded post has isLocal false until setLocal(true) is called;
     * while it is false, getContentValues leaves the local file columns out of the map entirely.
     */
    boolean isLocal = false;


    /**
     * Leaves every field at its declared default, for posts assembled through setters.
     */
    public PostEntity() {

    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on one. isLocal,
     * fileType, scoreCount, postFileName, translationBody, transVoiceUrl and the comment, like and
     * score lists are not read and keep their declared defaults.
     */
    public PostEntity(Cursor cursor) {

        contentId = FuncUtil.getCursorString(cursor, "content_id");
        // Starting both ids equal means getOldContentId returns the loaded id until
        // setOldContentId changes it, even if contentId is replaced later.
        oldContentId = contentId;
        contentBody = FuncUtil.getCursorString(cursor, "content_body");
        shareContentId = FuncUtil.getCursorString(cursor, "share_content_id");
        shareContentBody = FuncUtil.getCursorString(cursor, "share_content_body");
        mediabody = FuncUtil.getCursorString(cursor, "media_body_url");
        medialist = FuncUtil.getCursorString(cursor, "pic_urls");

        userInfo.setUserId(FuncUtil.getCursorString(cursor, "user_id"));
        userInfo.setNickname(FuncUtil.getCursorString(cursor, "nickname"));
        userInfo.setFacePath(FuncUtil.getCursorString(cursor, "face_path"));

        originFiles = FuncUtil.getCursorString(cursor, "pic_origin_files");
        sourceFiles = FuncUtil.getCursorString(cursor, "pic_source_files");
        uploadFiles = FuncUtil.getCursorString(cursor, "pic_upload_files");

        vipType = FuncUtil.getCursorString(cursor, "isVip");

        thumbnail = FuncUtil.getCursorString(cursor, "thumbnail");
        videoUrl = FuncUtil.getCursorString(cursor, "video_url");
        videoId = FuncUtil.getCursorString(cursor, "videoid");

        // Replaces the default list so that picList mirrors medialist at load time: "a.jpg,b.jpg"
        // gives two entries and an empty medialist leaves the list empty. String.split drops
        // trailing empty pieces, so "a.jpg," yields one entry.
        picList = new ArrayList<String>();
        if (!FuncUtil.isStringEmpty(medialist)) {
            String[] list = medialist.split(",");
            for (int i = 0; i < list.length; i++)
                picList.add(list[i]);
        }

        hasAddLike = FuncUtil.getCursorBoolean(cursor, "is_like");
        hasFavor = FuncUtil.getCursorBoolean(cursor, "is_favor");
        isBase = FuncUtil.getCursorBoolean(cursor, "is_base");
        isShare = FuncUtil.getCursorBoolean(cursor, "is_share");
        isSending = FuncUtil.getCursorBoolean(cursor, "is_sending");
        hasReward = FuncUtil.getCursorBoolean(cursor, "is_reward");
        rewardCount = FuncUtil.getCursorInt(cursor, "reward_count");
        picWidth = FuncUtil.getCursorInt(cursor, "pic_width");
        picHeight = FuncUtil.getCursorInt(cursor, "pic_height");

        likeCount = FuncUtil.getCursorInt(cursor, "like_count");
        commentCount = FuncUtil.getCursorInt(cursor, "comment_count");
        historyInfo = FuncUtil.getCursorString(cursor, "history_info");
        latitude = FuncUtil.getCursorString(cursor, "latitude");
        longitude = FuncUtil.getCursorString(cursor, "longitude");
        distance = FuncUtil.getCursorString(cursor, "distance");
        location = FuncUtil.getCursorString(cursor, "location");
        postLanguage = FuncUtil.getCursorString(cursor, "langeuage");
        voiceLocalUrl = FuncUtil.getCursorString(cursor, "voice_local_url");
        voiceUrl = FuncUtil.getCursorString(cursor, "voice_url");
        voiceTime = FuncUtil.getCursorString(cursor, "voice_time");
        voiceId = FuncUtil.getCursorString(cursor, "voice_id");
        linkUrl = FuncUtil.getCursorString(cursor, "link_url");
        linkBody = FuncUtil.getCursorString(cursor, "link_body");
        linkIcon = FuncUtil.getCursorString(cursor, "link_icon_url");

        uuid = FuncUtil.getCursorString(cursor, "uuid");
        isGrabedRedPacket = FuncUtil.getCursorBoolean(cursor, "is_grabed_red_packet");
        redPacketMainId = FuncUtil.getCursorLong(cursor, "red_packet_main_id");
        softEmojiCount = FuncUtil.getCursorLong(cursor, "softemojicount");
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public boolean isGrabedRedPacket() {
        return isGrabedRedPacket;
    }

    public void setGrabedRedPacket(boolean isGrabedRedPacket) {
        this.isGrabedRedPacket = isGrabedRedPacket;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getRedPacketMainId() {
        return redPacketMainId;
    }

    public void setRedPacketMainId(long redPacketMainId) {
        this.redPacketMainId = redPacketMainId;
    }

    public String getTransVoiceUrl() {
        return transVoiceUrl;
    }

    public void setTransVoiceUrl(String transVoiceUrl) {
        this.transVoiceUrl = transVoiceUrl;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public String getShareContentBody() {
        return shareContentBody;
    }

    public void setShareContentBody(String shareContentBody) {
        this.shareContentBody = shareContentBody;
    }

    public String getShareContentId() {
        return shareContentId;
    }

    public void setShareContentId(String shareContentId) {
        this.shareContentId = shareContentId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTranslationBody() {
        return translationBody;
    }

    public void setTranslationBody(String translationBody) {
        this.translationBody = translationBody;
    }

    /**
     * Gives the same result as getUserId; if the user id is null, the concatenation returns the
     * text "null" rather than null.
     */
    public String getContentUid() {
        return "" + userInfo.getUserId();
    }

    /**
     * Writes the same UserBaseInfo field as setUserId and setContentUid.
     */
    public void setContentUid(String uid) {
        userInfo.setUserId(uid);
    }

    public String getMediabody() {
        return mediabody;
    }

    public void setMediabody(String mediabody) {
        this.mediabody = mediabody;
    }

    public String getMedialist() {
        return medialist;
    }

    public void setMedialist(String medialist) {
        this.medialist = medialist;
    }

    public String getSourceFiles() {
        return sourceFiles;
    }

    public void setSourceFiles(String sourceFiles) {
        this.sourceFiles = sourceFiles;
    }

    public String getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(String uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public String getPostFileName() {
        return postFileName;
    }

    public void setPostFileName(String postFileName) {
        this.postFileName = postFileName;
    }

    public String getUserId() {
        return "" + userInfo.getUserId();
    }

    public void setUserId(String userId) {
        userInfo.setUserId(userId);
    }

    public String getNickname() {
        return userInfo.getNickname();
    }

    public void setNickname(String nickname) {
        userInfo.setNickname(nickname);
    }

    public String getFacePath() {
        return userInfo.getFacePath();
    }

    public void setFacePath(String facePath) {
        userInfo.setFacePath(facePath);
    }

    public String getHistoryInfo() {
        return historyInfo;
    }

    public void setHistoryInfo(String historyInfo) {
        this.historyInfo = historyInfo;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentBody() {
        return contentBody;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change this post;
     * medialist is not updated to match.
     */
    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<PostCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<PostCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public List<PostLikeEntity> getLikesList() {
        return likesList;
    }

    public void setLikesList(List<PostLikeEntity> likesList) {
        this.likesList = likesList;
    }

    public List<PostFollowUpEntity> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<PostFollowUpEntity> scoreList) {
        this.scoreList = scoreList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isHasAddLike() {
        return hasAddLike;
    }

    public void setHasAddLike(boolean hasAddLike) {
        this.hasAddLike = hasAddLike;
    }

    public boolean isHasReward() {
        return hasReward;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }


    public boolean isBase() {
        return isBase;
    }

    public void setBase(boolean isBase) {
        this.isBase = isBase;
    }

    public boolean isHasFavor() {
        return hasFavor;
    }

    public void setHasFavor(boolean hasFavor) {
        this.hasFavor = hasFavor;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPostLanguage() {
        return postLanguage;
    }

    public void setPostLanguage(String postLanguage) {
        this.postLanguage = postLanguage;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }


    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }


    public String getVoiceTime() {
        return voiceTime;
    }


    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }


    public String getVoiceId() {
        return voiceId;
    }


    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getLinkUrl() {

        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {

        this.linkUrl = linkUrl;
    }

    public String getLinkBody() {

        return linkBody;
    }

    public void setLinkBody(String linkBody) {

        this.linkBody = linkBody;
    }

    public String getLinkIcon() {

        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {

        this.linkIcon = linkIcon;
    }

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public String getOriginFiles() {
        return originFiles;
    }

    public void setOriginFiles(String originFiles) {
        this.originFiles = originFiles;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean isSending) {
        this.isSending = isSending;
    }

    /**
     * Fills the old id lazily from the current contentId. Example: a new post has contentId "0"
     * and an empty oldContentId, so the first call stores and returns "0"; after
     * setContentId("123"), later calls still return "0".
     */
    public String getOldContentId() {
        if (FuncUtil.isStringEmpty(oldContentId))
            oldContentId = contentId;

        return oldContentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Setting an empty value makes the next getOldContentId call copy whatever contentId holds at
     * that moment.
     */
    public void setOldContentId(String oldContentId) {
        this.oldContentId = oldContentId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getSoftEmojiCount() {
        return softEmojiCount;
    }

    public void setSoftEmojiCount(long softEmojiCount) {
        this.softEmojiCount = softEmojiCount;
    }


    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    /**
     * Builds the column map for one row, mirroring the Cursor constructor. Most boolean flags are
     * converted with FuncUtil.getIntValue before being put, and the Cursor constructor reads them
     * back with getCursorBoolean.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("content_id", contentId);
        values.put("content_body", contentBody);
        values.put("share_content_id", shareContentId);
        values.put("share_content_body", shareContentBody);
        values.put("media_body_url", mediabody);
        values.put("pic_urls", medialist);

        values.put("user_id", userInfo.getUserId());
        values.put("nickname", userInfo.getNickname());
        values.put("face_path", userInfo.getFacePath());
        values.put("history_info", historyInfo);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("distance", distance);
        values.put("location", location);
        values.put("langeuage", postLanguage);
        values.put("uuid", uuid);
        values.put("is_reward", FuncUtil.getIntValue(hasReward));
        values.put("reward_count", rewardCount);
        // Put as a Boolean directly instead of through FuncUtil.getIntValue like is_reward above;
        // the Cursor constructor reads it back with getCursorBoolean.
        values.put("is_grabed_red_packet", isGrabedRedPacket);
        values.put("red_packet_main_id", redPacketMainId);


        // Only a post flagged local carries these file paths into the map; for any other post the
        // four keys are absent, not written as empty.
        if (isLocal) {
            values.put("pic_origin_files", originFiles);
            values.put("pic_source_files", sourceFiles);
            values.put("pic_upload_files", uploadFiles);
            values.put("voice_local_url", voiceLocalUrl);
        }

        values.put("like_count", likeCount);
        values.put("comment_count", commentCount);

        values.put("is_like", FuncUtil.getIntValue(hasAddLike));
        values.put("is_favor", FuncUtil.getIntValue(hasFavor));
        values.put("is_base", FuncUtil.getIntValue(isBase));
        values.put("is_share", FuncUtil.getIntValue(isShare));
        values.put("is_sending", FuncUtil.getIntValue(isSending));

        values.put("voice_url", voiceUrl);
        values.put("voice_time", voiceTime);
        values.put("voice_id", voiceId);

        values.put("link_url", linkUrl);
        values.put("link_body", linkBody);
        values.put("link_icon_url", linkIcon);

        values.put("softemojicount", softEmojiCount);

        values.put("isVip", vipType);

        values.put("thumbnail", thumbnail);
        values.put("video_url", videoUrl);

        values.put("videoid", videoId);

        values.put("pic_width", picWidth);
        values.put("pic_height", picHeight);

        // This local list hides the field and is recomputed from medialist, so issinglepic follows
        // the stored string even if picList was replaced through setPicList. Example: "a.jpg"
        // gives size 1 and stores 1; "a.jpg,b.jpg" gives size 2 and an empty medialist leaves the
        // list null, and both of those store 0.
        List<String> picList = null;
        if (!FuncUtil.isStringEmpty(medialist)) {
            picList = Arrays.asList(medialist.split(","));
        }

        // 1 when the post has exactly one picture
        values.put("issinglepic", (picList == null || picList.size() != 1) ? 0 : 1);
        return values;
    }

    /**
     * Two posts are equal when their contentId strings match, whatever their other fields hold; as
     * a result, posts still at the default "0" all compare equal to one another.
     */
    @Override
    public boolean equals(final Object object) {

        if (this == object) return true;
        if (object instanceof PostEntity) {
            PostEntity temp = (PostEntity) object;
            return temp.contentId.equals(this.contentId);
        }
        return false;
    }

    /**
     * Hashes the same single field that equals compares, so changing contentId after the post is
     * placed in a hash-based set or map leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {    // 重写equals之后必须重写hashcode，不然把该类加入set集合，无法去重
        return this.contentId.hashCode();
    }

}
