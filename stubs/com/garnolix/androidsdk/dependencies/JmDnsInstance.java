/*
 * Stand-in for the network-diagnostics SDK's multicast DNS browser (not served; the SDK ships a
 * copy of an mDNS library), over MiniDNS messages: asks 224.0.0.251:5353 (or the system properties
 * mdns.host/mdns.port, so a test keeps the queries on this machine) for the PTR records of each
 * browsed type from its own port (so responders answer it directly), reads the
 * answers' SRV, TXT and address records, and tells the type's listeners; the record listeners hear
 * the service types found (_services._dns-sd._udp).
 */
package com.garnolix.androidsdk.dependencies;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.record.A;
import org.minidns.record.AAAA;
import org.minidns.record.Data;
import org.minidns.record.PTR;
import org.minidns.record.Record;
import org.minidns.record.SRV;
import org.minidns.record.TXT;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JmDnsInstance {
    static final String SERVICE_TYPES = "_services._dns-sd._udp.local.";
    private final MulticastSocket socket;
    private final Map<String, List<ServiceListener>> listeners = new HashMap<>();
    private final List<RecordListener> recordListeners = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public static JmDnsInstance create(InetAddress address, String name) throws IOException { return new JmDnsInstance(address); }
    public static JmDnsInstance createForAddress(InetAddress address, String name) throws IOException { return new JmDnsInstance(address); }
    public static JmDnsInstance createDefault(String host) throws IOException { return new JmDnsInstance(host == null ? null : InetAddress.getByName(host)); }
    public static JmDnsInstance createForHost(String host) throws IOException { return createDefault(host); }

    private JmDnsInstance(InetAddress address) throws IOException {
        socket = new MulticastSocket(new InetSocketAddress(0));
        if (address != null) socket.setInterface(address);
        new SafeThread() {
            @Override
            public void run() {
                byte[] buf = new byte[9000];
                while (!closed) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(p);
                        handle(new DnsMessage(Arrays.copyOf(p.getData(), p.getLength())));
                    } catch (IOException e) {
                        if (!closed) Logger.logInfo("JmDnsInstance", String.valueOf(e));
                    }
                }
            }
        }.start();
    }

    static String fqdn(CharSequence name) {
        String s = name.toString().toLowerCase();
        return s.endsWith(".") ? s : s + ".";
    }

    public void addServiceListener(String type, ServiceListener listener) {
        synchronized (listeners) {
            List<ServiceListener> l = listeners.get(fqdn(type));
            if (l == null) listeners.put(fqdn(type), l = new CopyOnWriteArrayList<>());
            if (!l.contains(listener)) l.add(listener);
        }
        query(type);
    }

    public void removeServiceListener(String type, ServiceListener listener) {
        synchronized (listeners) {
            List<ServiceListener> l = listeners.get(fqdn(type));
            if (l != null) l.remove(listener);
        }
    }

    public void requestServiceInfo(String type, ServiceListener listener) { addServiceListener(type, listener); }

    public void addRecordListener(RecordListener listener) {
        recordListeners.add(listener);
        query(SERVICE_TYPES);
    }

    public void removeRecordListener(RecordListener listener) { recordListeners.remove(listener); }

    public void close() {
        closed = true;
        socket.close();
    }

    private void query(String type) {
        try {
            byte[] q = DnsMessage.builder().setId(0).setQuestion(new Question(type, Record.TYPE.PTR)).build().toArray();
            socket.send(new DatagramPacket(q, q.length, InetAddress.getByName(System.getProperty("mdns.host", "224.0.0.251")),
                    Integer.parseInt(System.getProperty("mdns.port", "5353"))));
        } catch (IOException e) {
            Logger.logInfo("JmDnsInstance", type + " " + e);
        }
    }

    private void handle(DnsMessage m) {
        List<Record<? extends Data>> all = new ArrayList<>(m.answerSection);
        all.addAll(m.additionalSection);
        for (Record<? extends Data> r : all) {
            if (r.type != Record.TYPE.PTR) continue;
            String type = fqdn(r.name), instance = fqdn(((PTR) r.payloadData).getTarget());
            if (type.equals(SERVICE_TYPES)) {
                for (RecordListener l : recordListeners) l.serviceTypeAdded(new Event(instance, "", null));
                continue;
            }
            List<ServiceListener> l;
            synchronized (listeners) {
                l = listeners.get(type);
            }
            if (l == null) continue;
            Info info = new Info(instance, type);
            for (Record<? extends Data> s : all) {
                if (s.type == Record.TYPE.SRV && fqdn(s.name).equals(instance)) {
                    SRV srv = (SRV) s.payloadData;
                    info.server = fqdn(srv.target);
                    info.port = srv.port;
                    info.priority = srv.priority;
                    info.weight = srv.weight;
                } else if (s.type == Record.TYPE.TXT && fqdn(s.name).equals(instance)) {
                    info.text = ((TXT) s.payloadData).getBlob();
                }
            }
            for (Record<? extends Data> a : all) {
                if (info.server != null && fqdn(a.name).equals(info.server)) {
                    if (a.type == Record.TYPE.A) info.addresses.add(((A) a.payloadData).getInetAddress());
                    if (a.type == Record.TYPE.AAAA) info.addresses.add(((AAAA) a.payloadData).getInetAddress());
                }
            }
            Event event = new Event(type, instance.substring(0, instance.length() - type.length() - 1), info);
            for (ServiceListener s : l) {
                s.serviceAdded(event);
                if (info.hasData()) s.serviceResolved(event);
            }
        }
    }

    class Event extends ServiceEvent {
        private final String type, name;
        private final Info info;

        Event(String type, String name, Info info) {
            super(JmDnsInstance.this);
            this.type = type;
            this.name = name;
            this.info = info;
        }

        @Override public JmDnsInstance getSession() { return JmDnsInstance.this; }
        @Override public String getType() { return type; }
        @Override public String getName() { return name; }
        @Override public ServiceInfo getStatus() { return info; }
    }

    static class Info extends ServiceInfo {
        final String qualifiedName, type;
        String server;
        int port, priority, weight;
        byte[] text = new byte[0];
        final List<InetAddress> addresses = new ArrayList<>();

        Info(String qualifiedName, String type) {
            this.qualifiedName = qualifiedName;
            this.type = type;
        }

        private String part(int i) {
            String[] p = type.split("\\.");
            return p.length > i ? p[i].replace("_", "") : "";
        }

        @Override public ServiceInfo copy() { Info c = new Info(qualifiedName, type); c.server = server; c.port = port; c.text = text; c.addresses.addAll(addresses); return c; }
        @Override public boolean sameAs(ServiceInfo info) { return info != null && qualifiedName.equals(info.getQualifiedName()); }
        @Override public String getApplication() { return part(0); }
        @Override public String getProtocol() { return part(1); }
        @Override public String getDomain() { return part(2); }
        @Override public String getSubtype() { return ""; }
        @Override public String getInstance() { return qualifiedName.substring(0, Math.max(0, qualifiedName.length() - type.length() - 1)); }
        @Override public String getQualifiedName() { return qualifiedName; }
        @Override public String getType() { return type; }
        @Override public String getServer() { return server; }
        @Override public int getPort() { return port; }
        @Override public int getPriority() { return priority; }
        @Override public int getWeight() { return weight; }
        @Override public byte[] getTextBytes() { return text; }
        @Override public boolean hasData() { return server != null; }
        @Override public boolean isPersistent() { return false; }
        @Override public InetAddress[] getInetAddresses() { return addresses.toArray(new InetAddress[0]); }

        @Override public Inet4Address[] getInet4Addresses() {
            List<Inet4Address> l = new ArrayList<>();
            for (InetAddress a : addresses) if (a instanceof Inet4Address) l.add((Inet4Address) a);
            return l.toArray(new Inet4Address[0]);
        }

        @Override public Inet6Address[] getInet6Addresses() {
            List<Inet6Address> l = new ArrayList<>();
            for (InetAddress a : addresses) if (a instanceof Inet6Address) l.add((Inet6Address) a);
            return l.toArray(new Inet6Address[0]);
        }
    }
}
