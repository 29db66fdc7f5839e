/*
 * Callback that receives a long-pressed row's user id and list position.
 */
package com.fb.adapter.main.contact;

public interface MsgOnLongListener {
    public void onLongClick(String userId,int position);
}
