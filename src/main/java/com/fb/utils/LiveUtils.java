/*
 * Maps language codes to drawables and, for a numbered selection, updates a RadialButtonLayout's
 * background and stores the chosen code under "new_start_langs". getDrawableId reads a code and
 * onClick writes one, using the same codes and drawables.
 */
package com.fb.utils;

import com.fb.R;
import com.fb.view.floataction.RadialButtonLayout;

public class LiveUtils {

    static LiveUtils utils;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static LiveUtils getInstance(){
        if(utils == null){
            synchronized (LiveUtils.class){
                utils = new LiveUtils();
            }
        }
        return utils;
    }
    /**
     * The checks are substring matches taken in order, so the first match wins; "en" is tested
     * before "zh", and a code containing none of the listed substrings falls back to newlive_en.
     * Example: "zh_CN" returns newlive_cn. A null language throws NullPointerException from
     * contains.
     */
    public static int getDrawableId(String language){
        if (language.contains("en"))
            return R.drawable.newlive_en;
        else if (language.contains("zh"))
            return R.drawable.newlive_cn;
        else if (language.contains("en"))
            return R.drawable.newlive_us;
        else if (language.contains("jp"))
            return R.drawable.newlive_jan;
        else if (language.contains("ko"))
            return R.drawable.newlive_han;
        else if (language.contains("ru"))
            return R.drawable.newlive_os;
        else
            return R.drawable.newlive_en;
    }

    /**
     * Table numbers 1 to 5 map to zh, en, jp, ko and ru, with the same drawables getDrawableId
     * returns for those codes; any other number changes nothing.
     */
    public void onClick(int tableNum, RadialButtonLayout myButtonLayout, SelfSharedPreference selfSharedPreference) {
        switch (tableNum){
            case 1:
                myButtonLayout.setBg(R.drawable.newlive_cn);
                selfSharedPreference.setKeyLive("new_start_langs", "zh");
                break;
            case 2:
                myButtonLayout.setBg(R.drawable.newlive_en);
                selfSharedPreference.setKeyLive("new_start_langs", "en");

                break;
            case 3:
                myButtonLayout.setBg(R.drawable.newlive_jan);
                selfSharedPreference.setKeyLive("new_start_langs", "jp");

                break;
            case 4:
                myButtonLayout.setBg(R.drawable.newlive_han);
                selfSharedPreference.setKeyLive("new_start_langs", "ko");

                break;
            case 5:
                myButtonLayout.setBg(R.drawable.newlive_os);
                selfSharedPreference.setKeyLive("new_start_langs", "ru");
                break;
        }
    }
}
