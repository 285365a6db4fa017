/*
 * Wraps a content Uri so callers get a readable File, its MIME type and an MD5 hash. The
 * constructor resolves everything once: when a filesystem path can be found, that file is used in
 * place; otherwise the content is streamed into a new cache file. The getters and md5Hash only
 * read the state set during construction, so a failed copy shows up later as a null file.
 */
package com.daldetec.v2.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.daldetec.legacy.util.ImageUtils;
import com.daldetec.legacy.util.UriUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyUri {

	private Uri mUri;
	private File mFile;

	private String mPath;
	private String mMimeType;

	public MyUri(Context context, Uri uri) {
		this.mUri = uri;
		init(context);
	}

	/**
	 * In the no-path branch the MIME type has to be read before makeCopy, because
	 * generateCacheFile receives mMimeType when it creates the cache file.
	 */
	private void init(Context context) {
		mPath = UriUtils2.getPath(context, mUri);
		if(mPath == null) {
			// No direct file path available, copy the content into a cache file
			mMimeType = context.getContentResolver().getType(mUri);
			makeCopy(context);
		}
		else {
			mFile = new File(mPath);
			mMimeType = context.getContentResolver().getType(mUri);
		}
	}

	/**
	 * Copies the Uri's stream into the cache file 1024 bytes at a time. On an IOException, any
	 * partial file is deleted and mFile is cleared, so getFile returns null rather than a
	 * truncated copy.
	 */
	private void makeCopy(Context context) {
		try {
			mFile = ImageUtils.generateCacheFile(context, mMimeType);
			InputStream is = context.getContentResolver().openInputStream(mUri);
			OutputStream os = new FileOutputStream(mFile);
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, bytesRead);
			}
			is.close();
			os.close();
		} catch (IOException e) {
			Log.e("MARTA", "Error bizarro", e);
			if (mFile != null) {
				mFile.delete();
				mFile = null;
			}
		}
	}

	/**
	 * Hashes whichever file init chose: the original path or the cache copy.
	 */
	public String md5Hash() {
		return FileUtils.Md5.calculate(mFile);
	}

	public File getFile() {
		return mFile;
	}

	public String getMimeType() {
		return mMimeType;
	}

}
