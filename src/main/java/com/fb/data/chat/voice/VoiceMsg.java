/*
 * Builds and carries the binary messages of a voice upload exchange. Each request subclass fills
 * mData in its constructor as a packed buffer that starts with its 4-byte type code, followed by
 * fixed-width int fields and any payload. The response subclasses only hold a type code set
 * through setMsgType and report success by comparing it with one expected value. The file id,
 * uploaded length and url fields are plain holders set by callers.
 */
package com.fb.data.chat.voice;

import com.fb.data.chat.ByteUtil;

import java.io.Serializable;

public class VoiceMsg implements Serializable {
    private static final long serialVersionUID = 1;
    int mMsgType;
    /**
     * Encoded bytes ready to send; null until a subclass constructor or setData fills it.
     */
    byte[] mData;
    byte[] mExtraData;
    int fileId;
    int alreadyUploadLength = 0;
    String url;

    public void setMsgType(int type) {
        mMsgType = type;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    public byte[] getExtraData() {
        return mExtraData;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getAlreadyUploadLength() {
        return alreadyUploadLength;
    }

    public void setAlreadyUploadLength(int alreadyUploadLength) {
        this.alreadyUploadLength = alreadyUploadLength;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Connect extends VoiceMsg {
        /**
         * Layout is 8 bytes: the type at offset 0, then the user id narrowed to its low 32 bits at
         * offset 4.
         */
        public Connect(long userId) {
            mMsgType = 0x100;
            mData = new byte[8];
            ByteUtil.putInt(mData, mMsgType, 0);
            ByteUtil.putInt(mData, (int) userId, 4);
        }
    }

    public static class ConnectResp extends VoiceMsg {
        String ipAddr;
        int port;

        public String getIpAddr() {
            return ipAddr;
        }

        public void setIpAddr(String ipAddr) {
            this.ipAddr = ipAddr;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public ConnectResp() {
        }

        /**
         * True only when the type set by the parser is 0x200; any other code, including the
         * default 0, counts as failure.
         */
        public boolean isSuccess() {
            return mMsgType == 0x200;
        }

        public ConnectResp(String connect, int port) {
            this.ipAddr = connect;
            this.port = port;
        }
    }

    public static class Verify extends VoiceMsg {
        /**
         * Layout is the type at 0, the user id at 4, the verify code bytes in a 32-byte field at 8
         * left zero-padded, the client type at 40, the version code at 44, the extra length at 48
         * and the extra bytes from 52. For example, an extra of 2 bytes gives a 54-byte buffer.
         * Null strings become empty byte arrays, and getBytes uses the platform default charset.
         */
        public Verify(long userId, String verifyCode, int mClientType, String mExtra,
                      int mVersionCode) {
            mMsgType = 0x300;

            byte[] verifyCodeBytes;
            if (verifyCode == null) {
                verifyCodeBytes = new byte[0];
            } else {
                verifyCodeBytes = verifyCode.getBytes();

            }

            byte[] extraBytes;
            if (mExtra == null) {
                extraBytes = new byte[0];
            } else {
                extraBytes = mExtra.getBytes();
            }
            int extraLen = extraBytes.length;

            mData = new byte[8 + 32 + 4 + 4 + 4 + extraLen];
            ByteUtil.putInt(mData, mMsgType, 0);
            ByteUtil.putInt(mData, (int) userId, 4);
            System.arraycopy(verifyCodeBytes, 0, mData, 8, verifyCodeBytes.length);
            ByteUtil.putInt(mData, mClientType, 8 + 32);
            ByteUtil.putInt(mData, mVersionCode, 8 + 32 + 4);
            ByteUtil.putInt(mData, extraLen, 8 + 32 + 4 + 4);
            if (extraLen > 0) {
                System.arraycopy(extraBytes, 0, mData, 8 + 32 + 4 + 4 + 4, extraLen);
            }
        }
    }

    public static class VerifyResp extends VoiceMsg {

        public boolean isSuccess() {
            return mMsgType == 0x400;
        }
    }

    public static class DataBlock extends VoiceMsg {
        /**
         * Layout is a 12-byte header of type, file id and len, followed by len bytes copied from
         * buffer beginning at start. start plus len must lie within buffer or arraycopy throws.
         */
        public DataBlock(int fileId, byte[] buffer, int start, int len) {
            mMsgType = 0x600;
            mData = new byte[12 + len];
            ByteUtil.putInt(mData, mMsgType, 0);
            ByteUtil.putInt(mData, fileId, 4);
            ByteUtil.putInt(mData, len, 8);
            System.arraycopy(buffer, start, mData, 12, len);
        }
    }

    public static class DataFinishFlag extends VoiceMsg {
        public DataFinishFlag(int fileId) {
            mMsgType = 0x700;

            mData = new byte[8];
            ByteUtil.putInt(mData, mMsgType, 0);
            ByteUtil.putInt(mData, fileId, 4);
        }
    }

    public static class DataFinishFlagResp extends VoiceMsg {
        public boolean isSuccess() {
            return mMsgType == 0x800;
        }
    }
}
