/*
 * Derives hour-based eight-character passcodes and checks user input against them.
 * generatePassword formats a Date down to its hour, appends a fixed salt, hashes that string with
 * MD5 through calculateMD5, and keeps the last eight hex digits. currentPassword, previousPassword
 * and nextPassword call it with the present time shifted by zero or one hour. checkPassword
 * accepts a code that matches any of the three, so a code still passes when the two clocks differ
 * slightly or an hour boundary falls between issuing and entering it.
 */
package com.talmeto.debugconfig.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdvancedDebugCipher {

    private static String SIMPLE_DATE_FORMAT = "yyyyMMddHH";
    private static int PASSWORD_LENGTH = 8;
    //密码切换时间间隔是1小时
    private static int TIME_UNIT = 3600 * 1000;
    private static String KEY_SALT = "<KEY_SALT>";

    /**
     * Null or empty input returns false before any hashing. Otherwise each window is recomputed
     * from the clock at call time, so a code issued at 10:59 still passes at 11:30 as the previous
     * hour's code.
     */
    public static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // 如果当前密码有效
        if (password.equals(currentPassword())) {
            return true;
        }
        // 如果上个密码有效
        if (password.equals(previousPassword())) {
            return true;
        }
        // 如果下个密码有效
        if (password.equals(nextPassword())) {
            return true;
        }
        return false;
    }

    //返回生成的密码
    public static String currentPassword() {
        Date date = new Date();
        return generatePassword(date);
    }

    public static String previousPassword() {
        Date date = new Date();
        long time = date.getTime();
        // Subtracting one TIME_UNIT always lands in the prior clock hour, whatever the minute,
        // because only year to hour survives formatting.
        time -= TIME_UNIT;
        date = new Date(time);
        return generatePassword(date);
    }

    public static String nextPassword() {

        Date date = new Date();
        long time = date.getTime();
        time += TIME_UNIT;
        date = new Date(time);
        return generatePassword(date);
    }


    private static String generatePassword(Date date) {


        // The pattern stops at the hour, so every instant within one hour in the default time zone
        // gives the same input string and therefore the same code.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT);

        //获取年月日小时

        String yearMonthDayHourStr = simpleDateFormat.format(date);


        //组合密码生成规则：年月日小时 + salt
        String newstr = yearMonthDayHourStr + KEY_SALT;

        String retStr = calculateMD5(newstr);
        // Keeps the trailing PASSWORD_LENGTH characters of the 32-character hex digest.
        String encodePwd = retStr.substring(retStr.length() - PASSWORD_LENGTH);
        return encodePwd;
    }

    private static String calculateMD5(String string) {

        String data = null;

        try {
            //调用MessageDigest的getInstance方法，实参是算法的名字“MD5”
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes encodes with the platform default charset, so the digest of a non-ASCII
            // input depends on that charset.
            byte[] inputData = string.getBytes();
            //将字节数组添加到摘要中
            md.update(inputData);
            //计算md5摘要，返回一个字节数组
            byte[] messageDigest = md.digest();
            //16进制数字
            StringBuilder md5code = new StringBuilder();
            //转成16进制，因为由16进制表示结果更简单直观
            for (byte messageDigest_item : messageDigest) {
                String tmpStr = Integer.toHexString(0xFF & messageDigest_item);
                // toHexString drops leading zeros, so a byte 0x0A gives "a" and is padded to "0a".
                // This keeps every byte at two digits and the whole string at 32.
                if (tmpStr.length() == 1) {
                    md5code.append("0");
                }
                md5code.append(tmpStr);
            }
            //转成string
            data = md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable the method returns null instead of throwing.
            e.printStackTrace();
        }
        return data;
    }
}
