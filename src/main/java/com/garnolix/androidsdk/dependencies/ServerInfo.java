/*
 * Holds one server endpoint read from JSON: a hostname and/or ip, a port and a secure flag.
 * parseAll walks a JSONArray, passes each object to parse and keeps the non-null results. parse
 * returns null only when required keys are missing, and a type error while reading still produces
 * an object with default values for the fields it did not reach.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfo {
    public final String hostname;
    public final String ip;
    public final int port;
    public final boolean secure;

    public static List parseAll(JSONArray results) {

        List servers = new ArrayList();
        try {
            for (int i = 0; i < results.length(); i++) {
                ServerInfo server = parse(results.getJSONObject(i));
                // Every element is logged at error level together with its result, including
                // successful ones; a rejected element shows as "null".
                String[] logFields = {"Server", "Parse result", results.getJSONObject(i).toString(), "" + server} ;
                Logger.logError(logFields);
                if (server != null) {
                    servers.add(server);
                }
            }
        } catch (JSONException ex) {
            Logger.logError("GarnoLix:Server", "Error parsing JSON " + results);
        }

        return servers;
    }

    public static ServerInfo parse(JSONObject sInfo) {
        if (!(sInfo.has("hostname") || sInfo.has("ip")) || !sInfo.has("port") || !sInfo.has("isSecure")) {
            return null;
        }

        String hostname = null;
        String ip = null;
        int port = -1;
        boolean isSecure = false;

        try {
            if (sInfo.has("hostname")) {
                hostname = sInfo.getString("hostname");
            }
            if (sInfo.has("ip")) {
                ip = sInfo.getString("ip");
            }
            port = sInfo.getInt("port");
            isSecure = sInfo.getBoolean("isSecure");
        } catch (JSONException ex) {
            Logger.logError("GarnoLix:Server", "Error parsing JSON " + sInfo);
        }

        return new ServerInfo(hostname, ip, port, isSecure);
    }

    public ServerInfo(String hostname, String ip, int port, boolean isSecure) {
        this.hostname = hostname;
        this.ip = ip;
        this.port = port;
        this.secure = isSecure;
    }

    @Override
    public String toString() {
        // A missing hostname or ip prints as "null".
        return hostname + " " + ip + " " + port + " " + secure;
    }
}
