/*
 * Traces the route to a host by starting one thread per hop. Each thread sends a single ping with
 * its hop number as the TTL and records the replying address and round-trip time in hops. start
 * launches the worker that resolves the host and spawns the probes, and it arms a timer that posts
 * whatever is gathered after timeout milliseconds. The last probe to finish also posts, and
 * postResult clears callback, so only the first of these two posts is delivered. Hops known from a
 * cached Result are pinged directly rather than probed by TTL.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class TracerouteTask {
	public final WorkerThread worker;
	public final String host;
	public final int timeout;
	public GarnoLixCallback callback = null;
	public Handler handler;
	public int maxHops;
	public Hop[] hops;
	public int completed = 0;
	public int firstReplyHop = Integer.MAX_VALUE;

	private void finish() {
		postResult();
	}

	public static int pingHost(String host, int timeoutSeconds, String pingCommand) {
		return runPing(host, timeoutSeconds, pingCommand);
	}

	/**
	 * Returns the round-trip time in whole milliseconds, so "time=31.5" gives 31. It returns -1
	 * for a reply line whose time can't be parsed and -2 when no reply line appears or the command
	 * fails.
	 */
	public static int runPing(String host, int pingTimeout, String pingCommand) {
		Process process = null;
		try {
			// Drops every character outside the class so the host stays one command argument. The
			// colon and the zone's percent sign are kept so IPv6 hop addresses survive the filter.
			host = host.replaceAll("[^0-9a-zA-Z-_.:%]", "");
			String command = pingCommand + " -c 1 -W "
					+ pingTimeout + " " + host;
			process = Runtime.getRuntime().exec(command);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line;

			while ((line = br.readLine()) != null) {
				if (line.contains("bytes from")) {
					// Example response: 64 bytes from 203.0.113.1: icmp_seq=0 ttl=62 time=31.5 ms
					try {
						int startTime = line.indexOf("time=");
						if (startTime >= 0) {
							int endTime = line.indexOf(" ", startTime);
							if (endTime >= 0) {
								return (int) Double.parseDouble(line.substring(
										startTime + 5, endTime));
							}
						}
					} catch (Exception e) {
						return -1;
					}
					return -1;

				}
			}
			try {
				// exitValue throws while the process is still running, and the process is then
				// destroyed; finally destroys it in any case.
				process.exitValue();
			} catch (IllegalThreadStateException e) {
				process.destroy();
			}

		} catch (Exception e) {
			return -2;
		} finally {
			try {
				if (process != null)
					process.destroy();
			} catch (Exception e) {
				//ignore
			}
		}
		return -2;
	}

	public final void postResult() {
		if (callback == null) {
			return;
		}
		// Copies each hop so that probes still writing into hops cannot change a result already
		// posted.
		Hop[] snapshot = new Hop[hops.length];
		for (int i = 0; i < hops.length; i++) {
			if (hops[i] != null) {
				snapshot[i] = new Hop(hops[i].address, hops[i].hopNumber, hops[i].rtt);
			}
		}
		Result result = new Result(snapshot, firstReplyHop);
		callback.postResponse(handler, result);
		callback = null;
	}

	public void start() {
		worker.start();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer fires only once; cancelling it ends its thread. The lock keeps this
				// post from racing the final probe's post.
				timer.cancel();
				synchronized (TracerouteTask.this) {
					finish();
				}
			}
		}, timeout);
	}

	public class Hop {
		public long rtt;
		public String address;
		public int hopNumber;

		public Hop(String address, int hopNumber, long rtt) {
			this.address = address;
			this.hopNumber = hopNumber;
			this.rtt = rtt;
		}
	}

	public class Result {
		public Hop[] hops;
		public int reachedHop;

		public Result(Hop[] hops, int reachedHop) {
			this.hops = hops;
			this.reachedHop = reachedHop;
		}
	}

	public TracerouteTask(String host, int maxHops, int timeout,
			GarnoLixCallback callback, Result cache) {
		this.host = host;
		this.maxHops = maxHops;
		this.timeout = timeout;
		this.callback = callback;
		this.handler = GarnoLixCallback.getHandler();
		hops = new Hop[maxHops];
		if (cache != null) {
			try {
				// If the cache reached hop 5 and maxHops is 30, only five probes run and
				// hops[0..4] hold cached addresses. A cache with no reply keeps Integer.MAX_VALUE,
				// so the copy loop runs past the array and the exception ends it silently.
				firstReplyHop = cache.reachedHop;
				// Reuse the hops of the previous traceroute up to the reached hop
				this.maxHops = Math.min(cache.reachedHop, this.maxHops);
				for (int i = 0; i < cache.reachedHop; i++) {
					Hop probe = cache.hops[i];
					if (probe == null) {
						continue;
					}
					// -4 marks a cached hop that has not yet been pinged again.
					hops[i] = new Hop(probe.address, probe.hopNumber, -4);
				}
			} catch (Exception e) {
				// ignore
			}
		}

		worker = new WorkerThread() {
			@Override
			public void run() {
				InetAddress address = null;
				boolean isIPv6 = false;
				try {
					address = InetAddress.getByName(getHost(TracerouteTask.this));
					isIPv6 = address instanceof Inet6Address;
					// Prefer an IPv4 address of the host if it has one
					if (isIPv6) {
						try {
							for (InetAddress probe : InetAddress.getAllByName(getHost(TracerouteTask.this))) {
								// A dotted address is IPv4, so plain ping is used for it.
								if (probe.getHostAddress().contains(".")) {
									isIPv6 = false;
									address = probe;
									break;
								}
							}
						} catch (UnknownHostException e) {
							e.printStackTrace();
							// Lookup failed, so the raw host string is used with ping6.
							address = null;
							isIPv6 = true;
						}
					}
				} catch (UnknownHostException e) {
					// We leave it unresolved. The call to ping will resolve it
					e.printStackTrace();
				}

				final String realHost = (address == null ? getHost(TracerouteTask.this) : address.getHostAddress())
						.replaceAll("[^0-9a-zA-Z-_.:]", "");

				String pingCommand = isIPv6 ? "ping6" : "ping";

				for (int probeNumber = 1; probeNumber <= getMaxHops(TracerouteTask.this); probeNumber++) {
					final String finalPingCommand = pingCommand;
					final int finalProbeNumber = probeNumber;
					WorkerThread ping = new WorkerThread() {
						@Override
						public void run() {
							long rtt = 0;
							try {
								String command = finalPingCommand + " -c 1 -W 1 -t " + finalProbeNumber + " " + realHost;
								// A hop with a cached address is pinged directly with a 2-second
								// timeout instead of a TTL probe.
								if (hops[finalProbeNumber - 1] != null
										&& hops[finalProbeNumber - 1].address != null) {
									// We have a hop information from the previous traceroute,
									// just ping that hop
									rtt = pingHost(hops[finalProbeNumber - 1].address,
											2, finalPingCommand);
									synchronized (TracerouteTask.this) {
										hops[finalProbeNumber - 1].hopNumber = finalProbeNumber;
										hops[finalProbeNumber - 1].rtt = rtt;
									}
								} else {
									Process process = Runtime.getRuntime().exec(command);
									try {
									BufferedReader reader = new BufferedReader(
											new InputStreamReader(process.getInputStream()));
									String line;
									while ((line = reader.readLine()) != null) {
										if (line.contains("exceeded")) {
											String trim = line.substring(5,
													line.indexOf(line.
															contains(": icmp_seq") ? ": icmp_seq" : " icmp_seq"));
											synchronized (TracerouteTask.this) {
												hops[finalProbeNumber - 1] = new Hop(trim, finalProbeNumber, -3);
											}
											rtt = pingHost(trim, 2, finalPingCommand);
											Logger.logError("Traceroute");
											synchronized (TracerouteTask.this) {
												hops[finalProbeNumber - 1].rtt = rtt;
											}
										} else if (line.contains("bytes from")) {
											// Example response: 64 bytes from 203.0.113.1: icmp_seq=0 ttl=62 time=31.5 ms
											String trim = line.substring(line.indexOf("bytes from ") + 11, line.indexOf(": ", line.indexOf("bytes from ")));
											try {
												int startTime = line.indexOf("time=");
												if (startTime >= 0) {
													int endTime = line.indexOf(" ", startTime);
													if (endTime >= 0) {
														rtt = (int)Double.parseDouble(line.substring(
																startTime + 5, endTime));
													}
												}
											} catch (Exception e) {
												// ignore
											}
											synchronized (TracerouteTask.this) {
												hops[finalProbeNumber - 1] = new Hop(trim, finalProbeNumber, rtt);
												// firstReplyHop keeps the lowest hop that got a
												// direct reply, or Integer.MAX_VALUE if none did.
												firstReplyHop = Math.min(firstReplyHop, finalProbeNumber);
											}
										}
									}
									} finally {
										process.destroy();
									}
								}
							} catch (Exception e) {
								//ignore
							}
							// Counted even after an exception, so the final probe always triggers
							// finish.
							synchronized (TracerouteTask.this) {
								completed++;
								if (completed == getMaxHops(TracerouteTask.this)) {
									TracerouteTask.this.finish();
								}
							}
						}
					};
					ping.start();
				}
			}
		};
	}

	public static String getHost(TracerouteTask task) {
		return task.host;
	}

	public static int getMaxHops(TracerouteTask task) {
		return task.maxHops;
	}
}
