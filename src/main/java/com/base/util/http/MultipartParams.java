package com.base.util.http;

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

	public void put(String name, String value) {
		if (name != null) {
			fields.put(name, value == null ? "" : value);
		}
	}

	public void put(String name, InputStream stream, String fileName) {
		if (name != null && stream != null) {
			files.add(new FilePart(name, stream, fileName == null ? name : fileName));
		}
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

	public List<FilePart> getFiles() {
		return files;
	}
}
