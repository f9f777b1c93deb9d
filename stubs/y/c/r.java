// Stand-in for InMobi's obfuscated y.c.r (the ad SDK can't be had here): its log.
package y.c;

import android.util.Log;

public class r {
	public static void a(String tag, String message) {
		Log.d(tag, message);
	}
}
