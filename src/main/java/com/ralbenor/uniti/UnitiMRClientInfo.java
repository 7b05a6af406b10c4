package com.ralbenor.uniti;

/**
 * A multiroom client as the product lists it: name, UDN, model, address and whether it can join
 * and is streaming now.
 */
public class UnitiMRClientInfo {
    private String _name, _udn, _model, _ipAddress;
    private boolean _supportsMR, _isStreaming;

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    public String getUDN() { return _udn; }
    public void setUDN(String udn) { _udn = udn; }
    public String getModel() { return _model; }
    public void setModel(String model) { _model = model; }
    public String getIpAddress() { return _ipAddress; }
    public void setIpAddress(String ipAddress) { _ipAddress = ipAddress; }
    public boolean getSupportsMR() { return _supportsMR; }
    public void setSupportsMR(boolean supportsMR) { _supportsMR = supportsMR; }
    public boolean getIsStreaming() { return _isStreaming; }
    public void setIsStreaming(boolean isStreaming) { _isStreaming = isStreaming; }
}
