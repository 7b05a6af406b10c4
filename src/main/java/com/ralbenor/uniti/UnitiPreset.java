/*
 * Holds one preset's number, preset count, used flag, name, type, frequency and units, and a
 * forced-mono flag. The fields are either set by hand or read by position from a tunnel message.
 */
package com.ralbenor.uniti;

public class UnitiPreset {

	private int _number;
	private int _totalPresets;
	private boolean _isUsed;
	private String _name;
	private String _type;
	private String _frequency;
	private String _frequencyUnits;
	private boolean _useForcedMono;
	
	public UnitiPreset() {
	}
	
	/**
	 * Reads positions 1 through 8; position 0 is not read. The used and mono flags are true only
	 * for exact "USED" and "MONO" strings, and any other value, including null, gives false.
	 */
	public UnitiPreset(UnitiTunnelMessage tunnelMessage) {
		_number = tunnelMessage.getIntAtIndex(1);
		_totalPresets = tunnelMessage.getIntAtIndex(2);
		_isUsed = "USED".equals( tunnelMessage.getStringAtIndex(3) );
		_name = tunnelMessage.getStringAtIndex(4);
		_type = tunnelMessage.getStringAtIndex(5);
		_frequency = tunnelMessage.getStringAtIndex(6);
		_frequencyUnits = tunnelMessage.getStringAtIndex(7);
		_useForcedMono = "MONO".equals( tunnelMessage.getStringAtIndex(8) );
	}
	
	public int getNumber() {
		return _number;
	}
	public void setNumber(int number) {
		_number = number;
	}
	public int getTotalPresets() {
		return _totalPresets;
	}

	public boolean isUsed() {
		return _isUsed;
	}
	public void setIsUsed( boolean isUsed ){
		_isUsed = isUsed;
	}

	public String getName() {
		return _name;
	}
	public void setName( String name ) {
		_name=name;
	}

	public String getType() {
		return _type;
	}
	
	public String getFrequency() {
		return _frequency;
	}
	
	public String getFrequencyUnits() {
		return _frequencyUnits;
	}
	
	public boolean useForcedMono() {
		return _useForcedMono;
	}

}
