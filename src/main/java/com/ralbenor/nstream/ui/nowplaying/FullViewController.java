/*
 * Runs the full-screen now-playing view, holding a Compose view and an older view hierarchy of
 * labels, buttons, seek bars and play-queue areas. onCreateView and onViewCreated inflate the
 * layout, look up and tag every control, and wire the scrubbing slider. updateLayout and update
 * post runnables to the main-thread handler that read a UIHelper and push its state into the views
 * and into two play-queue controllers, one showing cover art and one a list, which
 * showPlayQueueList swaps with animations sharing one start time. The seek-bar callbacks, a
 * delayed handler and the progress setters share scrubbing state, so player updates do not move
 * the slider while the user drags it. A multiroom popover is kept in _popover and dismissed on
 * screen-change or device-restart notifications, which are registered in onResume and removed in
 * onPause.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelProvider;

import com.common.ralbenor.util.JavaStringUtilKt;
import com.google.android.material.color.MaterialColors;
import com.ralbenor.NotificationCentre;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.nowplaying.util.NowPlayingComposeUtilKt;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.Animations;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.viewmodel.VolumeViewModel;
import com.ralbenor.ui.AlertView;
import com.ralbenor.ui.Debounced;
import com.ralbenor.ui.DebouncedImageButton;
import com.ralbenor.util.DateUtils;

/**
 * Acts as its own seek-bar listener for the scrubbing slider and as a NotificationCentre receiver
 * so it can close the multiroom popover.
 */
public class FullViewController extends LayoutViewController implements NotificationCentre.NotificationReceiver, SeekBar.OnSeekBarChangeListener {

	private static final String TAG = "FullViewController";

	protected View _titleArea;
	protected ImageView _sourceIcon;
	protected ImageView _sourceLogo;
	protected TextView _titleLabel;
	protected TextView _subtitle2Label;
	protected TextView _subtitle3Label;
	protected TextView _subTitleLabel;
	protected TextView _trackTitleLabel;
	protected TextView _messageLabel;

	/**
	 * The seekable slider and the read-only bar below it cover the same progress;
	 * updateNowPlayingInfo shows at most one of them, depending on whether the helper allows
	 * seeking.
	 */
	private SeekBar _scrubbingSlider;
	private ProgressBar _progressView;

	private SeekBar _volumeSlider;
	private Debounced _volumeUpButton;
	private Debounced _volumeDownButton;
	private Debounced _muteButton;

	private Debounced _randomButton;
	private Debounced _repeatButton;
	private Debounced _multiroomButton;
	/**
	 * A spacer shown in place of the multiroom button when that button is hidden and the helper
	 * asks for padding.
	 */
	private View _multiroomButtonPadding;

	private TextView _elapsedTime;
	private TextView _totalTime;

	private TextView _frequency;

	private Debounced _tuneDownButton;
	private Debounced _tuneUpButton;

	private Debounced _stepDownButton;
	private Debounced _stepUpButton;

	private Debounced _pauseButton;
	private Debounced _stopButton;
	private Debounced _playButton;

	private Debounced _prevButton;
	private Debounced _nextButton;

	private Debounced _listButton;
	private Debounced _presetButton;
	private Debounced _optionsButton;

	private Debounced _leftButton;
	private Debounced _rightButton;

	private Debounced _bigButton;


	/**
	 * True while the list controller is shown instead of the cover-art controller. Only
	 * showPlayQueueList assigns it, and it does so after the animations are set up.
	 */
	private boolean _listViewShowing;
	private PlayQueueArtworkController _playQueueCoverartViewController = new PlayQueueArtworkController();
	private PlayQueueListController _playQueueListViewController = new PlayQueueListController();

	/**
	 * Package-private accessors that expose the volume, mute, repeat and random controls and the
	 * list state to other classes in this package.
	 */
	SeekBar getVolumeSlider() {
		return _volumeSlider;
	}

	Debounced getVolumeUpButton() {
		return _volumeUpButton;
	}

	Debounced getVolumeDownButton() {
		return _volumeDownButton;
	}

	Debounced getMuteButton() {
		return _muteButton;
	}

	Debounced getRepeatButton() {
		return _repeatButton;
	}

	Debounced getRandomButton() {
		return _randomButton;
	}

	boolean isListViewShowing() {
		return _listViewShowing;
	}
	
	@Override
	public void cleanUp() {
		// The handler is created only in onViewCreated, so it may not exist yet. Pending reset
		// messages are removed so the handler cannot update views after teardown.
		if (_scrubbingWaitTimer != null) {
			_scrubbingWaitTimer.removeCallbacksAndMessages(null);
		}
		super.cleanUp();
	}

	private View oldFullscreenLayout;
	private ComposeView composeView;

	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_nowplaying__full_screen, container, false);

		// The view model comes from the activity's ViewModelProvider, so this controller reads the
		// bound product id from the activity-scoped instance.
		_boundProductViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
		// Built straight from its factory and not through a ViewModelProvider, so each
		// onCreateView makes a new instance for the current product id.
		volumeViewModel = new VolumeViewModel.Factory(_boundProductViewModel.getProductId()).create(VolumeViewModel.class);
		// The legacy layout and the Compose view overlap. updateNowPlayingInfo shows one of them
		// and makes the other INVISIBLE.
		oldFullscreenLayout = view.findViewById(R.id.ui_nowplaying__foreground);
		composeView = view.findViewById(R.id.composeView);

		// The Compose callbacks pass the legacy preset and right buttons to the UI helper's click
		// handling, so a Compose tap takes the same path as a tap on those buttons. The button
		// fields are read only when a callback fires, which is after onViewCreated has assigned
		// them.
		NowPlayingComposeUtilKt.setContent(composeView,
				_boundProductViewModel.getProductId(),
				() -> { showMultiroomControl(); return null; },
				() -> { getUIHelper().onClick((View) _presetButton); return null; },
				() -> { getUIHelper().onClick((View) _rightButton); return null; }
		);
		return view;
    }


	private BoundProductViewModel _boundProductViewModel;
	private VolumeViewModel volumeViewModel;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Keeps the root view in the _view field used by LayoutViewController.
		_view = view;

		ListLikeViewer coverArtPlayQueueContainer = (ListLikeViewer) view.findViewById(R.id.ui_nowplaying__cover_art_playqueue_container);

		ListLikeViewer listQueueViewer = (ListLikeViewer) view.findViewById(R.id.ui_nowplaying__list_playqueue);
		// The list controller is given the viewer itself as its container unless the layout wraps
		// it in a separate container view, which is then used instead.
		View listQueueViewContainer = (View) listQueueViewer;
		View playQueueListContainer = view.findViewById(R.id.ui_nowplaying__list_playqueue_container);
		if (playQueueListContainer != null) listQueueViewContainer = playQueueListContainer;


		ImageView coverArt = view.findViewById(R.id.ui_nowplaying__cover_art);

		View progressGroup = view.findViewById(R.id.ui_nowplaying__progress_group);
		View frequencyGroup = view.findViewById(R.id.ui_nowplaying__frequency_group);
		_titleArea = view.findViewById(R.id.ui_nowplaying__title_area);
		_titleLabel = view.findViewById(R.id.ui_nowplaying__source);
		_sourceIcon = view.findViewById(R.id.ui_nowplaying__source_icon);
		_sourceLogo = view.findViewById(R.id.ui_nowplaying__source_logo);
		_subtitle2Label = view.findViewById(R.id.ui_nowplaying__subtitle_2);
		_subtitle3Label = view.findViewById(R.id.ui_nowplaying__subtitle_3);
		_subTitleLabel = view.findViewById(R.id.ui_nowplaying__subtitle);
		_trackTitleLabel = view.findViewById(R.id.ui_nowplaying__title);
		_messageLabel = view.findViewById(R.id.ui_nowplaying__message);

		_scrubbingSlider = view.findViewById(R.id.ui_nowplaying__track_progress);
		_frequency = view.findViewById(R.id.ui_nowplaying__frequency);
		_tuneUpButton = view.findViewById(R.id.ui_nowplaying__tune_up_button);
		_tuneDownButton = view.findViewById(R.id.ui_nowplaying__tune_down_button);
		_stepUpButton = view.findViewById(R.id.ui_nowplaying__step_up_button);
		_stepDownButton = view.findViewById(R.id.ui_nowplaying__step_down_button);
		_progressView = view.findViewById(R.id.ui_nowplaying__track_progress_readonly);
		_elapsedTime = view.findViewById(R.id.ui_nowplaying__elapsed_time);
		_totalTime = view.findViewById(R.id.ui_nowplaying__total_time);
		_pauseButton = view.findViewById(R.id.ui_nowplaying__pause_button);
		_stopButton = view.findViewById(R.id.ui_nowplaying__stop_button);
		_playButton = view.findViewById(R.id.ui_nowplaying__playpause_button);
		_prevButton = view.findViewById(R.id.ui_nowplaying__skip_back_button);
		_nextButton = view.findViewById(R.id.ui_nowplaying__skip_forward_button);
		_randomButton = view.findViewById(R.id.ui_nowplaying__random_button);
		_repeatButton = view.findViewById(R.id.ui_nowplaying__repeat_button);
		_listButton = view.findViewById(R.id.ui_nowplaying__playqueue_button);
		_optionsButton = view.findViewById(R.id.ui_nowplaying__options_button);
		_muteButton = view.findViewById(R.id.ui_nowplaying__mute_button);
		_multiroomButton = view.findViewById(R.id.ui_nowplaying__multiroom_button);
		_multiroomButtonPadding = view.findViewById(R.id.ui_nowplaying__multiroom_button_padding);

		_presetButton = view.findViewById(R.id.ui_nowplaying__preset_button);

		_volumeSlider = view.findViewById(R.id.ui_nowplaying__volume);
		_volumeUpButton = view.findViewById(R.id.ui_nowplaying__volume_up_button);
		_volumeDownButton = view.findViewById(R.id.ui_nowplaying__volume_down_button);

		_leftButton = view.findViewById(R.id.ui_nowplaying__left_button);
		_rightButton = view.findViewById(R.id.ui_nowplaying__right_button);

		_bigButton = view.findViewById(R.id.ui_nowplaying__big_button);

        DebouncedImageButton closeButton = view.findViewById(R.id.ui_nowplaying_close_button);

		// Closing goes through the manager, which passes true to hideFullView, so this controller
		// does not remove itself.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_manager.hideFullView(true);
			}
		});
        // Each control is passed to initButton with a name string, the same kind of name that is
        // set directly as the R.id.title tag on the views below that are not buttons.
        initButton(_tuneUpButton, "TUNE_UP");
        initButton(_tuneDownButton, "TUNE_DOWN");

        initButton(_stepUpButton, "STEP_UP");
        initButton(_stepDownButton, "STEP_DOWN");


        initButton(_presetButton, "PRESET_BUTTON");

        _volumeSlider.setTag(R.id.title, "VOLUME_SLIDER");
		expandHitArea(_volumeSlider);
        initButton(_volumeUpButton, "VOLUME_UP_BUTTON");
        initButton(_volumeDownButton, "VOLUME_DOWN_BUTTON");

        initButton(_muteButton, "MUTE_BUTTON");
        initButton(_multiroomButton, "MULTIROOM_BUTTON");

        initButton(_listButton, "LIST_BUTTON");
        initButton(_optionsButton, "OPTIONS_BUTTON");

        initButton(_prevButton, "PREV_BUTTON");
        initButton(_nextButton, "NEXT_BUTTON");

        initButton(_pauseButton, "PAUSE_BUTTON");
        initButton(_stopButton, "STOP_BUTTON");
        initButton(_playButton, "PLAY_BUTTON");

        initButton(_leftButton, "LEFT_BUTTON");
        initButton(_rightButton, "RIGHT_BUTTON");
		initButton(_bigButton, "BIG_BUTTON");


        // The random and repeat controls are null-checked because findViewById returns null when
        // the layout has no such view. The other controls are used without checks, so the layout
        // must contain them.
        if (_randomButton != null) {
            initButton(_randomButton, "RANDOM_BUTTON");
        }

        if (_repeatButton != null) {
            initButton(_repeatButton, "REPEAT_BUTTON");
        }


        progressGroup.setTag(R.id.title, "PROGRESS_CONTROL");
        // Scrubbing is handled through the touch start and stop callbacks. onProgressChanged does
        // nothing, so a seek is sent only when the finger lifts.
        _scrubbingSlider.setOnSeekBarChangeListener(this);
		expandHitArea(_scrubbingSlider);

        // Once scrubbing has settled, show the player's real position again
        _scrubbingWaitTimer = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Clearing the flag first lets setTrackLength and setProgress move the slider
                // again, to the length and position recorded while it was frozen.
                _scrubbingTouchDown = false;
                setTrackLength(_trackLength);
                setProgress(_progress);
            }
        };

        frequencyGroup.setTag(R.id.title, "FREQUENCY_GROUP");


        // The parents of the volume slider and the play button get larger hit areas as well as the
        // sliders themselves.
        expandHitArea((View) _volumeSlider.getParent());
        expandHitArea((View) _playButton.getParent());

        view.findViewById(R.id.ui_nowplaying__button_volume_padding_1).setTag(R.id.title, "BUTTON_VOLUME_PADDING_1");
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_2).setTag(R.id.title, "BUTTON_VOLUME_PADDING_2");
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_3).setTag(R.id.title, "BUTTON_VOLUME_PADDING_3");
        view.findViewById(R.id.ui_nowplaying__button_volume_padding_4).setTag(R.id.title, "BUTTON_VOLUME_PADDING_4");



        // Both play-queue controllers are bound to their views here, and the list controller also
        // receives the cover-art image view.
        _playQueueCoverartViewController.setView(coverArtPlayQueueContainer);
        _playQueueListViewController.onCreateView(requireContext(), listQueueViewContainer, listQueueViewer, coverArt);

		// The root background is filled from the theme's colorBackground attribute.
		view.setBackgroundColor(MaterialColors.getColor(view, android.R.attr.colorBackground));

		// Runs last, once every control has been looked up, tagged and initialised.
		loadControlsDictionary((ViewGroup) view);
    }

	
	@Override
	public void onPause() {
		// Removes the same two notification types that onResume registers, so no popover
		// dismissals are handled while paused.
		NotificationCentre nc = NotificationCentre.instance();
        nc.removeReceiver(this, Device.Notification.DID_RESTART);
        nc.removeReceiver(this, AppNotification.CURRENT_SCREEN_CHANGED);
		
		// A pending scrubbing reset is applied at once and its message dropped, so the slider is
		// not left frozen and the handler does not fire while paused.
		if (_scrubbingWaitTimer != null && _scrubbingWaitTimer.hasMessages(0)) {
			_scrubbingTouchDown = false;
			_scrubbingWaitTimer.removeCallbacksAndMessages(null);
			setTrackLength(_trackLength);
			setProgress(_progress);
		}
		
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

        NotificationCentre nc = NotificationCentre.instance();
		nc.registerReceiver(this, Device.Notification.DID_RESTART);
		nc.registerReceiver(this, AppNotification.CURRENT_SCREEN_CHANGED);
		
		// The list controller is resumed here. The cover-art controller has no resume step in this
		// class.
		_playQueueListViewController.onResume();
	}

	/**
	 * Rebuilds the whole view for a UI helper on the main thread. It clears the labels, rebinds
	 * both controllers, sets up the optional buttons and volume, lays out the controls, restores
	 * the list or cover-art state, and then calls update, which posts a second runnable for the
	 * per-field refresh.
	 */
	public void updateLayout(final UIHelper helper, Handler mainThreadHandler) {
		Runnable runnable = new Runnable() {
			public void run() {
				FullViewController.this.clearAllData();

				// Rebinding the data source is not a real track change, so the next track-change
				// animation is turned off.
				FullViewController.this._playQueueCoverartViewController.setDisableNextTrackChangeAnimation(true);
				FullViewController.this._playQueueCoverartViewController.setDataSource(helper);
				FullViewController.this._playQueueListViewController.setDataSource(helper);

				// Optional buttons are set up again through initButton when the helper wants them,
				// and set to GONE otherwise.
				if (FullViewController.this._randomButton != null) {
					if (helper.shouldShowRandomButton()) {
						initButton(_randomButton, "RANDOM_BUTTON");
					} else {
						FullViewController.this._randomButton.setVisibility(View.GONE);
					}
				}
				if (FullViewController.this._repeatButton != null) {
					if (helper.shouldShowRepeatButton()) {
						initButton(_repeatButton, "REPEAT_BUTTON");
					} else {
						FullViewController.this._repeatButton.setVisibility(View.GONE);
					}
				}

				helper.setupVolControl();
				
				helper.performLayout(getControls(), false);

				// showPlayQueueList does nothing when the requested state already matches
				// _listViewShowing. The list button is therefore synced below in either case.
				showPlayQueueList(helper.shouldBeShowingListQueue(), false);

				_listButton.setActivated(_listViewShowing);


				setTrackLength(helper.trackLength());
				setProgress(helper.progress());
				setIsPlaying(helper.playState());
				playlistChanged();
				// INVISIBLE rather than GONE, so the transport row keeps its spacing when the play
				// button is hidden.
				_playButton.setVisibility(helper.showPlayButton() ? View.VISIBLE : View.INVISIBLE);
				FullViewController.this.update(helper, mainThreadHandler);
			}
		};
		mainThreadHandler.post(runnable);
	}
	/**
	 * Copies the helper's current state into the views on the main thread, and does nothing when
	 * the helper is null. The order matters: updateNowPlayingInfo runs after updateTitle and
	 * replaces the track title whenever nowPlayingTitle is non-null. For example, if
	 * nowPlayingTitleForFullView returns "A" and nowPlayingTitle returns "B", the label ends as
	 * "B".
	 */
	void update(final UIHelper helper, Handler mainThreadHandler) {
		Runnable runnable = new Runnable() {
			public void run() {
				UIHelper uiHelper = helper;
				if (uiHelper != null) {
					String subtitle1 = uiHelper.nowPlayingSubtitle();
					String title = uiHelper.nowPlayingTitleForFullView();
					updateTitle(title, subtitle1, uiHelper.nowPlayingSubtitle2());
					updateFrequency(uiHelper.frequency());
					updateNowPlayingInfo(helper);
					setIsRandom(uiHelper.randomState());
					setIsRepeat(uiHelper.repeatState());
					setIsPlaying(uiHelper.playState());
					setPresetButtonState(helper.presetButtonState());
					setPresetButtonEnabled(helper.enablePresetButton());
					showMultiroomButton(helper.shouldShowMultiroomButton());
					showListButton(helper.shouldShowListButton());
					setBigButtonTitle(helper.bigButtonTitle());
					showBigButton(helper.showBigButton());
					showContextMenuButton(helper.hasGlobalContextOptions());
					// Both play-queue controllers are reloaded only when the helper asks for it,
					// not on every update.
					if (helper.shouldReloadQueue()) {
						reloadData();
					}

				}
			}

		};
		mainThreadHandler.post(runnable);
	}

	/**
	 * Flips the list state with animation and saves the new value under the preference key. It
	 * returns the new state, so a first call from cover art returns true.
	 */
	public boolean toggleListView() {
		showPlayQueueList(!_listViewShowing, true);
		AppPrefs.setPreference("pref_nowplaying__show_list_queue", _listViewShowing);
		return _listViewShowing;
	}

	public void showPlayQueueList(boolean show, boolean animated) {
		// Runs only on a real change, which keeps repeated calls with the same value from
		// restarting animations.
		if (show != _listViewShowing) {
			// The data source goes to the controller that is about to appear: the cover-art one
			// when the list is closing, and the list one when it is opening.
			if (_listViewShowing) {
				_playQueueCoverartViewController.setDataSource(_manager.getUIHelper());
			} else {
				_playQueueListViewController.setDataSource(_manager.getUIHelper());
			}

			Animation listAnimation = _playQueueListViewController.show(show, animated);
			Animation coverArtAnimation = _playQueueCoverartViewController.show(!show, animated);

			// Opening the list fades the title area from 1 to 0, and closing it fades from 0 to 1.
			Animation overlayAnimation = new AlphaAnimation(show ? 1.0f : 0.0f, show ? 0.0f : 1.0f);
			
			int duration = NStreamApplication.getResourceContext().getResources().getInteger(
                                NStreamApplication.getAppContext().styledResource(R.attr.ui__duration_navigation_transition_animation));
			// All three animations get this one start time, so the list, the cover art and the
			// title fade run in step.
			long startTime = AnimationUtils.currentAnimationTimeMillis();
			
			// Marquee scrolling is off during the transition. The end listener turns it back on
			// only once the title area is fully shown again.
			setTitlesHorizontallyScrolling(false);

			if (_titleArea != null) {
				overlayAnimation.setAnimationListener(new Animations.Listener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// The listener uses the captured show argument, not _listViewShowing, so
						// it still acts on the request that started this animation.
						if (show) {
							_titleArea.setVisibility(View.GONE);
						} else {
							setTitlesHorizontallyScrolling(true); 
						}
					}
				});

				// The title area must be visible before it fades in. On opening, it is hidden only
				// once the fade-out ends.
				if (!show) {
					_titleArea.setVisibility(View.VISIBLE);
				}
			}
			
			overlayAnimation.setDuration(duration);
			overlayAnimation.setInterpolator(Animations.FADE_INTERPOLATOR);
			overlayAnimation.setStartTime(startTime);
			

			if (_titleArea != null) {
				_titleArea.setAnimation(overlayAnimation);
			}
			if (listAnimation != null) {
				listAnimation.setStartTime(startTime);
			}
			if (coverArtAnimation != null) {
				coverArtAnimation.setStartTime(startTime);
			}
			_listViewShowing = show;
			
			if (_listButton != null) {
				_listButton.setActivated(_listViewShowing);
			}
		}
	}

	public void playlistChanged() {
		_playQueueListViewController.playlistChanged();
		_playQueueCoverartViewController.playlistChanged();
	}

	/**
	 * Marks the left button as the favourite toggle: activated when set, with a content
	 * description for remove or add to match.
	 */
	public void setIsFavourite(boolean set) {
        if (_leftButton != null) {
            _leftButton.setActivated(set);

            _leftButton.setContentDescription((set)?
                            R.string.ui_str_nstream_favourites_button_remove:
                            R.string.ui_str_nstream_favourites_button_add);
		}
	}

	/**
	 * A preset uses a fixed drawable when on, and when off uses the drawable resolved from the
	 * theme's preset button attribute, on both the left button and the preset button.
	 */
	public void setIsPreset(boolean set) {
		if (_leftButton != null) {
			if (set) {
				_leftButton.setImage(R.drawable.ic_preset_on);
				_leftButton.setContentDescription(R.string.ui_str_nstream_favourites_remove_from_presets);
			} else {
				_leftButton.setImage(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_preset));
				_leftButton.setContentDescription(R.string.ui_str_nstream_add_preset);
			}
		}

		if (_presetButton != null) {
			if (set) {
				_presetButton.setImage(R.drawable.ic_preset_on);
			} else {
				_presetButton.setImage(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_preset));
			}
		}
	}

	/**
	 * Opens the multiroom dialog for the bound product. It does nothing unless a current activity
	 * exists and the device both exists and provides a controller. The row array is built before
	 * the controller's view is created and placed in the dialog.
	 */
	public void showMultiroomControl() {
		Device dev = DeviceManager.deviceManager().getDevice(_boundProductViewModel.getProductId());
		MultiroomViewController rowOptionsViewController = dev == null ? null : dev.createMultiroomViewController();
		AppCompatActivity host = NStreamApplication.getCurrentActivity();

		if (host != null && rowOptionsViewController != null) {
			rowOptionsViewController.createRowArray();

			AlertView.Builder builder = new AlertView.Builder(host);
			builder.setTitle(R.string.ui_str_nstream_nowplaying_multiroom_title);
			builder.setView(rowOptionsViewController.onCreateView(getLayoutInflater(), null, null));

			// Any earlier popover is dismissed, so _popover holds one dialog at a time.
			if (_popover != null) _popover.dismiss();
			_popover = builder.create();
			_popover.setOnKeyListener(rowOptionsViewController);
			_popover.setCanceledOnTouchOutside(true);
			_popover.requestWindowFeature(Window.FEATURE_NO_TITLE);

			final MultiroomViewController source = rowOptionsViewController;

			_popover.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					source.cleanUp();
					// The identity check keeps a later dismissal of an older dialog from clearing
					// a newer dialog stored in _popover.
					if (_popover == dialog) {
						_popover = null;
					}
				}
			});

			Window window = _popover.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

			// If show throws, the controller is cleaned up and the reference cleared, because the
			// dismiss listener will not run for a dialog that never appeared.
			try {
				_popover.show();
			} catch (Exception e) {
				rowOptionsViewController.cleanUp();
				_popover = null;
			}
		}
	}
	
	@Override
	public void clearAllData() {		 
        // Blanks every title label that exists in the layout, and also removes the source icon
        // drawn beside subtitle 3.
        if (_titleLabel != null) {
    		_titleLabel.setText("");
        }

        if (this._subtitle2Label != null) {
			this._subtitle2Label.setText("");
        }
        
		if (_subtitle3Label != null) {
			_subtitle3Label.setText("");
			_subtitle3Label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		if (_subTitleLabel != null) {
			_subTitleLabel.setText("");
		}		
		
		if (_trackTitleLabel != null) {
			_trackTitleLabel.setText("");
		}
		
        if (_messageLabel != null) {
        	_messageLabel.setText("");
        }
	}
	
	/**
	 * Treats null as an empty string and calls setText only when the text differs, so repeated
	 * updates with the same value leave the label untouched.
	 */
	private void _updateLabel(TextView label, String newValue) {
		if (label != null) {
			if (newValue == null) newValue = "";
			
			String oldValue = label.getText().toString();
			if (!newValue.equals(oldValue)) label.setText(newValue);
		}		
	}
	
	/**
	 * When subtitle1 is null, subtitle2 moves up into the first subtitle label. For example,
	 * subtitle1 null and subtitle2 "X" give "X" and an empty second label, while both null blank
	 * both labels.
	 */
	private void updateTitle(String trackTitle, String subtitle1, String subtitle2) {
		_updateLabel(_trackTitleLabel, trackTitle);
		if (subtitle1 != null) {
			_updateLabel(_subTitleLabel, subtitle1);
			_updateLabel(_subtitle2Label, subtitle2);
		} else if (subtitle2 != null) {
			_updateLabel(_subTitleLabel, subtitle2);
			_updateLabel(_subtitle2Label, "");
		} else {
			_updateLabel(_subTitleLabel, "");
			_updateLabel(_subtitle2Label, "");
		}
	}

	private void updateFrequency(String freq) {
		// Used without a null check, so the frequency label must exist in the layout.
		_frequency.setText(freq);
	}

	/**
	 * Package-private and shared by showMultiroomControl, onReceive and the dismiss listener. It
	 * is null whenever no multiroom dialog is held.
	 */
	AlertDialog _popover;

	@Override
	public void onReceive(NotificationCentre.Notification note) {
		Object type = note.getType();

		// Notifications matter only while a popover is open. A screen change always closes it, and
		// a restart closes it only when the sender equals the device bound to this product.
		if (_popover != null) {
			if (type == AppNotification.CURRENT_SCREEN_CHANGED) {
				_popover.dismiss();
			} else if (	type == Device.Notification.DID_RESTART && 
						note.getSender().equals(
								DeviceManager.deviceManager().getDevice(
										_boundProductViewModel.getProductId()))) {
				_popover.dismiss();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * MARQUEE scrolls long titles; null switches ellipsizing off while animations run.
	 */
	private void setTitlesHorizontallyScrolling(boolean scroll) {
        TextUtils.TruncateAt truncateAt = scroll ? TextUtils.TruncateAt.MARQUEE : null;
        if (_trackTitleLabel != null) {
        	_trackTitleLabel.setEllipsize(truncateAt);
        }
        if (_subTitleLabel != null) {
        	_subTitleLabel.setEllipsize(truncateAt);
        }
        if (_subtitle2Label != null) {
        	_subtitle2Label.setEllipsize(truncateAt);
        }
        if (_subtitle3Label != null) {
			_subtitle3Label.setEllipsize(scroll ? TextUtils.TruncateAt.MARQUEE : null);
        }
	}
	
	/**
	 * Message 0 on this handler ends the freeze on the scrubbing slider. _trackLength and
	 * _progress always hold the latest values, even while the slider is frozen.
	 */
	private Handler _scrubbingWaitTimer;
	protected int _trackLength;
	protected int _progress;
	private boolean _scrubbingTouchDown;
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// While this flag is set, the setters below leave the slider alone so it stays under the
		// user's finger.
		_scrubbingTouchDown = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The released position is stored and sent to the helper, and the slider stays frozen for
		// 3000 ms so a player report of the old position cannot snap it back. Removing earlier
		// messages restarts that window: releases at 0 s and 2 s end the freeze at 5 s.
		int progress = seekBar.getProgress();
		_progress = progress;
		getUIHelper().setProgress(progress);
		_scrubbingWaitTimer.removeMessages(0);
		_scrubbingWaitTimer.sendEmptyMessageDelayed(0, 3000);
	}

	
	/**
	 * Only the seekable slider respects the touch flag. The read-only bar and the elapsed-time
	 * label always follow the value, formatted by DateUtils.formatSeconds.
	 */
	private void setProgress(int progress) {		
		_progress = progress;
		if (!_scrubbingTouchDown) {
			_scrubbingSlider.setProgress(progress);
		}
		_progressView.setProgress(progress);
		_elapsedTime.setText(DateUtils.formatSeconds(progress));
	}
	
	/**
	 * Follows the same rule as setProgress: the slider maximum is frozen during scrubbing, while
	 * the read-only maximum and the total-time label update at once.
	 */
	private void setTrackLength(int length) {
		_trackLength = length;
		if (!_scrubbingTouchDown) {
			_scrubbingSlider.setMax(length);
		}
		_progressView.setMax(length);
		_totalTime.setText(DateUtils.formatSeconds(length));
	}

	/**
	 * The Compose layout is used unless the input class contains "playqueue", which keeps the
	 * legacy layout with its play-queue views.
	 */
	private boolean shouldShowComposeLayout(String nowPlayingInputClass) {
		return !JavaStringUtilKt.safeContains(nowPlayingInputClass, "playqueue");
	}

	private void updateNowPlayingInfo(UIHelper helper) {
		boolean shouldShowComposeLayout = shouldShowComposeLayout(helper.nowPlayingInputClass());
		if (shouldShowComposeLayout) {
			oldFullscreenLayout.setVisibility(View.INVISIBLE);
			composeView.setVisibility(View.VISIBLE);
		} else {
			oldFullscreenLayout.setVisibility(View.VISIBLE);
			composeView.setVisibility(View.INVISIBLE);
		}

		setTrackLength(helper.trackLength());

		// There are three cases: no progress bar hides all four views, seeking shows the slider
		// and both times, and otherwise the read-only bar is shown.
		if (!helper.shouldShowProgressBar()) {
			_scrubbingSlider.setVisibility(View.INVISIBLE);
			_elapsedTime.setVisibility(View.INVISIBLE);
			_totalTime.setVisibility(View.INVISIBLE);
			_progressView.setVisibility(View.INVISIBLE);
		} else if (helper.allowSeekToTime()) {
			_scrubbingSlider.setVisibility(View.VISIBLE);
			_elapsedTime.setVisibility(View.VISIBLE);
			_totalTime.setVisibility(View.VISIBLE);
			_progressView.setVisibility(View.INVISIBLE);
		} else {
			_scrubbingSlider.setVisibility(View.INVISIBLE);
			// A track length of 0 hides the read-only bar and both times. _trackLength already holds
			// this update's value here, because setTrackLength runs above.
			_progressView.setVisibility(_trackLength == 0? View.INVISIBLE:View.VISIBLE);
	        _elapsedTime.setVisibility(_trackLength == 0? View.INVISIBLE:View.VISIBLE);
	        _totalTime.setVisibility(_trackLength == 0? View.INVISIBLE:View.VISIBLE);
		}
				
		setProgress(helper.progress());

        boolean showLeftButton = helper.showLeftButton();
        boolean showRightButton = helper.showRightButton();

		// Hidden buttons keep their space while the other one is shown
		int hiddenVisibility = (showLeftButton || showRightButton)? View.INVISIBLE:View.GONE;
		// For example, left shown and right hidden leaves right INVISIBLE so left stays in place,
		// while neither shown makes both GONE.
		_leftButton.setVisibility(showLeftButton? View.VISIBLE:hiddenVisibility);
		_rightButton.setVisibility(showRightButton? View.VISIBLE:hiddenVisibility);

		// The helper sets the left button's state only when that button is visible.
		if (showLeftButton) helper.setLeftButtonState(_leftButton);
		
        // The enabled state applies even to a hidden button, and a disabled button is drawn at
        // half opacity.
        boolean enabled = helper.enableLeftButton();
		_leftButton.setEnabled(enabled);
		_leftButton.setAlpha(enabled? 1.0f:0.5f);

		if (helper.showBigButton()) {
			_bigButton.setVisibility(View.VISIBLE);
		} else {
			_bigButton.setVisibility(View.GONE);
		}

		String attributedTitle = helper.nowPlayingAttributedTitle();
		String titleStr = helper.nowPlayingTitle();
		String subtitle3Str = helper.nowPlayingSubtitle3();
		int iconId = helper.nowPlayingSourceIcon();

		// A null attributed title leaves the source label as it was. Only clearAllData blanks it.
		if (attributedTitle != null) {
			if (!_titleLabel.getText().toString().equals(attributedTitle)) {
				_titleLabel.setText(attributedTitle);
			}
		}
		// The input icon and logo are set on every update, with no check for a change.
		_sourceIcon.setImageResource(helper.nowPlayingInputIcon());
		_sourceLogo.setImageResource(helper.nowPlayingInputLogo());

		if (titleStr != null && _trackTitleLabel != null) {
			if (_trackTitleLabel.getText() == null || !_trackTitleLabel.getText().toString().equals(titleStr)) {
				_trackTitleLabel.setText(titleStr);
			}
		}

		// The source icon is applied together with a text change, so a call with the same subtitle
		// 3 text leaves both the text and the icon as they are.
		if (subtitle3Str != null) {
			if (!_subtitle3Label.getText().toString().equals(subtitle3Str)) {
				_subtitle3Label.setText(subtitle3Str);
				_subtitle3Label.setCompoundDrawablesWithIntrinsicBounds(iconId, 0,0,0);
			}
		}
	}

	/**
	 * Reloads both controllers, then tells them the track number changed, then posts
	 * REFRESH_ACTION_BAR with this controller as the sender.
	 */
	private void reloadData() {
		_playQueueCoverartViewController.reloadData();
		_playQueueListViewController.reloadData();
		trackNumberChanged();
		NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
	}
	
	private void trackNumberChanged() {
		_playQueueCoverartViewController.trackNumberChanged();
		_playQueueListViewController.trackNumberChanged();
	}
	
	private void setIsPlaying(boolean set) {

        UIHelper helper = getUIHelper();
        // Activated shows the play state. Image level 0 is used when there is no helper or the
        // helper reports play-state feedback, and level 1 otherwise.
        _playButton.setActivated(set);
        if (helper == null || helper.hasPlayStateFeedback() == true) {
			_playButton.setImageLevel(0);
        } else {
			_playButton.setImageLevel(1);
        }

        // Hidden as INVISIBLE when there is no helper or it says not to show the play button, so
        // the row keeps its spacing.
        _playButton.setVisibility((helper == null || !helper.showPlayButton()) ? View.INVISIBLE : View.VISIBLE);
	}		
	
	/**
	 * When the helper hides the random option the button is set to GONE, and its activated state
	 * is not changed.
	 */
	private void setIsRandom(boolean set) {
		if (_randomButton != null) {
			if (getUIHelper().shouldShowRandomButton()) {
				_randomButton.setActivated(set);
			} else {
				_randomButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void setIsRepeat(UIHelper.RepeatMode repeatMode) {
		if (_repeatButton != null) {
			if (getUIHelper().shouldShowRepeatButton()) {
				// The image level is the enum's ordinal, so reordering the RepeatMode constants
				// changes which drawable level each mode shows.
				_repeatButton.setImageLevel(repeatMode.ordinal());
			} else {
				_repeatButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void setPresetButtonState(UIHelper.PresetButtonState state) {
		// ON and OFF both show the button, differing only in activated state. Any other state
		// makes it INVISIBLE, which keeps its slot.
		if (state == UIHelper.PresetButtonState.ON) {
			_presetButton.setVisibility(View.VISIBLE);
			_presetButton.setActivated(true);
		} else if (state == UIHelper.PresetButtonState.OFF) {
			_presetButton.setVisibility(View.VISIBLE);
			_presetButton.setActivated(false);
		} else {
			_presetButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setPresetButtonEnabled(boolean isEnabled) {
		_presetButton.setEnabled(isEnabled);
		_presetButton.setAlpha(isEnabled? 1.0f:0.5f);
	}
	
	/**
	 * A visible multiroom button replaces the spacer. When hidden, the spacer is shown if the
	 * helper asks for padding or if there is no helper.
	 */
	private void showMultiroomButton(boolean visible) {
		if (_multiroomButton != null) {
        	if (visible) {
        		_multiroomButton.setVisibility(View.VISIBLE);
        		_multiroomButtonPadding.setVisibility(View.GONE);
        	} else {
        		UIHelper helper = getUIHelper();
        		boolean isHidden = (helper == null)? true: helper.shouldShowMultiroomButtonPadding();

        		_multiroomButton.setVisibility(View.GONE);
        		if (isHidden) {
        			_multiroomButtonPadding.setVisibility(View.VISIBLE);
        		} else {
        			_multiroomButtonPadding.setVisibility(View.GONE);
        		}
        	}
		}
	}
	
	private void showBigButton(boolean visible) {
		if (_bigButton != null) {
			if (visible) {
				_bigButton.setVisibility(View.VISIBLE);
			} else {
				_bigButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hiding the list button also closes the list at once, with no animation, so the list cannot
	 * stay open without a button to close it.
	 */
	private void showListButton(boolean visible) {
		if (_listButton != null) {
			if (visible) {
				_listButton.setVisibility(View.VISIBLE);
			} else {
				_listButton.setVisibility(View.INVISIBLE);
			}
		}

		if (!visible && _playQueueListViewController != null) {
			showPlayQueueList(false, false);
		}
	}
	
	/**
	 * GONE, not INVISIBLE, so the options button gives up its space when the helper has no global
	 * context options.
	 */
	private void showContextMenuButton(boolean visible) {
		_optionsButton.setVisibility(visible? View.VISIBLE:View.GONE);
	}

	private void setBigButtonTitle(String title) {
		// A title is set only when the big button is an actual Button.
		if (_bigButton != null && _bigButton instanceof Button) {
			((Button)_bigButton).setText(title);
		}
	}
}
