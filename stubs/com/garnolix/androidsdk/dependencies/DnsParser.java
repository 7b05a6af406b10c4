/*
 * Stand-in for the network-diagnostics SDK's multicast DNS browser (not served; the SDK ships a
 * copy of an mDNS library), over MiniDNS messages: reads a TXT record (length-prefixed
 * "key=value" strings) into its attributes, and holds what MdnsQuery finds for one service.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DnsParser {
    public static class ParsedMessage {
        public final Map<String, String> records = new HashMap<>();
    }

    public static class ServiceName {
        public final String hostName, instanceName;

        public ServiceName(String hostName, String instanceName) {
            this.hostName = hostName;
            this.instanceName = instanceName;
        }
    }

    public static class HostRecord {
        public final String hostName;

        public HostRecord(String hostName) {
            this.hostName = hostName;
        }
    }

    public static class TextRecord {
        public final Map<String, String> attributes;

        public TextRecord(Map<String, String> attributes) {
            this.attributes = attributes;
        }
    }

    public static class ServiceRecord {
        public final ServiceName serviceName;
        public final HostRecord hostRecord;
        public final TextRecord textRecord;

        public ServiceRecord(ServiceName serviceName, HostRecord hostRecord, TextRecord textRecord) {
            this.serviceName = serviceName;
            this.hostRecord = hostRecord;
            this.textRecord = textRecord;
        }
    }

    public static ParsedMessage parse(byte[] txt) throws IOException {
        ParsedMessage m = new ParsedMessage();
        for (int i = 0; txt != null && i < txt.length; ) {
            int len = txt[i++] & 0xff;
            if (i + len > txt.length) throw new IOException("TXT string runs past the record");
            String s = new String(txt, i, len, StandardCharsets.UTF_8);
            i += len;
            int eq = s.indexOf('=');
            if (!s.isEmpty()) m.records.put(eq < 0 ? s : s.substring(0, eq), eq < 0 ? "" : s.substring(eq + 1));
        }
        return m;
    }
}
