/*
 * Abstract description of a network service: its name split into parts, the server, IPv4 and IPv6
 * addresses, port, priority, weight and raw text bytes. Subclasses supply every value; copy() and
 * sameAs() let callers duplicate and compare instances without knowing the concrete type.
 */
package com.garnolix.androidsdk.dependencies;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

public abstract class ServiceInfo implements Cloneable
{
  /**
   * Names the parts of a service name, one for each matching getter below.
   */
  public enum ServiceNamePart
  {
    Domain, Protocol, Application, Instance, Subtype
  }

  public abstract ServiceInfo copy();

  public abstract boolean sameAs(ServiceInfo info);

  public abstract String getApplication();

  public abstract String getDomain();

  public abstract Inet4Address[] getInet4Addresses();

  public abstract Inet6Address[] getInet6Addresses();

  public abstract InetAddress[] getInetAddresses();

  public abstract String getInstance();

  public abstract int getPort();

  public abstract int getPriority();

  public abstract String getProtocol();

  public abstract String getQualifiedName();

  public abstract String getServer();

  public abstract String getSubtype();

  public abstract byte[] getTextBytes();

  public abstract String getType();

  public abstract int getWeight();

  public abstract boolean hasData();

  public abstract boolean isPersistent();
}
