package com.brivivex.hmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.WindowManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.RandomAccessFile;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.downoader.GameDownloadService;

@RunWith(RobolectricTestRunner.class)
public class HMTActivityTest {
	private static final long EXPANSION_BYTES = 107298368;

	private static void putExpansionFile(long size) throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(Launch.expansionFile(), "rw")) {
			file.setLength(size);
		}
	}

	private static void setAvailableMemory(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(info);
	}

	private static int storedMemory(HMTActivity activity) {
		return activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).getInt("AvailableDeviceMemory", -1);
	}

	@Test
	public void expansionFileInPlaceStartsEngineWithAvailableMemory() throws Exception {
		putExpansionFile(EXPANSION_BYTES);
		setAvailableMemory(700L * 1024 * 1024 + 5000);
		HMTActivity activity = Launch.start().get();

		assertEquals(700, storedMemory(activity));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	@Test
	public void expansionFileOfOtherSizeStartsDownloadServiceAndShowsDialog() throws Exception {
		putExpansionFile(EXPANSION_BYTES - 1);
		HMTActivity activity = Launch.start().get();

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GameDownloadService.class.getName(), started.getComponent().getClassName());
		PendingIntent reopen = started.getParcelableExtra(DownloaderService.EXTRA_PENDING_INTENT);
		assertTrue(shadowOf(reopen).isActivityIntent());
		assertEquals(HMTActivity.class.getName(), shadowOf(reopen).getSavedIntent().getComponent().getClassName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Can't find expansion files", shadowOf(dialog).getTitle());
		assertEquals("Try reinstalling the app", shadowOf(dialog).getMessage());
		assertEquals(-1, storedMemory(activity));
	}
}
