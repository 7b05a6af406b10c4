/*
 * Tracks the CD input of a connected player by turning its status and load-state replies into a
 * mode, a user message, track and time values, and a list of track times. The constructor
 * registers three receivers with NotificationCentre and calls updateStatus, which asks the
 * connection manager for both replies. The receivers write the shared fields and post update
 * notifications, after which listeners read the getters. Button methods forward commands to the
 * connection manager, and most are ignored while the mode shows no playable disc. stop unregisters
 * the receivers.
 */
package com.ralbenor.uniti;

import com.ralbenor.CommonLib;
import com.ralbenor.NotificationCentre;

import java.util.ArrayList;
import java.util.List;

public class UnitiCDInputHelper extends UnitiInputHelper
{
    /**
     * The status receiver sets _cdMode to one of these values and picks the first matching case in
     * its priority chain.
     */
    public enum CDMode {
        PROG_ON, REPEAT_ON, PAUSE_ON, FAST_REWIND, FAST_FORWARD, PREV_TRACK_REQUESTED, NEXT_TRACK_REQUESTED, PLAYING, DOOR_OPEN, DISC_READ_ERROR, HD_CD_ON, DISC_LOADED, DISC_LOADING, DATA_DISC, RANDOM_ON, FAULTY_DISC, NO_CD, STOPPED, EJECTING, DOOR_JAM
    }

    /**
     * Bits of the 16-bit status word built in the status receiver: the low byte comes from
     * parameter 1 and the high byte from parameter 2, so DOOR_OPEN (0x0100) is the lowest bit of
     * parameter 2.
     */
    private final static int CD_MASK_REPEAT_ON   = 0x0002;
    private final static int CD_MASK_PAUSE_ON    = 0x0004;
    private final static int CD_MASK_PLAYING     = 0x0080;
    private final static int CD_MASK_DOOR_OPEN   = 0x0100;
    private final static int CD_MASK_DISC_READ_ERROR = 0x0200;
    private final static int CD_MASK_DISC_LOADED = 0x0800;
    private final static int CD_MASK_DISC_LOADING = 0x1000;
    private final static int CD_MASK_DATA_DISC   = 0x2000;
    private final static int CD_MASK_RANDOM_ON   = 0x4000;
    private final static int CD_MASK_FAULTY_DISC = 0x8000;

    /**
     * Compared only against the low four bits of parameter 7, and only when bit 0x80 of that
     * parameter is set.
     */
    private final static int CD_LOADER_STATE_OPENING = 3;
    private final static int CD_LOADER_STATE_CLOSING  = 4;
    private final static int CD_LOADER_STATE_STUCK_OPEN = 5;
    private final static int CD_LOADER_STATE_STUCK_CLOSED = 6;
    private final static int CD_LOADER_STATE_STUCK_OPENING = 7;
    private final static int CD_LOADER_STATE_STUCK_CLOSING = 8;

    private boolean _repeat;
    private boolean _random;
    /**
     * Null until the first status message arrives, so getCDMode can return null and
     * blockButtonPresses then lets every press through.
     */
    private CDMode _cdMode;
    private int _totalTracks;
    private String _totalTime;
    private String _trackTime;
    private int _currentTrack;
    /**
     * Track times as "mm:ss" strings in track order, so track N is at index N-1; rebuilt by the
     * load-state receiver and cleared by the status receiver when no readable audio disc is
     * present.
     */
    private List<String> _trackList;
    private String _message;
    private UnitiConnectionManager _connectionManager;

    /**
     * On a new connection, requests fresh load state and status so the cached fields match the
     * device.
     */
    private NotificationCentre.NotificationReceiver _receiverAppConnectionReady = new NotificationCentre.NotificationReceiver() {

        @Override
        public void onReceive(NotificationCentre.Notification aNotification) {
            updateStatus();
        }
    };


    /**
     * Replaces the cached disc totals and track list, then posts the track-list notification so
     * listeners can redraw.
     */
    private NotificationCentre.NotificationReceiver _receiverGotCDLoadState = new NotificationCentre.NotificationReceiver() {

        @Override
        public void onReceive(NotificationCentre.Notification aNotification) {
            Object notificationObject = aNotification.getUserInfo();
            if (notificationObject instanceof UnitiTunnelMessage)
            {
                UnitiTunnelMessage theCDLoadStateMessage = (UnitiTunnelMessage) notificationObject;
                // A missing or non-numeric total gives 0 instead of an exception.
                _totalTracks = com.ralbenor.util.StringUtils.parseInt(theCDLoadStateMessage.getStringAtIndex(1), 0);
                _totalTime = theCDLoadStateMessage.getStringAtIndex(2);
                // Cleared first, so a disc with fewer tracks leaves no entries from the previous
                // disc.
                _trackList.clear();
                for (int aTrack = 3; aTrack < theCDLoadStateMessage.getNumberOfParameters(); aTrack++) {
                    _trackList.add(theCDLoadStateMessage.getStringAtIndex(aTrack + 1));
                }
                NotificationCentre.instance().postNotification(UnitiLibNotification.CD_INPUT_HELPER_DID_UPDATE_TRACK_LIST, UnitiCDInputHelper.this, null);
            }
        }
    };


    /**
     * Rebuilds every status field from one status message, then posts INPUT_HELPER_DID_UPDATE.
     */
    private NotificationCentre.NotificationReceiver _receiverGotCDStatus = new NotificationCentre.NotificationReceiver() {

        @Override
        public void onReceive(NotificationCentre.Notification aNotification)
        {
            Object aNotificationObject = aNotification.getUserInfo();

            if (aNotificationObject instanceof UnitiTunnelMessage)
            {
                UnitiTunnelMessage aMessage = (UnitiTunnelMessage) aNotificationObject;
                int theLoaderState = 0;
                int theLoadMask = 0;
                // Short records carry no loader byte, so the loader state stays 0 and only the
                // status bits decide the mode.
                if (aMessage.getEntireRecord().size() > 7)
                {
                    theLoaderState = aMessage.getIntAtIndex(7);//get the loading based message
                    // Example: a value of 131 (0x83) gives flag 1 and state 3, which the chain
                    // below maps to EJECTING.
                    theLoadMask = (theLoaderState & 0x80) != 0 ? 1 : 0;
                    theLoaderState &= 0xf;
                }
                // Example: parameter 1 "128" and parameter 2 "8" give 0x0880, meaning PLAYING and
                // DISC_LOADED are set and no error bits are set, so the chain ends in the final
                // PLAYING branch.
                int theStatusMask = (com.ralbenor.util.StringUtils.parseInt(aMessage.getStringAtIndex(1), 0)) | (com.ralbenor.util.StringUtils.parseInt(aMessage.getStringAtIndex(2), 0) << 8);
                // Repeat and random are read on every status message in every mode, so toggles
                // made through repeatPressed or randomPressed are replaced by the device's own
                // values here.
                _repeat = (theStatusMask & CD_MASK_REPEAT_ON) != 0;
                _random = (theStatusMask & CD_MASK_RANDOM_ON) != 0;
                // These values are reset on every status message so nothing stale survives a mode
                // change. _totalTime is reset only when no disc is loaded, and is filled again only
                // by a load-state message.
                if ((theStatusMask & CD_MASK_DISC_LOADED) == 0) {
                    _totalTime = null;
                }
                _trackTime = null;
                _message = null;
                // Check loader state first - these override any state we might have otherwise gotten from the bits we wouldn't expect anyway (ie there well never be a disc present but HD CD on at the same time)
                if (theLoadMask != 0 && theLoaderState == CD_LOADER_STATE_OPENING) {
                    _trackList.clear();
                    _cdMode = CDMode.EJECTING;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_ejecting);;
                    _currentTrack = 0;
                } else if (theLoadMask != 0 && theLoaderState == CD_LOADER_STATE_CLOSING) {
                    // Unlike the other non-playing cases, the two loading branches keep the track
                    // list.
                    _cdMode = CDMode.DISC_LOADING;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_loading);;
                    _currentTrack = 0;
                } else if (theLoadMask != 0 && (theLoaderState == CD_LOADER_STATE_STUCK_OPEN || theLoaderState == CD_LOADER_STATE_STUCK_CLOSED || theLoaderState == CD_LOADER_STATE_STUCK_OPENING || theLoaderState == CD_LOADER_STATE_STUCK_CLOSING)) {
                    _trackList.clear();
                    _cdMode = CDMode.DOOR_JAM;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_door_jam);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_DOOR_OPEN) != 0) {
                    _trackList.clear();
                    _cdMode = CDMode.DOOR_OPEN;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_door_open);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_DISC_LOADING) != 0) {
                    _cdMode = CDMode.DISC_LOADING;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_loading);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_DISC_LOADED) == 0) {
                    _trackList.clear();
                    _cdMode = CDMode.NO_CD;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_no_cd);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_DATA_DISC) != 0) {
                    _trackList.clear();
                    _cdMode = CDMode.DATA_DISC;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_not_an_audio_cd);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_DISC_READ_ERROR) != 0) {
                    _trackList.clear();
                    _cdMode = CDMode.DISC_READ_ERROR;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_error_check_disc_for_dirt);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_FAULTY_DISC) != 0) {
                    _trackList.clear();
                    _cdMode = CDMode.FAULTY_DISC;
                    _message = CommonLib.getContext().getString(R.string.ui_str_unitilib_cd_status_error_cannot_read_disc);;
                    _currentTrack = 0;
                } else if ((theStatusMask & CD_MASK_PAUSE_ON) != 0) {
                    _cdMode = CDMode.PAUSE_ON;
                    // Pause and play read the track time from parameter 4, while the stopped
                    // branch below reads it from parameter 6.
                    _trackTime = aMessage.getStringAtIndex(4);
                    _currentTrack = aMessage.getIntAtIndex(3);
                } else if ((theStatusMask & CD_MASK_PLAYING) == 0) {
                    _cdMode = CDMode.STOPPED;
                    _currentTrack = aMessage.getIntAtIndex(3);
                    _trackTime = aMessage.getStringAtIndex(6);
                } else {
                    _cdMode = CDMode.PLAYING;
                    _trackTime = aMessage.getStringAtIndex(4);
                    _currentTrack = aMessage.getIntAtIndex(3);
                }

                NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, UnitiCDInputHelper.this, null);
            }
        }
    };


    /**
     * Receivers are registered before the first request, so the replies triggered by updateStatus
     * are caught.
     */
    public UnitiCDInputHelper(UnitiConnectionManager aConnectionManagerInstance)
    {
        NotificationCentre aNotificationCentreRef = NotificationCentre.instance();
        _connectionManager = aConnectionManagerInstance;
        aNotificationCentreRef.registerReceiver(_receiverGotCDStatus, UnitiLibNotification.TUNNEL_GETSTATUSCD);
        aNotificationCentreRef.registerReceiver(_receiverGotCDLoadState, UnitiLibNotification.TUNNEL_GETLOADCD);
        aNotificationCentreRef.registerReceiver(_receiverAppConnectionReady, UnitiLibNotification.DID_CONNECT);
        // Created before updateStatus, because the replies it triggers are written into this list
        // by the receivers.
        _trackList = new ArrayList<String>(99);
        updateStatus();
    }


    /**
     * Removes the three receivers registered in the constructor before the base class stops, so
     * this helper no longer changes state or posts notifications.
     */
    @Override
    public void stop()
    {

        NotificationCentre aNotificationCentreRef = NotificationCentre.instance();
        aNotificationCentreRef.removeReceiver(_receiverGotCDStatus, UnitiLibNotification.TUNNEL_GETSTATUSCD);
        aNotificationCentreRef.removeReceiver(_receiverGotCDLoadState, UnitiLibNotification.TUNNEL_GETLOADCD);
        aNotificationCentreRef.removeReceiver(_receiverAppConnectionReady, UnitiLibNotification.DID_CONNECT);
        super.stop();
    }

    public CDMode getCDMode()
    {
        return _cdMode;
    }


    public String getMessage()
    {
        return _message;
    }


    /**
     * Returns a copy, so callers can't change the list the receivers rebuild.
     */
    public List<String> getTrackList()
    {
        return new ArrayList<String>(_trackList);
    }


    public int getCurrentTrack()
    {
        return _currentTrack;
    }


    /**
     * Posts the track-list notification only when the number changes, so setting the same track
     * again causes no redraw.
     */
    public void setCurrentTrack(int aNumber)
    {
        if (aNumber != _currentTrack)
        {
            _currentTrack = aNumber;
            NotificationCentre.instance().postNotification(UnitiLibNotification.CD_INPUT_HELPER_DID_UPDATE_TRACK_LIST, this, null);
        }
    }


    public String getTotalTime()
    {
        return _totalTime;
    }


    public String getTrackTime()
    {
        return _trackTime;
    }


    public int getTotalTracks()
    {
        return _totalTracks;
    }


    public boolean getRepeat()
    {
        return _repeat;
    }


    public boolean getRandom()
    {
        return _random;
    }


    /**
     * Sends both requests, and their replies reach the receivers asynchronously through
     * NotificationCentre.
     */
    public void updateStatus()
    {
        _connectionManager.getCDLoadStateCommand();
        _connectionManager.getCDStatusCommand();
    }


    public void playTrack(int aLocalizedTrack)
    {
        _connectionManager.playTrackCDCommand(aLocalizedTrack);
    }


    /**
     * Seconds elapsed in the current track, or 0 when _trackTime is null or not in mm:ss form.
     */
    public int getCurrentTrackElapsedTime()
    {
        return timeAsInt(_trackTime);
    }


    /**
     * _currentTrack is 1-based, so track 2 reads list index 1, and 0 or a number past the list end
     * returns 0.
     */
    public int getCurrentTrackTotalTime()
    {
        int theCurrentTrackTotalTime = 0;
        if (_trackList != null  &&  _currentTrack > 0 && _currentTrack <= _trackList.size())
        {
            theCurrentTrackTotalTime = timeAsInt(_trackList.get(_currentTrack - 1));
        }
        return theCurrentTrackTotalTime;
    }


    /**
     * Returns seconds, with 0 for null, a missing colon, a colon in first place or a colon in last
     * place. Example: "3:25" has its colon at index 1, which gives 60*3+25 = 205; ":30" and "12:"
     * both give 0.
     */
    private int timeAsInt(String aRawTime)
    {
        // time is read as mm:ss and converted to seconds
        int theIndexOfDelimiter = aRawTime == null ? 0 : aRawTime.indexOf(':');
        int theTimeAsInt = 0;
        if (theIndexOfDelimiter > 0 &&  ((aRawTime == null) || (theIndexOfDelimiter + 1 < aRawTime.length())))
        {
            theTimeAsInt = 60 * com.ralbenor.util.StringUtils.parseInt(aRawTime.substring(0, theIndexOfDelimiter), 0) + com.ralbenor.util.StringUtils.parseInt(aRawTime.substring(theIndexOfDelimiter + 1), 0);
        }
        return theTimeAsInt;
    }



    /**
     * Not gated by blockButtonPresses, so the tray command is sent in every mode, including
     * DOOR_OPEN and NO_CD.
     */
    public void ejectPressed()
    {
        _connectionManager.playerTrayEjectToggle();
    }

    public void nextPressed()
    {
        if (blockButtonPresses())
            return;
        _connectionManager.playerNext();
    }

    public void nextPressedFastFwd()
    {
        if (blockButtonPresses())
            return;
        _connectionManager.playerScanUp();
    }

    public void nextReleased()
    {
        if (blockButtonPresses())
            return;
        // Both release handlers end scanning started by the matching fast-forward or fast-rewind
        // press.
        _connectionManager.playerStopScanning();
    }

    public void prevPressed()
    {
        if (blockButtonPresses())
            return;
        _connectionManager.playerPrev();
    }

    public void prevPressedFastRwd()
    {
        if (blockButtonPresses())
            return;
        _connectionManager.playerScanDown();
    }

    public void prevReleased()
    {
        if (blockButtonPresses())
            return;
        _connectionManager.playerStopScanning();
    }

    public void stopPressed()
    {
        if (blockButtonPresses())
            return;
        _connectionManager.playerStop();
    }

    /**
     * Play acts as a pause toggle: it resumes from PAUSE_ON, pauses while PLAYING, and otherwise
     * sends a plain play.
     */
    public void playPressed()
    {
        if (blockButtonPresses())
            return;
        if (_cdMode == CDMode.PAUSE_ON) {
            _connectionManager.playerPause(false);
        } else if (_cdMode == CDMode.PLAYING) {
            _connectionManager.playerPause(true);
        } else {
            _connectionManager.playerPlay();
        }
    }

    /**
     * Flips the local flag before sending so the getter changes at once, and the next status
     * message replaces it with the device's value.
     */
    public void repeatPressed()
    {
        _connectionManager.playerSetRepeat(_repeat = !_repeat);
    }

    public void randomPressed()
    {
        _connectionManager.playerSetRandom(_random = !_random);
    }

    /**
     * Leaves _repeat unchanged, so getRepeat reflects the change only after the next status
     * message.
     */
    public void setRepeatState(boolean enable)
    {
        _connectionManager.playerSetRepeat(enable);
    }

    public void setRandomState(boolean enable)
    {
        _connectionManager.playerSetRandom(enable);
    }

    /**
     * Sends the stop-scan command without the mode check that nextReleased and prevReleased use.
     */
    public void stopScaninngPressed()
    {
        _connectionManager.playerStopScanning();
    }

    /**
     * Only these four modes block presses; every other mode, and a null mode before the first
     * status message, allows them.
     */
    private boolean blockButtonPresses() {
        if (_cdMode == CDMode.DOOR_OPEN)
            return true;
        if (_cdMode == CDMode.DISC_LOADING)
            return true;
        if (_cdMode == CDMode.NO_CD)
            return true;
        if (_cdMode == CDMode.DATA_DISC)
            return true;
        return false;
    }
}
