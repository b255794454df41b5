/*
 * Keeps a list of recently used file paths in memory, newest first and capped at 30, and stores it
 * in the "recently_pathlist" preferences as one "|"-joined string under "pathlist". initPathList
 * loads that string into the shared static list. The add, delete and rename methods change only
 * the in-memory list, so setPathList must be called afterwards to persist them. clearPathList does
 * both steps. The rest are small helpers for media type checks, splitting file names, and
 * formatting sizes and dates.
 */
package com.brilevel.video_player_for_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Comm {
    /**
     * Shared static state read and written by every path-list method, with the newest path at
     * index 0.
     */
    public static List<String> filePathList = new ArrayList<String>();    // 최대 30개까지만 저장

    private static String ANDROID_SECURE = "/mnt/sdcard/.android_secure";

    // file path 리스트에 추가
    public static void addPathList(String strPath) {
        // Duplicates are not checked, so adding a path twice leaves it in the list twice.
        filePathList.add(0, strPath);
        // After an insert that makes 31 entries, the oldest entry at index 30 is dropped.
        while(filePathList.size() > 30) {
            filePathList.remove(filePathList.size() - 1);
        }
    }

    // file path 리스트에서 삭제
    public static void delPathList(String strPath) {
        // Only the first matching entry is removed, and only in memory.
        for (int ii = 0; ii < filePathList.size(); ii++) {
            String strItem = filePathList.get(ii);
            if (strPath.equals(strItem)) {
                filePathList.remove(ii);
                break;
            }
        }
    }

    public static void clearPathList(Context myContext) {
        filePathList.clear();
        // Persisting the empty list writes an empty string, which initPathList reads back as no
        // entries.
        setPathList(myContext);
    }

    public static void renamePathList(String strPath1, String strPath2) {
        // Replaces only the first match and keeps its position in the list.
        for (int ii = 0; ii < filePathList.size(); ii++) {
            String strItem = filePathList.get(ii);
            if (strPath1.equals(strItem)) {
                filePathList.set(ii, strPath2);
                break;
            }
        }
    }

    // last access된 file path 리스트 초기화
    public static void initPathList(Context myContext) {
        String strPath, strFile;
        filePathList.clear();

        final SharedPreferences fileListPref = myContext.getSharedPreferences("recently_pathlist", Context.MODE_PRIVATE);

        strPath = fileListPref.getString("pathlist", "");
        if (!strPath.equals("")) {
            // The bar is escaped because split takes a regular expression, and an unescaped "|"
            // would match the empty string and split between every character.
            String str[] = strPath.split("\\|");
            for (int ii = 0; ii < str.length; ii++) {
                strFile = str[ii];
                File file = new File(strFile);
                if(file != null) {
                    filePathList.add(str[ii]);
                }
            }
        }
    }

    //  file path 리스트 설정
    public static void setPathList(Context myContext) {
        String strPath = "";
        // preference variables for recently
        final SharedPreferences fileListPref = myContext.getSharedPreferences("recently_pathlist", Context.MODE_PRIVATE);
        // Joins with "|" between entries and none at the end, so ["a", "b"] becomes "a|b".
        for (int ii = 0; ii < filePathList.size(); ii++) {
            if (ii != 0)
                strPath = strPath + "|";
            strPath += filePathList.get(ii);
        }
        // commit writes synchronously, so the stored list is up to date when this returns.
        fileListPref.edit().putString("pathlist", strPath).commit();
    }

    // 동영상 또는 음악 파일인지 구분
    public static boolean isVideo(String strPath) {
        return FileUtils.isVideoOrAudio(strPath);
    }

    // 음악 파일인지 구분
    public static boolean isAudio(String strPath) {
        return FileUtils.isAudio(strPath);
    }

    // 일반 파일인지 구분
    public static boolean isNormalFile(String strPath) {
        // Only this exact path string is rejected, and every other path counts as normal.
        if (strPath.equals(ANDROID_SECURE))
            return false;
        else
            return true;
    }

    // get filename from file path
    public static String getNameFromFilename(String filename) {
        int lastIndexOfDot = filename.lastIndexOf('.');
        // Cuts at the last dot: "clip.v1.mp4" gives "clip.v1", and a name with no dot is whole.
        return (lastIndexOfDot == -1) ? filename : filename.substring(0, lastIndexOfDot);
    }

    // get extension from file path
    public static String getExtFromFilename(String filename) {
        int lastIndexOfDot = filename.lastIndexOf('.');
        // "clip.mp4" gives "mp4", while "README" and "name." both give "".
        return (lastIndexOfDot == -1) ? "" : filename.substring(lastIndexOfDot + 1, filename.length());
    }

    // 파일 용량을 계산하여 리턴
    public static String convertStorage(long size) {
        String strSize;
        final long KB = 1024;
        final long MB = KB * KB;
        final long GB = MB * KB;
        // Picks the largest unit the size reaches. For example, 1536 gives "1.5 KB" and 150 MiB
        // gives "150 MB", because values above 100 drop the decimal, while exactly 100 MiB gives
        // "100.0 MB".
        if (size >= GB) {
            strSize = String.format("%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            float f = (float) size / MB;
            strSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= KB) {
            float f = (float) size / KB;
            strSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            strSize = String.format("%d B", size);
        return strSize;
    }

    // format a timestamp as the locale's date and time
    public static String formatDateString(Context context, long dateInMilliseconds) {
        // Both formats follow the locale and the user's date and time settings for this context.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date theDate = new Date(dateInMilliseconds);
        return dateFormat.format(theDate) + " " + timeFormat.format(theDate);
    }
}
