/*
 * Retrieves the per-language course catalogue, builds a language model holding its category models
 * for each entry, caches the growing list via DictionaryOpenHelper and returns a single result
 * map. The list parseResultJson leaves in the inherited items field is what onPostExecute delivers
 * to the callback; the inherited mContext is passed to the cache write. The needUpdate flag from
 * the reply sits beside the list.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CourseCategoryModel;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.db.DictionaryOpenHelper;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCourseCategoryServiceR9M extends FreebaoHttpRequest {

	public GetCourseCategoryServiceR9M(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public GetCourseCategoryServiceR9M(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		// Reads args[0] as pass id and args[1] as user id; fewer values raise
		// ArrayIndexOutOfBoundsException.
		HashMap<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("passId", args[0]);
		hashParams.put("userId", args[1]);
		return hashParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(jsonString);
		Boolean okValue = JSONUtils.getBoolean(object, "OK");
		mapItem.put("status", okValue);
		if (okValue) {
			Boolean needUpdate = JSONUtils.getBoolean(object,
					"result/data/needUpdate");
			mapItem.put("needUpdate", needUpdate);

			try {
				ArrayList<CourseLanguageModel> mDataList = new ArrayList<CourseLanguageModel>();
				JSONArray jsonArray = JSONUtils.getArray(object,
						"result/data/langs");
				// An empty or missing langs array skips the loop, leaving "mDataList" out of the
				// map entirely.
				if (jsonArray != null && jsonArray != JSONObject.NULL) {
					for (int i = 0; i < jsonArray.length(); i++) {
						CourseLanguageModel data = new CourseLanguageModel();
						ArrayList<CourseCategoryModel> mClgCategories = new ArrayList<CourseCategoryModel>();
						String lang = JSONUtils.getString(
								jsonArray.getJSONObject(i), "lang");
						String enName = JSONUtils.getString(
								jsonArray.getJSONObject(i), "enName");
						String cnName = JSONUtils.getString(
								jsonArray.getJSONObject(i), "cnName");
						String desp = JSONUtils.getString(jsonArray.getJSONObject(i), "desp");
						String img_url = JSONUtils.getString(
								jsonArray.getJSONObject(i), "imageUrl");
						// The categories arrive as a string that is parsed a second time;
						// malformed text raises JSONException, caught below.
						String courseCategories = JSONUtils.getString(
								jsonArray.getJSONObject(i), "courseCategories");
						JSONArray jsonArrays = new JSONArray(courseCategories);
						if (jsonArrays != JSONObject.NULL) {
							// Every category maps seven JSON fields onto its model, with unitPrice
							// stored as the freetalk price.
							for (int j = 0; j < jsonArrays.length(); j++) {
								CourseCategoryModel categories = new CourseCategoryModel();
								String courseCategory = JSONUtils.getString(
										jsonArrays.getJSONObject(j), "courseCategory");
								String category = JSONUtils.getString(
										jsonArrays.getJSONObject(j), "category");
								String cnNamec = JSONUtils.getString(
										jsonArrays.getJSONObject(j), "cnName");
								String enNamec = JSONUtils.getString(
										jsonArrays.getJSONObject(j), "enName");
								String despC = JSONUtils.getString(
										jsonArrays.getJSONObject(j), "desp");
								Boolean isFreetalk = JSONUtils.getBoolean(
										jsonArrays.getJSONObject(j), "isFreetalk");
								String freetalkPrice = JSONUtils.getString(
										jsonArrays.getJSONObject(j), "unitPrice");
								categories.setCourseCategory(courseCategory);
								categories.setCnName(cnNamec);
								categories.setEnName(enNamec);
								categories.setDesp(despC);
								categories.setFreetalk(isFreetalk);
								categories.setCategory(category);
								categories.setFreetalkPrice(freetalkPrice);
								mClgCategories.add(categories);
							}
						}
						data.setCnName(cnName);
						data.setEnName(enName);
						data.setCourseCategories(mClgCategories);
						data.setLang(lang);
						data.setDesp(desp);
						data.setImageUrl(img_url);
						mDataList.add(data);
						
						// Runs inside the loop, once per language, each time with all models read
						// so far; three languages give calls with one, two and three models.
						DictionaryOpenHelper.insertCourseCategoryCache(mContext, mDataList, true);

						// Re-putting the same list reference keeps the map pointing at every model
						// collected before any failure.
						mapItem.put("mDataList", mDataList);
					}
				}
			} catch (Exception e) {
				// stop parsing; languages read so far stay in the result
			}

		} else {
			// Only a false OK flag leads here, adding the unboxed error code beside "status".
			int errorCode = JSONUtils.getInteger(object, "errorCode").intValue();
			mapItem.put("errorCode", errorCode);
		}
		items.add(mapItem);
		return items;
	}

	@Override
	protected void onPostExecute(Integer mCode) {
		if (mCallback == null) {
			return;
		}
		// 1: success, 2: failed, 3: exception
		if (mCode == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (mCode == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (mCode == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Runs for every outcome code once a callback exists.
		mCallback.onUpdateUI(mRequestCode);
	}
}
