/*
 * Abstract event for service notifications whose subclasses supply the session, type, name and
 * status, with the source handed to EventObject.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.EventObject;

public abstract class ServiceEvent extends EventObject implements Cloneable
{
    public abstract JmDnsInstance getSession();

    public abstract String getType();

    public abstract String getName();

    public abstract ServiceInfo getStatus();

    public ServiceEvent(Object source)
    {
        super(source);
    }
}
