/*
 * Turns input into lowercase hexadecimal, two characters per byte, either after an MD5 digest from
 * java.security.MessageDigest or, for raw bytes, directly. Each method carries its own digit
 * table. They differ on bad input: Md5(String) returns the input unchanged, while the other two
 * return null.
 */
package com.fb.utils;

import java.security.MessageDigest;

/**
 * MD5加密工具类
 */
public class MD5 {

    /**
     * MD5加密
     */
    public static String Md5(String s) {

        // Null or empty input, and any failure while digesting, return s itself rather than a
        // hash.
        if(s != null && !s.equals("")){


            try {

                MessageDigest md5 = MessageDigest.getInstance("MD5");

                char[] charArr = new char[16];
                charArr[0] = '0';
                charArr[1] = '1';
                charArr[2] = '2';
                charArr[3] = '3';
                charArr[4] = '4';
                charArr[5] = '5';
                charArr[6] = '6';
                charArr[7] = '7';
                charArr[8] = '8';
                charArr[9] = '9';
                charArr[10] = 'a';
                charArr[11] = 'b';
                charArr[12] = 'c';
                charArr[13] = 'd';
                charArr[14] = 'e';
                charArr[15] = 'f';

                // Hashes the UTF-8 bytes; the 16-byte digest always yields 32 hex characters.
                byte[] bytes = md5.digest(s.getBytes("UTF8"));
                StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);

                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xff maps the byte into 0..255 before splitting. For 0xAB,
                    // 171/16=10 gives 'a' and 171%16=11 gives 'b'.
                    stringBuffer.append(charArr[((bytes[i] & 0xff) / 16)]);
                    stringBuffer.append(charArr[((bytes[i] & 0xff) % 16)]);
                }
                return stringBuffer.toString();
            } catch (Exception e) {

            }

        }

        return s;
    }


    /**
     * Does not hash: it hex-encodes the given bytes as they are. A null array fails inside the
     * try, and the method returns null.
     */
    public static String Md5(byte[] bytes) {

            try {



                char[] charArr = new char[16];
                charArr[0] = '0';
                charArr[1] = '1';
                charArr[2] = '2';
                charArr[3] = '3';
                charArr[4] = '4';
                charArr[5] = '5';
                charArr[6] = '6';
                charArr[7] = '7';
                charArr[8] = '8';
                charArr[9] = '9';
                charArr[10] = 'a';
                charArr[11] = 'b';
                charArr[12] = 'c';
                charArr[13] = 'd';
                charArr[14] = 'e';
                charArr[15] = 'f';


                StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);

                for (int i = 0; i < bytes.length; i++) {
                    stringBuffer.append(charArr[((bytes[i] & 0xff) / 16)]);
                    stringBuffer.append(charArr[((bytes[i] & 0xff) % 16)]);
                }
                return stringBuffer.toString();
            } catch (Exception e) {

            }

        return null;
    }




    public final static String PasswordMD5(String strObj) {
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Uses the platform default charset, unlike Md5(String), so the two can differ for
            // non-ASCII text where that default is not UTF-8.
            byte[] btInput = strObj.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, so this is (byte0 >>> 4) & 0xf. The mask drops the
                // sign-extension bits, giving 10 for a byte of 0xAB.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
