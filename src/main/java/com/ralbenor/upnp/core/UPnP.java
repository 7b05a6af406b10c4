/*
 * Android local service that owns the SSDP multicast socket and the objects using it. Start opens
 * a multicast socket on port 1900, tries to join the multicast group on each network interface,
 * and runs an SsdpListenTask through a TaskManager. It then starts every registered control point
 * and device host with that task, and Stop undoes this. Device hosts and control points can be
 * registered before or after Start, and registration, removal, Start and Stop are synchronized on
 * the service.
 */
package com.ralbenor.upnp.core;

import android.content.Context;

import com.ralbenor.service.LocalService;
import com.ralbenor.threading.TaskManager;
import com.ralbenor.upnp.R;
import com.ralbenor.upnp.ctrlpoint.CtrlPoint;
import com.ralbenor.upnp.devicehost.UPNPDeviceHost;
import com.ralbenor.util.CollectionUtils;

import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class UPnP extends LocalService
{
	public static final String PROTOCOL_VERSION = "UPnP/1.1";
	public static final String IMPL_NAME = "NaimUPnP/1.0";
	
	private static final String TAG = "UPnP";

	private List<UPNPDeviceHost> _devices = new ArrayList<UPNPDeviceHost>();
	private List<CtrlPoint> _ctrlPoints = new ArrayList<CtrlPoint>();

	private boolean _started;
    private SsdpListenTask _ssdpListenTask;
	private TaskManager _taskManager = new TaskManager();
	/**
	 * True by default (set in onCreate): each control point is told to ignore the UUID of each
	 * local device host, whichever of the two is added first.
	 */
	private boolean _ignoreLocalUUIDs;

	public static class Helper extends LocalService.Helper {

		public Helper(Context context) {
			super(context);
		}

		public Helper(Context context, Delegate delegate) {
			super(context, delegate);
		}

		@Override
		protected Class<? extends LocalService> getLocalServiceClass() {
			return UPnP.class;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_started = false;
		_ssdpListenTask = null;
		_ignoreLocalUUIDs = true;
	}

	public final synchronized void AddDevice(UPNPDeviceHost device) throws UPnPException
	{
		if (_ignoreLocalUUIDs) {
			for (CtrlPoint ctrlPoint : _ctrlPoints) {
				ctrlPoint.IgnoreUUID(device.getUUID());
			}
		}
		// A device added while running starts at once; if its Start throws, the add below is
		// skipped, though its UUID has already been passed to the control points.
		if (_started) {
			device.Start(_ssdpListenTask);
		}
		_devices.add(device);
	}

	public final synchronized void AddCtrlPoint(CtrlPoint ctrlPoint) throws UPnPException
	{
		if (_ignoreLocalUUIDs) {
			for (UPNPDeviceHost device : _devices) {
				ctrlPoint.IgnoreUUID(device.getUUID());
			}
		}
		if (_started) {
			ctrlPoint.Start(_ssdpListenTask);
		}
		_ctrlPoints.add(ctrlPoint);
	}

	/**
	 * Removal does not lift the UUID ignore already placed on control points, and while running
	 * Stop is called even for a device that was never in the list.
	 */
	public final synchronized boolean RemoveDevice(UPNPDeviceHost device)
	{
		if (_started) {
			device.Stop(_ssdpListenTask);
		}
		return _devices.remove(device);
	}

	public final synchronized boolean RemoveCtrlPoint(CtrlPoint ctrlPoint)
	{
		if (_started) {
			ctrlPoint.Stop(_ssdpListenTask);
		}
		return _ctrlPoints.remove(ctrlPoint);
	}

	/**
	 * Returns false with no change when already running. On any failure the listen task is
	 * stopped, the socket closed and the cause wrapped in a UPnPException, so the service stays
	 * not running.
	 */
	public final synchronized boolean Start() throws UPnPException
	{
		if (_started) {
			return false;
		}

		MulticastSocket socket = null;
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

			socket = new MulticastSocket(1900);
			socket.setReuseAddress(true);

			CollectionUtils.apply(interfaces, new SsdpInitMulticastIterator(socket));

			_ssdpListenTask = new SsdpListenTask(socket);
			_taskManager.StartTask(_ssdpListenTask);

			// Control points start before device hosts, each with the shared listen task; an
			// exception from any of them aborts Start through the catch below.
			CollectionUtils.apply(_ctrlPoints, new CtrlPointStartIterator(_ssdpListenTask));
			CollectionUtils.apply(_devices, new DeviceStartIterator(_ssdpListenTask));
		}
		catch (Exception ex)
		{
			_taskManager.StopAllTasks();
			_ssdpListenTask = null;
			if (socket != null) {
				socket.close();
			}
			throw new UPnPException(ex, R.string.upnpDefaultFailed);
		}

		// Set only after every step has succeeded, so a failed Start can be retried.
		_started = true;
		return true;
	}

	public final synchronized boolean Stop()
	{
		if (!_started) {
			return false;
		}

		// Control points stop before device hosts, and both stop before the task manager halts the
		// listen task they were given.
		CollectionUtils.applyIgnoreExceptions(_ctrlPoints, new CtrlPointStopIterator(_ssdpListenTask));
		CollectionUtils.applyIgnoreExceptions(_devices, new DeviceStopIterator(_ssdpListenTask));

		_taskManager.StopAllTasks();
		_ssdpListenTask = null;
		_started = false;
		return true;
	}

	public final boolean IsRunning()
	{
		return _started;
	}
	
	/**
	 * Affects only later AddDevice and AddCtrlPoint calls; UUIDs already passed to control points
	 * stay ignored.
	 */
	public final void SetIgnoreLocalUUIDs(boolean value)
	{
		_ignoreLocalUUIDs = value;
	}

	@Override
	protected void onDelegatesChanged() {
		// Stops once the delegate list is empty while running; Stop itself takes the service lock.
		if (_started && _delegates.size() == 0) {
			Stop();
		}
	}

	protected static class SsdpInitMulticastIterator implements CollectionUtils.Action<NetworkInterface>
	{
		private MulticastSocket _socket;
		
		public SsdpInitMulticastIterator(MulticastSocket socket)
		{
			_socket = socket;
		}
		
		@Override
		public boolean apply(NetworkInterface ni) throws Exception
		{
			// The group address and the socket's own local port, 1900 as opened in Start, form the
			// multicast endpoint.
			InetSocketAddress address = new InetSocketAddress("239.255.255.250", _socket.getLocalPort());
			// Leaving first clears an earlier membership on this interface, so the join is not
			// refused as a duplicate. Errors from either call are dropped, so an interface that
			// cannot join is skipped without ending the loop.
			try { _socket.leaveGroup(address, ni); } catch (Exception e) {}
			try { _socket.joinGroup(address, ni); } catch (Exception e) {}
			return true;
		}
	}

	protected static class DeviceStartIterator implements CollectionUtils.Action<UPNPDeviceHost>
	{
		private SsdpListenTask _listenTask;

		public DeviceStartIterator(SsdpListenTask listenTask) 
		{
			_listenTask = listenTask;
		}

		@Override
		public boolean apply(UPNPDeviceHost obj) throws Exception {
			obj.Start(_listenTask);
			return true;
		}
	}
	
	protected static class CtrlPointStartIterator implements CollectionUtils.Action<CtrlPoint>
	{
		private SsdpListenTask _listenTask;
	
		public CtrlPointStartIterator(SsdpListenTask listenTask)
		{
			_listenTask = listenTask;
		}

		@Override
		public boolean apply(CtrlPoint obj) throws Exception
		{
			obj.Start(_listenTask);
			return true;
		}
	}
	
	protected static class DeviceStopIterator implements CollectionUtils.Action<UPNPDeviceHost>
	{
		private SsdpListenTask _listenTask;

		public DeviceStopIterator(SsdpListenTask listenTask) 
		{
			_listenTask = listenTask;
		}

		@Override
		public boolean apply(UPNPDeviceHost obj) {
			obj.Stop(_listenTask);
			return true;
		}
	}

	protected static class CtrlPointStopIterator implements CollectionUtils.Action<CtrlPoint>
	{
		private SsdpListenTask _listenTask;
	
		public CtrlPointStopIterator(SsdpListenTask listenTask)
		{
			_listenTask = listenTask;
		}

		@Override
		public boolean apply(CtrlPoint obj) {
			obj.Stop(_listenTask);
			return true;
		}
	}
	
}
