// Stand-in for the xUtils library's RequestParams: query string, headers and body (entity, form fields or multipart files) of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

public class RequestParams {

	/** One name=value pair, in the order the caller added it. */
	public static final class NameValue {
		public final String name;
		public final String value;

		NameValue(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	/** One file part of a multipart body: a file, or a stream of a known length. */
	public static final class FilePart {
		public final String name;
		public final File file;
		public final InputStream stream;
		public final long length;
		public final String fileName;

		FilePart(String name, File file, InputStream stream, long length, String fileName) {
			this.name = name;
			this.file = file;
			this.stream = stream;
			this.length = length;
			this.fileName = fileName;
		}
	}

	private final List<NameValue> queryParams = new ArrayList<NameValue>();
	private final List<NameValue> headers = new ArrayList<NameValue>();
	private final List<NameValue> bodyParams = new ArrayList<NameValue>();
	private final List<FilePart> fileParams = new ArrayList<FilePart>();
	private HttpEntity bodyEntity;

	/**
	 * Everything is encoded as UTF-8, and there is no charset constructor like xUtils's
	 * RequestParams(String charset).
	 */
	public RequestParams() {
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new NameValue(name, value));
	}

	/** Adds a header; an earlier header of the same name stays. */
	public void addHeader(String name, String value) {
		headers.add(new NameValue(name, value));
	}

	/** Sets a header, replacing any earlier header of the same name. */
	public void setHeader(String name, String value) {
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i).name.equalsIgnoreCase(name)) {
				headers.remove(i);
			}
		}
		headers.add(new NameValue(name, value));
	}

	/** The raw request body; form fields and files are then ignored. */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new NameValue(name, value));
	}

	/** A file part; the body becomes multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		fileParams.add(new FilePart(name, file, null, file.length(), file.getName()));
	}

	/** A file part read from a stream of the given length; the body becomes multipart/form-data. */
	public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
		fileParams.add(new FilePart(name, null, stream, length, fileName));
	}

	public List<NameValue> getQueryStringParams() {
		return queryParams;
	}

	public List<NameValue> getHeaders() {
		return headers;
	}

	public List<NameValue> getBodyParams() {
		return bodyParams;
	}

	public List<FilePart> getFileParams() {
		return fileParams;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
