/*
 * Turns server reply strings into the values the app's screens consume. Most public parsers pass
 * the raw body through parseJSONOjbect, read the "OK" flag, and return an ArrayList holding one
 * HashMap with string keys: errorCode on failure, and on success the fields, any paging counters,
 * and a collection of maps or entity objects. Every field read goes through get, which walks
 * slash-separated paths such as "resultMap/user/nickname". The typed getters built on get turn
 * missing, null or empty values into defaults. Post feeds share parseHaveBaseContentJSon, which
 * unwraps reshared posts through the recursive getSharePostData. No state is kept, except that
 * parseLoginJSon writes GetCurrentLocation.referenceRange and uploadRate.
 */
package com.fb.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fb.activity.teachertrain.TrainedTeacherInfoEntity;
import com.fb.activity.teachertrain.TrainingInfoEntity;
import com.fb.bean.AlbumInfo;
import com.fb.bean.ForeignFriend;
import com.fb.bean.Group;
import com.fb.data.ContactUser;
import com.fb.exception.JSonParseException;
import com.fb.module.post.PostCommentEntity;
import com.fb.module.post.PostEntity;
import com.fb.module.post.PostFollowUpEntity;
import com.fb.module.post.PostLikeEntity;
import com.fb.service.GetCurrentLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map keys are chosen per method, and several differ from the JSON names they come from. For
 * example, facepath becomes facePath and nation becomes nationality, so callers must use the keys
 * written here rather than the server's.
 */
public class JSONUtils {

    /**
     * Log tag passed to Log.d by parseUserInfoFoot; parseMobileRegistOrResetJSon logs under its
     * own literal tag instead.
     */
    private static final String TAG = "JSonUtils";

    /**
     * 获取对应key的String数据
     *
     * @throws JSonParseException
     */
    public static String getString(JSONObject object, String key) throws JSonParseException {
        // The path is resolved through get, so a missing key, a missing final segment or a JSON
        // null all arrive as JSONObject.NULL and map to the empty string. Any other value is
        // rendered with String.valueOf: a number 12 yields "12", true yields "true", and a nested
        // object or array yields its JSON text.
        Object data = get(object, key);
        if (data != JSONObject.NULL) {
            return String.valueOf(data);
        }
        // Callers treat "" as "absent", as parseUserInfoJSon does when it defaults an empty gender
        // to "1".
        return "";
    }

    /**
     * 获取对应key的Long数据
     *
     * @throws JSonParseException
     */
    public static Long getLong(JSONObject object, String key) throws JSonParseException {
        // Starts from 0, which is what callers receive for an absent, null or empty-string value.
        // Otherwise the text is parsed with Long.valueOf: a JSON number 42 and a string "42" both
        // give 42. Text such as "4.2" or "abc" throws NumberFormatException, which is unchecked,
        // is not wrapped in JSonParseException, and reaches the caller.
        Long t = 0L;
        Object data = get(object, key);
        // data is never Java null here because get reports absence as JSONObject.NULL, so toString
        // is safe. The "" comparison makes an empty string count as absent instead of failing to
        // parse.
        if (data != JSONObject.NULL && !"".equals(data.toString())) {
            t = Long.valueOf(data.toString());
        }
        return t;
    }

    /**
     * Delegates with 0 as the value for an absent, null or empty entry.
     */
    public static Integer getInteger(JSONObject object, String key) throws JSonParseException {
        return getInteger(object, key, 0);
    }

    /**
     * 获取对应key的Integer数据
     *
     * @throws JSonParseException
     */
    public static Integer getInteger(JSONObject object, String key, int init) throws JSonParseException {
        // init is returned unchanged when the value is absent, JSON null or the empty string. For
        // example, getInteger(obj, "age", -1) gives -1 on {"age":""} and 30 on {"age":"30"}.
        Integer t = init;
        Object data = get(object, key);
        if (data != JSONObject.NULL && !"".equals(data.toString())) {
            // Because the text goes through Integer.valueOf, out-of-range values such as
            // 3000000000 throw NumberFormatException. So does non-integer text, such as a code
            // like "errCode_UserGroupNum". Every getInteger(jObject, "errorCode") call below
            // therefore needs a numeric errorCode.
            t = Integer.valueOf(data.toString());
        }
        return t;
    }

    /**
     * Delegates with false as the value for an absent, null or empty entry.
     */
    public static Boolean getBoolean(JSONObject object, String key) throws JSonParseException {
        return getBoolean(object, key, false);
    }

    /**
     * 获取对应key的Boolean
     *
     * @throws JSonParseException
     */
    public static Boolean getBoolean(JSONObject object, String key, boolean init) throws JSonParseException {
        // Boolean.valueOf on the text gives true only for "true" in any letter case. Any other
        // present value, including 1, "1" or "yes", gives false rather than init. init therefore
        // matters only for missing, null or empty values; for example, {"follow":1} yields false.
        Boolean t = init;
        Object data = get(object, key);
        if (data != JSONObject.NULL && !"".equals(data.toString())) {
            t = Boolean.valueOf(data.toString());
        }
        return t;
    }

    /**
     * 获取对应key的Double
     *
     * @throws JSonParseException
     */
    public static double getDouble(JSONObject object, String key) throws JSonParseException {
        // Delegates with 0 as the value for an absent, null or empty entry.
        return getDouble(object, key, 0);
    }

    public static double getDouble(JSONObject object, String key, double defaultNum) throws JSonParseException {
        // The text is parsed with Double.valueOf, so 3, "3" and "3.5" are accepted, while
        // non-numeric text throws NumberFormatException. Absent, null or empty values return
        // defaultNum.
        double t = defaultNum;
        Object data = get(object, key);
        if (data != JSONObject.NULL && !"".equals(data.toString())) {
            t = Double.valueOf(data.toString());
        }
        return t;
    }

    /**
     * 从json中按照路径获取对应的信息
     *
     * @param key 多级路径使用/分割
     * @throws JSonParseException
     */
    public static Object get(JSONObject object, String key) throws JSonParseException {
        // Splits the path on each "/" and walks one segment at a time. Every segment that is
        // present but not last must hold a JSONObject to descend into. The value at the last
        // segment is returned as org.json stored it, so callers that cast it need the matching
        // JSON type.
        try {
            Pattern pattern = Pattern.compile("/");
            String[] keys = pattern.split(key);
            int length = keys.length;
            // A segment the current object lacks is skipped without descending, and the walk
            // continues from the same object with the next segment. So "a/b" on {"b":1} returns 1.
            // Any path whose final segment is never found ends in JSONObject.NULL.
            for (int i = 0; i < length; i++) {
                if (object.has(keys[i])) {
                    if (i == keys.length - 1) {
                        return object.get(keys[i]);
                    } else {
                        // When an intermediate value is not a JSONObject, such as a string or
                        // JSONObject.NULL, this cast throws ClassCastException. The generic catch
                        // below turns it into JSONObject.NULL.
                        object = (JSONObject) object.get(keys[i]);
                    }
                }
            }
            return JSONObject.NULL;
        } catch (JSONException e) {
            // org.json errors are rethrown as JSonParseException. Because has() is checked before
            // each get(), this branch is reached only if org.json itself reports an error on a key
            // it claims to have.
            throw new JSonParseException(e);
        } catch (Exception e) {
            // Every other exception becomes JSONObject.NULL: a null object, a null key, or the
            // ClassCastException above. This is why callers compare results against
            // JSONObject.NULL rather than null.
            return JSONObject.NULL;
        }
    }

    /**
     * 从json中按照路径获取对应的信息Array
     *
     * @param object
     * @param key
     * @return
     */
    public static JSONArray getArray(JSONObject object, String key) {
        // Splits the path at its last "/". The part before is resolved with get and must yield a
        // JSONObject, and the part after names the array inside it. For example,
        // "resultMap/fansList" resolves resultMap, then reads fansList from it. A key without "/"
        // is read directly from object.
        try {
            if (key.lastIndexOf("/") != -1) {
                String objectPath = key.substring(0, key.lastIndexOf("/"));
                String objectKey = key.substring(key.lastIndexOf("/") + 1, key.length());
                // When the parent path is missing, get returns JSONObject.NULL, which is not a
                // JSONObject. The cast then throws ClassCastException, and the catch returns an
                // empty array.
                JSONObject jObj = (JSONObject) get(object, objectPath);
                return jObj.getJSONArray(objectKey);
            } else {
                return object.getJSONArray(key);
            }
        } catch (JSONException e) {
            // Every failure produces a fresh empty JSONArray: a missing key, a value that is not
            // an array, or a bad parent. This method never returns null or JSONObject.NULL, so
            // loops over its result run zero times when the array is missing.
            return new JSONArray();
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * 解释json对象
     *
     * @param res json字符串
     * @return JSONObject
     * @throws JSonParseException
     * @throws JSONException
     */
    public static JSONObject parseJSONOjbect(String res) throws JSonParseException, JSONException {
        try {
            // This is the only place where raw text becomes JSON. A JSONException from malformed
            // input, such as "abc" or an empty string, is rethrown as JSonParseException, so
            // callers catch that type for bad bodies.
            return new JSONObject(res);
        } catch (JSONException e) {
            throw new JSonParseException(e);
        }
    }

    /**
     * 获取用户地址
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static String getUserAddress(String res) throws JSonParseException, JSONException {
        // Reads a geocoding-style reply: the formatted_address of the first element of the
        // top-level results array. An empty or missing results array makes getArray return an
        // empty array, and getJSONObject(0) then throws JSONException to the caller.
        JSONObject jObject = parseJSONOjbect(res);
        String result = "";

        JSONArray jArray = getArray(jObject, "results");
        jObject = jArray.getJSONObject(0);

        result = getString(jObject, "formatted_address");

        return result;
    }

    /**
     * 获取用户所在城市
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static String getUserCity(String res) throws JSonParseException, JSONException {
        // Looks at the address_components of the first result only. Each component is classified
        // by the first entry of its types array; later type entries are ignored.
        JSONObject jObject = parseJSONOjbect(res), mJsonObj;
        String route = "", types, result = "";

        JSONArray mArray = getArray(jObject, "results");
        jObject = mArray.getJSONObject(0);

        mArray = getArray(jObject, "address_components");
        // The loop remembers the last route long_name seen and stops at the first locality. With a
        // route "Main St" followed by a locality "Springfield" it returns "Springfield". With only
        // the route it returns "Main St", and with neither it returns "".
        for (int i = 0; i < mArray.length(); i++) {
            mJsonObj = mArray.getJSONObject(i);
            JSONArray typesArray = getArray(mJsonObj, "types");
            // A component whose types array is empty or missing gets an empty array from getArray.
            // get(0) then throws JSONException out of the method.
            types = typesArray.get(0).toString();
            if ("route".equals(types)) {
                // optString gives "" when long_name is absent, so a nameless route component
                // resets route to "".
                route = mJsonObj.optString("long_name");
            }
            if ("locality".equals(types)) {
                result = mJsonObj.optString("long_name");
                break;
            }
        }

        // An empty locality name counts as no locality here, so the route is returned instead.
        return "".equals(result) ? route : result;
    }

    /**
     * 解析点赞内容
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseLikeContent(String res) throws JSonParseException, JSONException {
        // Status-only shape shared by many parsers below: one map with status from OK and
        // errorCode kept as text, both read whatever the outcome. A missing OK gives false and a
        // missing errorCode gives "".
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }


    /**
     * 解析上传图片返回json
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseUploadPicJSon(String res) throws JSonParseException, JSONException {
        // The key set depends on status. Success adds pic from resultMap/pic; failure adds
        // errorCode as an int instead. Callers must check status before reading either key.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        // getBoolean never returns null (it returns init or Boolean.valueOf), so unboxing status
        // here cannot throw.
        if (status) {
            String pic = getString(jObject, "resultMap/pic");
            map.put("pic", pic);
        } else {
            // Unlike the status-only parsers, errorCode is parsed as an int here. A non-numeric
            // code therefore throws NumberFormatException rather than being stored as text.
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析上传语音返回json
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseUploadSoundJSon(String res) throws JSonParseException, JSONException {
        // Same layout as parseUploadPicJSon for audio: resultMap/sound on success, integer
        // errorCode on failure.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            String sound = getString(jObject, "resultMap/sound");
            map.put("sound", sound);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * Parse parseFansJSon获取我的粉丝列表
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFansJSon(String res) throws JSonParseException, JSONException {
        // Paged list parser. On success it copies the four resultMap/currentPageInfo counters,
        // each 0 when absent, and turns each resultMap/fansList entry into a map under childItems.
        // On failure only the integer errorCode is added.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {

            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            // getArray gives an empty array when fansList is missing. childItems is therefore
            // still put, as an empty list, on every successful reply.
            JSONArray categroyArray = getArray(jObject, "resultMap/fansList");
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject(i) returns the same element on each call, so the repeated
                    // lookups read one entry. An element that is not an object throws
                    // JSONException and aborts the whole parse.
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");
                    String name = getString(categroyArray.getJSONObject(i), "nickname");
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    int userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    int age = getInteger(categroyArray.getJSONObject(i), "age");
                    String biography = getString(categroyArray.getJSONObject(i), "biography");
                    // The SORTSETTER value is built in steps: the nickname goes through
                    // PinyinUtils.getPingYin, is upper-cased, then passes through
                    // FuncUtil.matchAZ. A missing nickname reaches getPingYin as "".
                    String sortName = PinyinUtils.getPingYin(name).toUpperCase();

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("nickname", name);
                    caMap.put("facePath", facePath);
                    caMap.put("userGender", userGender);
                    caMap.put("age", age);
                    caMap.put("biography", biography);
                    caMap.put("SORTSETTER", FuncUtil.matchAZ(sortName));
                    caList.add(caMap);
                }
                map.put("childItems", caList);
            }

        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }


    /**
     * Parse parseLikeListJSon获取点赞用户列表
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseLikeListJSon(String res) throws JSonParseException, JSONException {
        // Same paging and loop as parseFansJSon, over resultMap/likeUsers. Entries carry no
        // biography and no SORTSETTER key.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            JSONArray categroyArray = getArray(jObject, "resultMap/likeUsers");
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");
                    String name = getString(categroyArray.getJSONObject(i), "nickname");
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    int age = getInteger(categroyArray.getJSONObject(i), "age");
                    int userGender = getInteger(categroyArray.getJSONObject(i), "userGender");

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("nickname", name);
                    caMap.put("facePath", facePath);
                    caMap.put("age", age);
                    caMap.put("userGender", userGender);
                    caList.add(caMap);
                }
                map.put("childItems", caList);
            }

        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }


    /**
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAtListJSon(String res) throws JSonParseException, JSONException {
        // Reads the same resultMap/fansList array as parseFansJSon but keeps more per user: follow
        // and fan counts, city and nation, and no SORTSETTER key.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {

            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            JSONArray categroyArray = getArray(jObject, "resultMap/fansList");
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");//用户ID
                    String name = getString(categroyArray.getJSONObject(i), "nickname");//昵称
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");//头像
                    int followCount = getInteger(categroyArray.getJSONObject(i), "followCount");
                    int fansCount = getInteger(categroyArray.getJSONObject(i), "fansCount");
                    int userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    int age = getInteger(categroyArray.getJSONObject(i), "age");
                    String biography = getString(categroyArray.getJSONObject(i), "biography");
                    String city = getString(categroyArray.getJSONObject(i), "city");
                    String nation = getString(categroyArray.getJSONObject(i), "nation");

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("nickname", name);
                    caMap.put("facePath", facePath);
                    caMap.put("followCount", followCount);
                    caMap.put("fansCount", fansCount);
                    // follow is the constant "no" for every entry; it is not read from the reply.
                    caMap.put("follow", "no");
                    caMap.put("userGender", userGender);
                    caMap.put("age", age);
                    caMap.put("biography", biography);
                    caMap.put("city", city);
                    caMap.put("nation", nation);
                    caList.add(caMap);
                }
                map.put("childItems", caList);
            }

        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析移动好友响应内容
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMoveFriendJSon(String res) throws JSonParseException, JSONException {
        // Status-only: status and text errorCode are read on both success and failure, so a
        // successful reply without errorCode stores "".
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseDeleteFriendJSon(String res) throws JSonParseException, JSONException {
        // Produces the same two keys as parseMoveFriendJSon: status and errorCode as text.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 加关注成功返回解析
     *
     * @param res
     * @return ArrayList
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddFriendSon(String res) throws JSonParseException, JSONException {
        // Same status and text errorCode pair as parseMoveFriendJSon; nothing about the followed
        // user is read.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 忘记密码返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> forgetPassword(String res) throws JSonParseException, JSONException {
        // The server's message text is added only when OK is false or missing. A successful reply
        // yields a map holding just status.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (!status) {
            String message = getString(jObject, "message");
            map.put("message", message);
        }
        list.add(map);
        return list;
    }

    /**
     * 好友推荐数据返回解析
     *
     * @param res
     * @return ArrayList
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseRecommendFriendsJSon(String res) throws JSonParseException, JSONException {
        // Builds ForeignFriend objects rather than maps from resultMap/recommentList. The
        // relationship is taken from friendRelationType and the nation code from nation.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray categroyArray = getArray(jObject, "resultMap/recommentList");
            ArrayList<ForeignFriend> caList = new ArrayList<ForeignFriend>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");
                    String nickname = getString(categroyArray.getJSONObject(i), "nickname");
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    int age = getInteger(categroyArray.getJSONObject(i), "age");
                    int userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    String nationCode = getString(categroyArray.getJSONObject(i), "nation");
                    String relationship = getString(categroyArray.getJSONObject(i), "friendRelationType");
                    ForeignFriend f = new ForeignFriend();
                    // Concatenation turns the long into text, so a missing userId becomes "0".
                    f.setUserId(userId + "");
                    f.setNickname(nickname);
                    f.setFacePath(facePath);
                    f.setAge(age);
                    f.setGender(userGender);
                    f.setNationCode(nationCode);
                    f.setRelationship(relationship);
                    caList.add(f);
                }
            }
            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 登陆返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseLoginJSon(String res) throws JSonParseException, JSONException {
        // Login reply with three outcomes. OK false gives status, resultCode and an integer
        // errorCode. OK true with resultCode "200" returns at once with just status and
        // resultCode. Any other successful resultCode fills in account, tip, location and
        // default-group fields.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        // resultCode is read as text, so the comparison below matches both 200 and "200" from the
        // server. A missing resultCode gives "".
        String resultCode = getString(jObject, "resultCode");
        map.put("status", status);
        map.put("resultCode", resultCode);
        if (status) {
            // Returning here skips the account fields and the GetCurrentLocation updates, so in
            // this case the map has no userId, passId or defaultGroup.
            if(resultCode.equals("200")){
                list.add(map);
                return list;
            }
            long userId = getLong(jObject, "resultMap/userInfo/userId");
            String passId = getString(jObject, "resultMap/userInfo/passId");
            String passwordKey = getString(jObject, "resultMap/userInfo/passwordKey");

            boolean passwordExist = getBoolean(jObject, "resultMap/passwordExist");
            boolean mobileExist = getBoolean(jObject, "resultMap/mobileExist");

            long tipFlag = getLong(jObject, "resultMap/tipFlag");
            String cnTip = getString(jObject, "resultMap/cnTip");
            String enTip = getString(jObject, "resultMap/enTip");

            long referenceRange = getLong(jObject, "resultMap/referenceRange");
            long uploadRate = getLong(jObject, "resultMap/uploadRate");
            // Writes process-wide static state. A value of 0, which is also what a missing key
            // yields, leaves the current GetCurrentLocation setting unchanged. A reply can
            // therefore replace these settings but never reset them to zero.
            if (referenceRange != 0L) {
                GetCurrentLocation.referenceRange = referenceRange;
            }
            if (uploadRate != 0L) {
                GetCurrentLocation.uploadRate = uploadRate;
            }

            String nickname = getString(jObject, "resultMap/userInfo/nickname");
            // The JSON key is lowercase facepath, but it is stored under facePath below. Likewise
            // mobileExist and passwordExist are stored as phoneExist and pwdExist, so callers must
            // use the map keys.
            String facepath = getString(jObject, "resultMap/userInfo/facepath");
            String mobile = getString(jObject, "resultMap/userInfo/mobile");
            String mobile_area_code = getString(jObject, "resultMap/userInfo/mobile_area_code");
            long timestamp = getLong(jObject, "resultMap/timestamp");
            int isAdmin = getInteger(jObject, "resultMap/isAdmin");

            map.put("passId", passId);
            map.put("passwordKey", passwordKey);
            map.put("userId", userId);
            map.put("nickname", nickname);
            map.put("facePath", facepath);
            map.put("mobile", mobile);
            map.put("mobile_area_code", mobile_area_code);
            map.put("timestamp", timestamp);
            map.put("phoneExist", mobileExist);
            map.put("pwdExist", passwordExist);
            // tipFlag and isAdmin are stored as strings built by concatenation: 1L becomes "1",
            // and a missing isAdmin becomes "0".
            map.put("tipFlag", "" + tipFlag);
            map.put("cnTip", cnTip);
            map.put("enTip", enTip);
            map.put("isAdmin", "" + isAdmin);

            ArrayList<HashMap<String, Object>> childItems;
            // get reports a missing key as JSONObject.NULL, not null. officalfacePath is therefore
            // put on every full login, as "" when the reply lacks it.
            if (get(jObject, "resultMap/officalfacePath") != null) {
                String officalFacePath = getString(jObject, "resultMap/officalfacePath");
                map.put("officalfacePath", officalFacePath);
            }

            // childItems is an empty list with capacity 0; nothing in this method adds to it.
            childItems = new ArrayList<HashMap<String, Object>>(0);
            map.put("childItems", childItems);

            ArrayList<Group> defaultGroup = new ArrayList<>();
            // As with officalfacePath, this test passes even without resultMap/group. What decides
            // is the non-empty groupId check, so defaultGroup stays an empty list unless the reply
            // names a group.
            if (get(jObject, "resultMap/group") != null) {
                String groupId = getString(jObject, "resultMap/group/groupId");
                String groupname = getString(jObject, "resultMap/group/groupname");
                String facepath_group = getString(jObject, "resultMap/group/facepath");
                if (!FuncUtil.isStringEmpty(groupId)) {
                    Group group = new Group();
                    group.setGroupId(groupId);
                    group.setGroupName(groupname);
                    group.setGroupFaces(facepath_group);
                    // The default group gets a member count of 0 and the fixed city "HangZhou"
                    // rather than values from the reply.
                    group.setCounts(0);
                    group.setCity("HangZhou");
                    defaultGroup.add(group);
                }
            }
            map.put("defaultGroup", defaultGroup);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 注册返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseRegistJSon(String res) throws JSonParseException, JSONException {
        // On success only userId (as a long) and passId from resultMap/registerUser are kept; on
        // failure only the integer errorCode.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            long userId = getLong(jObject, "resultMap/registerUser/userId");
            String passId = getString(jObject, "resultMap/registerUser/passId");
            map.put("userId", userId);
            map.put("passId", passId);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 检查用户名返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseCheckLogNameJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode, read whatever the outcome; no other field of the reply is
        // examined.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 检查用户昵称返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseCheckNickNameJSon(String res) throws JSonParseException, JSONException {
        // Same two keys as parseCheckLogNameJSon; nothing about the nickname itself is read from
        // the reply.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 检查用户名返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseCheckPersonUrlJSon(String res) throws JSonParseException, JSONException {
        // The map is built after both reads, but the result is the same single
        // status-and-errorCode map as the other check parsers.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 注销返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseLogoutJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only; no session or user data is read from this reply.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 获取我关注的列表人
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFollowsJSon(String res) throws JSonParseException, JSONException {
        // Same paging and per-user fields as parseFansJSon, over resultMap/followList, without the
        // SORTSETTER key.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            JSONArray categroyArray = getArray(jObject, "resultMap/followList");
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");
                    String name = getString(categroyArray.getJSONObject(i), "nickname");
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    int userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    int age = getInteger(categroyArray.getJSONObject(i), "age");
                    String biography = getString(categroyArray.getJSONObject(i), "biography");

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("nickname", name);
                    caMap.put("facePath", facePath);
                    caMap.put("userGender", userGender);
                    caMap.put("age", age);
                    caMap.put("biography", biography);
                    caList.add(caMap);
                }
                map.put("childItems", caList);
            }

        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 添加内容到我收藏列表返回json
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddFavoriteJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only, read whatever the outcome.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 从我收藏列表中移除删除内容解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseDeleteFavoriteJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only, mirroring parseAddFavoriteJSon.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 获取我收藏的信息列表
     *
     * @param
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMyFavoritesJSon(String res) throws JSonParseException, JSONException {
        // Delegates to parseHaveBaseContentJSon with the posts array name, so the result shape and
        // exceptions are those of that method.
        return parseHaveBaseContentJSon(res, "posts", "parseMyFavoritesJSon status code:");
    }

    /**
     * 获取用户信息返回解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseUserPageJSon(String res) throws JSonParseException, JSONException {
        // Profile page parser. On success it copies counters as longs, follow as a Boolean, most
        // other fields as text from resultMap/user, and the footmark array; on failure only the
        // integer errorCode.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            String facecount = getString(jObject, "resultMap/user/facecount");
            long userId = getLong(jObject, "resultMap/user/userId");
            String nickname = getString(jObject, "resultMap/user/nickname");
            String facePath = getString(jObject, "resultMap/user/facePath");
            Boolean follow = getBoolean(jObject, "resultMap/user/follow");
            String biography = getString(jObject, "resultMap/user/biography");
            long followCount = getLong(jObject, "resultMap/user/followCount");
            long contentCount = getLong(jObject, "resultMap/user/contentCount");
            long fansCount = getLong(jObject, "resultMap/user/fansCount");
            long favoriteCount = getLong(jObject, "resultMap/user/favoriteCount");
            long pictureCount = getLong(jObject, "resultMap/user/pictureCount");
            JSONArray footmarkArray = null;
            // footmark is read raw so that an array can be kept as a JSONArray. An absent or null
            // value, or one whose text FuncUtil.isStringEmpty treats as empty, becomes a new empty
            // array.
            Object data = get(jObject, "resultMap/user/footmark");
            if (data != JSONObject.NULL && !FuncUtil.isStringEmpty(data + "")) {
                // A footmark that is present but not an array, such as a string, makes this cast
                // throw ClassCastException out of the method.
                footmarkArray = (JSONArray) data;
            } else {
                footmarkArray = new JSONArray();
            }
            String isShowFoot = getString(jObject, "resultMap/user/isshowfoot");
            String remark = getString(jObject, "resultMap/user/remark");
            String age = getString(jObject, "resultMap/user/age");
            String gender = getString(jObject, "resultMap/user/gender");
            String nation = getString(jObject, "resultMap/user/nation");

            map.put("userId", userId);
            map.put("nickname", nickname);
            map.put("facePath", facePath);
            map.put("follow", follow);
            map.put("biography", biography);
            map.put("followCount", followCount);
            map.put("contentCount", contentCount);
            map.put("fansCount", fansCount);
            map.put("favoriteCount", favoriteCount);
            map.put("pictureCount", pictureCount);
            map.put("faceCount", facecount);
            map.put("footmark", footmarkArray);
            map.put("isshowfoot", isShowFoot);
            map.put("remark", remark);
            map.put("age", age);
            map.put("gender", gender);
            // nation is stored under the key nationality, and facecount under faceCount.
            map.put("nationality", nation);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 获取用户信息返回解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseUserInfoJSon(String res) throws JSonParseException, JSONException {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            // Full profile parser. Most user fields are kept as text, the five counters as longs,
            // follow as a Boolean, and faces as a list of maps each holding facePath and an int
            // faceId.
            String facecount = getString(jObject, "resultMap/user/facecount");//脸相数量
            long userId = getLong(jObject, "resultMap/user/userId");//用户id
            String userGender = getString(jObject, "resultMap/user/gender");//用户性别 1男2 女
            // An absent gender defaults to "1"; any other value passes through unchanged.
            if (userGender.equals("")) {
                userGender = "1";
            }
            String logname = getString(jObject, "resultMap/user/logname");//登录名
            String nickname = getString(jObject, "resultMap/user/nickname");//用户昵称
            String email = getString(jObject, "resultMap/user/email");//邮箱
            String facePath = getString(jObject, "resultMap/user/facePath");//用户脸相的路径
            String bgpath = getString(jObject, "resultMap/user/bgpath");//用户背景的路径

            Boolean follow = getBoolean(jObject, "resultMap/user/follow");//是否关注
            String nation = getString(jObject, "resultMap/user/nation");//国家
            String city = getString(jObject, "resultMap/user/city");//城市
            String biography = getString(jObject, "resultMap/user/biography");//个人简介
            String province = getString(jObject, "resultMap/user/province");//省
            long followCount = getLong(jObject, "resultMap/user/followCount");//关注人数
            long contentCount = getLong(jObject, "resultMap/user/contentCount");//内容数
            long fansCount = getLong(jObject, "resultMap/user/fansCount");//粉丝数
            long favoriteCount = getLong(jObject, "resultMap/user/favoriteCount");//收藏数
            long pictureCount = getLong(jObject, "resultMap/user/pictureCount");//图数
            String birthday = getString(jObject, "resultMap/user/birthday");//出生年月日
            String height = getString(jObject, "resultMap/user/height");//身高
            String weight = getString(jObject, "resultMap/user/weight");//体重
            String bloodtype = getString(jObject, "resultMap/user/bloodtype");//血型
            String age = getString(jObject, "resultMap/user/age");//年龄

            String constellation = getString(jObject, "resultMap/user/constellation");
            JSONArray footmarkArray = null;
            // Same footmark handling as parseUserPageJSon, including the ClassCastException when a
            // non-empty footmark is not an array.
            Object data = get(jObject, "resultMap/user/footmark");
            if (data != JSONObject.NULL && !FuncUtil.isStringEmpty(data + "")) {
                footmarkArray = (JSONArray) data;
            } else {
                footmarkArray = new JSONArray();
            }

            // getArray never returns null, so a missing faces array simply gives an empty faces
            // list.
            JSONArray facesArray = getArray(jObject, "resultMap/user/faces");
            String isShowFoot = getString(jObject, "resultMap/user/isshowfoot");

            String profession = getString(jObject, "resultMap/user/profession");
            String interests = getString(jObject, "resultMap/user/interests");
            String tourism = getString(jObject, "resultMap/user/tourism");
            String country_visited = getString(jObject, "resultMap/user/country_visited");

            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (facesArray != null && facesArray != JSONObject.NULL) {
                int length = facesArray.length();
                for (int i = 0; i < length; i++) {
                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    // Each face entry must be a JSON object, or getJSONObject throws JSONException
                    // and the whole parse fails.
                    String faces = getString(facesArray.getJSONObject(i), "facepath");
                    caMap.put("facePath", faces);
                    String facesId = getString(facesArray.getJSONObject(i), "id");
                    int id = 0;
                    // An empty id becomes 0. Otherwise Integer.valueOf parses the text, so "12"
                    // gives 12 and a non-integer id throws NumberFormatException.
                    if (facesId != null && !"".equals(facesId)) {
                        id = Integer.valueOf(facesId);
                    }
                    caMap.put("faceId", id);
                    caList.add(caMap);
                }
            }

            // remark is read from resultMap/remarkMap, a sibling of the user object, not from
            // inside it.
            String remark = getString(jObject, "resultMap/remarkMap/remark");
            map.put("userId", userId);
            map.put("userGender", userGender);
            map.put("logname", logname);
            map.put("nickname", nickname);
            map.put("email", email);
            map.put("facePath", facePath);
            map.put("bgpath", bgpath);

            map.put("follow", follow);
            map.put("nation", nation);
            map.put("city", city);
            map.put("biography", biography);
            map.put("province", province);
            map.put("followCount", followCount);
            map.put("contentCount", contentCount);
            map.put("fansCount", fansCount);
            map.put("favoriteCount", favoriteCount);
            map.put("pictureCount", pictureCount);
            map.put("birthday", birthday);
            map.put("height", height);
            map.put("weight", weight);
            map.put("constellation", constellation);
            map.put("bloodtype", bloodtype);
            map.put("age", age);
            map.put("profession", profession);
            map.put("interests", interests);
            map.put("tourism", tourism);
            map.put("country_visited", country_visited);

            map.put("faceCount", facecount);
            map.put("footmark", footmarkArray);
            map.put("isshowfoot", isShowFoot);
            map.put("faces", caList);
            map.put("remark", remark);
        } else {
            int errorCode = getInteger(jObject, "errorCode");//异常状态码
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 获取用户脸相返回解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseUserFaceInfoJSon(String res) throws JSonParseException, JSONException {
        // Reads faces without checking status. childItems is filled even when OK is false, and no
        // errorCode is ever added.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        JSONArray categroyArray = getArray(jObject, "resultMap/faces");
        ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
        if (categroyArray != JSONObject.NULL) {
            int length = categroyArray.length();
            for (int i = 0; i < length; i++) {
                // The JSON key facepath is stored as facePic, and soundPath keeps its name.
                String facePic = getString(categroyArray.getJSONObject(i), "facepath");
                String soundPath = getString(categroyArray.getJSONObject(i), "soundPath");
                HashMap<String, Object> caMap = new HashMap<String, Object>();
                caMap.put("facePic", facePic);
                caMap.put("soundPath", soundPath);
                caList.add(caMap);
            }
            map.put("childItems", caList);
        }
        list.add(map);
        return list;
    }

    /**
     * 更新用户昵称返回解析
     */
    public static ArrayList<HashMap<String, Object>> parseUpdateNickName(String res) {
        // Never throws: any exception from parsing or from a field conversion is swallowed and the
        // list is returned empty. Callers must check the size before calling get(0).
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status = getBoolean(jObject, "OK");
            map.put("status", status);
            if (status) {
                long userId = getLong(jObject, "resultMap/userInfo/userId");
                String passId = getString(jObject, "resultMap/userInfo/passId");
                String mobile_area_code = getString(jObject, "resultMap/userInfo/mobile_area_code");
                String nickname = getString(jObject, "resultMap/userInfo/nickname");
                String facepath = getString(jObject, "resultMap/userInfo/facepath");
                String mobile = getString(jObject, "resultMap/userInfo/mobile");
                String passwordKey = getString(jObject, "resultMap/userInfo/passwordKey");
                map.put("userId", userId);
                map.put("passId", passId);
                map.put("mobile_area_code", mobile_area_code);
                map.put("nickname", nickname);
                // Here the path is stored under the lowercase key facepath, whereas parseLoginJSon
                // stores it as facePath.
                map.put("facepath", facepath);
                map.put("mobile", mobile);
                map.put("passwordKey", passwordKey);
            } else {
                int errorCode = getInteger(jObject, "errorCode");
                map.put("errorCode", errorCode);
            }
            // The map is added only after every read has succeeded, which is what keeps the list
            // empty on failure.
            list.add(map);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 更新用户信息解析
     */
    public static ArrayList<HashMap<String, Object>> parseUpdateUserInfoJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only, read whatever the outcome.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 创建新内容返回json
     */
    public static ArrayList<HashMap<String, Object>> parseCreateContentJSon(String res) throws JSonParseException, JSONException {
        // contentId and redPacketId are read whether or not OK is true; on failure they default to
        // "" and 0.
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        String contentId = getString(jObject, "resultMap/contentId");
        map.put("contentId", contentId);
        // The JSON key redPacketId is stored as redPacketMainId, as a long.
        long redPacketMainId = getLong(jObject, "resultMap/redPacketId");
        map.put("redPacketMainId", redPacketMainId);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 求救返回解析
     */
    public static ArrayList<HashMap<String, Object>> parseCreateHelpJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only, read whatever the outcome.
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 创建分享评论内容返回解析
     */
    public static ArrayList<HashMap<String, Object>> parseShareContentJSon(String res) throws JSonParseException, JSONException {
        // Returns status, text errorCode, and the new contentId and commentId as strings. The ids
        // are read even on failure and are then "".
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        String contentId = getString(jObject, "resultMap/contentId");
        map.put("contentId", contentId);
        String commentId = getString(jObject, "resultMap/commentId");
        map.put("commentId", commentId);
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        list.add(map);
        return list;
    }

    /**
     * 添加评论解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddCommentJSon(String res) throws JSonParseException, JSONException {
        // On success, resultMap/content is wrapped in a PostCommentEntity under the comment key.
        // Every field, ids included, is kept as text.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            String commentId = getString(jObject, "resultMap/content/commentId");
            String historyInfo = getString(jObject, "resultMap/content/historyInfo");
            String commentBody = getString(jObject, "resultMap/content/commentBody");
            String sound = getString(jObject, "resultMap/content/soundPath");
            String userId = getString(jObject, "resultMap/content/userId");
            String soundTime = getString(jObject, "resultMap/content/soundTime");
            String commentUid = getString(jObject, "resultMap/content/commentUid");
            String contentId = getString(jObject, "resultMap/content/contentId");
            PostCommentEntity com = new PostCommentEntity();
            com.setHistoryInfo(historyInfo);
            com.setCommentId(commentId);
            com.setCommentBody(commentBody);
            com.setVoiceUrl(sound);
            com.setUserId(userId);
            com.setVoiceTime(soundTime);
            // commentUid from the reply goes into the entity's ContentUid, and soundPath and
            // soundTime go into the voice fields.
            com.setContentUid(commentUid);
            com.setContentId(contentId);
            map.put("comment", com);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 描述：获取内容的评论返回解析.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseConetentCommentsJSon(String res) throws JSonParseException, JSONException {
        // Paged comment list. Besides the usual counters it stores currentPageInfo/totalCount
        // under commentCount. The PostCommentEntity list goes under childItem, singular, unlike
        // most list parsers.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            int totalCount = getInteger(jObject, "resultMap/currentPageInfo/totalCount");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            map.put("commentCount", totalCount);
            ArrayList<PostCommentEntity> commList = new ArrayList<>();
            // resultMap must be a JSON object when OK is true. If it is missing, get returns
            // JSONObject.NULL and this cast throws ClassCastException out of the method.
            if (get((JSONObject) get(jObject, "resultMap"), "contentCommentsList") != JSONObject.NULL) {
                JSONArray categroyArray = getArray(jObject, "resultMap/contentCommentsList");
                if (categroyArray != JSONObject.NULL) {
                    int length = categroyArray.length();
                    for (int i = 0; i < length; i++) {
                        long contentId = getLong(categroyArray.getJSONObject(i), "contentId");
                        long commentId = getLong(categroyArray.getJSONObject(i), "commentId");
                        long commentUid = getLong(categroyArray.getJSONObject(i), "commentUid");
                        long userId = getLong(categroyArray.getJSONObject(i), "userId");
                        String nickName = getString(categroyArray.getJSONObject(i), "nickname");
                        String commentBody = getString(categroyArray.getJSONObject(i), "commentBody");
                        String historyInfo = getString(categroyArray.getJSONObject(i), "historyInfo");
                        String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                        String voiceUrl = getString(categroyArray.getJSONObject(i), "soundPath");
                        int soundTime = getInteger(categroyArray.getJSONObject(i), "soundTime");

                        PostCommentEntity com = new PostCommentEntity();
                        // Numeric ids and soundTime are converted to text by concatenation, so a
                        // missing id becomes "0".
                        com.setContentId(contentId + "");
                        com.setCommentId(commentId + "");
                        com.setContentUid(commentUid + "");
                        com.setUserId(userId + "");
                        com.setNickname(nickName + "");
                        com.setCommentBody(commentBody);
                        com.setHistoryInfo(historyInfo);
                        com.setFacePath(facePath);
                        com.setVoiceUrl(voiceUrl);
                        com.setVoiceTime(soundTime + "");
                        commList.add(com);
                    }
                }
            }
            // childItem is put on every successful reply, as an empty list when resultMap has no
            // contentCommentsList.
            map.put("childItem", commList);

        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 描述：获取对讲机的数据返回
     *
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseOfflineData(String res) throws JSonParseException, JSONException {
        // Keeps only the status flag; no errorCode or other field is read.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        list.add(map);
        return list;
    }

    /**
     * 描述：获取我评论的列表.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMyCommentsJSon(String res) throws JSonParseException, JSONException {
        // Lists the user's comments, each with the parent content's body, media, size and
        // counters, and marks every entry with isBase true.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            JSONArray categroyArray = getArray(jObject, "resultMap/myCommentList");
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    long commentId = getLong(categroyArray.getJSONObject(i), "commentId");
                    long commentUid = getLong(categroyArray.getJSONObject(i), "commentUid");
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");
                    String nickName = getString(categroyArray.getJSONObject(i), "nickname");
                    String commentBody = getString(categroyArray.getJSONObject(i), "commentBody");
                    String historyInfo = getString(categroyArray.getJSONObject(i), "historyInfo");
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    long contentId = getLong(categroyArray.getJSONObject(i), "contentId");
                    String mediabody = getString(categroyArray.getJSONObject(i), "mediabody");
                    String contentBody = getString(categroyArray.getJSONObject(i), "contentBody");
                    String contentNickname = getString(categroyArray.getJSONObject(i), "contentNickname");
                    String contentFacePath = getString(categroyArray.getJSONObject(i), "contentFacePath");
                    int width = getInteger(categroyArray.getJSONObject(i), "width");
                    int height = getInteger(categroyArray.getJSONObject(i), "height");

                    String fileType = getString(categroyArray.getJSONObject(i), "filetype");
                    String soundPath = getString(categroyArray.getJSONObject(i), "soundPath");
                    int soundTime = getInteger(categroyArray.getJSONObject(i), "soundTime");
                    String platform = getString(categroyArray.getJSONObject(i), "platform");
                    int replytimes = getInteger(categroyArray.getJSONObject(i), "replytimes");
                    int zftimes = getInteger(categroyArray.getJSONObject(i), "zftimes");

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("commentId", commentId);
                    caMap.put("commentUid", commentUid);
                    caMap.put("facePath", facePath);
                    caMap.put("nickname", nickName);
                    caMap.put("commentBody", commentBody);
                    caMap.put("historyInfo", historyInfo);

                    caMap.put("isBase", true);
                    caMap.put("contentId", contentId);
                    caMap.put("contentBody", contentBody);
                    caMap.put("mediabody", mediabody);
                    caMap.put("contentNickname", contentNickname);
                    // The entry's userId is stored under contentUId, and soundPath under
                    // soundFile.
                    caMap.put("contentUId", userId);
                    caMap.put("contentfacePath", contentFacePath);
                    caMap.put("width", width);
                    caMap.put("height", height);

                    caMap.put("filetype", fileType);
                    caMap.put("soundFile", soundPath);
                    caMap.put("soundTime", soundTime);
                    caMap.put("platform", platform);
                    caMap.put("replytimes", replytimes);
                    caMap.put("zftimes", zftimes);
                    // Entries whose filetype is the text "3" are parsed but left out of
                    // childItems, so returnCount can exceed the number of items returned.
                    if (!"3".equals(fileType)) {
                        caList.add(caMap);
                    }

                }
            }
            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析获取声音播放的次数
     *
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parsePlaySoundJSon(String res) throws JSonParseException, JSONException {
        // Keeps only the status flag.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 添加用户脸相解析
     */
    public static ArrayList<HashMap<String, Object>> parseAddUserFaceJSon(String res) throws JSonParseException, JSONException {
        // Status, text errorCode and the new facePath from resultMap, all read whatever the
        // outcome.
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        String facePath = getString(jObject, "resultMap/facePath");
        map.put("status", status);
        map.put("errorCode", errorCode);
        map.put("facePath", facePath);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 更换背景解析
     */
    public static ArrayList<HashMap<String, Object>> parseChangeBackgroundJson(String res) throws JSonParseException, JSONException {
        // Status, text errorCode and resultMap/background, which is "" when absent or on failure.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        map.put("background", getString(jObject, "resultMap/background"));
        list.add(map);
        return list;
    }

    /**
     * 删除用户脸相解析
     */
    public static ArrayList<HashMap<String, Object>> parseDeleteUserFaceJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 删除内容解析
     */
    public static ArrayList<HashMap<String, Object>> parseDeleteContentJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only, the same shape as parseDeleteUserFaceJSon.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 搜索用户列表解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseSearchUserListsJSon(String res) throws JSonParseException, JSONException {
        // Paged user search. The follow value is read per entry with getBoolean and stored under
        // isFollow; entries keep gender and age as ints.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray categroyArray = getArray(jObject, "resultMap/searchUserList");

            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);

            // isFollow is reassigned for each entry before it is stored, so no value carries over
            // between users.
            Boolean isFollow = false;
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    long userId = getLong(categroyArray.getJSONObject(i), "userId");
                    String nickname = getString(categroyArray.getJSONObject(i), "nickname");
                    String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    isFollow = getBoolean(categroyArray.getJSONObject(i), "follow");
                    int userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    String biography = getString(categroyArray.getJSONObject(i), "biography");
                    int age = getInteger(categroyArray.getJSONObject(i), "age");

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("nickname", nickname);
                    caMap.put("facePath", facePath);
                    caMap.put("isFollow", isFollow);
                    caMap.put("userGender", userGender);
                    caMap.put("biography", biography);
                    caMap.put("age", age);
                    caList.add(caMap);
                }
            }
            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析搜索内容列表
     *
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseSearchContentJSon(String res) throws JSonParseException, JSONException {
        // Delegates to parseHaveBaseContentJSon over resultMap/posts.
        return parseHaveBaseContentJSon(res, "posts", "parseSearchContentJSon status code:");
    }

    /**
     * 退出群解析
     *
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseQuitGroup(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 解析新增群成员的结果
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddGroupMembers(String res) throws JSonParseException, JSONException {
        // facePath, mostNum from resultMap/num, and nicknameSet are returned on every outcome.
        // nicknameSet is filled only when OK is false, from the resultMap/nicknameSet array.
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("errorCode", errorCode);
        String facePath = getString(jObject, "resultMap/facePath");
        // getInteger gives 0 when num is missing.
        int mostNum = getInteger(jObject, "resultMap/num");
        String nicknameSet = "";
        if (!status) {
            try {
                // {"resultCode":"10639","resultMap":{},"OK":false,"operateTime":1427765141469,"errorCode":"errCode_UserGroupNum"}
                JSONArray nicknameSetStr = getArray(jObject, "resultMap/nicknameSet");
                if (nicknameSetStr != JSONObject.NULL) {
                    for (int i = 0; i < nicknameSetStr.length(); i++) {
                        // Each name gets a leading comma, so ["Ann","Bo"] builds ",Ann,Bo". The
                        // substring below drops the first comma, giving "Ann,Bo".
                        nicknameSet += ("," + nicknameSetStr.getString(i));
                    }
                    // With an empty array nicknameSet is still "", so substring(1) throws
                    // StringIndexOutOfBoundsException. The catch then leaves nicknameSet as "".
                    nicknameSet = nicknameSet.substring(1);
                }
            } catch (Exception e) {

            }
        }
        map.put("facePath", facePath);
        map.put("nicknameSet", nicknameSet);
        map.put("mostNum", mostNum);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * 创建本地用户群
     */
    public static ArrayList<HashMap<String, Object>> parseCreateGroup(String res) {
        // The declared JSON exceptions are printed and not thrown, and the list still receives the
        // map. When the body cannot be parsed the map is empty, so an absent status key signals a
        // parse failure.
        HashMap<String, Object> map = null;
        try {
            map = new HashMap<String, Object>();
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status = getBoolean(jObject, "OK");
            String errorCode = getString(jObject, "errorCode");
            String groupId = getString(jObject, "resultMap/groupInfo/groupId");
            String facepath = getString(jObject, "resultMap/groupInfo/facepath");
            // The group's city comes from the locus key.
            String city = getString(jObject, "resultMap/groupInfo/locus");
            String userId = getString(jObject, "resultMap/groupInfo/userId");
            // owner and userId come from the same path, groupInfo/userId, so they always hold the
            // same text.
            String owner = getString(jObject, "resultMap/groupInfo/userId");
            String groupname = getString(jObject, "resultMap/groupInfo/groupname");
            map.put("groupId", groupId);
            map.put("facePath", facepath);
            map.put("city", city);
            map.put("userId", userId);
            map.put("owner", owner);
            map.put("groupName", groupname);
            map.put("status", status);
            map.put("errorCode", errorCode);
        } catch (JSonParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        list.add(map);
        return list;
    }

    /**
     * Builds a Group from resultMap/groupObj, plus a member list under childItem. On failure only
     * the integer errorCode is set.
     */
    public static ArrayList<HashMap<String, Object>> parseFindGroupInfo(String res) throws JSonParseException, JSONException {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        JSONObject jObject = parseJSONOjbect(res);
        HashMap<String, Object> map = new HashMap<String, Object>();
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray groupMemberList = getArray(jObject, "resultMap/groupMemberList");

            Group group = new Group();
            group.setCity(getString(jObject, "resultMap/groupObj/locus") + "");
            group.setGroupId(getString(jObject, "resultMap/groupObj/groupId") + "");
            group.setGroupName(getString(jObject, "resultMap/groupObj/groupname") + "");
            group.setGroupFaces(getString(jObject, "resultMap/groupObj/facepath") + "");
            group.setOwner(getString(jObject, "resultMap/groupObj/userId") + "");
            // Owner and userId both come from groupObj/userId. The member count comes from
            // memberCount, 0 when absent.
            group.setUserId(getString(jObject, "resultMap/groupObj/userId") + "");
            group.setCounts(getInteger(jObject, "resultMap/groupObj/memberCount"));
            map.put("group", group);
            if (groupMemberList != JSONObject.NULL) {
                int length = groupMemberList.length();
                ArrayList<HashMap<String, Object>> use = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> caMap = null;
                for (int i = 0; i < length; i++) {
                    caMap = new HashMap<String, Object>();
                    long userId = getLong(groupMemberList.getJSONObject(i), "userId");
                    String nickname = getString(groupMemberList.getJSONObject(i), "nickname");
                    String facePath = getString(groupMemberList.getJSONObject(i), "facePath");
                    // Every T in creattime is replaced by a space, so text of the form
                    // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss before FuncUtil.getLongTime.
                    // A missing creattime reaches getLongTime as "".
                    String time = getString(groupMemberList.getJSONObject(i), "creattime").replace("T", " ");
                    time = FuncUtil.getLongTime(time);
                    caMap.put("joinTime", time);
                    caMap.put("userId", userId);
                    caMap.put("userName", nickname);
                    caMap.put("facePath", facePath);
                    // An empty nickname skips PinyinUtils and passes "" to FuncUtil.matchAZ for
                    // the SORTSETTER key.
                    caMap.put("SORTSETTER", FuncUtil.matchAZ(!FuncUtil.isStringEmpty(nickname)
                            ? PinyinUtils.getPingYin(nickname).toUpperCase() : ""));
                    use.add(caMap);
                }
                map.put("childItem", use);
            }
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 查找我的群列表
     *
     * @throws JSONException
     * @throws JSonParseException
     */
    public static ArrayList<HashMap<String, Object>> parseFindMyGroup(String res) throws JSonParseException, JSONException {
        // Wraps each entry of resultMap/groups in a Group. Each Group goes into a one-entry map
        // under the key group, and those maps are collected under childItem.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray groups = getArray(jObject, "resultMap/groups");
            if (groups != JSONObject.NULL) {
                ArrayList<HashMap<String, Object>> use = new ArrayList<HashMap<String, Object>>();
                int length = groups.length();
                for (int i = 0; i < length; i++) {
                    HashMap<String, Object> caHashMap = new HashMap<String, Object>();
                    long groupId = getLong(groups.getJSONObject(i), "groupId");
                    String groupName = getString(groups.getJSONObject(i), "groupname");
                    String facepath = getString(groups.getJSONObject(i), "facepath");
                    String city = getString(groups.getJSONObject(i), "locus");
                    int userCount = getInteger(groups.getJSONObject(i), "userCount");
                    int userId = getInteger(groups.getJSONObject(i), "userId");

                    Group group = new Group();
                    group.setGroupFaces(facepath);
                    // groupId is parsed as a long and turned back into text, so a string "007"
                    // becomes "7" and a non-numeric id throws NumberFormatException.
                    group.setGroupId(groupId + "");
                    group.setCity(city);
                    group.setGroupName(groupName);
                    group.setGroupFaces(facepath);
                    group.setCounts(userCount);
                    group.setOwner(userId + "");

                    caHashMap.put("group", group);
                    use.add(caHashMap);
                }
                map.put("childItem", use);
            }
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 查找群解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindGroupJSon(String res) throws JSonParseException, JSONException {
        // Reads instanceId and city from the resultMap/list object on success, or the integer
        // errorCode on failure.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            long instanceId = getLong(jObject, "resultMap/list/instanceId");
            String city = getString(jObject, "resultMap/list/city");
            map.put("instanceId", instanceId);
            map.put("city", city);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 创建实例返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseGetInsUsersJSon(String res) throws JSonParseException, JSONException {
        // Paged user list over resultMap/list. The per-user variables are declared once outside
        // the loop, but each is reassigned for every entry before its map is built.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);

        if (status) {
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);

            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();

            long userId = 0;
            String facePath = null;
            String follow = null;
            String nickname = null;
            String distance = null;
            int userGender = 1;
            String biography = null;
            String age = null;
            String historyInfo = null;

            JSONArray categroyArray = getArray(jObject, "resultMap/list");
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();

                for (int i = 0; i < length; i++) {
                    // userId is read with getInteger and widened to long, so ids beyond the int
                    // range throw NumberFormatException even though the variable is a long.
                    userId = getInteger(categroyArray.getJSONObject(i), "userId");
                    facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    follow = getString(categroyArray.getJSONObject(i), "follow");
                    nickname = getString(categroyArray.getJSONObject(i), "nickname");
                    distance = getString(categroyArray.getJSONObject(i), "distance");
                    userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    biography = getString(categroyArray.getJSONObject(i), "biography");
                    age = getString(categroyArray.getJSONObject(i), "age");
                    // A missing age is stored as "0". follow is kept as text under isFollow.
                    age = age.equals("") ? "0" : age;
                    historyInfo = getString(categroyArray.getJSONObject(i), "historyInfo");
                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("facePath", facePath);
                    caMap.put("isFollow", follow);
                    caMap.put("nickname", nickname);
                    caMap.put("distance", distance);
                    caMap.put("userGender", userGender);
                    caMap.put("biography", biography);
                    caMap.put("age", age);
                    caMap.put("historyInfo", historyInfo);
                    caList.add(caMap);
                }
            }

            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }

        list.add(map);
        return list;
    }

    /**
     * 获取附近人信息返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseGetNearByPeople(String res) throws JSonParseException, JSONException {
        // Same per-user fields as parseGetInsUsersJSon without follow, read from resultMap/users.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);

        if (status) {
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);

            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();

            long userId = 0;
            String facePath = null;
            String nickname = null;
            String distance = null;
            int userGender = 1;
            String biography = null;
            String age = null;
            String historyInfo = null;

            JSONArray categroyArray = getArray(jObject, "resultMap/users");
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();

                for (int i = 0; i < length; i++) {
                    // As in parseGetInsUsersJSon, userId goes through getInteger and must fit an
                    // int.
                    userId = getInteger(categroyArray.getJSONObject(i), "userId");
                    facePath = getString(categroyArray.getJSONObject(i), "facePath");
                    nickname = getString(categroyArray.getJSONObject(i), "nickname");
                    distance = getString(categroyArray.getJSONObject(i), "distance");
                    userGender = getInteger(categroyArray.getJSONObject(i), "userGender");
                    biography = getString(categroyArray.getJSONObject(i), "biography");
                    age = getString(categroyArray.getJSONObject(i), "age");
                    age = age.equals("") ? "0" : age;
                    historyInfo = getString(categroyArray.getJSONObject(i), "historyInfo");
                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("facePath", facePath);
                    caMap.put("nickname", nickname);
                    caMap.put("distance", distance);
                    caMap.put("userGender", userGender);
                    caMap.put("biography", biography);
                    caMap.put("age", age);
                    caMap.put("historyInfo", historyInfo);
                    caList.add(caMap);
                }
            }

            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }

        list.add(map);
        return list;
    }

    /**
     * 描述：获取我的内容列表.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMyContentsJSon(String res) throws JSonParseException, JSONException {
        // Delegates to parseHaveBaseContentJSon over resultMap/posts.
        return parseHaveBaseContentJSon(res, "posts", "parseMyContentsJSon status code:");
    }

    /**
     * 根据内容id查找内容返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindContentByIdJSon(String res) throws JSonParseException, JSONException {
        // Uses the feed parser, so the content arrives as PostEntity items under childItems.
        // parseFindContentByContentIdJSon instead uses a single post key.
        return parseHaveBaseContentJSon(res, "posts", "parseFindContentByIdJSon status code:");
    }

    /**
     * 删除聊天对话列表解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseDelChatRecordListJSon(String res) throws JSonParseException, JSONException {
        // Status and text errorCode only.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        String errorCode = getString(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 获取聊天对话列表解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindChatRecordListJSon(String res) throws JSonParseException, JSONException {
        // Builds one conversation summary per resultMap/chats entry: friend id, face, name, a
        // formatted send time, a count of 0, and a short message preview.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray courseArray = getArray(jObject, "resultMap/chats");
            // Paging values are read before the loop because returnCount also decides, further
            // down, whether the map is returned at all.
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();

            if (courseArray != JSONObject.NULL) {
                int courseLen = courseArray.length();
                for (int j = 0; j < courseLen; j++) {
                    String friendId = getString(courseArray.getJSONObject(j), "chat_user_id");
                    String facePath = getString(courseArray.getJSONObject(j), "chat_user_face");
                    String nickName = getString(courseArray.getJSONObject(j), "chat_user_name");
                    String ceate_at = getString(courseArray.getJSONObject(j), "create_at");
                    String text = getString(courseArray.getJSONObject(j), "text");
                    // text, sound and geo are "" when absent, which is what the preview choice
                    // below tests.
                    String sound = getString(courseArray.getJSONObject(j), "sound");

                    String geo = getString(courseArray.getJSONObject(j), "geo");
                    String original_pic = getString(courseArray.getJSONObject(j), "original_pic");

                    String sendTime = null;
                    if (ceate_at != null && ceate_at.length() > 10) {
                        // Turns "yyyy-MM-ddTHH:mm:ss"-shaped text into "yyyy-MM-dd HH:mm:ss" by
                        // dropping the character at index 10 and putting a space in its place.
                        // A missing create_at, or one shorter than 11 characters, falls back to
                        // the current time.
                        ceate_at = ceate_at.substring(0, 10) + " " + ceate_at.substring(11);
                        sendTime = ceate_at;
                    } else {
                        // A new SimpleDateFormat is made per entry; it formats the device's
                        // current time in the default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sendTime = sdf.format(new Date());
                    }

                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("friendId", friendId);
                    caMap.put("facePath", facePath);
                    caMap.put("nickName", nickName);
                    caMap.put("sendTime", sendTime);
                    caMap.put("count", 0);
                    // The preview prefers text, then "[voice]" when sound is set, then
                    // "[location]" when geo is set, and "[picture]" when none of the three is set.
                    // For example, text "" with sound "a.amr" gives "[voice]".
                    if (text.equals("")) {
                        if (sound.equals("")) {
                            if (geo.equals("")) {
                                caMap.put("msgBody", "[picture]");
                            } else {
                                caMap.put("msgBody", "[location]");
                            }
                        } else {
                            caMap.put("msgBody", "[voice]");
                        }
                    } else {
                        caMap.put("msgBody", text);
                    }
                    caList.add(caMap);
                }
                map.put("childItems", caList);
            }

            // The map is added only when returnCount is positive. With a zero count, or on failure
            // even though errorCode was put, the caller receives an empty list.
            if (0 < returnCount) {
                list.add(map);
            }
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        return list;
    }

    /**
     * 聊天对话翻译解析
     *
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseChatTranslatorJSon(String res) throws JSonParseException, JSONException {
        // Keeps status and, only on failure, the integer errorCode. No translated text is read
        // from this reply.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (!status) {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 教师培训状态信息
     * @param object
     * @return
     * @throws JSonParseException
     */
    public static TrainingInfoEntity parseMyTeacherJson(JSONObject object) throws JSonParseException {
       // Fills a TrainingInfoEntity from one already-parsed object rather than a response string.
       // trainingStatus and trainingRemarks are read from the keys traingStatus and traingRemarks;
       // absent ints are 0 and absent texts are "".
       TrainingInfoEntity entity=new TrainingInfoEntity();
        entity.auditStatus = getInteger(object, "auditStatus");
        entity.trainingStatus = getInteger(object, "traingStatus");
        entity.realName = getString(object, "realName");
        entity.facepath=getString(object,"facepath");
        entity.createTime=getString(object,"createTime");
        entity.id=getInteger(object, "id");
        entity.trainingRemarks = getString(object, "traingRemarks");
        entity.userId=getString(object,"userId");

        return entity;
    }

    /**
     * 教师招聘状态信息
     * @param object
     * @return
     * @throws JSonParseException
     */
    public static TrainingInfoEntity parseMyTeacherRecruitJson(JSONObject object) throws JSonParseException {
        // Same entity and fields as parseMyTeacherJson, except that trainingRemarks is taken from
        // recruitRemarks.
        TrainingInfoEntity entity=new TrainingInfoEntity();
        entity.auditStatus = getInteger(object, "auditStatus");
        entity.trainingStatus = getInteger(object, "traingStatus");
        entity.realName = getString(object, "realName");
        entity.facepath=getString(object,"facepath");
        entity.createTime=getString(object,"createTime");
        entity.id=getInteger(object, "id");
        entity.trainingRemarks = getString(object, "recruitRemarks");
        entity.userId=getString(object,"userId");

        return entity;
    }

    /**
     * Only JSONException is declared, yet the getters declare JSonParseException; this compiles
     * only if JSonParseException is a JSONException subtype or unchecked. Each element of the
     * underline array is parsed with parseMyTeacherJson and appended to entity.underlines. A
     * missing array adds nothing.
     */
    public static TrainedTeacherInfoEntity parseMyTrainedTeacherJson(JSONObject object) throws JSONException {
        TrainedTeacherInfoEntity entity=new TrainedTeacherInfoEntity();
        entity.auditStatus = getInteger(object, "auditStatus");
        entity.trainingStatus = getInteger(object, "traingStatus");
        entity.realName = getString(object, "realName");
        entity.facepath=getString(object,"facepath");
        entity.createTime=getString(object,"createTime");
        entity.id=getInteger(object, "id");
        entity.recruitRemarks= getString(object, "recruitRemarks");
        entity.userId=getString(object,"userId");

        JSONArray underline = getArray(object, "underline");
        if (underline != JSONObject.NULL) {
            int objectLength = underline.length();
            for (int j = 0; j < objectLength; j++) {
                // An element that is not an object makes getJSONObject throw JSONException, which
                // aborts the whole entity.
                entity.underlines.add(parseMyTeacherJson(underline.getJSONObject(j)));
            }
        }
        return entity;
    }

    /**
     * 描述：获取我被回复的内容列表.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseReplyedMeJSon(String res) throws JSonParseException, JSONException {
        // Delegates to parseHaveBaseContentJSon over resultMap/posts.
        return parseHaveBaseContentJSon(res, "posts", "parseReplyedMeJSon status code:");
    }

    /**
     * 好友动态列表
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFriendsContentJSon(String res) throws JSonParseException, JSONException {
        // Delegates to parseHaveBaseContentJSon over resultMap/posts.
        return parseHaveBaseContentJSon(res, "posts", "parseFriendsContentJSon status code:");
    }

    /**
     * 描述：通用的支持PostEntity的posts解析方法.
     *
     * @param res
     * @param postName
     * @param logStr
     * @return ArrayList<HashMap<String,Object>>
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseHaveBaseContentJSon(String res, String postName, String logStr) throws JSonParseException, JSONException {
        // Shared feed parser. It reads the array named by postName under resultMap and builds one
        // PostEntity per element. The list goes under childItems alongside the four paging
        // counters. On failure only the integer errorCode is set.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jsonObject = parseJSONOjbect(res);
        // Unlike getBoolean, this cast needs OK to be a real JSON boolean. A missing OK
        // (JSONObject.NULL) or a string "true" throws ClassCastException out of the method.
        Boolean status = (Boolean) get(jsonObject, "OK");
        map.put("status", status);
        if (status) {
            list = new ArrayList<HashMap<String, Object>>();
            // postName picks the array key under resultMap; the parsers in this class all pass
            // "posts".
            JSONArray posts = getArray(jsonObject, "resultMap/" + postName);
            // Each counter must be present and held by org.json as an Integer. A missing counter
            // comes back as JSONObject.NULL and the cast throws ClassCastException, so feeds need
            // full paging info.
            int pageSize = (Integer) get(jsonObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = (Integer) get(jsonObject, "resultMap/currentPageInfo/returnCount");
            int toPage = (Integer) get(jsonObject, "resultMap/currentPageInfo/toPage");
            int totalPage = (Integer) get(jsonObject, "resultMap/currentPageInfo/totalPage");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            ArrayList<PostEntity> postList = new ArrayList<PostEntity>();
            PostEntity postEntity;
            if (posts != JSONObject.NULL) {
                int length = posts.length();
                for (int i = 0; i < length; i++) {
                    String nickname = getString(posts.getJSONObject(i), "user_name");
                    long contentId = getLong(posts.getJSONObject(i), "contentId");
                    long userId = getLong(posts.getJSONObject(i), "user_id");
                    String facePath = getString(posts.getJSONObject(i), "user_face_path");
                    String historyInfo = getString(posts.getJSONObject(i), "create_at");
                    // liked and favorited default to false, and the counts to 0, when absent.
                    boolean liked = getBoolean(posts.getJSONObject(i), "liked");
                    boolean favorited = getBoolean(posts.getJSONObject(i), "favorited");
                    int like_count = getInteger(posts.getJSONObject(i), "like_count");
                    int comment_count = getInteger(posts.getJSONObject(i), "comment_count");
                    int scoreCount = getInteger(posts.getJSONObject(i), "scoreCount");
                    String medialist = getString(posts.getJSONObject(i), "pic_urls");
                    String distance = (String) getString(posts.getJSONObject(i), "distance");
                    String contentbody = getString(posts.getJSONObject(i), "text");
                    String vipType = getString(posts.getJSONObject(i), "vipType");
                    String thumbnail = getString(posts.getJSONObject(i), "thumbnail");
                    String videoUrl = getString(posts.getJSONObject(i), "videoUrl");
                    int imageWidth = getInteger(posts.getJSONObject(i), "imageWidth");
                    int imageHeight = getInteger(posts.getJSONObject(i), "imageHeight");
                    String post_language = getString(posts.getJSONObject(i), "post_language");
                    // The three link-preview values are read from the url object nested in each
                    // post and are all "" when the post has no url object.
                    String linkUrl = getString(posts.getJSONObject(i), "url/url");
                    String linkBody = getString(posts.getJSONObject(i), "url/body");
                    String linkIcon = getString(posts.getJSONObject(i), "url/icon");
                    int voiceId = 0;
                    String voiceUrl = "";
                    int soundTime = 0;
                    // Voice fields are read only when the post has a sound value. Otherwise they
                    // keep id 0, url "" and time 0, stored as "0", "" and "0".
                    if (get(posts.getJSONObject(i), "sound") != JSONObject.NULL) {
                        voiceId = getInteger(posts.getJSONObject(i), "sound/id");
                        getInteger(posts.getJSONObject(i), "sound/userId");
                        soundTime = getInteger(posts.getJSONObject(i), "sound/soundTime");
                        voiceUrl = getString(posts.getJSONObject(i), "sound/soundPath");
                    }
                    String latitude = getString(posts.getJSONObject(i), "geo/latitude");
                    String longgitude = getString(posts.getJSONObject(i), "geo/longgitude");
                    String location = getString(posts.getJSONObject(i), "location");
                    String mediabody = getString(posts.getJSONObject(i), "original_pic");
                    // optJSONArray returns null for a missing or non-array value. comments, likes
                    // and scores are each replaced by an empty array before being handed to the
                    // entity helpers.
                    JSONArray commentsArray = posts.getJSONObject(i).optJSONArray("comments");
                    if (null == commentsArray || commentsArray == JSONObject.NULL) {
                        commentsArray = new JSONArray();
                    }
                    JSONArray likes = posts.getJSONObject(i).optJSONArray("likes");
                    if (null == likes || likes == JSONObject.NULL) {
                        likes = new JSONArray();
                    }
                    JSONArray scores = posts.getJSONObject(i).optJSONArray("scores");
                    if (null == scores || scores == JSONObject.NULL) {
                        scores = new JSONArray();
                    }
                    // 社区内容被赞赏信息
                    boolean rewardedBefore = getBoolean(posts.getJSONObject(i), "rewardedBefore");
                    // Reward and red-packet fields default to false and 0 when absent; redPacketId
                    // is kept as a long.
                    int rewardTimes = getInteger(posts.getJSONObject(i), "rewardTimes");
                    // 社区内容红包被领取信息
                    boolean isGrabedRedPacket = getBoolean(posts.getJSONObject(i), "isGrabedRedPacket");
                    long redPacketId = getLong(posts.getJSONObject(i), "redPacketId");

                    postEntity = new PostEntity();
                    postEntity.setContentId(contentId + "");
                    postEntity.setContentUid(userId + "");
                    postEntity.setContentBody(contentbody);
                    postEntity.setHistoryInfo(historyInfo);
                    postEntity.setMediabody(mediabody);
                    postEntity.setMedialist(medialist);
                    postEntity.setPostLanguage(post_language);
                    postEntity.setLatitude(latitude);
                    postEntity.setLongitude(longgitude);
                    postEntity.setDistance(distance);
                    postEntity.setLocation(location);
                    postEntity.setCommentList(PostCommentEntity.getComments(commentsArray));
                    // PostLikeEntity.getLikes receives the post's contentId as text along with the
                    // likes array.
                    postEntity.setLikesList(PostLikeEntity.getLikes(likes, contentId + ""));
                    postEntity.setScoreList(PostFollowUpEntity.getRanks(scores));
                    postEntity.setCommentCount(comment_count);
                    postEntity.setScoreCount(scoreCount);
                    postEntity.setUserId(userId + "");
                    postEntity.setNickname(nickname);
                    postEntity.setFacePath(facePath);

                    postEntity.setLinkUrl(linkUrl);
                    postEntity.setLinkBody(linkBody);
                    postEntity.setLinkIcon(linkIcon);

                    postEntity.setLikeCount(like_count);
                    postEntity.setHasAddLike(liked);
                    postEntity.setVoiceUrl(voiceUrl);
                    postEntity.setVoiceTime((soundTime + ""));
                    postEntity.setVoiceId((voiceId + ""));

                    postEntity.setVipType(vipType);
                    postEntity.setThumbnail(thumbnail);
                    postEntity.setVideoUrl(videoUrl);
                    postEntity.setPicWidth(imageWidth);
                    postEntity.setPicHeight(imageHeight);

                    postEntity.setHasFavor(favorited);
                    // Runs after every direct field is set, because for a reshare it overwrites
                    // the body, media, picture list, link and possibly voice with the shared
                    // post's values. A true result means a plain post, so isBase and isShare are
                    // always opposite.
                    boolean isBase = getSharePostData(posts.getJSONObject(i), postEntity);
                    postEntity.setBase(isBase);
                    postEntity.setShare(!isBase);//增加分享标识mock，JSon无该字段
                    postEntity.setLocal(false);
                    postEntity.setHasReward(rewardedBefore);
                    postEntity.setRewardCount(rewardTimes);
                    postEntity.setGrabedRedPacket(isGrabedRedPacket);
                    postEntity.setRedPacketMainId(redPacketId);
                    postList.add(postEntity);
                }

            }

            map.put("childItems", postList);

        } else {
            int errorCode = getInteger(jsonObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 描述：获取发布对象下的分享信息
     *
     * @param post
     * @param postEntity
     * @return boolean true:非分享内容<br>false:分享内容
     * @throws JSonParseException
     * @throws JSONException
     */
    public static boolean getSharePostData(JSONObject post, PostEntity postEntity) throws JSonParseException, JSONException {
        // Unwraps a reshare. If post holds a postVO object, its link, media and picture list
        // replace the entity's. The body becomes FuncUtil.getShareContentBody of the entity's
        // current body, postVO's user_name and postVO's text.
        String contentBody = postEntity.getContentBody();

        JSONObject postVO = post.optJSONObject("postVO");
        if (null != postVO && postVO != JSONObject.NULL) {
            String nickname = getString(post, "postVO/user_name");
            String medialist = getString(post, "postVO/pic_urls");

            String linkUrl = getString(post, "postVO/url/url");
            String linkBody = getString(post, "postVO/url/body");
            String linkIcon = getString(post, "postVO/url/icon");
            String textBody = post.optJSONObject("postVO").optString("text");
            String text = "";
            // optString gives "" for a missing text, so text stays "" then; otherwise getString
            // re-reads the same value through its path.
            if (null == textBody || "".equals(textBody)) {
                text = "";
            } else {
                text = getString(post, "postVO/text");
            }
            String sysName = FuncUtil.getShareContentBody(contentBody, nickname, text);
            JSONObject sound = postVO.optJSONObject("sound");
            // Voice fields are replaced only when postVO has its own sound object. A shared post
            // without sound keeps the outer post's voice values.
            if (null != sound && sound != JSONObject.NULL) {
                int voiceId = getInteger(post, "postVO/sound/id");
                String voiceUrl = getString(post, "postVO/sound/soundPath");
                int soundTime = getInteger(post, "postVO/sound/soundTime");

                postEntity.setVoiceUrl(voiceUrl);
                postEntity.setVoiceTime((soundTime + ""));
                postEntity.setVoiceId((voiceId + ""));
            }
            String mediabody = getString(post, "postVO/original_pic");

            postEntity.setLinkUrl(linkUrl);
            postEntity.setLinkBody(linkBody);
            postEntity.setLinkIcon(linkIcon);

            postEntity.setMediabody(mediabody);
            postEntity.setContentBody(sysName);
            postEntity.setMedialist(medialist);

            // Recursing into postVO unwraps chains level by level. For post → A → B, the first
            // call sets the body from A's nickname and text, and the recursive call wraps that
            // body again with B's and takes B's media. Recursion stops at the first level without
            // postVO, and its result is not used.
            getSharePostData(postVO, postEntity);
            return false;
        }

        // true means post had no postVO object, so the entity was left untouched.
        return true;
    }

    /**
     * 解析获取我的所有粉丝列表
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindAllFansJSon(String res) throws JSonParseException, JSONException {
        // Unpaged fan list from resultMap/myFansList, with id, nickname, face and gender per user
        // under childItems.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray categroyArray = getArray(jObject, "resultMap/myFansList");
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    Long userId = (Long) getLong(categroyArray.getJSONObject(i), "userId");
                    String nickname = (String) getString(categroyArray.getJSONObject(i), "nickname");
                    String facePath = (String) getString(categroyArray.getJSONObject(i), "facePath");
                    String userGender = (String) getString(categroyArray.getJSONObject(i), "userGender");
                    // userGender is kept as text and defaults to "1" when absent, like the gender
                    // handling in parseUserInfoJSon.
                    userGender = userGender.equals("") ? "1" : userGender;
                    HashMap<String, Object> caMap = new HashMap<String, Object>();
                    caMap.put("userId", userId);
                    caMap.put("nickname", nickname);
                    caMap.put("facePath", facePath);
                    caMap.put("userGender", userGender);
                    caList.add(caMap);
                }
            }
            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 描述：上传位置返回解析.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseUploadLocationJSon(String res) throws JSonParseException, JSONException {
        // errorCode is read as an int on every reply, success included. A missing errorCode gives
        // 0, and a non-numeric one throws NumberFormatException.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        int errorCode = getInteger(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 描述：翻译json解析.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> translatePostJSon(String res) throws JSonParseException, JSONException {
        // The translated text is taken from resultMap/response whenever resultMap is present,
        // regardless of OK; with no resultMap the result is "". errorCode is read as an int on
        // every reply.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        int errorCode = getInteger(jObject, "errorCode");
        String translateResult;
        if (get(jObject, "resultMap") != JSONObject.NULL) {
            // 这边翻译里面的内容的返回里面的key与发文的时候不一致
            /*
             * {
             * "resultCode": 200,
			 *   "resultMap": {
			 *       "response": "谢谢你 谢谢你 谢谢你 谢谢你"
			 *   },
			 *   "OK": true,
			 *   "operateTime": 1398763180250,
			 *   "errorCode": 0
			 * }
			 */
            translateResult = (String) getString(jObject, "resultMap/response");
        } else {
            translateResult = "";
        }
        map.put("status", status);
        map.put("errorCode", errorCode);
        map.put("translateResult", translateResult);
        list.add(map);
        return list;
    }

    /**
     * 描述：语音翻译json解析.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> translateSoundJSon(String res) throws JSonParseException, JSONException {
        // Same as translatePostJSon, but the translated text is under resultMap/voice.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        int errorCode = getInteger(jObject, "errorCode");
        String translateResult;
        if (get(jObject, "resultMap") != JSONObject.NULL) {
            translateResult = (String) getString(jObject, "resultMap/voice");
        } else {
            translateResult = "";
        }
        map.put("status", status);
        map.put("errorCode", errorCode);
        map.put("translateResult", translateResult);
        list.add(map);
        return list;
    }

    /**
     * 描述：语音翻译结果解析.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> translateSoundStr(String jsonResult) throws JSonParseException, JSONException {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Does no JSON parsing; the input itself is the result. status is true exactly when the
        // input is neither null nor empty, per TextUtils.isEmpty.
        Boolean status = !TextUtils.isEmpty(jsonResult);
        map.put("status", status);
        map.put("translateResult", jsonResult);
        list.add(map);
        return list;
    }

    /**
     * 描述：删除社区广告.
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseDeleteCommentOfAdsJSon(String res) throws JSonParseException, JSONException {
        // Status and an integer errorCode are read on every reply, so a non-numeric errorCode
        // throws NumberFormatException.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        int errorCode = getInteger(jObject, "errorCode");
        map.put("status", status);
        map.put("errorCode", errorCode);
        list.add(map);
        return list;
    }

    /**
     * 描述：解析通知列表.
     */
    public static ArrayList<HashMap<String, Object>> parseGetPostInfo(String res) {
        // Never throws. status starts as false so the key exists even if parsing fails before it
        // is read.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("status", false);
        try {
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status = getBoolean(jObject, "OK");
            map.put("status", status);
            if (status) {
                JSONArray notifyListArray = getArray(jObject, "resultMap/notifyList");
                // commentCount is the number of notifyList entries in this reply, 0 when the array
                // is missing.
                map.put("commentCount", notifyListArray.length());
                ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
                if (notifyListArray != JSONObject.NULL) {
                    int length = notifyListArray.length();
                    for (int i = 0; i < length; i++) {
                        HashMap<String, Object> caMap = new HashMap<String, Object>();
                        String commentBody = getString(notifyListArray.getJSONObject(i), "commentBody");
                        String commentId = getString(notifyListArray.getJSONObject(i), "commentId");
                        String contentId = getString(notifyListArray.getJSONObject(i), "contentId");
                        String createtime = getString(notifyListArray.getJSONObject(i), "createtime");
                        String facepath = getString(notifyListArray.getJSONObject(i), "facepath");
                        String likeId = getString(notifyListArray.getJSONObject(i), "likeId");
                        String middle_pic = getString(notifyListArray.getJSONObject(i), "middle_pic");
                        String nickname = getString(notifyListArray.getJSONObject(i), "nickname");
                        String text = getString(notifyListArray.getJSONObject(i), "text");
                        String userId = getString(notifyListArray.getJSONObject(i), "userId");

                        caMap.put("commentBody", commentBody);
                        caMap.put("commentId", commentId);
                        caMap.put("contentId", contentId);
                        caMap.put("createtime", createtime);
                        caMap.put("facepath", facepath);
                        caMap.put("likeId", likeId);
                        caMap.put("middle_pic", middle_pic);
                        caMap.put("nickname", nickname);
                        caMap.put("text", text);
                        caMap.put("userId", userId);

                        caList.add(caMap);
                    }
                    // Items go under childItem, singular, and every notification field is kept as
                    // text.
                    map.put("childItem", caList);
                }
            } else {
                int errorCode = getInteger(jObject, "errorCode");
                map.put("errorCode", errorCode);
            }

        } catch (Exception e) {
            // This overwrites any earlier count. A bad element in notifyList, for example, leaves
            // status true, commentCount 0 and no childItem.
            map.put("commentCount", 0);
            e.printStackTrace();
        }

        list.add(map);
        return list;
    }

    /**
     * 获取版本信息接口
     *
     * @throws JSONException
     * @throws JSonParseException
     */
    public static ArrayList<HashMap<String, Object>> parseVersionInfoSon(String res) throws JSonParseException, JSONException {
        // null or "" input returns status false without parsing, instead of throwing
        // JSonParseException.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (null == res || "".equals(res)) {
            map.put("status", false);
            list.add(map);
            return list;
        }
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            String urlStr = getString(jObject, "resultMap/versionInfo/url");
            String versionStr = getString(jObject, "resultMap/versionInfo/version");
            map.put("url", urlStr);
            map.put("versionCode", versionStr);
            // needUpdate is a Boolean, false when absent. The version text is stored under
            // versionCode and the download address under url.
            map.put("needUpdate", getBoolean(jObject, "resultMap/versionInfo/needUpdate"));
            map.put("comment", getString(jObject, "resultMap/versionInfo/comment"));
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 查找城市群解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindCityGroupJSon(String res) throws JSonParseException, JSONException {
        // Returns the local city group as a nested map under localCity, the other city groups
        // under otherCitys, and nowPage and totalPage as text.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        // As in parseHaveBaseContentJSon, the raw OK value is cast, so OK must be a JSON boolean
        // or ClassCastException escapes.
        Boolean status = (Boolean) get(jObject, "OK");
        map.put("status", status);
        if (status) {
            HashMap<String, Object> localCity = new HashMap<String, Object>();
            String groupId = getString(jObject, "resultMap/localGroup/groupId");
            String groupName = getString(jObject, "resultMap/localGroup/groupname");
            String facepath_group = getString(jObject, "resultMap/localGroup/facepath");
            String city = getString(jObject, "resultMap/localGroup/locus");
            String isMember = getString(jObject, "resultMap/localGroup/ismember");

            localCity.put("groupId", groupId);
            localCity.put("groupName", groupName);
            localCity.put("facePath", facepath_group);
            localCity.put("city", city);
            localCity.put("isMember", isMember);
            map.put("localCity", localCity);

            JSONArray cityGroupsArray = getArray(jObject, "resultMap/cityGroups");
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();

            // getArray gives an empty array when cityGroups is missing, making otherCitys an empty
            // list. The local-group variables are reused for each entry.
            for (int i = 0, length = cityGroupsArray.length(); i < length; i++) {
                HashMap<String, Object> caMap = new HashMap<String, Object>();
                groupId = getString(cityGroupsArray.getJSONObject(i), "groupId");
                groupName = getString(cityGroupsArray.getJSONObject(i), "groupname");
                facepath_group = getString(cityGroupsArray.getJSONObject(i), "facepath");
                city = getString(cityGroupsArray.getJSONObject(i), "locus");
                isMember = getString(cityGroupsArray.getJSONObject(i), "ismember");

                caMap.put("groupId", groupId);
                caMap.put("groupName", groupName);
                caMap.put("facePath", facepath_group);
                caMap.put("city", city);
                caMap.put("isMember", isMember);
                caList.add(caMap);
            }
            map.put("otherCitys", caList);

            // Paging comes from resultMap/group here, not from currentPageInfo as in the other
            // list parsers.
            String nowPage = getString(jObject, "resultMap/group/nowPage");
            String totalPage = getString(jObject, "resultMap/group/totalPage");
            map.put("nowPage", nowPage);
            map.put("totalPage", totalPage);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * Parses a featured user from resultMap/locaStar into cityStar, with star-prefixed keys, and
     * the resultMap/kingUsers list into childItems. On failure only the integer errorCode is set.
     */
    public static ArrayList<HashMap<String, Object>> parseFindCitysJSon(String res) throws JSonParseException, JSONException {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray categroyArray = getArray(jObject, "resultMap/kingUsers");
            HashMap<String, Object> localCity = new HashMap<String, Object>();
            String start_age = getString(jObject, "resultMap/locaStar/age");
            // An absent age becomes "0" and an absent gender "1", both as text.
            start_age = start_age.equals("") ? "0" : start_age;
            String start_city = getString(jObject, "resultMap/locaStar/city");
            // The featured user's country is stored under starcountry; its fan count stays text.
            String start_city1 = getString(jObject, "resultMap/locaStar/country");
            String start_distance = getString(jObject, "resultMap/locaStar/distance");
            String start_facepath = getString(jObject, "resultMap/locaStar/facePath");
            String start_fanscount = getString(jObject, "resultMap/locaStar/fansCount");
            String start_gender = getString(jObject, "resultMap/locaStar/gender");
            start_gender = start_gender.equals("") ? "1" : start_gender;
            String startLogin_time = getString(jObject, "resultMap/locaStar/login_time");
            String startNickname = getString(jObject, "resultMap/locaStar/nickname");
            String startUserId = getString(jObject, "resultMap/locaStar/userId");

            localCity.put("starAge", start_age);
            localCity.put("starcity", start_city);
            localCity.put("starcountry", start_city1);
            localCity.put("stardistance", start_distance);
            localCity.put("starfacePath", start_facepath);
            localCity.put("starfansCount", start_fanscount);
            localCity.put("stargender", start_gender);
            localCity.put("starlogin_time", startLogin_time);
            localCity.put("starnickname", startNickname);
            localCity.put("staruserId", startUserId);
            map.put("cityStar", localCity);

            ArrayList<HashMap<String, Object>> use = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> caHashMap;
            int length = categroyArray.length();
            for (int i = 0; i < length; i++) {
                String city = getString(categroyArray.getJSONObject(i), "city");
                String facePath = getString(categroyArray.getJSONObject(i), "facePath");
                String nickname = getString(categroyArray.getJSONObject(i), "nickname");
                String userId = getString(categroyArray.getJSONObject(i), "userId");
                // Gender in the list is an int, unlike the featured user's text gender, and a
                // missing value gives 0 rather than 1.
                int gender = getInteger(categroyArray.getJSONObject(i), "gender");
                String country = getString(categroyArray.getJSONObject(i), "country");
                String login_time = getString(categroyArray.getJSONObject(i), "login_time");
                String distance = getString(categroyArray.getJSONObject(i), "distance");
                String age = getString(categroyArray.getJSONObject(i), "age");
                age = age.equals("") ? "0" : age;

                caHashMap = new HashMap<String, Object>();
                caHashMap.put("city", city);
                caHashMap.put("country", country);
                caHashMap.put("facePath", facePath);
                caHashMap.put("nickname", nickname);
                caHashMap.put("userId", userId);
                caHashMap.put("gender", gender);
                caHashMap.put("login_time", login_time);
                caHashMap.put("distance", distance);
                caHashMap.put("age", age);
                use.add(caHashMap);
            }
            map.put("childItems", use);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }

        list.add(map);
        return list;
    }

    /**
     * 根据内容id查找内容解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindContentByContentIdJSon(String res) throws JSonParseException, JSONException {
        // Builds a single PostEntity from resultMap/post and stores it under post. On failure post
        // is absent and errorCode is set.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);

        if (status) {
            list = new ArrayList<HashMap<String, Object>>();
            ArrayList<PostEntity> postList = new ArrayList<PostEntity>();
            PostEntity postEntity = null;
            // The entity is built on every successful reply. When resultMap/post is missing, its
            // fields keep the getters' defaults, "" and 0.
            if (jObject != JSONObject.NULL) {
                String medialist = getString(jObject, "resultMap/post/pic_urls");
                long contentId = getLong(jObject, "resultMap/post/contentId");
                long userId = getLong(jObject, "resultMap/post/user_id");
                String facePath = getString(jObject, "resultMap/post/user_face_path");
                String historyInfo = getString(jObject, "resultMap/post/create_at");
                // The picture body comes from bmiddle_pic here, whereas the feed parser uses
                // original_pic.
                String mediabody = getString(jObject, "resultMap/post/bmiddle_pic");
                String nickname = getString(jObject, "resultMap/post/user_name");
                String contentbody = getString(jObject, "resultMap/post/text");
                int zftimes = getInteger(jObject, "resultMap/post/zftimes");
                int replytimes = getInteger(jObject, "resultMap/post/replytimes");
                int comment_count = getInteger(jObject, "resultMap/post/comment_count");
                String latitude = getString(jObject, "resultMap/post/latitude");
                String longgitude = getString(jObject, "resultMap/post/longgitude");
                String location = getString(jObject, "resultMap/post/location");
                boolean shouldTranslator = getBoolean(jObject, "resultMap/post/shouldTranslator");
                Integer like_count = getInteger(jObject, "resultMap/post/like_count");
                boolean liked = getBoolean(jObject, "resultMap/post/liked");
                // Sound fields are read unconditionally, defaulting to "" and 0 when there is no
                // sound object.
                String voiceUrl = getString(jObject, "resultMap/post/sound/soundPath");
                int playTimes = getInteger(jObject, "resultMap/post/sound/playTimes");
                int voiceId = getInteger(jObject, "resultMap/post/sound/id");
                int soundTime = getInteger(jObject, "resultMap/post/sound/soundTime");
                String post_language = getString(jObject, "resultMap/post/post_language");
                // The voice id is widened to long and later stored as text, so 15 becomes "15".
                long vedioId = voiceId;
                // 社区内容被赞赏信息
                boolean rewardedBefore = getBoolean(jObject, "resultMap/post/rewardedBefore");
                int rewardTimes = getInteger(jObject, "resultMap/post/rewardTimes");
                // 社区内容红包被领取信息
                boolean isGrabedRedPacket = getBoolean(jObject, "resultMap/post/isGrabedRedPacket");
                long redPacketId = getLong(jObject, "resultMap/post/redPacketId");
                String thumbnail = getString(jObject, "resultMap/post/thumbnail");
                String videoUrl = getString(jObject, "resultMap/post/videoUrl");
                int imageWidth = getInteger(jObject, "resultMap/post/imageWidth");
                int imageHeight = getInteger(jObject, "resultMap/post/imageHeight");

                // getArray never returns null or JSONObject.NULL, so likes and comments are the
                // reply's arrays or empty ones.
                JSONArray likes = getArray(jObject, "resultMap/post/likes");
                if (null == likes || likes == JSONObject.NULL) {
                    likes = new JSONArray();
                }
                JSONArray comments = getArray(jObject, "resultMap/post/comments");
                if (null == comments || comments == JSONObject.NULL) {
                    comments = new JSONArray();
                }

                postEntity = new PostEntity();
                postEntity.setCommentList(PostCommentEntity.getComments(comments));
                postEntity.setLikesList(PostLikeEntity.getLikes(likes, contentId + ""));
                postEntity.setContentId(contentId + "");
                postEntity.setContentUid(userId + "");
                postEntity.setContentBody(contentbody);
                postEntity.setUserId(userId + "");
                postEntity.setNickname(nickname);
                postEntity.setFacePath(facePath);
                postEntity.setHistoryInfo(historyInfo);
                postEntity.setMediabody(mediabody);
                postEntity.setCommentCount(comment_count);
                postEntity.setLikeCount(like_count);
                postEntity.setLatitude(latitude);
                postEntity.setLongitude(longgitude);
                postEntity.setLocation(location);
                postEntity.setHasAddLike(liked);
                postEntity.setPostLanguage(post_language);
                postEntity.setVoiceId(vedioId + "");
                postEntity.setVoiceUrl(voiceUrl);
                postEntity.setVoiceTime((soundTime + ""));
                postEntity.setHasReward(rewardedBefore);
                postEntity.setRewardCount(rewardTimes);
                postEntity.setGrabedRedPacket(isGrabedRedPacket);
                postEntity.setRedPacketMainId(redPacketId);
                postEntity.setMedialist(medialist);
                postEntity.setThumbnail(thumbnail);
                postEntity.setVideoUrl(videoUrl);
                postEntity.setPicWidth(imageWidth);
                postEntity.setPicHeight(imageHeight);
                // This path does not call getSharePostData: the post is marked as base, and any
                // shared content is left as sent.
                postEntity.setBase(true);
                postList.add(postEntity);
            }

            map.put("post", postEntity);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析带分享数据的JSon
     *
     * @param post
     * @param postEntity
     * @return boolean true:非分享内容<br>false:分享内容
     * @throws JSonParseException
     * @throws JSONException
     */
    public static boolean getSharePostDataByContentId(JSONObject post, PostEntity postEntity) throws JSonParseException, JSONException {
        // Variant of getSharePostData for replies that nest the shared post under content with
        // flat keys. The body is rewrapped with FuncUtil.getShareContentBody at each level.
        String contentBody = postEntity.getContentBody();

        JSONObject content = post.optJSONObject("content");
        if (null != content && content != JSONObject.NULL) {
            String mediabody = getString(content, "mediabody");
            String medialist = getString(content, "pic_urls");
            String nickname = getString(content, "nickname");
            String contentText = getString(content, "contentbody");
            String sound = getString(content, "sound");
            long soundId = getLong(content, "soundId");
            int soundTime = getInteger(content, "soundTime");
            String currentSysName = FuncUtil.getShareContentBody(contentBody, nickname, contentText);
            // Unlike getSharePostData, the voice fields are overwritten at every level. A nested
            // content without sound sets them to id "0", url "" and time "0".
            postEntity.setVoiceId(soundId + "");
            postEntity.setVoiceUrl(sound);
            postEntity.setVoiceTime(soundTime + "");
            postEntity.setMediabody(mediabody);
            postEntity.setContentBody(currentSysName);
            postEntity.setMedialist(medialist);
            // Recursion continues while each level has a content object, and the inner result is
            // not used.
            getSharePostDataByContentId(content, postEntity);
            return false;
        }

        return true;
    }

    /**
     * 获取用户信息接口
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindUserByUseridJSon(String res) throws JSonParseException, JSONException {
        // On success childItems holds one user map, and only when resultMap/user is present; a
        // missing user leaves childItems out entirely.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            Boolean isFollow = false;
            ArrayList<HashMap<String, Object>> caList = new ArrayList<HashMap<String, Object>>();
            if (get(jObject, "resultMap/user") != JSONObject.NULL) {
                long userId = getLong(jObject, "resultMap/user/userId");//用户ID
                String nickname = getString(jObject, "resultMap/user/nickname");//昵称
                String facePath = getString(jObject, "resultMap/user/facePath");//头像
                isFollow = getBoolean(jObject, "resultMap/user/follow");
                // showChatting is kept as text; userGender and age are ints defaulting to 0.
                String showChatting = getString(jObject, "resultMap/user/showChatting");
                int userGender = getInteger(jObject, "resultMap/user/userGender");
                String biography = getString(jObject, "resultMap/user/biography");
                int age = getInteger(jObject, "resultMap/user/age");

                HashMap<String, Object> caMap = new HashMap<String, Object>();
                caMap.put("userId", userId);
                caMap.put("nickname", nickname);
                caMap.put("facePath", facePath);
                caMap.put("isFollow", isFollow);
                caMap.put("showChatting", showChatting);
                caMap.put("userGender", userGender);
                caMap.put("biography", biography);
                caMap.put("age", age);
                caList.add(caMap);
                map.put("childItems", caList);
            }
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 获取用户图片列表接口
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFindUserPicJSon(String res) throws JSonParseException, JSONException {
        // Paged picture list. Besides paging and the join time, each AlbumInfo gets only the
        // entry's createtime and pic_urls.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray categroyArray = getArray(jObject, "resultMap/userPic");
            int pageSize = getInteger(jObject, "resultMap/currentPageInfo/pageSize");
            int returnCount = getInteger(jObject, "resultMap/currentPageInfo/returnCount");
            int toPage = getInteger(jObject, "resultMap/currentPageInfo/toPage");
            int totalPage = getInteger(jObject, "resultMap/currentPageInfo/totalPage");
            // resultMap/joinTime is stored under the lowercase key jointime.
            String jointime = getString(jObject, "resultMap/joinTime");
            map.put("pageSize", pageSize);
            map.put("returnCount", returnCount);
            map.put("toPage", toPage);
            map.put("totalPage", totalPage);
            map.put("jointime", jointime);
            ArrayList<AlbumInfo> caList = new ArrayList<AlbumInfo>();
            AlbumInfo albumInfo;
            if (categroyArray != JSONObject.NULL) {
                int length = categroyArray.length();
                for (int i = 0; i < length; i++) {
                    String contentId = getString(categroyArray.getJSONObject(i), "contentId");
                    String contentbody = getString(categroyArray.getJSONObject(i), "contentbody");
                    String createtime = getString(categroyArray.getJSONObject(i), "createtime");
                    String imagePath = getString(categroyArray.getJSONObject(i), "imagePath");
                    String fromplat = getString(categroyArray.getJSONObject(i), "city");
                    String pic_urls = getString(categroyArray.getJSONObject(i), "pic_urls");
                    albumInfo = new AlbumInfo();
                    albumInfo.setCreateTime(createtime);
                    albumInfo.setPicUrls(pic_urls);
                    caList.add(albumInfo);
                }
            }

            map.put("childItems", caList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 导入并同步手机联系人接口
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseImportContactsJSon(String res) throws JSonParseException, JSONException {
        // Keeps status, plus the integer errorCode only on failure.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (!status) {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 举报社区内容
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseReportContentJSon(String res) throws JSonParseException, JSONException {
        // Keeps status, plus the integer errorCode only on failure.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (!status) {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 新的contactList返回解析
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseNewContactListJSon(String res) throws JSonParseException, JSONException {
        // Turns resultMap/contact/users into ContactUser objects under newContactList. The list is
        // created before the status check but stored only on success.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        ArrayList<ContactUser> users = new ArrayList<ContactUser>();
        if (status) {
            JSONArray contactArray = getArray(jObject, "resultMap/contact/users");
            if (contactArray != JSONObject.NULL) {
                int contactLen = contactArray.length();
                for (int i = 0; i < contactLen; i++) {
                    String biography = (String) getString(contactArray.getJSONObject(i), "biography");
                    String facePath = (String) getString(contactArray.getJSONObject(i), "facePath");
                    String nickname = (String) getString(contactArray.getJSONObject(i), "nickname");
                    String phoneNum = (String) getString(contactArray.getJSONObject(i), "phoneNum");
                    Boolean follow = (Boolean) getBoolean(contactArray.getJSONObject(i), "follow");
                    int userId = getInteger(contactArray.getJSONObject(i), "userId");

                    String gender = (String) getString(contactArray.getJSONObject(i), "gender");
                    // gender defaults to "1"; fansCount stays text and userId is an int.
                    gender = gender.equals("") ? "1" : gender;
                    String fansCount = (String) getString(contactArray.getJSONObject(i), "fansCount");
                    String createtime = (String) getString(contactArray.getJSONObject(i), "createtime");
                    String contactName = (String) getString(contactArray.getJSONObject(i), "contactName");
                    String areaCode = (String) getString(contactArray.getJSONObject(i), "areaCode");
                    String inFriendPhoneNum = (String) getString(contactArray.getJSONObject(i), "inFriendPhoneNum");

                    String distance = getString(contactArray.getJSONObject(i), "distance");
                    // The loginTime value is stored as the user's historyInfo.
                    String historyInfo = getString(contactArray.getJSONObject(i), "loginTime");
                    ContactUser user = new ContactUser();
                    user.setAreaCode(areaCode);
                    user.setBiography(biography);
                    user.setContactname(contactName);
                    user.setCreatetime(createtime);
                    user.setDistance(distance);
                    user.setFacePath(facePath);
                    user.setFansCount(fansCount);
                    user.setFollow(follow);
                    user.setGender(gender);
                    user.setHistoryInfo(historyInfo);
                    user.setInFriendPhoneNum(inFriendPhoneNum);
                    user.setNickname(nickname);
                    user.setPhoneNum(phoneNum);
                    user.setUserId(userId);
                    users.add(user);
                }
            }
            map.put("newContactList", users);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 意见反馈返回解析
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseFeedbackJSon(String res) throws JSonParseException, JSONException {
        // Keeps status, plus the integer errorCode only on failure.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (!status) {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 手机短信接口
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMobileSmsJSon(String res) throws JSonParseException, JSONException {
        // smsId from resultMap on success, or the integer errorCode otherwise.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            String smsId = getString(jObject, "resultMap/smsId");
            map.put("smsId", smsId);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }

        list.add(map);
        return list;
    }

    /**
     * 手机验证码验证接口
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseValidateSmsJSon(String res) throws JSonParseException, JSONException {
        // Success yields accessToken from resultMap/access_token; failure yields both the integer
        // errorCode and the server's message text.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            String accessToken = getString(jObject, "resultMap/access_token");
            map.put("accessToken", accessToken);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
            map.put("message", getString(jObject, "message"));
        }

        list.add(map);
        return list;
    }

    /**
     * 手机注册接口
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMobileRegistJSon(String res) throws JSonParseException, JSONException {
        // Registration variant: also collects the recommended and default groups.
        return parseMobileRegistOrResetJSon(res, true);
    }

    /**
     * 手机固定密码重置接口
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseResetPasswordJSon(String res) throws JSonParseException, JSONException {
        // Reset variant: the same account fields, without the group lists.
        return parseMobileRegistOrResetJSon(res, false);
    }

    /**
     * 解析手机注册接口 或者 手机固定密码重置接口
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseMobileRegistOrResetJSon(String res, boolean isRegist) throws JSonParseException, JSONException {
        // Returns two maps in a fixed order. Index 0 holds status and, on failure, errorCode.
        // Index 1 holds the account data on success and is empty on failure, so callers read the
        // fields from list.get(1).
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        if (status) {
            int maxGroups = getInteger(jObject, "resultMap/maxGroupsToJoin");
            // curTime is a Long, 0 when absent; maxGroups is an int read from maxGroupsToJoin.
            Long curTime = getLong(jObject, "resultMap/curTime");
            // 解析用户我的群最大限制提示信息
            List<Group> recommendList;
            // recommendList is declared above but assigned only in the registration branch.
            map1.put("maxGroups", maxGroups);
            map1.put("curTime", curTime);

            String passId = getString(jObject, "resultMap/registerUser/passId");
            String mobile = getString(jObject, "resultMap/registerUser/mobile");
            map1.put("passId", passId);
            map1.put("mobile", mobile);

            Long tipFlag = getLong(jObject, "resultMap/tipFlag");
            String cnTip = getString(jObject, "resultMap/cnTip");
            String enTip = getString(jObject, "resultMap/enTip");
            // tipFlag is stored as text, so 2 becomes "2", matching the login parser.
            map1.put("tipFlag", tipFlag + "");
            map1.put("cnTip", cnTip);
            map1.put("enTip", enTip);
            // Logs the three tip values at info level under its own tag.
            Log.i("freebao", "tipFlag = " + tipFlag
                    + "  cnTip = " + cnTip
                    + "   enTip = " + enTip);

            boolean mobileExist = getBoolean(jObject, "resultMap/mobileExist");
            boolean passwordExist = getBoolean(jObject, "resultMap/passwordExist");
            map1.put("mobileExist", mobileExist);
            map1.put("passwordExist", passwordExist);


            map1.put("mobileArea", getString(jObject, "resultMap/registerUser/mobile_area_code"));
            map1.put("userId", getString(jObject, "resultMap/registerUser/userId"));
            map1.put("nickname", getString(jObject, "resultMap/registerUser/nickname"));
            map1.put("facepath", getString(jObject, "resultMap/registerUser/facepath"));
            if (isRegist) {
                // getArray yields an empty array when recommendGroup is missing, which gives an
                // empty recommendGroup list.
                JSONArray groups = getArray(jObject, "resultMap/registerUser/recommendGroup");
                recommendList = new ArrayList<>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    Group recommendGroup = new Group();
                    recommendGroup.setGroupId(getString(group, "groupId"));
                    recommendGroup.setGroupName(getString(group, "groupname"));
                    // userCount goes through getString and Integer.valueOf. A missing userCount
                    // ("") therefore throws NumberFormatException and fails the whole parse, where
                    // getInteger would have given 0.
                    recommendGroup.setCounts(Integer.valueOf(getString(group, "userCount")));
                    recommendGroup.setCity(getString(group, "locus"));
                    recommendGroup.setGroupFaces(getString(group, "facepath"));
                    recommendList.add(recommendGroup);
                }
                map1.put("recommendGroup", recommendList);
                ArrayList<Group> groupList = new ArrayList<Group>();
                // As in parseLoginJSon, the deciding check is the non-empty groupId. The default
                // group gets count 0 and city "HangZhou".
                if (get(jObject, "resultMap/group") != null) {
                    String groupId = getString(jObject, "resultMap/group/groupId");
                    String groupName = getString(jObject, "resultMap/group/groupname");
                    String facePath = getString(jObject, "resultMap/group/facepath");
                    if (!FuncUtil.isStringEmpty(groupId)) {
                        Group group = new Group();
                        group.setGroupId(groupId);
                        group.setGroupName(groupName);
                        group.setGroupFaces(facePath);
                        group.setCounts(0);
                        group.setCity("HangZhou");
                        groupList.add(group);
                    }
                }
                map1.put("defaultGroup", groupList);
            }

        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }


        list.add(map);
        list.add(map1);
        // Both maps are added even on failure, so the returned list has two elements whenever the
        // method returns.
        return list;
    }

    /**
     * 手机号码绑定接口
     *
     * @param res
     * @return
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseBindMobileJSon(String res) throws JSonParseException, JSONException {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (!status) {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }

        list.add(map);
        return list;
    }


    /**
     * 解析上传照片返回地址
     *
     * @param jsonStr
     * @return
     */
    public static String[] getPostUrlArray(String jsonStr) {
        // Turns JSON array text such as ["a.jpg","b.jpg"] into a String array of length 2. Empty
        // input, or text that is not a JSON array, gives a zero-length array, and the exception is
        // dropped.
        String[] returnStr = new String[0];
        if (!FuncUtil.isStringEmpty(jsonStr)) {
            try {
                JSONArray varArray = new JSONArray(jsonStr);
                returnStr = new String[varArray.length()];
                for (int i = 0; i < varArray.length(); i++) {
                    returnStr[i] = varArray.getString(i);
                }
            } catch (Exception e) {
            }
        }
        return returnStr;
    }

    /**
     * 解析上传照片返回地址
     *
     * @param jsonStr
     * @return
     */
    public static List<String> getPostUrlList(String jsonStr) {
        // List form of getPostUrlArray with the same rules. Elements read before a failure stay in
        // the list.
        List<String> returnStr = new ArrayList<String>();
        if (!FuncUtil.isStringEmpty(jsonStr)) {
            try {
                JSONArray varArray = new JSONArray(jsonStr);
                for (int i = 0; i < varArray.length(); i++) {
                    returnStr.add(varArray.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return returnStr;
    }

    /**
     * 修改群名称解析
     *
     * @return
     */
    public static ArrayList<HashMap<String, Object>> parserUpdateGroupName(String res) {
        // Returns null rather than an empty list when the body cannot be parsed, because list is
        // created only after all reads succeed.
        ArrayList<HashMap<String, Object>> list = null;
        try {
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status = getBoolean(jObject, "OK");
            String errorCode = getString(jObject, "errorCode");

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("status", status);
            map.put("errorCode", errorCode);

            list = new ArrayList<HashMap<String, Object>>();
            list.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取用户足迹返回解析
     *
     * @param res
     * @return
     */
    public static ArrayList<HashMap<String, Object>> parseUserInfoFoot(String res) {
        // Returns null on any exception. Otherwise it returns one map with status, text errorCode
        // and isSuccess, which is "1" only when resultMap/result is exactly "ok".
        ArrayList<HashMap<String, Object>> list = null;
        HashMap<String, Object> map;

        try {
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status = getBoolean(jObject, "OK");
            String errorCode = getString(jObject, "errorCode");
            Log.d(TAG, "parseUserInfoFoot status code:" + status);
            list = new ArrayList<HashMap<String, Object>>();
            map = new HashMap<String, Object>();
            map.put("status", status);
            map.put("errorCode", errorCode);
            String isSuccess = "0";
            // Footprint data is added only in the "ok" case; otherwise the map has no isshowfoot
            // or footprint keys.
            if (getString(jObject, "resultMap/result").equals("ok")) {
                isSuccess = "1";
                JSONArray footprint = null;
                String isShowFoot = getString(jObject, "resultMap/isshowfoot");
                Object data = get(jObject, "resultMap/footmark");
                // Either branch yields an empty array when footmark is missing or not an array,
                // because getArray returns an empty array on failure.
                if (FuncUtil.isStringEmpty(data + "")) {
                    footprint = new JSONArray();
                } else {
                    footprint = getArray(jObject, "resultMap/footmark");
                }
                map.put("isshowfoot", isShowFoot);
                map.put("footprint", footprint);
            }

            map.put("isSuccess", isSuccess);
            list.add(map);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取自己好友中绑定手机的用户列表
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseGetFreebaoerJSon(String res) throws JSonParseException, JSONException {
        // Builds ContactUser objects from resultMap/contact/users on success. userId is parsed
        // from text with Integer.valueOf, so a missing or non-numeric id throws
        // NumberFormatException.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            JSONArray users = getArray(jObject, "resultMap/contact/users");
            ArrayList<ContactUser> userList = new ArrayList<ContactUser>();
            for (int i = 0; i < users.length(); i++) {
                String userId = (String) getString(users.getJSONObject(i), "userId");
                String nickname = (String) getString(users.getJSONObject(i), "nickname");
                String facePath = (String) getString(users.getJSONObject(i), "facePath");
                String contactName = (String) getString(users.getJSONObject(i), "contactName");
                String phoneNum = (String) getString(users.getJSONObject(i), "phoneNum");
                ContactUser user = new ContactUser();
                user.setUserId(Integer.valueOf(userId));
                user.setNickname(nickname);
                user.setFacePath(facePath);
                user.setContactname(contactName);
                user.setPhoneNum(phoneNum);

                userList.add(user);
            }
            map.put("contactUserList", userList);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }

        list.add(map);
        return list;
    }

    /**
     * 上传个推clientId接口
     *
     * @param res
     * @return
     */
    public static ArrayList<HashMap<String, Object>> parseUploadGetuiClientId(String res) {

        // Gives exactly what parseHttpResponse gives, including null for a bad body.
        return parseHttpResponse(res);
    }

    /**
     * 解析 OK errorcode
     */
    public static ArrayList<HashMap<String, Object>> parseHttpResponse(String res) {
        // Generic status reader: one map with status and text errorCode. It returns null when
        // parsing fails, since the exception is only printed.
        ArrayList<HashMap<String, Object>> list = null;
        HashMap<String, Object> map;

        try {
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status = getBoolean(jObject, "OK");
            String errorCode = getString(jObject, "errorCode");

            map = new HashMap<String, Object>();
            map.put("status", status);
            map.put("errorCode", errorCode);

            list = new ArrayList<HashMap<String, Object>>();
            list.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析新添加学员信息
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddStudent(String res) throws JSonParseException, JSONException {
        // Reads under result/data rather than resultMap: roleId as an int under role, and
        // studentId as text.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            // If result is absent, get skips that segment and looks for data at the top level, as
            // it does for any missing segment.
            int role = getInteger(jObject,"result/data/roleId");
            String studentId = getString(jObject,"result/data/studentId");
            map.put("role", role);
            map.put("studentId", studentId);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析新添加老师信息
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddTeacher(String res) throws JSonParseException, JSONException {
        // Same as parseAddStudent, but the id comes from result/data/teacherId and is stored under
        // teacherId.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            int role = getInteger(jObject,"result/data/roleId");
            String studentId = getString(jObject,"result/data/teacherId");
            map.put("role", role);
            map.put("teacherId", studentId);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * 解析添加直播间
     *
     * @throws JSonParseException
     * @throws JSONException
     */
    public static ArrayList<HashMap<String, Object>> parseAddLiver(String res) throws JSonParseException, JSONException {
        // anchorId is stored under liveId as an int, and isIdentified as a Boolean that defaults
        // to false.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jObject = parseJSONOjbect(res);
        Boolean status = getBoolean(jObject, "OK");
        map.put("status", status);
        if (status) {
            int id = getInteger(jObject,"result/data/anchorId");
            boolean isIdentified = getBoolean(jObject,"result/data/isIdentified");
            String teacherId = getString(jObject,"result/data/teacherId");

            map.put("liveId", id);
            map.put("isIdentified", isIdentified);
        } else {
            int errorCode = getInteger(jObject, "errorCode");
            map.put("errorCode", errorCode);
        }
        list.add(map);
        return list;
    }

    /**
     * Behaves like parseHttpResponse. It declares the JSON exceptions but catches every exception,
     * prints it, and returns null.
     */
    public static ArrayList<HashMap<String, Object>> parseForStatus(String res) throws JSonParseException, JSONException {
        ArrayList<HashMap<String, Object>> list = null;
        HashMap<String, Object> map;

        try {
            JSONObject jObject = parseJSONOjbect(res);
            Boolean status =  getBoolean(jObject, "OK");
            String errorCode = getString(jObject, "errorCode");

            map = new HashMap<String, Object>();
            map.put("status", status);
            map.put("errorCode", errorCode);

            list = new ArrayList<HashMap<String, Object>>();
            list.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
