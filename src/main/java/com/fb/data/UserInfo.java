/*
 * Holds the logged-in user's profile and keeps part of it in the private SharedPreferences file
 * "UserInfo". initValues, called by the Context constructor, loads fields from that file. Each
 * save method writes a different subset of fields and commits synchronously, so a field is
 * persisted only by the methods that put it. Both clear methods empty the whole file. Fields such
 * as province, the counts and email live only in memory and start null in every new object.
 */
package com.fb.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 此类用来封装当前登录用户的信息
 */
public class UserInfo implements Serializable {
	private final long serialVersionUID = -6016577593599226663L;
	
	/**
	 * Leaves every field null, zero or false; userId stays null here, whereas initValues always
	 * gives it a value.
	 */
	public UserInfo(){
		
	}
	
	public UserInfo(Context context){
		initValues(context);
	}
    
	/**
	 * Defaults are userId 0, fbCredit "0.00", and -1 for versionDis and touristId, so -1 means
	 * never stored. passId is read back too, and stays null when it was never stored. province,
	 * the counts, email and the other profile fields are never loaded from the file.
	 */
	public void initValues(Context context){
		// The file name "UserInfo" must match the one used by every save and clear method, or
		// values are written to one file and read from another.
		SharedPreferences pre=context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// getLong throws ClassCastException when the stored value is not a long, so userId must
		// only be written with putLong, as saveValues, saveFourValues and saveFiveValues do.
		userId=pre.getLong("userId",0);
		logname=pre.getString("logName", "");
		nickname=pre.getString("nickname", "");
		facePath=pre.getString("facePath", "");
		// password is read here, but no method in this class writes it, so it stays "" unless the
		// key already exists in the file.
		password=pre.getString("password", "");
		userGender=pre.getString("userGender", "");
		areacode=pre.getString("areacode", "");
		nation=pre.getString("nation", "");
		city=pre.getString("city", "");
		age=pre.getString("age", "");
		mobile=pre.getString("mobile", "");
		fbCredit=pre.getString("fbCredit", "0.00");
		courseLangs=pre.getString("courseLangs", "");
		passwordExist=pre.getBoolean("passwordExist", false);
		mobileExist=pre.getBoolean("mobileExist", false);
		versionDis = pre.getInt("versionDis", -1);
		touristId = pre.getInt("touristId", -1);
		passId = pre.getString("passId", null);
	}
	
	/**
	 * Writes most login and profile fields at once; it leaves out password, fbCredit and
	 * courseLangs, and saveCredit and saveFiveValues write the latter two.
	 */
	public void saveValues(Context context){
	    SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    // Putting a null string removes the key, so a null passId reads back as null in
	    // initValues.
	    editor.putString("passId", passId);
	    // putLong takes a primitive, so userId must be non-null before this call, or unboxing
	    // throws NullPointerException.
	    editor.putLong("userId", this.userId);
	    editor.putString("logName", this.logname);
	    editor.putString("nickname", this.nickname);
	    // facePath is the only string mapped from null to ""; the other strings are stored as
	    // given, and a null one removes its key, so initValues falls back to "".
	    editor.putString("facePath", this.facePath == null?"":this.facePath);
	    editor.putString("userGender", this.userGender);
	    editor.putString("areacode", this.areacode);
	    editor.putString("nation", nation);
	    editor.putString("city", city);
	    editor.putString("age", age);
	    editor.putString("mobile", mobile);
	    editor.putBoolean("mobileExist", mobileExist);
	    editor.putBoolean("passwordExist", passwordExist);
	    editor.putInt("versionDis", versionDis);
	    editor.putInt("touristId", touristId);
	    // commit writes to disk before returning; its boolean success result is ignored.
	    editor.commit();
	}
	
	/**
	 * Removes every key in the file, including passId and fbCredit, so the next initValues sees
	 * only defaults.
	 */
	public void clearUserInfo(Context context){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.clear();
	    editor.commit();
	}
	
	/**
	 * Writes any string under any key. Keys that initValues reads with getLong, getInt or
	 * getBoolean, such as KEY_USERID, must not be written here, or that typed read throws
	 * ClassCastException.
	 */
	public static void saveKeyValues(Context context,String key,String value){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	
	/**
	 * Updates only mobile and areacode and leaves the rest of the file unchanged.
	 */
	public void saveMoblie(Context context){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("mobile", mobile);
	    editor.putString("areacode", areacode);
	    editor.commit();
	}
	
	/**
	 * Saves the identity fields only; userId must be non-null for putLong, and a null facePath is
	 * stored as "".
	 */
	public void saveFourValues(Context context){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putLong("userId", this.userId);
	    editor.putString("logName", this.logname);
	    editor.putString("nickname", this.nickname);
	    editor.putString("facePath", this.facePath==null?"":this.facePath);
	    editor.commit();
	}
	
	/**
	 * Like saveFourValues but without logName; it adds mobile, areacode, courseLangs, the two
	 * existence flags and passId.
	 */
	public void saveFiveValues(Context context){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("userId", this.userId);
		editor.putString("mobile", mobile);
		editor.putString("nickname", this.nickname);
		editor.putString("facePath", this.facePath==null?"":this.facePath);
		editor.putString("areacode", this.areacode);
		editor.putString("courseLangs", this.courseLangs);
		editor.putBoolean("mobileExist", mobileExist);
		editor.putBoolean("passwordExist", passwordExist);
		editor.putString("passId", passId);
		editor.commit();
	}
	/**
	 * fbCredit is written only here, so saveValues never overwrites it.
	 */
	public void saveCredit(Context context){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("fbCredit", fbCredit);
	    editor.commit();
	}
	
	/**
	 * Has the same effect as clearUserInfo: the whole file is emptied.
	 */
	public void clearValues(Context context){
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * 保存versionDis变量
	 */
	public void saveVerDis(Context context){
		// Persists only versionDis, so a value given to setVersionDis alone is lost when the
		// object is rebuilt unless this or saveValues runs.
		SharedPreferences pref = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("versionDis", versionDis);
		editor.commit();
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public final void setAreacode(String areacode){
		this.areacode=areacode;
	}

	public final String getAreacode(){
		return areacode;
	}
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getConstellation() {
		return constellation;
	}

	public final void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getHeight() {
		return height;
	}

	public final void setHeight(String height) {
		this.height = height;
	}

	public final String getWeight() {
		return weight;
	}

	public final void setWeight(String weight) {
		this.weight = weight;
	}

	public final String getBloodtype() {
		return bloodtype;
	}

	public final void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}

	public final String getAge() {
		return age;
	}

	public final void setAge(String age) {
		this.age = age;
	}

	/**
	 * Returns null for an object built with the no-argument constructor, so callers that unbox it
	 * must check first.
	 */
	public final Long getUserId() {
		return userId;
	}

	public final void setUserId(Long userId) {
		this.userId = userId;
	}

	public final String getLogname() {
		return logname;
	}

	public final void setLogname(String logname) {
		this.logname = logname;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getUserGender() {
		return userGender;
	}

	public final void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public final String getNation() {
		return nation;
	}

	public final void setNation(String nation) {
		this.nation = nation;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final Long getFollowCount() {
		return followCount;
	}

	public final void setFollowCount(Long followCount) {
		this.followCount = followCount;
	}

	public final Long getFansCount() {
		return fansCount;
	}

	public final void setFansCount(Long fansCount) {
		this.fansCount = fansCount;
	}

	public final String getFacePath() {
		return facePath;
	}

	public final void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public final String getBiography() {
		return biography;
	}

	public final void setBiography(String biography) {
		this.biography = biography;
	}

	public final Long getFavoriteCount() {
		return favoriteCount;
	}

	public final void setFavoriteCount(Long favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}
	public final Long getPostCount() {
		return postCount;
	}

	public final void setPostCount(Long postCount) {
		this.postCount = postCount;
	}
	
	public final Long getLikeCount() {
		return likeCount;
	}

	public final void setLikeCount(Long likeCount) {
		this.likeCount = likeCount;
	}
	
	public final Long getPicCount() {
		return picCount;
	}

	public final void setPicCount(Long picCount) {
		this.picCount = picCount;
	}
	
	public final String getFbCredit() {
		return fbCredit;
	}

	public final void setFbCredit(String fbCredit) {
		this.fbCredit = fbCredit;
	}
	
	public String getCourseLangs() {
		return courseLangs;
	}

	public void setCourseLangs(String courseLangs) {
		this.courseLangs = courseLangs;
	}
	
	public boolean isMobileExist() {
		return mobileExist;
	}
	
	public void setMobileExist(boolean mobileExist){
		this.mobileExist = mobileExist;
	}
	
	public boolean isPasswordExist(){
		return passwordExist;
	}
	
	public void setPasswordExist(boolean passwordExist){
		this.passwordExist = passwordExist;
	}

	public String getPassId() {
		return passId;
	}

	public void setPassId(String passId) {
		this.passId = passId;
	}
	
	public int getVersionDis() {
		return versionDis;
	}

	public void setVersionDis(int versionDis) {
		this.versionDis = versionDis;
	}
	
	public int getTouristId() {
		return touristId;
	}

	public void setTouristId(int touristId) {
		this.touristId = touristId;
	}

	//统一id
	public static final String KEY_USERID="userId";
	/**
	 * Matches the key that saveValues, saveFiveValues and initValues use for passId.
	 */
	public static final String KEY_PASSID="passId";
	
	private String areacode;
	private String mobile;
	/**
	 * A boxed Long, so it is null until initValues or setUserId assigns it.
	 */
	private Long userId;
	private String logname;
	private String nickname;
	private String userGender;
	private String nation;
	private String province;
	private String city;
	/**
	 * The counts are kept only in memory; no method here loads or saves them.
	 */
	private Long followCount;
	private Long fansCount;
	private String facePath;
	private String biography;
	private String url;
	private String password;
	private String constellation;
	private String birthday;
	private String height;
	private String weight;
	private String bloodtype;
	private String age;
	private Long favoriteCount;
	private String email;
	private Long postCount;
	private Long likeCount;
	private Long picCount;
	/**
	 * Kept as a string, both in memory and in the file.
	 */
	private String fbCredit;
	private String courseLangs;
	private boolean mobileExist;
	private boolean passwordExist;
	private String passId;
	private int versionDis;
	private int touristId;
}
