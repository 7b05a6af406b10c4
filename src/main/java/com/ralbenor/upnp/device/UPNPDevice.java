package com.ralbenor.upnp.device;

import com.ralbenor.http.HttpUtils;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.XmlHelper;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A UPnP device over its DeviceData: the description fields, its services and embedded devices,
 * and the lease and inspection times the control point keeps. Builds itself from a description
 * document and writes one back.
 */
public class UPNPDevice implements HasDescription {
	protected DeviceData _data = new DeviceData();
	private long _leaseTime;
	private long _leaseTimeLastUpdate;
	private long _lastInspectedTime;

	public UPNPDevice() {
	}

	public UPNPDevice(URL description, String deviceClass, long leaseTime, String uuid, String friendlyName) throws UPnPException {
		_data.setDescriptionUrl(description);
		_data.setDeviceClass(deviceClass);
		_data.setUuid(uuid);
		_data.setFriendlyName(friendlyName);
		SetLeaseTime(leaseTime);
	}

	public DeviceData getData() { return _data; }
	public String getUUID() { return _data.getUuid(); }
	public String getDeviceClass() { return _data.getDeviceClass(); }
	public String getFriendlyName() { return _data.getFriendlyName(); }
	public String getParentUUID() { return _data.getParentUUID(); }
	public String getIpAddress() { return _data.getIpAddress(); }
	public String getHost() { return _data.GetHost(); }
	public String getManufacturer() { return _data.getManufacturer(); }
	public URL GetURLBase() { return _data.getURLBase(); }
	public ArrayList<UPNPDevice> getEmbeddedDevices() { return _data.getEmbeddedDevices(); }
	public ArrayList<Service> getServices() { return _data.getServices(); }

	public long getLeaseTime() { return _leaseTime; }
	public long GetLeaseTimeLastUpdate() { return _leaseTimeLastUpdate; }
	public long GetLastInspectedTime() { return _lastInspectedTime; }
	public void SetLastInspectedTime(long time) { _lastInspectedTime = time; }

	/** Also stamps the time of this lease update. */
	public void SetLeaseTime(long leaseTime) {
		_leaseTime = leaseTime;
		_leaseTimeLastUpdate = new Date().getTime();
	}

	public void onLowMemory() {
		for (Service s : getServices())
			s.onLowMemory();
		for (UPNPDevice d : getEmbeddedDevices())
			d.onLowMemory();
	}

	public void Cleanup() {
		getServices().clear();
		getEmbeddedDevices().clear();
	}

	/** Searches this device, then its embedded devices. */
	public UPNPDevice FindEmbeddedDevice(String uuid) {
		for (UPNPDevice d : getEmbeddedDevices()) {
			if (d.getUUID().equals(uuid))
				return d;
			UPNPDevice found = d.FindEmbeddedDevice(uuid);
			if (found != null)
				return found;
		}
		return null;
	}

	private interface ServiceMatch { boolean matches(Service s); }

	private Service find(ServiceMatch m, boolean recursive) {
		for (Service s : getServices())
			if (m.matches(s))
				return s;
		if (recursive)
			for (UPNPDevice d : getEmbeddedDevices()) {
				Service s = d.find(m, true);
				if (s != null)
					return s;
			}
		return null;
	}

	public Service FindServiceByType(final String type) {
		// a type ending in ":*" matches every version
		final String prefix = type.endsWith(":*") ? type.substring(0, type.length() - 1) : null;
		return find(new ServiceMatch() { public boolean matches(Service s) {
			return prefix != null ? s.GetServiceType().startsWith(prefix) : s.GetServiceType().equals(type); } }, false);
	}

	public Service FindServiceBySCPDURL(String url) { return FindServiceBySCPDURL(url, false); }

	public Service FindServiceBySCPDURL(final String url, boolean recursive) {
		return find(new ServiceMatch() { public boolean matches(Service s) { return url.equals(s.GetSCPDURL()); } }, recursive);
	}

	public Service FindServiceByControlURL(final String url, boolean recursive) {
		return find(new ServiceMatch() { public boolean matches(Service s) { return url.equals(s.GetControlURL()); } }, recursive);
	}

	public Service FindServiceByEventSubURL(final String url, boolean recursive) {
		return find(new ServiceMatch() { public boolean matches(Service s) { return url.equals(s.GetEventSubURL()); } }, recursive);
	}

	/**
	 * Builds the root device (with its services and embedded devices) from a description document
	 * fetched from descriptionUrl. The device's address is the one the description came from.
	 */
	public static UPNPDevice SetDescription(UPNPDevice root, long leaseTime, URL descriptionUrl, String xml, HttpContext context) throws UPnPException {
		Element rootEl;
		try {
			rootEl = XmlHelper.Parse(xml);
		} catch (Exception e) {
			throw new UPnPException(e, com.ralbenor.upnp.R.string.upnpCtrlPointGetDescriptionFailed);
		}
		Element deviceEl = rootEl == null ? null : XmlHelper.GetChild(rootEl, "device");
		if (deviceEl == null)
			throw new UPnPException(com.ralbenor.upnp.R.string.upnpCtrlPointGetDescriptionFailed);
		if (root == null)
			root = new UPNPDevice();
		root._data.setDescriptionUrl(descriptionUrl);
		String base = XmlHelper.GetChildText(rootEl, "URLBase");
		if (base != null && base.trim().length() > 0) {
			try {
				root._data.setURLBase(new URL(base.trim()));
			} catch (Exception e) {
				// the description URL stays the base
			}
		}
		InetSocketAddress remote = context == null ? null : HttpUtils.GetRemoteAddress(context);
		String ip = remote != null ? remote.getAddress().getHostAddress() : descriptionUrl.getHost();
		root.SetLeaseTime(leaseTime);
		root.read(deviceEl, ip);
		return root;
	}

	private static String text(Element el, String name) {
		String t = XmlHelper.GetChildText(el, name, "*");
		return t == null ? "" : t.trim();
	}

	private void read(Element el, String ip) {
		_data.setIpAddress(ip);
		_data.setDeviceClass(text(el, "deviceType"));
		_data.setFriendlyName(text(el, "friendlyName"));
		_data.setManufacturer(text(el, "manufacturer"));
		_data.setManufacturerURL(text(el, "manufacturerURL"));
		_data.setModelDescription(text(el, "modelDescription"));
		_data.setModelName(text(el, "modelName"));
		_data.setModelNumber(text(el, "modelNumber"));
		_data.setModelURL(text(el, "modelURL"));
		_data.setSerialNumber(text(el, "serialNumber"));
		_data.setPresentationURL(text(el, "presentationURL"));
		_data.setDlnaDoc(text(el, "X_DLNADOC"));
		_data.setDlnaCap(text(el, "X_DLNACAP"));
		String udn = text(el, "UDN");
		_data.setUuid(udn.startsWith("uuid:") ? udn.substring(5) : udn);

		Element list = XmlHelper.GetChild(el, "iconList");
		if (list != null) {
			List<Element> icons = new ArrayList<Element>();
			XmlHelper.GetChildren(list, icons, "icon");
			for (Element i : icons)
				_data.getIcons().add(new DeviceIcon(text(i, "mimetype"), number(text(i, "width")), number(text(i, "height")),
						number(text(i, "depth")), text(i, "url")));
		}
		list = XmlHelper.GetChild(el, "serviceList");
		if (list != null) {
			List<Element> services = new ArrayList<Element>();
			XmlHelper.GetChildren(list, services, "service");
			for (Element s : services) {
				Service service = new Service(this, text(s, "serviceType"), text(s, "serviceId"), null, null);
				service.SetSCPDURL(text(s, "SCPDURL"));
				service.SetControlURL(text(s, "controlURL"));
				service.SetEventSubURL(text(s, "eventSubURL"));
				getServices().add(service);
			}
		}
		list = XmlHelper.GetChild(el, "deviceList");
		if (list != null) {
			List<Element> devices = new ArrayList<Element>();
			XmlHelper.GetChildren(list, devices, "device");
			for (Element d : devices) {
				UPNPDevice child = new UPNPDevice();
				child._data.setParentUUID(getUUID());
				try {
					child._data.setDescriptionUrl(_data.getUrlDescription());
					child._data.setURLBase(_data.getURLBase());
				} catch (Exception e) {
					// the child resolves URLs against nothing
				}
				child._leaseTime = _leaseTime;
				child._leaseTimeLastUpdate = _leaseTimeLastUpdate;
				child.read(d, ip);
				getEmbeddedDevices().add(child);
			}
		}
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The whole description document of this (root) device. */
	public String GetDescription() throws UPnPException {
		try {
			Element root = XmlHelper.CreateRootElement("", "root", "urn:schemas-upnp-org:device-1-0");
			Element spec = XmlHelper.AddChildText(root, "specVersion", null);
			XmlHelper.AddChildText(spec, "major", "1");
			XmlHelper.AddChildText(spec, "minor", "0");
			GetDescription(root);
			return XmlHelper.Serialize(root, true, 2);
		} catch (UPnPException e) {
			throw e;
		} catch (Exception e) {
			throw new UPnPException(e, com.ralbenor.upnp.R.string.upnpDefaultFailed);
		}
	}

	@Override
	public Element GetDescription(Element parent) throws UPnPException {
		Element el = XmlHelper.AddChildText(parent, "device", null);
		XmlHelper.AddChildText(el, "deviceType", getDeviceClass());
		XmlHelper.AddChildText(el, "friendlyName", getFriendlyName());
		XmlHelper.AddChildText(el, "manufacturer", _data.getManufacturer());
		XmlHelper.AddChildText(el, "manufacturerURL", _data.getManufacturerURL());
		XmlHelper.AddChildText(el, "modelDescription", _data.getModelDescription());
		XmlHelper.AddChildText(el, "modelName", _data.getModelName());
		XmlHelper.AddChildText(el, "modelNumber", _data.getModelNumber());
		XmlHelper.AddChildText(el, "modelURL", _data.getModelURL());
		XmlHelper.AddChildText(el, "serialNumber", _data.getSerialNumber());
		XmlHelper.AddChildText(el, "UDN", "uuid:" + getUUID());
		if (_data.getPresentationURL().length() > 0)
			XmlHelper.AddChildText(el, "presentationURL", _data.getPresentationURL());
		if (_data.getIcons().size() > 0) {
			Element list = XmlHelper.AddChildText(el, "iconList", null);
			for (DeviceIcon i : _data.getIcons()) {
				Element icon = XmlHelper.AddChildText(list, "icon", null);
				XmlHelper.AddChildText(icon, "mimetype", i._mimeType);
				XmlHelper.AddChildText(icon, "width", "" + i._width);
				XmlHelper.AddChildText(icon, "height", "" + i._height);
				XmlHelper.AddChildText(icon, "depth", "" + i._depth);
				XmlHelper.AddChildText(icon, "url", i._urlPath);
			}
		}
		Element list = XmlHelper.AddChildText(el, "serviceList", null);
		for (Service s : getServices())
			s.GetDescription(list);
		if (getEmbeddedDevices().size() > 0) {
			list = XmlHelper.AddChildText(el, "deviceList", null);
			for (UPNPDevice d : getEmbeddedDevices())
				d.GetDescription(list);
		}
		return el;
	}
}
