// Stand-in for xUtils 2's com.lidroid.xutils.http.client.multipart.content.StringBody (xUtils 2 is
// not served by a registry): a UTF-8 text part, encoded by Apache httpmime.
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

    public StringBody(String text) {
        super(text, ContentType.create("text/plain", Consts.UTF_8));
    }
}
