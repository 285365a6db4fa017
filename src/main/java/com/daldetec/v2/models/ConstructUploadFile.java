/*
 * Describes one item picked for upload: its source uri, caption, mime type, optional filename and
 * flags for markup, notify, camera and copy, plus GPS and capture time. The constructor finds the
 * mime type and, for files other than photos, the filename. shouldMakeLocalCopy then sets the
 * local file, shouldCompress replaces photos with a compressed file, and md5Hash and getFile read
 * that file.
 */
package com.daldetec.v2.models;

import android.content.Context;
import android.net.Uri;

import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MediaUtils;
import com.facebook.common.util.UriUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConstructUploadFile {
	private String clientId;
	private Uri uri;
	private String caption;
	private String mimeType;
	private String filename;
	private java.io.File file;
	private boolean markup;
	private boolean notify;
	private boolean camera;

	private float[] gps;
	private Date takenAt;
	private boolean copy;

	public ConstructUploadFile(Context context, Uri uri, String caption) {
		this.uri = uri;
		this.caption = caption;
		mimeType = MediaUtils.mimeType(context, uri);

		//We only supply the filename for non photo files
		if (!com.facebook.common.media.MediaUtils.isPhoto(mimeType)) {
			filename = MediaUtils.filename(context, uri);
		}
	}

	public ConstructUploadFile(Context context, Uri uri, String caption, boolean markup) {
		this(context, uri, caption);
		this.markup = markup;
	}

	/**
	 * Field by field copy; the gps array, the Date and the java.io.File are shared with the
	 * source, not cloned.
	 */
	public ConstructUploadFile(ConstructUploadFile other) {
		this.clientId = other.clientId;
		this.uri = other.uri;
		this.caption = other.caption;
		this.mimeType = other.mimeType;
		this.file = other.file;
		this.filename = other.filename;
		this.markup = other.markup;
		this.notify = other.notify;
		this.camera = other.camera;
		this.takenAt = other.takenAt;
		this.gps = other.gps;
		this.copy = other.copy;
	}

	/**
	 * Returns null for a null or empty list; otherwise returns a new list with a copy of each
	 * entry in the same order.
	 */
	public static List<ConstructUploadFile> copy(List<ConstructUploadFile> files) {
		List<ConstructUploadFile> cFiles = null;

		if (files != null && files.size() > 0) {
			cFiles = new ArrayList<>(files.size());
			for (ConstructUploadFile file : files) {
				cFiles.add(new ConstructUploadFile(file));
			}

			return cFiles;
		}

		return null;
	}

	public Uri getUri() {
		return uri;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String md5Hash() {
		return FileUtils.Md5.calculate(file);
	}

	public String generateConstructFileName(int attachCount) {
		return this.filename == null ? FileUtils.generateConstructFilename(attachCount,
				this.mimeType) : this.filename;
	}

	public java.io.File getFile() {
		return file;
	}

	public void shouldMakeLocalCopy(Context context) {
		//Check if the URI is a direct local file

		if (UriUtil.isLocalFileUri(uri) ||
				UriUtil.isLocalContentUri(uri) ||
				UriUtil.isLocalResourceUri(uri) ||
				UriUtil.isLocalFileUri(uri)) {

			// For a local uri the path is used as the file directly.
			file = new java.io.File(uri.getPath());
		}

		//Fall back to a local copy when no usable file exists
		if (file == null || !file.exists()) {
			file = MediaUtils.Image.copy(context, uri);
		}
	}

	public void shouldCompress(Context context) {
		// Needs file already set, so shouldMakeLocalCopy must run first; files that are not photos
		// are left as they are.
		if (com.facebook.common.media.MediaUtils.isPhoto(mimeType)) {
			file = MediaUtils.Image.compress(context, file.getPath());
		}
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public boolean isMarkup() {
		return markup;
	}

	public void setMarkup(boolean markup) {
		this.markup = markup;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public boolean isCamera() {
		return camera;
	}

	public void setCamera(boolean camera) {
		this.camera = camera;
	}

	public float[] getGps() {
		return gps;
	}

	public void setGps(float[] gps) {
		this.gps = gps;
	}

	public Date getTakenAt() {
		return takenAt;
	}

	public void setTakenAt(Date takenAt) {
		this.takenAt = takenAt;
	}

	public boolean isCopy() {
		return copy;
	}

	public void setCopy(boolean copy) {
		this.copy = copy;
	}
}
