package unnamed;

import android.content.Context;

/** Stand-in for an outside start-up hook that HMTActivity calls first; it does nothing here. */
public class u5104 {
	public static void 三(Context context) {
	}
}
