package com.fb.view;

import android.webkit.WebView;

import java.util.Locale;

/**
 * Shows a location in a WebView. No map service can be reached here, so this is a plain stand-in
 * for the map: the coordinates, the title under them and, when a marker image from the assets is
 * named, that image in the centre.
 */
public class MapView {

	private final WebView webView;
	private final String latitude;
	private final String longitude;
	private final String title;
	private final String marker;

	public MapView(WebView webView, String latitude, String longitude, String title, String marker) {
		this.webView = webView;
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.marker = marker;
	}

	public void load() {
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(latitude);
			lng = Double.parseDouble(longitude);
		} catch (NumberFormatException e) {
			lat = 0;
			lng = 0;
		}
		StringBuilder html = new StringBuilder();
		html.append("<html><body style=\"margin:0\"><div style=\"position:relative;width:100%;height:100%;background:#e8eef2\">")
				.append(String.format(Locale.US, "<p>%.5f, %.5f</p>", lat, lng));
		if (marker != null && marker.length() > 0) {
			html.append("<img src=\"").append(marker)
					.append("\" style=\"position:absolute;left:50%;top:50%;transform:translate(-50%,-100%)\"/>");
		}
		html.append("</div>");
		if (title != null && title.length() > 0) {
			html.append("<p>").append(android.text.TextUtils.htmlEncode(title)).append("</p>");
		}
		html.append("</body></html>");
		webView.loadDataWithBaseURL("file:///android_asset/", html.toString(), "text/html", "utf-8", null);
	}
}
