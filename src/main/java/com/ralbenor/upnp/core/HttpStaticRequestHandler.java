package com.ralbenor.upnp.core;

import java.util.Arrays;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Answers every request with the same bytes and MIME type.
 */
public class HttpStaticRequestHandler implements HttpRequestHandler {
	private final byte[] _data;
	private final int _offset;
	private final String _mimeType;

	public HttpStaticRequestHandler(byte[] data, int offset, String mimeType, boolean copyBuffer) {
		_data = copyBuffer ? Arrays.copyOf(data, data.length) : data;
		_offset = offset;
		_mimeType = mimeType;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) {
		ByteArrayEntity entity = new ByteArrayEntity(_data, _offset, _data.length - _offset);
		entity.setContentType(_mimeType);
		response.setEntity(entity);
	}
}
