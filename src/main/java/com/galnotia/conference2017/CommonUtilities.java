/*
 * Static state shared across the screens: the single chat connection that setConnection replaces
 * and the chat screens read, a tracker made on first request, and a helper that posts the chat
 * notification. connection is public and unsynchronized, so callers check isConnected before using
 * it and reconnect through setConnection.
 */
package com.galnotia.conference2017;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import com.google.android.gms.analytics.Tracker;

/**
 * What the screens share: the one chat connection, the analytics tracker and the chat notification.
 */
public class CommonUtilities {

	public static XMPPConnection connection;

	private static Tracker tracker;

	/**
	 * synchronized, so two first calls on different threads still end up sharing one tracker.
	 */
	public static synchronized Tracker getDefaultTracker(Context context) {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}

	/**
	 * Connects to the chat server named by chatHost, chatPort and chatDomain and logs in as login
	 * with the stored "bcToken". Runs network calls: not on the UI thread. A failure is logged, and
	 * connection is then not connected, so the next use connects again.
	 */
	public static void setConnection(Context context, String login) {
		ConnectionConfiguration config = new ConnectionConfiguration(context.getString(R.string.chatHost),
				Integer.parseInt(context.getString(R.string.chatPort)), context.getString(R.string.chatDomain));
		config.setSecurityMode(SecurityMode.disabled);
		// Any earlier connection object is replaced here, even when the new one then fails to
		// connect or log in.
		connection = new XMPPConnection(config);
		SharedPreferences settings = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		try {
			connection.connect();
			connection.login(login, settings.getString("bcToken", "none"));
		} catch (XMPPException e) {
			Log.e("CommonUtilities", "Chat login failed: " + e);
			// Disconnecting leaves isConnected false, which is what makes callers such as
			// sendMessageAsync in HelloBubblesActivity try again.
			connection.disconnect();
		}
	}

	/**
	 * Posts "You have new chat messages"; a tap opens OfflineMessagesIntro.
	 */
	public static void CreateNotificacion(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, OfflineMessagesIntro.class);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// From Android 8 a notification needs a channel, and creating a channel that already
		// exists changes nothing, so this runs on every call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("chat", "Chat messages", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "chat");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText("You have new chat messages")
			.setContentIntent(pending)
			.setAutoCancel(true);
		// The fixed id 1 makes each call replace the earlier chat notification instead of stacking
		// a new one.
		nm.notify(1, builder.build());
	}
}
