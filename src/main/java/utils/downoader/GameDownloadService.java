package utils.downoader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/** The game's expansion file download service. */
public class GameDownloadService extends DownloaderService {
}
