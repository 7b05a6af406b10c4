/*
 * Holds the data of a DNS SRV record: three unsigned 16-bit fields and a target name, read from
 * and written to wire form in the same order, and shown by describe as space-separated text.
 */
package com.garnolix.androidsdk.dependencies;

public class SrvRecord extends DnsRecord {

	public int priority, weight, port;
	public DnsName target;

	@Override
	public void readFrom(DataReader in) {
		priority = in.readU16();
		weight = in.readU16();
		port = in.readU16();
		target = new DnsName(in);
	}

	@Override
	public void writeTo(DataWriter out, CompressionContext c, boolean canonical) {
		out.writeU16(priority);
		out.writeU16(weight);
		out.writeU16(port);
		// A null compression context is passed, so c is never used for the target.
		target.toWire(out, null, canonical);
	}

	@Override
	public DnsName getTarget() {
		return target;
	}

	@Override
	public DnsRecord copy() {
		return new SrvRecord();
	}

	@Override
	public String describe() {
		StringBuffer sb = new StringBuffer();
		sb.append(priority + " ");
		sb.append(weight + " ");
		sb.append(port + " ");
		sb.append(target);
		return sb.toString();
	}
}
