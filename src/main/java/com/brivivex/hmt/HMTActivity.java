/*
 * Runs a Cocos2d-x game activity that makes sure its main expansion file is on the device before
 * it starts the game engine. On create it checks for the expected file name and size. If the file
 * is present, or the downloader reports that no download is needed, it goes straight to
 * callDelayedInit, which calls delayedInit and stores memory figures through Cocos2dxHelper.
 * Otherwise it starts GameDownloadService through the downloader library and builds a progress
 * screen that receives state and progress callbacks through the client stub, which is connected in
 * onResume and disconnected in onStop and onDestroy. When a download completes, a background task
 * checks the CRC of every zip entry and calls callDelayedInit only if each stored CRC matches.
 */
package com.brivivex.hmt;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.brivivex.hmt.util.SystemUiHider;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import unnamed.u5104;

import utils.downoader.GameDownloadService;

/**
 * The downloader library calls onServiceConnected, onDownloadStateChanged and onDownloadProgress
 * on this activity through the stub created in initializeDownloadUI.
 */
public class HMTActivity extends Cocos2dxActivity implements IDownloaderClient {
	/**
	 * Stays null unless initializeDownloadUI ran, which is why onResume, onStop and onDestroy
	 * check it before connecting or disconnecting.
	 */
	private IStub mDownloaderClientStub;
	/**
	 * Assigned only in onServiceConnected; the pause button uses it to pause or resume the
	 * download.
	 */
	private IDownloaderService mRemoteService;
	/**
	 * Weight each new speed sample gets in the moving average; for example, an average of 100
	 * bytes/ms and a sample of 300 give 0.005*300 + 0.995*100 = 101.
	 */
	private static final float SMOOTHING_FACTOR = 0.005f;

	private TextView mStatusText;
	private TextView mProgressFraction;
	private TextView mProgressPercent;
	private TextView mAverageSpeed;
	private TextView mTimeRemaining;
	private View mDashboard;
	private View mCellMessage;
	private Button mPauseButton;
	private Button mWiFiSettingsButton;
	/**
	 * True means the next click on the pause button asks the service to continue rather than
	 * pause.
	 */
	private boolean mStatePaused;
	private int mState;
	private ProgressBar mPB;
	/**
	 * Set by onStop and onDestroy; the validation loop checks it after each chunk and returns true
	 * as soon as it sees it.
	 */
	private boolean mCancelValidation;
	/**
	 * The version and byte size together pick the expected expansion file name and the size it
	 * must have to count as delivered.
	 */
	private static int expansionMainVersion = 21; /*code version*/
	private static long expansionMainBytes = 107298368;
	private static final String TAG = HMTActivity.class.getSimpleName();

	private static final String ANALYTICS_STORE_NAME = null;

	private View mDashboard2;

	/**
	 * Creates the client stub bound to GameDownloadService and swaps the content view to the
	 * progress layout. mProgressFraction and mProgressPercent share the id progress_text but are
	 * looked up under different parents, progress_bar_frame and notificationLayout, so they can
	 * resolve to different views.
	 */
	private void initializeDownloadUI() {
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, GameDownloadService.class);
		setContentView(R.layout.status_bar_ongoing_event_progress_bar);
		mPB = findViewById(R.id.progress_bar);
		mStatusText = findViewById(R.id.description);
		mDashboard = findViewById(R.id.progress_bar_frame);
		mProgressFraction = mDashboard.findViewById(R.id.progress_text);
		mDashboard2 = findViewById(R.id.notificationLayout);
		mProgressPercent = mDashboard2.findViewById(R.id.progress_text);
		mAverageSpeed = mDashboard2.findViewById(R.id.description);
		mTimeRemaining = findViewById(R.id.time_remaining);
		mCellMessage = findViewById(R.id.message);
		mPauseButton = findViewById(R.id.cancel);
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the request opposite to the current flag, then flips the flag locally
				// without waiting for a state callback.
				if (mStatePaused) {
					mRemoteService.requestContinueDownload();
				} else {
					mRemoteService.requestPauseDownload();
				}
				setButtonPausedState(!mStatePaused);
			}
		});
	}

	private void setButtonPausedState(boolean paused) {
		mStatePaused = paused;
		Log.d(TAG, paused ? "Paused" : "Downloading");
	}

	/**
	 * Stores and logs the state only when it differs from the last one.
	 */
	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			Log.d(TAG, "newstate = " + mState);
		}
	}

	/**
	 * Immutable description of one expected expansion file: main or patch, its version, and its
	 * exact size.
	 */
	private static class XAPKFile {

		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}

		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;
	};
	
	/**
	 * Holds only the main file, so every loop over it runs once.
	 */
	private static final XAPKFile[] xAPKS = {
		new XAPKFile(true, expansionMainVersion, expansionMainBytes)
	};

	static {
		// tell the system to load the libraries
		System.loadLibrary("gnustl_shared");
		System.mapLibraryName("gnustl_shared");
		System.mapLibraryName("cocos2d");
		
		// A failure to load cocos2d is logged and ignored, while loadLibrary errors for
		// gnustl_shared and HeavyMetalThunder are not caught and so fail class initialization.
		try {
            System.loadLibrary("cocos2d");
        } catch (UnsatisfiedLinkError e) {
            Log.d("", "Error : " +e.toString());
        }
		System.loadLibrary("HeavyMetalThunder");		
	}

	/**
	 * Buckets available memory into a tier. For example, 700 MB of available memory fails < 256
	 * and <= 512, passes <= 1024, and gives tier 512. A value of exactly 512 lands in tier 256.
	 */
	public void callDelayedInit(){
		// start the app -- we can only do this after the resources are on the
		// system!!
		delayedInit();
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo amInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(amInfo);
			int intTier;
			// Integer division truncates, so 1,073,741,823 bytes becomes 1023 MB.
			int intAvail = (int) (amInfo.availMem / (1024 * 1024));
			if (intAvail < 256) {
				intTier = 128;
			} else if (intAvail <= 512) {
				intTier = 256;
			} else if (intAvail <= 1024) {
				intTier = 512;
			} else if (intAvail <= 2048) {
				intTier = 1024;
			} else {
				intTier = 2048;
			}
			int intThreshold = (int) (amInfo.threshold / (1024 * 1024));

			Map<String, String> memoryEvent = new HashMap<String, String>();
			memoryEvent.put("Memory_Avail", intAvail + "MB");
			memoryEvent.put("Memory_Tier", intTier + "MB");
			memoryEvent.put("Memory_Threshold", intThreshold + "MB");
			memoryEvent.put("Memory_Low", amInfo.lowMemory ? "YES" : "NO");

			Log.i(TAG, "Memory_Avail: " + intAvail);
			Log.i(TAG,"Memory_Tier: " + intTier);
			Log.i(TAG,"Memory_Threshold: " + intThreshold);
			Log.i(TAG,"Memory_Low: " + (amInfo.lowMemory ? "YES" : "NO"));
			// totalMem exists only from API 16, hence the version check; intTier is reused here
			// for the total-memory tier.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				int intTotal = (int) (amInfo.totalMem / (1024 * 1024));
				if (intTotal < 256) {
					intTier = 128;
				} else if (intTotal <= 512) {
					intTier = 256;
				} else if (intTotal <= 1024) {
					intTier = 512;
				} else if (intTotal <= 2048) {
					intTier = 1024;
				} else {
					intTier = 2048;
				}
				memoryEvent.put("Memory_Total", intTotal + "MB");
				memoryEvent.put("Memory_Total_Tier", intTier + "MB");
				Log.i(TAG,"Memory_Total: " + intTotal);
				Log.i(TAG,"Memory_Total_Tier: " + intTier);
			}
			// Of these figures, only the available memory in MB is stored for the engine.
			Cocos2dxHelper.setIntegerForKey("AvailableDeviceMemory", intAvail);
			
		} catch (Exception e) {
			// Any failure here is only logged; delayedInit has already run above.
			Log.e(TAG, "error with logging memory info");
		}

		try {
			Cocos2dxHelper.setStringForKey("AnalyticsStoreName", ANALYTICS_STORE_NAME);
		} catch (Exception e) {
			Log.e(TAG, "error setStringForKey [store name]");
		}
	}
	/**
	 * Stops at the first file that is missing or has the wrong size and returns false; returns
	 * true when every listed file passes.
	 */
	boolean expansionFilesDelivered() {
		boolean delivered = true;
		for (XAPKFile xf : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
			if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false)) {
				Log.w(TAG,"file doesn't exist for " + fileName + " w/size: " + xf.mFileSize);
				delivered = false;
				break;
			}
		}
		return delivered;
	}	
	
	protected void initializeExpansionFiles() {
		try {
			if (!expansionFilesDelivered()) {
				Log.i(TAG,"Attempting to download expansion file");

				Intent launchIntent = HMTActivity.this
						.getIntent();
				// Rebuilds the launch intent, with the same action and categories, so that tapping
				// the download notification brings back this activity; CLEAR_TOP reuses an
				// existing instance in the task.
				Intent intentToLaunchThisActivityFromNotification = new Intent(
						HMTActivity.this, HMTActivity.this
								.getClass());
				intentToLaunchThisActivityFromNotification
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToLaunchThisActivityFromNotification
						.setAction(launchIntent.getAction());

				// getCategories returns null when the launch intent has no categories.
				if (launchIntent.getCategories() != null) {
					for (String category : launchIntent.getCategories()) {
						intentToLaunchThisActivityFromNotification
								.addCategory(category);
					}
				}

				PendingIntent pendingIntent = PendingIntent.getActivity(
						HMTActivity.this, 0,
						intentToLaunchThisActivityFromNotification,
						PendingIntent.FLAG_UPDATE_CURRENT);

				int startResult = DownloaderClientMarshaller
						.startDownloadServiceIfRequired(this, pendingIntent,
								GameDownloadService.class);

				// When no download is needed, control falls through to callDelayedInit as if the
				// files had been found.
				if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED){
					Log.w(TAG,"NO_DOWNLOAD_REQUIRED");
				} else {
					// When a download was started, the progress UI replaces the content and a
					// dialog appears whose Ok button ends the process with System.exit(0). The
					// return skips callDelayedInit, so the game then starts only after
					// validateXAPKZipFiles succeeds.
					initializeDownloadUI();
					AlertDialog.Builder alert_box = new AlertDialog.Builder(this);

					alert_box.setTitle("Can't find expansion files");
					alert_box.setMessage("Try reinstalling the app");

					alert_box.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									System.exit(0);
								}
							});
					alert_box.show();
					return;
				}
			} 
			callDelayedInit();						

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG,"Failure trying to download or validate expansion file! MAYDAY!");
			e.printStackTrace();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, with this activity as its argument.
		u5104.三(this);


        Log.i(TAG, ""+ Environment.getExternalStorageDirectory());


		// super.onCreate runs before initializeExpansionFiles because that method may set content
		// views and show a dialog.
		super.onCreate(savedInstanceState);

		Log.i(TAG,"initializing expansion files");
		initializeExpansionFiles();
		Log.d(TAG,"done.");

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@Override
	protected void onDestroy() {
		// Stops any running CRC validation and detaches the stub from the download service.
		this.mCancelValidation = true;
		if (null != mDownloaderClientStub) {
			Log.i(TAG,"disconnecting");
			mDownloaderClientStub.disconnect(this);
		}
		super.onDestroy();
	}

	/**
	 * Runs on an AsyncTask: a true result starts the game, and a false result shows the failure
	 * text.
	 */
	void validateXAPKZipFiles() {
		AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				for (XAPKFile xf : xAPKS) {
					String fileName = Helpers.getExpansionAPKFileName(
							HMTActivity.this, xf.mIsMain, xf.mFileVersion);
					if (!Helpers
							.doesFileExist(HMTActivity.this, fileName,
									xf.mFileSize, false))
						return false;
					// Converts the bare expansion file name into the full path that
					// ZipResourceFile opens.
					fileName = Helpers.generateSaveFileName(HMTActivity.this,
							fileName);
					ZipResourceFile zrf;
					// Reads are made in chunks of up to 256 KiB.
					byte[] buf = new byte[1024 * 256];
					try {
						zrf = new ZipResourceFile(fileName);
						ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
						/**
						 * First calculate the total compressed length
						 */
						long totalCompressedLength = 0;
						for (ZipResourceFile.ZipEntryRO entry : entries) {
							totalCompressedLength += entry.mCompressedLength;
						}
						float averageVerifySpeed = 0;
						long totalBytesRemaining = totalCompressedLength;
						long timeRemaining;
						/**
						 * Then calculate a CRC for every file in the
						 * Zip file, comparing it to what is stored in
						 * the Zip directory. Note that for compressed
						 * Zip files we must extract the contents to do
						 * this comparison.
						 */
						for (ZipResourceFile.ZipEntryRO entry : entries) {
							// Entries whose stored CRC is -1 are skipped.
							if (-1 != entry.mCRC32) {
								long length = entry.mUncompressedLength;
								CRC32 crc = new CRC32();
								DataInputStream dis = null;
								try {
									dis = new DataInputStream(
											zrf.getInputStream(entry.mFileName));
									
									long startTime = SystemClock.uptimeMillis();
									while (length > 0) {
										// Chunk sizes for a 600,000-byte entry are 262,144, then
										// 262,144, then 75,712.
										int seek = (int) (length > buf.length ? buf.length
												: length);
										dis.readFully(buf, 0, seek);
										crc.update(buf, 0, seek);
										length -= seek;
										long currentTime = SystemClock.uptimeMillis();
										long timePassed = currentTime - startTime;
										// A speed sample, in bytes per millisecond, is taken only
										// when at least one millisecond has passed, which avoids
										// dividing by zero.
										if (timePassed > 0) {
											float currentSpeedSample = (float) seek
													/ (float) timePassed;
											// The first sample seeds the average; later ones are
											// blended using SMOOTHING_FACTOR.
											if (0 != averageVerifySpeed) {
												averageVerifySpeed = SMOOTHING_FACTOR
														* currentSpeedSample
														+ (1 - SMOOTHING_FACTOR)
														* averageVerifySpeed;
											} else {
												averageVerifySpeed = currentSpeedSample;
											}
											totalBytesRemaining -= seek;
											// Gives the time remaining in milliseconds, from bytes
											// left divided by bytes per millisecond.
											timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
											this.publishProgress(new DownloadProgressInfo(
													totalCompressedLength,
													totalCompressedLength
															- totalBytesRemaining,
													timeRemaining,
													averageVerifySpeed));
										}
										// startTime is reset after every chunk, so each sample
										// measures a single chunk.
										startTime = currentTime;
										if (mCancelValidation)
											return true;
									}
									// The checksum is compared only after the whole entry has been
									// read; the first mismatch fails the whole validation.
									if (crc.getValue() != entry.mCRC32) {
										Log.e("LVLDL",
												"CRC does not match for entry: "
														+ entry.mFileName);
										Log.e("LVLDL",
												"In file: "
														+ entry.getZipFileName());
										return false;
									}
								} finally {
									// The stream is closed even when the loop returns early on
									// cancellation or on a CRC mismatch.
									if (null != dis) {
										dis.close();
									}
								}
							}
						}
					} catch (IOException e) {
						// Any read or open error fails the validation.
						e.printStackTrace();
						return false;
					}
				}
				return true;
			}

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... values) {
				// Runs on the UI thread and reuses the download progress display for verification
				// progress.
				HMTActivity.this.mStatusText.setText("Verifying Expansion File");
				onDownloadProgress(values[0]);
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Only a true result starts the game; on false the activity stays on the progress
				// screen.
				if (result) {
					mStatusText.setText(R.string.notification_download_complete);
					callDelayedInit();
				} else {
					mStatusText.setText(R.string.notification_download_failed);
				}
			}
		};

		validationTask.execute(new Object());
	}

	private static final boolean AUTO_HIDE = true;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	private static final boolean TOGGLE_ON_CLICK = true;
	private static final int HIDER_FLAGS = 6;

	private SystemUiHider mSystemUiHider;

	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		@SuppressLint("InlinedApi")
		@Override
		public void run() {
			
		}
	};


	/**
	 * Schedules mHideRunnable in [delayMillis] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide(int delayMillis) {
		// Removing the pending runnable first keeps at most one hide scheduled.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	/**
	 * Maps each downloader state to the pause flag, whether the bar is indeterminate, and which
	 * panels are visible.
	 */
	@Override
	public void onDownloadStateChanged(int newState) {
		Log.i(TAG,"onDownloadStateChange, newState = " + newState);
		setState(newState);
		boolean showDashboard = true;
		boolean showCellMessage = false;
		boolean paused;
		boolean indeterminate;
		boolean isError = false;
		switch (newState) {
			case IDownloaderClient.STATE_IDLE:
				paused = false;
				indeterminate = true;
				break;

			case IDownloaderClient.STATE_FETCHING_URL:
			case IDownloaderClient.STATE_CONNECTING:
				paused = false;
				indeterminate = true;
				break;

			case IDownloaderClient.STATE_DOWNLOADING:
				paused = false;
				indeterminate = false;
				mStatusText.setText("downloading_expansion_file");
				break;

			case IDownloaderClient.STATE_COMPLETED:
				// Completion hands off to CRC validation and returns before any of the visibility
				// updates below.
				validateXAPKZipFiles();
				return;

			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
				paused = true;
				indeterminate = false;
				break;

			// Both cellular-permission states hide the dashboard and show the cellular message
			// instead.
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
				showDashboard = false;
				paused = true;
				indeterminate = false;
				showCellMessage = true;
				break;

			case IDownloaderClient.STATE_PAUSED_ROAMING:
			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
				paused = true;
				indeterminate = false;
				break;

			// Each failure state marks an error; paused is true so that the next button click
			// requests that the download continue.
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			case IDownloaderClient.STATE_FAILED_CANCELED:
			case IDownloaderClient.STATE_FAILED:
				paused = true;
				showDashboard = false;
				indeterminate = false;
				isError = true;
				break;

			default:
				paused = true;
				indeterminate = true;
				showDashboard = true;
		}

		if(isError){
			// On error both progress panels are shown, the cellular message is hidden, and the
			// button is relabeled Retry.
			mDashboard.setVisibility(View.VISIBLE);
			mDashboard2.setVisibility(View.VISIBLE);
			mCellMessage.setVisibility(View.GONE);
			mStatusText.setText("Failed to download expansion file.");
			mPauseButton.setText("Retry");

		}else{
			// Outside the error case only mDashboard2 is shown or hidden; mDashboard keeps its
			// current visibility.
			int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
			if (mDashboard2.getVisibility() != newDashboardVisibility) {
				mDashboard2.setVisibility(newDashboardVisibility);
			}
		}


		int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
		// Visibility is set only when it changes.
		if (mCellMessage.getVisibility() != cellMessageVisibility) {
			mCellMessage.setVisibility(cellMessageVisibility);
		}

		mPB.setIndeterminate(indeterminate);
		setButtonPausedState(paused);

		Log.d(TAG, "paused = "+paused+", indeterminate = "+indeterminate);
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
				Helpers.getSpeedString(progress.mCurrentSpeed)));
		mTimeRemaining.setText(getString(R.string.time_remaining,
				Helpers.getTimeRemaining(progress.mTimeRemaining)));
		// Bytes are counted in units of 256 so that the bar's int range holds files over 2 GB.
		mPB.setMax((int) (progress.mOverallTotal >> 8));
		// For example, a total of 107,298,368 bytes becomes a maximum of 419,134.
		mPB.setProgress((int) (progress.mOverallProgress >> 8));
		mProgressPercent.setText(Helpers.getDownloadProgressPercent(progress.mOverallProgress,
				progress.mOverallTotal));
		mProgressFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress,
				progress.mOverallTotal));
	}

	@Override
	protected void onResume() {
		// Reconnects the stub whenever the activity resumes; any exception, including one from
		// super.onResume, is caught and printed.
		try{
			Log.i(TAG,"onResume");
			if (null != mDownloaderClientStub) {
				Log.d(TAG,"connecting");
				mDownloaderClientStub.connect(this);
			}

			super.onResume();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onServiceConnected(Messenger m) {
		Log.i(TAG,"onServiceConnected");
		// Wraps the service messenger in a proxy and sends back the client messenger so the
		// service can deliver callbacks to this activity.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	protected void onStart() {
		Log.d(TAG,"onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Performs the same cancel and disconnect as onDestroy, so validation stops as soon as the
		// activity is no longer visible.
		this.mCancelValidation = true;
		if (null != mDownloaderClientStub) {
			Log.i(TAG,"disconnecting");
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
	}
}
