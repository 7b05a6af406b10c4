package com.ralbenor.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * A request handler that answers through respondToClient; a non-zero result that left the status
 * at 200 becomes 500.
 */
public abstract class StandardRequestHandler implements HttpRequestHandler {

	protected abstract int respondToClient(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException;

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
		int error = respondToClient(request, response, context);
		if (error != 0 && response.getStatusLine().getStatusCode() == 200)
			response.setStatusLine(request.getProtocolVersion(), 500, "Internal Server Error");
	}
}
