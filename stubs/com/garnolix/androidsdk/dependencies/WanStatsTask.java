/*
 * Stand-in for the network-diagnostics SDK's WanStatsTask (not served): asks the gateway found
 * by SSDP for its WAN link and traffic counters over UPnP SOAP (WANCommonInterfaceConfig), a few
 * times apart, and reports the answers.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WanStatsTask extends BaseTask2 {
    private static final String[] ACTIONS = {"GetCommonLinkProperties", "GetTotalBytesSent", "GetTotalBytesReceived"};
    private final NetworkScanConfig config;
    private final SsdpDiscoveryTask2 ssdp;
    private final String gateway;

    public WanStatsTask(Context context, AnalysisManager manager, NetworkScanConfig config, SsdpDiscoveryTask2 ssdp, String gateway) {
        super(context, manager, "WANSoapTask");
        this.config = config;
        this.ssdp = ssdp;
        this.gateway = gateway;
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                String type = null, control = null;
                for (Object o : ssdp == null || ssdp.getResults() == null ? new ArrayList<>() : ssdp.getResults()) {
                    for (Map.Entry<String, String> s : ((UpnpModels.DeviceEntry) o).controlUrls.entrySet()) {
                        if (s.getKey().contains("WANCommonInterfaceConfig") && s.getValue().contains(gateway)) {
                            type = s.getKey();
                            control = s.getValue();
                        }
                    }
                }
                try {
                    Thread.sleep(control == null ? 0 : config.getWanSoapTaskInitialDelayMillis());
                    for (int i = 0; control != null && i < config.getWanSoapMaxQueries() && !isStopped(); i++) {
                        List<String> answers = new ArrayList<>();
                        for (String action : ACTIONS) answers.add(soap(control, type, action));
                        getManager().report("wan-stats", "query", i, "answers", answers);
                        Thread.sleep(config.getWanSoapQueryDelayMillis());
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
                finish(control != null && !isCancelled());
            }
        }.start();
    }

    private static String soap(String control, String type, String action) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(control).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            c.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                        + "<s:Body><u:" + action + " xmlns:u=\"" + type + "\"/></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
            }
            Matcher m = Pattern.compile("<s:Body>(.*)</s:Body>", Pattern.DOTALL).matcher(body.toString("UTF-8"));
            return action + ": " + (m.find() ? m.group(1) : body.toString("UTF-8"));
        } catch (Exception e) {
            return action + ": " + e;
        }
    }
}
