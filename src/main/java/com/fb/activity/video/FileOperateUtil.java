/*
 * Builds the small-video storage folder paths, lists the files in a folder that match a name
 * suffix and an optional substring with the newest first, makes file names from the current time,
 * and deletes files. The String listFiles overloads wrap the path in a File and hand off to
 * listFiles(File, end, like), which filters and then calls sortList with updateTimeOrder false.
 * All members are static and share no state.
 */
package com.fb.activity.video;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 文件操作 工具类 */
public class FileOperateUtil {

    public static final String TAG = "FileOperateUtil";

    /**
     * Type codes for getFolderPath; only TYPE_IMAGE changes the result, and every other value
     * yields the base smallvideo folder.
     */
    public static final int ROOT = 0;   // 根路径
    public static final int TYPE_IMAGE = 1;    // 图片路径
    public static final int TYPE_THUMBNAIL = 2;    // 缩略图路径
    public static final int TYPE_VIDEO = 3;    // 视频路径


    /** 根据传入Type获取其对应路径 */
    public static String getFolderPath(Context c, int type) {
        String rootPath = FileUtils.getRootPath();
        StringBuilder sb= new StringBuilder();
        // The path is FREEBAO_PATH followed by /freebao/video/smallvideo/, plus image/ for
        // TYPE_IMAGE; it always ends with a slash, so a file name can be appended directly.
        sb.append(ConstantValues.getInstance().FREEBAO_PATH);
        sb.append("/freebao/video/");
        sb.append("smallvideo/");

        switch (type) {
            case TYPE_IMAGE:
                sb.append("image"+"/");
                break;
            case ROOT:
                break;
        }
        return sb.toString();
    }

    /**
     * 返回符合 条件的 文件集合
     * @param path 路径
     * @param like 符合的文件名包含字符串
     * @return
     */
    public static List<File> listFiles(String path, final String end, final String like) {
        return listFiles(new File(path), end, like);
    }


    /**
     * 返回符合 条件的 文件集合
     * @param path 路径
     * @return
     */
    public static List<File> listFiles(String path, final String end) {
        return listFiles(new File(path), end, null);
    }

    /**
     * 返回符合 条件的 文件集合
     * @param file  路径
     * @param like 符合的文件名包含字符串
     * @return
     */
    public static List<File> listFiles(File file, final String end, final String like) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return null;
        }
        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A null or empty like means the suffix alone decides; otherwise the name must
                // also contain like, e.g. like "clip" and end ".mp4" accept "clip01.mp4" but not
                // "clip01.jpg".
                if (like == null || like.equals("")) {
                    return name.endsWith(end);
                }
                return name.contains(like) && name.endsWith(end);
            }
        };
        // File.listFiles returns null on an I/O error, so a failed listing returns null just like
        // a missing or non-directory path, while an empty directory gives an empty list.
        File[] filesUnsorted = file.listFiles(filenameFilter);
        if (filesUnsorted != null) {
            // Arrays.asList is fixed-size, so it is copied into an ArrayList before sorting; false
            // puts the newest files first.
            ArrayList<File> sorted = new ArrayList<>(Arrays.asList(filesUnsorted));
            sortList(sorted, false);
            return sorted;
        }
        return null;
    }


    /**
     * 排序
     * @param files 传入文件集合
     * @param updateTimeOrder 是否根据更新时间顺序[true|false]
     */
    public static void sortList(List<File> files, final boolean updateTimeOrder) {
        // true sorts oldest first (ascending lastModified) and false sorts newest first; equal
        // times compare as 0, and Collections.sort is stable, so such files keep their listing
        // order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file, File file1) {
                if (file.lastModified() > file1.lastModified()) {
                    if (updateTimeOrder) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (file.lastModified() == file1.lastModified()) {
                    return 0;
                } else {
                    if (updateTimeOrder) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
    }


    /**
     * 创建文件名称 规则
     * @param ext 扩展名
     * @return
     */
    public static String createFileNmae(String ext) {
        // The name is the current local time to the second plus the extension, with a dot added
        // when missing, so "mp4" and ".mp4" both give a name ending in ".mp4"; two calls within
        // the same second return the same name.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        if (!ext.startsWith(".")) {
            ext = "." + ext;
        }
        return fileName + ext;
    }


    /**
     * 删除缩略图文件
     * @param thumbImagePath 缩略图路径
     * @return
     */
    public static boolean deleteThumbFile(String thumbImagePath, Context c) {
        // Returns false when the file is absent; otherwise it deletes the file, checks again with
        // a fresh File, and only if the file still exists makes a second delete attempt whose
        // result is returned.
        File thumbFile = new File(thumbImagePath);
        if (!thumbFile.exists()) {
            return false;
        }

        boolean deleteResult = false;
        deleteResult = thumbFile.delete();
        thumbFile = new File(thumbImagePath);
        if (!thumbFile.exists())
            return deleteResult;

        deleteResult = thumbFile.delete();
        return deleteResult;
    }

    /**
     * 删除源文件
     * @param sourceFilePath 源文件路径
     * @return
     */
    public static boolean deleteSourceFile(String sourceFilePath, Context c) {
        // Same two-attempt delete as deleteThumbFile: false when the file is absent, else the
        // result of the last delete attempt.
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return false;
        }
        boolean deleteResult = false;
        deleteResult = sourceFile.delete();
        sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists())
            return deleteResult;

        deleteResult = sourceFile.delete();
        return deleteResult;
    }
}
