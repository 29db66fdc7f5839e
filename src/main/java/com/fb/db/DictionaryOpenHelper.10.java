package com.fb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fb.bean.FreebaoUser;
import com.fb.bean.SystemNotice;
import com.fb.bean.friendAction.FriendsAction;
import com.fb.utils.FuncUtil;
import com.fb.utils.PinyinUtils;
import com.lidroid.xutils.util.IOUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictionaryOpenHelper extends BaseOpenHelper{

    public static ArrayList<FriendsAction> getFriendsActionCache(Context context) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        ArrayList<FriendsAction> friendsActions = new ArrayList<>();
        try {
            sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            String sql = "select * from friend_action_cache where 1=1";
            cursor = sqLiteDatabase.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FriendsAction friendsAction = new FriendsAction();
                    friendsAction.setFriendId(getString(cursor, "friend_id"));
                    friendsAction.setNickname(getString(cursor, "nickname"));
                    friendsAction.setFacePath(getString(cursor, "face_path"));
                    friendsAction.setCreateTime(getString(cursor, "create_time"));
                    friendsAction.setActionFlag(Integer.valueOf(getString(cursor, "action_flag")));
                    List<FriendsAction.PostInfo> postInfoList = new ArrayList<>();
                    List<FriendsAction.FollowInfo> followInfoList = new ArrayList<>();

                    String postListStr = getString(cursor, "post_list");
                    JSONArray mapJsonArray = new JSONArray(postListStr);
                    for (int i = 0; i < mapJsonArray.length(); i++) {
                        FriendsAction.PostInfo postInfo = new FriendsAction.PostInfo();
                        postInfo.setContentId(mapJsonArray.getJSONObject(i).getString("contentId"));
                        postInfo.setPicUrl(mapJsonArray.getJSONObject(i).getString("picUrl"));
                        postInfoList.add(postInfo);
                    }
                    friendsAction.setPostList(postInfoList);

                    String followListStr = getString(cursor, "follow_list");
                    JSONArray objectJsonArray = new JSONArray(followListStr);
                    for (int i = 0; i < objectJsonArray.length(); i++) {
                        FriendsAction.FollowInfo followInfo = new FriendsAction.FollowInfo();
                        followInfo.setFollowId(objectJsonArray.getJSONObject(i).getString("followId"));
                        followInfo.setFollowNickname(objectJsonArray.getJSONObject(i).getString("followNickname"));
                        followInfoList.add(followInfo);
                    }
                    friendsAction.setFollowList(followInfoList);
                    friendsActions.add(friendsAction);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("getFriendsActionCache is:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception localException) {
            }
        }
        return friendsActions;
    }

    public static void insertFriendsActionCache(ArrayList<FriendsAction> friendsActions, Context context) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String deleteSql = "delete from friend_action_cache where 1=1";
            db.execSQL(deleteSql);
            if (friendsActions != null) {
                for (int i = 0; i < friendsActions.size(); i++) {
                    FriendsAction friendsAction = friendsActions.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("friend_id", friendsAction.getFriendId());
                    contentValues.put("nickname", friendsAction.getNickname());
                    contentValues.put("face_path", friendsAction.getFacePath());
                    contentValues.put("create_time", friendsAction.getCreateTime());
                    contentValues.put("action_flag", Integer.valueOf(friendsAction.getActionFlag()));

                    List<FriendsAction.PostInfo> postInfoList = friendsAction.getPostList();
                    JSONArray jsonArrays = new JSONArray();
                    for (int j = 0; j < postInfoList.size(); j++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("contentId", postInfoList.get(j).getContentId());
                        jsonObject.put("picUrl", postInfoList.get(j).getPicUrl());
                        jsonArrays.put(jsonObject);
                    }
                    contentValues.put("post_list", jsonArrays.toString());

                    List<FriendsAction.FollowInfo> followInfoList = friendsAction.getFollowList();
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < followInfoList.size(); j++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("followId", followInfoList.get(j).getFollowId());
                        jsonObject.put("followNickname", followInfoList.get(j).getFollowNickname());
                        jsonArray.put(jsonObject);
                    }
                    contentValues.put("follow_list", jsonArray.toString());
                    db.insert("friend_action_cache", "_id", contentValues);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception localException) {}
        }
    }

    public static void insertBlackListCache(Context context, ArrayList<FreebaoUser> userList, boolean isReset) {
        ContentValues values;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            if (isReset) {
                String deleteSql = "delete from blacklist_cache where 1=1";
                sqLiteDatabase.execSQL(deleteSql);
            }
            for (int i = 0; i < userList.size(); i++) {
                FreebaoUser freebaoUser = userList.get(i);
                values = new ContentValues();
                values.put("user_id", freebaoUser.getUserId());
                values.put("nickname", freebaoUser.getNickname());
                values.put("face_path", freebaoUser.getFacePath());
                values.put("remark", "");
                int update = sqLiteDatabase.update("blacklist_cache", values, "user_id=?",
                        new String[] { String.valueOf(freebaoUser.getUserId()) });
                if (update <= 0) {
                    sqLiteDatabase.insert("blacklist_cache", null, values);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception localException) {}
        }
    }

    public static ArrayList<FreebaoUser> getBlackListCache(Context context) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        ArrayList<FreebaoUser> userList = new ArrayList<>();
        try {
            sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            String sql = "select nickname,remark,user_id,face_path from blacklist_cache";
            cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor != null) {
                if (!cursor.moveToNext()) {
                    break;
                }
                FreebaoUser freebaoUser = new FreebaoUser();
                String nickname = getString(cursor, "nickname");
                String remark = getString(cursor, "remark");
                freebaoUser.setUserId(getString(cursor, "user_id"));
                freebaoUser.setNickname(nickname);
                freebaoUser.setFacePath(getString(cursor, "face_path"));
                freebaoUser.setRemark(remark);
                // A non-empty remark is shown in place of the nickname
                if (!remark.equals("")) {
                    freebaoUser.setNickname(remark);
                    freebaoUser.setRemark(nickname);
                } else {
                    freebaoUser.setNickname(nickname);
                    freebaoUser.setRemark(remark);
                }
                String pingyinString = PinyinUtils.getPingYin(freebaoUser.getNickname()).toUpperCase();
                String m = FuncUtil.matchAZ(pingyinString);
                freebaoUser.setSortLetter(m);
                userList.add(freebaoUser);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IOUtils.closeQuietly(cursor);
            }
            try {
                if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception localException) {
            }
        }
        return userList;
    }

    public static void deleteOneFromBlacklist(Context context, String userId) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.delete("blacklist_cache", "user_id = ?", new String[] { userId });
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception localException) {}
        }
    }

    public static boolean isBlack(Context context, String userId) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        boolean isBlack = false;
        try {
            sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            String select = "select user_id from blacklist_cache where user_id = ?";
            cursor = sqLiteDatabase.rawQuery(select, new String[] { String.valueOf(userId) });
            if (cursor.getCount() > 0)
                isBlack = true;
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (sqLiteDatabase != null)
                try {
                    if (sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.endTransaction();
                    }
                } catch (Exception localException) {}
        }
        return isBlack;
    }

    public static void insertSysNoticeCache(Context context, ArrayList<SystemNotice> systemNotices) {// 插入系统消息数据缓存
        ContentValues values;
    	DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for (int i = 0; i < systemNotices.size(); i++) {
                SystemNotice notice = systemNotices.get(i);
                values = new ContentValues();
				values.put("notice_id", Integer.valueOf(notice.getNoticeId()));
                values.put("create_time", notice.getCreateTime());
				values.put("time_update", Long.valueOf(FuncUtil.getLongTime(notice.getCreateTime())));
				values.put("message", notice.getMessage());
				values.put("status", "0");
                int update = sqLiteDatabase.update("system_notice_cache", values,
										   			"notice_id=" + notice.getNoticeId(), null);
                if (update <= 0) {
                	sqLiteDatabase.insert("system_notice_cache", null, values);
				}
 			}
			sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if(sqLiteDatabase!=null&&sqLiteDatabase.inTransaction()){
					sqLiteDatabase.endTransaction();
				}
			}catch(Exception e){}
		}
    }

	//获取系统消息表缓存
	public static ArrayList<SystemNotice> getSystemNoticeCache(Context context) {
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		Cursor cursor = null ;
		SQLiteDatabase sqLiteDatabase = null ;
		ArrayList<SystemNotice> systemNotices = new ArrayList<>();
		try {
			sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
			sqLiteDatabase.beginTransaction() ;
			String select = "select * from system_notice_cache ORDER BY time_update DESC";
			cursor = sqLiteDatabase.rawQuery(select,null);
			while (cursor != null) {
				if (!cursor.moveToNext()) {
					break;
				}
				SystemNotice newsFeed = new SystemNotice();
				newsFeed.setCreateTime(getString(cursor, "create_time"));
				newsFeed.setMessage(getString(cursor, "message"));
				newsFeed.setNoticeId(Integer.valueOf(getString(cursor, "notice_id")));
				systemNotices.add(newsFeed);
			}
			//全部改为已读
			setReadSystemNotice(context);
			DBCommon.TableChatHistory.clearNoticeUnreadCount(sqLiteDatabase,10);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(sqLiteDatabase!=null&&sqLiteDatabase.inTransaction()){
					sqLiteDatabase.endTransaction();
				}
			}catch(Exception e){}
		}
        return systemNotices ;
	}

	//获取最新系统消息未读的总数
	public static int getUnreadSystemNotice(Context context) {
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		int count = 0;
		try{
			sqLiteDatabase = dictionaryOpenHelper.getWritableDatabase();
			sqLiteDatabase.beginTransaction() ;
			String sql = "select count(status) from system_notice_cache where status=0" ;
			cursor = sqLiteDatabase.rawQuery(sql,null);
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){}finally{
			try {
				if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
					sqLiteDatabase.endTransaction();
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	//更新：申请同城俱乐部消息表缓存状态（全部改为已读）
	public static void updateApplygroupNoticeCachestatus(Context context){
		SQLiteDatabase sqLiteDatabase = getInstance(context).getWritableDatabase();
		setReadApplygroupNotice(context);
		DBCommon.TableChatHistory.clearNoticeUnreadCount(sqLiteDatabase,14);
	}

}
