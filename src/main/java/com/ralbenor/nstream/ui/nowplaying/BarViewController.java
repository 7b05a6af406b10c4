/*
 * Drives the compact now-playing bar. onCreateView inflates the layout, hides the legacy widget
 * tree and shows a Compose view bound to the product id from the activity-scoped
 * BoundProductViewModel; tapping the Compose view asks the manager to show the full view.
 * onViewCreated still wires the legacy cover art, labels, transport buttons and volume group, then
 * registers them by title tag. update and updateLayout post UIHelper data (title, play state,
 * playability, art) through a handler. Volume group visibility comes from preferences, the
 * device's volume type and the layout, and a change to it reorders the labels. Touches on the
 * volume controls raise a device flag, which is cleared one second after release.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.NotificationCentre;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.nowplaying.util.NowPlayingComposeUtilKt;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.ui.Debounced;
import com.ralbenor.ui.MarqueeTextView;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.util.StringUtils;
import com.squareup.picasso.Picasso;

public class BarViewController extends LayoutViewController implements NotificationCentre.NotificationReceiver {

    private static final String TAG = BarViewController.class.getSimpleName();
    private ComposeView composeView;
    private View legacyView;

    protected ImageView _imageView;
    protected MarqueeTextView _titleLabel;
    protected TextView _subTitleLabel;
    protected Debounced _playButton;
    protected Debounced _prevButton;
    protected Debounced _nextButton;

    protected View _volumeGroup;
    protected SeekBar _volumeSlider;
    protected Debounced _volumeUpButton;
    protected Debounced _volumeDownButton;

    /**
     * Last cover URL handed to Picasso, so an unchanged URL is not reloaded; null after a fallback
     * image so the next real URL loads.
     */
    protected String _imageURL;
    // the last title and subtitle shown, redrawn when the volume group appears or goes
    private String _title;
    private String _subtitle;

    /**
     * Created with no explicit Looper, so it posts to the looper of the thread that builds this
     * object; it only delays clearing the volume-may-change flag.
     */
    Handler _delayHandler = new Handler();
    /**
     * Set in onCreateView; layoutVolumeControl, _isTwoLine and the volume touch handlers
     * dereference it, so they need onCreateView to have run.
     */
    private BoundProductViewModel _boundProductViewModel;

    SeekBar getVolumeSlider() {
        return _volumeSlider;
    }

    /**
     * Always returns null, so callers must handle a missing mute button; the mute view itself is
     * set GONE in onViewCreated.
     */
    Debounced getMuteButton() {
        return null;
    }

    Debounced getVolumeUpButton() {
        return _volumeUpButton;
    }

    Debounced getVolumeDownButton() { return _volumeDownButton; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the caller of
        // onCreateView.
        View view = inflater.inflate(R.layout.ui_nowplaying__bar, container, false);
        legacyView = view.findViewById(R.id.legacy_small_now_playing);
        composeView = view.findViewById(R.id.composeView);
        // Only the Compose view is visible, yet onViewCreated still binds and updates the legacy
        // widgets inside the hidden subtree.
        legacyView.setVisibility(View.GONE);
        composeView.setVisibility(View.VISIBLE);
        _boundProductViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
        // The tap callback uses _manager, so setManager must have been called before the user taps
        // the bar.
        NowPlayingComposeUtilKt.setContentHome(composeView, _boundProductViewModel.getProductId(), () -> {
            _manager.showFullView(true);
            return null;
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _view = view;
        _imageView = view.findViewById(R.id.ui_nowplaying__small_cover_art);
        _titleLabel = view.findViewById(R.id.ui_nowplaying__bar_line_1);
        _subTitleLabel = view.findViewById(R.id.ui_nowplaying__bar_line_2);
        _playButton = view.findViewById(R.id.ui_nowplaying__small_playpause);
        _prevButton = view.findViewById(R.id.ui_nowplaying__small_prev);
        _nextButton = view.findViewById(R.id.ui_nowplaying__small_next);
        // Starts with the transport buttons INVISIBLE until a UIHelper reports playable content;
        // INVISIBLE keeps their space in the layout.
        setIsPlayable(false);
        initButton(_playButton, "PLAY_BUTTON");
        initButton(_nextButton, "NEXT_BUTTON");
        initButton(_prevButton, "PREV_BUTTON");
        _titleLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        _titleLabel.setSingleLine(true);
        // A repeat limit of -1 makes the marquee scroll indefinitely.
        _titleLabel.setMarqueeRepeatLimit(-1);
        _titleLabel.setSelected(true); // needed for marquee
        _volumeGroup = view.findViewById(R.id.ui_nowplaying__volume_group);
        _volumeSlider =  view.findViewById(R.id.ui_nowplaying__volume);
        _volumeUpButton = view.findViewById(R.id.ui_nowplaying__volume_up_button);
        _volumeDownButton = view.findViewById(R.id.ui_nowplaying__volume_down_button);
        // This tag lets loadControlsDictionary register the slider under "VOLUME_SLIDER" so it can
        // be controlled by name.
        _volumeSlider.setTag(R.id.title, "VOLUME_SLIDER");
        expandHitArea(_volumeSlider);
        // The slider's parent is enlarged as well, so touches just outside the slider row still
        // reach it.
        expandHitArea((View)_volumeSlider.getParent());
        initButton(_volumeUpButton, "VOLUME_UP_BUTTON");
        initButton(_volumeDownButton, "VOLUME_DOWN_BUTTON");
        // The same listener goes on the slider and both buttons, so any of them marks the volume
        // as changing while pressed.
        _addTouchListeners(_volumeSlider);
        _addTouchListeners((View) _volumeUpButton);
        _addTouchListeners((View) _volumeDownButton);
        // The padding views get names so showControl and setVisibilityTag can hide or show them
        // with the volume controls.
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_1).setTag(R.id.title, "BUTTON_VOLUME_PADDING_1");
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_2).setTag(R.id.title, "BUTTON_VOLUME_PADDING_2");
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_3).setTag(R.id.title, "BUTTON_VOLUME_PADDING_3");
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_4).setTag(R.id.title, "BUTTON_VOLUME_PADDING_4");
        // Mute and multiroom controls are removed from layout here; getMuteButton matches this by
        // returning null.
        view.findViewById(R.id.ui_nowplaying__mute_button).setVisibility(View.GONE);
        view.findViewById(R.id.ui_nowplaying__multiroom_button).setVisibility(View.GONE);
        view.findViewById(R.id.ui_nowplaying__multiroom_button_padding).setVisibility(View.GONE);

        // With a null userInfo, the preference default is true.
        layoutVolumeControl(null);
        // Must run last: the dictionary only records views whose title tag was set before this
        // call.
        loadControlsDictionary((ViewGroup) view);
    }

    @Override
    public void onPause() {
        // The receiver is registered only between onResume and onPause, so preference changes made
        // while paused are not seen until the next explicit layout call.
        NotificationCentre.instance().removeReceiver(this, AppNotification.ALWAYS_SHOW_VOL_CONTROLS);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCentre.instance().registerReceiver(this, AppNotification.ALWAYS_SHOW_VOL_CONTROLS);
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == AppNotification.ALWAYS_SHOW_VOL_CONTROLS) {
            // The notification's user info becomes the fallback for the preference, see
            // layoutVolumeControl.
            layoutVolumeControl(notification.getUserInfo());
        }
        else {
            layoutVolumeControl(null);
        }
    }

    /**
     * Both steps run inside one posted runnable: the helper's volume setup comes before
     * layoutVolumeControl reads the volume controller, and update then posts a second runnable, so
     * the data refresh arrives in a later message.
     */
    public void updateLayout(final UIHelper helper, final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                helper.setupVolControl();
                layoutVolumeControl(null);
                update(helper, handler);
            }
        });
    }

    void update(final UIHelper uiHelper, final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null helper turns the refresh into a no-op, leaving the current labels,
                // buttons and art as they are.
                if (uiHelper != null) {
                    updateTitle(uiHelper.nowPlayingTitle(), uiHelper.nowPlayingSubtitle());
                    setIsPlaying(uiHelper.playState(), uiHelper);
                    setIsPlayable(uiHelper.isPlayable());
                    updateImage(uiHelper);
                }
            }
        });
    }

    @Override
    public void clearAllData() {
        super.clearAllData();
        if (_titleLabel != null) {
            _titleLabel.setText("");
        }
        if (_subTitleLabel != null) {
            _subTitleLabel.setText("");
        }
    }

    /**
     * Volume controls show only when all four tests pass. Example: preference unset and userInfo
     * Boolean.FALSE gives false at once; preference true, volume type SLIDER and an initialised
     * helper gives true on a phone, while any other non-NONE type shows only on a larger layout.
     * The device returned for the product id is dereferenced, so it must exist.
     */
    public void layoutVolumeControl(Object userInfo) {
        if (_volumeGroup != null) {
            ProductId productId = _boundProductViewModel.getProductId();
            Device device = DeviceManager.deviceManager().getDevice(productId);
            VolumeHelper volumeHelper = device.getVolumeController();
            UnitiConnectionManagerDelegate.VolumeType volumeControlType = device.getVolumeControlType();

            // userInfo is only the default for a missing preference; a null or non-Boolean
            // userInfo defaults to true.
            boolean showVolumeControl = AppPrefs.getPreferences().getBoolean(AppPrefs.ALWAYS_SHOW_VOL_CONTROLS, userInfo instanceof Boolean ? (boolean) ((Boolean)userInfo) : true);
            showVolumeControl &= (volumeControlType != UnitiConnectionManagerDelegate.VolumeType.NONE);
            showVolumeControl &= (volumeHelper != null && volumeHelper.initialised());
            showVolumeControl &= !NStreamApplication.isPhoneLayout() || (volumeControlType == UnitiConnectionManagerDelegate.VolumeType.SLIDER);

            int currentVisibility = _volumeGroup.getVisibility();
            _volumeGroup.setVisibility(showVolumeControl ? View.VISIBLE : View.GONE);
            positionLabels();
            // The cached title is redrawn only when visibility actually flips, because updateTitle
            // writes to different labels in the two modes.
            if (currentVisibility != _volumeGroup.getVisibility()) {
                updateTitle(_title, _subtitle, null);
            }
        }
    }

    /**
     * With the volume group hidden, title and subtitle go to their own labels. A label is replaced
     * unless its current text is already covered: a subtitle label showing "Artist" is kept for
     * "Artist - Album" (contains), and a title label showing "Song" is kept for "Song (Live)"
     * (startsWith). Either side being empty forces the replacement. With the volume group visible,
     * "title - subtitle" goes to the subtitle label alone.
     */
    private void updateTitle(String title, String subtitle, String subSubTitle) {
        if (StringUtils.isEmpty(subtitle)) {
            subtitle = subSubTitle;
        }
        // Cached before any label is touched, so layoutVolumeControl can redraw in the other mode
        // later.
        _title = title;
        _subtitle = subtitle;

        if (_volumeGroup == null || _volumeGroup.getVisibility() != View.VISIBLE) {
            if (_subTitleLabel != null && subtitle != null) {
                if (_subTitleLabel.getText() == null)
                    _subTitleLabel.setText(Html.fromHtml(subtitle));
                else if ((subtitle != null && !subtitle.contains(_subTitleLabel.getText().toString()))
                        || _subTitleLabel.getText().toString().equalsIgnoreCase("")
                        || subtitle.equalsIgnoreCase("")) {
                    _subTitleLabel.setText(Html.fromHtml(subtitle));
                }
            }
            if (_titleLabel != null && title != null) {
                if (_titleLabel.getText() == null) {
                    _titleLabel.setText(title);
                }
                else if ((title != null && !title.startsWith(_titleLabel.getText().toString()))
                        || _titleLabel.getText().toString().equalsIgnoreCase("")
                        || title.equalsIgnoreCase("")) {
                    _titleLabel.setText(title);
                }
            }
        }
        else {
            // An empty subtitle leaves the title alone, so the single visible line shows only the
            // title.
            if (!StringUtils.isEmpty(subtitle)) {
                title = title + " - " + subtitle;
            }
            if (title != null && !_subTitleLabel.getText().toString().contains(title)) {
                _subTitleLabel.setText(Html.fromHtml(title));
            }
        }
    }

    /**
     * Passing "" as the fallback turns an empty subtitle into "". Labels are repositioned only
     * when the new text no longer contains the old, e.g. old "A" to new "AB" keeps the layout,
     * while "A" to "B" repositions.
     */
    private void updateTitle(String title, String subtitle) {
        if (_titleLabel == null || _subTitleLabel == null) {
            return;
        }
        CharSequence savedTitle = _titleLabel.getText();
        CharSequence savedSubtitle = _subTitleLabel.getText();

        updateTitle(title, subtitle, "");

        boolean positionChanged = savedTitle != null && !_titleLabel.getText().toString().contains(savedTitle);
        positionChanged |= !_subTitleLabel.getText().toString().contains(savedSubtitle);
        if (positionChanged) {
            positionLabels();
        }
}

    private void updateImage(UIHelper uiHelper) {
        if (_imageView == null) {
            return;
        }
        // An empty or missing URL shows the input's fallback drawable at half opacity.
        String urlStr = uiHelper.nowPlayingImageURL();
        if (urlStr == null || StringUtils.isEmpty(urlStr)) {
            _imageURL = null;
            _imageView.setImageDrawable(uiHelper.inputSmallBackgroundImage());
            _imageView.setAlpha(0.5f);
        }
        else if (!urlStr.equals(_imageURL)) {
            _imageURL = urlStr;
            _imageView.setAlpha(1.0f);


            // The same fallback is the error image. noPlaceholder leaves the current cover in
            // place while the new one loads.
            Picasso.get()
                .load(urlStr)
                .error(uiHelper.inputSmallBackgroundImage())
                .noPlaceholder()
                .into(_imageView);
        }

    }

    /**
     * Three layouts: both lines for sources that _isTwoLine accepts; the title only when volume is
     * hidden; the subtitle only when volume is shown, which updateTitle then fills with the
     * combined "title - subtitle" text.
     */
    private void positionLabels() {
        if (_isTwoLine()) {
            _titleLabel.setVisibility(View.VISIBLE);
            _subTitleLabel.setVisibility(View.VISIBLE);
        }
        else if (_volumeGroup == null || _volumeGroup.getVisibility() == View.GONE) {
            _titleLabel.setVisibility(View.VISIBLE);
            _subTitleLabel.setVisibility(View.GONE);
        }
        else {
            _titleLabel.setVisibility(View.GONE);
            _subTitleLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image level picks the icon variant: level 1 when the helper reports no play-state
     * feedback, level 0 otherwise or with a null helper.
     */
    private void setIsPlaying(boolean playing, UIHelper helper) {
        _playButton.setActivated(playing);
        if (helper != null && !helper.hasPlayStateFeedback()) {
            _playButton.setImageLevel(1);
        }
        else {
            _playButton.setImageLevel(0);
        }
    }

    /**
     * GONE buttons stay GONE so removed controls are not brought back; the others toggle between
     * VISIBLE and INVISIBLE.
     */
    private void setIsPlayable(boolean playable) {
        int visibility = playable ? View.VISIBLE : View.INVISIBLE;
        if (_playButton.getVisibility() != View.GONE) {
            _playButton.setVisibility(visibility);
        }
        if (_prevButton != null && _prevButton.getVisibility() != View.GONE) {
            _prevButton.setVisibility(visibility);
        }
        if (_nextButton != null && _nextButton.getVisibility() != View.GONE) {
            _nextButton.setVisibility(visibility);
        }
    }

    /**
     * Trace: UPNP with playlists is two-line. UPNP without playlists, TIDAL, IRADIO, IPOD or USB
     * follow briefNowPlayingSupported. FM, DAB, SPOTIFY, BLUETOOTH, MULTIROOM or a Leo device are
     * two-line, and any other source is one line.
     */
    private boolean _isTwoLine() {
        boolean isTwoLine = false;
        // Two lines are only considered while the volume controls are hidden
        if (_volumeGroup == null || _volumeGroup.getVisibility() == View.GONE) {
            Device device = DeviceManager.deviceManager().getDevice(_boundProductViewModel.getProductId());
            String currentSource = device.getCurrentSource();
            boolean isUPnP = "UPNP".equals(currentSource);
            if (!isUPnP || !device.playlistsSupported()) {
                if (isUPnP
                    || "TIDAL".equals(currentSource)
                    || "IRADIO".equals(currentSource)
                    || "IPOD".equals(currentSource)
                    || "USB".equals(currentSource)) {
                    isTwoLine = device.briefNowPlayingSupported();
                }
                else {
                    isTwoLine = "FM".equals(currentSource);
                    isTwoLine |= "DAB".equals(currentSource);
                    isTwoLine |= "SPOTIFY".equals(currentSource);
                    isTwoLine |= "BLUETOOTH".equals(currentSource);
                    isTwoLine |= "MULTIROOM".equals(currentSource);
                    isTwoLine |= device instanceof Leo;
                }
            }
            else {
                isTwoLine = true;
            }
        }
        return isTwoLine;
    }

    /**
     * Returning false lets the slider and buttons still receive and handle every event. A cancel
     * always ends the touch. An up ends it only when one pointer remains, so lifting one of two
     * fingers keeps the flag set.
     */
    private void _addTouchListeners(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        _volumeSliderTouchStart();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        _volumeSliderTouchEnd();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (event.getPointerCount() == 1) {
                            _volumeSliderTouchEnd();
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Marks that the user may be changing volume while a finger is down.
     */
    private void _volumeSliderTouchStart() {
        DeviceManager.deviceManager().getDevice(_boundProductViewModel.getProductId()).volumeMayChange(true);
    }

    /**
     * Each release posts its own delayed clear, and a new touch start does not remove clears that
     * are already pending.
     */
    private void _volumeSliderTouchEnd() {
        // Clear the volume-may-change flag after one second.
        _delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceManager.deviceManager().getDevice(_boundProductViewModel.getProductId()).volumeMayChange(false);
            }
        }, 1000);
    }

}
