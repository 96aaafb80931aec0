/*
 * Streams one URL into a file in the fixed data folder, and FileOutputStream overwrites any
 * existing file with the same name.
 */
package com.galnotia.conference2017;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves a URL into the data folder. Callers build it without a Context, so the folder is the
 * value of R.string.dataPath written out here (as MySpeakerAdapter does).
 */
public class DownloadManager {

	private final String PATH = "data/data/com.galnotia.conference2017/";

	// The file is created only once the response stream is open, so a failed request leaves none;
	// one cut short while reading deletes what it had written.
	public void DownloadFromUrl(String DownloadUrl, String fileName) throws IOException {
		URL url = new URL(DownloadUrl);
		URLConnection ucon = url.openConnection();
		InputStream is = ucon.getInputStream();
		
		File file = new File(PATH + fileName);
		FileOutputStream fos = new FileOutputStream(file);
		// Reading in 1 KB chunks keeps memory use fixed whatever the size of the file.
		byte[] buffer = new byte[1024];
		int len1 = 0;
		try {
			// read blocks until bytes arrive and returns -1 at the end of the stream, which ends
			// the loop.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}
		} catch (IOException e) {
			fos.close();
			file.delete();
			// Rethrowing lets the caller still learn that the download failed.
			throw e;
		}
		fos.close();
		is.close();
	}
}
