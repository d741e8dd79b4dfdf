package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/** Part of the replacement for Play's expansion downloader library: the client's end of the service link. */
public interface IStub {
	Messenger getMessenger();

	void connect(Context c);

	void disconnect(Context c);
}
