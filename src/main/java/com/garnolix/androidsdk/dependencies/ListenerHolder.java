package com.garnolix.androidsdk.dependencies;

import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Composite key used inside maps to keep track of listeners.
 */
public abstract class ListenerHolder {
    /**
     * Calling listener.
     */
    public final EventListener listener;

    /**
     * Stored only; equality and hashing ignore it.
     */
    public final boolean       retained;

    public ListenerHolder(EventListener listener, boolean retainData) {
        this.listener = listener;
        this.retained = retainData;
    }

    public EventListener getListener() {
        return this.listener;
    }

    public boolean isRetained() {
        return this.retained;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests on the listener alone and ignores both the retained flag and the
        // subclass. A type holder and a service holder wrapping the same listener are equal and
        // collide as map keys.
        return (obj instanceof ListenerHolder) && this.getListener().equals(((ListenerHolder) obj).getListener());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Matches equals by hashing the listener only. A null listener fails here with
        // NullPointerException.
        return this.getListener().hashCode();
    }

    /**
     * All types listener can be noticed about new type of service only once. We keep track of reported types per listener in
     * order to report type added to listeners and listeners the type is added only once.
     */
    static public class TypeListenerHolder extends ListenerHolder {
        /**
         * Types already reported to the listener.
         */
        public final ConcurrentMap reportedTypes                                          = new ConcurrentHashMap(32);

        public TypeListenerHolder(RecordListener listener, boolean retainData) {
            super(listener, retainData);
        }

        /**
         * Report the new type of service if it has not already been reported to the listener.
         *
         * @param event new type of service has been requested.
         */
        public void fireTypeAdded(ServiceEvent event) {
            // putIfAbsent makes the check and the record one atomic step, so concurrent callers
            // report a given description at most once. Types and subtypes share this map, so a
            // subtype whose description was already reported as a type is not reported again.
            if (this.reportedTypes.putIfAbsent(event.getDescription(), event.getDescription()) == null) {
                ((RecordListener) this.getListener()).serviceTypeAdded(event);
            }
        }

        /**
         * Report the new subtype of service if it has not already been reported to the listener.
         *
         * @param event new sub type of service has been requested.
         */
        public void fireSubTypeAdded(ServiceEvent event) {
            // Shares reportedTypes with fireTypeAdded, so the same at-most-once rule applies
            // across both.
            if (this.reportedTypes.putIfAbsent(event.getDescription(), event.getDescription()) == null) {
                ((RecordListener) this.getListener()).subTypeForServiceTypeAdded(event);
            }
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            final StringBuilder aLog = new StringBuilder(2048);
            aLog.append("[Status for ");
            aLog.append(((RecordListener) this.getListener()).toString());
            if (this.reportedTypes.isEmpty()) {
                aLog.append(" no type event ");
            }
            else {
                aLog.append(" (");
                // Keys are descriptions, hence the String cast. The list keeps a trailing ", ".
                for (final Iterator i = this.reportedTypes.keySet().iterator(); i.hasNext();) {
                    aLog.append((String) i.next() + ", ");
                }
                aLog.append(") ");
            }
            aLog.append("]");

            return aLog.toString();
        }
    }

    /**
     * All services listener can be noticed once for each added service. Only once per service. We keep track of reported services
     * per listener in order to report added and resolved services to listeners only once.
     */
    static public class ServiceListenerHolder extends ListenerHolder {
        /**
         * Services already reported to the listener.
         */
        public final ConcurrentMap reportedServices                                                                               = new ConcurrentHashMap(32);

        public ServiceListenerHolder(ServiceListener listener, boolean retainData) {
            super(listener, retainData);
        }

        /**
         * Report the new service if it has not already been reported to the listener.
         *
         * @param event
         *            service information
         */
        public void fireServiceAdded(ServiceEvent event) {
            // The key is name plus description, e.g. name "printer" and description
            // "_ipp._tcp.local." give "printer._ipp._tcp.local.".
            final String qualifiedName = event.getName() + "." + event.getDescription();
            // Only the first add for a key notifies. The stored copy is the baseline that
            // fireServiceResolved compares against, and resolved is reported right away when the
            // event already carries data.
            if (this.reportedServices.putIfAbsent(qualifiedName, event.getStatus().copy()) == null) {
                ((ServiceListener) this.getListener()).serviceAdded(event);
                final ServiceInfo info = event.getStatus();
                if ((info != null) && info.hasData()) {
                    ((ServiceListener) this.getListener()).serviceResolved(event);
                }
            }
        }

        /**
         * Report the updated service if it has not already been reported to the listener.
         *
         * @param event
         *            service information
         */
        public void fireServiceRemoved(ServiceEvent event) {
            final String qualifiedName = event.getName() + "." + event.getDescription();
            // Removes only if the value is unchanged since the get, so after a concurrent resolve
            // no removal is reported. For a key never recorded, get returns null and
            // ConcurrentHashMap.remove with a null value returns false, so nothing is reported.
            if (this.reportedServices.remove(qualifiedName, this.reportedServices.get(qualifiedName))) {
                ((ServiceListener) this.getListener()).serviceRemoved(event);
            }
        }

        /**
         * Report the resolved service if it has not already been reported to the listener.
         *
         * @param event
         *            service information
         */
        public synchronized void fireServiceResolved(ServiceEvent event) {
            // Events without data never count as resolved.
            final ServiceInfo info = event.getStatus();
            if ((info != null) && info.hasData()) {
                final String qualifiedName = event.getName() + "." + event.getDescription();
                final ServiceInfo previousServiceInfo = (ServiceInfo) this.reportedServices.get(qualifiedName);
                // Reports again only when the data differ from what this listener last saw. A
                // missing previous entry always counts as different.
                if ((!ServiceListenerHolder.isSameInfo(info, previousServiceInfo))) {
                    // Stores through putIfAbsent or replace against the value just read. If
                    // another thread changed the entry in between, the swap fails and no event
                    // fires here.
                    final boolean resolved = (previousServiceInfo == null) ? this.reportedServices.putIfAbsent(qualifiedName, info.copy()) == null : this.reportedServices.replace(qualifiedName, previousServiceInfo, info.copy());
                    if (resolved) {
                        ((ServiceListener) this.getListener()).serviceResolved(event);
                    }
                }
            }
        }

        /**
         * Checks if the two ServiceInfo have the same data.
         *
         * @param info1
         *            the first piece of information
         * @param info2
         *            the second piece of information
         *
         * @return <code>true</code> if they have the same info <code>false</code> otherwise.
         */
        public static final boolean isSameInfo(ServiceInfo info1, ServiceInfo info2) {
            // Null on either side means not the same, which makes a first resolve always
            // reportable.
            if (info1 == null) {
                return false;
            }
            if (info2 == null) {
                return false;
            }
            if (!info1.equals(info2)) {
                return false;
            }
            // Text records are compared byte for byte after equals, and sameAs decides the rest.
            final byte[] bytes1 = info1.getTextBytes();
            final byte[] bytes2 = info2.getTextBytes();
            if (bytes1.length != bytes2.length) {
                return false;
            }
            for (int i = 0; i < bytes1.length; i++) {
                if (bytes1[i] != bytes2[i]) {
                    return false;
                }
            }
            return info1.sameAs(info2);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            final StringBuilder aLog = new StringBuilder(2048);
            aLog.append("[Status for ");
            aLog.append(((ServiceListener) this.getListener()).toString());
            if (this.reportedServices.isEmpty()) {
                aLog.append(" no type event ");
            }
            else {
                aLog.append(" (");
                // Keys are the qualified name.description strings.
                for (final Iterator i = this.reportedServices.keySet().iterator(); i.hasNext();) {
                    aLog.append((String) i.next() + ", ");
                }
                aLog.append(") ");
            }
            aLog.append("]");

            return aLog.toString();
        }

    }
}
