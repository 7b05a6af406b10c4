/*
 * Declares how a Request2 is answered: with Listeners, with Listeners plus a Runnable, or with a
 * SpeedTestException.
 */
package com.garnolix.androidsdk.dependencies;

public interface Responder
{
  void sendResponse(Request2 request, Listeners params);

  void sendResponseWithCallback(
    Request2 request,
    Listeners params,
    Runnable sentRunnable);

  void sendError(Request2 request, SpeedTestException cause);
}
