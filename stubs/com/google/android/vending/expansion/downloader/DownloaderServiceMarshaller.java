package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Part of the replacement for Play's expansion downloader library: requests sent to the service's Messenger. */
public class DownloaderServiceMarshaller {
	public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 1;
	public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
	public static final int MSG_REQUEST_CLIENT_UPDATE = 3;

	public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
		// The library's proxy also sends abort, download-flag and status requests; this one offers
		// only these three.
		return new IDownloaderService() {
			public void requestPauseDownload() {
				send(MSG_REQUEST_PAUSE_DOWNLOAD, null);
			}

			public void requestContinueDownload() {
				send(MSG_REQUEST_CONTINUE_DOWNLOAD, null);
			}

			public void onClientUpdated(Messenger clientMessenger) {
				send(MSG_REQUEST_CLIENT_UPDATE, clientMessenger);
			}

			private void send(int what, Messenger replyTo) {
				Message message = Message.obtain(null, what);
				message.replyTo = replyTo;
				try {
					serviceMessenger.send(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
