/*
 * Declares a view callback that receives a list of member info entries.
 */
package com.fb.tencentlive.presenters.viewinface;

import com.fb.tencentlive.model.MemberInfo;

import java.util.ArrayList;

public interface MembersDialogView extends MvpView{

    void showMembersList(ArrayList<MemberInfo> result);
}
