/*
 * Helpers for two kinds of emoji codes: default codes starting with "emoji_", whose bitmaps come
 * from WebImage, and cartoon codes starting with "cartoon_", read as files under a hidden folder
 * below the FileUtils root. Cartoon packs are fetched as zip files through Downloader; when a
 * download ends, the entity's owned flag and status are saved to the database, a successful zip is
 * passed to ZipTool.unzip, and the caller's callback is invoked. Other helpers map codes to paths
 * and URLs, choose Chinese or English names and descriptions, and format a remaining duration.
 */
package com.fb.utils.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.fb.R;
import com.fb.db.DBCommon;
import com.fb.listener.IDownloadProgress;
import com.fb.module.download.DownloadEntity;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.WebImage;
import com.fb.utils.ZipTool;
import com.fb.utils.downloader.Downloader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EmojiUtil {
	
	/**
	 * Placed between the "cartoon_" prefix and the URL in codes from getCartoonList; getCartoonUrl
	 * splits on it.
	 */
	public static final String CARTOON_SEP = "%%%%%";
	
 	public static String getCartoonFolder(){
 		return FileUtils.getRootPath()+"/freebao/.emoji";
 	}

	public static boolean isEmojiDft(String code){
		return code.startsWith("emoji_");
	}

	public static boolean isEmojiCartoon(String code) {
		return code.startsWith("cartoon_");
	}

	/**
	 * Default codes map to the relative path "emoji/<code>.png"; cartoon codes use their last two
	 * slash parts, e.g. "cartoon_%%%%%x/12/abc.png" gives "<cartoon folder>/12/abc.png".
	 */
	public static String getEmojiPath(String code){
		if (code.startsWith("emoji_")) {
			return "emoji/" + code + ".png";
		}
		String cartoonFolder = getCartoonFolder();
		String[] ss = code.split("/");
		String r = "";
		try {
			String cartoonNumber = ss[ss.length - 2];
			String cartoonBase64 = ss[ss.length - 1];
			r = cartoonFolder + "/" + cartoonNumber + "/" + cartoonBase64;
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * Returns everything after the first underscore, e.g. "emoji_1f600" gives "1f600"; with no
	 * underscore, indexOf gives -1 and the whole code is returned.
	 */
	public static String getEmojiDftHexCode(String code){
		int i = code.indexOf("_");
		String s = code.substring(i + 1);
		return s;
	}

	/**
	 * Codes with neither prefix give null.
	 */
	public static Bitmap getBitmap(Context context, String code) {
		if(isEmojiDft(code)) {
			return getEmojiDftBitmap(context, code);
		} else if(isEmojiCartoon(code)) {
			return getCartoon(context, code);
		} else {
			return null;
		}
	}

	public static Bitmap getEmojiDftBitmap(Context context, String code){
		WebImage webImage = new WebImage(code, context);
		return webImage.getBitmap();
	}

	/**
	 * Accepts the code with or without the "emoji_" prefix; returns null when no bitmap is loaded.
	 */
	public static Drawable getEmojiDftDrawable(Context context, String emoji) {
		if(!emoji.startsWith("emoji_")) {
			emoji = "emoji_" + emoji;
		}
		Bitmap bitmap = getEmojiDftBitmap(context, emoji);
		if(bitmap != null) {
			return new BitmapDrawable(context.getResources(), bitmap);
		} else {
			return null;
		}
	}

	public static Bitmap getCartoon(Context context, String code){
	    // decodeFile returns null when the file is missing or cannot be decoded, including the
	    // empty path from getEmojiPath.
	    return  BitmapFactory.decodeFile(getEmojiPath(code));
	}

	/**
	 * Returns null when the file is not found; a returned stream must be closed by the caller.
	 */
	public static InputStream getCartoonInputstream(Context context, String code){
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(getEmojiPath(code));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public static List<String> getCartoonList(EmojiEntity entity) {
		List<String> res = new ArrayList<String>();
		String cartoonNumber = entity.getNumber();
		List<String> urlList = entity.getUrlList();
		// Each URL becomes a cartoon code of the form "cartoon_" + separator + URL.
		for(String u:urlList) {
			res.add("cartoon_" + CARTOON_SEP + u);
		}
		return res;
	}

	public static String getCartoonCode(String url) {
		// Last path segment; the whole string when it has no slash.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public static String getCartoonUrl(String code) {
		// Throws ArrayIndexOutOfBoundsException when the code does not contain the separator.
		String s = code.split(CARTOON_SEP)[1];
		return s;
	}
	
	public static String getCartoonIconUrl(EmojiEntity entity){
		return getCartoonFolder() + "/"+entity.getNumber() + "/icon.png";
	}

	public static String getDuration(Context context, EmojiEntity entity){
		String[] units = context.getResources().getStringArray(R.array.date);
		int monthUnit = 4;
		int dayUnit = 3;
		int hourUnit = 2;
		// Treated as milliseconds: whole days are labelled with units[4], leftover hours with
		// units[3] and leftover minutes with units[2]; e.g. 90,061,000 ms is 1501 minutes, giving
		// 1 day, 1 hour and 1 minute.
		long duration = entity.getDuration();
		String str = context.getString(R.string.emoji_duration);
		// A negative duration shows units[0] alone.
		if(duration < 0) {
			str += units[0];
			return str;
		}
		long m = 60000;
		duration = duration / m;
		// Less than one minute is shown as "<1" with the minute label.
		if(duration == 0) {
			str += "<1" + units[hourUnit];
			return str;
		}
		int min = (int) (duration % 60);
		int allHour = (int) (duration / 60);
		int allDay = allHour / 24;
		int hour = allHour % 24;
		
		String month = allDay > 0 ? allDay + units[monthUnit] : "";
		str += month;
		String day = hour > 0 ? hour + units[dayUnit] : "";
		str += day;
		// With zero leftover minutes a space is appended instead.
		String hou = min > 0 ? min + units[hourUnit] : " ";
		str += hou;
		
		return str;
	}
	
	public static void downloadCartoon(final Context context, final EmojiEntity emojiEntity, final IDownloadProgress callback){
		String url = emojiEntity.getUrl();
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		String dirPath = FileUtils.getRootPath() + "/freebao/.emoji";
		IDownloadProgress progress = new IDownloadProgress(){
			public void updateProgress(int finishSize, int totalSize){
				// A non-positive finished size is reported to the caller as totalSize + 1.
				if(finishSize <= 0) {
					finishSize = totalSize + 1;
				}
				callback.updateProgress(finishSize, totalSize);
			}
			public void downloadFinish(boolean result){						
				emojiEntity.setOwn(result);
				// Status 2 on success, 4 on failure; saved before unzipping and before the caller
				// is told.
				emojiEntity.setStatus(result ? 2 : 4);
				DBCommon.TableCartoon.insertOrUpdate(context, emojiEntity, true);
				if(result){					
					String zipFilePath = getZipFilePath(emojiEntity);
					ZipTool.unzip(zipFilePath);
				}
				callback.downloadFinish(result);
			}
		};

		DownloadEntity downloadEntity = new DownloadEntity(url, dirPath, fileName, progress);
		Downloader.getInstance(context).download(downloadEntity);
	}

	/**
	 * Must match the directory and file name that downloadCartoon passes to the downloader.
	 */
	public static String getZipFilePath(EmojiEntity entity){
		String url =entity.getUrl();
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		String dirPath = FileUtils.getRootPath() + "/freebao/.emoji";
		return dirPath + "/" + fileName;
	}

	public static String getCartoonDescription(Context context, EmojiEntity entity){
		boolean bZh = FuncUtil.isAppSystemCn(context);
		String res = bZh ? entity.getDescriptionZh() : entity.getDescriptionEn();
		return res;
	}

	public static List<String> getCartoonNameList(Context context, EmojiEntity entity){
		boolean bZh = FuncUtil.isAppSystemCn(context);
		List<String> res = bZh ? entity.getZhNameList() : entity.getEnNameList();
		return res;
	}

	public static String getCartoonItemName(Context context, EmojiEntity entity, int index) {
		// Throws when index is outside the chosen name list.
		return getCartoonNameList(context, entity).get(index);
	}

	public static String getCartoonName(Context context, EmojiEntity item) {
		boolean bZh = FuncUtil.isAppSystemCn(context);
		return bZh ? item.getNameZh() : item.getNameEn();
	}

	public static void showDownloadFailed(Context context, EmojiEntity emojiEntity){
		String format = context.getString(R.string.emoji_title_download_failed);
		String name = getCartoonName(context, emojiEntity);

		// The format string takes the localized cartoon name as its argument.
		String title = String.format(format, name);
		Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
	}

}
