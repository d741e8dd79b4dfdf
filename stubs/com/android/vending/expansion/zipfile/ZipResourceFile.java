package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Replacement for the expansion zip reader of Play's downloader library, over java.util.zip. */
public class ZipResourceFile {
	private final ZipFile mZipFile;

	public ZipResourceFile(String zipFileName) throws IOException {
		mZipFile = new ZipFile(zipFileName);
	}

	public ZipEntryRO[] getAllEntries() {
		return Collections.list(mZipFile.entries()).stream().map(ZipEntryRO::new)
				.toArray(ZipEntryRO[]::new);
	}

	public InputStream getInputStream(String assetPath) throws IOException {
		// A path missing from the zip makes ZipFile.getInputStream throw NullPointerException
		// here, where the library's reader returns null.
		return mZipFile.getInputStream(mZipFile.getEntry(assetPath));
	}

	public final class ZipEntryRO {
		public final String mFileName;
		public final long mCompressedLength;
		public final long mUncompressedLength;
		public final long mCRC32;

		ZipEntryRO(ZipEntry entry) {
			mFileName = entry.getName();
			mCompressedLength = entry.getCompressedSize();
			mUncompressedLength = entry.getSize();
			mCRC32 = entry.getCrc();
		}

		public String getZipFileName() {
			return mZipFile.getName();
		}
	}
}
