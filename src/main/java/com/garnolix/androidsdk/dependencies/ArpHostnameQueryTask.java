/*
 * Runs reverse-DNS lookups for the keys of the ARP table held by the given ArpDiscoveryTask,
 * passing the hostname field to HostnameResolver as its DNS server, and stores the resulting
 * address-to-names map in the AnalysisManager before marking the task finished.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;
import java.util.Map;

public class ArpHostnameQueryTask extends BaseTask2
{
  String hostname = null;
  ArpDiscoveryTask config;

  public ArpHostnameQueryTask(Context context, AnalysisManager analysisManager, String hostname, ArpDiscoveryTask config)
  {
    super(context, analysisManager, "ARPHostnameQueryTask");
    this.hostname = hostname;
    this.config = config;
  }

  @Override
  public void start()
  {
    new HostnameResolver(getContext(), config.getArpTable().keySet(), hostname, new GarnoLixCallback()
    {
      public void handleResults(Map<String, List<String>> arpHostnames)
      {
        // The lookups run on another thread, so cancellation is only checked once results return;
        // a cancelled task finishes unsuccessfully and discards them.
        if(ArpHostnameQueryTask.this.isCancelled())
        {
          ArpHostnameQueryTask.this.setFinished(false);
          return;
        }
        ArpHostnameQueryTask.this.getAnalysisManager().setArpHostnames(arpHostnames);
        ArpHostnameQueryTask.this.setFinished(true);
      }

      @Override
      public void onResponse(Object value)
      {
        handleResults((Map<String, List<String>>)value);
      }
    }).resolve();
  }
}
