package com.tencent.uikit.component.action;

/**
 * One entry of a pop menu: the text shown and what a tap on it does.
 */
public class PopMenuAction {
    private String actionName;
    private PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * index is the position of the item the menu was opened on, data that item.
     */
    public interface PopActionClickListener {
        void onActionClick(int index, Object data);
    }
}
