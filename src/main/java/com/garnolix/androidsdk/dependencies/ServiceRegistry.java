/*
 * Keeps one socket connection per UUID, plain or TLS, and relays each connection's events to a
 * single Listener tagged with that UUID. Callers open a session with startSession, push bytes with
 * sendData and close it with cancelSession; the registry is itself the SocketListener of each
 * connection it creates.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceRegistry implements SocketConnection.SocketListener
{
  public interface Listener
  {
    void onDone(UUID uuid);

    void onData(UUID uuid, byte[] data);

    void onError(UUID uuid, Exception e);
  }

  Context context;

  private final Map<UUID, SocketConnection> sessions = new HashMap<UUID, SocketConnection>();

  Listener listener;

  public ServiceRegistry(Context context)
  {
    this.context = context;
  }

  public void startSession(UUID uuid, String serverName, int port, boolean tls)
  {
    SocketConnection socketConnection = tls ?
      new TlsSocketConnection(context, uuid, this, serverName, port) :
      new SocketConnection(context, uuid, this, serverName, port);
    // Starting again with the same UUID disconnects the previous connection and replaces the
    // map entry. After that only the newer connection can be reached.
    SocketConnection previous = sessions.put(uuid, socketConnection);
    if(previous != null) previous.disconnect();
  }

  public void sendData(UUID uuid, byte[] data)
  {
    // Data for an unknown or cancelled UUID is dropped without any error.
    if(sessions.containsKey(uuid))
    {
      sessions.get(uuid).enqueue(data);
    }
  }

  public void cancelSession(UUID uuid)
  {
    if(sessions.containsKey(uuid))
    {
      sessions.get(uuid).disconnect();
      // Once removed, later sendData and cancelSession calls for this UUID do nothing.
      sessions.remove(uuid);
    }
  }

  public void setListener(Listener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onConnected(SocketConnection connection)
  {
    // A successful connection is reported as onDone; with no listener set, every event is
    // discarded.
    if(listener != null) listener.onDone(connection.getUuid());
  }

  @Override
  public void onData(SocketConnection connection, byte[] data)
  {
    if(listener != null) listener.onData(connection.getUuid(), data);
  }

  @Override
  public void onError(SocketConnection connection, Exception e)
  {
    if(listener != null) listener.onError(connection.getUuid(), e);
  }
}
