// Stand-in for xUtils 2's com.lidroid.xutils.http.client.multipart.MultipartEntity (xUtils 2 is not
// served by a registry): hands the multipart/form-data encoding on to Apache httpmime.
package com.lidroid.xutils.http.client.multipart;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
