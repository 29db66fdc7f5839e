/*
 * Declares one callback with no arguments and no return value, for implementers to supply.
 */
package com.fb.listener;

/**
 * 撤回消息
 */

public interface WithdrawMsgInterface {
    void withDrawmsg();
}
