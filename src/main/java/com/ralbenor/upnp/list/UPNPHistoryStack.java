/*
 * Keeps the path of containers a browse has descended into, as entries of row number and title or
 * title hash, plus a server UUID, and converts it to and from a compact history string. Entries
 * decoded from a string carry only the hash, which encodeHistoryStack writes back unchanged, so a
 * decoded path re-encodes to the same prefix. Pushes and pops follow the browse, and
 * encodeHistoryStackForTrack tags one track without leaving its entry on the stack.
 */
package com.ralbenor.upnp.list;

import com.ralbenor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UPNPHistoryStack {

	private static final String TAG = "UPNPHistoryStack";

	private List<StackEntry> _historyStack;
	private String _currentUUID;

	public UPNPHistoryStack() {
		this(null);
	}

	public UPNPHistoryStack(String historyStackString) {
		// Without '>' the whole string is taken as the UUID and the path starts empty; e.g.
		// "12:0>u" gives one entry and UUID u.
		if (historyStackString != null && historyStackString.indexOf('>') >= 0) {
			_currentUUID = uuidFromHistoryStackString(historyStackString);
			_historyStack = decodeHistoryStackString(historyStackString);
		} else {
			_currentUUID = historyStackString;
			_historyStack = new ArrayList<StackEntry>(1);
		}
	}

	public void clearHistoryStack() {
		_historyStack.clear();
		_currentUUID = null;
	}

	public boolean historyStackIsAvailable() {
		return _currentUUID != null;
	}

	public void resetHistoryStack(String uuid) {
		_historyStack.clear();
		_currentUUID = uuid;
	}
	
	public List<StackEntry> getStack() {
		return _historyStack;
	}
	
	public void pushHistoryStack(String text, int row) {
		_historyStack.add(new StackEntry(row, text, null));
	}

	public void pushHistoryStack(String text, int row, String objectId) {
		_historyStack.add(new StackEntry(row, text, objectId));
	}

	public void popHistoryStack() {
		int n = _historyStack.size() - 1;
		// Popping an empty stack clears the UUID, so historyStackIsAvailable then returns false.
		if (n >= 0) {
			_historyStack.remove(n);
		} else {
			_currentUUID = null;
		}
	}

	/**
	 * Removes entries from the top until at most depth remain; a depth at or above the size
	 * removes nothing.
	 */
	public void popHistoryStackToDepth(int depth) {
		while (true) {
			int n = _historyStack.size();
			if (n <= depth) break;
			_historyStack.remove(n - 1);
		}
	}

	public int depthOfHistoryStack() {
		return _historyStack.size();
	}

	/**
	 * The push makes the stack non-empty, so the pop removes exactly the temporary entry and
	 * leaves the path as it was.
	 */
	public String encodeHistoryStackForTrack(String text, int row) {
		pushHistoryStack(text, row);
		String historyStack = encodeHistoryStack();
		popHistoryStack();
		return historyStack;
	}

	/*
	 * History string format:
	 * Each stack entry is encoded as the hash code of its title (or the stored row hash code if no title is known),
	 * followed by a colon and the row number. Entries are separated by underscores.
	 * If a UUID is known, it is appended after a ">" symbol, e.g.
	 *     12345678:0_87654321:2>1-2-3-4
	 */
	public String encodeHistoryStack() {
		StringBuilder string = new StringBuilder();
		for (StackEntry e : _historyStack) {
			if (e.text != null)
				string.append(e.text.hashCode());
			else
				string.append(e.rowHashCode);
			string.append(':');
			string.append(e.rowNumber);
			string.append('_');
		}
		int n = string.length();
		// Drops the trailing underscore; an empty stack gives just ">uuid", or an empty string
		// with no UUID.
		if (n > 0) string.deleteCharAt(n - 1);
		if (_currentUUID != null) {
			string.append('>');
			string.append(_currentUUID);
		}
		return string.toString();
	}

	public static List<StackEntry> decodeHistoryStackString(String historyStackString) {
		List<StackEntry> stack = null;
		final int pos = historyStackString == null ? -1 : historyStackString.indexOf('>');
		// pos must be above 0, so a string starting with '>' yields an empty stack.
		if (pos > 0) {
			String hStackString = historyStackString.substring(0, pos);
			String[] hStackArray = hStackString.split("_");
			stack = new ArrayList<StackEntry>(hStackArray.length);
			int i = 0;
			for ( ; i < hStackArray.length; i++) {
				String[] str = hStackArray[i].split(":");
				// One malformed entry discards the whole path rather than keeping a partial one.
				if (str.length != 2) {
					Log.e(TAG, "Invalid history stack string: " + historyStackString + ", pos: " + pos + ", i: " + i);
					break;
				}
				int row;
				try {
					row = Integer.parseInt(str[1]);
					// First field is the title hash, second the row, matching StackEntry(hashCode,
					// rowNumber).
					stack.add(new StackEntry(Integer.parseInt(str[0]), row));
				} catch (NumberFormatException e) {
					Log.e(TAG, "Invalid history stack string: " + historyStackString + ", pos: " + pos + ", i: " + i, e);
					break;
				}
			}
			// The loop stops early only on a bad entry, which leaves i short of the length.
			if (i < hStackArray.length) {
				stack = null;
			}
		}
		if (stack == null) {
			stack = new ArrayList<StackEntry>();
		}
		return stack;
	}

	public static String uuidFromHistoryStackString(String historyStackString) {
		final int pos = historyStackString == null ? -1 : historyStackString.indexOf('>');
		if (pos < 0) return null;
		return historyStackString.substring(pos + 1);
	}

	public String getUUID() {
		return _currentUUID;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UPnP History stack, Depth:");
		int n = _historyStack.size();
		sb.append(n).append('\n');
		for (int i = 0; i < n; i++) {
			StackEntry entry = _historyStack.get(i);
			sb.append(i).append(" [").append(entry.rowNumber).append("] - ");
			if (entry.text == null) {
				sb.append("Hash: ").append(entry.rowHashCode);
			} else {
				sb.append(entry.text);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	static public class StackEntry {
		public int rowNumber;
		public int rowHashCode;
		public String text;
		public String objectId;

		/**
		 * Argument order is hash then row, the reverse of the other constructor's row first.
		 */
		public StackEntry(int hashCode, int rowNumber) {
			this.rowHashCode = hashCode;
			this.rowNumber = rowNumber;
		}

		public StackEntry(int row, String text, String objectId) {
			this.rowNumber = row;
			this.text = text;
			this.objectId = objectId;
		}
	}
}
