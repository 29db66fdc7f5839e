// Stand-in for xUtils 2's com.lidroid.xutils.http.client.multipart.content.FileBody (xUtils 2 is
// not served by a registry): a file part, streamed by Apache httpmime.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

    public FileBody(File file) {
        super(file);
    }
}
