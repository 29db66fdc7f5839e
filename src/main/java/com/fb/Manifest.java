/*
 * Holds the permission string constant used by the app's push service.
 */
package com.fb;

public final class Manifest {
	public static final class permission {
		public static final String fb = "getui.permission.GetuiService.com.fb";
	}
}
