/* Stand-in for the maker's ad-services library, an ad service that is not rebuilt here. */
package com.sapps.util;

import android.app.Activity;
import android.content.Context;

public class use_services {
	public use_services(Context context, Activity activity) {
	}
}
