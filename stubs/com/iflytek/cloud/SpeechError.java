// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (code " + errorCode + ")" : description;
    }

    static SpeechError notAvailable() {
        return new SpeechError(ErrorCode.ERROR_NO_NETWORK, "speech service not available");
    }
}
