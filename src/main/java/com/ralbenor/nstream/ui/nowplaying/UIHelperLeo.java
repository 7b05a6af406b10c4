/*
 * Drives the now-playing screen for a Leo device. It decides which transport, repeat, shuffle,
 * queue-list and multiroom buttons exist, and turns the device's now-playing and play-queue state
 * into title, subtitle, audio-format and artwork values. It also serves as the list adapter for
 * the play queue. The static helperWithDevice picks a source-specific subclass from the audio
 * input and the current source string, falling back to this class. The constructor fixes the
 * source-dependent flags and fills _buttonActionDictionary once, while most getters read
 * _nowPlayingObject and the device's PLAY_QUEUE live on each call. getCount sets
 * _playQueueInteractionEnabled, which isEnabled and getView then read.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.nowplaying.AudioInput;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoInputAirplay;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoNowPlaying;
import com.ralbenor.leo.LeoPlayQueueItem;
import com.ralbenor.GenericTrack;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.ui.Debounced;
import com.ralbenor.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UIHelperLeo extends UIHelper {
    private static final String TAG = "UIHelperLeo";
    /**
     * Regex matching runs of non-letters. Both the map keys below and the looked-up source are
     * stripped with it, so digits and underscores never affect a match.
     */
    private static final String NON_ALPHA = "[^a-zA-Z]+";

    /**
     * Maps a letters-only source name to a theme attribute for the small background image. Only
     * inputSmallBackgroundResource reads it, and it resolves the attribute to a styled resource.
     */
    private static final Map<String, Integer> BACKGROUND_IMAGE_FOR_SOURCE
            = new HashMap<>(32);

    static {
        // Keys are stored stripped, so a device source such as "dig1" or "ana2" is stripped to
        // "dig" or "ana" at lookup time and finds these entries.
        BACKGROUND_IMAGE_FOR_SOURCE.put("gcast".replaceAll(NON_ALPHA, ""),  R.attr.ui__image_now_playing_background_chromecast);
        BACKGROUND_IMAGE_FOR_SOURCE.put("cd".replaceAll(NON_ALPHA, ""),     R.attr.ui__image_now_playing_background_cd);
        BACKGROUND_IMAGE_FOR_SOURCE.put("fm".replaceAll(NON_ALPHA, ""),     R.attr.ui__image_now_playing_background_fm);
        BACKGROUND_IMAGE_FOR_SOURCE.put("dab".replaceAll(NON_ALPHA, ""),    R.attr.ui__image_now_playing_background_dab);
        BACKGROUND_IMAGE_FOR_SOURCE.put("radio".replaceAll(NON_ALPHA, ""),  R.attr.ui__image_now_playing_background_iradio);
        BACKGROUND_IMAGE_FOR_SOURCE.put("playqueue".replaceAll(NON_ALPHA, ""), R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("usb".replaceAll(NON_ALPHA, ""),    R.attr.ui__image_now_playing_background_usb);
        BACKGROUND_IMAGE_FOR_SOURCE.put("ana".replaceAll(NON_ALPHA, ""),    R.attr.ui__image_now_playing_background_analogue);
        BACKGROUND_IMAGE_FOR_SOURCE.put("dig".replaceAll(NON_ALPHA, ""),    R.attr.ui__image_now_playing_background_digital);
        BACKGROUND_IMAGE_FOR_SOURCE.put("airplay".replaceAll(NON_ALPHA, ""),R.attr.ui__image_now_playing_background_airplay);
        BACKGROUND_IMAGE_FOR_SOURCE.put("bluetooth".replaceAll(NON_ALPHA, ""), R.attr.ui__image_now_playing_background_bluetooth);
        BACKGROUND_IMAGE_FOR_SOURCE.put("spotify".replaceAll(NON_ALPHA, ""), R.attr.ui__image_now_playing_background_spotify);
        BACKGROUND_IMAGE_FOR_SOURCE.put("tidal".replaceAll(NON_ALPHA, ""),  R.attr.ui__image_now_playing_background_tidal_connect);
        BACKGROUND_IMAGE_FOR_SOURCE.put("hdmi".replaceAll(NON_ALPHA, ""),   R.attr.ui__image_now_playing_background_hdmi);
        BACKGROUND_IMAGE_FOR_SOURCE.put("phono".replaceAll(NON_ALPHA, ""),  R.attr.ui__image_now_playing_background_phono);

        // Once stripped, these keys become names like "mymusicalbums", matching the stripped
        // device source. All of them point to the same my-music image as "playqueue".
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_albums".replaceAll(NON_ALPHA, ""),     R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_artists".replaceAll(NON_ALPHA, ""),    R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_genres".replaceAll(NON_ALPHA, ""),     R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_newestmusic".replaceAll(NON_ALPHA, ""),R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_composers".replaceAll(NON_ALPHA, ""),  R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_conductors".replaceAll(NON_ALPHA, ""), R.attr.ui__image_now_playing_background_my_music);
        BACKGROUND_IMAGE_FOR_SOURCE.put("mymusic_all".replaceAll(NON_ALPHA, ""),        R.attr.ui__image_now_playing_background_my_music);
    }

    /**
     * Unlike the map above, this set holds raw names with underscores and is matched against the
     * unmodified current source. So "mymusic_albums" matches, but "mymusicalbums" would not.
     */
    private static final Set<String> SOURCES_WITH_QUEUE = new HashSet<>(16);

    static {
        SOURCES_WITH_QUEUE.add("mymusic_albums");
        SOURCES_WITH_QUEUE.add("mymusic_artists");
        SOURCES_WITH_QUEUE.add("mymusic_genres");
        SOURCES_WITH_QUEUE.add("mymusic_newestmusic");
        SOURCES_WITH_QUEUE.add("mymusic_composers");
        SOURCES_WITH_QUEUE.add("mymusic_conductors");
        SOURCES_WITH_QUEUE.add("mymusic_all");
        SOURCES_WITH_QUEUE.add("playqueue");
    }

    /**
     * Divisor between the device's position and duration values and the whole seconds used by the
     * progress control. progress and trackLength divide by it, and setProgress multiplies by it.
     */
    private static final int TRACK_SCALE_TO_SECONDS = 1000;

    private LeoNowPlaying _nowPlayingObject;
    private LeoInput _currentInput;
    private Leo _device;
    /**
     * -1 means no queue row is marked. nowPlayingUpdate copies the device's play-queue index into
     * this field.
     */
    private int _nowPlayingTrackIndex = -1;
    private boolean _sourceHasQueue;
    private boolean _shouldReloadQueue;
    /**
     * Set as a side effect of getCount: true only when the source has a queue holding at least one
     * track. It gates row enabling and the detailed row layout in getView.
     */
    private boolean _playQueueInteractionEnabled;

    public UIHelperLeo(ProductId productId, Leo device, UIManager automator) {
        super(productId, automator);

        // The source string read here decides the flags and buttons for this helper's whole
        // lifetime; later getters such as isPlayable read the source again live.
        LeoProduct leo = device.getLeoProduct();
        String currentSource = device.getCurrentSource();
        _nowPlayingTrackIndex = -1;
        _nowPlayingObject = device.getLeoProduct().NOW_PLAYING;
        _device = device;

        if (!StringUtils.isEmpty(currentSource)) {
            // _currentInput is assigned only inside this callback, so it stays null until the
            // callback runs. hasRepeatRandomButtons, called further down, reads it.
            leo.INPUTS.inputForSource(currentSource, new LeoRootObject.OnResult<LeoInput>() {
                @Override
                public void result(LeoInput result, Throwable e) {
                    _currentInput = result;
                }
            });

            // This is an exact match against the raw source string: "playqueue" sets the flag, but
            // a suffixed name would not.
            _sourceHasQueue = SOURCES_WITH_QUEUE.contains(currentSource);
        } else {
            // Normalised to an empty string so the startsWith chain below needs no null check; its
            // final isEmpty term then keeps the transport buttons off.
            currentSource = "";
        }

        // Progress, play, next and previous are registered only for non-empty sources that don't
        // start with one of these prefixes. For example, "usb" gets them, while "dab2" and "fm" do
        // not. showPlayButton later tests this same PLAY_BUTTON entry.
        if (!currentSource.startsWith("dig") && !currentSource.startsWith("ana") && !currentSource.startsWith("dab")
                && !currentSource.startsWith("hdmi") && !currentSource.startsWith("fm") && !currentSource.startsWith("radio")
                && !currentSource.startsWith("preamp") && !currentSource.startsWith("multiroom") && !currentSource.startsWith("phono")
                && !StringUtils.isEmpty(currentSource)) {
            _buttonActionDictionary.put("PROGRESS_CONTROL", this);
            _buttonActionDictionary.put("PLAY_BUTTON", this);
            _buttonActionDictionary.put("NEXT_BUTTON", this);
            _buttonActionDictionary.put("PREV_BUTTON", this);
        }

        if(hasRepeatRandomButtons()) {
            _buttonActionDictionary.put("REPEAT_BUTTON", this);
            _buttonActionDictionary.put("RANDOM_BUTTON", this);
        }

        if(_sourceHasQueue)
            _buttonActionDictionary.put("LIST_BUTTON", this);

        // Multiroom is registered for every source; whether it is visible is decided separately by
        // shouldShowMultiroomButton.
        _buttonActionDictionary.put("MULTIROOM_BUTTON", this);

        // Volume setup runs after the buttons are registered, and the manager lays out the control
        // only after the volume type has been applied.
        setupVolControl();
        getManager().layoutVolumeControl();
    }

    @Override
    public boolean shouldBeShowingListQueue() {
        // Reads the preference that the LIST_BUTTON branch of onClick writes; the list defaults to
        // hidden.
        return AppPrefs.getPreferences().getBoolean("pref_nowplaying__show_list_queue",false);
    }

    @Override
    public void update() {
        super.update();
        getManager().updateNowPlayingInfo();

        // Reads the repeat mode fresh from the device product rather than from the stored
        // _nowPlayingObject. Any mode other than One or All shows as Off, the same mapping
        // repeatState uses.
        switch (_device.getLeoProduct().NOW_PLAYING.getRepeatMode()) {
            case One:
                getManager().setRepeatState(RepeatMode.One);
                break;
            case All:
                getManager().setRepeatState(RepeatMode.All);
                break;
            default:
                getManager().setRepeatState(RepeatMode.Off);
                break;
        }

        getManager().setRandomState(_device.getLeoProduct().NOW_PLAYING.isShuffling());
    }

    @Override
    protected void registerForNotifications() {
        NotificationCentre notificationCenter = NotificationCentre.instance();

        // Base registration runs first. Only the favourites-changed notification is added here,
        // and cleanUp removes it.
        super.registerForNotifications();

        notificationCenter.registerReceiver(this, LeoKitNotification.Favourites.Changed);
    }

    public void cleanUp() {
        NotificationCentre notificationCenter = NotificationCentre.instance();

        notificationCenter.removeReceiver(this, LeoKitNotification.Favourites.Changed);
        notificationCenter.removeReceiver(this, LeoProduct.Notification.DID_UPDATE_ALBUM);

        super.cleanUp();
    }

    public void onReceive(NotificationCentre.Notification notification) {
        super.onReceive(notification);

        // Favourites notifications can come from any product. The list and info refresh only when
        // the sender is a LeoRootObject whose product item equals this device's product; other
        // senders are ignored.
        if(LeoKitNotification.Favourites.Changed == notification.getType()) {
            LeoProduct currentLeo = _device.getLeoProduct();
            Object senderObject = notification.getSender();

            if(senderObject instanceof LeoRootObject) {
                LeoRootObject senderProductAccessor = (LeoRootObject)senderObject;

                if(currentLeo.equals(senderProductAccessor.getProductItem())) {
                    notifyDataSetChanged();
                    getManager().updateNowPlayingInfo();
                }
            }
        } else if (notification.getType().equals(LeoProduct.Notification.DID_UPDATE_ALBUM)) {
            // An album update refreshes only the now-playing info, not the queue list.
            getManager().updateNowPlayingInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry a String tag under R.id.title, because a null tag makes the
        // string switch throw NullPointerException. Titles not listed here go to the base class.
        String buttonTitle = (String)view.getTag(R.id.title);

        LeoProduct nsdk = _device.getLeoProduct();

        switch (buttonTitle) {
            case "REPEAT_BUTTON":
                // Device commands are sent with a null callback, so their results are not observed
                // here; the screen follows through update and notifications.
                nsdk.NOW_PLAYING.advanceRepeatState(null);
                break;
            case "RANDOM_BUTTON":
                // Shuffle is toggled from the cached state: if isShuffling is true, this sends
                // setShuffle(false).
                nsdk.NOW_PLAYING.setShuffle(!nsdk.NOW_PLAYING.isShuffling(), null);
                break;
            case "PREV_BUTTON":
                nsdk.NOW_PLAYING.prev(null);
                break;
            case "STOP_BUTTON":
                nsdk.NOW_PLAYING.stop(null);
                break;
            case "PLAY_BUTTON":
                nsdk.NOW_PLAYING.playPause(null);
                break;
            case "LIST_BUTTON":
                // toggleListView returns the new visibility. It is mirrored onto Debounced buttons
                // as the activated state and persisted, so shouldBeShowingListQueue restores it
                // next time.
                boolean showing = getManager().toggleListView();

                if (view instanceof Debounced) {
                    view.setActivated(showing);
                }

                getManager().updateNowPlayingInfo();
                AppPrefs.setPreference("pref_nowplaying__show_list_queue", showing);
                break;
            case "NEXT_BUTTON":
                nsdk.NOW_PLAYING.next(null);
                break;
            case "MULTIROOM_BUTTON":
                getManager().showMultiroomControl(view);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    LeoNowPlaying getNowPlayingObject() { return _nowPlayingObject; }

    protected void setupVolControl() {
        setupVolControlForVolumeType(_device.getVolumeControlType());
    }

    public int getCount() {
        // With no queue, or an empty one, the count is forced to 1 so the list shows a single
        // non-interactive placeholder row. For example, 0 tracks give 1 with interaction off, and
        // 5 tracks give 5 with it on.
        int count = _sourceHasQueue ? _device.playQueueTrackCount() : 0;

        _playQueueInteractionEnabled = (count > 0);

        return !_playQueueInteractionEnabled ? 1 : count;
    }

    public boolean areAllItemsEnabled() {
        return _playQueueInteractionEnabled;
    }

    public boolean isEnabled(int position) {
        return _playQueueInteractionEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's id identifies which list hosts the row; only the play-queue list receives
        // titles, artists and option buttons.
        int viewLayout = parent.getId();
        LeoTrack trackItem = null;

        if(_sourceHasQueue) {
            List<LeoPlayQueueItem> tracks = _device.getLeoProduct().PLAY_QUEUE.getTracks();

            // Positions outside the cached track list leave trackItem null. The row then shows
            // blank and uses the now-playing artwork.
            if (null != tracks && position >= 0 && tracks.size() > position) {
                trackItem = tracks.get(position).getTrack();
            }
        }

        // The third argument requests the placeholder layout when getCount found no playable
        // queue.
        View view = prepareQueueView(convertView, parent, !_playQueueInteractionEnabled);

        if(null != view) {
            ImageView imageView = view.findViewById(R.id.imageView);

            // Detailed text appears only in the play-queue list with a non-empty queue; other
            // hosts get artwork alone.
            if (viewLayout == R.id.ui_nowplaying__list_playqueue && _playQueueInteractionEnabled) {
                TextView title = view.findViewById(R.id.titleLabel);
                TextView artist = view.findViewById(R.id.artistLabel);
                TextView trackNo = view.findViewById(R.id.trackNoLabel);
                View optionsButton = view.findViewById(R.id.optionsButton);

                if (null != trackNo) {
                    trackNo.setVisibility(View.GONE);
                }

                if (null != imageView) {
                    imageView.setVisibility(View.VISIBLE);
                }

                // While the queue entry is not available, the row shows empty text, a
                // background-coloured image and no options button.
                if (null == trackItem) {
                    if(null != title) {
                        title.setText("");
                    }
                    if(null != artist) {
                        artist.setText("");
                    }

                    if (null != imageView) {
                        imageView.setImageDrawable(new ColorDrawable(MaterialColors.getColor(imageView, android.R.attr.colorBackground)));
                    }

                    if(null != optionsButton) {
                        optionsButton.setVisibility(View.GONE);
                    }
                } else {
                    String text = trackItem.getText();

                    if (StringUtils.isEmpty(text)) {
                        // Tracks with no text show the loading string instead.
                        text = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_streaming_input_loading);
                    }

                    if(null != title) {
                        // Rows are numbered from one and zero-padded: position 0 with text "Intro"
                        // becomes "01 - Intro".
                        title.setText(String.format(Locale.US, "%02d - %s", (position + 1), text));
                    }

                    if(null != artist) {
                        artist.setText(trackItem.getArtistString());
                    }

                    if(null != optionsButton) {
                        enableOptionsButtonForPosition(position, optionsButton);
                    }
                }
            }

            // Artwork is loaded for every row that has an image view, not only queue rows. With no
            // track item, the now-playing artwork URL is used, and the source background resource
            // is passed along as well.
            if(null != imageView) {
                String imageURL = null;
                String album = null;
                String artist = null;

                if(null != trackItem) {
                    imageURL = trackItem.getCoverImageURL();
                    album = trackItem.getAlbumString();
                    artist = trackItem.getArtistString();
                } else {
                    imageURL = nowPlayingImageURL();
                }

                loadImage(imageView, parent, position, imageURL, album, artist, inputSmallBackgroundResource());
            }
        }

        return view;
    }

    /* editQ */
    public boolean playQueueEditable() { return false; }

    @Override
    public void drop(int from, int to) {
        // Dropping a row onto itself sends nothing. Otherwise the list refreshes when the device
        // answers, whether or not the move succeeded.
        if (from != to) {
            _device.playQueueMoveTrack(from, to, new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean result, Throwable e) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void userSetNowPlayingIndex(int index) {
        // Negative indexes are ignored entirely. An index past the cached tracks skips the
        // selection but still refreshes the now-playing info.
        if (index < 0) {
            return;
        }

        LeoProduct leo = _device.getLeoProduct();
        List<LeoPlayQueueItem> tracks = leo.PLAY_QUEUE.getTracks();

        if (null != tracks && index < tracks.size()) {
            LeoPlayQueueItem item = tracks.get(index);

            // Both the device's current queue item, addressed by the item's ussi, and the cached
            // item are updated.
            leo.PLAY_QUEUE.setCurrent(item.getUssi());
            item.setCurrent();
        }

    	getManager().updateNowPlayingInfo();
    }

    public void getNowPlaying() {

    }

    /* selectable stuff */
    public int nowPlayingIndex() {
        return _nowPlayingTrackIndex;
    }

    public boolean showFavouriteButton() {
        return false;
    }

    public int progress() {
        // The cast applies to the raw position before the division, which is integer division, so
        // 215999 becomes 215.
        return (int)_nowPlayingObject.getTransportPosition() / TRACK_SCALE_TO_SECONDS;
    }

    public int trackLength() {
        return (int)_nowPlayingObject.getDuration() / TRACK_SCALE_TO_SECONDS;
    }

    public String nowPlayingInputDescription() {
        String desc = "";

        // Only a playable source reports its input's display name. Otherwise, or when that name is
        // null, an empty string is returned.
        if (_currentInput != null && isPlayable()) {
            desc = _currentInput.displayName();

            if(null == desc) {
                desc = "";
            }
        }

        return desc;
    }

    public String nowPlayingInputClass() {
        // "className" is the fallback whenever there is no input, nothing is playable, or the
        // input has no class type.
        String cls = "className";

        if (_currentInput != null && isPlayable()) {
            cls = _currentInput.getClassType();

            if(null == cls) {
                cls = "className";
            }
        }

        return cls;
    }

    public String nowPlayingCombinedTitle() {

        String artistName = null;
        String trackName = null;
        boolean useQueueTrack = false;

        // Queue sources prefer the queue's current track. When there is none, the now-playing
        // object's artist and title are used.
        if(_sourceHasQueue) {
            LeoTrack track = _device.getLeoProduct().PLAY_QUEUE.getCurrentTrack();

            if(null != track) {
                artistName = track.getArtistName();
                trackName = track.getName();
                useQueueTrack = true;
            } else {
                artistName = null;
                trackName = null;
            }
        }

        if(!useQueueTrack) {
            artistName = _nowPlayingObject.getArtistName();
            trackName = _nowPlayingObject.getTitle();
        }

        String artistAndTrackName = "";

        // Worked cases: artist "A" and track "T" give "A / T"; if only one is non-empty, that one
        // alone is returned; both null give the localised no-track string; both non-null but empty
        // give "".
        if (StringUtils.isEmpty(artistName))
        {
            if (StringUtils.isEmpty(trackName))
                artistAndTrackName = artistName != null || trackName != null ? "" : NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_streaming_input_no_track_playing);
            else
                artistAndTrackName = trackName;
        }
        else if (StringUtils.isEmpty(trackName))
            artistAndTrackName = artistName;
        else
            artistAndTrackName = String.format(java.util.Locale.US, "%s / %s", artistName, trackName);

        return artistAndTrackName;
    }

    public String nowPlayingSubtitle3() {
        String subtitle = "";

        if(shouldShowNowPlayingMessage()) {
            subtitle = nowPlayingMessage();
        }

        return subtitle;
    }

    public String nowPlayingTitleForFullView() {
        Context ctx = NStreamApplication.getResourceContext();
        String title = null;

        // A real title is shown for queue sources, or for playable sources whose transport flags
        // rank above Stopped's. Otherwise the not-playing string is used.
        if(_sourceHasQueue || (isPlayable() && (_nowPlayingObject.getTransportStateEnum().getFlags() > LeoNowPlaying.TransportState.Stopped.getFlags()))) {
            // CORE doesn't update the Track Name; the PlayQ Track does it
            if (_nowPlayingObject.getProductItem().SYSTEM.isCore()) {
                // On a Core system the queue's current track name is preferred, with the
                // now-playing title as a fallback when the track or its name is missing.
                LeoTrack track = _nowPlayingObject.getProductItem().PLAY_QUEUE.getCurrentTrack();

                if(null != track) {
                    title = track.getName();
                }
                if (title == null)
                    title = _nowPlayingObject.getTitle();
            }
            else {
                title = _nowPlayingObject.getTitle(); // track name
            }
        } else {
            title = ctx.getString(R.string.ui_str_nstream_now_playing_not_playing);
        }

        return StringUtils.NonNull(title);
    }

    public String nowPlayingTitle() {
        String title = nowPlayingTitleForFullView();

        // Only the compact view falls back to a source name. When the title is empty, the device
        // maps the last path segment of the input's ussi to a display name.
        if(!getManager().isFullViewShowing() && StringUtils.isEmpty(title) && _currentInput != null) {
            title = _device.nameForSource(StringUtils.lastPathComponent(_currentInput.getUssi()));
        }

        return title;
    }

    public String nowPlayingSubtitle() {
        String title = null;

        // The artist appears only while the transport flags rank above Stopped's; unlike the
        // title, this does not check isPlayable.
        if(_nowPlayingObject.getTransportStateEnum().getFlags() > LeoNowPlaying.TransportState.Stopped.getFlags()) {
            title = _nowPlayingObject.getArtistName();
        }

        return StringUtils.NonNull(title);
    }

    public String nowPlayingSubtitle2() {
        String artistOrAlbum = "";

        if(_sourceHasQueue || (isPlayable() && (_nowPlayingObject.getTransportStateEnum().getFlags() > LeoNowPlaying.TransportState.Stopped.getFlags()))) {
            // Despite the variable name, only the album name is returned, under the same playing
            // condition as the full-view title.
            artistOrAlbum = StringUtils.NonNull(_nowPlayingObject.getAlbumName());
        }

        return artistOrAlbum;
    }

    public String nowPlayingMessage() {
        String message = "";

        if(_sourceHasQueue || (isPlayable() && (_nowPlayingObject.getTransportStateEnum().getFlags() > LeoNowPlaying.TransportState.Stopped.getFlags()))) {
            // The codec is upper-cased once here, so the checks below compare against upper-case
            // text such as "FLAC" or "DSD".
            final String codec = StringUtils.NonNull(_nowPlayingObject.getCodec()).toUpperCase(Locale.ROOT);
            final String mimeType = _nowPlayingObject.getMimeType();
            final long sampleRate = _nowPlayingObject.getSampleRate();
            final long bitDepth = _nowPlayingObject.getBitDepth();
            final long bitRate = _nowPlayingObject.getBitRate();

            // Lossless codecs get sample rate and bit depth, DSD gets its own label, an empty
            // codec gets rate and depth alone, and anything else gets codec, rate and bit rate.
            // For example, "FLAC" at 44100 and 24 gives "FLAC " plus the kHz text for 44.1 plus "
            // 24-bit".
            if(_shouldShowBitDepth(codec)) {
                message = _formatCodecName(codec) + _formatSampleRate(sampleRate, bitDepth) + _formatBitDepth(bitDepth);
            } else if(_isDSD(codec, mimeType)) {
                message = _formatDSD(sampleRate, bitDepth);
            } else if(codec.isEmpty()) {
                message = _formatSampleRate(sampleRate, bitDepth) + _formatBitDepth(bitDepth);
            } else { // default
                message = _formatCodecName(codec) + _formatSampleRate(sampleRate, bitDepth) + _formatBitRate(bitRate);
            }
        }

        return message;
    }

    boolean _isDSD(String codec, String mimeType) {
        boolean isDSD = false;

        // The codec decides when it is known, or when there is no mime type; only otherwise are
        // the DSD, DSF and DFF mime types checked. So codec "UNKNOWN" with "audio/x-dsf" counts as
        // DSD, while codec "MP3" never does.
        if((codec != null && !codec.isEmpty() && !codec.contains("UNKNOWN"))
                || (mimeType == null)){
            if (codec != null) {
                if (codec.contains("DSD")) {
                    isDSD = true;
                }
            }
        }
        else {
            if (mimeType.contains("audio/dsd")) {
                isDSD = true;
            }
            else if (mimeType.contains("audio/x-dsd")) {
                isDSD = true;
            }
            else if (mimeType.contains("audio/dsf")) {
                isDSD = true;
            }
            else if (mimeType.contains("audio/x-dsf")) {
                isDSD = true;
            }
            else if (mimeType.contains("audio/dff")) {
                isDSD = true;
            }
            else if (mimeType.contains("audio/x-dff")) {
                isDSD = true;
            }
        }

        return isDSD;
    }

    private static boolean _shouldShowBitDepth(String formattedCodec) {
        // Matching is by substring, so a codec string such as "FLAC 24" also counts as lossless.
        String codec = formattedCodec.toUpperCase(Locale.ROOT);

        return (codec.contains("WAV") || codec.contains("FLAC") || codec.contains("APPLE LOSSLESS")
                || codec.contains("AIFF"));
    }

    private String _formatCodecName(String codec) {
        String name = "";

        // Empty or unknown codecs give no prefix. A known codec gets a trailing space, so it reads
        // as, for example, "AAC " followed by the rate text.
        if(codec != null && !codec.isEmpty()
                && !codec.contains("UNKNOWN")) {
            name = codec + " ";
        }

        return name;
    }

    /**
     * Formats DSD as defined by sample rate:
     *      DSD64: 2822400 Hz
     *      DSD128: 5644800 Hz
     * If unknown, it just returns DSD.
     */
    String _formatDSD(final long sampleRate, final long bitDepth) {
        String dsdFormat = "DSD";

        // A named DSD rate is chosen only for a bit depth of 1; for example, 2822400 Hz at depth
        // 24 stays plain "DSD".
        if(bitDepth == 1) {
            if(sampleRate == 2822400) {
                dsdFormat = "DSD64";
            } else if(sampleRate == 5644800) {
                dsdFormat = "DSD128";
            }
        }

        return dsdFormat;
    }

    private String _formatBitRate(long bitRate) {
        String formattedBR = "";

        if(bitRate != 0) {
            // Bit rate is integer-divided by 1000 and passed as text into the localised suffix, so
            // 320000 gives "320". Zero gives nothing.
            formattedBR = " " + NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_dab_bitrate_suffix, Long.toString(bitRate / 1000));
        }

        return formattedBR;
    }

    String _formatBitDepth(long bitDepth) {
        String formattedBD = "";

        if(bitDepth != 0) {
            // Zero-padded to two digits: 24 gives " 24-bit" and 1 gives " 01-bit". Zero gives
            // nothing.
            formattedBD = " " + String.format(java.util.Locale.US, "%02d-bit", bitDepth);
        }

        return formattedBD;
    }

    String _formatSampleRate(final long sampleRate, final long bitDepth) {
        String formattedSR = "";
        Context ctx = NStreamApplication.getResourceContext();

        if(sampleRate > 0) {
            // Rates above 1000000 with a bit depth of 1 use the megahertz string, where 5644800 /
            // 100000 / 10 gives 5.6448 via Float.toString. Other rates use the kilohertz string,
            // where 44100 / 100 / 10 gives 44.1. Zero or negative rates give an empty string.
            if((sampleRate > 1000000) && (bitDepth == 1)) {
                /// e.g, '5.6MHz'
                formattedSR = ctx.getString(R.string.ui_str_nstream_streaming_input_n_mbps, Float.toString(sampleRate / 100000.0f / 10));
            } else {
                /// e.g., '44.1kHz'
                formattedSR = ctx.getString(R.string.ui_str_unitilib_streaming_input_n_khz, Float.toString(sampleRate / 100.0f / 10));
            }
        }

        return formattedSR;
    }

    public String nowPlayingImageURL() {
        String artwork = null;

        // 1.) Try to get the image from playQueue's current track
        if(_sourceHasQueue) {
            LeoTrack track = _device.getLeoProduct().PLAY_QUEUE.getCurrentTrack();

            if(null != track) {
                artwork = track.getCoverImageURL();
            }
        }

        // Now-playing artwork is used only if the queue gave none and a playable source's raw
        // transport state exceeds Stopped's ordinal. Otherwise the result can be null.
        if(isPlayable() && (_nowPlayingObject.getTransportState() > LeoNowPlaying.TransportState.Stopped.ordinal())) {
            // 2.) Try to get the image from nowPlaying
            if(null == artwork) {
                artwork = (null != _nowPlayingObject) ? _nowPlayingObject.getArtwork() : null;
            }
        }

        return artwork;
    }

    public boolean hasPlayQueue() {
        return _sourceHasQueue;
    }

    public boolean isPlayable() {
        // Reads the device's source live rather than the constructor's snapshot. A queue source
        // with no tracks counts as not playable.
        boolean playable = !StringUtils.isEmpty(_device.getCurrentSource());

        if (_sourceHasQueue) {
            List<GenericTrack> tracks = _device.playQueueTracks();

            if (tracks.size() <= 0) {
                playable = false;
            }
        }

        return playable;
    }

    public boolean showPlayButton() {
        String source = getDevice().getCurrentSource();

        // Showing the play button requires the PLAY_BUTTON entry from the constructor, plus either
        // no current source or a playable one.
        return (((source == null) || (source.length() == 0) || isPlayable()) && _buttonActionDictionary.containsKey("PLAY_BUTTON"));
    }

    public String bigButtonTitle() {
        return "";
    }

    public String frequency() {
        return "";
    }

    protected boolean hasRepeatRandomButtons() {
        // Repeat and shuffle are offered for queue sources and for inputs whose ussi equals the
        // TIDAL, USB or UPNP raw value. While _currentInput is null, only the queue test counts.
        return (hasPlayQueue() || (_currentInput != null &&
                (_currentInput.getUssi().equals(LeoInput.Input.TIDAL.rawValue) ||
                        _currentInput.getUssi().equals(LeoInput.Input.USB.rawValue) ||
                        _currentInput.getUssi().equals(LeoInput.Input.UPNP.rawValue))));
    }

    public boolean allowSeekToTime() {
        boolean shouldAllowSeek = false;

        // Seeking is allowed only for sources named exactly "usb" or "playqueue", ignoring case.
        if ("usb".equalsIgnoreCase(getDevice().getCurrentSource())) {
            shouldAllowSeek = true;
        } else if ("playqueue".equalsIgnoreCase(getDevice().getCurrentSource())) {
            shouldAllowSeek = true;
        }

        return shouldAllowSeek;
    }

    public boolean playState()
    {
        return _nowPlayingObject.getTransportStateEnum() == LeoNowPlaying.TransportState.Playing;
    }

    public boolean pausedState()
    {
        return _nowPlayingObject.getTransportStateEnum() == LeoNowPlaying.TransportState.Paused;
    }

    public boolean unknownState()
    {
        return _nowPlayingObject.getTransportStateEnum() == LeoNowPlaying.TransportState.Unknown;
    }

    public boolean stoppedState()
    {
        return _nowPlayingObject.getTransportStateEnum() == LeoNowPlaying.TransportState.Stopped;
    }

    public boolean randomState() {
        LeoProduct product = _device.getLeoProduct();

        // A missing product reads as not shuffling, just as repeatState below returns Off for it.
        return (null != product && product.NOW_PLAYING.isShuffling());
    }

    public RepeatMode repeatState() {
        LeoProduct product = _device.getLeoProduct();

        if (null == product) {
            return RepeatMode.Off;
        }

        switch (product.NOW_PLAYING.getRepeatMode()) {
            case One:
                return RepeatMode.One;
            case All:
                return RepeatMode.All;
            default:
                return RepeatMode.Off;
        }
    }

    public PresetButtonState presetButtonState() {
        return PresetButtonState.HIDDEN;
    }

    public boolean shouldShowMultiroomButton() {
        // Shown only when an input exists, that input allows multiroom, and
        // _accessProtected.getMultiRoom() is false.
        return ((null != _currentInput) && _currentInput.allowMultiroom() && !_accessProtected.getMultiRoom());
    }

    public boolean shouldShowListButton() {
        return _sourceHasQueue;
    }

    public boolean shouldShowNowPlayingMessage() {
        // The format message follows the progress bar's visibility, and nowPlayingSubtitle3
        // depends on this.
        return shouldShowProgressBar();
    }

    public void setProgress(int progress) {
        if (null != _device) {
            LeoProduct product = _device.getLeoProduct();
            LeoNowPlaying nowPlaying = product.NOW_PLAYING;
            // Seconds from the progress control are scaled back up by the same factor, so 215
            // seeks to 215000. The null callback means the result is not observed.
            nowPlaying.seek(progress * TRACK_SCALE_TO_SECONDS, null);
        }
    }

    public boolean shouldReloadQueue() {
        // A one-shot override: a pending forced reload is reported once and cleared, and later
        // calls defer to the base class.
        boolean forced = _shouldReloadQueue;
        _shouldReloadQueue = false;
        return forced ? true : super.shouldReloadQueue();
    }

    private void nowPlayingUpdate() {
        // Keeps the highlighted queue row in step with the device before the screen refresh reads
        // nowPlayingIndex.
        if (_device.playQueueTrackIndex() != _nowPlayingTrackIndex) {
            _nowPlayingTrackIndex = _device.playQueueTrackIndex();
        }

        getManager().updateNowPlayingInfo();
    }

    /**
     * Callback for now-playing results; values and error are ignored, and the refresh runs either
     * way.
     */
    public void result(LeoNowPlaying result, JSONObject values, Throwable error) {
        nowPlayingUpdate();
    }

    public static UIHelper helperWithDevice(ProductId productId, Leo device, AudioInput audioInput, UIManager automator) {
        UIHelperLeo helper = null;

        // A missing device or a None input yields the not-playing helper before the source is
        // read. Tidal Connect is chosen by input type rather than by source name.
        if (null == device || audioInput instanceof AudioInput.None) {
            helper = new UIHelperLeoNotPlaying(productId, device, automator);
        } else if (audioInput instanceof AudioInput.TidalConnect) {
            helper = new UIHelperLeoTidalConnect(productId, device, automator);
        } else {
            String currentSource = device.getCurrentSource();

            if (null != currentSource) {
                // Numbered inputs collapse to their family, so "dig2" becomes "dig". "ana" has no
                // case below, so it gets the plain helper.
                if (currentSource.startsWith("dig")) {
                    currentSource = "dig";
                } else if (currentSource.startsWith("ana")) {
                    currentSource = "ana";
                }
            }

            // Queue sources are matched before the switch, so "playqueue" and the mymusic names
            // never reach it. "none" and empty sources count as not playing.
            if (StringUtils.isEmpty(currentSource) || currentSource.equals("none"))
            {
                helper = new UIHelperLeoNotPlaying(productId, device, automator);
            } else if (SOURCES_WITH_QUEUE.contains(currentSource)) {
                helper = new UIHelperLeoPlayQInput(productId, device, automator);
            } else {
                switch (currentSource) {
                    case "multiroom":
                        helper = new UIHelperLeoMultiroom(productId, device, automator);
                        break;
                    case "spotify":
                        helper = new UIHelperLeoSpotify(productId, device, automator);
                        break;
                    case "upnp":
                        helper = new UIHelperLeoUpnp(productId, device, automator);
                        break;
                    case "roon":
                        helper = new UIHelperLeoRoon(productId, device, automator);
                        break;
                    case "hdmi":
                        helper = new UIHelperLeoHDMI(productId, device, automator);
                        break;
                    case "airplay":
                        helper = new UIHelperLeoAirplay(productId, device, automator);
                        break;
                    case "cd":
                        helper = new UIHelperLeoCD(productId, device, automator);
                        break;
                    case "dab":
                        helper = new UIHelperLeoDAB(productId, device, automator);
                        break;
                    case "dig":
                        helper = new UIHelperLeoDigital(productId, device, automator);
                        break;
                    case "fm":
                        helper = new UIHelperLeoFM(productId, device, automator);
                        break;
                    case "qq":
                        helper = new UIHelperLeoQQMusic(productId, device, automator);
                        break;
                    case "gcast":
                        helper = new UIHelperLeoGoogleCast(productId, device, automator);
                        break;
                    case "radio":
                        helper = new UIHelperLeoRadio(productId, device, automator);
                        break;
                    case "bluetooth":
                        helper = new UIHelperLeoBluetooth(productId, device, automator);
                        break;
                    // Unrecognised sources, such as "usb", get this class itself.
                    default:
                        helper = new UIHelperLeo(productId, device, automator);
                        break;
                }
            }
        }

        return helper;
    }

    protected void clearPlayQueue() {
        // A failure posts an internal-error notification carrying the exception message; success
        // needs no further action.
        _device.getLeoProduct().PLAY_QUEUE.clear(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean result, Throwable e) {
                if (null != e) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, UIHelperLeo.this, "play queue clear failed: " + e.getMessage());
                }
            }
        });
    }

    public int inputSmallBackgroundResource() {
        String currentFacet = _device.getCurrentSource();
        // Starts from the my-music image, which is also what a non-playable source returns.
        int backgroundAttr = R.attr.ui__image_now_playing_background_my_music;

        if (isPlayable()) {
            if (!StringUtils.isEmpty(currentFacet)) {
                // For example, "mymusic_albums" becomes "mymusicalbums" and "dig1" becomes "dig"
                // before the lookup. Unknown sources keep the default.
                String cleanedFacet = currentFacet.replaceAll(NON_ALPHA, "");

                if (BACKGROUND_IMAGE_FOR_SOURCE.containsKey(cleanedFacet)) {
                    backgroundAttr = BACKGROUND_IMAGE_FOR_SOURCE.get(cleanedFacet);

                    if (backgroundAttr == R.attr.ui__image_now_playing_background_airplay) {
                        LeoProduct product = _device.getLeoProduct();
                        // An AirPlay input reporting release 2.0 or later switches to the AirPlay
                        // 2 image.
                        LeoInput input = product.INPUTS.inputForSource("airplay");

                        if (input instanceof LeoInputAirplay && ((LeoInputAirplay)input).airplayRelease() >= 2.0) {
                            backgroundAttr = R.attr.ui__image_now_playing_background_airplay2;
                        }
                    }
                }
            } else {
                // A playable source with an empty name yields 0, which is returned as is instead
                // of a resolved resource.
                backgroundAttr = 0;
            }
        }

        // Non-zero theme attributes are resolved to the styled resource through the app context.
        return (0 != backgroundAttr) ? NStreamApplication.getAppContext().styledResource(backgroundAttr) : backgroundAttr;
    }
}
