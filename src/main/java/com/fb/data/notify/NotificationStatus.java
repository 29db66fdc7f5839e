/*
 * Integer codes for a notification's state: unread, read or cleared.
 */
package com.fb.data.notify;

public class NotificationStatus {
    public static final int UNREAD = 0;
    public static final int READ = 1;
    public static final int CLEAR = 2;
}
