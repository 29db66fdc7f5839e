package com.fb.db;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.fb.MyApp;
import com.fb.utils.FuncUtil;

public class DictionaryOpenHelper extends BaseOpenHelper {
    private static final String DATABASE_NAME = "freebaodb";
    /**
     * Schema version handed to the base helper along with the file name; changing it changes which
     * files count as outdated.
     */
    private static final int DATABASE_VERSION = 81;
    static DictionaryOpenHelper mSQLiteOpenHelper;

    /**
     * The cache tables below use "if not exists", so running them against a file that already has
     * the table does nothing instead of throwing. None has a unique column, so storing the same
     * user twice keeps both rows.
     */
    private String userProfileSQL = "create table if not exists user_profile_cache (user_id text,background text,face_path text,faces text,biography text," +
            "nickname text,gender text,age text,blood_type text,birthday text,constellation text,nationality text,profession text,interests text," +
            "country_visited text,country_wanna text,remark text)";

    private String contactInfoSQL = "create table if not exists contact_info_cache (user_id text,contact_name text,phone_number text,is_freebaoer text)";

    private String discoverCacheSQL = "create table if not exists discover_post_cache (user_id text,url_url text,url_body text,url_icon text," +
            "content_id text,content_uid text,content_body text,reply_times text,nickname text,face_path text," +
            "history_info text,media_body text,latitude text,longitude text,like_count text,has_add_like text," +
            "is_base text,sound_file text,sound_time text,sound_id text,comments_list text,url text,body text,icon text," +
            "post_language text,distance text,favorite text,media_list text)";

    private String freebaoFriendsCacheSQL = "create table if not exists freebao_friend_cache (user_id text,nickname text,face_path text,remark text,id text,sortLetter text)";

    private String userPageSQL = "create table if not exists user_page_cache (user_id text,nickname text,face_path text,face_count text,follow text,biography text," +
            "follow_count text,content_count text,fans_count text,favorite_count text,picture_count text,footmark text,is_show_foot text," +
            "age text,gender text,remark text,nationality text,is_teacher text,real_name text,video_path text,video_thumb text," +
            "langs text,isVip text,showChating text,birthday text,constellation text,bgpath text,totalDeposit text,sMinDeposit text,vMinDeposit text,desp text," +
            "relationType text,totalDuration text,stickstatus text)";

    private String friendActionSQL = "create table if not exists friend_action_cache (_id integer primary key autoincrement,friend_id text,nickname text,face_path text," +
            "create_time text,action_flag text,post_list text,follow_list text)";

    private String blacklistSQL = "create table if not exists blacklist_cache (user_id text,nickname text,face_path text,remark text,biography text)";

    /**
     * The declared type "long" gets NUMERIC affinity in SQLite, unlike the text columns around it,
     * so time_update compares as a number.
     */
    private String systemNoticeSQL = "create table if not exists system_notice_cache (notice_id text,create_time text,message text,status text,time_update long)";

    private String remarksSQL = "create table if not exists remark_list_cache (user_id text,remark text)";

    private String stuProSQL = "create table if not exists student_profile_cache (name text,birthday text,occupation text,course_en text,course_zh text," +
            "purpose text,cur_courses text)";

    private String teaProSQL = "create table if not exists teacher_profile_cache (name text,birthday text,email text,contact_info text," +
            "tea_language text,course_en text,course_zh text, degree text,graduate text," +
            "major text," +
            "is_identified text,isIdentifyFilled text,isAllInfoFilled text," +
            "cur_courses text,title text,video_thumb text,account_type text,account_num text,desp text)";

    private String courseCategory = "create table if not exists course_category (lang text,cnName text,enName text,desp text,courseCategory text, courseCnName text," +
            "courseEnName text,category text,courseDesp text,imageUrl text,isFreeTalk text,freeTalkPrice text)";

    private String phoneListSQL = "create table if not exists phone_list_cache (friend_id text,nickname text,face_path text,contact_name text,phone_num text," +
            "sort_letter text," +
            "is_freebaoer text)";

    private String courseIntroSQL = "create table if not exists course_intro_cache (courseCategory text,cnName text,enName text,imagePath text," +
            "courseLearnCount text,courseDetialPath text)";

    //卡通和视频表
    private String cartooORvideoSQL = "create table if not exists cartoon_video_cache (type text,id text,localPath text,onlinePath text)";

    //上课记录表
    private String ClassRecordSQL = "create table if not exists class_record_cache (type text,id text,facePath text,courseCategory text,createTime text,studentId text," +
            "realName text,score text,isFreetalk text,studentAssessed text,teacherAssessed text,level text,lesson text," +
            "comment text,voc text,grammer text,pron text,perf text)";

    private String studentLevelSQL = "create table if not exists student_level_cache (id text,type text,courseCategory text,level text,lesson text," +
            "maxLevel text,lessonPerLevel text,availLevel text,availLesson text," +
            "lessonToAdd text)";

    private String snapVersionSQL = "create table if not exists snap_version_cache (snapType text,version text)";

    private String fansORfollowSQL = "create table if not exists fans_follow_cache (type text,userId text,nickname text,facePath text," +
            "userGender text,age text,biography text)";

    private String ancherProfileSQL = "create table if not exists ancher_profile_cache (ancherId text,graduate text,degree text,contact text," +
            "email text,videoPath text,accountType text,realName text," +
            "accountNo text,videoThumb text,isIdentified text,major text)";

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

    /**
     * No "if not exists" here, so running this while draft_box already exists throws. SQLite does
     * not enforce the varchar lengths.
     */
    String CREATE_DRAFT = "create table draft_box " +
            "(postid integer primary key autoincrement, message varchar(2048), teamIds varchar(128),postfilename varchar(128)," +
            "longtitude varchar(128),latutide varchar(128),voicePath varchar(128),voiceTime varchar(128),sourcefiles varchar(2048)," +
            "uploadfiles varchar(2048),sendTime varchar(128),sendflag int,picFiles varchar(2048),alreadyUpload varchar(2048)," +
            "is_share int,contentId int,medialist varchar(2048),userid varchar(20) )";
    // for update table
    String CREATE_TEMP_DRAFT = "alter table draft_box rename to _temp_draft_box";
    /**
     * Copies by column position through select *, so the renamed table must have exactly as many
     * columns, in the same order, as the new draft_box. The steps run as rename, create, insert,
     * then drop the temp table.
     */
    String INSERT_DATA = "insert into draft_box select * from _temp_draft_box";
    String DROP_DRAFT = "drop table _temp_draft_box";
    /**
     * Adds userid in place and keeps existing rows; SQLite gives those rows null in the new
     * column.
     */
    String ALTER_DRAFT = "alter table draft_box add column userid varchar(20)";

    public DictionaryOpenHelper(Context context, String name)
    {
        // Uses DATABASE_VERSION and the default cursor factory; name is the file the caller
        // passes, such as the per-user name.
        super(context, name, null, DATABASE_VERSION);
    }

    public DictionaryOpenHelper(final Context context, final String name,
                                final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }
    /**
     * The unlocked null check avoids taking the lock once the helper exists. getSQLiteOpenHelper
     * repeats the check under the class lock, so concurrent first calls build only one helper. The
     * file name is fixed by that first call, so a later change of login keeps using the same
     * database until this field is cleared.
     */
    public static DictionaryOpenHelper getInstance(Context context) {
        if (mSQLiteOpenHelper == null) {
            getSQLiteOpenHelper(context);
        }
        return mSQLiteOpenHelper;
    }

    /**
     * Despite its name it returns nothing; it only fills mSQLiteOpenHelper when that is still
     * null.
     */
    public static synchronized void getSQLiteOpenHelper(Context context) {
        if (mSQLiteOpenHelper == null) {
            String name = getPersionDatabaseName(context);
            mSQLiteOpenHelper = new DictionaryOpenHelper(context, name);
        }
    }

    /**
     * Builds the per-user file name "<loginId>.db"; for example, login id 10086 gives "10086.db".
     */
    public static String getPersionDatabaseName(Context context) {
        String loginId = MyApp.getLoginId();
        // Whenever a context is passed, the id read through it replaces the one from MyApp, even
        // if it comes back empty.
        if (context != null) {
            loginId = FuncUtil.getLoginUserId(context);
        }
        // An empty id falls back to the fixed "2021", so every such session opens the same file.
        if (FuncUtil.isStringEmpty(loginId)) {
            loginId = "2021";
        }
        if (FuncUtil.isStringEmpty(loginId)) {
            throw new IllegalArgumentException("Database:login userid is empty:" + loginId);
        }

        return loginId + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // With a null handle, no table is created at all.
        if (db == null) {
            return;
        }

        // The index statement refers to the chat detail table, so it must follow that table's
        // creation.
        db.execSQL(DBCommon.TableChatDetail.getCreateSql());
        db.execSQL(DBCommon.TableChatDetail.getCreateSqlIndex());

        // These tables lack "if not exists"; running them on a file that already holds them
        // throws, so they stay limited to onCreate on an empty file.
        db.execSQL("CREATE TABLE CACHE_FRIEND_LIST (USER TEXT, USER_GENDER TEXT, NICK_NAME TEXT, AGE TEXT, USER_ID TEXT, FOLLOW_COUNT TEXT, BIOGRAPHY TEXT, NATION TEXT, FANS_COUNT TEXT, FACE_PATH TEXT, CITY TEXT, FOLLOW TEXT,SORTSETTER TEXT)");
        db.execSQL("create table new_friend (userid int,facepath varchar(256),nickname varchar(128),follow int,sortLetters varchar(128),contactname varchar(128),historyInfo varchar(128),inFriendPhoneNum varchar(128),phoneNum varchar(128),biography varchar(128),createtime varchar(128),distance varchar(128),self_id text,status int)");
        db.execSQL("create table nearby_people(userid int,facepath text,isFollow text,nickname text,fanscount int,distance text,userGender int,biography text,age text,historyInfo text)");
        db.execSQL("create table city_star_user(userid int,facepath text,isFollow text,nickname text,fanscount int,distance text,userGender int,biography text,age text,historyInfo text,city_name text)");
        db.execSQL("create table user_group(group_id int,group_name text,userid int,groupface text,counts int,owner text,city text)");
        db.execSQL("create table group_members(group_id int,userid int,userface text,nickname text,SORTSETTER text)");

        db.execSQL("create table notice_cache(create_time text,facePath text,content_text text,commentBody text,nickname text,userId text," +
                "middle_pic text,contentId text,commentId text,likeId text,self_id text,status int,contact_name text,is_reward text,reward_credit text)");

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

        // Builds the post, post comment and post operation tables here as well, so a fresh install
        // has them without any upgrade step.
        updateVersion54(db);

        db.execSQL(DBCommon.TableInputCache.getCreateSql());
        DBCommon.TablePostLike.createTable(db);

//手机上课回放的数据表
        db.execSQL(classPlaybackSQL);
        db.execSQL(nearAddressSQL);
        db.execSQL(applyGroupSQL);
        db.execSQL(userPagePostSQL);

        db.execSQL(DBCommon. TabGroupCache.getCreateSql());
        db.execSQL(classInformationSQL);
    }

    //5.4版本数据库更新
    private void updateVersion54(SQLiteDatabase db) {
        // With a null handle, none of the post tables is created.
        if (db == null) {
            return;
        }
        DBCommon.TablePost.createTable(db);
        DBCommon.TablePostComment.createTable(db);
        DBCommon.TablePostOperation.createTable(db);
    }

}
