package com.base.util.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Text fields and file parts of one multipart/form-data upload, in the order they are added. */
public class MultipartParams {

	/** One file part: form name, content and the file name sent with it. */
	public static class FilePart {
		public final String name;
		public final InputStream stream;
		public final String fileName;

		FilePart(String name, InputStream stream, String fileName) {
			this.name = name;
			this.stream = stream;
			this.fileName = fileName;
		}
	}

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final List<FilePart> files = new ArrayList<FilePart>();
	private IOException readError;

	public void put(String name, String value) {
		if (name != null) {
			fields.put(name, value == null ? "" : value);
		}
	}

	/**
	 * The content is read into memory here: callers (ApiManager) close their streams as soon as the
	 * upload has been started, while the upload itself is sent later on a worker thread.
	 */
	public void put(String name, InputStream stream, String fileName) {
		if (name != null && stream != null) {
			files.add(new FilePart(name, buffer(stream), fileName == null ? name : fileName));
		}
	}

	private InputStream buffer(InputStream stream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		try {
			int n;
			while ((n = stream.read(chunk)) > 0) {
				out.write(chunk, 0, n);
			}
		} catch (IOException e) {
			readError = e;
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void add(String name, String value) {
		put(name, value);
	}

	public void add(String name, InputStream stream, String fileName) {
		put(name, stream, fileName);
	}

	public Map<String, String> getFields() {
		return fields;
	}

	/** Set when a file part's content could not be read whole; the upload then fails with it. */
	public IOException getReadError() {
		return readError;
	}

	public List<FilePart> getFiles() {
		return files;
	}
}
