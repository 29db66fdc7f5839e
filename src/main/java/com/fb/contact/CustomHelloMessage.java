package com.fb.contact;

/*
 * Example for custom message
 */

public class CustomHelloMessage {
    String businessID = "text_link";
    String text = "欢迎加入微鸟大家庭！";
    String link = "https://cloud.tencent.com/document/product/269/3794";
    /**
     * Stays 0 unless set, also for received data without one. CustomMessageDraw draws only
     * versions 1 and 4, so CustomInputFragment's buttons send version 1.
     */
    int version = 0;
}
