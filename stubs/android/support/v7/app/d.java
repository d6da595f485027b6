package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compatibility activity (shrunk to "d"): a plain framework
 * Activity whose f() hands out its action bar.
 */
public class d extends Activity {

	public a f() {
		return new a(getActionBar());
	}
}
