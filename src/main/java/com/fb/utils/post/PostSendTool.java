/*
 * Uploads a post's local pictures and then submits the post with their remote paths, persisting
 * upload progress so a later attempt skips pictures already sent. The constructor splits the
 * entity's stored source list into pending paths and known local-to-remote pairs. start() uploads
 * each pending picture on a background thread, and every upload callback funnels into the
 * synchronized uploadFinish. Once every picture has a result, the successful pairs are saved to
 * the database, and the post is sent only if all pictures succeeded. The service response then
 * lands in onSuccess or onError, which call finish.
 */
package com.fb.utils.post;

import android.content.Context;

import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.utils.FileUtils;
import com.fb.utils.upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostSendTool extends PostBaseTool {

    public static final String KEY_SRC_PATH = "src";
    public static final String KEY_REMOTE_PATH = "remote";
    
    /**
     * Total number of pictures in the post, taken from the full source list including already
     * uploaded ones; all completion checks compare map sizes against it.
     */
    int picCount;
    List<String> sourceFiles;
    /**
     * Keeps the original picture order, which prepareSendPost uses to order remote paths.
     */
    JSONArray sourceJsonArray;
    HashMap<String, String> successFiles;// KEY本地路径 VALUE服务器路径,上传成功的
    HashMap<String, String> uploadFiles;// 上传过的文件，包含成功和失败的
    JSONArray uploadJsonArray;
    
    public PostSendTool(Context context, PostEntity postEntity,
            PostSendCallback listener) {
        super(context, postEntity, listener);
        sourceFiles = new ArrayList<>();
        successFiles = new HashMap<String, String>();
        uploadFiles = new HashMap<String, String>();
        // If parsing fails partway, the fields keep whatever was filled so far; a failure on the
        // first array leaves picCount at 0, so start() posts without pictures.
        try {
            // 转换未上传过的原图
            sourceJsonArray = new JSONArray(postEntity.getSourceFiles());
            picCount = sourceJsonArray.length();
            for (int i = 0; i < sourceJsonArray.length(); i++) {
                sourceFiles.add(sourceJsonArray.getString(i));
            }

            // 转换已经上传过的成功的数据到UPLOAD数组
            uploadJsonArray = new JSONArray(postEntity.getUploadFiles());
            for (int i = 0; i < uploadJsonArray.length(); i++) {
                JSONObject object = uploadJsonArray.getJSONObject(i);
                String src = object.getString(KEY_SRC_PATH);
                String remote = object.getString(KEY_REMOTE_PATH);
                // 移除已上传过的本地地址
                sourceFiles.remove(src);
                successFiles.put(src, remote);
            }
            // Pre-seeding uploadFiles lets uploadFinish reach picCount after only the pending
            // uploads report back: in the example above, 1 + 2 = 3.
            uploadFiles.putAll(successFiles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void start() {
        // The status is updated before the worker thread starts.
        updateStatus(true);
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (picCount > 0) {
                    //原图都上传过了，直接发帖
                    if (sourceFiles.size() == 0) {
                        prepareSendPost();
                    } else {
                        // Uploads are fired without waiting for each other; completion is detected
                        // by counting results in uploadFinish, not by this loop.
                        for (int i = 0; i < sourceFiles.size(); i++) {
                            final String imgPath = sourceFiles.get(i);
                            UploadManager.getInstance(mContext).uploadPic(System.currentTimeMillis() + "", imgPath, new IFreebaoCallback() {
                                
                                @Override
                                public void onUpdateUI(Object... arg0) {
                                    
                                }
                                
                                @Override
                                public void onSuccess(Object... arg0) {
                                    // Only responses whose first argument is 1024 are recorded;
                                    // other success codes leave this picture unreported.
                                    if (Integer.valueOf(arg0[0].toString()) == 1024) {
                                        String postId = null;
                                        String remotePath = null;
                                        String sourceFile = null;
                                        HashMap<String, Object> params = (HashMap<String, Object>) ((ArrayList<?>) arg0[1]).get(0);
                                        if (params != null) {
                                            remotePath = (String) params.get("pic");
                                            postId = (String) params
                                                    .get("postId");
                                            sourceFile = (String) params.get("sourceFile");
                                        }
                                        // On success the key is the sourceFile the server echoes
                                        // back, while both failure paths key by the captured local
                                        // imgPath.
                                        uploadFinish(sourceFile, remotePath, true);
                                    }
                                }
                                
                                @Override
                                public void onException(Object... arg0) {
                                    uploadFinish(imgPath, "", false);
                                }
                                
                                @Override
                                public void onError(Object... arg0) {
                                    uploadFinish(imgPath, "", false);
                                }
                            });
                        }
                    }
                } else {
                    sendPost("");
                }
            }
        }).start();
    }

    @Override
    public void onSuccess(Object... arg0) {
        if (Integer.valueOf(arg0[0].toString()) == 626) {
            HashMap<String, Object> params = (HashMap<String, Object>) ((ArrayList<?>) arg0[1])
                    .get(0);
            postEntity.setContentId(params.get("contentId").toString());
            long id = Long.valueOf(params
                    .get("redPacketMainId").toString());
            postEntity.setRedPacketMainId(id);
            postEntity.setGrabedRedPacket(false);
            finish(true);
        }
    }

    @Override
    public void onException(Object... arg0) {
        // Routes exceptions through the same code check as errors, so both end the post as failed
        // only for code 626.
        onError(arg0);
    }
    
    @Override
    public void onError(Object... arg0) {
        if (Integer.valueOf(arg0[0].toString()) == 626) {
            finish(false);
        }
    }
    
    /**
     * Synchronized because upload callbacks may arrive concurrently and both maps and the count
     * check must change together. Failed uploads go only into uploadFiles, so with 3 pictures and
     * one failure the final sizes are 3 and 2, and the post is finished as failed.
     */
    private synchronized void uploadFinish(String sourcePath, String remotePath, boolean success) {
        if (success) {
            successFiles.put(sourcePath, remotePath);
        }
        uploadFiles.put(sourcePath, remotePath);
        if (uploadFiles.size() == picCount) {
            allPicUpload();
            if (successFiles.size() == picCount) {
                prepareSendPost();
            } else {
                //部分上传失败（1张地址上传失败，另外N张已上传成功）
                finish(false);
            }
        }
    }
    
    /**
     * Only successful pairs are written back, so failed pictures stay out of the stored upload
     * list and remain pending when the post is rebuilt from the database.
     */
    private void allPicUpload() {
        String localPath;
        String remotePath;
        JSONObject object;
        Iterator<Map.Entry<String, String>> it = successFiles.entrySet().iterator();
        uploadJsonArray = new JSONArray();
        while (it.hasNext()) {	
            Map.Entry<String, String> entryTmp = it.next();
            localPath = entryTmp.getKey();
            remotePath = entryTmp.getValue();
            object = new JSONObject();
            try {
                object.put(KEY_SRC_PATH, localPath);
                object.put(KEY_REMOTE_PATH, remotePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uploadJsonArray.put(object);
        }
        postEntity.setUploadFiles(uploadJsonArray.toString());
        DBCommon.TablePost.updatePost(mContext, postEntity.getContentId(), postEntity);
    }
    
    /**
     * Joins remote paths in the original source order with commas: sources [a,b] mapped to ra and
     * rb give "ra,rb".
     */
    private void prepareSendPost() {
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < picCount; i++) {
            try {
                String uploadPath = successFiles.get(sourceJsonArray.get(i));
                paths.append(uploadPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (i != picCount - 1) {
                paths.append(",");
            }
        }
        sendPost(paths.toString());
    }
    
    private void sendPost(final String paths) {
        int picWidth = 0;
        int picHeight = 0;
        //单图获取图片长宽
        if (picCount == 1 && sourceFiles.size() == 1) {
            int[] blockSize = FileUtils.getImageWidthHeight(sourceFiles.get(0));
            picWidth = blockSize[0];
            picHeight = blockSize[1];
        }
        
        freebaoService.addContent(postEntity.getContentBody(), 0 + "", "1",
                "1" , "1", paths, postEntity.getLongitude(), postEntity.getLatitude(),
                postEntity.getLocation(), postEntity.getVoiceLocalUrl(), postEntity.getVoiceTime(),
                postEntity.getUuid(), postEntity.getRedPacketMainId() + "", postEntity.getThumbnail(),
                postEntity.getVideoUrl(), picWidth, picHeight, postEntity.getVideoId());
    }

    @Override
    public void onUpdateUI(Object... arg0) {
        
    }
   
}
