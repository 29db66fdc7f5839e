/*
 * Holds one emoji package record and moves it between three forms: a server JSON object, a
 * database row read through a Cursor, and ContentValues written back to that database. The JSON
 * path splits comma-separated code and name strings into lists and builds each image URL from the
 * download link's directory. The Cursor path reads the same lists back from JSON-encoded columns.
 * getContentValues writes those columns in the layout the Cursor constructor expects, adding
 * status, own and local_path only for local rows. equals and hashCode use only number, so number
 * must be non-null before an entity is compared or hashed.
 */
package com.fb.module.emoji;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.data.chat.Language;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体
 */
public class EmojiEntity implements Serializable {

	private static final long serialVersionUID = -5459545839599295208L;
	/**
	 * Keys read by parseJson; the gname_ keys hold the package's own name, while the name_ keys
	 * hold the per-emoji names as one comma-separated string per language.
	 */
	public static final String JSON_KEY_NUMBER = "id";
	public static final String JSON_KEY_NAME_ZH = "gname_zh";
	public static final String JSON_KEY_NAME_EN = "gname_en";
	public static final String JSON_KEY_DETAIL_NAME_ZH = "name_zh";
	public static final String JSON_KEY_DETAIL_NAME_EN = "name_en";
	public static final String JSON_KEY_ICON_URL = "pic";
	public static final String JSON_KEY_URL = "downlink";
	public static final String JSON_KEY_AUTHOR = "publisher";
	public static final String JSON_KEY_SIZE = "size";
	public static final String JSON_KEY_CODE = "code";
	public static final String JSON_KEY_PRICE = "price";
	public static final String JSON_KEY_DURATION = "duration";
	public static final String JSON_KEY_COMMENT_ZH = "comment_zh";
	public static final String JSON_KEY_COMMENT_EN = "comment_en";
	/**
	 * Strings and lists start empty rather than null, so an entity whose parsing stops early still
	 * returns usable values unless a parser assigns null.
	 */
	String number = "";
	String enName = "";
	String zhName = "";
	String iconUrl = "";
	String url = "";
	String author = "";
	String size = "";
	List<String> urlList = new ArrayList<String>();
	/**
	 * price has no default, so it stays null after the no-arg constructor until set; limitType,
	 * chargeType and startTime are never read from JSON and stay 0 on that path.
	 */
	String price;
	long duration;
	int chargeType;
	int limitType;
	/**
	 * isOwn, status and localPath are local-only state: the JSON path never sets them, and
	 * getContentValues writes them only when isCloud is false.
	 */
	boolean isOwn = false;
	int status = 0;
	long startTime;
	String descriptionEn = "";
	String descriptionZh = "";
	List<String> codeList = new ArrayList<String>();
	List<String> enNameList = new ArrayList<String>();
	List<String> zhNameList = new ArrayList<String>();
	String localPath = "";

	public EmojiEntity() {
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public String getDescriptionZh() {
		return descriptionZh;
	}

	public void setDescriptionZh(String descriptionZh) {
		this.descriptionZh = descriptionZh;
	}

	public List<String> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<String> codeList) {
		this.codeList = codeList;
	}

	public List<String> getEnNameList() {
		return enNameList;
	}

	public void setEnNameList(List<String> enNameList) {
		this.enNameList = enNameList;
	}

	public List<String> getZhNameList() {
		return zhNameList;
	}

	public void setZhNameList(List<String> zhNameList) {
		this.zhNameList = zhNameList;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isOwn() {
		return isOwn;
	}

	public void setOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * A malformed string is logged by parseJson and leaves every field at its default.
	 */
	public EmojiEntity(String jsonObj) {
		parseJson(jsonObj);
	}

	public EmojiEntity(JSONObject jsonObject) {
		parseJson(jsonObject);
	}

	/**
	 * Column names here must match those written by getContentValues. The JSON-encoded columns are
	 * decoded in a single try, so the first bad or missing value skips the rest of it; e.g. a
	 * description without a zh key leaves urlList, codeList and both name lists empty.
	 */
	public EmojiEntity(Cursor mCursor) {
		number = FuncUtil.getCursorString(mCursor, "number");
		iconUrl = FuncUtil.getCursorString(mCursor, "icon_url");
		url = FuncUtil.getCursorString(mCursor, "url");
		author = FuncUtil.getCursorString(mCursor, "author");
		size = FuncUtil.getCursorString(mCursor, "size");
		limitType = FuncUtil.getCursorInt(mCursor, "limit_type");
		chargeType = FuncUtil.getCursorInt(mCursor, "charge_type");
		price = FuncUtil.getCursorString(mCursor, "price");
		startTime = FuncUtil.getCursorLong(mCursor, "start_time");
		duration = FuncUtil.getCursorLong(mCursor, "duration");
		String mName = FuncUtil.getCursorString(mCursor, "name");
		String mDescription = FuncUtil.getCursorString(mCursor, "description");
		String mNameList = FuncUtil.getCursorString(mCursor, "name_list");
		try {
			JSONObject nameJsonObject = new JSONObject(mName);
			enName = nameJsonObject.getString(Language.EN);
			zhName = nameJsonObject.getString(Language.ZH);
			JSONObject descriptionJsonObject = new JSONObject(mDescription);
			descriptionEn = descriptionJsonObject.getString(Language.EN);
			descriptionZh = descriptionJsonObject.getString(Language.ZH);
			JSONArray urlJsonArray = new JSONArray(
					FuncUtil.getCursorString(mCursor, "url_list"));
			for (int i = 0; i < urlJsonArray.length(); i++) {
				String url = urlJsonArray.getString(i);
				urlList.add(url);
				// codeList is not stored in its own column and is rebuilt from each URL; with no
				// '/' in the URL, lastIndexOf gives -1, so the whole URL becomes the code.
				codeList.add(url.substring(url.lastIndexOf("/") + 1));
			}
			JSONObject nameListJsonObject = new JSONObject(mNameList);
			JSONArray enNameListJsonArray = nameListJsonObject
					.getJSONArray(Language.EN);
			for (int i = 0; i < enNameListJsonArray.length(); i++) {
				enNameList.add(enNameListJsonArray.getString(i));
			}
			JSONArray zhNameListJsonArray = nameListJsonObject
					.getJSONArray(Language.ZH);
			for (int i = 0; i < zhNameListJsonArray.length(); i++) {
				zhNameList.add(zhNameListJsonArray.getString(i));
			}
		} catch (Exception e) {
		}
		// Read after the try block so the local state still loads when the JSON columns fail to
		// parse.
		status = FuncUtil.getCursorInt(mCursor, "status");
		int tempInt = FuncUtil.getCursorInt(mCursor, "own");
		// Stored as 1 or 0 by getContentValues(false); any other stored value reads as false.
		isOwn = tempInt == 1 ? true : false;
		localPath = FuncUtil.getCursorString(mCursor, "local_path");
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return the nameEn
	 */
	public String getNameEn() {
		return enName;
	}

	/**
	 * @param enName
	 *            the enName to set
	 */
	public void setNameEn(String enName) {
		this.enName = enName;
	}

	/**
	 * @return the nameZh
	 */
	public String getNameZh() {
		return zhName;
	}

	/**
	 * @param zhName
	 *            the zhName to set
	 */
	public void setNameZh(String zhName) {
		this.zhName = zhName;
	}

	/**
	 * @return whether the status marks a download in progress
	 */
	public boolean isDownloading() {
		if (1 == status) {
			return true;
		}
		return false;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the urlList
	 */
	public List<String> getUrlList() {
		return urlList;
	}

	/**
	 * @param urlList
	 *            the urlList to set
	 */
	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	/**
	 * A parse failure is logged and swallowed, so callers get an entity with default fields rather
	 * than an exception.
	 */
	private void parseJson(String jsonObj) {
		try {
			JSONObject jsonObject = new JSONObject(jsonObj);
			parseJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the lists instead of clearing them; both callers are constructors, so the lists
	 * start empty. A JSONException part-way through leaves the fields set before it in place.
	 */
	private void parseJson(JSONObject jsonObject) {
		try {
			number = JSONUtils.getString(jsonObject, JSON_KEY_NUMBER);
			iconUrl = JSONUtils.getString(jsonObject, JSON_KEY_ICON_URL);
			url = JSONUtils.getString(jsonObject, JSON_KEY_URL);
			author = JSONUtils.getString(jsonObject, JSON_KEY_AUTHOR);
			size = JSONUtils.getString(jsonObject, JSON_KEY_SIZE);
			price = JSONUtils.getString(jsonObject, JSON_KEY_PRICE);
			duration = JSONUtils.getLong(jsonObject, JSON_KEY_DURATION);
			descriptionZh = JSONUtils.getString(jsonObject,
					JSON_KEY_COMMENT_ZH);
			descriptionEn = JSONUtils.getString(jsonObject,
					JSON_KEY_COMMENT_EN);
			enName = JSONUtils.getString(jsonObject, JSON_KEY_NAME_EN);
			zhName = JSONUtils.getString(jsonObject, JSON_KEY_NAME_ZH);
			String tempCode = JSONUtils.getString(jsonObject, JSON_KEY_CODE);
			String tempEnName = JSONUtils.getString(jsonObject,
					JSON_KEY_DETAIL_NAME_EN);
			String tempZhName = JSONUtils.getString(jsonObject,
					JSON_KEY_DETAIL_NAME_ZH);
			// 生成各url字符串
			int index = url.lastIndexOf("/");
			if (index >= 0) {
				String tempUrl = url.substring(0, index);
				String[] tempCodes = tempCode.split(",");
				if (tempCodes.length > 0) {
					for (String string : tempCodes) {
						urlList.add(tempUrl + "/" + string);
						codeList.add(string);
					}
				}
			}
			String[] tempEnNames = tempEnName.split(",");
			// The trim check stops a blank name string from adding one empty entry, because
			// splitting an empty string still returns a one-element array.
			if (tempEnName.trim().length() > 0 && tempEnNames.length > 0) {
				for (String name : tempEnNames) {
					enNameList.add(name);
				}
			}
			String[] tempZhNames = tempZhName.split(",");
			if (tempZhName.trim().length() > 0 && tempZhNames.length > 0) {
				for (String string : tempZhNames) {
					zhNameList.add(string);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回己经转换成数据库格式的更转内容，不包括status、own与local_path值
	 */
	public ContentValues getContentValues() {
		return getContentValues(true);
	}

	/**
	 * @param isCloud
	 *            true在云端的更转资料
	 */
	public ContentValues getContentValues(boolean isCloud) {
		// The plain columns go in first, so a JSON failure below still leaves them in the result.
		ContentValues contentValues = new ContentValues();
		contentValues.put("number", number);
		contentValues.put("icon_url", iconUrl);
		contentValues.put("url", url);
		contentValues.put("author", author);
		contentValues.put("size", size);
		contentValues.put("limit_type", limitType);
		contentValues.put("charge_type", chargeType);
		contentValues.put("price", price);
		contentValues.put("start_time", startTime);
		contentValues.put("duration", duration);
		// Names and descriptions are stored as objects keyed by Language.EN and Language.ZH,
		// url_list as an array, and name_list as an object of two arrays, which is the shape the
		// Cursor constructor decodes. A failure here silently drops the remaining JSON columns.
		try {
			JSONObject nameJsonObject = new JSONObject();
			nameJsonObject.put(Language.EN, enName);
			nameJsonObject.put(Language.ZH, zhName);
			contentValues.put("name", nameJsonObject.toString());
			JSONObject descriptionJsonObject = new JSONObject();
			descriptionJsonObject.put(Language.EN, descriptionEn);
			descriptionJsonObject.put(Language.ZH, descriptionZh);
			contentValues.put("description", descriptionJsonObject.toString());
			JSONArray urlListJsonArray = new JSONArray(urlList);
			contentValues.put("url_list", urlListJsonArray.toString());
			JSONArray enNameJsonArray = new JSONArray(enNameList);
			JSONArray zhNameJsonArray = new JSONArray(zhNameList);
			JSONObject nameListJsonObject = new JSONObject();
			nameListJsonObject.put(Language.EN, enNameJsonArray);
			nameListJsonObject.put(Language.ZH, zhNameJsonArray);
			contentValues.put("name_list", nameListJsonObject.toString());
		} catch (Exception e) {
		}
		// Cloud rows omit local state so that updating from server data does not overwrite
		// download status, ownership or the local file path.
		if (!isCloud) {
			contentValues.put("status", (Integer) status);
			int tempInt = isOwn ? 1 : 0;
			contentValues.put("own", (Integer) (tempInt));
			contentValues.put("local_path", localPath);
		}
		return contentValues;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EmojiEntity) {
			if (obj == this) {
				return true;
			}
			EmojiEntity e = (EmojiEntity) obj;
			return number.equals(e.getNumber());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals; a null number makes this throw.
		return number.hashCode();
	}
}
