package com.fb.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Holds the create statements for the local cache tables and upgrades an existing database one
 * schema version at a time. Every statement uses "if not exists", so running one again on a table
 * that is already there does nothing.
 */
public class DictionaryOpenHelper extends BaseOpenHelper {

	// user info cache
	private String userProfileSQL = "create table if not exists user_profile_cache (user_id text,background text,face_path text,faces text,biography text,nickname text,gender text," +
			"age text,blood_type text,birthday text,constellation text,nationality text,profession text,interests text,country_visited text,country_wanna text,remark text)";

	// contact info cache
	private String contactInfoSQL = "create table if not exists contact_info_cache (user_id text,contact_name text,phone_number text,is_freebaoer text)";

	// freebao friend cache
	private String freebaoFriendsCacheSQL = "create table if not exists freebao_friend_cache (user_id text,nickname text,face_path text,remark text,id text,sortLetter text)";

	/**
	 * With autoincrement, SQLite never reuses an _id, even after the row holding the highest one
	 * is deleted.
	 */
	private String friendActionSQL = "create table if not exists friend_action_cache (_id integer primary key autoincrement,friend_id text,nickname text,face_path text,create_time text" +
			",action_flag text,post_list text,follow_list text)";

	private String blacklistSQL = "create table if not exists blacklist_cache (user_id text,nickname text,face_path text,remark text,biography text)";

	/**
	 * In SQLite the declared type "long" gets numeric affinity, not integer affinity, because it
	 * does not contain "INT".
	 */
	private String systemNoticeSQL = "create table if not exists system_notice_cache (notice_id text,create_time text,message text,status text,time_update long)";

	private String remarksSQL = "create table if not exists remark_list_cache (user_id text,remark text)";

	private String stuProSQL = "create table if not exists student_profile_cache (name text,birthday text,occupation text,course_en text,course_zh text,purpose text,cur_courses text)";

	private String teaProSQL = "create table if not exists teacher_profile_cache (name text,birthday text,email text,contact_info text,tea_language text,course_en text,course_zh text, " +
			"degree text,graduate text,major text,is_identified text,isIdentifyFilled text,isAllInfoFilled text,cur_courses text,title text,video_thumb text,account_type text,account_num text,desp text)";

	private String courseCategory = "create table if not exists course_category (lang text,cnName text,enName text,desp text,courseCategory text," +
			" courseCnName text,courseEnName text,category text,courseDesp text,imageUrl text,isFreeTalk text,freeTalkPrice text)";

	private String phoneListSQL = "create table if not exists phone_list_cache (friend_id text,nickname text,face_path text,contact_name text,phone_num text,sort_letter text,is_freebaoer text)";

	private String courseIntroSQL = "create table if not exists course_intro_cache (courseCategory text,cnName text,enName text,imagePath text,courseLearnCount text," +
			"courseDetialPath text)";

	private String cartooORvideoSQL = "create table if not exists cartoon_video_cache (type text,id text,localPath text,onlinePath text)";

	private String ClassRecordSQL = "create table if not exists class_record_cache (type text,id text,facePath text,courseCategory text,createTime text,studentId text,realName text,score text,isFreetalk text," +
			"studentAssessed text,teacherAssessed text,level text,lesson text,comment text,voc text,grammer text,pron text,perf text)";

	private String studentLevelSQL = "create table if not exists student_level_cache (id text,type text,courseCategory text,level text,lesson text,maxLevel text," +
			"lessonPerLevel text,availLevel text,availLesson text,lessonToAdd text)";

	private String snapVersionSQL = "create table if not exists snap_version_cache (snapType text,version text)";

	private String fansORfollowSQL = "create table if not exists fans_follow_cache (type text,userId text,nickname text,facePath text,userGender text,age text,biography text)";

	private String ancherProfileSQL = "create table if not exists ancher_profile_cache (ancherId text,graduate text,degree text,contact text,email text,videoPath text,accountType text," +
			"realName text,accountNo text,videoThumb text,isIdentified text,major text)";

	private String courseProfileSQL = "create table if not exists course_profile_cache (id text,thumbnail text,type text,url text,courseadv text,clickurl text,datatype text,title text)";

	// 新增收货地址
	private String userAddressSQL = "create table if not exists user_address_cache(id text,contactname text,"
			+ "phone text,address text,district text)";

	private String classPlaybackSQL = "create table if not exists class_play_back(id text,realName text,courseCategory text,"
			+ "lesson text,level text,url text,mp4Url text)";

	private String nearAddressSQL = "create table if not exists near_address_cache(id integer primary key autoincrement,name text,address text,city text)";

	// 加群申请
	private String applyGroupSQL = "create table if not exists apply_group_cache (self_id text,status text,userId text,createtime text,nickname text,groupName text)";
	// 在用户个人界面加数据库存贮 这个人的帖子
	private String userPagePostSQL = "create table if not exists user_page_post_cache (user_id text,nickname text,postId text,"
			+ "createTime text,mediaBody text,contentBody text, fileType text,hasMorePic text,hasMore text)";

	/**
	 * SQLite gives varchar(20) text affinity and does not limit the stored length to 20.
	 */
	String ALTER_DRAFT = "alter table draft_box add column userid varchar(20)";

	/**
	 * A failed step does not stop the loop. Wrapped steps swallow or log their exception, and the
	 * later steps still run on top of whatever that step left behind.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// With no database there is nothing to migrate. db is never reassigned, so every later db
		// check in this method sees the same non-null value.
		if (db == null) {
			return;
		}

		// apply every upgrade step from oldVersion + 1 up to newVersion
		for (int i = oldVersion; i < newVersion; i ++) {
			// Each pass applies the step that brings the schema to version i + 1. For example,
			// oldVersion 60 and newVersion 63 run cases 61, 62 and 63, in that order. Versions
			// with no case here are skipped without any change.
			switch (i + 1) {

			case 49:
				// Steps 49 to 53 have no transaction. If a statement fails, the statements before
				// it stay applied and the ones after it in the same case are skipped.
				try {
					// SQLite rejects adding a column that already exists. Checking first lets this
					// step run on a draft_box that already has userid.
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
						db.execSQL("create table if not exists city_group_cache (user_id int,group_id int,group_name text,face_path text,city text,is_member int)");
					}

				} catch (Exception e) {
				}
				break;

			case 51:
				try {

					if (db != null) {
						db.execSQL(userProfileSQL);
						db.execSQL(contactInfoSQL);
					}

				} catch (Exception e) {
				}
				break;
			case 52:
				try {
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

					// From step 54 on, each step runs in its own transaction. If any statement
					// throws, setTransactionSuccessful is skipped, and endTransaction in finally
					// rolls back every change in that step. The next step then runs against the
					// schema as it was before this one.
					db.beginTransaction();
					db.execSQL(freebaoFriendsCacheSQL);
					addTableColumn(db, "user_page_cache", "age", "text", null, false);
					addTableColumn(db, "user_page_cache", "gender", "text", null, false);
					addTableColumn(db, "user_page_cache", "remark", "text", null, false);
					addTableColumn(db, "user_page_cache", "nationality", "text", null, false);
					// This runs inside the same transaction as the statements around it, so its
					// changes are kept or rolled back together with them.
					updateVersion54(db);
					db.setTransactionSuccessful();

				} catch (Exception e) {
				} finally {
					// endTransaction must be called once for every beginTransaction, on success
					// and on failure alike. Otherwise the database is left inside an open
					// transaction.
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

					addTableColumn(db, "system_notice_cache", "status", "text", "1", true);

					db.execSQL(remarksSQL);

					String inputCacheSQL = DBCommon.TableInputCache.getCreateSql();
					db.execSQL(inputCacheSQL);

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
					addTableColumn(db, "notice_cache", "contact_name", "text", "null",true);// 联系人名字

					db.setTransactionSuccessful();

				} catch (Exception e) {
					// From step 58 on, a failure is logged under a tag naming the step. Before
					// that, failures are dropped without a trace.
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

					// This repeats the creates from step 58. If step 58 rolled back, these tables
					// are created here. If it succeeded, the "if not exists" clause makes these
					// statements do nothing.
					db.execSQL(stuProSQL);
					db.execSQL(teaProSQL);

					// Checking for the column first lets this step run whether or not step 58's
					// column add survived. A second add of contact_name would fail and roll back
					// this whole step.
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

			case 69:
				// Steps 69, 70, 73 and 74 have no try block. An exception here leaves onUpgrade
				// entirely, and none of the later steps run.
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
					addTableColumn(db, "teacher_profile_cache", "desp", "text", null, false);
					addTableColumn(db, "user_page_cache", "desp", "text", null, false);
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
				// The table this creates already has mp4Url, yet step 80 still adds that column to
				// it. The two steps must keep this order.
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
				// The braces only scope the try block. The break after them ends the case, as in
				// the cases above.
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
						db.execSQL(classInformationSQL);
						db.setTransactionSuccessful();
					} catch (Exception e) {
					} finally {
						if (db != null) {
							db.endTransaction();
						}
					}
				}
			// This is the last step handled. When newVersion is above 81, the extra passes match
			// no case and leave the schema unchanged.
			break;
			}

		}
	}
}
