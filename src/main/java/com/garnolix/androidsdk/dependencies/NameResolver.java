/*
 * Builds a new name for a host or service after a name clash. resolveName chooses nextHostName or
 * nextServiceName by type, and each of them raises a number suffix. ResolverHolder creates a
 * shared DefaultNameResolver on first request.
 */
package com.garnolix.androidsdk.dependencies;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * This helper class contains methods for resolving host and service name
 * conflicts.
 */
public interface NameResolver {
	enum NameType {HOST, SERVICE}

	String resolveName(InetAddress address,
			String path, NameType type);

	abstract class AbstractNameResolver implements NameResolver {
		/**
		 * Returns the next hostname.
		 */
		public String nextHostName(String hostname) {
			// The hostname must contain ".local.". "myhost.local." becomes "myhost-1.local." and
			// "myhost-2.local." becomes "myhost-3.local.". In "my-host.local." the text after the
			// hyphen is not a number, so parseInt throws before anything is appended, version
			// stays 1, and the catch gives "my-host-1.local.". Without ".local." the substring in
			// the catch throws too.
			final StringBuilder buf = new StringBuilder(hostname.length() + 5);
			final int indexOfLocal = hostname.indexOf(".local.");
			final int indexOfHyphen = hostname.lastIndexOf('-');
			int version = 1;
			try {
				if (indexOfHyphen >= 0) {
					version = Integer.parseInt(hostname.substring(
							indexOfHyphen + 1, indexOfLocal)) + 1;
					buf.append(hostname.substring(0, indexOfHyphen));
				} else {
					buf.append(hostname.substring(0, indexOfLocal));
				}
			} catch (Exception e) {
				// Ignore
				buf.append(hostname.substring(0, indexOfLocal));
			}
			return buf
					.append('-')
					.append(version)
					.append(".local.")
					.toString();
		}

		/**
		 * Returns the next service name
		 */
		public String nextServiceName(String serviceName) {
			// "Printer" becomes "Printer (2)" and "Printer (2)" becomes "Printer (3)"; the space
			// before the bracket is kept. A ')' that is missing or that comes before the last '('
			// adds " (2)" to the whole name.
			final StringBuilder buf = new StringBuilder(serviceName.length() + 5);
			final int indexOfLeftBracket = serviceName.lastIndexOf('(');
			final int indexOfRightBracket = serviceName.lastIndexOf(')');
			try {
				if (indexOfLeftBracket < 0 || indexOfLeftBracket >= indexOfRightBracket) {
					buf.append(serviceName).append(" (2)");
				} else {
					buf.append(serviceName.substring(0, indexOfLeftBracket));
					buf.append('(');
					buf.append(Integer.parseInt(serviceName.substring(indexOfLeftBracket + 1,
							indexOfRightBracket)) + 1);
					buf.append(')');
				}
			} catch (NumberFormatException e) {
				// Drops the prefix appended before parseInt failed, so "Printer (x)" becomes
				// "Printer (x) (2)".
				buf.setLength(0);
				buf.append(serviceName).append(" (2)");
			}
			return buf.toString();
		}
	}

	class DefaultNameResolver extends AbstractNameResolver {
		public final ConcurrentMap hostCache =
				new ConcurrentHashMap<>();

		public final ConcurrentMap serviceCache =
				new ConcurrentHashMap<>();

		@Override
		public String resolveName(InetAddress address, String preferred,
				NameType type) {
			String result;

			switch (type) {
				case HOST:
					result = nextHostName(preferred);
					break;

				case SERVICE:
					result = nextServiceName(preferred);
					break;

				default:
					result = preferred;
					break;
			}
			return result;
		}
	}

	abstract class ResolverHolder {
		public static volatile NameResolver instance = null;

		/**
		 * Creates the resolver on the first call and returns that same one afterwards.
		 */
		public static NameResolver getInstance() {
			if (instance == null) {
				instance = new DefaultNameResolver();
			}
			return instance;
		}
	}
}
