/*
 * Maps locale-style language keys to string and drawable resource ids through parallel arrays:
 * LANGUAGE_KEYS, LANGUAGE_TITLES and LANGUAGE_ICONS are matched by index, so any entry must be
 * added or reordered in all three together. The literal string "null" stands for no translation.
 */
package com.fb.data.chat;

import com.fb.R;

public class Language {

	public static final String ZH = "zh_CN";
	public static final String EN = "en_US";
	public static final String JA = "ja_JP";
	public static final String KO = "ko_KR";
	public static final String ES = "es_ES";
	public static final String FR = "fr_FR";
	public static final String DE = "de_DE";
	public static final String RU = "ru_RU";
	public static final String TH = "th_TH";
	public static final String AL = "sq_AL";
	public static final String PT = "pt_PT";

	/**
	 * The index order here drives both lookups; "fr_FR" at index 5 maps to
	 * translationlanguagetext6 and translator_img6.
	 */
	public static String[] LANGUAGE_KEYS = new String[] {
		ZH, EN, JA, KO, ES, FR, DE, RU, TH, AL, PT
	};
	
	public static int LANGUAGE_TITLES[] = new int[] {
	   	R.string.translationlanguagetext1, 
		R.string.translationlanguagetext2, 
		R.string.translationlanguagetext3,
		R.string.translationlanguagetext4,
		R.string.translationlanguagetext5,
		R.string.translationlanguagetext6,
		R.string.translationlanguagetext7,
		R.string.translationlanguagetext8,
		R.string.translationlanguagetext9,
		R.string.translationlanguagetext10,
		R.string.translationlanguagetext11
	};

	public static int LANGUAGE_ICONS[] = new int [] {
		R.drawable.translator_img1, R.drawable.translator_img2, R.drawable.translator_img3, 
		R.drawable.translator_img4, R.drawable.translator_img5, R.drawable.translator_img6,
		R.drawable.translator_img7, R.drawable.translator_img8, R.drawable.translator_img9, 
		R.drawable.translator_img10, R.drawable.translator_img11, R.drawable.chat_translation_select
	};

	public final static String NULL = "null";

	public static int getImageResId(String language) {
		return getImageResId(language, true);
	}

	public static int getTralslationImageResId(String language) {
		return getImageResId(language, false);
	}

	/**
	 * language must not be null, since equals is called on it. withButton matters only for the
	 * "null" key, and an unlisted key falls back to the EN icon.
	 */
	public static int getImageResId(String language, boolean withButton) {
		if (language.equals(NULL)) {
			if(withButton){
				return R.drawable.btn_translate;
			}else{
				return R.drawable.chat_translation_select;
			}
		}

		for (int i = 0; i < LANGUAGE_KEYS.length; i++) {
			if (language.equals(LANGUAGE_KEYS[i])) {
				return LANGUAGE_ICONS[i];
			}
		}
		return getImageResId(EN);
	}

	/**
	 * Returns 0 for a key that is not listed, including "null".
	 */
	public static int getTitleResId(String language) {
		for (int i = 0; i < LANGUAGE_KEYS.length; i++) {
			if (language.equals(LANGUAGE_KEYS[i])) {
				return LANGUAGE_TITLES[i];	
			}
		}
		return 0;
	}

	public final static boolean isNoTranslation(String language) {
		return language.equals(NULL);

	}
}
