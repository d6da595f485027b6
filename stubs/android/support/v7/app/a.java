package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar (shrunk to "a"), handing on to the framework
 * ActionBar.
 */
public class a {
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Shows the home button as "up". */
	public void a(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Sets the title. */
	public void a(CharSequence title) {
		actionBar.setTitle(title);
	}

	/** Hides the bar. */
	public void d() {
		actionBar.hide();
	}
}
