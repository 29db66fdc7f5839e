package com.fb.contact.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.activity.qrcode.QRCodeActivity;
import com.tencent.uikit.component.action.PopDialogAdapter;
import com.tencent.uikit.component.action.PopMenuAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu under the conversation list's title bar (its QR code button): show my QR
 * code, or scan one. A pick closes the menu and opens the QR code screen in that mode.
 */
public class FBMenu {
    private final Activity activity;
    private final View attach;
    private final List<PopMenuAction> actions = new ArrayList<>();
    private PopupWindow popupWindow;

    /**
     * menuType 2 is the conversation list's menu, the only one the app builds.
     */
    public FBMenu(Activity activity, View attach, int menuType) {
        this.activity = activity;
        this.attach = attach;
        addAction(R.string.qrcode_title, false);
        addAction(R.string.qrcode_scan_title, true);
    }

    private void addAction(int nameResId, final boolean isScan) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(activity.getString(nameResId));
        action.setActionClickListener((index, data) -> {
            Intent intent = QRCodeActivity.createIntent(isScan);
            intent.setClass(activity, QRCodeActivity.class);
            activity.startActivity(intent);
        });
        actions.add(action);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layout, null);
        ListView list = menuView.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        list.setOnItemClickListener((parent, view, position, id) -> {
            hide();
            actions.get(position).getActionClickListener().onActionClick(position, null);
        });
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Under the title bar, at its right end where the QR code button sits.
        popupWindow.showAsDropDown(attach, 0, 0, Gravity.END);
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
