package com.fb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class STimeUtils {
    /**
     * One shared SimpleDateFormat, which is not thread-safe, using a two-digit year.
     */
    public static SimpleDateFormat sdf=new SimpleDateFormat("yy-MM-dd HH:mm:ss");

    /**
     * On any parse or formatting failure the input string is returned unchanged.
     */
    public static String getCreated_at(String strTime){
        try{
            long longTime= Date.parse(strTime);
            String date1=sdf.format(new Date());
            Date date=new Date(longTime);
            String date2=sdf.format(date);
            strTime=TimeDiff(date2, date1);
        }catch(Exception e){}
        return strTime;
    }

    /**
     * strTimeFirst is the earlier time and strTimeSec the later, both in "yy-MM-dd HH:mm:ss". A
     * 26-hour gap gives day 1, which returns "昨天" plus " HH:mm" from characters 8 to 14. A gap of
     * 2 days or more returns strTimeFirst without its seconds.
     */
    public static String TimeDiff(String strTimeFirst,String strTimeSec) throws Exception {
        Long timeFirst=sdf.parse(strTimeFirst).getTime();
        Long timeSec=sdf.parse(strTimeSec).getTime();
        long timeDiffMS=timeSec-timeFirst;
        long timeDiffS=timeDiffMS/1000;
        long day=timeDiffS/(24*60*60);
        long hour=(timeDiffS%(24*60*60))/(60*60);
        long minute=(timeDiffS%(60*60))/60;
        long second=timeDiffS%60;
        if(day>0){
            if(day == 1){
                strTimeFirst="昨天"+strTimeFirst.substring(8,14);
            }else{
                if(strTimeFirst!=null&&strTimeFirst.length()>3){
                    strTimeFirst=strTimeFirst.substring(0,strTimeFirst.length()-3);
                }
            }
            return strTimeFirst;
        }else{
            // Characters 6 to 8 are the day of month. A gap under 24 hours that crosses midnight
            // is still shown as "昨天".
            if(!strTimeFirst.subSequence(6,8).equals(strTimeSec.subSequence(6,8))){
                strTimeFirst="昨天"+strTimeFirst.substring(8,14);
                return strTimeFirst;
            }else{
                if(hour>0){
                    return hour+"小时前";
                }else{
                    if(minute>0){
                        return minute+"分钟前";
                    }else{
                        if(second==0){
                            return "刚刚";
                        }else{
                            return second+"秒前";
                        }
                    }
                }
            }
        }
    }

    public static String getTimeForHttpJson(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }
}
