package android.support.v7.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat (shrunk method names), handing on to the
 * framework's Notification.Builder.
 */
public class NotificationCompat {

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		/** Content intent. */
		public Builder a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		/** Small icon. */
		public Builder a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/** Priority. */
		public Builder b(int priority) {
			builder.setPriority(priority);
			return this;
		}

		/** Content title. */
		public Builder a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** Ticker text. */
		public Builder c(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		/** Auto-cancel on tap. */
		public Builder a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/** Content text. */
		public Builder b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/** Builds the notification. */
		public Notification a() {
			return builder.build();
		}
	}
}
