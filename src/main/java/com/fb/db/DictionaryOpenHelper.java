/*
 * Keeps one SQLite file per login user holding locally cached app data, and offers static helpers
 * that write and read each cached table. getInstance lazily builds a single shared helper whose
 * file name comes from the login id. The static helpers fetch that helper, open the database, and
 * most wrap their statements in beginTransaction, setTransactionSuccessful and endTransaction, so
 * a thrown exception leaves their writes uncommitted. onCreate builds the newest schema in one
 * pass, while onUpgrade replays each numbered step between the stored version and DATABASE_VERSION
 * so an older file reaches the same tables and columns. Many writers replace a whole table, or the
 * rows of one type, with a delete followed by inserts in the same transaction, and many readers
 * copy cursor rows into HashMaps or beans, turning NULL text into empty strings through getString.
 * stop closes and forgets the shared helper, so the next getInstance opens the file of whichever
 * user is logged in then.
 */
package com.fb.db;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.fb.MyApp;
import com.fb.utils.FuncUtil;
import android.util.Log;
import android.content.ContentValues;
import android.database.Cursor;
import com.fb.bean.Group;
import com.fb.utils.Utility;
import java.util.ArrayList;
import java.util.HashMap;
import com.fb.utils.LogUtil;
import com.fb.data.ContactUser;
import com.fb.bean.FreebaoUser;
import android.text.TextUtils;
import com.fb.bean.classbean.RecordBean;
import com.fb.data.RecentPost;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fb.bean.SystemNotice;
import com.fb.bean.friendAction.FriendsAction;
import com.fb.utils.PinyinUtils;
import com.lidroid.xutils.util.IOUtils;
import com.fb.bean.Notice;
import com.fb.bean.RemarkInfo;
import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.activity.main.FBMainActivity;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.baidu.mapapi.search.core.PoiInfo;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class DictionaryOpenHelper extends BaseOpenHelper {
    private static final String DATABASE_NAME = "freebaodb";
    // Version handed to the base helper. When it is raised, the framework calls onUpgrade with the
    // stored and new versions, and the loop there runs one case per intermediate number. Raising
    // it therefore needs a matching case in onUpgrade. onCreate must also build the same final
    // tables and columns, because a fresh file never runs onUpgrade.
    private static final int DATABASE_VERSION = 81;
    // Shared helper, created on first use by getSQLiteOpenHelper and cleared by stop. Its file
    // name is fixed when it is built. After the login user changes, it keeps serving the previous
    // user's file until stop sets it back to null.
    static DictionaryOpenHelper mSQLiteOpenHelper;

    // Profile cache keyed in practice by user_id: both insertUserProfileCache overloads update on
    // user_id and insert only when no row changed, and getContactUser joins contact_info_cache to
    // it on user_id. The 'if not exists' clause lets the same statement run in onCreate and again
    // in upgrade step 51 without failing. Every column is text, so numbers and flags come back as
    // strings.
    private String userProfileSQL = "create table if not exists user_profile_cache (user_id text,background text,face_path text,faces text,biography text," +
            "nickname text,gender text,age text,blood_type text,birthday text,constellation text,nationality text,profession text,interests text," +
            "country_visited text,country_wanna text,remark text)";

    // Phone contact cache. insertContactUser adds rows without any duplicate check, and
    // deleteContactUser removes them by matching contact_name and phone_number together. user_id
    // links a contact to user_profile_cache for the nickname that getContactUser shows.
    private String contactInfoSQL = "create table if not exists contact_info_cache (user_id text,contact_name text,phone_number text,is_freebaoer text)";

    // Discover feed cache, one row per post, tagged with the viewing user's id in user_id.
    // insertDiscoverPostCache fills each column through String.valueOf, so a key missing from the
    // source map is stored as the text "null". getDiscoverPostCache later parses reply_times and
    // like_count as integers and comments_list as a JSON array, and skips a row whose text does
    // not parse.
    private String discoverCacheSQL = "create table if not exists discover_post_cache (user_id text,url_url text,url_body text,url_icon text," +
            "content_id text,content_uid text,content_body text,reply_times text,nickname text,face_path text," +
            "history_info text,media_body text,latitude text,longitude text,like_count text,has_add_like text," +
            "is_base text,sound_file text,sound_time text,sound_id text,comments_list text,url text,body text,icon text," +
            "post_language text,distance text,favorite text,media_list text)";

    // Friend list cache maintained by insertFreebaoFriendsCache as a series of changes: additions
    // check user_id together with id, while deletions and updates match on id alone. Older files
    // received the id and sortLetter columns in upgrade step 64.
    private String freebaoFriendsCacheSQL = "create table if not exists freebao_friend_cache (user_id text,nickname text,face_path text,remark text,id text,sortLetter text)";

    // Profile page cache with one row per user, upserted by updateUserPageCache on user_id and
    // read by getUserPageById and getUserPageByNickname. Its columns grew across upgrade steps 54,
    // 61, 66, 68, 72, 77 and 79. A new column has to be listed here for new files and added by a
    // new upgrade step for existing ones.
    private String userPageSQL = "create table if not exists user_page_cache (user_id text,nickname text,face_path text,face_count text,follow text,biography text," +
            "follow_count text,content_count text,fans_count text,favorite_count text,picture_count text,footmark text,is_show_foot text," +
            "age text,gender text,remark text,nationality text,is_teacher text,real_name text,video_path text,video_thumb text," +
            "langs text,isVip text,showChating text,birthday text,constellation text,bgpath text,totalDeposit text,sMinDeposit text,vMinDeposit text,desp text," +
            "relationType text,totalDuration text,stickstatus text)";

    // Friend activity cache. _id is an autoincrement key that the cache code never sets itself.
    // post_list and follow_list hold JSON arrays that insertFriendsActionCache writes and
    // getFriendsActionCache parses.
    private String friendActionSQL = "create table if not exists friend_action_cache (_id integer primary key autoincrement,friend_id text,nickname text,face_path text," +
            "create_time text,action_flag text,post_list text,follow_list text)";

    // Blacklist cache keyed in practice by user_id. insertBlackListCache writes an empty remark,
    // and getBlackListCache swaps nickname and remark when the remark is non-empty.
    private String blacklistSQL = "create table if not exists blacklist_cache (user_id text,nickname text,face_path text,remark text,biography text)";

    // System notices. status is the text "0" for unread and "1" for read: insertSysNoticeCache
    // writes "0", setReadSystemNotice flips every 0 to 1, and getUnreadSystemNotice counts rows
    // with status 0. time_update holds a long derived from the create time; getSystemNoticeCache
    // and getLatestSys sort on it, newest first.
    private String systemNoticeSQL = "create table if not exists system_notice_cache (notice_id text,create_time text,message text,status text,time_update long)";

    // Per-user remark cache, upserted on user_id by insertRemarkListCache and looked up by
    // findRemarkFromCache.
    private String remarksSQL = "create table if not exists remark_list_cache (user_id text,remark text)";

    // Student profile cache. Its readers loop through all rows and keep the last one, so the table
    // acts as a single record when insertStuProfileCache is called with isDeleteAll set.
    private String stuProSQL = "create table if not exists student_profile_cache (name text,birthday text,occupation text,course_en text,course_zh text," +
            "purpose text,cur_courses text)";

    // Teacher profile cache, used as a single record in the same way: getTeachProfileCache,
    // getTeachLangFromCache, isTeacherIdentified and isTutor each keep the values of the last row
    // they read. is_identified and isIdentifyFilled hold boolean text, and title holds the text
    // that isTutor compares with "1".
    private String teaProSQL = "create table if not exists teacher_profile_cache (name text,birthday text,email text,contact_info text," +
            "tea_language text,course_en text,course_zh text, degree text,graduate text," +
            "major text," +
            "is_identified text,isIdentifyFilled text,isAllInfoFilled text," +
            "cur_courses text,title text,video_thumb text,account_type text,account_num text,desp text)";

    // Course category cache flattened to one row per pair of language and course category, with
    // the language's names, description and image repeated on each row. getCourseCategoryCache
    // rebuilds the nested models by grouping rows on lang. SQLite matches column names regardless
    // of case, so the freetalkPrice key used by insertCourseCategoryCache lands in freeTalkPrice.
    private String courseCategory = "create table if not exists course_category (lang text,cnName text,enName text,desp text,courseCategory text, courseCnName text," +
            "courseEnName text,category text,courseDesp text,imageUrl text,isFreeTalk text,freeTalkPrice text)";

    // Phone book cache. insertPhoneListCache rewrites it in full, and deletePhoneListCache trims
    // it by contact name plus number. getPhoneListCache orders it by friend_id descending, then by
    // sort_letter.
    private String phoneListSQL = "create table if not exists phone_list_cache (friend_id text,nickname text,face_path text,contact_name text,phone_num text," +
            "sort_letter text," +
            "is_freebaoer text)";

    // Course introduction cache, replaced in full by insertCourseIntroCache. existsCourseIntro
    // reports whether any row is present.
    private String courseIntroSQL = "create table if not exists course_intro_cache (courseCategory text,cnName text,enName text,imagePath text," +
            "courseLearnCount text,courseDetialPath text)";

    //卡通和视频表
    private String cartooORvideoSQL = "create table if not exists cartoon_video_cache (type text,id text,localPath text,onlinePath text)";

    //上课记录表
    private String ClassRecordSQL = "create table if not exists class_record_cache (type text,id text,facePath text,courseCategory text,createTime text,studentId text," +
            "realName text,score text,isFreetalk text,studentAssessed text,teacherAssessed text,level text,lesson text," +
            "comment text,voc text,grammer text,pron text,perf text)";

    // Student level cache partitioned by type. insertStudentLevelCache deletes only the rows of
    // the type it writes, so several types live side by side. Optional columns left out of a write
    // stay NULL and read back as empty strings.
    private String studentLevelSQL = "create table if not exists student_level_cache (id text,type text,courseCategory text,level text,lesson text," +
            "maxLevel text,lessonPerLevel text,availLevel text,availLesson text," +
            "lessonToAdd text)";

    // Last synced version per snapshot type, one row per snapType. insertFreebaoFriendsCache
    // stores the friend version here inside its own transaction. getSnapVersionCache returns "0"
    // when no version is stored.
    private String snapVersionSQL = "create table if not exists snap_version_cache (snapType text,version text)";

    // Fans and follow lists kept side by side and told apart by type. Each write replaces only the
    // rows of its type, and deleteFansOrFollowCache removes a single user from one type.
    private String fansORfollowSQL = "create table if not exists fans_follow_cache (type text,userId text,nickname text,facePath text," +
            "userGender text,age text,biography text)";

    // Profile cache written by insertLiveProfileCache and used as a single record.
    // getLiveProfileCache and isLiverIdentified keep the last row, and updateLiveProfileCache
    // updates every row at once when any row exists.
    private String ancherProfileSQL = "create table if not exists ancher_profile_cache (ancherId text,graduate text,degree text,contact text," +
            "email text,videoPath text,accountType text,realName text," +
            "accountNo text,videoThumb text,isIdentified text,major text)";

    // Course list cache partitioned by datatype. insertCourseProfileCache replaces only the rows
    // of the datatype it writes, and getCourseProfileCache reads one datatype. Older files
    // received the clickurl, datatype and title columns in upgrade step 71.
    private String courseProfileSQL = "create table if not exists course_profile_cache (id text,thumbnail text,type text,url text," +
            "courseadv text,clickurl text,datatype text,title text)";

    //创建关于地址的数据表
    private String userAddressSQL = "create table if not exists user_address_cache(id text,contactname text,phone text,address text," +
            "district text)";
    //手机上课回放表
    private String classPlaybackSQL = "create table if not exists class_play_back(id text,realName text,courseCategory text,lesson text," +
            "level text,url text,mp4Url text)";
    //创建获取附近的地址的数据表
    private String nearAddressSQL = "create table if not exists near_address_cache(id integer primary key autoincrement,name text,address text," +
            "city text)";
    //创建申请入群的表
    private String applyGroupSQL = "create table if not exists apply_group_cache (self_id text,status text,userId text,createtime text,nickname text," +
            "groupName text)";
    //用户发贴的新的数据表
    private String userPagePostSQL = "create table if not exists user_page_post_cache (user_id text,nickname text,postId text,createTime text,mediaBody text,contentBody text, " +
            "fileType text,hasMorePic text,hasMore text)";
    //创建已预约补课记录表
    private String classInformationSQL = "create table if not exists class_information_cache (id integer primary key autoincrement,facepath text," +
            "level text,studentLevel text,bookMonth text,lesson text,actualDuration text,studentLesson text,bookTime text," +
            "studentBreak text,teacherBreak text,studentId text,teachingStatus text,realName text,teacherId text," +
            "cnName text,enName text,courseCatagory text,studentBreakType text,teacherBreakType text,bookStatus text,type text)";

    String CREATE_DRAFT = "create table draft_box " +
            "(postid integer primary key autoincrement, message varchar(2048), teamIds varchar(128),postfilename varchar(128)," +
            "longtitude varchar(128),latutide varchar(128),voicePath varchar(128),voiceTime varchar(128),sourcefiles varchar(2048)," +
            "uploadfiles varchar(2048),sendTime varchar(128),sendflag int,picFiles varchar(2048),alreadyUpload varchar(2048)," +
            "is_share int,contentId int,medialist varchar(2048),userid varchar(20) )";
    // for update table
    String CREATE_TEMP_DRAFT = "alter table draft_box rename to _temp_draft_box";
    String INSERT_DATA = "insert into draft_box select * from _temp_draft_box";
    String DROP_DRAFT = "drop table _temp_draft_box";
    // Used by upgrade step 49. That step runs the ALTER only when isTableColumnExist reports that
    // draft_box lacks the userid column, so it does not fail on a file that already has it.
    String ALTER_DRAFT = "alter table draft_box add column userid varchar(20)";

    // Opens the named file at DATABASE_VERSION with the default cursor factory. The framework then
    // calls onCreate for a new file and onUpgrade for a file stored at a lower version.
    public DictionaryOpenHelper(Context context, String name)
    {
        super(context, name, null, DATABASE_VERSION);
    }

    // Lets the caller choose the cursor factory and the version instead of the defaults the other
    // constructor uses.
    public DictionaryOpenHelper(final Context context, final String name,
                                final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }
    // Lazy singleton accessor. The unlocked null test keeps the common path free of locking.
    // getSQLiteOpenHelper repeats the test under the class lock, so two threads that both see null
    // still build only one helper. The static cache helpers reach the database through here, so
    // they share one helper and its open database.
    public static DictionaryOpenHelper getInstance(Context context) {
        if (mSQLiteOpenHelper == null) {
            getSQLiteOpenHelper(context);
        }
        return mSQLiteOpenHelper;
    }

    // Synchronized on the class, so the second null test and the construction happen as one step.
    // The file name is resolved once here and stays with the instance until stop.
    public static synchronized void getSQLiteOpenHelper(Context context) {
        if (mSQLiteOpenHelper == null) {
            String name = getPersionDatabaseName(context);
            mSQLiteOpenHelper = new DictionaryOpenHelper(context, name);
        }
    }

    // Builds the per-user file name. The id held by MyApp is the starting value; a non-null
    // context replaces it with FuncUtil.getLoginUserId, and an empty result falls back to a fixed
    // default. Example: a login id of 12345 gives the file 12345.db, so each login id on the
    // device gets its own database.
    public static String getPersionDatabaseName(Context context) {
        String loginId = MyApp.getLoginId();
        // A context, when given, wins over the id held by MyApp, even if the context lookup yields
        // an empty value. The next test handles that empty case.
        if (context != null) {
            loginId = FuncUtil.getLoginUserId(context);
        }
        // Falls back to a fixed id so a file name can still be formed when no login id is known.
        // Data cached while no id is known lands in that shared default file.
        if (FuncUtil.isStringEmpty(loginId)) {
            loginId = "2021";
        }
        if (FuncUtil.isStringEmpty(loginId)) {
            throw new IllegalArgumentException("Database:login userid is empty:" + loginId);
        }

        return loginId + ".db";
    }

    // Called by the framework only for a file with no schema version. It builds the newest schema
    // directly, without running any upgrade step. Several statements here already contain columns
    // that older files get through onUpgrade, for example SORTSETTER in CACHE_FRIEND_LIST and
    // self_id and status in new_friend.
    @Override
    public void onCreate(SQLiteDatabase db) {

        if (db == null) {
            return;
        }

        db.execSQL(DBCommon.TableChatDetail.getCreateSql());
        db.execSQL(DBCommon.TableChatDetail.getCreateSqlIndex());

        // Plain CREATE TABLE without 'if not exists'. It succeeds here because onCreate runs only
        // on a file without a schema; running it a second time on the same file would throw.
        db.execSQL("CREATE TABLE CACHE_FRIEND_LIST (USER TEXT, USER_GENDER TEXT, NICK_NAME TEXT, AGE TEXT, USER_ID TEXT, FOLLOW_COUNT TEXT, BIOGRAPHY TEXT, NATION TEXT, FANS_COUNT TEXT, FACE_PATH TEXT, CITY TEXT, FOLLOW TEXT,SORTSETTER TEXT)");
        db.execSQL("create table new_friend (userid int,facepath varchar(256),nickname varchar(128),follow int,sortLetters varchar(128),contactname varchar(128),historyInfo varchar(128),inFriendPhoneNum varchar(128),phoneNum varchar(128),biography varchar(128),createtime varchar(128),distance varchar(128),self_id text,status int)");
        db.execSQL("create table nearby_people(userid int,facepath text,isFollow text,nickname text,fanscount int,distance text,userGender int,biography text,age text,historyInfo text)");
        db.execSQL("create table city_star_user(userid int,facepath text,isFollow text,nickname text,fanscount int,distance text,userGender int,biography text,age text,historyInfo text,city_name text)");
        db.execSQL("create table user_group(group_id int,group_name text,userid int,groupface text,counts int,owner text,city text)");
        db.execSQL("create table group_members(group_id int,userid int,userface text,nickname text,SORTSETTER text)");

        // notice_cache is created with self_id and status (added to old files in step 52),
        // contact_name (step 58), and is_reward and reward_credit (step 61).
        db.execSQL("create table notice_cache(create_time text,facePath text,content_text text,commentBody text,nickname text,userId text," +
                "middle_pic text,contentId text,commentId text,likeId text,self_id text,status int,contact_name text,is_reward text,reward_credit text)");

        // Created here in its final shape with member_count and face_list. Older files start from
        // the narrower table of step 50 and gain these two columns in steps 55 and 68.
        db.execSQL("create table if not exists city_group_cache (user_id int,group_id int,group_name text,face_path text,city text,is_member int,member_count text,face_list text)");
        db.execSQL(userProfileSQL);
        db.execSQL(contactInfoSQL);
        db.execSQL(userPageSQL);
        db.execSQL(discoverCacheSQL);
        db.execSQL(freebaoFriendsCacheSQL);
        db.execSQL(friendActionSQL);
        db.execSQL(blacklistSQL);
        db.execSQL(systemNoticeSQL);
        db.execSQL(remarksSQL);
        db.execSQL(stuProSQL);
        db.execSQL(teaProSQL);
        db.execSQL(phoneListSQL);
        db.execSQL(courseCategory);
        db.execSQL(courseIntroSQL);
        db.execSQL(cartooORvideoSQL);
        db.execSQL(ClassRecordSQL);
        db.execSQL(studentLevelSQL);
        db.execSQL(snapVersionSQL);
        db.execSQL(fansORfollowSQL);
        db.execSQL(ancherProfileSQL);
        db.execSQL(courseProfileSQL);
        db.execSQL(userAddressSQL);

        db.execSQL(DBCommon.TableTradeRecord.getCreateSql());
        db.execSQL(DBCommon.TableForeignFriend.getCreateSql());
        db.execSQL(DBCommon.TableReceivedLuckyMoney.getCreateSql());
        db.execSQL(DBCommon.TableSentLuckyMoney.getCreateSql());

        db.execSQL(DBCommon.TableAlbum.getCreateSql());
        db.execSQL(DBCommon.TableEmoji.getCreateSql());
        db.execSQL(DBCommon.TableChatSet.getCreateSql());
        db.execSQL(DBCommon.TableChatHistory.getCreateSql());
        db.execSQL(DBCommon.TableTranslation.getCreateSql());
        db.execSQL(DBCommon.TableCartoon.getCreateSql());

        // Reuses the helper that upgrade step 54 calls, so a new file and an upgraded file get the
        // post, post comment and post operation tables from one place.
        updateVersion54(db);

        db.execSQL(DBCommon.TableInputCache.getCreateSql());
        // Like the post tables in updateVersion54, TablePostLike builds its table through a method
        // that takes the database, rather than returning SQL to execute. Upgrade step 72 calls it
        // the same way.
        DBCommon.TablePostLike.createTable(db);

//手机上课回放的数据表
        db.execSQL(classPlaybackSQL);
        db.execSQL(nearAddressSQL);
        db.execSQL(applyGroupSQL);
        db.execSQL(userPagePostSQL);

        db.execSQL(DBCommon. TabGroupCache.getCreateSql());
        // The last table added to the schema. Upgrade step 81 creates it for older files with the
        // same statement.
        db.execSQL(classInformationSQL);
    }

    //5.4版本数据库更新
    private void updateVersion54(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // Creates the post, post comment and post operation tables through DBCommon. Both onCreate
        // and upgrade step 54 call this, so any table added here reaches new and upgraded files
        // alike.
        DBCommon.TablePost.createTable(db);
        DBCommon.TablePostComment.createTable(db);
        DBCommon.TablePostOperation.createTable(db);
    }

	// Replays upgrade steps one version at a time. Most steps run inside a try block and their own
	// beginTransaction, so a step that throws ends without setTransactionSuccessful; the exception
	// is dropped and the loop goes on to the next version. Several steps add columns to tables
	// created by earlier steps, so the steps must run in ascending order.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (db == null) {
			return;
		}

		// apply every upgrade step from oldVersion + 1 up to newVersion
		for (int i = oldVersion; i < newVersion; i ++) {
			// The case label is the version being reached, not the one being left. Example:
			// upgrading from 79 to 81 runs i = 79 and then i = 80, which select case 80 (mp4Url on
			// class_play_back) and then case 81 (class_information_cache).
			switch (i + 1) {

			case 49:
				try {
					// The ALTER runs only when the column is absent, because SQLite throws when
					// asked to add a column that already exists.
					if (!isTableColumnExist(db, "draft_box", "userid")) {
						db.execSQL(ALTER_DRAFT);
					}
					String alterString = DBCommon.TableTranslation.getCreateSql();
					db.execSQL(alterString);

				} catch (Exception e) {
				}
				break;
			case 50:
				try {

					if (db != null) {
						// An early six-column shape of city_group_cache. Steps 55 and 68 add
						// member_count and face_list, while onCreate builds the final shape at
						// once. The 'if not exists' clause makes this a no-op on a file that
						// already has the table.
						db.execSQL("create table if not exists city_group_cache (user_id int,group_id int,group_name text,face_path text,city text,is_member int)");
					}

				} catch (Exception e) {
				}
				break;

			case 51:
				try {

					if (db != null) {
						// The same 'if not exists' statements onCreate uses, so running them
						// against a file that already has these tables changes nothing.
						db.execSQL(userProfileSQL);
						db.execSQL(contactInfoSQL);
					}

				} catch (Exception e) {
				}
				break;
			case 52:
				try {
					// Each addTableColumn call names the table, the column, the SQL type, a
					// default value and a flag, all passed through to BaseOpenHelper. These four
					// calls give new_friend and notice_cache the self_id and status columns that
					// onCreate declares directly.
					addTableColumn(db, "new_friend", "self_id", "text", null, false);
					addTableColumn(db, "new_friend", "status", "int", "0", true);
					addTableColumn(db, "notice_cache", "self_id", "text", null, false);
					addTableColumn(db, "notice_cache", "status", "int", "0", true);
					addTableColumn(db,"fakepost","userid","text",null,false);
					db.execSQL(userPageSQL);

				} catch (Exception e) {
				}
				break;
			case 53:
				try {
					// Adds cartoon_code to chat_detail and remark to user_profile_cache, then
					// creates the discover cache. The three statements share the try block, so an
					// exception in one skips the ones after it.
					addTableColumn(db,"chat_detail","cartoon_code","text",null,false);
					addTableColumn(db, "user_profile_cache", "remark", "text", null, false);
					db.execSQL(discoverCacheSQL);
				} catch(Exception e) {

				}

				break;
			case 54:
				try {

					if (db == null) {
						break;
					}

					// From this step on, each step opens its own transaction so its statements are
					// kept together. The finally block ends the transaction whether or not
					// setTransactionSuccessful was reached.
					db.beginTransaction();
					db.execSQL(freebaoFriendsCacheSQL);
					addTableColumn(db, "user_page_cache", "age", "text", null, false);
					addTableColumn(db, "user_page_cache", "gender", "text", null, false);
					addTableColumn(db, "user_page_cache", "remark", "text", null, false);
					addTableColumn(db, "user_page_cache", "nationality", "text", null, false);
					// The post tables are created through the same helper onCreate uses, so both
					// paths produce the same tables.
					updateVersion54(db);
					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}
				break;
			case 55:
				try {

					if (db == null) {
						break;
					}

					db.beginTransaction();

					// Creates the friend action cache and adds member_count to city_group_cache in
					// one transaction, so both changes commit together or neither does.
					db.execSQL(friendActionSQL);

					addTableColumn(db, "city_group_cache", "member_count","text",null, false);

					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;

			case 56:
				try {

					if (db == null) {
						break;
					}

					db.beginTransaction();
					// Both statements use 'if not exists', so running this step again over an
					// existing file does nothing.
					db.execSQL(blacklistSQL);
					db.execSQL(systemNoticeSQL);
					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;

			case 57:
				try {

					if (db == null) {
						break;
					}

					db.beginTransaction();

					// status is added with "1" as its default argument, the value
					// setReadSystemNotice writes for a read notice.
					addTableColumn(db, "system_notice_cache", "status", "text", "1", true);

					db.execSQL(remarksSQL);

					String inputCacheSQL = DBCommon.TableInputCache.getCreateSql();
					db.execSQL(inputCacheSQL);

					// This is the only addTableColumn call in the upgrade steps that passes no
					// default value or flag.
					addTableColumn(db, "fb_tb_chat_history", "user_id", "text");

					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;
			case 58:

				try {

					if (db == null) {
						break;
					}

					db.beginTransaction();

					db.execSQL(stuProSQL);
					db.execSQL(teaProSQL);
					// contact_name is added to notice_cache here; step 59 checks for it again
					// before adding it.
					addTableColumn(db, "notice_cache", "contact_name", "text", "null",true);// 联系人名字

					db.setTransactionSuccessful();

				} catch (Exception e) {
					Log.e("upgrade 58", e.toString());
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;
			case 59:
				try {

					if (db == null) {
						break;
					}

					db.beginTransaction();

					db.execSQL(stuProSQL);
					db.execSQL(teaProSQL);

					// Step 59 repeats step 58's create statements, which change nothing for tables
					// already present. It adds contact_name only when checkColumnExist reports the
					// column missing, so a file on which step 58 did not commit still reaches the
					// same shape.
					boolean isContactName = checkColumnExist(db, "notice_cache", "contact_name");

					if(!isContactName)
						addTableColumn(db, "notice_cache", "contact_name", "text", "null", true);// 联系人名字

					db.setTransactionSuccessful();

				} catch (Exception e) {
					Log.e("upgrade 59", e.toString());
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;
			case 60:

				try {

					if (db == null) {
						break;
					}
					db.beginTransaction();
					// purpose is the column getStuProfileCache reads back. It is added with the
					// text "null" as its default argument.
					addTableColumn(db, "student_profile_cache", "purpose", "text", "null",true);
					db.setTransactionSuccessful();

				} catch (Exception e) {
					Log.e("upgrade 60", e.toString());
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}
				break;
			case 61:

				try {

					if (db == null) {
						break;
					}
					db.beginTransaction();
					// Creates the course category and phone list caches and widens the profile,
					// post and notice tables. Everything shares one transaction, so a single
					// failing call leaves this whole step uncommitted.
					db.execSQL(courseCategory);
					db.execSQL(phoneListSQL);
					addTableColumn(db, "student_profile_cache", "cur_courses", "text", null,false);
					addTableColumn(db, "teacher_profile_cache", "cur_courses", "text", null,false);
					addTableColumn(db, "teacher_profile_cache", "title", "text", null,false);
					addTableColumn(db, "teacher_profile_cache", "video_thumb", "text", null,false);
					addTableColumn(db, "teacher_profile_cache", "account_type", "text", null,false);
					addTableColumn(db, "teacher_profile_cache", "account_num", "text", null,  false);
					addTableColumn(db, "user_page_cache", "is_teacher", "text", null,false);
					addTableColumn(db, "user_page_cache", "real_name", "text", null,false);
					addTableColumn(db, "user_page_cache", "video_path", "text", null,false);
					addTableColumn(db, "user_page_cache", "video_thumb", "text", null,false);
					addTableColumn(db, "user_page_cache", "langs", "text", null,false);
					//帖子增加uuid字段
					addTableColumn(db, "fb_tb_post", "uuid", "text", null,false);
					addTableColumn(db, "fb_tb_post","is_reward","text",null,false);//用以帖子是否被打赏过
					addTableColumn(db, "fb_tb_post","reward_count","text",null,false);//用以帖子被打赏的次数
					addTableColumn(db, "fb_tb_post_comment", "uuid", "text", null,false);
					addTableColumn(db,"notice_cache","is_reward","text",null,false);
					addTableColumn(db,"notice_cache","reward_credit","text",null,false);
					db.setTransactionSuccessful();

				} catch (Exception e) {
					Log.e("upgrade 61", e.toString());
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;
			case 62:

				try {

					if (db == null) {
						break;
					}
					db.beginTransaction();
					// Adds the course intro table plus columns on fb_tb_post, chat_detail and
					// teacher_profile_cache. The teacher contact_info column is the one
					// insertTeachProfileCache fills from the contact key.
					db.execSQL(courseIntroSQL);
					addTableColumn(db,"fb_tb_post","is_grabed_red_packet","text",null,false);
					addTableColumn(db,"fb_tb_post","red_packet_main_id","long",null,false);
					addTableColumn(db,"fb_tb_post","softemojicount","long",null,false);
					addTableColumn(db,"chat_detail", "voice_status","text",null,false);
					addTableColumn(db,"teacher_profile_cache","contact_info","text",null,false);
					db.setTransactionSuccessful();

				} catch (Exception e) {
					Log.e("upgrade 62", e.toString());
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}

				break;
			case 63:

				try {

					if (db == null) {
						break;
					}
					db.beginTransaction();
					// Creates the cartoon and video cache used by the cartoon helpers near the end
					// of this class.
					db.execSQL(cartooORvideoSQL);
					db.setTransactionSuccessful();

				} catch (Exception e) {
					Log.e("upgrade 63", e.toString());
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}
				break;

			case 64:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					db.execSQL(ClassRecordSQL);
					db.execSQL(studentLevelSQL);
					db.execSQL(snapVersionSQL);
					db.execSQL(fansORfollowSQL);
					// Besides the four tables defined in this class, this step creates the trade
					// record, foreign friend, lucky money and album tables from DBCommon. It also
					// adds the id and sortLetter columns that the friend change logic in
					// insertFreebaoFriendsCache matches on.
					addTableColumn(db, "freebao_friend_cache", "id", "text", null,false);
					addTableColumn(db, "freebao_friend_cache", "sortLetter", "text", null,false);
					addTableColumn(db, "CACHE_FRIEND_LIST", "SORTSETTER", "text", null,false);
					db.execSQL(DBCommon.TableTradeRecord.getCreateSql());
					db.execSQL(DBCommon.TableForeignFriend.getCreateSql());
					db.execSQL(DBCommon.TableReceivedLuckyMoney.getCreateSql());
					db.execSQL(DBCommon.TableSentLuckyMoney.getCreateSql());
					db.execSQL(DBCommon.TableAlbum.getCreateSql());
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}

				break;
			case 65:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					// time_update is the column that getSystemNoticeCache and getLatestSys sort
					// on. It is added with "0" as its default argument.
					addTableColumn(db, "system_notice_cache", "time_update", "long", "0",true);
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}
				break;
			case 66:

				try {

					if (db == null) {
						break;
					}
					db.beginTransaction();
					// isVip and showChating are read back by getUserPageById and
					// getUserPageByNickname. All four columns here are added with "0" as their
					// default argument.
					addTableColumn(db, "fb_tb_chat_history", "isVip", "text", "0",true);
					addTableColumn(db, "fb_tb_post", "isVip", "text", "0",true);
					addTableColumn(db, "user_page_cache", "isVip", "text", "0",true);
					addTableColumn(db, "user_page_cache", "showChating", "text", "0",true);
					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if(db != null) {
						db.endTransaction();
					}
				}
				break;
			case 67:

				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					// voc, grammer, pron and perf are the score columns that
					// insertClassRecordCache and getClassRecordCache copy. This step also creates
					// the table that insertLiveProfileCache writes.
					addTableColumn(db, "class_record_cache", "voc", "text", null, false);
					addTableColumn(db, "class_record_cache", "grammer", "text", null,  false);
					addTableColumn(db, "class_record_cache", "pron", "text", null, false);
					addTableColumn(db, "class_record_cache", "perf", "text", null, false);
					db.execSQL(ancherProfileSQL);
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}

				break;

			case 68:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();

					// Adds the birthday, background and deposit columns read by the page readers,
					// plus columns on chat_detail, city_group_cache and tb_trade_record, all in
					// one transaction.
					addTableColumn(db, "user_page_cache", "constellation", "text", null, false);
					addTableColumn(db, "user_page_cache", "birthday", "text", null, false);
					addTableColumn(db, "user_page_cache", "bgpath", "text",  null, false);
					addTableColumn(db, "user_page_cache", "totalDeposit", "text",  null, false);
					addTableColumn(db, "user_page_cache", "sMinDeposit", "text", null, false);
					addTableColumn(db, "user_page_cache", "vMinDeposit", "text", null, false);
					addTableColumn(db, "chat_detail", "isVip", "text", null, false);
					addTableColumn(db, "city_group_cache", "face_list", "text", null, false);
					addTableColumn(db,"tb_trade_record","zh_lang","text",null,false);
					addTableColumn(db,"tb_trade_record","en_lang","text",null,false);
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}

				break;

			// Steps 69, 70, 73 and 74 run their single create statement without a try block or
			// transaction. An exception from one of them leaves onUpgrade, and the remaining steps
			// are not run in this call.
			case 69:
				db.execSQL(courseProfileSQL);
				break;
			case 70:
				db.execSQL(userAddressSQL);
				break;
			case 71:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					addTableColumn(db, "course_profile_cache", "clickurl", "text", null, false);
					addTableColumn(db, "course_profile_cache", "datatype", "text", null, false);
					addTableColumn(db, "course_profile_cache", "title", "text", null, false);
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}
				break;
			case 72:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					// desp is the column that insertTeachProfileCache and updateUserPageCache
					// write only when the desp key is present.
					addTableColumn(db, "teacher_profile_cache", "desp", "text", null, false);
					addTableColumn(db, "user_page_cache", "desp", "text", null, false);
					// Creates the post like table through the same DBCommon method onCreate calls.
					DBCommon.TablePostLike.createTable(db);
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}
				break;
			case 73:
				db.execSQL(classPlaybackSQL);
				break;
			case 74:
				db.execSQL(nearAddressSQL);
				break;
			case 75:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					// The six media columns for fb_tb_post share one transaction, so they are
					// committed as a group.
					addTableColumn(db, "fb_tb_post", "thumbnail", "text", null,true);
					addTableColumn(db, "fb_tb_post", "video_url", "text", null,true);
					addTableColumn(db, "fb_tb_post", "videoid", "text", null, true);
					addTableColumn(db, "fb_tb_post", "issinglepic", "text", null, true);
					addTableColumn(db, "fb_tb_post", "pic_width", "text", null, true);
					addTableColumn(db, "fb_tb_post", "pic_height", "text", null, true);
					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}

				break;
			case 76:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					// availLevel, availLesson and lessonToAdd are the optional level columns that
					// insertStudentLevelCache writes when present. group_members also gains
					// SORTSETTER, which findGroupMembers reads.
					addTableColumn(db, "student_level_cache", "availLevel", "text", null, true);
					addTableColumn(db, "student_level_cache", "availLesson", "text", null, true);
					addTableColumn(db, "student_level_cache", "lessonToAdd", "text", null, true);
					addTableColumn(db, "group_members", "SORTSETTER", "text", null, true);
					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}

				break;
			case 77:
				try {
					if (db == null) {
						break;
					}
					db.beginTransaction();
					// Step 77 adds relationType and totalDuration to user_page_cache and creates
					// the apply-group, user page post and group caches, all inside one
					// transaction.
					addTableColumn(db, "user_page_cache", "relationType", "text", null, false);
					addTableColumn(db, "user_page_cache", "totalDuration", "text", null, false);
					// 申请列表
					db.execSQL(applyGroupSQL);
					db.execSQL(userPagePostSQL);
					String sql = DBCommon.TabGroupCache.getCreateSql();
					db.execSQL(sql);
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}
				break;
				// Steps 78 to 81 wrap their body in a block. A break inside it leaves the switch
				// after the finally block has ended the transaction.
				case 78:{
					try {
						if (db == null) {
							break;
						}
						db.beginTransaction();
						addTableColumn(db, "chat_detail", "redpacket_status", "text", null, true);
						db.setTransactionSuccessful();

					} catch (Exception e) {
					} finally {
						if (db != null) {
							db.endTransaction();
						}
					}
				}
				break;
				case 79:{
					try {
						if (db == null) {
							break;
						}
						db.beginTransaction();
						// stickstatus is added with "0" as its default argument and is read back
						// by both page readers.
						addTableColumn(db, "user_page_cache", "stickstatus", "text", "0", true);
						db.setTransactionSuccessful();

					} catch (Exception e) {
					} finally {
						if (db != null) {
							db.endTransaction();
						}
					}
				}
				break;
				case 80: {
					try {
						if (db == null) {
							break;
						}
						db.beginTransaction();
						// mp4Url is written by insertClassPlaybackCache and read by
						// getClassPlayBackCache; older files gain the column here.
						addTableColumn(db, "class_play_back", "mp4Url", "text", null, false);
						db.setTransactionSuccessful();

					} catch (Exception e) {
					} finally {
						if (db != null) {
							db.endTransaction();
						}
					}
				}
					break;
				case 81:{
					try {
						if (db == null) {
							break;
						}
						db.beginTransaction();
						// Creates the class information cache used by insertClassInfromation and
						// getClassInformation; onCreate creates it with the same statement.
						db.execSQL(classInformationSQL);
						db.setTransactionSuccessful();
					} catch (Exception e) {
					} finally {
						if (db != null) {
							db.endTransaction();
						}
					}
				}
			break;
			}

		}
	}

	/**
	 * Checks whether the given table has a column with the given name.
	 */
	private boolean checkColumnExist(SQLiteDatabase database, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 reads only the column layout, no rows
			cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			// getColumnIndex returns -1 for a name the query did not produce, so only a real
			// column gives true. Any query error, such as a table that does not exist, is logged
			// and reported as false.
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			Log.e("DictionaryOpenHelper", "checkColumnExists..." + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	// Removes the listed members from one group, issuing one delete per id with the group id and
	// user id as arguments. All deletes share one transaction, so an exception leaves none of them
	// applied. A null list commits an empty transaction.
	public static void deleteGroupMembers(String groupId,
			ArrayList<String> memberIds, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			if (memberIds != null) {
				for (int i = 0; i < memberIds.size(); i++) {
					sdb.delete("group_members", "group_id = ? and userid = ?",
							new String[] { groupId, memberIds.get(i) });
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				// endTransaction is called only while a transaction is open, so a failure in
				// getWritableDatabase or beginTransaction does not lead to an unmatched end. An
				// exception from endTransaction itself is dropped. Most helpers below close with
				// this same pattern.
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 群成员
	 */
	public static ArrayList<HashMap<String,Object>> findGroupMembers(String groupId, Context context) {
		// Reads the members of one group into maps whose keys differ from the column names:
		// nickname becomes userName and userface becomes facePath. insertGroupMembers reads the
		// same keys, so a list read here can be written back unchanged. No rows, or a failed
		// query, give an empty list.
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		ArrayList<HashMap<String,Object>> lpGroupMembers = new ArrayList<HashMap<String,Object>>();
		try {
			sdb = openHelper.getReadableDatabase();
			sdb.beginTransaction();

			cursor = sdb.rawQuery("select nickname,userface,userid,SORTSETTER from group_members where group_id = ?",
					new String[] { groupId });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					do {
						HashMap<String,Object> lpGroupMember = new HashMap<String, Object>();
						lpGroupMember.put("userName", cursor.getString(cursor.getColumnIndex("nickname")));
						lpGroupMember.put("facePath", cursor.getString(cursor.getColumnIndex("userface")));
						lpGroupMember.put("userId", cursor.getString(cursor.getColumnIndex("userid")));
						lpGroupMember.put("SORTSETTER",cursor.getString(cursor.getColumnIndex("SORTSETTER")));
						lpGroupMembers.add(lpGroupMember);
					} while (cursor.moveToNext());
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return lpGroupMembers;
	}

	public static void insertGroupMembers(
			ArrayList<HashMap<String, Object>> lpGroupMembers,
			Context context, String groupId) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			// The body runs only when Utility.isNotNull returns true. Deleting and re-inserting in
			// one transaction replaces the group's member list as a unit; if an insert throws, the
			// old members stay.
			if (Utility.isNotNull(lpGroupMembers)) {
				sdb.delete("group_members", "group_id = ?",
						new String[] { groupId });
				for (int i = 0; i < lpGroupMembers.size(); i++) {
					HashMap<String, Object> user = lpGroupMembers.get(i);
					ContentValues contentValues = new ContentValues();
					// userId must be present, because toString is called on it. The other fields
					// are concatenated with an empty string, so a missing nickname, face or sort
					// key is stored as the text "null". Example: a map holding only userId 42
					// stores nickname "null".
					contentValues.put("userid", user.get("userId").toString());
					contentValues.put("nickname", user.get("userName") + "");
					contentValues.put("userface", user.get("facePath") + "");
					contentValues.put("group_id", groupId);
					contentValues.put("SORTSETTER", user.get("SORTSETTER") + "");
					sdb.insert("group_members",
							null, contentValues);
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:"
					+ e.getMessage());
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	// Upserts one group on group_id: update first, and insert only when no row changed. Example:
	// for a group 88 not yet cached, update returns 0 and the values are inserted; a second call
	// with the same id updates that row. The match ignores userid, unlike updateGroupInfo, which
	// matches group_id and userid together.
	public static void insertGroup(Group group,
			Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();

			// The body runs only when Utility.isNotNull returns true.
			if (Utility.isNotNull(group)) {
				ContentValues cv = new ContentValues();
				cv.put("group_id", group.getGroupId());
				cv.put("userid", group.getUserId());
				cv.put("counts", group.getCounts());
				cv.put("owner", group.getOwner());
				cv.put("city", group.getCity());
				cv.put("group_name", group.getGroupName());
				cv.put("groupface", group.getGroupFaces());

				int rows = sdb.update("user_group", cv,
						"group_id = ?",
						new String[] { group.getGroupId() });
				if (0 >= rows) {
					sdb.insert("user_group",
							null, cv);
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:"
					+ e.getMessage());
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	// Empties user_group; 'where 1=1' matches every row.
	public static void deleteAllDataFromGroup(Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();

			sdb.beginTransaction();
			sdb.execSQL("delete from user_group WHERE 1=1");
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * find all groups
	 */
	public static ArrayList<Group> findAllGroups(Context mContext) {
		DictionaryOpenHelper openHelper = getInstance(mContext);
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		ArrayList<Group> listLpGroups = new ArrayList<Group>();
		try {
			sdb = openHelper.getReadableDatabase();
			sdb.beginTransaction();
			// Loads every cached group. counts is read with getInt and the other columns as
			// strings. An empty table gives an empty list.
			cursor = sdb
					.rawQuery(
							"select group_id,counts,owner,userid,groupface,"
									+ "city,group_name from user_group", null);
			cursor.getCount();
			cursor.moveToFirst();
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						Group lpGroup = new Group();
						lpGroup.setGroupId(cursor.getString(cursor
								.getColumnIndex("group_id")));
						lpGroup.setCounts(cursor.getInt(cursor
								.getColumnIndex("counts")));
						lpGroup.setOwner(cursor.getString(cursor
								.getColumnIndex("owner")));
						lpGroup.setUserId(cursor.getString(cursor
								.getColumnIndex("userid")));
						lpGroup.setGroupFaces(cursor.getString(cursor
								.getColumnIndex("groupface")));
						lpGroup.setCity(cursor.getString(cursor
								.getColumnIndex("city")));
						lpGroup.setGroupName(cursor.getString(cursor
								.getColumnIndex("group_name")));
						listLpGroups.add(lpGroup);
					} while (cursor.moveToNext());
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return listLpGroups;
	}

	// Returns the first row matching both the user id and the group id, or null when none matches
	// or the query throws.
	public static Group findGroup(String userId, String groupId,
			Context mContext) {
		DictionaryOpenHelper openHelper = getInstance(mContext);
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		Group lpGroup = null;
		try {
			sdb = openHelper.getReadableDatabase();
			sdb.beginTransaction();
			cursor = sdb
					.rawQuery(
							"select group_id,counts,owner,userid,groupface,"
									+ "city,group_name from user_group where "
									+ "userid = ? and group_id = ?",
							new String[] { userId, groupId });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					lpGroup = new Group();
					lpGroup.setGroupId(cursor.getString(cursor
							.getColumnIndex("group_id")));
					lpGroup.setCounts(cursor.getInt(cursor
							.getColumnIndex("counts")));
					lpGroup.setOwner(cursor.getString(cursor
							.getColumnIndex("owner")));
					lpGroup.setUserId(cursor.getString(cursor
							.getColumnIndex("userid")));
					lpGroup.setGroupFaces(cursor.getString(cursor
							.getColumnIndex("groupface")));
					lpGroup.setCity(cursor.getString(cursor
							.getColumnIndex("city")));
					lpGroup.setGroupName(cursor.getString(cursor
							.getColumnIndex("group_name")));
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return lpGroup;
	}

	public static void updateGroupInfo(Group group,
			Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		ContentValues cv = new ContentValues();
		cv.put("group_id", group.getGroupId());
		cv.put("userid", group.getUserId());
		cv.put("groupface", group.getGroupFaces());
		cv.put("counts", group.getCounts());
		cv.put("owner", group.getOwner());
		String[] condition = { group.getGroupId(), group.getUserId() };
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			// Changes group_id, userid, groupface, counts and owner on the row matching both ids.
			// group_name and city are not in the values, so they keep their stored text. When no
			// row matches nothing is written, since there is no insert fallback here.
			sdb.update("user_group", cv,
					"group_id = ? and userid = ?",
					condition);

			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	// Deletes every row for the group id, whatever its userid.
	public static void deleteGroup(String groupId, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		String[] con = { groupId };
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			sdb.delete("user_group", "group_id = ?", con);
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())
						sdb.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 通讯录群聊名字获取
	 * 
	 * @param context
	 * @param userId
	 * @param chatId
	 * @param chatName
	 * @return
	 */
	public static String getGroupName(Context context, String userId,
			String chatId, String chatName) {
		// Picks a display name in two stages. A cached group with a non-empty name replaces the
		// caller's chatName, and the result is passed as the last argument to
		// DBCommon.TableChatSet.getChatName. Example: chatName "Team" with a cached name "Runners"
		// passes "Runners" on.
		String fString = chatName;
		Group group = DictionaryOpenHelper.findGroup(userId,
				chatId, context);

		if (group != null && !FuncUtil.isStringEmpty(group.getGroupName())) {
			fString = group.getGroupName();
		}

		return DBCommon.TableChatSet.getChatName(context, userId, chatId, true, fString);
	}

	/**
	 * 聊天界面，历史会话 群聊名字获取
	 * 
	 * @param context
	 * @param userId
	 * @param chatId
	 * @param chatName
	 * @return
	 */
	public static String getGroupNameByHistory(Context context, String userId,
			String chatId, String chatName) {
		// Skips the local user_group lookup and passes the caller's chatName straight to
		// TableChatSet.getChatName.
		return DBCommon.TableChatSet.getChatName(context, userId, chatId, true, chatName);
	}

	// Replaces the city star list. The delete clears the rows of every city, while each new row
	// carries city_name1, so caching one city drops any other city's rows; getCityStarUser then
	// filters by that name. userId must be present, since toString is called on it.
	public static void insertCityStarUser(String city_name1,
			ArrayList<HashMap<String, Object>> listCityStarUsers, Context context) {
		DictionaryOpenHelper openHelper = getInstance(context);
		SQLiteDatabase sdb = null;
		try {
			sdb = openHelper.getWritableDatabase();
			sdb.beginTransaction();
			if (Utility.isNotNull(listCityStarUsers)) {
			    sdb.execSQL("delete from city_star_user WHERE 1=1");
				for (int i = 0; i < listCityStarUsers.size(); i++) {
					HashMap<String, Object> user = listCityStarUsers.get(i);
					ContentValues contentValues = new ContentValues();
					contentValues.put("userid", user.get("userId").toString());
					contentValues.put("userGender", user.get("userGender")+"");
					contentValues.put("nickname", user.get("nickname")+"");
					contentValues.put("age", user.get("age")+"");
					contentValues.put("fanscount", user.get("fansCount")+"");
					contentValues.put("biography", user.get("biography")+"");
					contentValues.put("fanscount",user.get("fansCount")+"");
					contentValues.put("facepath", user.get("facePath")+"");
					contentValues.put("isFollow",user.get("isFollow")+"");
					contentValues.put("city_name", city_name1);
					sdb.insert("city_star_user",null, contentValues);
				}
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:"+ e.getMessage());
		} finally {
			try {
				if (sdb != null) {
					if (sdb.inTransaction())sdb.endTransaction();
				}
			} catch (Exception e2) {}
		}
	}

	// Reads the rows of one city. An empty fanscount is returned as the Integer 0, while a
	// non-empty one stays a String, so callers see either type under that key. Example: stored ""
	// gives 0, stored "15" gives "15".
	public static ArrayList<HashMap<String, Object>> getCityStarUser(
			String cityName, Context ctx) {
		ArrayList<HashMap<String, Object>> array = new ArrayList<HashMap<String, Object>>();
		DictionaryOpenHelper helper = getInstance(ctx);

		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = helper.getReadableDatabase();
			database.beginTransaction();

			String sql = "SELECT userid, facepath, isFollow, nickname, fanscount, distance, userGender, biography,"
					+ " age,historyInfo,city_name FROM city_star_user WHERE city_name = ?";
			cursor = database.rawQuery(sql, new String[] { cityName });

			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId",
						cursor.getString(cursor.getColumnIndex("userid")));
				map.put("facePath",
						cursor.getString(cursor.getColumnIndex("facepath")));
				map.put("isFollow",
						cursor.getString(cursor.getColumnIndex("isFollow")));
				map.put("nickname",
						cursor.getString(cursor.getColumnIndex("nickname")));
				if (FuncUtil
						.isStringEmpty(cursor.getString(cursor
								.getColumnIndex("fanscount")))) {
					map.put("fanscount", 0);
				} else {

					map.put("fanscount", cursor.getString(cursor
							.getColumnIndex("fanscount")));
				}
				map.put("distance",
						cursor.getString(cursor.getColumnIndex("distance")));
				map.put("userGender",
						cursor.getString(cursor.getColumnIndex("userGender")));
				map.put("biography",
						cursor.getString(cursor.getColumnIndex("biography")));
				map.put("age",
						cursor.getString(cursor.getColumnIndex("age")));
				map.put("historyInfo", cursor.getString(cursor
						.getColumnIndex("historyInfo")));
				map.put("city_name", cursor.getString(cursor
						.getColumnIndex("city_name")));
				array.add(map);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
			LogUtil.logI(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}
			} catch (Exception localException2) {
			}
		}
		return array;
	}

	// Stores a friend list tagged with strUser in the USER column. The delete before the inserts
	// clears the rows of every user, so only the last list written remains, and getFriendListCache
	// returns rows only when asked with that same strUser. String.valueOf turns a missing key into
	// the text "null".
	public static void insertFriendListCache(String strUser,
			ArrayList<HashMap<String, Object>> friendLists, Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		SQLiteDatabase database = null;

		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();

			// The delete and inserts run only when Utility.isNotNull returns true for the list.
			// Otherwise an empty transaction is committed and the cache is left as it was.
			if (Utility.isNotNull(friendLists)) {
				database.execSQL("delete from CACHE_FRIEND_LIST WHERE 1=1");

				for (int i = 0; i < friendLists.size(); i++) {
					HashMap<String, Object> map = friendLists.get(i);

					ContentValues values = new ContentValues();
					values.put("USER", strUser);
					values.put("USER_GENDER",
							String.valueOf(map.get("userGender")));
					values.put("NICK_NAME", String.valueOf(map.get("nickname")));
					values.put("AGE", String.valueOf(map.get("age")));
					values.put("USER_ID", String.valueOf(map.get("userId")));
					values.put("FOLLOW_COUNT",
							String.valueOf(map.get("followCount")));
					values.put("BIOGRAPHY",
							String.valueOf(map.get("biography")));
					values.put("NATION", String.valueOf(map.get("nation")));
					values.put("FANS_COUNT",
							String.valueOf(map.get("fansCount")));
					values.put("FACE_PATH", String.valueOf(map.get("facePath")));
					values.put("CITY", String.valueOf(map.get("city")));
					values.put("FOLLOW", String.valueOf(map.get("follow")));
					values.put("SORTSETTER",
							String.valueOf(map.get("SORTSETTER")));

					database.insert("CACHE_FRIEND_LIST", null, values);
				}

			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("[insertFriendListCache] is:" + e.getMessage());
		} finally {

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}
			} catch (Exception localException2) {
			}
		}
	}

	// Returns the rows stored for strUser. FOLLOW is parsed with Boolean.valueOf, so only the text
	// "true" in any letter case becomes true, and a stored "null" becomes false. If opening the
	// database or starting the transaction throws, the result is null; a later failure returns the
	// rows gathered so far.
	public static ArrayList<HashMap<String, Object>> getFriendListCache(
			String strUser, Context ctx) {
		String strSql = "SELECT USER_GENDER, NICK_NAME, AGE, USER_ID, FOLLOW_COUNT, BIOGRAPHY, NATION, FANS_COUNT, FACE_PATH, CITY,SORTSETTER,FOLLOW "
				+ "FROM CACHE_FRIEND_LIST WHERE USER = ?";
		DictionaryOpenHelper helper = getInstance(ctx);

		SQLiteDatabase database = null;
		ArrayList<HashMap<String, Object>> friendLists = null;
		Cursor cursor = null;
		try {
			database = helper.getReadableDatabase();
			database.beginTransaction();
			friendLists = new ArrayList<HashMap<String, Object>>();
			cursor = database.rawQuery(strSql, new String[] { strUser });

			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userGender",
						FuncUtil.getCursorInt(cursor, "USER_GENDER"));
				map.put("nickname",
						cursor.getString(cursor.getColumnIndex("NICK_NAME")));
				map.put("age", cursor.getString(cursor.getColumnIndex("AGE")));
				map.put("userId",
						cursor.getString(cursor.getColumnIndex("USER_ID")));
				map.put("followCount",
						FuncUtil.getCursorInt(cursor, "FOLLOW_COUNT"));
				map.put("biography",
						cursor.getString(cursor.getColumnIndex("BIOGRAPHY")));
				map.put("nation",
						cursor.getString(cursor.getColumnIndex("NATION")));
				map.put("fansCount",
						FuncUtil.getCursorInt(cursor, "FANS_COUNT"));
				map.put("facePath",
						cursor.getString(cursor.getColumnIndex("FACE_PATH")));
				map.put("city", cursor.getString(cursor.getColumnIndex("CITY")));
				map.put("SORTSETTER", cursor.getString(cursor
						.getColumnIndex("SORTSETTER")));
				map.put("follow", Boolean.valueOf(cursor.getString(cursor
						.getColumnIndex("FOLLOW"))));
				friendLists.add(map);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			System.err.println("getFriendListCache Exception is:"
					+ e.getMessage());
			return friendLists;
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException2) {

			}

		}
		return friendLists;
	}

	/**
	 * Replaces the whole nearby_people table when Utility.isNotNull returns true for the list.
	 */
	public static void insertNearbyPeopleProfileCache(
			ArrayList<HashMap<String, Object>> nearByPeoples, Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();

			if (Utility.isNotNull(nearByPeoples)) {
				database.execSQL("delete from nearby_people where 1=1");

				for (int i = 0; i < nearByPeoples.size(); ++i) {
					HashMap<String, Object> map = nearByPeoples.get(i);
					ContentValues values = new ContentValues();
					values.put("userid", map.get("userId").toString());
					values.put("facepath", (String) map.get("facePath"));
					values.put("isFollow", String.valueOf(map.get("isFollow")));
					values.put("nickname", (String) map.get("nickname"));
					// fansCount and userGender are cast to Integer and the text fields to String.
					// A value of another type throws ClassCastException, the transaction is not
					// marked successful, and the delete above is undone together with the inserts
					// already made.
					values.put("fanscount", (Integer) map.get("fansCount"));
					values.put("distance", (String) map.get("distance"));
					values.put("userGender", (Integer) map.get("userGender"));
					values.put("biography", (String) map.get("biography"));
					values.put("age", (String) map.get("age"));
					values.put("historyInfo",
							String.valueOf(map.get("historyInfo")));

					database.insert("nearby_people", null, values);
				}
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException3) {

			}
		}
	}

	// Reads back nearby people but leaves out the isFollow and fanscount columns that
	// insertNearbyPeopleProfileCache writes. userGender is read with getInt, matching the Integer
	// the insert stored.
	public static ArrayList<HashMap<String, Object>> getNearByPeopleCache(
			Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		ArrayList<HashMap<String, Object>> listModelInfo = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase database = null;
		Cursor cursor = null;

		try {
			database = helper.getReadableDatabase();
			database.beginTransaction();

			String sqlString = "select facepath,userid,distance,historyInfo,biography,age,nickname,userGender from nearby_people";
			cursor = database.rawQuery(sqlString, null);

			int dbCount = cursor.getCount();

			if (dbCount > 0) {
				while (cursor.moveToNext()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("facePath",
							cursor.getString(cursor.getColumnIndex("facepath")));
					map.put("userId",
							cursor.getString(cursor.getColumnIndex("userid")));
					map.put("distance",
							cursor.getString(cursor.getColumnIndex("distance")));
					map.put("historyInfo", cursor.getString(cursor
							.getColumnIndex("historyInfo")));
					map.put("biography",
							cursor.getString(cursor.getColumnIndex("biography")));
					map.put("age",
							cursor.getString(cursor.getColumnIndex("age")));
					map.put("nickname",
							cursor.getString(cursor.getColumnIndex("nickname")));
					map.put("userGender",
							cursor.getInt(cursor.getColumnIndex("userGender")));
					listModelInfo.add(map);
				}
			}

			database.setTransactionSuccessful();

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException3) {
			}

		}

		return listModelInfo;
	}

	// Keeps a single profile in CACHE_PROFILE: every row is deleted before one row is inserted.
	// faces must be a non-null list whose faceId values parse as integers; otherwise the
	// transaction is not marked successful and the old row stays. Example: faces a.jpg/3 and
	// b.jpg/7 become "a.jpg,3;b.jpg,7;", which getProfileCache splits back apart.
	@SuppressWarnings("unchecked")
	public static void insertProfileCache(HashMap<String, Object> map,
			Context ctx) {
		DictionaryOpenHelper helper = getInstance(ctx);
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();

			if (Utility.isNotNull(map)) {
				database.execSQL("delete from CACHE_PROFILE where 1=1");
				ContentValues values = new ContentValues();

				values.put("BIRTH_DAY", String.valueOf(map.get("birthday")));
				values.put("CONSTEL_LATION",
						String.valueOf(map.get("constellation")));
				ArrayList<HashMap<String, Object>> faces = (ArrayList<HashMap<String, Object>>) map
						.get("faces");
				StringBuilder strBuilder = new StringBuilder();

				// Each face is stored as "path,id;"
				for (HashMap<String, Object> faceMap : faces) {
					strBuilder
							.append(String.valueOf(faceMap.get("facePath")
									.toString()));
					strBuilder.append(",");
					strBuilder.append(Integer.valueOf(faceMap.get("faceId")
							.toString()));
					strBuilder.append(";");
				}
				values.put("FACES", strBuilder.toString());
				values.put("WEIGHT", String.valueOf(map.get("weight")));
				values.put("FOOT_MARK", String.valueOf(map.get("footmark")));
				values.put("INTERESTS", String.valueOf(map.get("interests")));
				values.put("PROFESSION", String.valueOf(map.get("profession")));
				values.put("CONTENT_COUNT",
						String.valueOf(map.get("contentCount")));
				values.put("FOLLOW_COUNT",
						String.valueOf(map.get("followCount")));
				values.put("CITY", String.valueOf(map.get("city")));
				values.put("HEIGHT", String.valueOf(map.get("height")));
				values.put("USER_GENDER", String.valueOf(map.get("userGender")));
				values.put("AGE", String.valueOf(map.get("age")));
				values.put("USER_ID", String.valueOf(map.get("userId")));
				values.put("COUNTRY_VISITED",
						String.valueOf(map.get("country_visited")));
				values.put("PROVINCE", String.valueOf(map.get("province")));
				values.put("FANS_COUNT", String.valueOf(map.get("fansCount")));
				values.put("FOLLOW", String.valueOf(map.get("follow")));
				values.put("NICKNAME", String.valueOf(map.get("nickname")));
				values.put("STATUS", String.valueOf(map.get("status")));
				values.put("TOURISM", String.valueOf(map.get("tourism")));
				values.put("BLOOD_STYPE", String.valueOf(map.get("bloodtype")));
				values.put("BIOGRAPHY", String.valueOf(map.get("biography")));
				values.put("LOGNAME", String.valueOf(map.get("logname")));
				values.put("NATION", String.valueOf(map.get("nation")));
				values.put("FACE_PATH", String.valueOf(map.get("facePath")));
				values.put("FAVORITE_COUNT",
						String.valueOf(map.get("favoriteCount")));
				values.put("EMAIL", String.valueOf(map.get("email")));
				values.put("PICTURE_COUNT",
						String.valueOf(map.get("pictureCount")));
				values.put("BG_PATH", String.valueOf(map.get("bgpath")));

				database.insert("CACHE_PROFILE", null, values);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (database != null && database.inTransaction()) {
					database.endTransaction();
				}

			} catch (Exception localException2) {
			}

		}

	}

	/**
	 * 获取缓存用户资料 Description:getProfileCache
	 * 
	 * @param profileId
	 *            用户Id
	 * @param context
	 */
	public static HashMap<String, Object> getProfileCache(String profileId, Context context)
	{
		// Reads the row for profileId. If several rows match, each replaces the map and the last
		// one wins; with no match the result is null. The inner try keeps whatever keys were set
		// before a failing conversion: Integer.parseInt on CONTENT_COUNT, FOLLOW_COUNT,
		// FANS_COUNT, FAVORITE_COUNT or PICTURE_COUNT throws when the stored text is "null".
		String sql = "SELECT BIRTH_DAY, CONSTEL_LATION, FACES, WEIGHT, FOOT_MARK, INTERESTS, PROFESSION, CONTENT_COUNT, FOLLOW_COUNT, CITY, HEIGHT, USER_GENDER, AGE, USER_ID, COUNTRY_VISITED, PROVINCE, FANS_COUNT, FOLLOW, NICKNAME, STATUS, TOURISM, BLOOD_STYPE, BIOGRAPHY, LOGNAME, NATION, FACE_PATH, FAVORITE_COUNT, EMAIL, PICTURE_COUNT,BG_PATH FROM CACHE_PROFILE WHERE USER_ID = ?";
		HashMap<String, Object> map = null;
		DictionaryOpenHelper dbPoint = getInstance(context);
		Cursor cursor = null;
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getReadableDatabase();
			sd.beginTransaction();
			cursor = sd.rawQuery(sql, new String[] { profileId });
			while (cursor.moveToNext())
			{
				map = new HashMap<String, Object>();
				try
				{   
					map.put("bgpath", (cursor.getString(cursor.getColumnIndex("BG_PATH"))==null)?"":cursor.getString(cursor.getColumnIndex("BG_PATH")));
					map.put("birthday", (cursor.getString(cursor.getColumnIndex("BIRTH_DAY"))==null)?"":cursor.getString(cursor.getColumnIndex("BIRTH_DAY")));
					map.put("constellation", (cursor.getString(cursor.getColumnIndex("CONSTEL_LATION"))==null)?"":cursor.getString(cursor.getColumnIndex("CONSTEL_LATION")));
					map.put("faces", (cursor.getString(cursor.getColumnIndex("FACES"))==null)?"":cursor.getString(cursor.getColumnIndex("FACES")));
					ArrayList<HashMap<String, String>> faces = new ArrayList<HashMap<String, String>>();
					// Splits on ';' and then on ','. Example: "a.jpg,3;b.jpg,7;" gives the pieces
					// "a.jpg,3" and "b.jpg,7", because Java drops the trailing empty piece; each
					// becomes a map with facePath and faceId as strings. An empty value splits
					// into one piece with no comma, so temp_[1] throws and the map keeps only the
					// keys set before this point.
					String[] temp = cursor.getString(cursor.getColumnIndex("FACES")).split(";");
					for(int i = 0 ; i < temp.length ; i++)
					{
						String[] temp_ = temp[i].split(",");
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("facePath", temp_[0]);
						tempMap.put("faceId", temp_[1]);
						faces.add(tempMap);
					}
					map.put("faces", faces);
					map.put("weight", (cursor.getString(cursor.getColumnIndex("WEIGHT"))==null)?"":cursor.getString(cursor.getColumnIndex("WEIGHT")));
					map.put("footmark", (cursor.getString(cursor.getColumnIndex("FOOT_MARK"))==null)?"":cursor.getString(cursor.getColumnIndex("FOOT_MARK")));
					map.put("interests", (cursor.getString(cursor.getColumnIndex("INTERESTS"))==null)?"":cursor.getString(cursor.getColumnIndex("INTERESTS")));
					map.put("profession", (cursor.getString(cursor.getColumnIndex("PROFESSION"))==null)?"":cursor.getString(cursor.getColumnIndex("PROFESSION")));
					map.put("contentCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("CONTENT_COUNT"))));
					map.put("followCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("FOLLOW_COUNT"))));
					map.put("city", (cursor.getString(cursor.getColumnIndex("CITY"))==null)?"":cursor.getString(cursor.getColumnIndex("CITY")));
					map.put("height", (cursor.getString(cursor.getColumnIndex("HEIGHT"))==null)?"":cursor.getString(cursor.getColumnIndex("HEIGHT")));
					map.put("userGender", (cursor.getString(cursor.getColumnIndex("USER_GENDER"))==null)?"":cursor.getString(cursor.getColumnIndex("USER_GENDER")));
					map.put("age", (cursor.getString(cursor.getColumnIndex("AGE"))==null)?"":cursor.getString(cursor.getColumnIndex("AGE")));
					map.put("userId", (cursor.getString(cursor.getColumnIndex("USER_ID"))==null)?"":cursor.getString(cursor.getColumnIndex("USER_ID")));
					map.put("country_visited", (cursor.getString(cursor.getColumnIndex("COUNTRY_VISITED"))==null)?"":cursor.getString(cursor.getColumnIndex("COUNTRY_VISITED")));
					map.put("province", (cursor.getString(cursor.getColumnIndex("PROVINCE"))==null)?"":cursor.getString(cursor.getColumnIndex("PROVINCE")));
					map.put("fansCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("FANS_COUNT"))));
					map.put("follow", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("FOLLOW"))));
					map.put("nickname", (cursor.getString(cursor.getColumnIndex("NICKNAME"))==null)?"":cursor.getString(cursor.getColumnIndex("NICKNAME")));
					map.put("status", Boolean.valueOf(cursor.getString(cursor.getColumnIndex("STATUS"))));
					map.put("bloodtype", (cursor.getString(cursor.getColumnIndex("BLOOD_STYPE"))==null)?"":cursor.getString(cursor.getColumnIndex("BLOOD_STYPE")));
					map.put("tourism", (cursor.getString(cursor.getColumnIndex("TOURISM"))==null)?"":cursor.getString(cursor.getColumnIndex("TOURISM")));
					map.put("biography", (cursor.getString(cursor.getColumnIndex("BIOGRAPHY"))==null)?"":cursor.getString(cursor.getColumnIndex("BIOGRAPHY")));
					map.put("logname", (cursor.getString(cursor.getColumnIndex("LOGNAME"))==null)?"":cursor.getString(cursor.getColumnIndex("LOGNAME")));
					map.put("nation", (cursor.getString(cursor.getColumnIndex("NATION"))==null)?"":cursor.getString(cursor.getColumnIndex("NATION")));
					map.put("facePath", (cursor.getString(cursor.getColumnIndex("FACE_PATH"))==null)?"":cursor.getString(cursor.getColumnIndex("FACE_PATH")));
					map.put("favoriteCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("FAVORITE_COUNT"))));
					map.put("email", (cursor.getString(cursor.getColumnIndex("EMAIL"))==null)?"":cursor.getString(cursor.getColumnIndex("EMAIL")));
					map.put("pictureCount", Integer.parseInt(cursor.getString(cursor.getColumnIndex("PICTURE_COUNT"))));
				}
				catch(Exception e)
				{
					System.out.println("getHomePageCache Exception is:"+e.getMessage());
				}
			}
			sd.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null) cursor.close();
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}
		return map;
	}

	/**
	 * 插入缓存同城明星 Description:insertCityStarCache
	 * 
	 * @param cache_data
	 *            缓存数据
	 */
	public static void insertCityStarCache(ArrayList<HashMap<String, Object>> cache_data, Context context)
	{
		// Replaces CACHE_CITY_STAR in full. age goes through toString, gender is cast to Integer,
		// and the other text fields are cast to String. A missing age or a value of another type
		// throws, the transaction is left unmarked, and the delete is undone.
		DictionaryOpenHelper dbPoint = getInstance(context);
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getWritableDatabase();
			sd.beginTransaction();
			if (Utility.isNotNull(cache_data))
			{
				String sql_d = "delete from CACHE_CITY_STAR where 1=1";
				sd.execSQL(sql_d);
				for (int i = 0; i < cache_data.size(); ++i)
				{
					HashMap<String, Object> tempData = cache_data.get(i);
					ContentValues cv = new ContentValues();
					cv.put("STAR_AGE", tempData.get("age").toString());
					cv.put("STAR_CITY", (String) tempData.get("city"));
					cv.put("STAR_COUNTRY", (String) tempData.get("country"));
					cv.put("STAR_DISTANCE", (String) tempData.get("distance"));
					cv.put("STAR_FACE_PATH", (String) tempData.get("facePath"));
					cv.put("STAR_GENDER", (Integer) tempData.get("gender"));
					cv.put("STAR_LOGIN_TIME", (String) tempData.get("login_time"));
					cv.put("STAR_NICK_NAME", (String) tempData.get("nickname"));
					cv.put("STAR_USER_ID", String.valueOf(tempData.get("userId")));
					sd.insert("CACHE_CITY_STAR", null, cv);
				}
			}
			sd.setTransactionSuccessful();
		}
		catch (Exception e) 
		{ 
			System.err.println("[insertCityStarCache] is:" + e.getMessage());
		}
		finally
		{
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}

	}

	/**
	 * 读取缓存同城明星
	 */
	public static ArrayList<HashMap<String, Object>> getCityStarCache(Context context)
	{
		DictionaryOpenHelper dbPoint = getInstance(context);
		ArrayList<HashMap<String, Object>> templist_data = new ArrayList<HashMap<String, Object>>();
		
		Cursor cursor = null;
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getReadableDatabase();
			sd.beginTransaction();
			// STAR_FANS_COUNT is selected but never put into the maps, so the results carry no
			// fans count. STAR_GENDER is turned back into an Integer with Integer.valueOf, which
			// throws on a NULL or non-numeric value and ends the loop with the rows read so far.
			String sql = "SELECT CCS.STAR_AGE, CCS.STAR_CITY, CCS.STAR_COUNTRY, CCS.STAR_DISTANCE, CCS.STAR_FACE_PATH, CCS.STAR_FANS_COUNT, " +
					"CCS.STAR_GENDER, CCS.STAR_LOGIN_TIME, CCS.STAR_NICK_NAME, CCS.STAR_USER_ID FROM CACHE_CITY_STAR CCS";

			cursor = sd.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				HashMap<String, Object> tempData = new HashMap<String, Object>();
				tempData.put("age", cursor.getString(cursor.getColumnIndex("STAR_AGE")));
				tempData.put("city", cursor.getString(cursor.getColumnIndex("STAR_CITY")));
				tempData.put("country", cursor.getString(cursor.getColumnIndex("STAR_COUNTRY")));
				tempData.put("distance", cursor.getString(cursor.getColumnIndex("STAR_DISTANCE")));
				tempData.put("facePath", cursor.getString(cursor.getColumnIndex("STAR_FACE_PATH")));
				tempData.put("gender", Integer.valueOf(cursor.getString(cursor.getColumnIndex("STAR_GENDER"))));
				tempData.put("login_time", cursor.getString(cursor.getColumnIndex("STAR_LOGIN_TIME")));
				tempData.put("nickname", cursor.getString(cursor.getColumnIndex("STAR_NICK_NAME")));
				tempData.put("userId", cursor.getString(cursor.getColumnIndex("STAR_USER_ID")));
				templist_data.add(tempData);
			}
			sd.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null) cursor.close();
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}
		
		return templist_data;
	}

	/**
	 * 获取新的朋友
	 * @param context
	 * @return 联系人列表
	 */
	public static ArrayList<ContactUser> getContactUser(Context context) 
	{
		// Builds the contact list in two passes. The first reads every contact and uses
		// contact_name as the nickname. The second joins contact_info_cache to user_profile_cache
		// on user_id to get profile nicknames, and each first-pass entry that ContactUser.equals
		// matches to a joined one is replaced by it. A user_id that Integer.valueOf cannot parse
		// ends reading, and the contacts gathered so far are returned.
		ArrayList<ContactUser> templist_data = new ArrayList<ContactUser>();
		DictionaryOpenHelper dbPoint = getInstance(context);
		Cursor cursor = null;
		SQLiteDatabase sd = null;
		try
		{
			sd = dbPoint.getReadableDatabase();
			sd.beginTransaction();
			String sql = "select * from contact_info_cache where 1=1";

			cursor = sd.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				ContactUser temp = new ContactUser();
				temp.setNickname(cursor.getString(cursor.getColumnIndex("contact_name")));
				temp.setContactname(cursor.getString(cursor.getColumnIndex("contact_name")));
				temp.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_number")));
				temp.setUserId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("user_id"))));
				temp.setIsFreebaoer(cursor.getString(cursor.getColumnIndex("is_freebaoer")));
				templist_data.add(temp);
			}
			cursor.close();
			
			// The join keeps only contacts that also have a profile row. A contact without one
			// keeps its first-pass entry, with contact_name as its nickname.
			String sql_2 = "select table1.user_id,table1.contact_name,table1.phone_number,table1.is_freebaoer,table2.nickname from contact_info_cache table1,user_profile_cache table2 where table1.user_id = table2.user_id";
			cursor = sd.rawQuery(sql_2, null);
			ArrayList<ContactUser> templist_data2 = new ArrayList<ContactUser>();
			while (cursor.moveToNext())
			{
				
				ContactUser temp = new ContactUser();
				temp.setContactname(cursor.getString(cursor.getColumnIndex("contact_name")));
				temp.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_number")));
				temp.setUserId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("user_id"))));
				temp.setIsFreebaoer(cursor.getString(cursor.getColumnIndex("is_freebaoer")));
				temp.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				templist_data2.add(temp);
			}
			
			// 用带有昵称的联系人替换相同的联系人
			for (int i = 0; i < templist_data.size(); i++) 
			{
				ContactUser temp = templist_data.get(i);
				for (ContactUser temp2 : templist_data2) 
				{
					if (temp.equals(temp2) ) 
					{
						templist_data.set(i, temp2);
						break;
					}
				}					
			}
			
			sd.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			System.err.println("contact_info_cache Exception is:" + e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
			try
			{
				if (sd != null && sd.inTransaction())
				{
					sd.endTransaction();
				}
			}
			catch (Exception e)
			{
			}
		}
		
		return templist_data;
	}

    // Deletes contacts matched on name and number together, one delete per contact, all in one
    // transaction. String.valueOf turns a null name or number into the text "null", which then
    // matches only rows holding that text.
    public static void deleteContactUser(Context context,ArrayList<ContactUser> contacts) {
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        try{
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            for(int i=0;i<contacts.size();i++) {
                db.delete("contact_info_cache","contact_name = ? and phone_number = ?",
                        new String[]{String.valueOf(contacts.get(i).getContactname()), String.valueOf(contacts.get(i).getPhoneNum())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("","deleteContactUser: 删除数据出错");
        } finally {
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){

            }
        }
    }

    // Appends every contact as a new row with no duplicate check, so writing the same contact
    // twice leaves two rows. deleteContactUser removes all rows that share a name and number.
    public static void insertContactUser(Context context,ArrayList<ContactUser> contacts) {
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            for (int i = 0; i < contacts.size(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("user_id",contacts.get(i).getUserId());
                    cv.put("contact_name",contacts.get(i).getContactname());
                    cv.put("phone_number",contacts.get(i).getPhoneNum());
                    cv.put("is_freebaoer",contacts.get(i).getIsFreebaoer());
                    db.insert("contact_info_cache", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("","insertContactUser: 数据插入出错");
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * 修改好友备注信息
     */
    public static void updateContactRemark(Context context,String userId,String contactName) {
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        try{
            db=dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Changes contact_name on every row with this user_id. Rows for other users are
            // untouched, and nothing is inserted when no row matches.
            String sql="update contact_info_cache set contact_name=? where user_id=?";
            db.execSQL(sql, new Object[]{contactName, userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * user_profile_cache cache中没有数据则插入，若有记录则更新
     * @param context
     * @param friends
     */
    public static void insertUserProfileCache(Context context, ArrayList<ContactUser> friends) {
        // Upserts only user_id, nickname and face_path for each friend, so any other profile
        // columns already cached for that user are kept. When the table holds more than 500 rows
        // it is emptied first. Example: 501 cached rows plus 3 friends leave 3 rows, while 500
        // cached rows are not cleared.
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor c = null;
        try{
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select user_id from user_profile_cache", null);
            /**user_profile_cache中缓存500条之后清空原数据，重新插入*/
            if (c != null&&c.getCount()>500) {
                String sql="delete from user_profile_cache where 1=1";
                db.execSQL(sql);
            }
            /**user_profile_cache中没有数据则插入，若有记录则更新*/
            for (int i = 0; i < friends.size(); i++) {
                int userId = friends.get(i).getUserId();
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", friends.get(i).getUserId());
                    cv.put("nickname", friends.get(i).getNickname());
                    cv.put("face_path", friends.get(i).getFacePath());
                    // The user id is converted to text for the where argument. An update count of
                    // 0 means the user has no row yet, so the same values are inserted.
                    int count=db.update("user_profile_cache",cv,"user_id=?",new String[]{""+userId});
                    if(count<=0){
                        db.insert("user_profile_cache", null, cv);
                    }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("插入数据出错"+e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            try{
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
            } catch (Exception e){
            }
        }
    }

    /**
     * user_profile_cache cache中没有数据则插入，若有记录则更新
     * @param
     * @param context
     */
    public static void insertUserProfileCache(HashMap<String, ?> datas, Context context) {
        // Writes the full profile of one user, mapping map keys to differently named columns:
        // nation to nationality, userGender to gender, tourism to country_wanna, bloodtype to
        // blood_type and bgpath to background. getUserProfileCache maps them back to the same
        // keys.
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor c = null;
        try{
            db=dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select user_id from user_profile_cache", null);
            /**user_profile_cache中缓存500条之后清空原数据，重新插入*/
            if (c != null&&c.getCount()>500) {
                String sql="delete from user_profile_cache where 1=1";
                db.execSQL(sql);
            }
            // A row is written and the transaction marked successful only when
            // Utility.isNotNull(datas) returns true. Otherwise the transaction ends uncommitted,
            // which also rolls back the 500-row purge above.
            if(Utility.isNotNull(datas)){
                ContentValues cv = new ContentValues();
                cv.put("birthday", String.valueOf(datas.get("birthday")));//生日
                cv.put("constellation", String.valueOf(datas.get("constellation")));//星座
                // faces must be a list of maps, each with a facePath and a faceId that parses as
                // an int. Each entry becomes "path,id;" and the entries are joined, for example
                // "a.jpg,3;b.jpg,7;". A null list throws here and nothing is committed.
                ArrayList<HashMap<String,Object>> faceList = (ArrayList<HashMap<String,Object>>) datas.get("faces");//相册集合
                StringBuilder faces = new StringBuilder();
                for (HashMap<String, Object> hashMap : faceList) {
                    faces.append(String.valueOf(hashMap.get("facePath").toString()));//相册头像
                    faces.append(",");
                    faces.append(Integer.valueOf(hashMap.get("faceId").toString()));
                    faces.append(";");
                }
                cv.put("faces", faces.toString());
                cv.put("interests", String.valueOf(datas.get("interests")));//兴趣
                cv.put("profession", String.valueOf(datas.get("profession")));//职业
                cv.put("nationality", String.valueOf(datas.get("nation")));//国家
                cv.put("gender", String.valueOf(datas.get("userGender")));//性别
                cv.put("age",  String.valueOf(datas.get("age")));//年龄
                cv.put("user_id", String.valueOf(datas.get("userId")));//用户Id
                cv.put("country_visited", String.valueOf(datas.get("country_visited")));//去过的国家
                cv.put("nickname", String.valueOf(datas.get("nickname")));//昵称
                cv.put("country_wanna", String.valueOf(datas.get("tourism")));//想去的国家
                cv.put("blood_type", String.valueOf(datas.get("bloodtype")));//血型
                cv.put("biography", String.valueOf(datas.get("biography")));//自我介绍
                cv.put("face_path", String.valueOf(datas.get("facePath")));//头像
                cv.put("background", String.valueOf(datas.get("bgpath")));//背景图片
                cv.put("remark", String.valueOf(datas.get("remark")));//备注
                // The update matches user_id against the id as text, the same form written through
                // String.valueOf above. The insert follows only when no row changed.
                int count=db.update("user_profile_cache",cv,"user_id=?",new String[]{""+datas.get("userId")});
                if(count<=0){
                    db.insert("user_profile_cache", null, cv);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * 查询cache缓存
     */
    public static HashMap<String, Object> getUserProfileCache(String userId, Context context) {
        // Returns the cached profile for userId, or null when no row matches. Text columns go
        // through getString, so NULL becomes an empty string. An empty faces value yields an empty
        // list instead of a split error.
        SQLiteDatabase db=null;
        String sql="select * from user_profile_cache where user_id=?";
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        HashMap<String, Object> datas = null;
        try {
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
            if(cursor!=null&&cursor.getCount()!=0){
                cursor.moveToFirst();
                try {
                    datas = new HashMap<String, Object>();
                    datas.put("bgpath", getString(cursor, "background"));
                    datas.put("birthday", getString(cursor, "birthday"));//生日
                    datas.put("constellation", getString(cursor, "constellation"));//星座
                    ArrayList<HashMap<String, Object>> faceList = new ArrayList<HashMap<String, Object>>();//相册集合
                    String faces = getString(cursor, "faces");
                    if (faces.equals("")) {
                    } else {
                        // Example: "a.jpg,3;b.jpg,7;" gives two maps, with faceId kept as the
                        // strings "3" and "7" rather than integers.
                        String[] strFaces = faces.split(";");
                        for (int i = 0; i < strFaces.length; i++) {
                            String[] str = strFaces[i].split(",");
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("facePath",str[0]);
                            map.put("faceId", str[1]);
                            faceList.add(map);
                        }
                    }
                    datas.put("faces", faceList);
                    datas.put("interests", getString(cursor, "interests"));//兴趣
                    datas.put("profession", getString(cursor, "profession"));//职业
                    datas.put("nation", getString(cursor, "nationality"));//国家
                    datas.put("userGender", getString(cursor, "gender"));//性别
                    datas.put("age", getString(cursor, "age"));//年龄
                    datas.put("userId", getString(cursor, "user_id"));//用户Id
                    datas.put("country_visited", getString(cursor, "country_visited"));//去过的国家
                    datas.put("nickname", getString(cursor, "nickname"));//昵称
                    datas.put("bloodtype", getString(cursor, "blood_type"));//血型
                    datas.put("tourism", getString(cursor, "country_wanna"));//想去的国家
                    datas.put("biography", getString(cursor, "biography"));//自我介绍
                    datas.put("facePath", getString(cursor, "face_path"));//头像
                    datas.put("remark", getString(cursor, "remark"));//备注
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
        return datas;
    }

    // Reads a text column and turns NULL into an empty string, so callers can use equals or
    // isEmpty without a null test. The column must be part of the query, because the result of
    // getColumnIndex is passed straight to getString.
    public static String getString(Cursor cursor, String columnName) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        if (value != null) {
            return value;
        }
        return "";
    }

    // Reads an integer column with no NULL handling of its own; what a NULL becomes is left to the
    // cursor's conversion.
    public static int getInteger(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**查询cache缓存,获取用户头像和昵称信息*/
    public static ArrayList<FreebaoUser> queryFromUserProfileCache(Context context,int userId){
        ArrayList<FreebaoUser> friends=new ArrayList<FreebaoUser>();
        String sql="select user_id,face_path,nickname from user_profile_cache";
        // A positive id narrows the query to one user; zero or a negative id returns every cached
        // profile. The id is an int, so it is appended to the SQL as digits.
        if(userId>0){
            sql="select user_id,face_path,nickname from user_profile_cache where user_id = "+userId;
        }
        SQLiteDatabase db=null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        Cursor cursor = null;
        try {
            db=dictionaryOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext()){
                FreebaoUser freebaoUser=new FreebaoUser();
                freebaoUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                freebaoUser.setFacePath(cursor.getString(cursor.getColumnIndex("face_path")));
                freebaoUser.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                friends.add(freebaoUser);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("user_profile_cache 查找异常 :"+e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try{
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e){
            }
        }
        return friends;
    }

    // Returns the city groups cached for one user. Every map gets beRefused set to false, a value
    // the table does not store. is_member and member_count come back as strings.
    public static ArrayList<HashMap<String, Object>> getCityGroupCache(
            Context context, String userId) {
        ArrayList<HashMap<String, Object>> cityGroupDatas = new ArrayList<HashMap<String, Object>>();
        String sql = "select * from city_group_cache where user_id = ?";
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbhelper.getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, new String[]{userId});
            while (c.moveToNext()) {
                HashMap<String, Object> cityGroupData = new HashMap<String, Object>();
                cityGroupData.put("groupId",
                        c.getString(c.getColumnIndex("group_id")));
                cityGroupData.put("groupName",
                        c.getString(c.getColumnIndex("group_name")));
                cityGroupData.put("facePath",
                        c.getString(c.getColumnIndex("face_path")));
                cityGroupData.put("city",
                        c.getString(c.getColumnIndex("city")));
                cityGroupData.put("isMember",
                        c.getString(c.getColumnIndex("is_member")));
                cityGroupData.put("memberCount",
                        c.getString(c.getColumnIndex("member_count")));
                cityGroupData.put("facelist",
                        c.getString(c.getColumnIndex("face_list")));
                cityGroupData.put("beRefused", false);
                cityGroupDatas.add(cityGroupData);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("city_group_cache Exception is:"
                    + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
        return cityGroupDatas;
    }

    public static ArrayList<HashMap<String, Object>> getCityGroupCacheByName(
            Context context, String groupName) {
        ArrayList<HashMap<String, Object>> cityGroupDatas = new ArrayList<HashMap<String, Object>>();
        String sql = "select * from city_group_cache where group_name like ?";
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbhelper.getReadableDatabase();
            db.beginTransaction();
            // The name is wrapped in % signs for a substring match. Example: "run" matches
            // "Morning runners". A % or _ inside groupName also acts as a LIKE wildcard, and the
            // search covers rows of every user_id.
            c = db.rawQuery(sql, new String[]{"%" + groupName + "%"});
            while (c.moveToNext()) {
                HashMap<String, Object> cityGroupData = new HashMap<String, Object>();
                cityGroupData.put("groupId",
                        c.getString(c.getColumnIndex("group_id")));
                cityGroupData.put("groupName",
                        c.getString(c.getColumnIndex("group_name")));
                cityGroupData.put("facePath",
                        c.getString(c.getColumnIndex("face_path")));
                cityGroupData.put("city",
                        c.getString(c.getColumnIndex("city")));
                cityGroupData.put("isMember",
                        c.getString(c.getColumnIndex("is_member")));
                cityGroupData.put("memberCount",
                        c.getString(c.getColumnIndex("member_count")));
                cityGroupData.put("facelist",
                        c.getString(c.getColumnIndex("face_list")));
                cityGroupData.put("beRefused", false);
                cityGroupDatas.add(cityGroupData);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("city_group_cache Exception is:"
                    + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
        return cityGroupDatas;
    }

    public static void insertCityGroupCache(String userId,
                                            ArrayList<HashMap<String, Object>> cityGroupDatas, Context context) {
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dbhelper.getWritableDatabase();
            db.beginTransaction();
            // The table is cleared only when the new list has entries, so an empty list leaves the
            // old cache in place. The delete covers every user_id, not just userId. groupId goes
            // through toString and the other fields are cast to String, so a non-string value
            // throws and the transaction is left unmarked.
            if (cityGroupDatas.size() > 0) {
                db.execSQL("delete from city_group_cache where 1=1");
            }
            for (int i = 0; i < cityGroupDatas.size(); i++) {
                HashMap<String, Object> cityGroup_cache = cityGroupDatas.get(i);
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("group_id", cityGroup_cache.get("groupId").toString());
                values.put("group_name", (String) cityGroup_cache.get("groupName"));
                values.put("face_path", (String) cityGroup_cache.get("facePath"));
                values.put("city", (String) cityGroup_cache.get("city"));
                values.put("is_member", (String) cityGroup_cache.get("isMember"));
                values.put("member_count", (String) cityGroup_cache.get("memberCount"));
                values.put("face_list", (String) cityGroup_cache.get("facelist"));
                db.insert("city_group_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("[insert city_group_cache] is:" + e.getMessage());
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    // Upserts one profile page. Each map key is written with String.valueOf, so a missing key
    // becomes the text "null". desp is written only when the key is present, which keeps an
    // earlier desp when a later map lacks it. The update matches the userId argument, not the
    // userId inside the map.
    public static void updateUserPageCache(Context context,
                                           HashMap<String, Object> userMap, String userId) {
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("user_id", String.valueOf(userMap.get("userId")));
        values.put("nickname", String.valueOf(userMap.get("nickname")));
        values.put("face_path", String.valueOf(userMap.get("facePath")));
        values.put("face_count", String.valueOf(userMap.get("faceCount")));
        values.put("follow", String.valueOf(userMap.get("follow")));
        values.put("biography", String.valueOf(userMap.get("biography")));
        values.put("follow_count", String.valueOf(userMap.get("followCount")));
        values.put("content_count", String.valueOf(userMap.get("contentCount")));
        values.put("fans_count", String.valueOf(userMap.get("fansCount")));
        values.put("favorite_count", String.valueOf(userMap.get("favoriteCount")));
        values.put("picture_count", String.valueOf(userMap.get("pictureCount")));
        values.put("footmark", String.valueOf(userMap.get("footmark")));
        values.put("is_show_foot", String.valueOf(userMap.get("isshowfoot")));
        values.put("age", String.valueOf(userMap.get("age")));
        values.put("gender", String.valueOf(userMap.get("gender")));
        values.put("remark", String.valueOf(userMap.get("remark")));
        values.put("nationality", String.valueOf(userMap.get("nationality")));
        values.put("is_teacher", String.valueOf(userMap.get("isTeacher")));
        values.put("real_name", String.valueOf(userMap.get("realName")));
        values.put("video_path", String.valueOf(userMap.get("videoPath")));
        values.put("video_thumb", String.valueOf(userMap.get("videoThumb")));
        values.put("isVip", String.valueOf(userMap.get("isVip")));
        values.put("showChating", String.valueOf(userMap.get("showChating")));
        values.put("langs", String.valueOf(userMap.get("langs")));
        values.put("constellation",
                String.valueOf(userMap.get("constellation")));
        values.put("birthday", String.valueOf(userMap.get("birthday")));
        values.put("bgpath", String.valueOf(userMap.get("bgpath")));
        values.put("totalDeposit", String.valueOf(userMap.get("totalDeposit")));
        values.put("sMinDeposit", String.valueOf(userMap.get("sMinDeposit")));
        values.put("vMinDeposit", String.valueOf(userMap.get("vMinDeposit")));
        values.put("totalDuration", String.valueOf(userMap.get("totalDuration")));
        values.put("relationType", String.valueOf(userMap.get("relationType")));
        values.put("stickstatus", String.valueOf(userMap.get("stickstatus")));
        if (userMap.containsKey("desp")) {
            values.put("desp", String.valueOf(userMap.get("desp")));
        }
        SQLiteDatabase db = null;

        try {
            db = dbhelper.getReadableDatabase();
            db.beginTransaction();
            // When the table holds more than 500 rows it is emptied before the upsert. This caps
            // its size, but it also drops the cached pages of other users. The cursor is closed
            // right after the count is taken.
            Cursor c = db.rawQuery("select user_id from user_page_cache", null);
            // clear the whole cache once it grows past 500 entries
            if (c != null && c.getCount() > 500) {
                db.execSQL("delete from user_page_cache where 1=1");
            }
            if (c != null) {
                c.close();
            }
            int isCached = db.update("user_page_cache", values,
                    "user_id=?", new String[]{userId + ""});
            if (isCached <= 0) {
                db.insert("user_page_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
    }

    // Replaces the cached posts of one user. Rows are deleted by user_id when one is given,
    // otherwise by nickname, and each RecentPost supplies its own ContentValues built from userId,
    // nickname and table. The delete and the inserts share one transaction, so a failure leaves
    // the old posts.
    public static void updateUserPagePostCache(Context context,
                                               ArrayList<RecentPost> recentPosts, String userId, String nickname, String table) {
        SQLiteDatabase db = null;
        try {
            db = DictionaryOpenHelper.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            if (!TextUtils.isEmpty(userId)) {
                db.execSQL("delete from user_page_post_cache where user_id=?",
                        new Object[]{userId});
            } else {
                db.execSQL("delete from user_page_post_cache where nickname=?",
                        new Object[]{nickname});
            }

            for (int i = 0; i < recentPosts.size(); i++) {
                ContentValues values = recentPosts.get(i).getContentValues(userId, nickname, table);
                db.insert("user_page_post_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e2) {
            }
        }
    }

    // Replaces the class records of one pageType. The delete runs only when the list has entries,
    // and type is appended to the SQL as an int. The inserts run in the same transaction, so a
    // failure leaves the old rows of that type.
    public static void insertClassInfromation(Context context, List<RecordBean> recordBean, int pageType) {
        DictionaryOpenHelper dbhelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dbhelper.getWritableDatabase();
            db.beginTransaction();
            if (recordBean.size() > 0) {
                db.execSQL("delete from class_information_cache where type=" + pageType);
            }
            for (int i = 0; i < recordBean.size(); i++) {
                RecordBean tempBean = recordBean.get(i);
                ContentValues values = new ContentValues();
                values.put("type", pageType);
                values.put("facepath", tempBean.getFacepath());
                values.put("level", tempBean.getLevel());
                values.put("studentLevel", tempBean.getStudentLevel());
                values.put("bookMonth", tempBean.getBookMonth());
                values.put("lesson", tempBean.getLesson());
                values.put("actualDuration", tempBean.getActualDuration());
                values.put("studentLesson", tempBean.getStudentLesson());
                values.put("bookTime", tempBean.getBookTime());
                // The two break flags are stored inverted: true is written as "0" and false as
                // "1". Example: a record whose isStudentBreak() is true stores studentBreak as
                // "0".
                values.put("studentBreak", tempBean.isStudentBreak() ? "0" : "1");
                values.put("teacherBreak", tempBean.isTeacherBreak() ? "0" : "1");
                values.put("studentId", tempBean.getStudentId());
                values.put("teachingStatus", tempBean.getTeachingStatus());
                values.put("realName", tempBean.getRealName());
                values.put("teacherId", tempBean.getTeacherId());
                values.put("cnName", tempBean.getCnName());
                values.put("enName", tempBean.getEnName());
                values.put("courseCatagory", tempBean.getCourseCatagory());
                values.put("studentBreakType", tempBean.getStudentBreakType());
                values.put("teacherBreakType", tempBean.getTeacherBreakType());
                values.put("bookStatus", tempBean.getBookStatus());
                db.insert("class_information_cache", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("[insert class_information_cache] is:"
                    + e.getMessage());
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }

        }
    }

    // Reads the records of one type, turning each row into a RecordBean through its Cursor
    // constructor. type is appended to the SQL as an int.
    public static ArrayList<RecordBean> getClassInformation(Context context, int type) {
        ArrayList<RecordBean> beanList = new ArrayList<RecordBean>();
        String sql = "select * from class_information_cache where type =" + type;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = DictionaryOpenHelper.getInstance(context).getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                beanList.add(new RecordBean(c));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return beanList;
    }

    // Mirrors the key choice in updateUserPagePostCache, so a list written under a nickname is
    // found under that same nickname.
    public static ArrayList<RecentPost> getUserPagePostCache(Context ct, String userId, String nickName) {
        Cursor cursor = null;
        ArrayList<RecentPost> list = new ArrayList<RecentPost>();
        SQLiteDatabase dataBase = null;
        try {
            dataBase = getInstance(ct).getReadableDatabase();
            dataBase.beginTransaction();
            // Look up by nickname only when no user id is given
            String cmd = TextUtils.isEmpty(userId) ? "select * from user_page_post_cache where nickname = ?"
                    : "select * from user_page_post_cache where user_id = ?";
            String[] args = TextUtils.isEmpty(userId) ? new String[]{nickName} : new String[]{userId};
            cursor = dataBase.rawQuery(cmd, args);
            RecentPost model;
            while (cursor.moveToNext()) {
                model = new RecentPost(cursor);
                list.add(model);
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    // Returns the first cached page for userId, or null when none exists. The older columns are
    // read with cursor.getString and may be null, while the later ones go through getString and
    // come back as empty strings.
    public static HashMap<String, Object> getUserPageById(Context ct, String userId) {

        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);
        String cmd = "select * from user_page_cache where user_id = ?";
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        HashMap<String, Object> pageInfos = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery(cmd, new String[]{userId});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                pageInfos = new HashMap<String, Object>();
                pageInfos.put("userId", cursor.getString(cursor.getColumnIndex("user_id")));
                pageInfos.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                pageInfos.put("facePath", cursor.getString(cursor.getColumnIndex("face_path")));
                pageInfos.put("follow", cursor.getString(cursor.getColumnIndex("follow")));
                pageInfos.put("biography", cursor.getString(cursor.getColumnIndex("biography")));
                pageInfos.put("followCount", cursor.getString(cursor.getColumnIndex("follow_count")));
                pageInfos.put("contentCount", cursor.getString(cursor.getColumnIndex("content_count")));
                pageInfos.put("fansCount", cursor.getString(cursor.getColumnIndex("fans_count")));
                pageInfos.put("favoriteCount", cursor.getString(cursor.getColumnIndex("favorite_count")));
                pageInfos.put("pictureCount", cursor.getString(cursor.getColumnIndex("picture_count")));
                pageInfos.put("faceCount", cursor.getString(cursor.getColumnIndex("face_count")));
                pageInfos.put("footmark", cursor.getString(cursor.getColumnIndex("footmark")));
                pageInfos.put("isshowfoot", cursor.getString(cursor.getColumnIndex("is_show_foot")));
                pageInfos.put("age", getString(cursor, "age"));
                pageInfos.put("gender", getString(cursor, "gender"));
                pageInfos.put("remark", getString(cursor, "remark"));
                pageInfos.put("isVip", getString(cursor, "isVip"));
                pageInfos.put("showChating", getString(cursor, "showChating"));
                pageInfos.put("nationality", getString(cursor, "nationality"));


                // isTeacher is true whenever the stored text is non-empty, and false only for NULL
                // or an empty string.
                if (FuncUtil.isStringEmpty(getString(cursor, "is_teacher"))) {
                    pageInfos.put("isTeacher", false);
                } else {
                    pageInfos.put("isTeacher", true);
                }

                pageInfos.put("realName", getString(cursor, "real_name"));
                pageInfos.put("videoPath", getString(cursor, "video_path"));
                pageInfos.put("videoThumb", getString(cursor, "video_thumb"));
                pageInfos.put("langs", getString(cursor, "langs"));

                pageInfos.put("constellation", getString(cursor, "constellation"));
                pageInfos.put("birthday", getString(cursor, "birthday"));
                pageInfos.put("bgpath", getString(cursor, "bgpath"));

                pageInfos.put("totalDeposit", getString(cursor, "totalDeposit"));
                pageInfos.put("sMinDeposit", getString(cursor, "sMinDeposit"));
                pageInfos.put("vMinDeposit", getString(cursor, "vMinDeposit"));


                pageInfos.put("relationType", getString(cursor, "relationType"));
                pageInfos.put("totalDuration", getString(cursor, "totalDuration"));
                pageInfos.put("stickstatus", getString(cursor, "stickstatus"));
                pageInfos.put("desp", getString(cursor, "desp"));
            }

            dataBase.setTransactionSuccessful();
        } catch (Exception err) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return pageInfos;
    }

    // Same mapping as getUserPageById, but keyed by nickname. When several rows share a nickname,
    // the first one the cursor returns is used.
    public static HashMap<String, Object> getUserPageByNickname(Context ct, String nickname) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);

        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        HashMap<String, Object> pageInfos = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery("select * from user_page_cache where nickname=?", new String[]{nickname});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                pageInfos = new HashMap<String, Object>();
                pageInfos.put("userId", cursor.getString(cursor.getColumnIndex("user_id")));
                pageInfos.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                pageInfos.put("facePath", cursor.getString(cursor.getColumnIndex("face_path")));
                pageInfos.put("follow", cursor.getString(cursor.getColumnIndex("follow")));
                pageInfos.put("biography", cursor.getString(cursor.getColumnIndex("biography")));
                pageInfos.put("followCount", cursor.getString(cursor.getColumnIndex("follow_count")));
                pageInfos.put("contentCount", cursor.getString(cursor.getColumnIndex("content_count")));
                pageInfos.put("fansCount", cursor.getString(cursor.getColumnIndex("fans_count")));
                pageInfos.put("favoriteCount", cursor.getString(cursor.getColumnIndex("favorite_count")));
                pageInfos.put("pictureCount", cursor.getString(cursor.getColumnIndex("picture_count")));
                pageInfos.put("faceCount", cursor.getString(cursor.getColumnIndex("face_count")));
                pageInfos.put("footmark", cursor.getString(cursor.getColumnIndex("footmark")));
                pageInfos.put("isshowfoot", cursor.getString(cursor.getColumnIndex("is_show_foot")));
                pageInfos.put("age", getString(cursor, "age"));
                pageInfos.put("gender", getString(cursor, "gender"));
                pageInfos.put("remark", getString(cursor, "remark"));
                pageInfos.put("nationality", getString(cursor, "nationality"));
                pageInfos.put("isVip", getString(cursor, "isVip"));
                pageInfos.put("showChating", getString(cursor, "showChating"));

                if (FuncUtil.isStringEmpty(getString(cursor, "is_teacher"))) {
                    pageInfos.put("isTeacher", false);
                } else {
                    pageInfos.put("isTeacher", true);
                }
                pageInfos.put("realName", getString(cursor, "real_name"));
                pageInfos.put("videoPath", getString(cursor, "video_path"));
                pageInfos.put("videoThumb", getString(cursor, "video_thumb"));
                pageInfos.put("langs", getString(cursor, "langs"));

                pageInfos.put("constellation", getString(cursor, "constellation"));
                pageInfos.put("birthday", getString(cursor, "birthday"));
                pageInfos.put("bgpath", getString(cursor, "bgpath"));


                pageInfos.put("totalDeposit", getString(cursor, "totalDeposit"));
                pageInfos.put("sMinDeposit", getString(cursor, "sMinDeposit"));
                pageInfos.put("vMinDeposit", getString(cursor, "vMinDeposit"));

                pageInfos.put("totalDuration", getString(cursor, "totalDuration"));

                pageInfos.put("relationType", getString(cursor, "relationType"));
                pageInfos.put("stickstatus", getString(cursor, "stickstatus"));
                pageInfos.put("desp", getString(cursor, "desp"));

            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return pageInfos;
    }

    // Returns the COMMENTS_LIST text of one post from CACHE_HOME_PAGE, or an empty string when no
    // row matches or the query throws. updateCommentListAndReplyTimes treats that empty string as
    // meaning there are no earlier comments.
    public static String getCommentList(String content_id, Context ct) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);

        Cursor cursor = null;
        String comment_list = "";
        String cmd = "select COMMENTS_LIST from CACHE_HOME_PAGE where CONTENT_ID = ?";
        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery(cmd, new String[]{content_id});
            cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                comment_list = cursor.getString(cursor.getColumnIndex("COMMENTS_LIST"));
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return comment_list;
    }

    /**
     * 获取所有评论列表
     */
    public static ArrayList<HashMap<String, Object>> getAllCommentList(String content_id, Context ct, ArrayList<HashMap<String, Object>> list) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);
        Cursor cursor = null;
        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            // Comments are read in commentId order, and each is put at index 0 of the caller's
            // list, so they end up reversed and ahead of the entries already there. Example: ids
            // 5, 6, 7 with an existing list [X] give [7, 6, 5, X]. With no rows, a new empty list
            // is returned instead of the caller's list.
            cursor = dataBase.query("comment_list", null, "contentId=?", new String[]{content_id}, null, null, "commentId");
            if (cursor.getCount() != 0) {
                HashMap<String, Object> map;
                while (cursor.moveToNext()) {
                    map = new HashMap<String, Object>();
                    map.put("commentBody", cursor.getString(cursor.getColumnIndex("commentBody")));
                    map.put("postSoundPath", cursor.getString(cursor.getColumnIndex("postSoundPath")));
                    map.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                    map.put("historyInfo", cursor.getString(cursor.getColumnIndex("historyInfo")));
                    map.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
                    map.put("facePath", cursor.getString(cursor.getColumnIndex("facePath")));
                    map.put("commentId", cursor.getString(cursor.getColumnIndex("commentId")));
                    map.put("postSoundTime", cursor.getString(cursor.getColumnIndex("postSoundTime")));
                    map.put("commentUid", cursor.getString(cursor.getColumnIndex("commentUid")));
                    list.add(0, map);
                }
            } else {
                return new ArrayList<HashMap<String, Object>>();
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /**
     * 获取所有评论列表
     */
    public static ArrayList<HashMap<String, Object>> getAllCommentList(String content_id, Context ct) {
        // Reads the comments of one post, already sorted by commentId descending, into a new list.
        // No rows gives a fresh empty list.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);


        Cursor cursor = null;
        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getReadableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.query("comment_list", null, "contentId=?", new String[]{content_id}, null, null, "commentId desc");
            if (cursor.getCount() != 0) {
                HashMap<String, Object> map;
                while (cursor.moveToNext()) {
                    map = new HashMap<String, Object>();
                    map.put("commentBody", cursor.getString(cursor.getColumnIndex("commentBody")));
                    map.put("postSoundPath", cursor.getString(cursor.getColumnIndex("postSoundPath")));
                    map.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
                    map.put("historyInfo", cursor.getString(cursor.getColumnIndex("historyInfo")));
                    map.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
                    map.put("facePath", cursor.getString(cursor.getColumnIndex("facePath")));
                    map.put("commentId", cursor.getString(cursor.getColumnIndex("commentId")));
                    map.put("postSoundTime", cursor.getString(cursor.getColumnIndex("postSoundTime")));
                    map.put("commentUid", cursor.getString(cursor.getColumnIndex("commentUid")));
                    list.add(map);
                }
            } else {
                return new ArrayList<HashMap<String, Object>>();
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    // Upserts one comment on commentId, using a select to choose between insert and update.
    // userId, commentId, postSoundTime, commentUid and contentId must be present, since toString
    // is called on them, and the text fields are cast to String. A missing key throws to the
    // caller before the database is opened.
    public static void insertToCommentList(HashMap<String, Object> commentMap, Context ct) {
        DictionaryOpenHelper mDictionaryOpenHelper = getInstance(ct);

        String commentId = "" + commentMap.get("commentId");
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("commentBody", (String) commentMap.get("commentBody"));
        values.put("postSoundPath", (String) commentMap.get("postSoundPath"));
        values.put("nickname", (String) commentMap.get("nickname"));
        values.put("historyInfo", (String) commentMap.get("historyInfo"));
        values.put("userId", commentMap.get("userId").toString());
        values.put("facePath", (String) commentMap.get("facePath"));
        values.put("commentId", commentMap.get("commentId").toString());
        values.put("postSoundTime", commentMap.get("postSoundTime").toString());
        values.put("commentUid", commentMap.get("commentUid").toString());
        values.put("contentId", commentMap.get("contentId").toString());

        SQLiteDatabase dataBase = null;
        try {
            dataBase = mDictionaryOpenHelper.getWritableDatabase();
            dataBase.beginTransaction();
            cursor = dataBase.rawQuery("select * from comment_list where commentId=?", new String[]{commentId});
            if (cursor.getCount() == 0) {
                dataBase.insert("comment_list", null, values);
            } else {
                dataBase.update("comment_list", values, "commentId=?", new String[]{commentId});
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception err) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (dataBase != null && dataBase.inTransaction()) {
                    dataBase.endTransaction();
                }
            } catch (Exception ex) {
            }
        }
    }

/**
 * 缓存数据
 */
    /**
     * 删除评论列表的评论信息
     *
     * @param context   context
     * @param commentid commentid
     */
    public static void deleteFromCommentList(Context context, String commentid) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            String where = "commentId" + "=?";

            // Deletes the comment with this commentId; when none matches, nothing is deleted.
            mdb.delete("comment_list", where, new String[]{commentid});

            mdb.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {

            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * 更新回复列表，覆盖所有评论，回复次数 +1
     **/
    public static void updateCommentListAndReplyTimes(HashMap<String, Object> hashMap, Context context, String contentID) {
        // Adds one new comment to a post's cached preview and raises its reply count. The earlier
        // COMMENTS_LIST text is read first through getCommentList, outside this method's
        // transaction. The new comment is built as JSON with an empty language and replyId 0, and
        // CACHE_HOME_PAGE is updated only when a row exists for contentID.
        JSONObject jsonObject = null;
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        Cursor c = null;
        String s = getCommentList(contentID, context);
        try {
            mdb = dbHelper.getWritableDatabase();

            jsonObject = new JSONObject();
            //重载的put能接收任意类型的参数,只要可以通过它的valueOf或者toString或者它本身不能是null。如果把null赋值给JSONObject,它会删除该键值
            jsonObject.put("commentBody", hashMap.get("commentBody"));
            jsonObject.put("nickname", hashMap.get("nickname"));
            jsonObject.put("historyInfo", hashMap.get("historyInfo"));
            jsonObject.put("userId", hashMap.get("userId"));
            jsonObject.put("language", "");
            jsonObject.put("replyId", 0);
            jsonObject.put("facePath", hashMap.get("facePath"));
            // Long.valueOf needs numeric text for contentId, commentId and commentUid, and the
            // JSON stores these three as numbers rather than strings.
            Long l = Long.valueOf(hashMap.get("contentId").toString());
            jsonObject.put("contentId", l);
            jsonObject.put("commentId", Long.valueOf(hashMap.get("commentId").toString()));
            jsonObject.put("commentUid", Long.valueOf(hashMap.get("commentUid").toString()));
            jsonObject.put("soundPath", hashMap.get("postSoundPath"));
            jsonObject.put("soundTime", hashMap.get("postSoundTime"));

            // 新评论放在最前面，最多保留 3 条
            JSONArray jsonArray = new JSONArray();
            // Example: no earlier text gives [new]; earlier [A] gives [new, A]; earlier [A, B, C]
            // gives [new, A, B], dropping the oldest entry.
            if (s.equals("")) {
                jsonArray.put(jsonObject);
            } else {
                JSONArray jsonArray2 = new JSONArray(s);

                if (jsonArray2.length() < 3) {
                    jsonArray.put(jsonObject);
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        jsonArray.put(jsonArray2.get(i));
                    }
                } else {
                    jsonArray.put(jsonObject);
                    for (int i = 0; i < jsonArray2.length() - 1; i++) {
                        jsonArray.put(jsonArray2.get(i));
                    }
                }

            }
            try {
                mdb.beginTransaction();
                c = mdb.rawQuery("select REPLY_TIMES from CACHE_HOME_PAGE where CONTENT_ID=?",
                        new String[]{contentID});
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    String a = c.getString(c.getColumnIndex("REPLY_TIMES"));

                    ContentValues valuesUpdate = new ContentValues();
                    valuesUpdate.put("COMMENTS_LIST", String.valueOf(jsonArray));
                    // REPLY_TIMES is text, so it is parsed and incremented: "4" becomes "5". The
                    // list and the count are written in one update, so they change together.
                    valuesUpdate.put("REPLY_TIMES", "" + (Integer.valueOf(a) + 1));

                    mdb.update("CACHE_HOME_PAGE", valuesUpdate,
                            "CONTENT_ID" + " = ?", new String[]{contentID});
                }
                mdb.setTransactionSuccessful();

            } catch (Exception e) {

            } finally {
                if (c != null) {
                    c.close();
                }
                try {
                    if (mdb != null && mdb.inTransaction()) {
                        mdb.endTransaction();
                    }
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入Discover的信息列表到缓存
     *
     * @param list         列表
     * @param context      context
     * @param clearData 是否先清空缓存数据
     */
    public static void insertDiscoverPostCache(String uid,
                                               ArrayList<HashMap<String, Object>> list, Context context,
                                               boolean clearData) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;

        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            // Nothing is written, not even the clear, unless Utility.isNotNull returns true for
            // the list. With clearData false the rows are appended, so repeated pages pile up
            // under the same user_id.
            if (Utility.isNotNull(list)) {
                if (clearData) {
                    String sql = "delete from discover_post_cache where 1=1";
                    mdb.execSQL(sql);
                }
                ContentValues mcv = null;
                long result;
                for (int i = 0; i < list.size(); i++) {
                    mcv = new ContentValues();
                    HashMap<String, Object> discoverPostResult = list.get(i);
                    mcv.put("url_url",
                            String.valueOf(discoverPostResult.get("urlUrl")));
                    mcv.put("url_body",
                            String.valueOf(discoverPostResult.get("urlBody")));
                    mcv.put("url_icon",
                            String.valueOf(discoverPostResult.get("urlIcon")));
                    mcv.put("content_id", String
                            .valueOf(discoverPostResult.get("contentid")));


                    mcv.put(
                            "content_uid",
                            String.valueOf(discoverPostResult.get("contentuid")));
                    mcv.put("content_body",
                            String.valueOf(discoverPostResult.get("contentbody")));

                    // 有超链接时，从正文中去掉超链接
                    Object urlurl = discoverPostResult.get("urlUrl");

                    // Example: body "see LINK now" with urlUrl "LINK" stores "see  now". When
                    // urlUrl is set, contentbody must be a non-null String; otherwise the cast or
                    // the replace throws and the whole batch is left uncommitted.
                    if (urlurl != null && !urlurl.equals("")) {
                        mcv.put("content_body",
                                ((String) discoverPostResult.get("contentbody")).replace(
                                        (String) urlurl, "")

                        );
                    }


                    mcv.put(
                            "reply_times",
                            String.valueOf(discoverPostResult.get("replytimes")));
                    mcv.put("nickname",
                            String.valueOf(discoverPostResult.get("nickname")));
                    mcv.put("face_path",
                            String.valueOf(discoverPostResult.get("facePath")));
                    mcv.put(
                            "history_info",
                            String.valueOf(discoverPostResult.get("historyInfo")));
                    mcv.put("media_body",
                            String.valueOf(discoverPostResult.get("mediabody")));
                    mcv.put("latitude",
                            String.valueOf(discoverPostResult.get("latitude")));
                    mcv.put("longitude",
                            String.valueOf(discoverPostResult.get("longitude")));
                    mcv.put("like_count",
                            String.valueOf(discoverPostResult.get("likeCount")));
                    mcv.put("has_add_like",
                            String.valueOf(discoverPostResult
                                    .get("hasAddLike")));
                    mcv.put("is_base",
                            String.valueOf(discoverPostResult.get("isBase")));
                    mcv.put("sound_file",
                            String.valueOf(discoverPostResult.get("soundFile")));
                    mcv.put("sound_time",
                            String.valueOf(discoverPostResult.get("soundTime")));
                    mcv.put("sound_id",
                            String.valueOf(discoverPostResult.get("soundId")));
                    mcv.put(
                            "comments_list",
                            String.valueOf(discoverPostResult
                                    .get("commentslist")));
                    mcv.put("url",
                            String.valueOf(discoverPostResult.get("url")));
                    mcv.put("body",
                            String.valueOf(discoverPostResult.get("body")));
                    mcv.put("icon",
                            String.valueOf(discoverPostResult.get("icon")));
                    // （其它语言）
                    mcv.put(
                            "post_language",
                            String.valueOf(discoverPostResult
                                    .get("postlanguage")));
                    mcv.put(
                            "distance",
                            String.valueOf(discoverPostResult
                                    .get("distance")));
                    mcv.put(
                            "favorite",
                            String.valueOf(discoverPostResult
                                    .get("favorite")));
                    mcv.put(
                            "media_list",
                            String.valueOf(discoverPostResult
                                    .get("medialist")));
                    // user_id is the uid argument, not a value from the map, so
                    // getDiscoverPostCache must be called with the same uid to find these rows.
                    mcv.put("user_id",
                            uid);
                    result = mdb.insert(
                            "discover_post_cache", null, mcv);

                    System.out.println("[newrow] is:" + result);
                }
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            System.out.println("[insertDiscoverPostCache] is:" + e.getMessage());


        } finally {
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 从缓存获取Discover的信息列表
     *
     * @param context context
     * @return 列表
     */
    public static ArrayList<HashMap<String, Object>> getDiscoverPostCache(
            String uid, Context context) {

        // Reads one user's cached feed. Each row is built in its own try, so a row whose
        // reply_times or like_count is not an integer, or whose comments_list is not JSON, is
        // logged and skipped while the rest load. Example: a row written without replytimes holds
        // "null", fails parseInt and is left out.
        String sql = "select * from discover_post_cache where user_id = ?";
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        ArrayList<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();
        Cursor item = null;
        try {
            mdb = dbHelper.getReadableDatabase();
            mdb.beginTransaction();
            item = mdb.rawQuery(sql, new String[]{uid});
            HashMap<String, Object> mHashMap = null;
            while (item.moveToNext()) {
                try {
                    mHashMap = new HashMap<String, Object>();
                    mHashMap.put("urlUrl",
                            getString(
                                    item,
                                    "url_url"));
                    mHashMap.put("urlBody",
                            getString(
                                    item,
                                    "url_body"));
                    mHashMap.put("urlIcon",
                            getString(
                                    item,
                                    "url_icon"));
                    mHashMap.put(
                            "contentid",
                            item.getLong(item
                                    .getColumnIndex("content_id")));
                    mHashMap.put(
                            "contentuid",
                            getString(
                                    item,
                                    "content_uid"));
                    mHashMap.put(
                            "contentbody",
                            getString(
                                    item,
                                    "content_body"));


                    mHashMap.put(
                            "replytimes",
                            Integer.parseInt(item.getString(item
                                    .getColumnIndex("reply_times"))));
                    mHashMap.put(
                            "nickname",
                            getString(
                                    item,
                                    "nickname"));
                    mHashMap.put(
                            "facePath",
                            getString(
                                    item,
                                    "face_path"));
                    mHashMap.put(
                            "historyInfo",
                            getString(
                                    item,
                                    "history_info"));
                    mHashMap.put(
                            "mediabody",
                            getString(
                                    item,
                                    "media_body"));
                    mHashMap.put(
                            "latitude",
                            getString(
                                    item,
                                    "latitude"));
                    mHashMap.put(
                            "longitude",
                            getString(
                                    item,
                                    "longitude"));
                    mHashMap.put(
                            "likeCount",
                            Integer.parseInt(item.getString(item
                                    .getColumnIndex("like_count"))));
                    mHashMap.put(
                            "hasAddLike",
                            Boolean.valueOf(item.getString(item
                                    .getColumnIndex("has_add_like"))));
                    mHashMap.put(
                            "isBase",
                            Boolean.valueOf(item.getString(item
                                    .getColumnIndex("is_base"))));
                    mHashMap.put("soundFile", getString(item, "sound_file"));
                    mHashMap.put("soundTime", getString(item, "sound_time"));
                    mHashMap.put("soundId", getString(item, "sound_id"));
                    // comments_list is parsed back into a JSONArray. The text "null" written for a
                    // missing commentslist is not a JSON array, so such a row is skipped.
                    JSONArray jsonArray = new JSONArray(item.getString(item.getColumnIndex("comments_list")));
                    mHashMap.put("commentslist", jsonArray);
                    mHashMap.put("url",
                            getString(
                                    item,
                                    "url"));
                    mHashMap.put("body",
                            getString(
                                    item,
                                    "body"));
                    mHashMap.put("icon",
                            getString(
                                    item,
                                    "icon"));
                    mHashMap.put(
                            "postlanguage",
                            getString(
                                    item,
                                    "post_language"));
                    // （距离）
                    mHashMap.put(
                            "distance",
                            getString(
                                    item,
                                    "distance"));
                    mHashMap.put(
                            "favorite",
                            getString(
                                    item,
                                    "favorite"));
                    mHashMap.put(
                            "medialist",
                            getString(
                                    item,
                                    "media_list"));

                    res.add(mHashMap);
                } catch (Exception e) {
                    System.out.println("getDiscoverPostCache Exception is:" + e.getMessage());
                }
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {

            if (null != item) {
                item.close();
            }
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
        return res;
    }

    // Returns every cached friend. id is parsed with Integer.parseInt, so an empty or non-numeric
    // id ends the loop and the friends read before it are returned.
    public static ArrayList<FreebaoUser> getFreebaoFriendsCache(
            Context context) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        ArrayList<FreebaoUser> res = new ArrayList<FreebaoUser>();
        Cursor item = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            item = mdb
                    .rawQuery(
                            "select * from freebao_friend_cache where 1=1", null);
            FreebaoUser mHashMap;
            if (item != null) {
                while (item.moveToNext()) {
                    mHashMap = new FreebaoUser();
                    mHashMap.setUserId(getString(item,
                            "user_id"));
                    mHashMap.setFacePath(getString(item,
                            "face_path"));
                    mHashMap.setNickname(getString(item,
                            "nickname"));
                    mHashMap.setRemark(getString(item,
                            "remark"));
                    mHashMap.setId(Integer.parseInt(getString(item,
                            "id")));
                    mHashMap.setSortLetter(getString(item,
                            "sortLetter"));
                    res.add(mHashMap);
                }
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            System.err.println("getFreebaoFriendsCache is:" + e.getMessage());
        } finally {
            if (null != item) {
                item.close();
            }
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
        return res;
    }

    // Reports whether a row has both this user_id and this id, the same test
    // insertFreebaoFriendsCache makes before an addition.
    public static boolean getFreebaoFriendsCache(String userId, String id, Context context) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper
                .getInstance(context);
        SQLiteDatabase mdb = null;
        boolean result = false;
        Cursor cursor = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            cursor = mdb.query("freebao_friend_cache", null,
                    "user_id" + " = ? and " + "id" + " = ?",
                    new String[]{userId, id}, null, null, null);
            if (cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    // Applies a batch of friend changes and records the new version in one transaction, so the
    // stored version moves forward only when every change in the batch commits. A null batch still
    // writes the version.
    public static void insertFreebaoFriendsCache(String version, ArrayList<FreebaoUser> result, Context context) {
        DictionaryOpenHelper dbHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase mdb = null;
        try {
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            ContentValues mcv;
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    int type = result.get(i).getType();
                    int id = result.get(i).getId();
                    String uid = result.get(i).getUserId();
                    mcv = new ContentValues();
                    mcv.put("user_id",
                            uid);
                    mcv.put("nickname",
                            result.get(i).getNickname());
                    mcv.put("face_path",
                            result.get(i).getFacePath());
                    mcv.put("remark",
                            result.get(i).getRemark());
                    mcv.put("sortLetter",
                            result.get(i).getSortLetter());
                    mcv.put("id", ""
                            + id);
                    // type: 0 新增, 1 删除, 2 更新
                    if (type == 0) {
                        Cursor cursor = mdb
                                .query("freebao_friend_cache",
                                        null,
                                        "user_id"
                                                + " = ? and "
                                                + "id"
                                                + " = ?",
                                        new String[]{uid, "" + id}, null, null, null);
                        // An addition is skipped when a row with the same user_id and id already
                        // exists, so replaying a batch does not create duplicates. Deletions and
                        // updates below match on id alone, and any other type value is ignored.
                        if (!cursor.moveToNext()) {
                            mdb.insert("freebao_friend_cache", null,
                                    mcv);
                        }
                        cursor.close();
                    } else if (type == 1) {
                        mdb.delete("freebao_friend_cache",
                                "id" + "=?",
                                new String[]{"" + id});

                    } else if (type == 2) {
                        mdb.update("freebao_friend_cache", mcv,
                                "id" + "=?",
                                new String[]{"" + id});
                    }

                }
            }
            // snap_version_cache keeps one row per type, so the old friend version row is removed
            // before the new one is inserted.
            mdb.execSQL("delete from snap_version_cache where snapType = 'friend'");
            mcv = new ContentValues();
            mcv.put("snapType",
                    "friend");
            mcv.put("version",
                    version);
            mdb.insert("snap_version_cache", null, mcv);
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mdb != null && mdb.inTransaction()) {
                    mdb.endTransaction();
                }
            } catch (Exception e) {

            }
        }
    }

    // Rebuilds each friend action, parsing action_flag as an integer and parsing post_list and
    // follow_list as JSON arrays of contentId/picUrl and followId/followNickname objects. Any
    // parse failure ends the loop, and the actions read before it are returned.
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
            // The delete runs before the null test, so a null list leaves the table empty. Each
            // action's post and follow lists are serialised into the JSON form that
            // getFriendsActionCache parses, and "_id" is passed to insert as the nullColumnHack.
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

    // Upserts each user on user_id, with remark reset to an empty string. With isReset the table
    // is emptied first, so the list becomes the whole blacklist; without it the list is merged
    // into the existing rows.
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
                // The where argument is the user id as text. An update count of 0 leads to an
                // insert, so a user appears once however many times the list is written.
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
                // The sort letter comes from the display name: its pinyin, upper-cased, goes
                // through FuncUtil.matchAZ. Example: nickname "sam99" with remark "Tutor" gives
                // nickname "Tutor" and remark "sam99", and the letter is computed from "Tutor".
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

    // True when at least one blacklist row has this user id; a failed query gives false.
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

    // Upserts each notice on notice_id and writes status "0" on every write, so a notice synced
    // again becomes unread again. The notice id is appended to the where clause as a number.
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
			// Returns notices newest first by time_update. Reading the list also marks every
			// notice read through setReadSystemNotice and calls
			// DBCommon.TableChatHistory.clearNoticeUnreadCount, so a call here changes what
			// getUnreadSystemNotice returns afterwards.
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
			// setReadSystemNotice fetches the same helper and begins its own transaction on this
			// database from the same thread. It therefore runs nested inside this transaction, and
			// its update commits only when this outer transaction is marked successful and ended.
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
		// Counts notices whose status is 0. The cursor is read and closed after the transaction
		// has ended, and the count stays 0 when the query failed.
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
		// Marks every apply-group notice read and calls clearNoticeUnreadCount, with no
		// transaction of its own around the two calls.
		SQLiteDatabase sqLiteDatabase = getInstance(context).getWritableDatabase();
		setReadApplygroupNotice(context);
		DBCommon.TableChatHistory.clearNoticeUnreadCount(sqLiteDatabase,14);
	}

	public static ArrayList<HashMap<String,Object>> getApplygroupNoticeCache(Context context, String loginUserId) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// Returns the join requests addressed to loginUserId, newest createtime first. As a
			// side effect it marks requests read and calls clearNoticeUnreadCount, as
			// getSystemNoticeCache does for notices.
			cursor = db.rawQuery("select * from apply_group_cache where self_id = ? ORDER BY createtime DESC",
					new String[] { String.valueOf(loginUserId) });
			while (cursor != null && cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId", getString(cursor, "userId"));
				map.put("createtime", getString(cursor, "createtime"));
				map.put("nickname", getString(cursor, "nickname"));
				map.put("groupName", getString(cursor, "groupName"));
				
				list.add(map);
			}
			setReadApplygroupNotice(context);
			DBCommon.TableChatHistory.clearNoticeUnreadCount(db, 14);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return list;
	}

	/**
	 * 获取未读取的申请入群通知数量
	 * @param context
	 * @return
	 */
	public static int getUnreadApplygroupNotice(Context context, String self_id) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		int unreadCount = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select count(status) from apply_group_cache where  self_id=? and status=0";
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(self_id) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		// Counts the unread requests for self_id. The cursor is read after the transaction ends,
		// and a failed query leaves the count at 0.
		if (cursor != null && cursor.moveToFirst()) {
			unreadCount = cursor.getInt(0);
			cursor.close();
		}
		return unreadCount;
	}

	public static void setReadSystemNotice(Context context){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// Flips every unread notice to read. getSystemNoticeCache calls this inside its own
			// transaction.
			db.execSQL("update system_notice_cache set status=1 where status=0");
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	public static void setReadApplygroupNotice(Context context){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try{
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// Flips status 0 to 1 on every row, whatever its self_id.
			db.execSQL("update apply_group_cache set status=1 where status=0");
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 删除系统通知
	 * 
	 * @param context
	 */
	public static void deleteSystemNoticeCache(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from system_notice_cache where 1=1");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 删除申请加群通知
	 * 
	 * @param context
	 */
	public static void deleteApplyGroupCache(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from apply_group_cache where 1=1");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 获取最新的一条系统消息
	 * @param context
	 * @return
	 */
	public static Notice getLatestSys(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Notice notice = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			// limit 0,1 takes only the newest row, so the loop runs at most once, and an empty
			// table leaves notice null. The unread count is attached afterwards through
			// getUnreadSystemNotice, which opens a nested transaction on the same database.
			cursor = db.rawQuery("select * from system_notice_cache  order by time_update desc limit 0,1", null);
			while (cursor != null && cursor.moveToNext()) {
				notice = new Notice();
				notice.setMsgTime(FuncUtil.getCursorLong(cursor, "time_update"));
				String content = getString(cursor, "message");
				notice.setNewContent(content);
			}
			int unreadCount = getUnreadSystemNotice(context);
			if (notice != null) {
				notice.setUnreadCount(unreadCount);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}
		return notice;
	}

	// Upserts remarks on user_id. isDeleteAll empties the table first, making the list the
	// complete set; without it the list is merged in.
	public static void insertRemarkListCache(Context context,ArrayList<RemarkInfo> list,boolean isDeleteAll){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if(isDeleteAll)
			{
				db.execSQL("delete from remark_list_cache where 1=1");
			}
			for(int i=0;i<list.size();i++)
			{
				RemarkInfo info = list.get(i);
				ContentValues values = new ContentValues();
				values.put("user_id", info.getUserId());
				values.put("remark", info.getRemark());

				int aNumberChanged = db.update("remark_list_cache", values, "user_id=?",
						new String[] { String.valueOf(info.getUserId()) });
				if (aNumberChanged <= 0) {
					db.insert("remark_list_cache", null, values);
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
			} catch (Exception e2) {

			}
		}	
	}

	public static String findRemarkFromCache(Context context,String userId){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String remark = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select remark from remark_list_cache where user_id=?",
					new String[] { String.valueOf(userId) });
			// null means no row exists for this user; a row whose remark is NULL gives an empty
			// string through getString.
			if (cursor != null && cursor.moveToNext()) {
				remark = getString(cursor, "remark");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}	
		return remark;
	}

	// Returns every cached remark, with NULL values turned into empty strings.
	public static ArrayList<RemarkInfo> getRemarkCache(Context context){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		ArrayList<RemarkInfo> list = new ArrayList<RemarkInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from remark_list_cache", null);
			while (cursor != null && cursor.moveToNext()) {
				RemarkInfo info = new RemarkInfo();
				info.setUserId(getString(cursor, "user_id"));
				info.setRemark(getString(cursor, "remark"));
				list.add(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {
			}
		}	
		return list;
	}

	// Inserts one student profile row, with birthday always written as an empty string. Without
	// isDeleteAll rows pile up, and getStuProfileCache keeps whichever row its cursor returns
	// last.
	public static void insertStuProfileCache(Context context,String c_name,String c_occupation,String c_cur_courses,String c_purpose,boolean isDeleteAll){
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if(isDeleteAll)
			{
				db.execSQL("delete from student_profile_cache where 1=1");
			}
			ContentValues values = new ContentValues();
			values.put("name", c_name);
			values.put("birthday", "");
			values.put("occupation", c_occupation);
			values.put("cur_courses", c_cur_courses);
			values.put("purpose", c_purpose);

			db.insert("student_profile_cache", null, values);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e2) {

			}
		}
	}

	public static HashMap<String,Object> getStuProfileCache(Context context){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		HashMap<String,Object> profile = new HashMap<String,Object>();
		
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select name,birthday,occupation,cur_courses,purpose from student_profile_cache";
			cursor = db.rawQuery(sql  , null);
			String real_name = "";
			String birthday = "";
			String olanguage = "";
			String courses = "";
			String purpose = "";
			// Every row overwrites the locals, so the values of the last row read are returned. An
			// empty table yields a map of empty strings.
			while(cursor != null && cursor.moveToNext()){
				real_name = getString(cursor, "name");
				birthday = getString(cursor, "birthday");
				olanguage = getString(cursor, "occupation");
				courses = getString(cursor, "cur_courses");
				purpose = getString(cursor, "purpose");
			}
			profile.put("birthday", birthday);
			profile.put("realName", real_name);
			profile.put("curCourses", courses);
			profile.put("occupation", olanguage);
			profile.put("purpose", purpose);
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return profile;
	}	

	/**
	 * Table teacher_profile_cache
	 */
	public static void insertTeachProfileCache(Context context, HashMap<String, Object> profile, boolean freshCache){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);

		SQLiteDatabase db = null;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if (freshCache) {
				db.execSQL("delete from teacher_profile_cache where 1=1");
			}
			
			// realName, birthday, degree, graduate, email, major, curCourses, teachLanguage and
			// isIdentified are required, since toString is called on them, and a missing one
			// throws before the insert. contact, isAllInfoFilled, isCreditInfoFilled, title,
			// videoThumb, accountType and accountNo default to empty strings.
			String realName      = profile.get("realName").toString();
			String birthday      = profile.get("birthday").toString();
			String degree        = profile.get("degree").toString();
			String graduate      = profile.get("graduate").toString();
			String email         = profile.get("email").toString();
			String contact       = (profile.get("contact") == null) ? "" : profile.get("contact").toString();
			String major         = profile.get("major").toString();
			String isAllInfoFilled   = (profile.get("isAllInfoFilled") == null  )? "" : profile.get("isAllInfoFilled").toString();
			
			String curCourses    = profile.get("curCourses").toString();
			String teachLanguage = profile.get("teachLanguage").toString();
			String isIdentified     = profile
					.get("isIdentified").toString();	
			// isCreditInfoFilled is stored in the isIdentifyFilled column, and
			// getTeachProfileCache maps it back to the isCreditInfoFilled key.
			String isCreditInfoFilled = (profile.get("isCreditInfoFilled") == null ) ? "" : profile.get("isCreditInfoFilled").toString();	
			
			String title   = (profile.get("title") == null )? "" : profile.get("title").toString();
			String videoThumb = (profile.get("videoThumb") == null )? "" : profile.get("videoThumb").toString();
			String accountType     = (profile
					.get("accountType") == null) ? "" : profile.get("accountType").toString();	
			String accountNo     = (profile
					.get("accountNo") == null) ? "" : profile.get("accountNo").toString();

			ContentValues values = new ContentValues();
			values.put("name", realName);
			values.put("birthday", birthday);
			values.put("email", email);
			values.put("contact_info", contact);
			values.put("tea_language", teachLanguage);
			values.put("cur_courses", curCourses);
			values.put("degree", degree);
			values.put("graduate", graduate);	
			values.put("major", major);
			values.put("is_identified", isIdentified);
			values.put("isIdentifyFilled", isCreditInfoFilled);
			values.put("isAllInfoFilled", isAllInfoFilled);
			
			values.put("title", title);
			values.put("video_thumb", videoThumb);
			values.put("account_type", accountType);
			values.put("account_num", accountNo);
			if(profile.containsKey("desp"))
			{
				values.put("desp", String.valueOf(profile.get("desp")));
			}
			
			db.insert("teacher_profile_cache", null, values);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception ex){
			}
		}		
	}

	// Keeps the values of the last row. With no rows, title stays "-1", the other strings stay
	// empty and both flags stay false.
	public static HashMap<String,Object> getTeachProfileCache(Context context){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		HashMap<String,Object> profile = new HashMap<String,Object>();		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select * from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			String realName = "";
			String degree = "";
			String graduate = "";
			String major = "";
			String birthday = "";
			String email = "";
			String contact = "";
			String curCourses = "";
			String teachLanguage = "";		
			boolean isIdentified = false;
			boolean isCreditInfoFilled = false;
			String isAllInfoFilled = "";
			String title = "-1";
			String videoThumb = "";
			String accountType = "";
			String accountNo = "";	
			String desp = "";
			while(cursor != null && cursor.moveToNext()){
				realName = getString(cursor, "name");
				birthday = getString(cursor, "birthday");
				graduate = getString(cursor, "graduate");
    	        degree = getString(cursor, "degree");
    	        major = getString(cursor, "major");
				email = getString(cursor, "email");		
				contact = getString(cursor, "contact_info");
				// Boolean text reads as false when empty and otherwise goes through
				// Boolean.valueOf. Example: "true" gives true, while "false" or "1" give false.
				isIdentified = getString(cursor, "is_identified").equals("") ? false : Boolean.valueOf(getString(cursor, "is_identified"));				
				isCreditInfoFilled = getString(cursor, "isIdentifyFilled").equals("") ? false : Boolean.valueOf(getString(cursor, "isIdentifyFilled"));
				teachLanguage = getString(cursor, "tea_language");
				curCourses = getString(cursor, "cur_courses");
				isAllInfoFilled = getString(cursor, "isAllInfoFilled");
				title = getString(cursor, "title");
				videoThumb = getString(cursor, "video_thumb");
				accountType = getString(cursor, "account_type");
				accountNo = getString(cursor, "account_num");	
				desp = getString(cursor, "desp");
				
			}
			profile.put("birthday", birthday);
			profile.put("realName", realName);
			profile.put("degree", degree);
			profile.put("graduate", graduate);
			profile.put("email", email);
			profile.put("contact", contact);
			profile.put("curCourses", curCourses);
			profile.put("major", major);
			profile.put("teachLanguage", teachLanguage);
			profile.put("isIdentified", isIdentified);
			profile.put("isCreditInfoFilled", isCreditInfoFilled);
			profile.put("isAllInfoFilled", isAllInfoFilled);
			
			profile.put("title", title);
			profile.put("videoThumb", videoThumb);
			profile.put("accountType", accountType);
			profile.put("accountNo", accountNo);
			
			profile.put("desp", desp);
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return profile;
	}

	// Returns tea_language of the last row, or an empty string when the table is empty.
	public static String getTeachLangFromCache(Context context){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String teachLanguage = "";
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select tea_language from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			
			while(cursor != null && cursor.moveToNext()){
				teachLanguage = getString(cursor, "tea_language");
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return teachLanguage;
	}

	// Same boolean rule as getTeachProfileCache: an empty value is false, and any other value goes
	// through Boolean.valueOf. The last row decides.
	public static boolean isTeacherIdentified(Context context){
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean isIdentified = false;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select is_identified from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			
			while(cursor != null && cursor.moveToNext()){
				String isIden = getString(cursor, "is_identified");
				isIdentified = isIden.equals("") ? false : Boolean.valueOf(isIden);	
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return isIdentified;
	}

	public static boolean isTutor(Context context){
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean isTutor = false;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select title from teacher_profile_cache";
			cursor = db.rawQuery(sql  , null);
			String title = "";
			while(cursor != null && cursor.moveToNext()){
				title = getString(cursor, "title");
			}
			
			// Only the exact text "1" in the last row's title counts. An empty table, an empty
			// title or any other text gives false.
			if ("1".equals(title))
			{
				isTutor = true;
			}
			else
			{
				isTutor = false;
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();			
		}finally{
			IOUtils.closeQuietly(cursor);
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception e){
			}
		}		
		return isTutor;
	}	

	/**
	 * Table ancher_profile_cache
	 */
	public static void insertLiveProfileCache(Context context, HashMap<String, ?> profile, boolean freshCache){
		
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);

		SQLiteDatabase db = null;
		try{
			db = dictionaryOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if (freshCache) {
				db.execSQL("delete from ancher_profile_cache where 1=1");
			}
			
			// ancherId, graduate, degree, contact, email, accountType, realName, accountNo, major
			// and isIdentified are required, since toString is called on each. Only videoPath and
			// videoThumb fall back to empty strings.
			String ancherId    = profile.get("ancherId").toString();
			String graduate      = profile.get("graduate").toString();
			String degree        = profile.get("degree").toString();
			String contact       = profile.get("contact").toString();
			String email         = profile.get("email").toString();
			String videoPath   = (profile.get("videoPath") == null) ? "" : profile.get("videoPath").toString();
			String accountType = profile.get("accountType").toString();
			String realName    = profile.get("realName").toString();
			String accountNo   = profile.get("accountNo").toString();
			String videoThumb   = (profile.get("videoThumb") == null) ? "" : profile.get("videoThumb").toString();
			String major    = profile.get("major").toString();
			String isIdentified  = profile.get("isIdentified").toString();
			
			ContentValues values = new ContentValues();
			values.put("ancherId", ancherId);
			values.put("graduate", graduate);
			values.put("degree", degree);
			values.put("contact", contact);
			values.put("email", email);
			values.put("videoPath", videoPath);		
			values.put("accountType", accountType);
			values.put("realName", realName);	
			values.put("accountNo", accountNo);
			values.put("videoThumb", videoThumb);
			values.put("isIdentified", isIdentified);
			values.put("major", major);
			
			db.insert("ancher_profile_cache", null, values);
			
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			}catch(Exception ex){
			}
		}		
	}

	/**
	 * 缓存主播个人信息数据
	 */
	public static void updateLiveProfileCache(Context context,String ancherId,boolean isIdentified){
		// Stores the identification flag as "1" or "0". When any row exists, every row is updated,
		// since the where clause is null; otherwise a row holding only ancherId and isIdentified
		// is inserted. existsLiveProfielData opens a nested transaction on the same database.
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("ancherId",ancherId);
			cv.put("isIdentified",isIdentified ? "1" : "0");
			if(existsLiveProfielData(context)){
				db.update("ancher_profile_cache", cv, null, null);
			}else{
				db.insert("ancher_profile_cache", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				try {
					db.endTransaction();
				} catch (Exception e) {
				}
			}
		}
	}

	// True when the table has at least one row; the cursor only needs to move once.
	public static Boolean existsLiveProfielData(Context context){
		boolean flag = false;
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("ancher_profile_cache", null, null, null, null, null, null);
			if(cursor.moveToNext()){
				flag = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}

	/**
	 * 获取缓存的主播个人信息
	 * @return
	 */
	public static HashMap<String, Object> getLiveProfileCache(Context context){
		// Returns the values of the last row, or a map of empty strings when the table is empty.
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from ancher_profile_cache", null);
			String ancherId = "";
			String graduate = "";
			String degree = "";
			String contact = "";
			String major = "";
			String email = "";
			String videoPath = "";
			String accountType = "";
			String realName = "";
			String accountNo = "";
			String isIdentified = "";
			String videoThumb = "";
			while (cursor != null && cursor.moveToNext()) {
				 ancherId = getString(cursor, "ancherId");
				 graduate = getString(cursor, "graduate");
				 degree = getString(cursor, "degree");
				 contact = getString(cursor, "contact");
				 major = getString(cursor,"major");
				 email = getString(cursor, "email");
				 videoPath = getString(cursor, "videoPath");
				 accountType = getString(cursor, "accountType");
				 realName = getString(cursor, "realName");
				 accountNo = getString(cursor, "accountNo");
				 videoThumb = getString(cursor,"videoThumb");
				 isIdentified = getString(cursor,"isIdentified");
			}
			map.put("ancherId", ancherId);
			map.put("graduate", graduate);
			map.put("degree", degree);
			map.put("contact", contact);
			map.put("email", email);
			map.put("videoPath", videoPath);
			map.put("accountType", accountType);
			map.put("realName", realName);
			map.put("accountNo", accountNo);
			map.put("videoThumb",videoThumb);
			map.put("major",major);
			map.put("isIdentified",isIdentified);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return map;
	}

	public static boolean isLiverIdentified(Context context){
		boolean flag = false;
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select isIdentified from ancher_profile_cache", null);
			String isIdentified = "";
			while (cursor != null && cursor.moveToNext()) {
				isIdentified = getString(cursor, "isIdentified");
			}
			db.setTransactionSuccessful();
			// An empty value means false, "1" means true, and anything else means false. The
			// return inside the try still runs the finally block, so the cursor is closed and the
			// transaction ended.
			if(isIdentified.equals("")){
				return flag;
			}else if(isIdentified.equals("1")){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}

	/**
	 * 是否存在课程类别缓存数据
	 * @return
	 */
	public static Boolean existsCourseCategory(Context context){
		// True when course_category holds any row; a failed query gives false.
		boolean flag = false;
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("course_category", null, null, null, null, null, null);
			if(cursor.moveToNext()){
				flag = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				try {
					if(db.inTransaction()){
						db.endTransaction();
					}
				} catch (Exception e) {
				}
			}
		}
		return flag;
	}

	/**
	 * 插入课程类别缓存数据
	 */
	public static void insertCourseCategoryCache(Context context, ArrayList<CourseLanguageModel> categoryList,boolean clear){
		DictionaryOpenHelper dhelper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dhelper.getWritableDatabase();
			db.beginTransaction();
			if(clear == true){
				db.execSQL("delete from course_category where 1=1");
			}
			// Each category of each language becomes one row that also carries the language
			// fields. Example: two languages with three and two categories give five rows, while a
			// language with no categories writes no row and drops out of the cache. The delete
			// runs only when clear is true; otherwise rows are appended.
			if(categoryList != null && categoryList.size() > 0){
				for(int i =0; i < categoryList.size();i++){
					String lang = categoryList.get(i).getLang();
					String cnName = categoryList.get(i).getCnName();
					String enName = categoryList.get(i).getEnName();
					String desp = categoryList.get(i).getDesp();
					String imageUrl = categoryList.get(i).getImageUrl();
					ArrayList<CourseCategoryModel> courseCategories = categoryList.get(i).getCourseCategories();
					if(courseCategories != null && courseCategories.size() > 0){
						for(int j = 0; j < courseCategories.size(); j++){
							String courseCategory = courseCategories.get(j).getCourseCategory();
							String courseCnName = courseCategories.get(j).getCnName();
							String courseEnName = courseCategories.get(j).getEnName();
							String category = courseCategories.get(j).getCategory();
							String courseDesp = courseCategories.get(j).getDesp(); 
							boolean isFreeTalk = courseCategories.get(j).isFreetalk();
							String freetalkPrice = courseCategories.get(j).getFreetalkPrice();
							ContentValues cv_k = new ContentValues();
							cv_k.put("lang", lang);
							cv_k.put("cnName", cnName);
							cv_k.put("enName", enName);
							cv_k.put("desp", desp);
							cv_k.put("imageUrl", imageUrl);
							cv_k.put("courseCategory", courseCategory);
							cv_k.put("courseCnName", courseCnName);
							cv_k.put("courseEnName", courseEnName);
							cv_k.put("category", category);
							cv_k.put("courseDesp", courseDesp);
							cv_k.put("freetalkPrice", freetalkPrice);
							if(isFreeTalk == true){
								cv_k.put("isFreeTalk", "1");
							}else{
								cv_k.put("isFreeTalk", "0");
							}
							db.insert("course_category", null, cv_k);
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void getCourseCategoryCache(Context context) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		HashMap<String,CourseLanguageModel[]> map = new HashMap<String,CourseLanguageModel[]>();
		// The static lists on FBMainActivity are cleared at the start and replaced with freshly
		// built lists at the end. This happens even when reading fails part way, in which case the
		// lists hold whatever was built before the failure.
		if(FBMainActivity.mDataListEn!=null){
			FBMainActivity.mDataListEn.clear();
		}
		if(FBMainActivity.mDataListZh!=null){
			FBMainActivity.mDataListZh.clear();
		}
		ArrayList<CourseLanguageModel> mDataListEn = new ArrayList<CourseLanguageModel>();
		ArrayList<CourseLanguageModel> mDataListZh = new ArrayList<CourseLanguageModel>();
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query("course_category", null, null, null, null, null, null);
			while(c.moveToNext()) {
				String lang = getString(c, "lang");
				String cn_name = getString(c, "cnName");
				String en_name = getString(c, "enName");
				String img_url = getString(c, "imageUrl");
				String des = getString(c, "desp");
				String course_en_name = getString(c, "courseEnName");
				String course_cn_name = getString(c, "courseCnName");
				String course_des = getString(c, "courseDesp");
				String category = getString(c, "category");
				String course_category = getString(c, "courseCategory");
				String freeTalkPrice = getString(c, "freeTalkPrice");
				String isFreeTalk = getString(c, "isFreeTalk");
				boolean freetalk = false;
				if(isFreeTalk.equals("1")){
					freetalk = true;
				}
				CourseLanguageModel model0;
				CourseLanguageModel model1;
				// Rows are grouped by lang into a pair of models: index 0 is named in English and
				// index 1 in Chinese. A later row of a known language adds a category to both
				// models and moves the pair to the end of the lists, so languages end up ordered
				// by their last row. Example: rows en-A, zh-B, en-C give the order zh, en, with en
				// holding A and C.
				if(map.containsKey(lang)){
					model0 = map.get(lang)[0];
					model1 = map.get(lang)[1];
					mDataListEn.remove(model0);
					mDataListZh.remove(model1);
					
					ArrayList<CourseCategoryModel> tag_list0 = model0.getCourseCategories();
					ArrayList<CourseCategoryModel> tag_list1 = model1.getCourseCategories();
					
					CourseCategoryModel tag0  = new CourseCategoryModel();
					tag0.setCategory(category);
					tag0.setCnName(course_cn_name);
					tag0.setEnName(course_en_name);
					tag0.setCourseCategory(course_category);
					tag0.setDesp(course_des);
					tag0.setName(course_en_name);
					tag0.setFreetalk(freetalk);
					tag0.setFreetalkPrice(freeTalkPrice);
					tag_list0.add(tag0);
					
					CourseCategoryModel tag1  = new CourseCategoryModel();
					tag1.setCategory(category);
					tag1.setCnName(course_cn_name);
					tag1.setEnName(course_en_name);
					tag1.setCourseCategory(course_category);
					tag1.setDesp(course_des);
					tag1.setName(course_cn_name);
					tag1.setFreetalk(freetalk);
					tag1.setFreetalkPrice(freeTalkPrice);
					
					tag_list1.add(tag1);
					
					model1.setCourseCategories(tag_list1);
					model0.setCourseCategories(tag_list0);
					mDataListZh.add(model1);
					mDataListEn.add(model0);
					
					continue;
				} else {
					model0 = new CourseLanguageModel();
					model1 = new CourseLanguageModel();
				}
				ArrayList<CourseCategoryModel> tag_list0 = new ArrayList<CourseCategoryModel>();
				ArrayList<CourseCategoryModel> tag_list1 = new ArrayList<CourseCategoryModel>();
				
				CourseCategoryModel tag0  = new CourseCategoryModel();
				tag0.setCategory(category);
				tag0.setCnName(course_cn_name);
				tag0.setEnName(course_en_name);
				tag0.setCourseCategory(course_category);
				tag0.setDesp(course_des);
				tag0.setName(course_en_name);
				tag0.setFreetalk(freetalk);
				tag0.setFreetalkPrice(freeTalkPrice);
				tag_list0.add(tag0);
				
				CourseCategoryModel tag1  = new CourseCategoryModel();
				tag1.setCategory(category);
				tag1.setCnName(course_cn_name);
				tag1.setEnName(course_en_name);
				tag1.setCourseCategory(course_category);
				tag1.setDesp(course_des);
				tag1.setName(course_cn_name);
				tag1.setFreetalk(freetalk);
				tag1.setFreetalkPrice(freeTalkPrice);
				tag_list1.add(tag1);
				
				model0.setCnName(cn_name);
				model0.setEnName(en_name);
				model0.setCourseCategories(tag_list0);
				model0.setLang(lang);
				model0.setDesp(des);
				model0.setImageUrl(img_url);
				model0.setName(en_name);
				mDataListEn.add(model0);
				model1.setCnName(cn_name);
				model1.setEnName(en_name);
				model1.setCourseCategories(tag_list1);
				model1.setLang(lang);
				model1.setDesp(des);
				model1.setImageUrl(img_url);
				model1.setName(cn_name);
				mDataListZh.add(model1);
				map.put(lang, new CourseLanguageModel[]{model0,model1});
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
		map.clear();
		FBMainActivity.mDataListEn = mDataListEn;
		FBMainActivity.mDataListZh = mDataListZh;
	}

	// Returns courseCategory of the last row whose courseCnName equals course_name, or null when
	// none matches. course_name must be non-null, because equals is called on it.
	public static String getCourseCategoryByCname(Context context,String course_name) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		String course_category = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query("course_category", null, null, null, null, null, null);
			while(c.moveToNext()) {
				getString(c, "cnName");
				String course_cn_name = getString(c, "courseCnName");
				String category = getString(c, "courseCategory");
				if(course_name.equals(course_cn_name)){
					course_category = category;
				}
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {
			}
		}
		return course_category;
	}

	// Builds the same grouped models as the other getCourseCategoryCache, but returns one language
	// list, the Chinese-named one when isZh is true, instead of publishing both on FBMainActivity.
	public static ArrayList<CourseLanguageModel> getCourseCategoryCache(Context context,boolean isZh) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		HashMap<String,CourseLanguageModel[]> map = new HashMap<String,CourseLanguageModel[]>();
		ArrayList<CourseLanguageModel> mDataListEn = new ArrayList<CourseLanguageModel>();
		ArrayList<CourseLanguageModel> mDataListZh = new ArrayList<CourseLanguageModel>();
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor c = db.query("course_category", null, null, null, null, null, null);
			String lang;
			while(c.moveToNext()) {
				lang = getString(c, "lang");
				String cn_name = getString(c, "cnName");
				String en_name = getString(c, "enName");
				String img_url = getString(c, "imageUrl");
				String des = getString(c, "desp");
				String course_en_name = getString(c, "courseEnName");
				String course_cn_name = getString(c, "courseCnName");
				String course_des = getString(c, "courseDesp");
				String category = getString(c, "category");
				String course_category = getString(c, "courseCategory");
				String freeTalkPrice = getString(c, "freeTalkPrice");
				String isFreeTalk = getString(c, "isFreeTalk");
				boolean freetalk = false;
				if(isFreeTalk.equals("1")){
					freetalk = true;
				}
				CourseLanguageModel model0;
				CourseLanguageModel model1;
				if(map.containsKey(lang)){
					model0 = map.get(lang)[0];
					model1 = map.get(lang)[1];
					mDataListEn.remove(model0);
					mDataListZh.remove(model1);
					
					ArrayList<CourseCategoryModel> tag_list0 = model0.getCourseCategories();
					ArrayList<CourseCategoryModel> tag_list1 = model1.getCourseCategories();
					
					CourseCategoryModel tag0  = new CourseCategoryModel();
					tag0.setCategory(category);
					tag0.setCnName(course_cn_name);
					tag0.setEnName(course_en_name);
					tag0.setCourseCategory(course_category);
					tag0.setDesp(course_des);
					tag0.setName(course_en_name);
					tag0.setFreetalk(freetalk);
					tag0.setFreetalkPrice(freeTalkPrice);
					tag_list0.add(tag0);
					
					CourseCategoryModel tag1  = new CourseCategoryModel();
					tag1.setCategory(category);
					tag1.setCnName(course_cn_name);
					tag1.setEnName(course_en_name);
					tag1.setCourseCategory(course_category);
					tag1.setDesp(course_des);
					tag1.setName(course_cn_name);
					tag1.setFreetalk(freetalk);
					tag1.setFreetalkPrice(freeTalkPrice);
					
					tag_list1.add(tag1);
					
					model1.setCourseCategories(tag_list1);
					model0.setCourseCategories(tag_list0);
					mDataListZh.add(model1);
					mDataListEn.add(model0);
					
					continue;
				} else {
					model0 = new CourseLanguageModel();
					model1 = new CourseLanguageModel();
				}
				ArrayList<CourseCategoryModel> tag_list0 = new ArrayList<CourseCategoryModel>();
				ArrayList<CourseCategoryModel> tag_list1 = new ArrayList<CourseCategoryModel>();
				
				CourseCategoryModel tag0  = new CourseCategoryModel();
				tag0.setCategory(category);
				tag0.setCnName(course_cn_name);
				tag0.setEnName(course_en_name);
				tag0.setCourseCategory(course_category);
				tag0.setDesp(course_des);
				tag0.setName(course_en_name);
				tag0.setFreetalk(freetalk);
				tag0.setFreetalkPrice(freeTalkPrice);
				tag_list0.add(tag0);
				
				CourseCategoryModel tag1  = new CourseCategoryModel();
				tag1.setCategory(category);
				tag1.setCnName(course_cn_name);
				tag1.setEnName(course_en_name);
				tag1.setCourseCategory(course_category);
				tag1.setDesp(course_des);
				tag1.setName(course_cn_name);
				tag1.setFreetalk(freetalk);
				tag1.setFreetalkPrice(freeTalkPrice);
				tag_list1.add(tag1);
				
				model0.setCnName(cn_name);
				model0.setEnName(en_name);
				model0.setCourseCategories(tag_list0);
				model0.setLang(lang);
				model0.setDesp(des);
				model0.setImageUrl(img_url);
				model0.setName(en_name);
				mDataListEn.add(model0);
				model1.setCnName(cn_name);
				model1.setEnName(en_name);
				model1.setCourseCategories(tag_list1);
				model1.setLang(lang);
				model1.setDesp(des);
				model1.setImageUrl(img_url);
				model1.setName(cn_name);
				mDataListZh.add(model1);
				map.put(lang, new CourseLanguageModel[]{model0,model1});
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
		map.clear();
		if(isZh){
			return mDataListZh;
		}else{
			return mDataListEn;
		}
	}

	public static void insertPhoneListCache(Context context,ArrayList<ContactUser> contacts) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();

			// The delete runs before the null test, so a null list empties the phone list cache.
			// friend_id is written through Integer.valueOf on the contact's user id.
			db.execSQL("delete from phone_list_cache where 1=1");
			if(contacts!=null){
				for (int i = 0; i <contacts.size(); i++) {
					ContactUser model = contacts.get(i);
					ContentValues cv = new ContentValues();
					cv.put("friend_id", Integer.valueOf(model.getUserId()));
					cv.put("nickname", model.getNickname());
					cv.put("face_path", model.getFacePath());
					cv.put("contact_name", model.getContactname());
					cv.put("phone_num", model.getPhoneNum());
					cv.put("sort_letter", model.getSortLetters());
					cv.put("is_freebaoer", model.getIsFreebaoer());
					db.insert("phone_list_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
	}

	// Deletes rows matched on contact name and phone number together, one delete per contact, in
	// one transaction. A null list commits nothing.
	public static void deletePhoneListCache(Context context,ArrayList<ContactUser> contacts) {
		DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if(contacts!=null){
				for (int i = 0; i <contacts.size(); i++) {
					db.delete("phone_list_cache", "contact_name = ? and phone_num = ?",
							new String[]{contacts.get(i).getContactname(),contacts.get(i).getPhoneNum()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction())
					db.endTransaction();
			} catch (Exception e) {

			}
		}
	}

/**
 * Database manager.
 */
	public static ArrayList<ContactUser> getPhoneListCache(Context context){
		Cursor cursor = null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        ArrayList<ContactUser> cacheList = new ArrayList<ContactUser>();
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            
            // Rows with a higher friend_id come first, and rows sharing a friend_id are ordered by
            // sort_letter. friend_id is read back with getInteger.
            cursor = db.rawQuery("select * from phone_list_cache order by friend_id desc,sort_letter", null);
            while ((null != cursor) && (cursor.moveToNext())) {
            	    ContactUser data = new ContactUser();
            	    data.setContactname(getString(cursor, "contact_name"));
            	    data.setPhoneNum(getString(cursor, "phone_num"));
            	    data.setUserId(getInteger(cursor, "friend_id"));
            	    data.setNickname(getString(cursor, "nickname"));
            	    data.setFacePath(getString(cursor, "face_path"));
            	    data.setSortLetters(getString(cursor, "sort_letter"));
            	    data.setIsFreebaoer(getString(cursor, "is_freebaoer"));
            	    cacheList.add(data);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	IOUtils.closeQuietly(cursor);
            if (null != db) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                }
            }   
        }
        
        return cacheList;
	}

	// Replaces the course introduction cache in full; a null list empties it.
	public static void insertCourseIntroCache(Context context,ArrayList<CourseIntroInfo> list){
		
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String sql = "delete from course_intro_cache where 1=1";
            db.execSQL(sql); 
            if(list != null){
            	for(int i=0; i<list.size(); i++){
            		CourseIntroInfo info = list.get(i);
                	ContentValues values = new ContentValues();
                	values.put("courseCategory", info.getCourseName());
                	values.put("cnName", info.getCnName());
                	values.put("enName", info.getEnName());
        			values.put("imagePath", info.getBgImage());
        			values.put("courseLearnCount",info.getLearnCount());
        			values.put("courseDetialPath",info.getCourseDetialPath());
        			db.insert("course_intro_cache", null, values);
        		}
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	try {
        		if((null != db) && db.inTransaction()){
					db.endTransaction();
        		}
			} catch (Exception e) {
			}
        }
	}

	public static ArrayList<CourseIntroInfo> getCourseIntroCache(Context context){
		Cursor cursor = null;
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        ArrayList<CourseIntroInfo> cacheList = new ArrayList<CourseIntroInfo>();
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String sql = "select * from course_intro_cache";
            cursor = db.rawQuery(sql, null);
            while ((null != cursor) && (cursor.moveToNext())) {
            	CourseIntroInfo data = new CourseIntroInfo();
        	    data.setCourseName(getString(cursor, "courseCategory"));
        	    data.setCnName(getString(cursor, "cnName"));
        	    data.setEnName(getString(cursor, "enName"));
        	    data.setBgImage(getString(cursor, "imagePath"));
        	    data.setLearnCount(getString(cursor, "courseLearnCount"));
        	    data.setCourseDetialPath(getString(cursor, "courseDetialPath"));
        	    cacheList.add(data);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	IOUtils.closeQuietly(cursor);
        	if(null != db){
            	try {
            		if (db.inTransaction()) {
            			db.endTransaction();
            		}
				} catch (Exception e) {
				}
            }
        }
        return cacheList;
	}

	 // True when the intro cache has at least one row; a failed query gives false.
	 public static Boolean existsCourseIntro(Context context) {
		 boolean flag = false;
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	    SQLiteDatabase db = null;
	    
	    try {
	        db = dictionaryOpenHelper.getWritableDatabase();
	        db.beginTransaction();
	        Cursor cursor = db.query("course_intro_cache",
	                null, null, null, null, null, null);
	        flag = cursor.moveToNext();
	        cursor.close();
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if ((null != db) && db.inTransaction()) {
	                db.endTransaction();
	            }
	        } catch (Exception e) {
	        }
	    }
	    
	    return flag;
	}

	 // Replaces the cartoon and video cache in full, and a null list empties it. getRealPath is
	 // stored as onlinePath, the column the lookups below search.
	 public static void insertCartoonOrVideoCache(Context context,ArrayList<CartoonOrVideoInfo> list){
		
        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dictionaryOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String sql = "delete from cartoon_video_cache where 1=1";
            db.execSQL(sql); 
            if(list != null){
            	for(int i=0; i<list.size(); i++){
            		CartoonOrVideoInfo info = list.get(i);
                	ContentValues values = new ContentValues();
                	values.put("type", info.getType());
                	values.put("id", info.getId());
                	values.put("localPath", info.getLocalPath());
        			values.put("onlinePath", info.getRealPath());
        			db.insert("cartoon_video_cache", null, values);
        		}
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	try {
        		if((null != db) && db.inTransaction()){
					db.endTransaction();
        		}
			} catch (Exception e) {
			}
        }
	}

	 // Looks up the id of a type "0" entry by its online path; returns null when none matches.
	 public static String findCartoonIdFromCache(Context context,String onlinePath){
		 Cursor cursor = null;
	        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	        SQLiteDatabase db = null;
	        String id = null;
	        try {
	            db = dictionaryOpenHelper.getWritableDatabase();
	            db.beginTransaction();
	            cursor = db.rawQuery("select id from cartoon_video_cache where onlinePath = ? and type='0'", new String[]{onlinePath});
	            if (null != cursor){
	                if (cursor.moveToNext()) {
	                	id = getString(cursor, "id");
	                }
	            }
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	IOUtils.closeQuietly(cursor);
	            if (null != db) {
	                try {
	                    if (db.inTransaction()) {
	                        db.endTransaction();
	                    }
	                } catch (Exception e) {
	                }
	            }   
	        }
	        return id;
	 }

	 // Each string in ids is compared with onlinePath, not with the id column, and only type "0"
	 // rows are deleted.
	 public static void deleteCartoonListCache(Context context,List<String> ids) {
	        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	        SQLiteDatabase db = null;
	        
	        try {
	            db = dictionaryOpenHelper.getWritableDatabase();
	            db.beginTransaction();
	            if(ids != null){
	            	for(int i=0; i<ids.size(); i++){
	            		db.delete("cartoon_video_cache",
	         	                "type = ? and onlinePath = ?", new String[] {
	         	                    "0", ids.get(i)
	         	                });
	            	}
	            }
	            
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                if ((null != db) && db.inTransaction()) {
	                    db.endTransaction();
	                }
	            } catch (Exception e) {
	            }
	        }
	    }

	 // Matches both the type and the online path of the given info, and returns true when any such
	 // row exists.
	 public static Boolean existsCartoonPath(Context context,CartoonOrVideoInfo info) {
		 boolean flag = false;
		 String type = info.getType();
		 String path = info.getRealPath();
		 DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	    SQLiteDatabase db = null;
	    
	    try {
	        db = dictionaryOpenHelper.getWritableDatabase();
	        db.beginTransaction();
	        Cursor cursor = db.query("cartoon_video_cache",
	                null, "type = ? and onlinePath = ?", new String[] {
	        			type, path
	                }, null, null, null);
	        flag = cursor.moveToNext();
	        cursor.close();
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if ((null != db) && db.inTransaction()) {
	                db.endTransaction();
	            }
	        } catch (Exception e) {
	        }
	    }
	    
	    return flag;
	}

	 // Inserts a new row on every call. An existing row for the same path is not updated, so a
	 // second call adds a second row.
	 public static void updateCartoonInfo(CartoonOrVideoInfo info,Context context){
		DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
		 ContentValues values = new ContentValues();
	 	values.put("type", info.getType());
	 	values.put("id", info.getId());
	 	values.put("localPath", info.getLocalPath());
		values.put("onlinePath", info.getRealPath());
	    SQLiteDatabase db = null;
	    
	    try {
	        db = dictionaryOpenHelper.getWritableDatabase();
	        db.beginTransaction();
			db.insert("cartoon_video_cache", null, values);
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	    } finally {
	        try {
	            if ((null != db) && db.inTransaction()) {
	                db.endTransaction();
	            }
	        } catch (Exception e) {
	        }
	    }
	}

	 /**
	  * 查询短片的本地下载路径
	  * @param context
	  * @param onlinePath 短片路径
	  * @return 
	  */
	 public static String getCartoonLocalPath(Context context,String onlinePath){
		 // Returns the localPath of the first type "0" row for this online path, or null when none
		 // exists.
		 Cursor cursor = null;
	        DictionaryOpenHelper dictionaryOpenHelper = DictionaryOpenHelper.getInstance(context);
	        SQLiteDatabase db = null;
	        String localPath = null;
	        try {
	            db = dictionaryOpenHelper.getWritableDatabase();
	            db.beginTransaction();
	            cursor = db.rawQuery("select localPath from cartoon_video_cache where onlinePath = ? and type= ?", new String[]{onlinePath, "0"});
	            if (null != cursor){
	                if (cursor.moveToNext()) {
	                	localPath = getString(cursor, "localPath");
	                }
	            }
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	IOUtils.closeQuietly(cursor);
	            if (null != db) {
	                try {
	                    if (db.inTransaction()) {
	                        db.endTransaction();
	                    }
	                } catch (Exception e) {
	                }
	            }   
	        }
	        return localPath;
	 }

/**
 * 辞典数据库管理
 */
	/**
	 * Replaces every cached class record of one type. The delete and the inserts share one
	 * transaction, so if any insert throws, the transaction is never marked successful and the old
	 * rows of that type stay. The delete and inserts run only when Utility.isNotNull(records)
	 * returns true.
	 */
	public static void insertClassRecordCache(int type ,ArrayList<HashMap<String, String>> records,Context context) {
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if(Utility.isNotNull(records)){
				// type is an int appended to the SQL, so the delete touches only the rows of that
				// type.
				db.execSQL("delete from class_record_cache where type="+type);
				for (int i = 0; i < records.size(); i++) {ContentValues cv = new ContentValues();
					HashMap<String, String> record = records.get(i); 
					cv.put("type", ""+type);
					cv.put("id", record.get("id"));
					cv.put("facePath", record.get("facePath"));
					cv.put("courseCategory", record.get("courseCategory"));
					cv.put("createTime", record.get("createTime"));
					cv.put("studentId", record.get("studentId"));
					cv.put("realName", record.get("realName"));
					cv.put("score", record.get("score"));
					cv.put("isFreetalk", record.get("isFreetalk"));
					cv.put("studentAssessed", record.get("studentAssessed"));
					cv.put("teacherAssessed", record.get("teacherAssessed"));
					cv.put("level", record.get("level"));
					cv.put("lesson", record.get("lesson"));
					cv.put("comment", record.get("comment"));
					cv.put("voc", record.get("voc"));
					cv.put("grammer", record.get("grammer"));
					cv.put("pron", record.get("pron"));
					cv.put("perf", record.get("perf"));
					db.insert("class_record_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if(db != null && db.inTransaction()){
					db.endTransaction();
				}
			} catch (Exception e) {
			}
		}
		
	}

	/**
	 * 上完课之后的课堂评价缓存
	 */
	public static ArrayList<HashMap<String, String>>  getClassRecordCache(Context context,int type){
		// Reads the records of one type, with NULL columns turned into empty strings; type is
		// appended to the SQL as an int.
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		ArrayList<HashMap<String, String>> recordLists=new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = null ;
		Cursor cursor = null;
		try {
			db=dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			cursor=db.rawQuery("select * from class_record_cache where type=" + type , null);
			while(cursor != null && cursor.moveToNext()){
				HashMap<String, String> recordMap=new HashMap<String, String>();
				recordMap.put("id", getString(cursor, "id"));
				recordMap.put("facePath", getString(cursor, "facePath"));
				recordMap.put("courseCategory", getString(cursor, "courseCategory"));
				recordMap.put("createTime", getString(cursor, "createTime"));
				recordMap.put("studentId", getString(cursor, "studentId"));
				recordMap.put("realName", getString(cursor, "realName"));
				recordMap.put("score", getString(cursor, "score"));
				recordMap.put("isFreetalk", getString(cursor, "isFreetalk"));
				recordMap.put("studentAssessed", getString(cursor, "studentAssessed"));
				recordMap.put("teacherAssessed", getString(cursor, "teacherAssessed"));
				recordMap.put("level", getString(cursor, "level"));
				recordMap.put("lesson", getString(cursor, "lesson"));
				recordMap.put("comment", getString(cursor, "comment"));
				recordMap.put("voc", getString(cursor, "voc"));
				recordMap.put("grammer", getString(cursor, "grammer"));
				recordMap.put("pron", getString(cursor, "pron"));
				recordMap.put("perf", getString(cursor, "perf"));
				recordLists.add(recordMap);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			 try {
				 if(db != null && db.inTransaction())
					 db.endTransaction();
			 } catch (Exception e) {
			 }
		 }
		return recordLists;
		
	}

	// courseCategory, level and lesson are required, since toString is called on them. maxLevel,
	// lessonPerLevel, availLevel, availLesson and lessonToAdd are written only when present;
	// otherwise they stay NULL, which getStudentLevelCache returns as empty strings. The old rows
	// of the type are deleted only when Utility.isNotNull returns true for the records.
	public static void insertStudentLevelCache(String type ,ArrayList<HashMap<String, Object>> records,Context context) {
		com.fb.db.DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if(Utility.isNotNull(records)){
				db.execSQL("delete from student_level_cache where type=?", new Object[] { type });
				ContentValues cv;
				HashMap<String, Object> record = null;
				for (int i = 0; i < records.size(); i++) {
					 cv= new ContentValues();
					 record= records.get(i); 
					cv.put("courseCategory", record.get("courseCategory").toString());
					cv.put("type", type);
					cv.put("level", record.get("level").toString());
					cv.put("lesson", record.get("lesson").toString());
					if(record.get("maxLevel")!=null)
						cv.put("maxLevel", record.get("maxLevel").toString());
					if(record.get("lessonPerLevel")!=null)
							cv.put("lessonPerLevel", record.get("lessonPerLevel").toString());
					if(record.get("availLevel")!=null)
							cv.put("availLevel", record.get("availLevel").toString());
					if(record.get("availLesson")!=null)
							cv.put("availLesson", record.get("availLesson").toString());
					if(record.get("lessonToAdd")!=null)
							cv.put("lessonToAdd", record.get("lessonToAdd").toString());
					db.insert("student_level_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
		
	}

	// Returns the levels stored for one type, with each column as a string.
	public static ArrayList<HashMap<String, Object>> getStudentLevelCache(String type,Context context) {
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		ArrayList<HashMap<String, Object>>levelMaps=new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select courseCategory,level,lesson,maxLevel,lessonPerLevel,availLevel,availLesson,lessonToAdd from student_level_cache where type=?", new String[] { type });
		    while (cursor != null && cursor.moveToNext()) {
		    	HashMap<String, Object>levelMap = new HashMap<String, Object>();
		    	levelMap.put("courseCategory", getString(cursor,"courseCategory"));
		    	levelMap.put("level", getString(cursor,"level"));
		    	levelMap.put("lesson", getString(cursor,"lesson"));
		    	levelMap.put("maxLevel", getString(cursor,"maxLevel"));
		    	levelMap.put("lessonPerLevel", getString(cursor,"lessonPerLevel"));
		    	levelMap.put("availLevel", getString(cursor,"availLevel"));
		    	levelMap.put("availLesson", getString(cursor,"availLesson"));
		    	levelMap.put("lessonToAdd", getString(cursor,"lessonToAdd"));
		    	levelMaps.add(levelMap);
		     }
		    db.setTransactionSuccessful();
		 } catch (Exception e) {
		     e.printStackTrace();
		 } finally {
			 IOUtils.closeQuietly(cursor);
			 try {
				 if(db != null && db.inTransaction())
					 db.endTransaction();
			 } catch (Exception e) {
			 }
		 }
		return levelMaps;
		
	}

	// Keeps at most one row per snapType by deleting before inserting. Both run inside one
	// transaction, so a failed insert keeps the old version.
	public static void insertSnapVersionCache(String snapType ,String snapVersion,Context context){
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from snap_version_cache where snapType=?", new Object[] { snapType });
			ContentValues  cv= new ContentValues();
			cv.put("snapType", snapType);
			cv.put("version", snapVersion);
			db.insert("snap_version_cache", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
	}

	public static String getSnapVersionCache(String snapType, Context context){
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String snapVersion="";
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from snap_version_cache where snapType=?", new String[] { snapType });
			while (cursor != null && cursor.moveToNext()) {
				snapVersion=getString(cursor, "version");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			IOUtils.closeQuietly(cursor);
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception e) {
			}
		}
		// No stored row, or an empty stored value, is reported as "0".
		if(TextUtils.isEmpty(snapVersion)){
			snapVersion="0";
		}
		return snapVersion;
	}

	/**
	 * 粉丝和关注列表缓存
	 */
	public static void insertFansOrFollowCache(String type ,ArrayList<HashMap<String, Object>> records,Context context) {
		// The rows of this type are replaced only when Utility.isNotNull returns true for the
		// records. Every field is required, since toString is called on each, and a missing one
		// throws and leaves the old rows of the type in place.
		com.fb.db.DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			if(Utility.isNotNull(records)){
				db.execSQL("delete from fans_follow_cache where type=?", new Object[] { type });
				ContentValues cv;
				HashMap<String, Object> record = null;
				for (int i = 0; i < records.size(); i++) {
					 cv= new ContentValues();
					 record= records.get(i); 
					 cv.put("type", type);
					 cv.put("userId", record.get("userId").toString());
					 cv.put("nickname", record.get("nickname").toString());
					 cv.put("facePath", record.get("facePath").toString());
					 cv.put("userGender", record.get("userGender").toString());
					 cv.put("age", record.get("age").toString());
					 cv.put("biography", record.get("biography").toString());
					db.insert("fans_follow_cache", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
		
	}

	/**
	 * 粉丝和关注列表缓存获取
	 */
	public static ArrayList<HashMap<String, Object>> getFansOrFollowCache(String type,Context context) {
		DictionaryOpenHelper dicOpenHelper = getInstance(context);
		ArrayList<HashMap<String, Object>>levelMaps=new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from fans_follow_cache where type=?", new String[] { type });
		    while (cursor != null && cursor.moveToNext()) {
		    	HashMap<String, Object>levelMap = new HashMap<String, Object>();
		    	levelMap.put("userId", getString(cursor,"userId"));
		    	levelMap.put("nickname", getString(cursor,"nickname"));
		    	levelMap.put("facePath", getString(cursor,"facePath"));
		    	// userGender is parsed back to an int. A non-numeric value ends the loop, and the
		    	// rows read so far are returned.
		    	levelMap.put("userGender", Integer.parseInt(getString(cursor,"userGender")));
		    	levelMap.put("age", getString(cursor,"age"));
		    	levelMap.put("biography", getString(cursor,"biography"));
		    	levelMaps.add(levelMap);
		     }
		    db.setTransactionSuccessful();
		 } catch (Exception e) {
		     e.printStackTrace();
		 } finally {
			 IOUtils.closeQuietly(cursor);
			 if (cursor != null) {
				 cursor.close();
			 }
			 try {
				 if(db != null && db.inTransaction())
					 db.endTransaction();
			 } catch (Exception e) {
			 }
		 }
		return levelMaps;
		
	}

	/**
	 * 取消关注的时候删除本地缓存
	 */
	public static void deleteFansOrFollowCache(String type,String userId,Context context){
		// Removes one user from one list type; the rows of the other type are untouched.
		com.fb.db.DictionaryOpenHelper dicOpenHelper = getInstance(context);
		SQLiteDatabase db = null;
		String where = "type = ? and userId = ?";
        String[] whereValue = { type ,userId};
		try {
			db = dicOpenHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete("fans_follow_cache", where, whereValue);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}catch(Exception e){}
		}
	}

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    // Closes the shared helper and clears the reference. The next getInstance then builds a new
    // helper and resolves the file name from the current login id again.
    public static void stop() {
        if (mSQLiteOpenHelper != null) {
            mSQLiteOpenHelper.close();
            mSQLiteOpenHelper = null;
        }
    }

    /**
     * 获取地址缓存
     */
    public static ArrayList<HashMap<String, Object>> getUserAddressCache(Context context) {
        // Returns every cached address, with NULL columns turned into empty strings.
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from user_address_cache where 1=1", null);
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", getString(cursor, "id"));
                map.put("contactname", getString(cursor, "contactname"));
                map.put("phone", getString(cursor, "phone"));
                map.put("address", getString(cursor, "address"));
                map.put("district", getString(cursor, "district"));

                list.add(map);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 添加地址缓存
     */
    public static void addOrEditUserAddressCache(ArrayList<HashMap<String, Object>> list, Context context, boolean isDel) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // The table is rewritten only when Utility.isNotNull(list) returns true. Otherwise
            // nothing is changed and the empty transaction still commits.
            if (Utility.isNotNull(list)) {
                db.execSQL("delete from user_address_cache where 1=1");
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    HashMap<String, Object> map = list.get(i);
                    values.put("id", String.valueOf(map.get("id")));
                    values.put("contactname", String.valueOf(map.get("contactname")));
                    values.put("phone", String.valueOf(map.get("phone")));
                    values.put("address", String.valueOf(map.get("address")));
                    values.put("district", String.valueOf(map.get("district")));
                    db.insert("user_address_cache", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新地址缓存
     */
    public static void updateUserAddressCache(Context context, String id, boolean isDel) {

        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        String args[] = new String[]{id};
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // With isDel true, the row with this id is deleted.
            if (isDel) {
                db.delete("user_address_cache", "id = ?", args);
            } else {
                db.update("user_address_cache", values, "id = ?", args);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 缓存课程列表
     */
    public static void insertCourseProfileCache(String adv, ArrayList<HashMap<String, Object>> list, Context context, int dataType) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // Same rule as the address cache: rows for this dataType are replaced only when
            // Utility.isNotNull(list) returns true.
            if (Utility.isNotNull(list)) {
                db.execSQL("delete from course_profile_cache where datatype=" + dataType);

                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    HashMap<String, Object> map = list.get(i);
                    values.put("id", String.valueOf(map.get("id")));
                    values.put("thumbnail", String.valueOf(map.get("thumbnail")));
                    values.put("type", String.valueOf(map.get("type")));
                    values.put("url", String.valueOf(map.get("url")));
                    values.put("clickurl", String.valueOf(map.get("clickurl")));
                    values.put("title", String.valueOf(map.get("title")));
                    // dataType is stored on each row so the batch can later be replaced by its own
                    // delete. adv is written to courseadv on every row of the batch.
                    values.put("datatype", dataType);
                    values.put("courseadv", adv);
                    db.insert("course_profile_cache", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取课程列表
     */
    public static ArrayList<HashMap<String, Object>> getCourseProfileCache(Context context, int dataType) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from course_profile_cache where datatype=" + dataType, null);
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", getString(cursor, "id"));
                map.put("thumbnail", getString(cursor, "thumbnail"));
                map.put("type", getString(cursor, "type"));
                map.put("url", getString(cursor, "url"));
                map.put("courseadv", getString(cursor, "courseadv"));
                map.put("clickurl", getString(cursor, "clickurl"));
                map.put("title", getString(cursor, "title"));
                list.add(map);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 批量插入 临近的地址
     */
    public static void insertNearAddressCache(ArrayList<PoiInfo> list, Context context) {
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();

            // The whole near_address_cache table is replaced, not merged. This happens only when
            // Utility.isNotNull(list) returns true.
            if (Utility.isNotNull(list)) {
                db.execSQL("delete from near_address_cache where 1=1");

                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    PoiInfo info = list.get(i);
                    // Only the name, address and city of each PoiInfo are kept; the table assigns
                    // the autoincrement id.
                    values.put("name", info.name);
                    values.put("address", info.address);
                    values.put("city", info.city);
                    db.insert("near_address_cache", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取附近地址缓存
     */
    public static ArrayList<PoiInfo> getNearAddressCache(Context context) {
        // Rebuilds PoiInfo objects holding only name, address and city, in the order the cursor
        // returns them.
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from near_address_cache where 1=1", null);
            while (cursor != null && cursor.moveToNext()) {
                PoiInfo info = new PoiInfo();
                info.name = getString(cursor, "name");
                info.address = getString(cursor, "address");
                info.city = getString(cursor, "city");
                list.add(info);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 插入单条课程回放 用于缓存课程播放
     */
    public static void insertClassPlaybackCache(HashMap<String, Object> map, Context context) {
        // The table keeps one playback, so a non-null map replaces whatever was stored. Each value
        // goes through String.valueOf, so a missing key is stored as the text "null".
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            if (Utility.isNotNull(map)) {
                db.execSQL("delete from class_play_back where 1=1");
                ContentValues values = new ContentValues();
                values.put("id", String.valueOf(map.get("id")));
                values.put("realName", String.valueOf(map.get("realName")));
                values.put("courseCategory", String.valueOf(map.get("courseCategory")));
                values.put("lesson", String.valueOf(map.get("lesson")));
                values.put("level", String.valueOf(map.get("level")));
                values.put("url", String.valueOf(map.get("url")));
                values.put("mp4Url", String.valueOf(map.get("mp4Url")));
                db.insert("class_play_back", null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取单条课程回放 用于缓存课程播放
     */
    public static HashMap<String, Object> getClassPlayBackCache(Context context) {
        // Returns the values of the last row, or an empty map when nothing is cached.
        DictionaryOpenHelper helper = DictionaryOpenHelper.getInstance(context);
        HashMap<String, Object> map = new HashMap<String, Object>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from class_play_back where 1=1", null);
            while (cursor != null && cursor.moveToNext()) {
                map.put("id", getString(cursor, "id"));
                map.put("realName", getString(cursor, "realName"));
                map.put("courseCategory", getString(cursor, "courseCategory"));
                map.put("lesson", getString(cursor, "lesson"));
                map.put("level", getString(cursor, "level"));
                map.put("url", getString(cursor, "url"));
                map.put("mp4Url", getString(cursor, "mp4Url"));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            if (cursor != null) {
                cursor.close();
            }
            // 开启了事务  最后一定要结束事务
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
        return map;
    }

}
