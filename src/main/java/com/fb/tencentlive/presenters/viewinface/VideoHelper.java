/*
 * Single-method listener handed a custom JSON object to refresh with.
 */
package com.fb.tencentlive.presenters.viewinface;

import org.json.JSONObject;

public interface VideoHelper {

    void refreshJsonCustom(JSONObject json);


}
