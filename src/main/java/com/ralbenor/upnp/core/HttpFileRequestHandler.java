package com.ralbenor.upnp.core;

import java.io.File;
import java.net.URLConnection;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.FileEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Serves files: the request path less urlRoot names a file below fileRoot.
 */
public class HttpFileRequestHandler implements HttpRequestHandler {
	private final String _urlRoot;
	private final File _fileRoot;

	public HttpFileRequestHandler(String urlRoot, String fileRoot) {
		_urlRoot = urlRoot;
		_fileRoot = new File(fileRoot);
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) {
		String path = request.getRequestLine().getUri();
		int q = path.indexOf('?');
		if (q >= 0)
			path = path.substring(0, q);
		try {
			path = java.net.URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			response.setStatusCode(404);
			return;
		}
		File file = new File(_fileRoot, path.startsWith(_urlRoot) ? path.substring(_urlRoot.length()) : path);
		try {
			String root = _fileRoot.getCanonicalPath();
			if (!root.endsWith(File.separator))
				root += File.separator;
			if (!file.getCanonicalPath().startsWith(root) || !file.isFile()) {
				response.setStatusCode(404);
				return;
			}
		} catch (java.io.IOException e) {
			response.setStatusCode(404);
			return;
		}
		String mime = URLConnection.guessContentTypeFromName(file.getName());
		response.setEntity(new FileEntity(file, org.apache.http.entity.ContentType.create(mime == null ? "application/octet-stream" : mime)));
	}
}
