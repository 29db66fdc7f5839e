/*
 * Empty subclass of NewChatActivity that adds no members or overrides.
 */
package com.fb.activity.course;

import com.fb.activity.chat.NewChatActivity;

public class CourseChatBaseActivity extends NewChatActivity {
}
