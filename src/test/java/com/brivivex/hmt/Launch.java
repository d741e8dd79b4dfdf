/*
 * Launches HMTActivity as Android would and prints what a user would see; start and expansionFile
 * also serve HMTActivityTest. launch optionally copies a given file to the expansion path, then
 * prints any showing dialog, the visible view tree, each notification title and the stored game
 * preferences.
 */
package com.brivivex.hmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.downoader.GameDownloadService;

/**
 * Starts the app as Android would, with Robolectric as its host:
 * mvn test -Dtest=Launch [-Dobb=FILE] puts FILE in place as the expansion file, launches
 * HMTActivity and prints what the screen shows and what was stored for the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * Matches the name Helpers.getExpansionAPKFileName gives a main file of version code 21 in
	 * package com.brivivex.hmt.
	 */
	static final String EXPANSION_FILE = "main.21.com.brivivex.hmt.obb";

	@Test
	public void launch() throws Exception {
		String obb = System.getProperty("obb");
		if (obb != null) {
			// REPLACE_EXISTING lets a rerun overwrite a file left by an earlier one.
			Files.copy(new File(obb).toPath(), expansionFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		HMTActivity activity = start().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		print(activity.findViewById(android.R.id.content), "");
		for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("Notification: " + n.extras.get(Notification.EXTRA_TITLE));
		}
		System.out.println("Stored: " + activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).getAll());
	}

	/** Where HMTActivity looks for the expansion file; its folder is made. */
	static File expansionFile() {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(Helpers.generateSaveFileName(app, EXPANSION_FILE));
		// Without the folder, opening a stream or RandomAccessFile on this path throws
		// FileNotFoundException.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Serves GameDownloadService to bindService and to the started intent as Android would, and
	 * launches HMTActivity.
	 */
	static ActivityController<HMTActivity> start() {
		Application app = RuntimeEnvironment.getApplication();
		GameDownloadService service = Robolectric.setupService(GameDownloadService.class);
		// Registered before setup, so a bindService the activity makes while starting receives the
		// service's Messenger binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, GameDownloadService.class), service.onBind(null));
		ActivityController<HMTActivity> controller = Robolectric.buildActivity(HMTActivity.class).setup();
		// Robolectric only records startService, so the intent is handed to the service by hand,
		// which runs its licence check; peek leaves it recorded for tests that read it.
		Intent started = shadowOf(app).peekNextStartedService();
		if (started != null) {
			service.onStartCommand(started, 0, 1);
		}
		// Delivers the messages that Messengers posted to main-looper handlers, such as the state
		// sent to the activity.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static void print(View view, String indent) {
		// Prints depth-first, two spaces deeper per level; a view that isn't visible is skipped
		// with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
