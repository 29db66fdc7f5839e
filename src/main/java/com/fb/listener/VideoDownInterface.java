package com.fb.listener;

public interface VideoDownInterface {
    /**
     * Progress is paired with the maximum given to maxProgress; downStatus reports an int state
     * code.
     */
    public void updateProgress(long total);

    public void maxProgress(long max);

    public void downResult(boolean result);

    public void downStatus(int type);
}
