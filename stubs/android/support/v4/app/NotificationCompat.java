// Replacement for the old support library's NotificationCompat: builds a real Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationCompat {
	public static final int PRIORITY_MIN = Notification.PRIORITY_MIN;
	public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;
	public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;
	public static final int VISIBILITY_SECRET = Notification.VISIBILITY_SECRET;

	public static class Builder {
		private final Notification.Builder myBuilder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			// From API 26, this stub creates a channel named "default" with low importance and
			// builds on it. The support library's Builder(Context) creates no channel and leaves
			// the channel id unset.
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.createNotificationChannel(new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_LOW));
				myBuilder = new Notification.Builder(context, "default");
			} else {
				myBuilder = new Notification.Builder(context);
			}
		}

		@SuppressWarnings("deprecation")
		public Builder setPriority(int priority) {
			myBuilder.setPriority(priority);
			return this;
		}

		public Builder setVisibility(int visibility) {
			myBuilder.setVisibility(visibility);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setContent(RemoteViews views) {
			myBuilder.setContent(views);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			myBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			myBuilder.setContentText(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			myBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			myBuilder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean value) {
			myBuilder.setAutoCancel(value);
			return this;
		}

		public Builder setOnlyAlertOnce(boolean value) {
			myBuilder.setOnlyAlertOnce(value);
			return this;
		}

		public Builder setOngoing(boolean value) {
			myBuilder.setOngoing(value);
			return this;
		}

		public Notification build() {
			return myBuilder.build();
		}
	}
}
