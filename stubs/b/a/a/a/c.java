package b.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-report service's kit starter (shrunk to "c"). It starts nothing.
 */
public class c {

	public static void a(Context context, Object... kits) {
	}
}
