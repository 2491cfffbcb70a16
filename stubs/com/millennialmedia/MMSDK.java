// Stand-in for the Millennial Media ad SDK, which no package registry here serves: it shows no ads.
package com.millennialmedia;

import android.content.Context;

public class MMSDK {
	public static void initialize(Context context) {
	}
}
