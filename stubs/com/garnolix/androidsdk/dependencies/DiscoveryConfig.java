/*
 * Stand-in for the network-diagnostics SDK's DiscoveryConfig (not served): the status-object
 * targets from the config, per kind of service the paths to read from a discovered device.
 */
package com.garnolix.androidsdk.dependencies;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoveryConfig {
    public final Map<String, List<String>> services = new HashMap<>();

    public void parseServices(JSONObject targets) {
        for (Iterator<String> keys = targets.keys(); keys.hasNext(); ) {
            String service = keys.next();
            List<String> paths = services.get(service);
            if (paths == null) services.put(service, paths = new ArrayList<>());
            JSONArray list = targets.optJSONArray(service);
            if (list == null) {
                paths.add(targets.optString(service));
            } else {
                for (int i = 0; i < list.length(); i++) paths.add(list.optString(i));
            }
        }
    }
}
