// Stand-in for the oldest Tencent IM SDK (package com.tencent): only the log folder is asked for.
package com.tencent;

import android.os.Environment;

import java.io.File;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The folder the SDK writes its logs to, ending in a separator. */
    public String getLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent"
                + File.separator + "imsdklogs" + File.separator;
    }
}
