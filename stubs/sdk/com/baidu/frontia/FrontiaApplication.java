// Stand-in for the Baidu Frontia start-up call. There is no Frontia service to start: a no-op.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
