package com.fb.utils.voice;

import com.fb.listener.IGetVoiceRemoteUrlListener;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends a recorded voice clip to the sound server and hands back its remote url (empty when the
 * upload failed). Blocks given while recording are kept; at the end the clip is uploaded whole:
 * the blocks when there are any, else the file.
 */
public class VoiceSender {
    public static final String UPLOAD_URL = "https://am.app.example/upload/uploadSound.html";

    private final IGetVoiceRemoteUrlListener mListener;
    private final ByteArrayOutputStream mBlocks = new ByteArrayOutputStream();
    private String mPassId;

    public VoiceSender(IGetVoiceRemoteUrlListener listener) {
        mListener = listener;
    }

    /** Begins a clip for that user. */
    public void startGetAddressFirst(String filePath, long userId, String passId) {
        mPassId = passId;
        mBlocks.reset();
    }

    public void start(String filePath) {
        mBlocks.reset();
    }

    /** A block of the clip at that offset. */
    public void sendBlock(int offset, byte[] block) {
        if (block != null && offset == mBlocks.size()) {
            mBlocks.write(block, 0, block.length);
        }
    }

    /** The clip is complete with length bytes: uploads it. */
    public void finish(String filePath, int length) {
        upload(filePath);
    }

    /** Uploads a clip recorded before, e.g. one whose upload failed. */
    public void continueSendBlock(String filePath, long userId, String passId) {
        mPassId = passId;
        mBlocks.reset();
        upload(filePath);
    }

    public void release() {
        mBlocks.reset();
    }

    private void upload(String filePath) {
        String url = "";
        try {
            InputStream in;
            File file = filePath == null ? null : new File(filePath);
            if (mBlocks.size() > 0) {
                in = new ByteArrayInputStream(mBlocks.toByteArray());
            } else if (file != null && file.exists() && file.length() > 0) {
                in = new FileInputStream(file);
            } else {
                in = null;
            }
            if (in != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("passId", mPassId);
                FormFile[] files = new FormFile[1];
                files[0] = new FormFile();
                files[0].setInStream(in);
                files[0].setFileName(filePath == null ? "voice.amr" : filePath);
                files[0].setFormNames("soundFile");
                String result = FreebaoHttpService.httpPostWithImage(UPLOAD_URL, map, files, null);
                ArrayList<HashMap<String, Object>> items = JSONUtils.parseUploadSoundJSon(result);
                if (Boolean.TRUE.equals(items.get(0).get("status"))) {
                    url = (String) items.get(0).get("sound");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.onGetVoiceRemoteUrl(url == null ? "" : url);
        }
    }
}
