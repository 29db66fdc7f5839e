/*
 * Fixed chat connection settings: the destination port and address, three module ids, several
 * timing values and two string keys, plus a nested group of voice-server settings and message
 * codes.
 */
package com.fb.data.chat;

import com.fb.data.ConstantValues;

public class Constants {
public final static int DST_PORT = 20000;
    /**
     * Read from the ConstantValues singleton once, when this class initializes, so later changes
     * there are not seen.
     */
    public final static String DST_ADDRESS = ConstantValues.getInstance().LOCALHOST;
    public final static int SRC_MODULE_ID = 0xC001;
    public final static int ACCESS_MODULE_ID = 0x9800;
    public final static int SERVER_MODULE_ID = 0xB001;
    public final static int HEARTBEAT_INTERVAL = 5000;
    public final static int CONNNECT_TIMEOUT = 3000;
    public static final int READ_TIMEOUT = 100;
    public static final int CONNECT_INTERVAL_TIME = 3000;
    public static final int LOGIN_TIMEOUT = 5000;
    public static final String CHAT_INFO="chatInfo";
    public static final String CLASS_INFO = "classInfo";
    /**
     * Evaluates to 10000; the second variant below is 60000, six times longer.
     */
    public static final int CONNECTION_TIMEOUT = 10 * 1000;
    public static final int CONNECTION_TIMEOUT2 = 60 * 1000;

    //语音
    public static class Voice {
        /**
         * Also fixed at class initialization, but taken from HOSTNAME rather than LOCALHOST.
         */
        public final static String SERVER_ADDRESS = ConstantValues.getInstance().HOSTNAME;
        public final static int SERVER_PORT = 7556;
        public static class VoiceMsgType {
            /**
             * CONNECT_RESP_FAILED (0x201) shares the 0x2xx range of CONNECT_RESP, while the verify
             * failure uses its own 0x500.
             */
            public final static int CONNECT = 0x100;
            public final static int CONNECT_RESP = 0x200;
            public final static int CONNECT_RESP_FAILED = 0x201;
            public final static int VERIFY = 0x300;
            public final static int VERIFY_RESP_SUCCESS = 0x400;
            public final static int VERIFY_RESP_FAILED = 0x500;
            public final static int CHECK_DATA_OK = 0x800;
            public final static int CHECK_DATA_ERROR = 0x900;
            public final static int SEND_DATA = 0x600;
            public final static int SEND_DATA_FINISH = 0x700;
        }
    }
}
