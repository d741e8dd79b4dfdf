package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** Part of the replacement for Play's expansion downloader library: requests to the download service. */
public interface IDownloaderService {
	void requestPauseDownload();

	void requestContinueDownload();

	void onClientUpdated(Messenger clientMessenger);
}
