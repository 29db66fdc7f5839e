/*
 * Per-row actions on a fans list, keyed by list position and friend id.
 */
package com.fb.interfaceutils;

public interface FansActionListener {

	public void itemShield(int position, String friendsId, boolean isFriends);

	public void itemDelete(int position, String friendsId);

}
