package com.ralbenor.upnp.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.util.StringUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The base class for discovered UPNP device on your network
 * 
 *
 */
public class DeviceData implements Parcelable {
	/*************** methods for Parcelable ******/
	/**
	 * Makes a new {@code DeviceData} instance from an Android Parcel.
	 * This method is called from the implementing {@code Parcelable.Creator}
	 * @param parcelled_data - the Parcel holding the friendly name, ip address,
	 * uuid and model name of the device
	 */
	public DeviceData(Parcel parcelled_data) {
		// Read order must mirror writeToParcel: friendly name, ip address, uuid, model name. Every
		// other field keeps its default after unparcelling.
		this.setFriendlyName(parcelled_data.readString());
		this.setIpAddress(parcelled_data.readString());
		this.setUuid(parcelled_data.readString());
		this.setModelName(parcelled_data.readString());
	}
	/**
	 * Writes the friendly name, ip address, uuid and model name of this
	 * device to a Parcel
	 */
	@Override
	public void writeToParcel(Parcel parcelled_data, int flags) {
		parcelled_data.writeString(this.getFriendlyName());
		parcelled_data.writeString(this._ipAddress);
		parcelled_data.writeString(this.getUuid());
    	parcelled_data.writeString(this.getModelName());
	}
    /*************** end of methods for Parcelable ******/
	/*************** constructors ***************/
	public DeviceData() {
	}
    /*************** end of constructors ***************/
	/*************** other methods ******/

	
	/**
	 * No special objects are contained in the parcelled form
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*************** properties ******/
	public String getManufacturer() {return _manufacturer;}
	public void setManufacturer(String manufacturer) {_manufacturer = manufacturer;} 
	
	public String getManufacturerURL() {return _manufacturerURL;}
	public void setManufacturerURL(String manufacturerURL) {_manufacturerURL = manufacturerURL;} 

	public String getModelDescription() {return _modelDescription;}
	public void setModelDescription(String modelDescription) {_modelDescription = modelDescription;} 

	public String getModelName() {return _modelName;}
	public void setModelName(String modelName) {_modelName = modelName;} 

	public String getModelNumber() {return _modelNumber;}
	public void setModelNumber(String modelNumber) {_modelNumber = modelNumber;} 

	public String getModelURL() {return _modelURL;}
	public void setModelURL(String modelURL) {_modelURL = modelURL;} 

	public String getSerialNumber() {return _serialNumber;}
	public void setSerialNumber(String serialNumber) {_serialNumber = serialNumber;} 

	public String getPresentationURL() {return _presentationURL;}
	public void setPresentationURL(String presentationURL) {_presentationURL = presentationURL;} 

	public String getDlnaDoc() {return _dlnaDoc;}
	public void setDlnaDoc(String dlnaDoc) {_dlnaDoc = dlnaDoc;} 

	public String getDlnaCap() {return _dlnaCap;}
	public void setDlnaCap(String dlnaCap) {_dlnaCap = dlnaCap;} 

	public String getAggregationFlags() {return _aggregationFlags;}
	public void setAggregationFlags(String aggregationFlags) {_aggregationFlags = aggregationFlags;}
	
	public final String getUuid() {return _uuid;}
	public final void setUuid(String uuid) {_uuid = uuid;}
	
	public URL getURLBase() {return _urlBase;}
	
	public final String getFriendlyName() {return _friendlyName;}
	public void setFriendlyName(String name) {_friendlyName = name;}
	
	/**
	 * @return type of device
	 */
	public final String getDeviceClass() {return _deviceType; }
	public void setDeviceClass(String deviceClass) {_deviceType = deviceClass;} 

	public final String getParentUUID() {return _parentUUID;}
	public void setParentUUID(String uuid) {_parentUUID = uuid;}
	
	public final String getIpAddress() {return _ipAddress;}
	
	/**
	 * @note the ip address of a device is different to the ip address of it's description url
	 * @return addess of presentation page of this device
	 */
	public final String getPresentationIp() {
		InetAddress ia;
		try {
			// Resolves the presentation URL's host, which may block on a name lookup; an empty or
			// malformed URL or an unknown host gives null.
			ia = InetAddress.getByName(new URL(getPresentationURL()).getHost());
		}
		catch(Exception e) {
			ia = null;
		}
		return ia == null ? null : ia.getHostAddress(); 
	}
	public void setIpAddress(String ip_address){_ipAddress = ip_address;}
	
	public final ArrayList<Service> getServices() {return _services;}
	public void setServices(ArrayList<Service> services) {_services = services;}

	public final ArrayList<UPNPDevice> getEmbeddedDevices() {return _embeddedDevices;}
	public void setEmbeddedDevices(ArrayList<UPNPDevice> embedded_devices) {_embeddedDevices = embedded_devices;}

	public URL getUrlDescription() {return _urlDescription;}
	public void setUrlDescription(URL url_description) {_urlDescription = url_description;}
	
	public ArrayList<DeviceIcon> getIcons() {return _icons;}
	public void setIcons(ArrayList<DeviceIcon> icons) {_icons = icons;}
	public final String GetHost() {
		// Returns an empty string rather than null when no description URL is set.
		return _urlDescription == null ? "" : _urlDescription.getHost();
	}
	public int getPort() {
		int port = _urlDescription == null ? 0 : _urlDescription.getPort(); 
		return port == -1 ? _urlDescription.getDefaultPort() : (port == 0 ? -1 : port); 
	}
	public final boolean IsRoot() {
		// A device with an empty parent UUID is a root device.
		return StringUtils.isEmpty(_parentUUID);
	}
	public String getDescriptionUrl(String ip_address) {
		String url_description;
		// Null keeps the stored host. Otherwise only the host is swapped, and scheme, port, path,
		// query and fragment are kept. A host that does not form a valid URI raises
		// IllegalArgumentException.
		if (ip_address == null) {
			url_description = _urlDescription.toString();
		}
		else {
			
			try {
				url_description = new URI(_urlDescription.getProtocol(), 
						_urlDescription.getUserInfo(), 
						ip_address, 
						_urlDescription.getPort(), 
						_urlDescription.getPath(), 
						_urlDescription.getQuery(), 
						_urlDescription.getRef()
						).toString();
			} catch (URISyntaxException e) {
				throw new IllegalArgumentException("ip_address is not valid");
			}
		}
		
		return url_description;
	}
	/**The image url of the device's icon - next largest from the parameters
	 * TODO make this work even if its different depths..*/
	public String getIconUrl(String mime_type, int max_width) {
		return getIconUrl(mime_type, max_width, 0);
	}
	//convenience methods
	/**The image url of the device's icon - LARGEST*/
	public String getIconUrl(String mime_type) {
		return getIconUrl(mime_type, 0, 0);
	}
	/**The image url of the device's icon - LARGEST*/
	public String getIconUrl() {
		return getIconUrl(null, 0, 0);
	}
	
	public String getIconUrl(String mime_type, int max_width, int max_depth) {
		// Starts from an icon with zero sizes and an empty path, so when nothing qualifies the
		// method returns an empty string.
		DeviceIcon ico = new DeviceIcon();
		// A limit of 0 disables that test. An icon replaces the best so far only if it is strictly
		// larger in width, height and depth alike.
		for(DeviceIcon i : _icons) {
			//test mimetype
			if (mime_type != null && !i._mimeType.equals(mime_type)) continue;
			//test max width
			if (max_width!= 0 && i._width > max_width) continue;
			//test max height
			if (max_width!= 0 && i._height > max_width) continue;
			//test max depth
			if (max_depth!= 0 && i._depth > max_depth) continue;
			//find the larget icon
			if (ico._width >= i._width) continue;
			//find the larget icon
			if (ico._height >= i._height) continue;
			//find the larget icon
			if (ico._depth >= i._depth) continue;
			//no path so can't be a valid icon
			if (i._urlPath == null || i._urlPath.length() == 0) continue;
			//all good
			ico = i;
		}
		if (ico._urlPath.equals("")) {
			return "";
		}
		// Relative paths are resolved against the URL base; a malformed result also yields an
		// empty string.
		URL icon_url = NormalizeURL(ico._urlPath);
		return icon_url == null ? "" : icon_url.toString();
	}
	
	/*************** other methods ******/
	public void setDescriptionUrl(URL url) throws UPnPException {
		try {
			// The base is derived first, so a MalformedURLException leaves the description URL
			// unchanged.
			this.setURLBase(url);
			_urlDescription = url;
		}
		catch (MalformedURLException e) {
			throw new UPnPException(e, R.string.upnpDeviceInvalidDescriptionURL, _uuid);
		}
	}
	public void setURLBase(URL url) throws MalformedURLException {
		String protocol = url.getProtocol();
		String host = url.getHost();
		int port = url.getPort();
		String file = url.getFile();
		
		
		
		// A host or port missing from the new URL falls back to the current base's.
		if (StringUtils.isEmpty(host) && _urlBase != null) {
			host = _urlBase.getHost();
		}
		if (port == -1 && _urlBase != null) {
			port = _urlBase.getPort();
		}
		if (!file.endsWith("/")) {
			//need to only take up to last slash
			int pos = file.lastIndexOf('/');
			if (pos < 0) {
				throw new IllegalArgumentException("URL base must contain /");
			}
			file = file.substring(0, pos + 1);
		}
		_urlBase = new URL(protocol, host, port, file);
	}
	/**
	 * If strURL is a complete URL, this is return in a new URL object.
	 * Otherwise a URL is constructed from URLBase.\n
	 * @param strURL url in textual form
	 * @return URL constructed from strURL, or null if it is malformed
	 */
	public URL NormalizeURL(String strURL) {
		try {
			return strURL.startsWith("http://") ? new URL(strURL) : new URL(_urlBase, strURL);
		} catch (MalformedURLException e) {
			return null;
		}
	}
	/*************** fields ******/
	public static final Parcelable.Creator<DeviceData> CREATOR = new Parcelable.Creator<DeviceData>() {
    	/**
    	 * Creates an instance of {@code DeviceData} from the received Parcel.
    	 * @param parcelled_data - the parcel to unpack
    	 */
    	@Override
    	public DeviceData createFromParcel(Parcel parcelled_data) {
    		return new DeviceData(parcelled_data);
    	}

    	@Override
    	public DeviceData[] newArray(int size) {
    		return new DeviceData[size];
    	}
    };
	
	/**
	 * Fields start as empty strings, so getters return "" rather than null until set.
	 */
	private String _manufacturer = "";
	private String _manufacturerURL = "";
	private String _modelDescription = "";
	private String _modelName = "";
	private String _modelNumber = "";
	private String _modelURL = "";
	private String _serialNumber = "";
	private String _upc = "";
	private String _presentationURL = "";
	private String _dlnaDoc = "";
	private String _dlnaCap = "";
	private String _aggregationFlags = "";
	private String _ipAddress = "";
	
	// The UUID of the parent device
	protected String _parentUUID = "";
	// The unique device name
	protected String _uuid = "";
    /// The description URL
    protected URL _urlDescription = null;   
    /// The URL Base (URL to which relative service, event and presentation URL's are appended)
    protected URL _urlBase = null;
    /// The Type of the device
    protected String _deviceType = "";
    /// Friendly name of device
    protected String _friendlyName = "";
    /// List of services the device publishes
    protected ArrayList<Service> _services = new ArrayList<Service>();
    /// List of embedded devices the device publishes
    protected ArrayList<UPNPDevice> _embeddedDevices = new ArrayList<UPNPDevice>();
    /// The list of device icons
    protected ArrayList<DeviceIcon> _icons = new ArrayList<DeviceIcon>();
    private static final String TAG = "DeviceData";
}
