package me.gall.skuld.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads skuld's settings from the host application's manifest.
 */
public final class Configuration {

	/**
	 * Returns the value of the application's &lt;meta-data&gt; named name, or null where the
	 * manifest has none.
	 */
	public static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
