package com.google.android.vending.expansion.downloader.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement for Play's expansion downloader library: the download service. It keeps
 * the Messenger of each client that connects and sends it the current state. A download needs
 * Google Play's licensing server, which can't be had here: the licence check stands in for it and
 * always refuses, so every start reports STATE_FAILED_UNLICENSED and posts a notification that
 * opens the PendingIntent the service was started with.
 */
public abstract class DownloaderService extends Service {
	public static final String EXTRA_PENDING_INTENT = "EPI";
	private static final String CHANNEL_ID = "download";

	private final List<Messenger> mClients = new ArrayList<Messenger>();
	private int mState = IDownloaderClient.STATE_IDLE;
	private PendingIntent mPendingIntent;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
					mClients.add(msg.replyTo);
					sendState(msg.replyTo);
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
					checkLicenceAndDownload();
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
					setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
					break;
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mPendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
		checkLicenceAndDownload();
		return START_NOT_STICKY;
	}

	/** Stands in for Google Play's licensing server, which can't be reached: always refused. */
	private boolean isLicensed() {
		return false;
	}

	private void checkLicenceAndDownload() {
		if (!isLicensed()) {
			setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
			NotificationManager manager = getSystemService(NotificationManager.class);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
					NotificationManager.IMPORTANCE_LOW));
			manager.notify(1, new Notification.Builder(this, CHANNEL_ID)
					.setSmallIcon(android.R.drawable.stat_sys_warning)
					.setContentTitle("Failed to download expansion file.")
					.setContentText("The app's licence could not be confirmed.")
					.setContentIntent(mPendingIntent).build());
		}
	}

	private void setState(int state) {
		mState = state;
		for (Messenger client : mClients) {
			sendState(client);
		}
	}

	private void sendState(Messenger client) {
		try {
			client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
					mState, 0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
