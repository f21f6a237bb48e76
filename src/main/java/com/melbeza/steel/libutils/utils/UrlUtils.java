package com.melbeza.steel.libutils.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL处理相关的助手类.
 */
public class UrlUtils {
	public static String normalizeUrl(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			if (!imageUrl.startsWith("https:")&& !imageUrl.startsWith("http:")) {
				if(!imageUrl.startsWith("//")){
					imageUrl = "https://" + imageUrl;
				}else{
					imageUrl = "https:" + imageUrl;
				}		
			}
		}
			
		if (imageUrl != null) {
			// Only spaces are encoded; other reserved characters pass through.
			imageUrl = imageUrl.replaceAll(" ", "%20");
		}
		
		return imageUrl;
	}
		
	public static boolean isHierarchicalUri(Uri uri) {
		if (uri != null && uri.isHierarchical()) {
			return true;
		}
		return false;
	}

}
