/*
 * Tracks the state and now-playing metadata of the Bluetooth input by listening for two tunnel
 * notifications, and forwards play, next and previous presses to the connection manager. The
 * constructor registers both receivers and fills the fields with placeholders. It then posts
 * INPUT_HELPER_DID_UPDATE so views can show those placeholders, and asks the manager for the
 * status and all metadata. Each receiver parses the record of an incoming UnitiTunnelMessage into
 * the fields and posts the same update notification; getters only read those fields. cleanup is
 * the only place the two receivers are removed.
 */
package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

import java.util.List;

public class UnitiBluetoothInputHelper extends UnitiInputHelper {

  public enum BluetoothConnectionState {
    UNKNOWN, CONNECTED, PAIRING, FREE
  }

  public enum BluetoothCodec {
    NONE, SBC, AAC, APTX
  }

  private UnitiConnectionManager _connectionManager;
  private BluetoothCodec _codec;
  private BluetoothConnectionState _connectionState;
  private boolean _busy;
  private boolean _playing;
  private String _track;
  private String _album;
  private String _artist;
  private String _genre;
  private String _trackNumber;
  private String _totalTracks;
  private String _playingTime;
  private boolean _secureMode;

  /**
   * Metadata records carry a numeric key at index 1 and the value at index 2; a record whose
   * entries 1 and 2 are "3" and "Some Album" sets the album. A two-entry record sets the matching
   * field to empty text. An unknown key changes nothing but still posts an update, and records
   * with fewer than two entries are ignored.
   */
  private NotificationCentre.NotificationReceiver _receiverGotMetadata = new NotificationCentre.NotificationReceiver() {

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
      Object userInfo = notification.getUserInfo();
      if (userInfo instanceof UnitiTunnelMessage) {
        List<String> currentRecord = ((UnitiTunnelMessage) userInfo).getEntireRecord();
        int recordSize = currentRecord == null ? 0 : currentRecord.size();
        if (recordSize >= 2) {
          String key = currentRecord.get(1);  // Key tells us what this message is about.
          String value = recordSize > 2 ? currentRecord.get(2) : ""; // Value is the metadata
          if ("1".equals(key)) _track = value;
          else if ("2".equals(key)) _artist = value;
          else if ("3".equals(key)) _album = value;
          else if ("4".equals(key)) _trackNumber = value;
          else if ("5".equals(key)) _totalTracks = value;
          else if ("6".equals(key)) _genre = value;
          else if ("7".equals(key)) _playingTime = value;
          
          NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, UnitiBluetoothInputHelper.this, null);
        }
      }
    }

  };

  private NotificationCentre.NotificationReceiver _receiverGotStatus = new NotificationCentre.NotificationReceiver() {
    @Override
    public void onReceive(NotificationCentre.Notification notification) {
      Object userInfo = notification.getUserInfo();
      if (userInfo instanceof UnitiTunnelMessage) {
        List<String> currentRecord = ((UnitiTunnelMessage) userInfo).getEntireRecord();
        // Status records are read by fixed position: 1 is the busy flag, 2 the connection state, 3
        // the play state, 4 the codec and, if present, 5 the secure mode.
        String connectionStatus = currentRecord.get(2);
        String codecName = currentRecord.get(4);
        _busy = "BUSY".equals(currentRecord.get(1));
        // Any state other than CON or PAIR, including an unrecognised one, ends up as FREE.
        if ("CON".equals(connectionStatus)) {
          _connectionState = BluetoothConnectionState.CONNECTED;
        } else if ("PAIR".equals(connectionStatus)) {
          _connectionState = BluetoothConnectionState.PAIRING;
        } else if ("FREE".equals(connectionStatus)) {
          _connectionState = BluetoothConnectionState.FREE;
        } else {
          _connectionState = BluetoothConnectionState.FREE;
        }

        _playing = "PLAYING".equals(currentRecord.get(3));

        if ("SBC".equals(codecName)) {
          _codec = BluetoothCodec.SBC;
        } else if ("AAC".equals(codecName)) {
          _codec = BluetoothCodec.AAC;
        } else if ("APTX".equals(codecName)) {
          _codec = BluetoothCodec.APTX;
        } else {
          // Unrecognised codec names fall back to NONE.
          _codec = BluetoothCodec.NONE;
        }
        
        // Only records with a sixth entry update secure mode; shorter records keep the previous
        // value, which starts as the field default of false.
        if (currentRecord.size()>5)
        	_secureMode = "CLOSED".equals(currentRecord.get(5));

        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, UnitiBluetoothInputHelper.this, null);
      }
    }
  };

  public UnitiBluetoothInputHelper(UnitiConnectionManager connectionManager) {
    super();
    NotificationCentre __nc = NotificationCentre.instance();

    _connectionManager = connectionManager;
    __nc.registerReceiver(_receiverGotMetadata, UnitiLibNotification.TUNNEL_BTMETA);
    __nc.registerReceiver(_receiverGotStatus, UnitiLibNotification.TUNNEL_BTSTATUS);

    // Placeholders are empty strings rather than null, so getters return empty text until metadata
    // arrives.
    _track = "";
    _album = "";
    _artist = "";
    _genre = "";
    _trackNumber = "";
    _totalTracks = "";
    _playingTime = "";
    _playing = false;
    _busy = false;
    _codec = BluetoothCodec.NONE;
    _connectionState = BluetoothConnectionState.FREE;

    // Update the views with the placeholders
    __nc.postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
    // Now update the params
    _connectionManager.bluetoothGetStatus();
    // Both requests are sent after the receivers are registered, so replies that arrive afterwards
    // reach the receivers above.
    _connectionManager.bluetoothGetMetadataAll();
  }

  @Override
  public void cleanup() {
    NotificationCentre __nc = NotificationCentre.instance();
    // Removes the same receiver objects under the same notification names used in the constructor;
    // until this runs, both stay registered.
    __nc.removeReceiver(_receiverGotMetadata, UnitiLibNotification.TUNNEL_BTMETA);
    __nc.removeReceiver(_receiverGotStatus, UnitiLibNotification.TUNNEL_BTSTATUS);
  }

  public BluetoothConnectionState getConnectionState() {
    return _connectionState;
  }

  public BluetoothCodec getCodec() {
    return _codec;
  }
  
  /**
   * True only if the latest status record that had a sixth entry held CLOSED there.
   */
  public boolean getSecureMode() {
	    return _secureMode;
  }
  
  public boolean getBusy() {
    return _busy;
  }

  public boolean getPlaying() {
    return _playing;
  }

  public String getAlbum() {
    return _album;
  }

  public String getArtist() {
    return _artist;
  }

  public String getTrack() {
    return _track;
  }

  public String getGenre() {
    return _genre;
  }

  public String getTrackNumber() {
    return _trackNumber;
  }

  public String getTotalTracks() {
    return _totalTracks;
  }

  public String getPlayingTime() {
    return _playingTime;
  }

  /**
   * Uses the manager's general player commands; this helper's fields change only when a later
   * status or metadata notification arrives.
   */
  public void PlayButtonPressed() {
    _connectionManager.playerPlay();
  }

  public void NextButtonPressed() {
    _connectionManager.playerNext();
  }

  public void PrevButtonPressed() {
    _connectionManager.playerPrev();
  }
}
