/*
 * Drives a ripping-progress screen for the selected device. onCreateView inflates the layout and a
 * list header, onResume loads the selected product, renders once and starts a polling loop, and
 * onPause stops that loop. Each poll asks the product's rip monitor to update and, on success,
 * redraws the header text, error line, buttons and track list, then reposts itself after one
 * second. A generation counter shared between onPause and the poll callbacks makes an update that
 * returns after a pause end the loop instead of rescheduling it. Button listeners clear results,
 * confirm and send a cancel, leave the screen, or open the ripped album once an asynchronous
 * lookup by rip identifier has found it.
 */
package com.ralbenor.nstream.ui.rip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRipMonitor;
import com.ralbenor.leo.LeoRipTrack;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.StandardImageCache;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.DataSourceLeoAlbum;
import com.ralbenor.nstream.ui.settings.FragRipMonitor;
import com.ralbenor.ui.AlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RipMonitor {

    private static final String TAG = RipMonitor.class.getSimpleName();

    /**
     * Delay in milliseconds between polls, used both while waiting for a product to appear and
     * after each completed update.
     */
    private static final int MS_REFRESH_INTERVAL = 1000;

    /**
     * Hosting fragment; supplies strings, context and activity checks, and its type
     * (FragRipMonitor or not) decides whether the monitor stays on screen or hides the fullscreen
     * view.
     */
    private Fragment _owner;

    /**
     * Created in onCreateView, so onResume, onPause and the listeners all require onCreateView to
     * have run first.
     */
    private Handler _handler;

    private View _noDiscLayout;

    /**
     * Re-read from the selected Leo device in onResume and while polling; null when no device is
     * selected.
     */
    private LeoProduct _leoProduct;

    private ListView _trackProgressList;
    private RipTrackAdapter _ripTrackAdapter;
    private View _rippingHeader;
    private Button _cancelButton;
    private Button _clearButton;
    private Button _okButton;
    private Button _gotoAlbumButton;
    private ProgressBar _activitySpinner;

    private TextView _albumNameView;
    private TextView _artistNameView;
    private ImageView _albumImageView;
    private TextView _authorityView;
    private TextView _statusView;
    private TextView _errorsView;

    /**
     * Set when the image loader starts a load; cleared in onResume and when nothing is ripping, so
     * the artwork is requested again the next time a rip is shown.
     */
    private boolean _albumArtworkLoaded;
    /**
     * Last artwork URL requested, compared with the monitor's URL so the same image is not
     * reloaded on every poll.
     */
    private String _artworkURL;

    /**
     * Album matching the finished rip, filled asynchronously by _checkForAlbum; non-null makes the
     * goto-album button visible, and it is reset whenever the rip is not in a finished, successful
     * state.
     */
    private LeoAlbum _album;
    /**
     * True while an album lookup is in flight, so the once-a-second refresh does not start
     * duplicate lookups.
     */
    private boolean _checkingForAlbum;

    /**
     * Bumped by onPause; each poll captures the value and only reposts if it is unchanged when the
     * update returns.
     */
    private int _pollGeneration;

    public RipMonitor(Fragment owner) {
        _owner = owner;
    }

    /**
     * Inflates the monitor layout, caches every view the refresh code touches, sizes the artwork,
     * wires the four buttons and attaches the header plus track adapter to the list; must run
     * before onResume.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ui_settings__rip_monitor, container, false);

        _noDiscLayout = view.findViewById(R.id.ui_settings__rip_monitor_no_disc_layout);

        _trackProgressList = view.findViewById(R.id.ui_settings__rip_monitor_list_tracks);
        _cancelButton = view.findViewById(R.id.ui_settings__rip_monitor_cancel_button);
        _okButton = view.findViewById(R.id.ui_settings__rip_monitor_ok_button);
        _gotoAlbumButton = view.findViewById(R.id.ui_settings__rip_monitor_goto_album_button);
        _activitySpinner = view.findViewById(R.id.ui_settings__rip_monitor_spinner);

        // Inflated with the list as parent only for layout params and not attached here; it
        // becomes the list header below, so it scrolls with the tracks.
        _rippingHeader = inflater.inflate(R.layout.ui_settings__rip_monitor_header, _trackProgressList, false);

        _albumNameView = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_album_name);
        _artistNameView = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_artist_name);
        _albumImageView = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_album_image);
        _authorityView = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_authority);
        _statusView = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_status);
        _errorsView = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_error);
        _clearButton = _rippingHeader.findViewById(R.id.ui_settings__rip_monitor_clear_results_button);

        _handler = new Handler();

        // The artwork height becomes the smaller of three fifths of the display width and a
        // quarter of its height; e.g. 1080x1920 gives 648 and 480, so height is 480. Width is left
        // to the layout.
        WindowManager wm = (WindowManager) inflater.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();

        if (display != null) {
            ViewGroup.LayoutParams layoutParams = _albumImageView.getLayoutParams();
            Point point = new Point();
            display.getSize(point);
            point.x = (3 * point.x) / 5;
            point.y = point.y / 4;
            if (point.x > point.y) {
                layoutParams.height = point.y;
            } else {
                layoutParams.height = point.x;
            }

            _albumImageView.setLayoutParams(layoutParams);
        }

        _clearButton.setOnClickListener(_onClearClicked);
        _cancelButton.setOnClickListener(_onCancelClicked);
        _okButton.setOnClickListener(_onOKClicked);
        _gotoAlbumButton.setOnClickListener(_onGotoAlbumClicked);

        _ripTrackAdapter = new RipTrackAdapter(_owner.getContext(), R.layout.ui_settings__rip_monitor_track_item);
        // addHeaderView is called before setAdapter, which older platform versions require.
        _trackProgressList.addHeaderView(_rippingHeader);
        _trackProgressList.setAdapter(_ripTrackAdapter);

        return view;
    }

    /**
     * Re-reads the selected product, shows the spinner, renders the current monitor state once if
     * a product exists, then starts the polling loop.
     */
    public void onResume() {
        _getSelectedLeoProduct();

        _albumArtworkLoaded = false;
        _activitySpinner.setVisibility(View.VISIBLE);

        if (_leoProduct != null) {
            // For one model the no-disc illustration is replaced with a model-specific drawable.
            if (DeviceInfo.Model.UnitiStar.equals(_leoProduct.getDeviceInfo().model)) {
                ImageView deviceImageView = _noDiscLayout.findViewById(R.id.ui_settings__rip_monitor_device_image);
                deviceImageView.setImageResource(R.drawable.ui_wizard__star_ripping);
            }
            LeoRipMonitor ripMonitor = _leoProduct.RIP_MONITOR;
            _refreshRippingStatusInUI(ripMonitor);
        }
        // Posted even when no product is selected; the Runnable then keeps retrying the selection
        // every interval.
        _handler.post(REFRESH_UI_FROM_RIPPING_INFO);
    }

    public void onPause() {
        // removeCallbacks only drops the pending posted run; an update already in flight is
        // stopped from reposting by the changed generation.
        _pollGeneration++;
        _handler.removeCallbacks(REFRESH_UI_FROM_RIPPING_INFO);
    }

    // region -- private methods --

    private void _getSelectedLeoProduct() {
        Leo leo = Leo.selectedLeoDevice();
        _leoProduct = leo == null ? null : leo.getLeoProduct();
    }

    /**
     * Renders one monitor snapshot with three outcomes: when ripping, the ripping list is shown;
     * when not ripping under FragRipMonitor, the no-disc layout; otherwise a HIDE_FULLSCREEN
     * notification is posted. It reads _leoProduct, so callers must only call it with a product
     * selected.
     */
    private void _refreshRippingStatusInUI(LeoRipMonitor ripMonitor) {
        long ripState = ripMonitor.getState();

        if (ripMonitor.isRipping()) {
            // When both state and result are zero, texts, buttons and list keep their previous
            // contents and the spinner stays visible; only the layout switches to the ripping
            // view.
            if (ripState != 0 || ripMonitor.getResult() != 0) {

                String artworkURL = ripMonitor.getArtwork();
                // Artwork is requested when nothing has started loading yet, no URL is stored, or
                // the monitor reports a different URL.
                if (!_albumArtworkLoaded || _artworkURL == null || !_artworkURL.equals(artworkURL)) {
                    _artworkURL = artworkURL;
                    _loadAlbumArtworkIfExists();
                }

                _albumNameView.setText(ripMonitor.getAlbum());
                _artistNameView.setText(ripMonitor.getArtist());

                String statusText = _ripStatus(ripMonitor);
                // A null status means _ripStatus has no label for this state and result, so the
                // status reads as failed, on a new line, and the error line shows the stop reason
                // only if one is mapped.
                if (statusText == null) {
                    String errors = _ripStopReason(ripMonitor);
                    statusText = "\n" + _owner.getString(R.string.ui_str_leo_ripping_failed);
                    if (errors == null) {
                        _errorsView.setVisibility(View.GONE);
                    } else {
                        _errorsView.setText(errors);
                        _errorsView.setVisibility(View.VISIBLE);

                    }
                } else {
                    // Counts tracks with any read errors; e.g. two faulty tracks out of twelve
                    // shows the track-errors string followed by "2".
                    int errorTracks = 0;
                    for (LeoRipTrack track : ripMonitor.getChildrenList()) {
                        if (track.getReadErrors() > 0L) {
                            errorTracks++;
                        }
                    }
                    if (errorTracks == 0) {
                        _errorsView.setVisibility(View.GONE);
                    } else {
                        _errorsView.setText(_owner.getString(R.string.ui_str_leo_ripping_track_errors) + errorTracks);
                        _errorsView.setVisibility(View.VISIBLE);
                    }
                }
                _statusView.setText(statusText);

                DeviceInfo deviceInfo = _leoProduct.getDeviceInfo();
                // Matches the UnitiCore model at or below the fixed packed version value; such
                // devices get no authority text and no clear button.
                boolean nonStoringCore = deviceInfo.model == DeviceInfo.Model.UnitiCore && deviceInfo.version.versionInteger() <= 0x0105000000000000L;
                String authorityText = nonStoringCore ? "" : _authorityLabelText(ripMonitor);
                _authorityView.setText(authorityText);

                // Clearing results is offered only in states 0 and 8.
                if ((ripState == 0 || ripState == 8) && !nonStoringCore) {
                    _clearButton.setVisibility(View.VISIBLE);
                } else {
                    _clearButton.setVisibility(View.GONE);
                }

                // States 0, 8 and 7 hide cancel; 7 is the state _ripStatus labels as cancelling,
                // so cancel is not offered again while one is in progress.
                boolean ripFinished = ripState == 0 || ripState == 8 || ripState == 7;
                if (ripFinished) {
                    _cancelButton.setVisibility(View.GONE);
                } else {
                    // Re-enables a cancel button disabled by the confirm dialog, restoring the
                    // primary text colour, whenever the state is still not finished.
                    if (!_cancelButton.isEnabled()) {
                        _cancelButton.setEnabled(true);
                        _cancelButton.setTextColor(ContextCompat.getColor(_owner.getContext(), NStreamApplication.getAppContext().styledResource(android.R.attr.textColorPrimary)));
                    }
                    _cancelButton.setVisibility(View.VISIBLE);
                }

                // With state 0 or 8 and result 1 (labelled completed by _ripStatus), the album is
                // looked up once per rip; the button appears on a later poll after the lookup sets
                // _album.
                if ((ripState == 0 || ripState == 8) && ripMonitor.getResult() == 1) {
                    if (!_checkingForAlbum && _album == null && ripMonitor.getIdent() != null) {
                        _gotoAlbumButton.setVisibility(View.GONE);
                        _checkForAlbum(ripMonitor);
                    } else if (_album != null) {
                        _gotoAlbumButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    _gotoAlbumButton.setVisibility(View.GONE);
                    // Dropping the album means the next completed rip starts a fresh lookup
                    // instead of reusing a stale match.
                    _album = null;
                }

                _activitySpinner.setVisibility(View.GONE);
                // The list is replaced with the monitor's current track children on each refresh.
                _ripTrackAdapter.setList(ripMonitor.getChildrenList());
            }
            // Called even when the content above was skipped because state and result were zero.
            _configureLayout(true);
        } else if (_owner instanceof FragRipMonitor) {
            _albumArtworkLoaded = false;
            _configureLayout(false);
        } else {
            NotificationCentre.instance().postNotification(HomeActivity.Screen.HIDE_FULLSCREEN, null, null);
        }
    }

    /**
     * Maps the monitor's stop reason to a message; codes 0 to 2, 4 to 6 and anything outside 0 to
     * 18 have no mapping and yield null, which hides the error line. Codes 13 and 15 share one
     * string, as do 14 and 16.
     */
    private String _ripStopReason(LeoRipMonitor ripMonitor) {
        int stopReason = ripMonitor.getStopReason();
        int id = 0;
        switch(stopReason) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                id = R.string.ui_str_leo_ripping_monitor_states_stopped;
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                id = R.string.ui_str_leo_ripping_monitor_states_no_tracks;
                break;
            case 8:
                id = R.string.ui_str_leo_ripping_monitor_states_no_tracks_ripped;
                break;
            case 9:
                id = R.string.ui_str_leo_ripping_monitor_states_no_toc;
                break;
            case 10:
                id = R.string.ui_str_leo_ripping_monitor_states_disc_ejected;
                break;
            case 11:
                id = R.string.ui_str_leo_ripping_monitor_states_no_drive;
                break;
            case 12:
                id = R.string.ui_str_leo_ripping_monitor_states_drive_lost;
                break;
            case 13:
                id = R.string.ui_str_leo_ripping_monitor_states_no_store;
                break;
            case 14:
                id = R.string.ui_str_leo_ripping_monitor_states_store_lost;
                break;
            case 15:
                id = R.string.ui_str_leo_ripping_monitor_states_no_store;
                break;
            case 16:
                id = R.string.ui_str_leo_ripping_monitor_states_store_lost;
                break;
            case 17:
                id = R.string.ui_str_leo_ripping_monitor_states_standby;
                break;
            case 18:
                id = R.string.ui_str_leo_ripping_monitor_states_lost_power;
                break;
            default:
                break;
        }
        // Zero is not a valid resource id, so it marks "no message".
        return id == 0 ? null : _owner.getString(id);
    }

    /**
     * Builds the status label from the state, cast to int. Unknown states, and results other than
     * 0, 1 and 3 in states 0 or 8, return null, which the caller shows as a failed rip.
     */
    private String _ripStatus(LeoRipMonitor ripMonitor) {
        String label = null;
        int state = (int)ripMonitor.getState();
        switch (state) {
            case 0:
            case 8:
                short result = ripMonitor.getResult();
                if (result == 0) {
                    label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_idle);
                } else if (result == 1) {
                    // Result 1 chooses between two completed strings depending on whether the
                    // monitor reports any read errors in total.
                    label = ripMonitor.getReadErrors() > 0 ?
                            _owner.getString(R.string.ui_str_leo_ripping_monitor_states_completed) :
                            _owner.getString(R.string.ui_str_leo_ripping_monitor_states_completed_no_errors);
                } else if (result == 3) {
                    label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_cancelled);
                }
                break;
            case 1:
                label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_preparing);
                break;
            case 2:
                label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_discovering);
                break;
            case 3:
                label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_toc);
                break;
            case 4:
                label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_lookup);
                break;
            case 5:
                int currentTrack = ripMonitor.getCurrentlyRippingTrack();
                int numberOfTracks = ripMonitor.getTrackCount();
                // Formats the ripping string with the current track and the track count, e.g. 3
                // and 12.
                label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_ripping_track, currentTrack, numberOfTracks);
                break;
            case 6:
                label = _owner.getString(R.string.ui_str_leo_ripping_monitor_states_importing);
                break;
            case 7:
                label = _owner.getString(R.string.ui_str_nstream_cancelling);
                break;
        }
        return label;
    }

    /**
     * Returns the provider label followed by a space, with the provider name appended only in
     * state 0 or states above 4. Ids 1 to 4 give fixed names, 5 gives the legacy string and any
     * other id the no-metadata string.
     */
    private String _authorityLabelText(LeoRipMonitor ripMonitor) {
        String authorityText = "";
        String authority = "";
        if (ripMonitor.getState() == 0 || ripMonitor.getState() > 4) {
            int authorityId = ripMonitor.getAuthorityId();
            switch (authorityId) {
                case 1:
                    authority = "Rovi";
                    break;
                case 2:
                    authority = "Roon";
                    break;
                case 3:
                    authority = "MusicBrainz";
                    break;
                case 4:
                    authority = "FreeDB";
                    break;
                case 5:
                    authority = _owner.getString(R.string.ui_str_nstream_metadata_legacy_tab);
                    break;
                default:
                    authority = _owner.getString(R.string.ui_str_leo_ripping_monitor_no_metadata);
                    break;
            }
            authorityText += authority;
        }
        return _owner.getString(R.string.ui_str_leo_ripping_monitor_metadata_provider) + " " + authorityText;
    }

    /**
     * Toggles between the ripping list and the no-disc layout. Only the non-ripping branch hides
     * the spinner, goto-album and cancel buttons; in the ripping branch the refresh code sets
     * those.
     */
    private void _configureLayout(boolean ripping) {
        if (ripping) {
            _noDiscLayout.setVisibility(View.GONE);
            _trackProgressList.setVisibility(View.VISIBLE);
            _okButton.setVisibility(View.GONE);
        } else {
            _noDiscLayout.setVisibility(View.VISIBLE);
            _trackProgressList.setVisibility(View.GONE);
            _activitySpinner.setVisibility(View.GONE);
            _gotoAlbumButton.setVisibility(View.GONE);
            _cancelButton.setVisibility(View.GONE);
            _okButton.setVisibility(View.VISIBLE);
        }
    }

    // endregion

    private void _checkForAlbum(LeoRipMonitor ripMonitor) {
        // The identifier is captured so the result can be checked against it after the album has
        // been updated.
        final String ident = ripMonitor.getIdent();
        _checkingForAlbum = true;
        // Looks up the album by rip identifier, updates it, and accepts it only if its rip
        // identifier still matches; errors are ignored, and the checking flag is cleared when the
        // album is null or once its update returns.
        ripMonitor.getProductItem().ALBUMS.albumWithRipIdent(ident, new LeoRootObject.OnResult<LeoAlbum>() {
            public void result(final LeoAlbum album, Throwable error) {
                if (album != null) {
                    album.update(new LeoRootObject.OnResult<LeoRootObject>() {
                        public void result(LeoRootObject response, Throwable error) {
                            _checkingForAlbum = false;
                            if (ident.equals(album.getRipIdent())) {
                                _album = album;
                            }
                        }
                    });
                } else {
                    _checkingForAlbum = false;
                }
            }
        });
    }

    /**
     * Loads the artwork into the header image with the standard cache options, showing the CD
     * placeholder for an empty URI or a failed load.
     */
    private void _loadAlbumArtworkIfExists() {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().cloneFrom(StandardImageCache.DEFAULT_IMAGE_OPTIONS);
        optionsBuilder.showImageForEmptyUri(R.drawable.ui_placeholder__nowplaying_screen_cd)
                .showImageOnFail(R.drawable.ui_placeholder__nowplaying_screen_cd);

        ImageLoader.getInstance().displayImage(_artworkURL, _albumImageView, optionsBuilder.build(), new ImageLoadingListener() {

            public void onLoadingStarted(String imageUri, View view) {
                // Marks the artwork as loaded as soon as loading starts, so later polls with the
                // same URL skip reloading.
                _albumArtworkLoaded = true;
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    // region -- listeners --

    private final Runnable REFRESH_UI_FROM_RIPPING_INFO = new Runnable() {
        public void run() {
            // Until a real product exists (neither null nor LeoProduct.Null), the selection is
            // re-read every interval and no update is requested.
            boolean abort = _leoProduct == null || _leoProduct instanceof LeoProduct.Null;
            if (abort) {
                _getSelectedLeoProduct();
                _handler.postDelayed(REFRESH_UI_FROM_RIPPING_INFO, MS_REFRESH_INTERVAL);
            } else {
                final LeoRipMonitor ripMonitor = _leoProduct.RIP_MONITOR;
                // Captured so the callback can tell whether onPause ran while the update was
                // pending.
                final int generation = _pollGeneration;
                ripMonitor.update(new LeoRootObject.OnResult<LeoRootObject>() {
                    public void result(LeoRootObject response, Throwable error) {
                        // Once the owner is detached from its activity, or the screen has paused
                        // since this poll started, nothing is reposted, which ends the loop.
                        if (_owner.getActivity() != null && generation == _pollGeneration) {
                            // A failed update skips the redraw but still reposts, so a transient
                            // error is retried after one interval.
                            if (error == null ) {
                                _refreshRippingStatusInUI(_leoProduct.RIP_MONITOR);
                            }
                            _handler.postDelayed(REFRESH_UI_FROM_RIPPING_INFO, MS_REFRESH_INTERVAL);
                        }
                    }
                });

            }
        }
    };

    private final View.OnClickListener _onClearClicked = new View.OnClickListener() {

        public void onClick(View view) {
            // Asks the monitor to clear its results; under FragRipMonitor the screen redraws at
            // once from the monitor, otherwise the fullscreen view is hidden.
            LeoRipMonitor ripMonitor = _leoProduct.RIP_MONITOR;
            ripMonitor.clearRipResults();
            if (_owner instanceof FragRipMonitor) {
                _refreshRippingStatusInUI(_leoProduct.RIP_MONITOR);
            } else {
                NotificationCentre.instance().postNotification(HomeActivity.Screen.HIDE_FULLSCREEN, null, null);
            }
        }
    };

    private final View.OnClickListener _onCancelClicked = new View.OnClickListener() {

        public void onClick(View view) {
            // Asks for confirmation first; the activity is checked again when Yes is pressed,
            // because it may have finished while the dialog was open.
            final Activity activity = _owner.getActivity();

            if (activity != null && !activity.isFinishing()) {
                AlertView.Builder alertBuilder = new AlertView.Builder(activity);
                alertBuilder.setTitle(R.string.ui_str_nstream_cd_abort_rip);
                alertBuilder.setMessage(R.string.ui_str_leo_ripping_monitor_abort_confirm);

                alertBuilder.setPositiveButton(R.string.ui_str_nstream_general_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = _owner.getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            LeoRipMonitor ripMonitor = _leoProduct.RIP_MONITOR;
                            ripMonitor.abortCDRip();
                            // Greyed out with the secondary text colour after sending the abort;
                            // the refresh restores it while the state is still not finished.
                            _cancelButton.setEnabled(false);
                            _cancelButton.setTextColor(ContextCompat.getColor(activity, NStreamApplication.getAppContext().styledResource(android.R.attr.textColorSecondary)));
                        }
                    }
                });

                alertBuilder.setNegativeButton(R.string.ui_str_nstream_general_no, null);

                try {
                    alertBuilder.show();
                } catch (Exception e) {
                }
            }
        }
    };

    private final View.OnClickListener _onOKClicked = new View.OnClickListener() {

        public void onClick(View view) {
            // Under FragRipMonitor, OK pops one back-stack entry if there is one, otherwise
            // finishes the activity; elsewhere it hides the fullscreen view.
            if (_owner instanceof FragRipMonitor) {
                FragmentActivity activity = _owner.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    if (fm.getBackStackEntryCount() > 0) {
                        try {
                            fm.popBackStack();
                        } catch (Exception e) {}
                    } else {
                        activity.finish();
                    }
                }
            } else {
                NotificationCentre.instance().postNotification(HomeActivity.Screen.HIDE_FULLSCREEN, null, null);
            }
        }
    };

    private final View.OnClickListener _onGotoAlbumClicked = new View.OnClickListener() {

        public void onClick(View view) {
            Activity activity = _owner.getActivity();

            if (activity != null && !activity.isFinishing()) {
                Leo leo = Leo.selectedLeoDevice();
                // The data source is built from the selected device id and the found album;
                // nothing happens unless it reports itself valid.
                DataSourceBrowse dataSource = new DataSourceLeoAlbum(leo == null ? null : leo.getId(), _album);

                NotificationCentre centre = NotificationCentre.instance();
                if (dataSource.isValid()) {
                    dataSource.setTitle(_album.getName());
                    BrowserUIHelper.instance().setDataSourceTypeWithDataSource(dataSource);

                    if (_owner instanceof FragRipMonitor) {
                        // The browse notifications are delayed by 200 ms while the activity is
                        // finished right away; outside FragRipMonitor they are posted immediately
                        // after hiding the fullscreen view.
                        centre.postNotificationDelayed(BrowserUIHelper.BrowserEvent.TYPE_CHANGED, dataSource, Device.BrowserType.DATA_SOURCE, 200);
                        centre.postNotificationDelayed(HomeActivity.Screen.MAIN_BROWSE, dataSource, HomeActivity.Transition.CROSS_FADE, 200);
                        activity.finish();
                    } else {
                        centre.postNotification(HomeActivity.Screen.HIDE_FULLSCREEN, null, null);
                        centre.postNotification(HomeActivity.Screen.MAIN_BROWSE, dataSource, HomeActivity.Transition.CROSS_FADE);
                    }
                }
            }
        }
    };

    // endregion

}
