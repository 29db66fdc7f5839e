/*
 * Turns raw post, chat and reply text into styled, clickable Android text and offers small string
 * helpers: JSON conversion, HTML entity decoding, image-URL trimming, email checks, random strings
 * and MD5 hex. The showPost, showPostNew and showChatText paths share one pipeline. Emoji are
 * parsed first, then setTextUrl pulls out links and swaps picture-host links for random
 * placeholders. A SpannableStringBuilder is built from that rewritten text, @-mentions get
 * Clickable spans, emoji spans are applied and link spans are placed at the placeholder or link
 * positions. Clickable carries a tag string onto the clicked view, and each listener here reads
 * v.getTag() to build its Intent.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.PictureViewActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.post.PostListByTopicActivity;
import com.fb.bean.Emotion;
import com.fb.bean.Emotions;
import com.fb.data.VideoMsg;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
	public static String DOWNLAODPROFILE_IMG_URLSUFFIX = "";

	public static String PROFILE_IMG_URLSUFFIX = "";

	/**
	 * Both prefixes end in "url=", so a real image URL is appended after them; getRealImgUrl takes
	 * back everything after the first "url=".
	 */
	public static String ATTACH_IMG_URLSUFFIX = "http://oimagea4.ydstatic.com/image?w=140&h=140&url=";

	public static String ATTACH_VIEWIMG_URLSUFFIX = "http://oimagea4.ydstatic.com/image?w=480&h=480&url=";

	/**
	 * Fixed MAP_ key strings; they are public static and not final, so any code can reassign them.
	 */
	public static String SYS_SET_SHARE = "MAP_SYS_SET_SHARE";

	public static String SHARE_MICROBLOG_TEXT = "MAP_MICROBLOG_TEXT";

	public static String SHARE_PRIVATEMESSAGE_TEXT = "MAP_PRIVATEMESSAGE_TEXT";

	public static String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";

	public static String SHARE_LOGIN_AUTO = "MAP_LOGIN_AUTO";

	public static String SHARE_LOGIN_USERID = "MAP_LOGIN_USERID";

	public static String SHARE_LOGIN_SCREEN_NAME = "MAP_LOGIN_SCREEN_NAME";

	public static String SHARE_LOGIN_USERNAME = "MAP_LOGIN_USERNAME";

	public static String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";

	public static String SHARE_LOGIN_COOKIE = "MAP_LOGIN_COOKIE";

	public static String SHARE_VERSION = "MAP_VERSION";

	public static String SHARE_APPVERSION = "MAP_APPVERSION";

	public static String SHARE_LOGIN_FISRTPHONE = "MAP_LOGIN_FIRSTPHONE";

	public static String SHARE_LOGIN_INDEXUSERNAME = "MAP_LOGIN_INDEXUSERNAME";

	/**
	 * Holds a color resource id, not a color value, unlike the three fields below, which are ARGB
	 * ints from Color.parseColor.
	 */
	public static int DFT_CONTENT_COLOR = R.color.contentcolorgrey;

	/**
	 * Default for Clickable.color and for the setTextHtml/setTextHtmlNew overloads that take no
	 * atColor.
	 */
	public static int DFT_LINK_COLOR = Color.parseColor("#3b64fe"); // @的颜色

	/**
	 * Only showTextUrlHasUnderLine uses this color, together with an underline.
	 */
	public static int DFT_URL_COLOR = Color.parseColor("#016dff"); // 链接的颜色

	/**
	 * showChatText passes this as the mention color instead of DFT_LINK_COLOR.
	 */
	public static int DFT_AT_COLOR = Color.parseColor("#cccccc"); // 聊天中@的颜色

	/**
	 * Only the first picture-host URL and the letters and digits after it are removed; the
	 * unescaped dots in the pattern match any character.
	 */
	public static String getTextContentwithoutPicURL(String textContent) {
		return textContent.replaceFirst(
				"(http://pics.example/)+[a-zA-Z0-9]+", "");
	}

	// 获取图片url地址
	public static String getPicURL(String url) {
		// Returns the first picture-host URL match, or an empty string when there is none; the
		// buffer never takes more than one match.
		Pattern p = Pattern.compile("(http://pics.example/)+[a-zA-Z0-9]+");
		Matcher m = p.matcher(url);
		StringBuffer buffer = new StringBuffer();
		if (m.find()) {
			buffer.append(m.group());
		}

		return buffer.toString();
	}

	/**
	 * For URLs containing the domain, everything from "/image" onward is kept and put behind a
	 * fixed host. The URL must contain "/image", or indexOf gives -1 and substring throws.
	 */
	public static String getLocalURL(String url) {
		if (url.contains("ydstatic.com")) {
			int i = url.indexOf("/image");
			return "http://10.0.0.172" + url.substring(i);

		}

		return url;
	}

	/* 获取Json的内容为String */
	public static String JsonToString(JSONObject jsonObject) {
		// A null object gives null back rather than the string "null".
		String jsonString = null;

		if (jsonObject != null) {
			jsonString = jsonObject.toString();
		}
		return jsonString;
	}

	/* 获取String的内容为Json */
	public static JSONObject StringToJson(String jsonString) {
		// Both null input and malformed JSON yield null; the JSONException is swallowed, so
		// callers must null-check.
		JSONObject json = null;

		if (jsonString != null) {
			try {
				json = new JSONObject(jsonString);
			} catch (JSONException e) {

			}
		}
		return json;
	}

	/* 获取String的内容为JsonArray */
	public static JSONArray StringToJsonArray(String jsonString) {
		// Same contract as StringToJson, for a top-level array.
		JSONArray json = null;

		if (jsonString != null) {
			try {
				json = new JSONArray(jsonString);
			} catch (JSONException e) {

			}
		}
		return json;
	}

	/*** boolean Methods ***/

	public static boolean isFine(String str) {
		// True only for non-null text with at least one non-whitespace character; for example "  "
		// gives false and " a " gives true.
		boolean flag = false;
		if (null != str) {
			try {
				if (str.trim().length() > 0) {
					flag = true;
				} else {
					flag = false;
				}

			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	/*** String Style Methods ***/

	// 修改文本颜色

	public static SpannableStringBuilder getStyleContentText(String contentText,
			int dftcolor) {
		// Always colors the fixed character range 3 to 8; for "Hello world" that is "lo wo". Text
		// shorter than 8 characters makes setSpan throw IndexOutOfBoundsException.
		SpannableStringBuilder sb = new SpannableStringBuilder(contentText);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(dftcolor);
		sb.setSpan(colorSpan, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	/*** String op Methods ***/
	public static String getTextFromURL(String textContent) {

		// Collects the visible text of every anchor that has an href, each followed by a space.
		// For example, "<a href=x>Foo</a> and <a href=y>Bar</a>" gives "Foo Bar ". When no anchor
		// yields text, the input comes back unchanged.
		String pattern_html = "<a.*?/a>";
		String pattern_text = ">.*?</a>";
		String pattern_url = "href=.*?>";
		String textFromUrl = "";
		Pattern p_html = Pattern.compile(pattern_html);
		Matcher m_html = p_html.matcher(textContent);
		while (m_html.find()) {
			Pattern p_text = Pattern.compile(pattern_text);
			Matcher m_text = p_text.matcher(m_html.group());

			Pattern p_url = Pattern.compile(pattern_url);
			Matcher m_url = p_url.matcher(m_html.group());
			// One text match is used per href match inside the same anchor. The replaceAll strips
			// the leading ">" and the closing tag, so ">Foo</a>" becomes "Foo".
			while (m_text.find() && m_url.find()) {
				textFromUrl += m_text.group().replaceAll(">|</a>", "") + " ";
			}
		}

		if (!"".equals(textFromUrl)) {
			return textFromUrl;
		}

		return textContent;
	}

	/**
	 * Passes a null listener; with isHasMore false, the "More" branch that would use it is never
	 * reached.
	 */
	public static void showPost(TextView tv, String msg, Context context) {
		showPost(false, tv, msg, context, null);
	}

	public static void showPost(boolean isHasMore, TextView tv, String msg,
			Context context) {
		showPost(isHasMore, tv, msg, context, null);
	}

	/**
	 * Order matters: setTextUrl rewrites msg before the builder is made, so every later span index
	 * refers to the rewritten string. convertEmoji returns the cut position used for truncation. A
	 * pos of 0 or less, or isHasMore false, shows the whole text.
	 */
	public static void showPost(boolean isHasMore, TextView tv, String msg,
			Context context, ClickableSpan listen) {

		/*
		 * 最多字数
		 */
		int maxCount = 140;

		msg = EmojiParser.getInstance(context).parseEmoji(msg);

		ArrayList<String> hasUrls = new ArrayList<String>();
		ArrayList<String> hasUrlTexts = new ArrayList<String>();
		msg = StringUtils.setTextUrl(msg, context, hasUrls, hasUrlTexts);

		SpannableStringBuilder textvalue = new SpannableStringBuilder(msg);

		StringUtils.setTextHtml(textvalue, tv, StringUtils.decodeHtml(msg),
				context);

		int textsize = context.getResources().getDimensionPixelSize(
				R.dimen.content_textsize);

		int pos = ParseMsgUtil.convertEmoji(textvalue, msg, context, textsize,
				maxCount);

		// Link spans are added after the emoji pass, so the placeholders inserted by setTextUrl
		// are found by indexOf in msg.
		showTextUrl(textvalue, tv, msg, context, hasUrls, hasUrlTexts);

		tv.setMovementMethod(LinkMovementClickMethod.getInstance());

		SpannableStringBuilder sb = new SpannableStringBuilder();

		// The truncated text is pos characters plus "..." plus "More", so "More" sits at pos+3 to
		// pos+7. For example, pos 140 gives a span from 143 to 147, which carries both the click
		// listener and the headtitle color.
		if ((pos > 0) && isHasMore) {

			sb.append(textvalue.subSequence(0, pos));
			sb.append("...");
			sb.append("More");
			sb.setSpan(listen, pos + 3, pos + 3 + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.headtitle)), pos + 3, pos + 3 + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(sb);
		} else {
			tv.setText(textvalue);
		}
	}

	public static void setTextMsg(Context context, TextView txt, String msg,
			String theme) {
		// msg is a format string holding the theme placeholder; the first occurrence of theme in
		// the result is colored. For example, "Join %s now" with "Art" gives "Join Art now" and a
		// span from 5 to 8. If theme is missing from the result, indexOf is -1 and setSpan throws.
		String a = String.format(msg, theme);
		SpannableStringBuilder sb = new SpannableStringBuilder(a);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.headtitle));
		sb.setSpan(colorSpan, a.indexOf(theme), a.indexOf(theme)
				+ theme.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt.setText(sb);
	}

	/**
	 * Same pipeline as showPost, but a bold black title is placed in front and an optional " >>
	 * tagName" suffix is added. Mentions go through setTextHtmlNew.
	 */
	public static void showPostNew(boolean isHasMore, TextView tv,
			String title, String msg, String tagName, Context context,
			ClickableSpan listen) {

		/*
		 * 最多字数
		 */
		int maxCount = 140;

		msg = EmojiParser.getInstance(context).parseEmoji(msg);
		ArrayList<String> hasUrls = new ArrayList<String>();
		ArrayList<String> hasUrlTexts = new ArrayList<String>();
		// title + "" makes a null title appear as the text "null".
		Spanned from_more_span = Html.fromHtml(String.format(
				"<b><font color='#000000'>%1$s</font></b>", title + ""));

		msg = StringUtils.setTextUrl(msg, context, hasUrls, hasUrlTexts);

		SpannableStringBuilder textvalue = new SpannableStringBuilder(msg);

		StringUtils.setTextHtmlNew(textvalue, tv, StringUtils.decodeHtml(msg),
				context);

		int textsize = context.getResources().getDimensionPixelSize(
				R.dimen.content_textsize);

		int pos = ParseMsgUtil.convertEmoji(textvalue, msg, context, textsize,
				maxCount);

		showTextUrl(textvalue, tv, msg, context, hasUrls, hasUrlTexts);

		tv.setMovementMethod(LinkMovementClickMethod.getInstance());

		SpannableStringBuilder sb = new SpannableStringBuilder();
		SpannableStringBuilder sb1 = new SpannableStringBuilder();

		if ((pos > 0) && isHasMore) {

			// 标题
			sb.append(from_more_span);
			// 正文
			sb.append("   ");
			sb.append(textvalue.subSequence(0, pos));
			sb.append("...");
			sb.append("More");
			// The "More" offset is the title length plus 3 spaces plus pos plus "..." (3
			// characters). For example, a 2-character title with pos 10 puts "More" at 18 to 22.
			sb.setSpan(listen, pos + 6 + from_more_span.length(), pos + 6 + 4
					+ from_more_span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.headtitle)), pos + 6 + from_more_span.length(),
					pos + 6 + 4 + from_more_span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (!FuncUtil.isStringEmpty(tagName)) {
				sb.append(" >> " + tagName);
			}
			tv.setText(sb);
		} else {

			// 标题
			sb1.append(from_more_span);
			// The untruncated branch separates title and body with two spaces instead of three; no
			// offsets depend on it.
			sb1.append("  ");
			sb1.append(textvalue);

			if (!FuncUtil.isStringEmpty(tagName)) {
				sb1.append(" >> " + tagName);
			}
			tv.setText(sb1);
		}
	}

	public static void showPost(boolean isHasMore, TextView tv,
			String userName, final String userId, String content,
			final Context context, ClickableSpan listen,
			View.OnClickListener theme) {

		/*
		 * 最多字数
		 */
		int maxCount = 140;

		// The user name is joined to the body first, so span 0 to userName.length() covers exactly
		// the name. Joining with two spaces keeps it apart from the body.
		content = userName + "  " + content;
		content = EmojiParser.getInstance(context).parseEmoji(content);
		ArrayList<String> hasUrls = new ArrayList<String>();
		ArrayList<String> hasUrlTexts = new ArrayList<String>();

		content = StringUtils.setTextUrl(content, context, hasUrls,
				hasUrlTexts);

		SpannableStringBuilder textvalue = new SpannableStringBuilder(content);

		// The name span opens the user page with the userid. Context must be an Activity, because
		// the transition call casts it after startActivity.
		textvalue.setSpan(new Clickable(new View.OnClickListener() {
			public void onClick(View v) {
				Intent userIntent = new Intent(context,
						UserInfoActivityNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", userId);
				userIntent.putExtras(bundle);
				context.startActivity(userIntent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		}, userName, context.getResources().getColor(R.color.black)), 0,
				userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The name is bolded on top of its black Clickable span; setTextHtml runs afterward, so an
		// @-mention inside the body still gets its own span.
		textvalue.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		StringUtils.setTextHtml(textvalue, tv, StringUtils.decodeHtml(content),
				context);

		int textsize = context.getResources().getDimensionPixelSize(
				R.dimen.content_textsize);

		int pos = ParseMsgUtil.convertEmoji(textvalue, content, context,
				textsize, maxCount);

		showTextUrl(textvalue, tv, content, context, hasUrls, hasUrlTexts);

		tv.setMovementMethod(LinkMovementClickMethod.getInstance());

		SpannableStringBuilder sb = new SpannableStringBuilder();

		// Truncation works as in the three-argument showPost: "More" spans pos+3 to pos+7.
		if ((pos > 0) && isHasMore) {

			sb.append(textvalue.subSequence(0, pos));
			sb.append("...");
			sb.append("More");
			sb.setSpan(listen, pos + 3, pos + 3 + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.headtitle)), pos + 3, pos + 3 + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(sb);
		} else {
			tv.setText(textvalue);
		}
	}

	public static void showChatWithdrawMsg(Context context, TextView tv,
			String userName, String content) {
		// The name is shown in white; the joining space and the content share the second color, so
		// the two spans meet at userName.length().
		content = userName + " " + content;
		SpannableStringBuilder sb = new SpannableStringBuilder(content);
		ForegroundColorSpan namecolorSpan = new ForegroundColorSpan(
				Color.WHITE);
		sb.setSpan(namecolorSpan, 0, userName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan contentcolorSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.colorSendName79));
		sb.setSpan(contentcolorSpan, userName.length(), content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sb);
	}

	/**
	 * Never truncates. Emoji icons are sized at 32dp. HasUnderLine chooses between the plain and
	 * the underlined blue link spans.
	 */
	public static void showPost(TextView textview, String text,
			Context context, boolean HasUnderLine) {
		text = EmojiParser.getInstance(context).parseEmoji(text);

		ArrayList<String> hasUrls = new ArrayList<String>();
		ArrayList<String> hasUrlTexts = new ArrayList<String>();
		text = StringUtils.setTextUrl(text, context, hasUrls, hasUrlTexts);

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				text);

		StringUtils.setTextHtml(spannableStringBuilder, textview,
				StringUtils.decodeHtml(text), context);
		int iconWid = DipAndPxChange.dip2px(context, 32.0F);

		ParseMsgUtil.convetToHtml(spannableStringBuilder, text, context,
				iconWid);

		if (HasUnderLine) {
			StringUtils.showTextUrlHasUnderLine(spannableStringBuilder,
					textview, text, context, hasUrls, hasUrlTexts);
		} else {
			StringUtils.showTextUrl(spannableStringBuilder, textview, text,
					context, hasUrls, hasUrlTexts);
		}
		textview.setMovementMethod(LinkMovementClickMethod.getInstance());
		textview.setText(spannableStringBuilder);
	}

	public static void showChatText(TextView textview, String text, String time,
			Context context, boolean HasUnderLine) {
		text = EmojiParser.getInstance(context).parseEmoji(text);

		ArrayList<String> hasUrls = new ArrayList<String>();
		ArrayList<String> hasUrlTexts = new ArrayList<String>();
		text = StringUtils.setTextUrl(text, context, hasUrls, hasUrlTexts);

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				text);

		// Mentions in chat use the grey DFT_AT_COLOR instead of the default link blue.
		StringUtils.setTextHtml(spannableStringBuilder, textview,
				StringUtils.decodeHtml(text), context, DFT_AT_COLOR);
		int emojiSize = (int) context.getResources().getDimension(
				R.dimen.emoji_size);

		ParseMsgUtil.convetToHtml(spannableStringBuilder, text, context,
				emojiSize);
		if (HasUnderLine) {
			StringUtils.showTextUrlHasUnderLine(spannableStringBuilder,
					textview, text, context, hasUrls, hasUrlTexts);
		} else {
			StringUtils.showTextUrl(spannableStringBuilder, textview, text,
					context, hasUrls, hasUrlTexts);
		}
		textview.setMovementMethod(LinkMovementClickMethod.getInstance());
		// time is appended after all spans are set, so existing span indices stay valid and the
		// time text itself carries no span.
		if (!TextUtils.isEmpty(time)) {
			spannableStringBuilder.append(time);
		}
		textview.setText(spannableStringBuilder);
	}

	/**
	 * 设置text颜色
	 * 
	 * @param tv
	 * @param text
	 */
	public static void setTextHtml(TextView tv, String text) {

		// Makes three coloring passes over the plain text: #topics in blue, and @mentions and
		// picture-host URLs in one dark blue. Match positions are stored as "start,end" strings
		// and parsed back with split before each setSpan.
		String pattern_topic = "#([\u4e00-\u9fa5a-zA-Z0-9+|]+)";
		Pattern p = Pattern.compile(pattern_topic);
		Matcher m = p.matcher(text);
		List<String> hasToppicStrings = new ArrayList<String>();
		while (m.find()) {
			String toppic = m.group();
			int index = text.indexOf(toppic);
			// The position comes from text.indexOf of the matched string, not from the matcher's
			// own start.
			hasToppicStrings.add(index + "," + (index + toppic.length()));
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		for (int i = 0; i < hasToppicStrings.size(); i++) {
			String str = hasToppicStrings.get(i);
			ssb.setSpan(new ForegroundColorSpan(Color.BLUE), new Integer(str
					.split(",")[0]), new Integer(str.split(",")[1]),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		String pattern_at = "@([\u4e00-\u9fa5a-zA-Z0-9]+)";
		p = Pattern.compile(pattern_at);
		m = p.matcher(text);
		hasToppicStrings.clear();
		while (m.find()) {
			String at = m.group();
			int index = text.indexOf(at);
			hasToppicStrings.add(index + "," + (index + at.length()));
		}
		for (int i = 0; i < hasToppicStrings.size(); i++) {
			String str = hasToppicStrings.get(i);
			ssb.setSpan(new ForegroundColorSpan(Color.rgb(30, 80, 162)),
					new Integer(str.split(",")[0]), new Integer(
							str.split(",")[1]),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		String pattern_url = "(http://pics.example/)+[a-zA-Z0-9]+";
		p = Pattern.compile(pattern_url);
		m = p.matcher(text);
		hasToppicStrings.clear();
		while (m.find()) {
			String url = m.group();
			int index = text.indexOf(url);
			hasToppicStrings.add(index + "," + (index + url.length()));
		}
		for (int i = 0; i < hasToppicStrings.size(); i++) {
			String str = hasToppicStrings.get(i);
			ssb.setSpan(new ForegroundColorSpan(Color.rgb(30, 80, 162)),
					new Integer(str.split(",")[0]), new Integer(
							str.split(",")[1]),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		hasToppicStrings.clear();

		tv.setText(ssb);
	}

	/**
	 * 添加链接
	 * 
	 * @param text
	 * @param context
	 */
	public static String setTextUrl(String text, Context context,
			List<String> hasUrls, List<String> hasUrlTexts) {
		// Finds links, bare domains included, for the listed endings; for example, "see abc.com/x"
		// adds "abc.com/x". hasUrls and hasUrlTexts are filled in parallel, index for index, so
		// callers should pass empty lists.
		Pattern p = Pattern
				.compile("(http(s)?://)?([\\w-]+\\.)+((com(\\.cn)?)|(org)|(me)|(mob)|(cc))+(/[\\w-./?%&=]*)?");
		Matcher m = p.matcher(text);
		while (m.find()) {
			hasUrls.add(m.group());
		}
		int size = hasUrls.size();
		String tmp = null;
		String tmpUrl = null;
		for (int index = 0; index < size; index++) {

			tmp = hasUrls.get(index);

			// A picture-host link is replaced in the text by the host prefix plus 8 random
			// characters. hasUrlTexts records that placeholder so the span can be found later,
			// while hasUrls keeps the real target. replaceFirst treats tmp as a regex.
			if (tmp.startsWith("http://pics.example/")) {
				tmpUrl = "http://pics.example/"
						+ StringUtils.randomString(8);
				text = text.replaceFirst(tmp, tmpUrl);
				hasUrlTexts.add(index, tmpUrl);
			} else {
				hasUrlTexts.add(index, hasUrls.get(index));
			}
			if (!tmp.contains("http://") && !tmp.contains("https://")) {
				hasUrls.set(index, "http://" + hasUrls.get(index));
			}

		}
		return text;
	}

	/**
	 * 设置网页链接的相关属性
	 * 
	 * @param spannableStringBuilder
	 * @param textview
	 * @param text
	 * @param context
	 * @param hasUrls
	 * @param hasUrlTexts
	 */
	public static void showTextUrl(
			SpannableStringBuilder spannableStringBuilder, TextView textview,
			String text, Context context, List<String> hasUrls,
			List<String> hasUrlTexts) {
		// The listener opens the view's tag as an ACTION_VIEW URI; Clickable.onClick sets that tag
		// from hasUrls just before it calls here.
		OnClickListener urlClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(v.getTag().toString()));
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		};
		int size = hasUrls.size();
		for (int index = 0; index < size; index++) {
			Clickable s = new Clickable(urlClicked, hasUrls.get(index));
			// Each span sits at the first occurrence of its display text. text must be the string
			// setTextUrl returned, or indexOf may give -1 and setSpan throws.
			spannableStringBuilder.setSpan(s, text.indexOf(hasUrlTexts
					.get(index)), text.indexOf(hasUrlTexts.get(index))
					+ hasUrlTexts.get(index).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public static void showTextUrlHasUnderLine(
			SpannableStringBuilder spannableStringBuilder, TextView textview,
			String text, Context context, List<String> hasUrls,
			List<String> hasUrlTexts) {
		OnClickListener urlClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(v.getTag().toString()));
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		};
		int size = hasUrls.size();
		for (int index = 0; index < size; index++) {
			// Differs from showTextUrl only in the span's look: DFT_URL_COLOR with an underline
			// on.
			Clickable s = new Clickable(urlClicked, hasUrls.get(index),
					DFT_URL_COLOR, true);
			spannableStringBuilder.setSpan(s, text.indexOf(hasUrlTexts
					.get(index)), text.indexOf(hasUrlTexts.get(index))
					+ hasUrlTexts.get(index).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
	}

	/**
	 * 设置text颜色
	 * 
	 * @param spannableStringBuilder
	 * @param textview
	 * @param text
	 * @param context
	 */
	public static void setTextHtmlNew(
			final SpannableStringBuilder spannableStringBuilder,
			TextView textview, String text, final Context context) {
		// Uses the default link color for mentions.
		setTextHtmlNew(spannableStringBuilder, textview, text, context,
				DFT_LINK_COLOR);

	}

	/**
	 * 设置text颜色
	 * 
	 * @param spannableStringBuilder
	 * @param textview
	 * @param text
	 * @param context
	 * @param atColor
	 */
	public static void setTextHtmlNew(
			final SpannableStringBuilder spannableStringBuilder,
			TextView textview, String text, final Context context, int atColor) {
		OnClickListener toppicClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PostListByTopicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("topic", v.getTag().toString());
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		};

		// Only the @-mention pattern is applied below; the topic pattern and topic listener do not
		// reach findPattern here.
		String pattern_topic = "#[\\w-\u4e00-\u9fa5./?%&=+-<>,，\\[\\]。$ /*!！~·……^——() \\“ \\”]+#";
		Pattern p = Pattern.compile(pattern_topic);

		OnClickListener atClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks on a mention do nothing while VideoMsg.isVideoClass() is true.
				if (VideoMsg.isVideoClass())
					return;
				Intent intent = new Intent(context, UserInfoActivityNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				// The tag is the whole match, so substring(1) drops the '@'; for example, "@bob"
				// sends "bob".
				bundle.putString("username", v.getTag().toString()
						.substring(1));
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		};
		// A mention runs from '@' to the next space, so "@bob:hi there" matches "@bob:hi".
		Pattern pattern_at = Pattern.compile("@([^ ]+)");
		findPattern(spannableStringBuilder, text, pattern_at, atClicked, atColor);

	}

	public static void setTextHtml(
			final SpannableStringBuilder spannableStringBuilder,
			TextView textview, String text, final Context context) {
		// Same mention-only behavior as setTextHtmlNew, with the default link color.
		setTextHtml(spannableStringBuilder, textview, text, context,
				DFT_LINK_COLOR);
	}

	public static void setTextHtml(
			final SpannableStringBuilder spannableStringBuilder,
			TextView textview, String text, final Context context, int atColor) {
		OnClickListener toppicClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PostListByTopicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("topic", v.getTag().toString());
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		};

		String pattern_topic = "#[\\w-\u4e00-\u9fa5./?%&=+-<>,，\\[\\]。$ /*!！~·……^——() \\“ \\”]+#";
		Pattern p = Pattern.compile(pattern_topic);

		OnClickListener atClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (VideoMsg.isVideoClass())
					return;
				Intent intent = new Intent(context, UserInfoActivityNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("username", v.getTag().toString()
						.substring(1));
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		};
		Pattern pattern_at = Pattern.compile("@([^ ]+)");
		findPattern(spannableStringBuilder, text, pattern_at, atClicked, atColor);

	}

	/**
	 * 查找关键字
	 * 
	 * @param text
	 * @param pattern
	 */
	private static void findPattern(SpannableStringBuilder ssb, String text,
			Pattern pattern, OnClickListener listen, int atColor) {
		// Walks the matches left to right. start moves to the end of each match, so the next
		// find(start) searches after it. For "hi @a @b", the first span is 3 to 5, and find(5)
		// gives "@b" with a span from 6 to 8. Any exception stops the walk, and spans already set
		// stay in place.
		Matcher m = pattern.matcher(text);
		int start = 0;
		try {
			while (m.find(start)) {

				String toppic = m.group();
				// The index is found by searching from start, so the span lands at this match and
				// not at an earlier copy of the same string.
				int index = text.substring(start).indexOf(toppic);
				index = start + index;
				start = index + toppic.length();
				Clickable s = new Clickable(listen, toppic, atColor);
				ssb.setSpan(s, index, start,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 当为null时，返回空字符串，否则为trim之后的值
	 * 
	 * @param value
	 * @return
	 */
	public static String trim(String value) {
		String result = "";
		if (value != null) {
			result = value.trim();
		}
		return result;
	}

	/**
	 * Works both as a span and as a click listener: the listener passed in gets the clicked
	 * TextView, with tagInfo already set as its tag. That tag is how the URL, topic and mention
	 * listeners learn their target.
	 */
	public static class Clickable extends ClickableSpan implements
			OnClickListener {

		private View.OnClickListener mListener;

		private String tagInfo = null;

		/**
		 * Starts as DFT_LINK_COLOR, with the underline off, unless a constructor overrides them.
		 */
		protected int color = StringUtils.DFT_LINK_COLOR;

		boolean hasUnderline = false;

		public Clickable(View.OnClickListener l) {
			this.mListener = l;

		}

		public Clickable(View.OnClickListener l, String tagInfo) {
			this.mListener = l;
			this.tagInfo = tagInfo;
		}

		public Clickable(View.OnClickListener l, String tagInfo, int color) {
			this.mListener = l;
			this.tagInfo = tagInfo;
			this.color = color;
		}

		public Clickable(OnClickListener l, String tagInfo, int color,
				boolean hasUnderline) {
			this.mListener = l;
			this.tagInfo = tagInfo;
			this.color = color;
			this.hasUnderline = hasUnderline;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		/*
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			// A null tagInfo leaves any existing tag on the view as it was.
			if (null != tagInfo)
				v.setTag(tagInfo);

			mListener.onClick(v);
		}

		/*
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the standard link color and underline first; both are then overridden
			// with this span's own values.
			super.updateDrawState(ds);

			ds.setColor(color);
			ds.setUnderlineText(hasUnderline);
		}
	}

	public static String decodeHtml(String value) {

		// "&amp;" is decoded last so "&amp;lt;" becomes "&lt;" rather than "<". The sample in main
		// yields "\">_<\"".
		value = value.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&quot;", "\"").replaceAll("&amp;", "&");

		return value;
	}

	public static String getRealImgUrl(String url) {
		// Returns the part after the first "url="; for example, "a?w=1&url=xyz" gives "xyz". When
		// nothing follows "url=", or there is no "url=", the URL comes back unchanged; null gives
		// "".
		if (url != null) {
			if (url.contains("url=")
					&& url.indexOf("url=") + 4 < url.length()) {

				url = url.substring(url.indexOf("url=") + 4, url.length());
			}
		} else {
			url = "";
		}
		return url;
	}

	public static void main(String[] args) {
		System.out.println(decodeHtml("&quot;&gt;_&lt;&quot;"));
	}

	@SuppressWarnings("unused")
	public static SpannableString txtToImg(String face, Context con) {
		SpannableString ss = new SpannableString(face);
		int start = 0;
		int end = 0;
		// Handles only one bracket pair: the first '[' and the first ']' in the whole string.
		if (face.indexOf("[", start) != -1 && face.indexOf("]", start) != -1) {
			start = face.indexOf("[", start);
			end = face.indexOf("]", 0) + 1;
			String facestr = face.substring(start, end);

			// The emotion list is loaded lazily on first use, then searched in order for an exact
			// phrase match.
			if (Emotions.getEmoList().size() == 0) {
				Emotions.loadFaceList();
			}
			String uri = "";
			Emotion emotion = null;
			Iterator<Emotion> itr = Emotions.getEmoList().iterator();
			while (itr.hasNext()) {
				emotion = itr.next();
				String phrase = emotion.getPhrase();

				if (phrase.equals(facestr)) {
					uri = emotion.getImageName();
					break;
				}
			}

			Drawable d = null;
			int resouceId = 0;
			try {
				Field f = null;
				// The image name is looked up as a field of R.drawable by reflection. If no phrase
				// matched, or no such field exists, the exception is caught, d stays null and no
				// span is set.
				f = R.drawable.class.getDeclaredField(uri);
				resouceId = f.getInt(R.drawable.class);
				d = con.getResources().getDrawable(resouceId);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {

			}
			if (d != null) {
				// Bounds come from the drawable's intrinsic size; ALIGN_BOTTOM lines the image up
				// with the text's bottom.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	/**
	 * 将字符串中的旧式表情替换成图片
	 * 
	 * @param tv
	 *            添加新的表情的TextView
	 * @param face
	 *            原始内容
	 * @param con
	 */
	public static void txtToImg(TextView tv, String face, Context con) {
		SpannableString ss = new SpannableString(face);
		int start = 0;
		int end = 0;
		int startIndex = 0;
		int endIndex = 0;
		int flag = 0;
		// flag records how far the scan has reached. While either bracket is missing from the
		// current search positions, both positions move on one step and flag follows, until it
		// passes the end of the text.
		while (flag < face.length()) {
			if (!(face.indexOf("[", startIndex) != -1 && face.indexOf("]",
					endIndex) != -1)) {
				startIndex++;
				endIndex++;
				flag = endIndex;

			} else {
				start = face.indexOf("[", startIndex);
				end = face.indexOf("]", endIndex);
				// If the next ']' lies before the next '[', the search moves to the following ']'
				// so the pair brackets the face. If none is left, end is -1 and the loop stops.
				if (start > end) {
					end = end + 1;
					end = face.indexOf("]", end);
				}
				if (end == -1) {
					break;
				}
				// The span covers start through the ']'. For example, "a[smile]b" gives start 1,
				// end 7, endIndex 8 and "[smile]". The next round then finds no '[' and steps flag
				// past length 9.
				endIndex = end + 1;
				// 下一轮从本次的"]"处继续查找
				startIndex = end;
				String facestr = face.substring(start, endIndex);

				if (Emotions.getEmoList().size() == 0) {
					Emotions.loadFaceList();
				}
				String uri = "";
				Emotion emotion = null;
				Iterator<Emotion> itr = Emotions.getEmoList().iterator();
				while (itr.hasNext()) {
					emotion = itr.next();
					String phrase = emotion.getPhrase();

					if (phrase.equals(facestr)) {
						uri = emotion.getImageName();
						break;
					}
				}

				Drawable d = null;
				int resouceId = 0;
				try {
					Field f = null;
					f = R.drawable.class.getDeclaredField(uri);
					resouceId = f.getInt(R.drawable.class);
					d = con.getResources().getDrawable(resouceId);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {

				}
				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
					ss.setSpan(span, start, endIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// flag jumps to the ']' just handled, so the outer loop condition checks from
				// there.
				flag = end;

			}

		}

		tv.setText(ss);
	}

	public static void replyToComment(TextView tv, String screenName,
			final String url, String originContent, Context con) {
		// Builds "@name:", then "[picture]" if a URL is given, then the original text; only
		// originContent is scanned for emoticons below.
		String tagString = "@" + screenName + ":";

		if (url != null && url.length() > 0) {
			tagString += "[picture]";
		}

		tagString += originContent;

		SpannableStringBuilder ss = ParseMsgUtil.convetToHtml(tagString, con);

		int start = 0;
		int end = 0;
		int startIndex = 0;
		int endIndex = 0;
		int flag = 0;

		while (flag < originContent.length()) {
			if (!(originContent.indexOf("[", startIndex) != -1 && originContent
					.indexOf("]", endIndex) != -1)) {
				startIndex++;
				endIndex++;
				flag = endIndex;

			} else {
				start = originContent.indexOf("[", startIndex);
				end = originContent.indexOf("]", endIndex);
				if (start > end) {
					end = end + 1;
					end = originContent.indexOf("]", end);
				}
				if (end == -1) {
					break;
				}
				endIndex = end + 1;
				// 下一轮从本次的"]"处继续查找
				startIndex = end;
				String facestr = originContent.substring(start, endIndex);

				if (Emotions.getEmoList().size() == 0) {
					Emotions.loadFaceList();
				}
				String uri = "";
				Emotion emotion = null;
				Iterator<Emotion> itr = Emotions.getEmoList().iterator();
				while (itr.hasNext()) {
					emotion = itr.next();
					String phrase = emotion.getPhrase();

					if (phrase.equals(facestr)) {
						uri = emotion.getImageName();
						break;
					}
				}

				Drawable d = null;
				int resouceId = 0;
				try {
					Field f = null;
					f = R.drawable.class.getDeclaredField(uri);
					resouceId = f.getInt(R.drawable.class);
					d = con.getResources().getDrawable(resouceId);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {

				}
				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
					// The emoticon positions are relative to originContent, so they shift by the
					// prefix length. For "amy" with a URL, the prefix "@amy:[picture]" is 14
					// characters.
					int prefixLength = tagString.length()
							- originContent.length();
					ss.setSpan(span, prefixLength + start, prefixLength
							+ endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				flag = end;

			}

		}

		ForegroundColorSpan nameColor = new ForegroundColorSpan(con
				.getResources().getColor(R.color.contentcolorblue));

		// name plus 2 covers the '@', the name and the ':'; for "amy" that is 0 to 5.
		int nameEndIndex = screenName.length() + 2;
		ss.setSpan(nameColor, 0, nameEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (url != null && url.length() > 0) {

			OnClickListener urlClicked = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(con, PictureViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtras(bundle);
					con.startActivity(intent);
					((Activity) con).overridePendingTransition(
							R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			};

			Clickable c = new Clickable(urlClicked);
			// 9 is the length of "[picture]"; for "amy" that text is clickable from 5 to 14 and
			// opens the picture viewer with the URL.
			ss.setSpan(c, nameEndIndex, nameEndIndex + 9,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(ss);
		tv.setMovementMethod(LinkMovementClickMethod.getInstance());

	}

	/**
	 * 判断email是否合法
	 */
	public static boolean isValidAddress(String address) {
		int len = address.length();
		int pos = -1, last = -1;

		pos = address.indexOf('@');
		last = address.lastIndexOf('@');

		int afterAt = last + 1;
		int pos2 = address.indexOf('.', afterAt);
		int last2 = address.lastIndexOf('.');

		return (pos > 0 && pos == last && afterAt < pos2 && pos2 <= last2 && last2 < len - 1);
	}

	public static String getUrl(String md) {

		// Every match is joined with no separator, so several URLs come out as one continuous
		// string; matching ignores case.
		String pattern_url = "http://[\\S\\.]+[:\\d]?[/\\S]+\\??[\\S=\\S&?]+[^\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(pattern_url, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(md);
		StringBuffer buffer = new StringBuffer();
		while (m.find()) {
			buffer.append(m.group());
		}

		return buffer.toString();
	}

	/**
	 * Both stay null until the first randomString call sets them.
	 */
	public static char[] numbersAndLetters;
	public static Random randGen;

	/**
	 * 获得一个随机的字符串
	 * 
	 * @param length
	 * @return
	 */

	final public static String randomString(int length) {
		// A length below 1 gives null rather than an empty string.
		if (length < 1) {
			return null;
		}
		if (randGen == null) {
			randGen = new Random();
			// The table lists the digits twice, once before the lowercase letters and once before
			// the uppercase letters.
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
					+ "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			// Each character is an independent random index into the table; setTextUrl uses this
			// to make 8-character placeholders.
			randBuffer[i] = numbersAndLetters[randGen.nextInt(71)];
		}
		return new String(randBuffer);
	}


	public static String Md5(String plainText) {
		// Null or empty input comes back as is, and any exception returns the plain text too.
		// Callers cannot tell a failed hash from the input itself.
		if (null == plainText || plainText.equals("")) {
			return plainText;
		} else {
			try {
				// 生成实现指定摘要算法的 MessageDigest 对象。
				MessageDigest md = MessageDigest.getInstance("MD5");
				final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
						'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
				// 使用指定的字节更新摘要。
				md.update(plainText.getBytes("UTF8"));
				// 通过执行诸如填充之类的最终操作完成哈希计算。
				byte b[] = md.digest();
				int j = b.length;
				// 产生字符数据据
				char str[] = new char[j * 2];
				int k = 0;
				// 从第一个字符开始读取数据
				for (int i = 0; i < j; i++) {
					byte byte0 = b[i];
					// Each byte becomes two lowercase hex characters, high nibble first, so a
					// 16-byte digest gives 32 characters. For example, byte -93 (0xA3) gives 'a'
					// then '3'; the & 0xf masks off the sign bits that >>> brings in after
					// promotion to int.
					str[k++] = hexDigits[byte0 >>> 4 & 0xf];
					str[k++] = hexDigits[byte0 & 0xf];
				}
				return new String(str);
			} catch (Exception e) {
				return plainText;
			}
		}

	}

}
