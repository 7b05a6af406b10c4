/*
 * Looks up PTR records for a collection of dotted addresses against one DNS server on a
 * SafeThread, then hands an address-to-names map to the callback. resolve() starts the work and
 * returns at once. Results are gathered into the instance's map, and the callback's onResponse is
 * called from inside the worker's run() after the loop has tried each address, not posted to a
 * handler.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostnameResolver
{
  Collection<String> hostnames;
  Context context;
  private String server;
  private GarnoLixCallback callback;
  private Map<String, List<String>> results = new HashMap<String, List<String>>();

  public HostnameResolver(Context context, Collection<String> hostnames, String server, GarnoLixCallback callback)
  {
    this.hostnames = hostnames;
    this.server = server;
    this.callback = callback;
    this.context = context;
  }

  public void resolve()
  {
    new SafeThread()
    {
      @Override
      public void run()
      {
        long timeStart = SystemClock.uptimeMillis();
        Logger.logError("HostnameResolver", "STARTED");
        for (String ip : hostnames)
        {
          // Entries with no dot are skipped, since toReverseName needs four dotted parts.
          if(ip.indexOf('.') == -1) continue;
          try
          {
            DnsAddressQuery nameServer = new DnsAddressQuery(server, context);
            nameServer.setTimeout(0, 100);
            nameServer.setAddress(InetAddress.getByName(server));

            // 12 is the DNS PTR record type
            DnsClient query = new DnsClient(toReverseName(ip), 12, context);
            query.setResolver(nameServer);

            DnsRecord[] records = query.lookup();

            // Each PTR record stores a fresh one-element list, so when several come back only the
            // last one remains for that address.
            if (records != null && records.length > 0)
            {
              for (int i = 0; i < records.length; i++)
              {
                DnsRecord record = records[i];
                if (record instanceof PtrRecord)
                {
                  PtrRecord ptrRecord = (PtrRecord) record;
                  List<String> names = new ArrayList<String>();
                  names.add(ptrRecord.getTaskResult().toString());
                  results.put(ip, names);

                }
              }
            }
          }
          catch (UnknownHostException | DnsException e)
          {
            // A failed lookup is logged and the loop moves on to the next address, which gets no
            // entry in the map.
            e.printStackTrace();
          }
        }
        Logger.logError(
          "HostnameResolver",
          "DONE: " + (SystemClock.uptimeMillis() - timeStart) + " "  + results.size());
        callback.onResponse(results);
      }
    }.start();
  }

  static private String toReverseName(String ip)
  {
    String[] nums = ip.split("\\.");
    return nums[3] + "." + nums[2] + "." + nums[1] + "." + nums[0] + ".in-addr.arpa";
  }
}
