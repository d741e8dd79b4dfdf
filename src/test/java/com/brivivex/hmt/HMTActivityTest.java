/*
 * Robolectric tests that launch HMTActivity through Launch.start and check which path it takes
 * from what sits at the expansion file path. A file of exactly EXPANSION_BYTES goes straight to
 * the engine, while another size or no file goes to the download service. A download reported
 * complete is checked against its zip entries before the engine starts. The helpers place that
 * file, set the free memory the system reports and read back the memory value stored for the game.
 */
package com.brivivex.hmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.downoader.GameDownloadService;

@RunWith(RobolectricTestRunner.class)
public class HMTActivityTest {
	/**
	 * One byte less already counts as a wrong file, and putExpansionZip pads its zip to exactly
	 * this length.
	 */
	private static final long EXPANSION_BYTES = 107298368;

	private static void putExpansionFile(long size) throws Exception {
		// Mode rw creates the file if absent, and setLength zero-fills or truncates it, so only
		// the length is set and there is no zip content.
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
		// 700 MiB plus 5000 bytes is 734008200 bytes, and 734008200 / 1048576 = 700.0048, so a
		// stored 700 means whole megabytes with the remainder dropped.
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

	private static String text(HMTActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void refusedLicenceReachesScreenAndRetryIsRefusedAgain() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<HMTActivity> controller = Launch.start();
		HMTActivity activity = controller.get();

		// No file is in place, so the service refuses the licence and the activity shows the
		// failure with a Retry button.
		assertEquals("Failed to download expansion file.", text(activity, R.id.description));
		assertEquals("Retry", text(activity, R.id.cancel));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_frame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notificationLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.message).getVisibility());
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(HMTActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		((TextView) activity.findViewById(R.id.description)).setText("");
		// The text was blanked first, so seeing it again proves the click made the service check
		// and report anew; idling delivers the main-looper messages of that exchange.
		activity.findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Failed to download expansion file.", text(activity, R.id.description));

		controller.pause().stop().destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void cellularPermissionStateShowsCellMessage() {
		HMTActivity activity = Launch.start().get();
		activity.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);

		assertEquals(View.GONE, activity.findViewById(R.id.notificationLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());
	}

	@Test
	public void downloadProgressIsShown() {
		HMTActivity activity = Launch.start().get();
		// 100 MiB total, 25 MiB done, 3723000 ms left, 512 bytes per ms: 512 × 1000 / 1024 gives
		// 500.00 KB/s, 3723 s gives 1:02:03, and 25 × 100 / 100 gives 25%.
		activity.onDownloadProgress(new DownloadProgressInfo(100L << 20, 25L << 20, 3723000, 512f));

		// The ids description and progress_text occur both inside notificationLayout and outside
		// it, so lookups on dashboard2 read other views than lookups on the activity.
		View dashboard2 = activity.findViewById(R.id.notificationLayout);
		assertEquals("500.00 KB/s", ((TextView) dashboard2.findViewById(R.id.description)).getText().toString());
		assertEquals("Time remaining: 1:02:03", text(activity, R.id.time_remaining));
		assertEquals("25%", ((TextView) dashboard2.findViewById(R.id.progress_text)).getText().toString());
		assertEquals("25.00MB / 100.00MB", text(activity, R.id.progress_text));
		ProgressBar bar = activity.findViewById(R.id.progress_bar);
		// The bar counts in units of 256 bytes: 104857600 / 256 = 409600 = 100 << 12.
		assertEquals(100 << 12, bar.getMax());
		assertEquals(25 << 12, bar.getProgress());
	}

	/** Writes a stored zip entry; the padding entry holds zeros. */
	private static void putStoredEntry(ZipOutputStream zip, String name, byte[] data, long length) throws Exception {
		// ZipOutputStream needs the size and CRC of a STORED entry before putNextEntry, so the CRC
		// is computed first over the same bytes the second loop writes.
		CRC32 crc = new CRC32();
		// data repeats with the last pass cut short, so length may exceed the array; a length of 0
		// gives an empty entry.
		for (long left = length; left > 0; left -= data.length) {
			crc.update(data, 0, (int) Math.min(left, data.length));
		}
		ZipEntry entry = new ZipEntry(name);
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(length);
		entry.setCrc(crc.getValue());
		zip.putNextEntry(entry);
		for (long left = length; left > 0; left -= data.length) {
			zip.write(data, 0, (int) Math.min(left, data.length));
		}
		zip.closeEntry();
	}

	/** An expansion zip of several entries and exactly the expected size. */
	private static void putExpansionZip(long padding) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(Launch.expansionFile()))) {
			putStoredEntry(zip, "first", "first entry".getBytes(), 11);
			putStoredEntry(zip, "second", "second entry".getBytes(), 12);
			putStoredEntry(zip, "padding", new byte[1 << 20], padding);
		}
		// With padding 0 the zip comes out at some size S, and the recursive call rewrites it with
		// EXPANSION_BYTES − S more zero bytes. Stored data adds to the file byte for byte while
		// the headers keep their length, so that second pass lands on the size.
		long size = Launch.expansionFile().length();
		if (size != EXPANSION_BYTES) {
			putExpansionZip(padding + EXPANSION_BYTES - size);
		}
	}

	/**
	 * Launched without the file; then the download completes with the zip in place. Answers the
	 * status view, which the engine's view may have replaced by then.
	 */
	private static TextView completeDownload(boolean changeAnEntry) throws Exception {
		setAvailableMemory(700L * 1024 * 1024);
		HMTActivity activity = Launch.start().get();
		// Written after launch, so the activity first found no file and took the download path.
		putExpansionZip(0);
		if (changeAnEntry) {
			try (RandomAccessFile file = new RandomAccessFile(Launch.expansionFile(), "rw")) {
				byte[] head = new byte[100];
				file.readFully(head);
				// ISO-8859-1 maps each byte to one char, so the index of the text is its file
				// offset; changing its first byte to 'F' keeps the size but the data no longer
				// matches the stored CRC.
				file.seek(new String(head, "ISO-8859-1").indexOf("first entry"));
				file.write('F');
			}
		}
		// Looked up now because the engine's view later replaces the content; the TextView keeps
		// the last text written to it.
		TextView status = activity.findViewById(R.id.description);
		// AsyncTask work now runs inline, and idling runs what it posts to the main looper, so
		// verification ends before this method returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		shadowOf(Looper.getMainLooper()).idle();
		return status;
	}

	@Test
	public void verifiedDownloadStartsEngine() throws Exception {
		TextView status = completeDownload(false);
		assertEquals("Download complete", status.getText().toString());
		assertEquals(700, storedMemory((HMTActivity) status.getContext()));
	}

	@Test
	public void downloadWithChangedEntryFailsVerification() throws Exception {
		TextView status = completeDownload(true);
		assertEquals("Download unsuccessful", status.getText().toString());
		assertEquals(-1, storedMemory((HMTActivity) status.getContext()));
	}
}
