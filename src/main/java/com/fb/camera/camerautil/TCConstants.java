/*
 * Holds shared constants for the recording, album and camera screens, plus static helpers. The
 * helpers build AlbumModel lists from the MediaStore video and image tables or from one folder,
 * check video files, format times and turn selected paths into a PostEntity. The video helpers
 * keep only names ending in ".mp4" and clamp negative durations to zero. isVideoDamaged opens a
 * file only when its stored duration is zero, so it pairs with that clamping. POST_SEND_VIDEO_TIME
 * and oldpost are mutable statics, shared by every caller in the process.
 */
package com.fb.camera.camerautil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fb.module.post.PostEntity;
import com.fb.utils.FuncUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class TCConstants {

    // 视频录制配置
    public static final int VIDEO_RECORD_TIME = 60 * 1000;               // 视频录制时长，单位 ms
    public static final int VIDEO_EDIT_TIME = 60 * 1000;
    /**
     * 61000 ms, one second longer than VIDEO_RECORD_TIME.
     */
    public static final int VIDEO_DURATION_TIME = 61 * 1000;
    /**
     * Mutable static; it starts at 0 and is shared process-wide.
     */
    public static long POST_SEND_VIDEO_TIME = 0;//记录发送视频post的时间
    public static final int VIDEO_RECORD_SHORT_TIME = 3 * 1000;          // 录制的时长太小了，错误的录制操作
    /**
     * 10000 ms.
     */
    public static final int VIDEO_RECORD_CAMERA_TIME = 10 * 1000;
    public static final String DEFAULT_MEDIA_PACK_FOLDER = "txrtmp";
    public static final int PREVIEW_EDIT = 1025;
    public static final int PREVIEW_CODE = 1023;
    public static final String VIDEO_RECORD_VIDEPATH = "path";//视频file
    public static final String VIDEO_RECORD_DURATION = "duration";
    public static final String VIDEO_RECORD_COVERPATH = "coverpath";
    public static final String VIDEO_RECORD_TYPE = "type"; //视频预览类型，区分是录制完预览，还是从post进去
    public static final int VIDEO_RECORD_TYPE_PUBLISH = 1; //视频上传
    public static final int VIDEO_RECORD_TYPE_PLAY = 2;   //视频播放
    public static final String VIDEO_RECORD_DESCMSG = "descmsg"; //视频系描述
    public static final String VIDEO_RECORD_RESULT = "result";
    public static final int INPUT_MAX_LENGTH = 150;
    public static final int POST_PIC_ALBUM = 1026;
    public static final int POST_PIC_COLL = 1027;
    public static final String ALBUM_ISPOST = "ispost";
    public static final String ALBUM_FROM_POST = "from_post";
    public static final String ALBUM_FROM_SENDPOST = "from_sendpost";
    public static final String ALBUM_ISFINISHED = "isFinished";
    public static final String ALBUM_ISRECENT = "isRecent";
    public static final String ALBUM_CLOSE_ACTIVITY = "album_close_activity";
    public static final String ALBUM_VIDEO_CUT = "album_video_cut";
    public static final String ALBUM_VIDEO = "album_video";
    public static final String ALBUM_SELECT_VIDEO = "videoSelected";//选中了视频
    /**
     * AlbumShowGridViewAdapter compares an item's path with this value to draw the camera tile
     * instead of an image.
     */
    public static final String ALBUM_CAMERA_PHOTO = "album_camera_photo";
    public static final String ALBUM_ALL_DATALIST = "alldatalist";
    public static final String ALBUM_DATALIST = "datalist";
    public static final String ALBUM_ONEPIC_LIMIT = "onePicLimit";


    /**
     * TCVideoEditerAdapter divides the padded screen width by this count, so ten thumbnails span
     * one row.
     */
    public static final int THUMB_COUNT = 10;
    public static final String ERROR_MSG_NET_DISCONNECTED = "网络异常，请检查网络";
    public static final int CAMERA_FRONT_POSITION = 1;//前置摄像头索引
    public static final int CAMERA_POST_POSITION = 0;//后置摄像头索引
    public static final int CAMERA_FLASH_TORCH = 0;//打开闪光灯
    public static final int CAMERA_FLASH_OFF = 1;//关闭闪光灯
    public static final int CAMERA_FLASH_AUTO = 2;//自动闪光灯
    // 视频画面质量参数
    public final static int[] ENCODING_BITRATE_LEVEL_ARRAY = {400000, 500000, 800000, 1000000};  //视频画质码率存储
    public static final int ALBUMN_DATA_RESULT = 0x0400;
    /**
     * Upper bound on the number of entries getRecentImages returns.
     */
    public static final int RECENT_IMAGE_SIZE = 200;
    // 录制按钮状态
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;  //单击拍照
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;  //长按录像
    public static final int BUTTON_STATE_BOTH = 0x103;   //都支持
    public static final String ACTION_UGC_SINGLE_CHOOSE = "com.tencent.qcloud.xiaozhibo.single";
    public static final String ACTION_UGC_MULTI_CHOOSE = "com.tencent.qcloud.xiaozhibo.multi";
    public static final String INTENT_KEY_SINGLE_CHOOSE = "single_video";
    public static final String INTENT_KEY_MULTI_CHOOSE = "multi_video";
    /**
     * Mutable static, null until some caller assigns it, and shared process-wide.
     */
    public static PostEntity oldpost;
    public static final String CHAT_CAMERA = "chatcamera";
    public static final int IMAGE_SIZE = 200;
    // 获取系统内所有视频
    public static ArrayList<AlbumModel> getAllVideo(Context context) {
        // The query has no selection or sort order, so rows come in the provider's default order.
        // Each row's long duration is narrowed to int milliseconds, which holds values up to about
        // 24 days.
        ArrayList<AlbumModel> datas = new ArrayList<>();
        String[] mediaColumns = {MediaStore.Video.Media._ID  //视频id
                , MediaStore.Video.Media.DATA  // 视频地址
                , MediaStore.Video.Media.DISPLAY_NAME //视频文件名
                , MediaStore.Video.Media.DURATION};  //时长

        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor = contentResolver.query(uri, mediaColumns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A row with a null path throws at endsWith below; the catch then ends the
                    // scan, and the videos gathered so far are returned.
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));  //视频路径
                    long duration = cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)); //时长

                    // A negative stored duration becomes 0, which isVideoDamaged later treats as
                    // needing a check of the file.
                    if (duration < 0) duration = 0;
                    String filename = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)); //文件名
                    // The test is case-sensitive, so "clip.MP4" is skipped.
                    if (!path.endsWith(".mp4")) {
                        continue;
                    }
                    datas.add(new AlbumModel(true, path, filename, (int) duration));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * Unlike getAllVideo, this skips files that cannot be read or have zero length, and filters by
     * display name instead of path. It lets runtime errors propagate after closing the cursor, and
     * it returns the rows in reverse order.
     */
    public static ArrayList<AlbumModel> queryAllVideo(Context context) {
        AlbumModel albumModel;
        String[] mediaColumns = {MediaStore.Video.Media._ID  //视频id
                , MediaStore.Video.Media.DATA  // 视频地址
                , MediaStore.Video.Media.DISPLAY_NAME //视频文件名
                , MediaStore.Video.Media.DURATION};  //时长
        ArrayList<AlbumModel> allVideos = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, mediaColumns, null, null, null);
        try {
        // An empty cursor makes moveToFirst return false, and an empty list comes back.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                albumModel = new AlbumModel();
                albumModel.setPath(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // File.length gives 0 for a missing file, so missing and empty files are both
                // dropped. The continue in this do-while still reaches moveToNext.
                File file = new File(albumModel.getPath());
                boolean readAble = file.canRead();
                long size = file.length();
                if (!readAble || size == 0) {
                    continue;
                }

                albumModel.setFileName(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                int duration = (int) cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                if (duration < 0) duration = 0;
                albumModel.setDuration(duration);
                // A null or non-".mp4" display name drops the row; the check is case-sensitive.
                if (albumModel.getFileName() == null || !albumModel.getFileName().endsWith(".mp4")) {
                    continue;
                }
                albumModel.setVideo(true);
                allVideos.add(albumModel);

            } while (cursor.moveToNext());
        }
        } catch (RuntimeException e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            // Rows read as A, B, C are returned as C, B, A.
            if (!allVideos.isEmpty()) Collections.reverse(allVideos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allVideos;
    }

    // 获取指定文件夹下所有图片
    public static ArrayList<AlbumModel> listAllfile(File targetFile,
                                                    ArrayList<AlbumModel> allImage) {
        if (targetFile != null && targetFile.exists()) {
            File[] files = targetFile.listFiles();
            if (files == null) {
                return allImage;
            }
            for (int i = files.length - 1; i >= 0; i--) {
                File fileSys = files[i];
                String imagePath = fileSys.getPath();
                // Only the text after the last dot is compared, in lower case; for example,
                // "IMG.JPG" yields ".jpg" and is kept.
                int pos = imagePath.toLowerCase().lastIndexOf(".");
                if (pos > 0) {
                    String extension = imagePath.toLowerCase().substring(pos);
                    if (extension.endsWith(".jpg")
                            || extension.endsWith(".png")
                            || extension.endsWith(".jpeg")
                            || extension.endsWith(".bmp")
                            || extension.endsWith(".GIF")
                            || extension.endsWith(".gif")
                            ) {
                        // Images are stored with the video flag false and duration 0.
                        allImage.add(new AlbumModel(false, fileSys.getPath(), fileSys.getName(), 0));
                    }
                }
            }
        }
        return allImage;
    }


    public static ArrayList<AlbumModel> getRecentImages(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        // Rows come in ascending DATE_MODIFIED order, since no direction is given, so they are read
        // from the last, newest first. Only the first RECENT_IMAGE_SIZE rows read, 200, are kept.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE }, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        ArrayList<AlbumModel> recentDatas = new ArrayList<>();
        if (cursor != null) {
            // moveToLast is false for an empty result, which leaves the list empty. The size check
            // runs after each add, so the list stops at RECENT_IMAGE_SIZE entries.
            if(cursor.moveToLast()){
                do{
                    String imagePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));//文件路径
                    String filename = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));//文件名
                    recentDatas.add(new AlbumModel(false, imagePath, filename, 0));
                    if (recentDatas.size() >= RECENT_IMAGE_SIZE) {
                        break;
                    }
                }while (cursor.moveToPrevious());
            }

            cursor.close();
        }

        return recentDatas;

    }


    /**
     * Returns false without opening the file whenever the stored duration is nonzero. For a zero
     * duration, a file the retriever cannot open, or a missing or zero duration in its metadata,
     * counts as damaged. The finally block releases the retriever on every return path.
     */
    public static boolean isVideoDamaged(AlbumModel albumModel) {
        int duration = albumModel.getDuration();
        if (duration == 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
            try {
                retr.setDataSource(albumModel.getPath());
            } catch (Exception e) {
                return true;
            }
            String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(time)) {
                return true;
            } else if (Integer.valueOf(time) == 0) {
                return true;
            } else {
                return false;
            }
            } finally {
                try { retr.release(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return false;
    }


    /**
     * True when a file or directory exists at the model's path.
     */
    public static boolean isFileExits(AlbumModel albumModel) {
        File file = new File(albumModel.getPath());
        return file.exists();
    }

    /**
     * Drops the millisecond remainder and shows hours only when there is at least one. For
     * example, 75000 gives "01:15", 3725000 gives "1:02:05" and 999 gives "00:00". The numbers are
     * formatted with the default locale, which also decides which digits appear.
     */
    public static String stringForTime(long timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * 读取媒体时长（毫秒），失败时返回 null
     */
    public static String getRingDuring(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mUri, headers);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return (String) duration;
        } catch (Exception ex) {
        } finally {
            try { mmr.release(); } catch (Exception e) { e.printStackTrace(); }
        }
        return null;
    }

    /**
     * 根据本地文件地址获取PostEntity实体类。
     */
    public static PostEntity getPostEntity(ArrayList<String> selectmode) {
        if (selectmode.contains("camera_default")) {
            selectmode.remove("camera_default");
        }
        Bundle bnd = new Bundle();
        JSONArray array = new JSONArray();
        for (final String filepath : selectmode) {
            if(FuncUtil.isFileExist(filepath)) {
                array.put(filepath);
            }
            if (filepath.endsWith(".mp4")) {
                bnd.putBoolean(ALBUM_SELECT_VIDEO, true);
            }
        }
        String originFiles = array.toString();
        final PostEntity item = new PostEntity();
        item.setOriginFiles(originFiles);
        return item;
    }


}
