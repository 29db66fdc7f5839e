package com.tencent.uikit.base;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A title bar with a left group, a middle title and a right group.
 */
public interface ITitleBarLayout {
    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    LinearLayout getRightGroup();

    void setLeftIcon(int resId);

    void setRightIcon(int resId);
}
