/*
 * Repeatedly measures latency to the current Wi-Fi gateway and reports each batch of samples
 * through the RemoteControlClient. retryRunnable resolves the gateway and starts a probe. The
 * probe's callback reports any samples and reposts retryRunnable 11 seconds later, so the cycle
 * repeats while the task is running. Targets containing a colon use TcpLatencyProbe; all others
 * use PingBlaster.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPingTask extends DiscoveryTask
{
  private String target;

  private Context context;

  /**
   * Created lazily by getInstance; later calls return it and ignore their arguments.
   */
  private static LocalPingTask instance;

  private RemoteControlClient reporter;

  private Runnable retryRunnable = new Runnable()
  {
    public void run()
    {
      // Without a Wi-Fi snapshot or a gateway address there is nothing to ping, so it retries in
      // 11 seconds, but only while the task is still running.
      WifiSnapshot currentWifi = WifiSnapshot.fromCurrentConnection(context);
      if (currentWifi == null)
      {
        if(!LocalPingTask.this.isRunning()) return;
        LocalPingTask.this.getHandler().postDelayed(retryRunnable, 11000);
        return;
      }
      if(currentWifi.gateway == null)
      {
        if(!LocalPingTask.this.isRunning()) return;
        LocalPingTask.this.getHandler().postDelayed(retryRunnable, 11000);
        return;
      }
      target = currentWifi.gateway;

      runPing();
    }
  };

  public static synchronized LocalPingTask getInstance(Context context, RemoteControlClient reporter)
  {
    if (instance == null) instance = new LocalPingTask(context, reporter);
    return instance;
  }

  public LocalPingTask(Context context, RemoteControlClient reporter)
  {
    super(reporter, context);
    this.context = context;
    this.reporter = reporter;

    setRunnable(retryRunnable);
  }

  /**
   * Keeps the reporter used by sendResults in step with the client held by the base class.
   */
  public void setReporter(RemoteControlClient client)
  {
    reporter = client;
    setClient(client);
  }

  private void runPing()
  {
    final boolean isIPv6address = target.indexOf(':') > -1;
    GarnoLixCallback callback = new GarnoLixCallback()
    {
      public void handleResults(List<Integer> results)
      {
        // Whether the probe returns null, an empty list or samples, the next round is scheduled 11
        // seconds later while the task runs; only a non-empty list is reported.
        if (results == null)
        {
          if(!LocalPingTask.this.isRunning()) return;
          LocalPingTask.this.getHandler().postDelayed(retryRunnable, 11000);
          return;
        }
        if (results.size() > 0)
        {
          sendResults(results, isIPv6address);
          if(!LocalPingTask.this.isRunning()) return;
          LocalPingTask.this.getHandler().postDelayed(retryRunnable, 11000);
          return;
        }
        if(!LocalPingTask.this.isRunning()) return;
        LocalPingTask.this.getHandler().postDelayed(retryRunnable, 11000);
      }

      @Override
      public void onResponse(Object value)
      {
        handleResults((List<Integer>)value);
      }
    };
    Lifecycle2 ping;
    if(isIPv6address)
    {
      ping = new TcpLatencyProbe(
        context,
        target,
        callback,
        null,
        10000,
        200,
        500,
        3000,
        0);
    }
    else
    {
      // Gives a 10 s budget, a cap of 500 pings, a 3 s wait per ping and 50 ms between pings; the
      // 200 cap applies only after stop().
      ping = new PingBlaster(
        target,
        callback,
        null,
        10000,
        200,
        500,
        3,
        50);
    }
    ping.start();
  }

  private void sendResults(final List<Integer> pingBlasterResult, boolean isIPv6)
  {
    JSONObject results = new JSONObject();
    JSONArray blasterResultArray = new JSONArray();
    for(Integer latency: pingBlasterResult)
    {
      blasterResultArray.put((int)latency);
    }
    try
    {
      results.put("local-device-ping-blaster-result", blasterResultArray);
      // True whenever the TCP probe was used, i.e. for targets containing a colon.
      results.put("local-device-ping-blaster-is-tcp", isIPv6);
    }
    catch(JSONException e)
    {
    }
    reporter.sendContinuousDiagnostics(
      "LocalPingBlasterTask",
      results);
  }
}
