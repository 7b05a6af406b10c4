/*
 * Coordinates a now-playing bar and a full-screen now-playing view, both child fragments found in
 * the inflated layout, for the product held by the activity-scoped BoundProductViewModel.
 * Fragment-scoped view models push audio source, favourite, queue, track, access and volume
 * changes; each new audio source rebuilds a UIHelper, and the other observers refresh both views
 * through it. A tap on the bar slides the full view up, and back presses or navigation slide it
 * down. An AtomicBoolean guards each transition so it runs only once, and each transition moves
 * the device's volume controls to whichever view is visible. Lifecycle order matters:
 * onViewCreated finds the views and wires observers, onActivityCreated builds the tap detector,
 * and onViewStateRestored sets the initial full-view state from the saved bundle.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.ids.TrackId;
import com.prirador.domain.entities.nowplaying.AudioInput;
import com.prirador.domain.entities.nowplaying.FavouriteState;
import com.ralbenor.NotificationCentre;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.ModularisationNavigationWorkaroundKt;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.Animations;
import com.ralbenor.nstream.ui.ConnectionFragmentBase;
import com.ralbenor.nstream.ui.MainActivityWrapper;
import com.ralbenor.nstream.viewmodel.ModularisationProxyViewModel;
import com.ralbenor.nstream.viewmodel.NowPlayingViewModel;
import com.ralbenor.nstream.viewmodel.PlayQueueViewModel;
import com.ralbenor.nstream.viewmodel.VolumeViewModel;
import com.ralbenor.ui.Debounced;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Implements VolumeControlDelegate so the device's volume helper can push mute state and layout
 * requests back into the views.
 */
public class UIManager extends ConnectionFragmentBase implements VolumeControlDelegate {
    /**
     * navigateFromNowPlaying casts the host activity to this interface, so the activity must
     * implement it; only onNavigate is called in this class.
     */
    public interface FullScreenListener {
        void onFullscreenOpen();
        void onFullscreenClose();
        void onNavigate();
    }

    private BoundProductViewModel _boundProductViewModel;

    /**
     * Main-looper handler passed to both views on every update; onPause removes all of its pending
     * work.
     */
    private Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * Built in onActivityCreated; the bar's touch listener forwards every event to it.
     */
    private GestureDetector _tapDetector;
    private VolumeHelper _volumeHelper;
    private ModularisationProxyViewModel _navgraphProxy;

    /**
     * True when the action bar was already hidden as the full view opened, so hiding the full view
     * leaves the bar hidden instead of showing it.
     */
    private boolean leaveTopBarAlone = false;
    /**
     * Starts true, so a restore that saved the full view as showing keeps it open;
     * onViewStateRestored sets it false otherwise. showFullView and hideFullView flip it only from
     * the opposite value.
     */
    private AtomicBoolean isShowingFullScreen = new AtomicBoolean(true);
    /**
     * Created once in onViewCreated, registered with the dispatcher in showFullView and removed in
     * hideFullView.
     */
    private OnBackPressedCallback onBackPressed;

    private NowPlayingViewModel nowPlayingViewModel;
    private VolumeViewModel volumeViewModel;
    private PlayQueueViewModel playQueueViewModel;

    protected BarViewController _smallView;
    protected FullViewController _fullView;
    /**
     * Replaced on each audio source change and null until the first one arrives, which is why the
     * observers check getUIHelper() for null.
     */
    private UIHelper _uiHelper;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity-scoped, so these instances are shared with other fragments of the same
        // activity.
        _boundProductViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
        _navgraphProxy = new ViewModelProvider(requireActivity()).get(ModularisationProxyViewModel.class);

        _volumeHelper = DeviceManager.deviceManager().getDevice(_boundProductViewModel.getProductId()).getVolumeController();

        // Both child fragments come from the layout, so the casts and setManager calls assume the
        // layout declares them with these ids.
        _smallView = (BarViewController) getChildFragmentManager().findFragmentById(R.id.ui_nowplaying__small_now_playing);
        _smallView.setManager(this);
        _smallView.getView().setOnTouchListener((v, event) -> {
            return _tapDetector.onTouchEvent(event); // a tap on the bar opens the full view
        });
        _fullView = (FullViewController) getChildFragmentManager().findFragmentById(R.id.ui_nowplaying__full_now_playing);
        _fullView.setManager(this);
        // Once both views are found, as a helper that knows the volume calls back at once. Cleared in onDestroy so the
        // helper stops calling back into this fragment.
        _volumeHelper.setDelegate(this);

        // Fragment-scoped view models built by factories keyed on the bound product id.
        NowPlayingViewModel.Factory nowPlayingFactory = new NowPlayingViewModel.Factory(_boundProductViewModel.getProductId());
        nowPlayingViewModel = new ViewModelProvider(getViewModelStore(), nowPlayingFactory).get(NowPlayingViewModel.class);

        nowPlayingViewModel.getCurrentAudioSource().observe(getViewLifecycleOwner(), new Observer<AudioInput>() {
            @Override
            public void onChanged(AudioInput audioInput) {
                updateUiHelper(audioInput);
            }
        });

        nowPlayingViewModel.getFavouriteState().observe(getViewLifecycleOwner(), new Observer<FavouriteState>() {
            @Override
            public void onChanged(FavouriteState favouriteState) {
                // Preset counts as favourite too, matching isFavourite(), which treats Favoured
                // and Preset alike.
                switch (favouriteState){
                    case Favoured:
                        _fullView.setIsFavourite(true);
                        _fullView.setIsPreset(false);
                        break;
                    case Unfavoured:
                        _fullView.setIsFavourite(false);
                        _fullView.setIsPreset(false);
                        break;
                    case Preset:
                        _fullView.setIsFavourite(true);
                        _fullView.setIsPreset(true);
                }
            }
        });

        VolumeViewModel.Factory volumeModelFactory = new VolumeViewModel.Factory(_boundProductViewModel.getProductId());
        volumeViewModel = new ViewModelProvider(getViewModelStore(), volumeModelFactory).get(VolumeViewModel.class);

        // Volume control changes re-run the full layout with the current helper, which may still
        // be null before the first audio source.
        volumeViewModel.getControl().observe(getViewLifecycleOwner(),
                volumeControl -> _fullView.updateLayout(_uiHelper, _handler));

        volumeViewModel.getBottomBarControl().observe(getViewLifecycleOwner(),
                volumeControl -> _smallView.updateLayout(_uiHelper, _handler));

        // Refreshes the helper first so both views read its updated state.
        nowPlayingViewModel.isUpdated().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUpdated) {
                if (getUIHelper() != null) {
                    getUIHelper().update();
                    _smallView.update(getUIHelper(), _handler);
                    _fullView.update(getUIHelper(), _handler);
                }
            }
        });

        // Queue and current-track changes only force a queue reload and refresh the full view,
        // since the bar shows no queue.
        nowPlayingViewModel.getPlayQueue().observe(getViewLifecycleOwner(),
                (List<TrackId> trackIds) -> {
            if (getUIHelper() != null) {
                getUIHelper().forceSetReloadQueue();
                _fullView.update(getUIHelper(), _handler);
            }
        });

        nowPlayingViewModel.getCurrentTrack().observe(getViewLifecycleOwner(),
                (TrackId trackId) -> {
            if (getUIHelper() != null) {
                getUIHelper().forceSetReloadQueue();
                _fullView.update(getUIHelper(), _handler);
            }
        });

        // The access state is also copied into each new helper in updateUiHelper, because this
        // observer only reaches the helper that exists when the value changes.
        nowPlayingViewModel.getAccessProtected().observe(getViewLifecycleOwner(),
                (AccessProtected accessProtected) -> {
            if (getUIHelper() != null) {
                getUIHelper().setAccessProtected(accessProtected);
                _fullView.update(getUIHelper(), _handler);
            }
        });

        PlayQueueViewModel.Factory playQueueFactory = new PlayQueueViewModel.Factory(_boundProductViewModel.getProductId());
        playQueueViewModel = new ViewModelProvider(getViewModelStore(), playQueueFactory).get(PlayQueueViewModel.class);

        // Enabled from the start but has no effect until showFullView adds it to the dispatcher.
        onBackPressed = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                hideFullView(true);
            }
        };
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The list state is restored first so the full view, if reopened, shows the queue list as
        // it was.
        if (savedInstanceState != null && savedInstanceState.getBoolean("UIManager.listView")) {
            _fullView.showPlayQueueList(true, false);
        }

        // Restored as full screen: the flag is still true from its initial value, so only the
        // action bar and volume wiring need restoring.
        if (savedInstanceState != null && savedInstanceState.getBoolean("UIManager.fullView")) {
            AppCompatActivity activity = (AppCompatActivity)getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();

                if (actionBar != null && actionBar.isShowing()) {
                    actionBar.hide();
                }
            }
            hookUpVolumeControls(true);
        } else {
            // The height is 0 until layout, so the off-screen translation is posted to run after
            // layout; a later show animation then slides up from below.
            _fullView.getView().setVisibility(View.INVISIBLE);
            isShowingFullScreen.set(false);
            hookUpVolumeControls(false);

            _fullView.getView().post(new Runnable() {
                @Override
                public void run() {
                    if (_fullView.getView() != null) {
                        _fullView.getView().setTranslationY(_fullView.getView().getHeight());
                    }
                }
            });
        }
    }

    private ProductId getProductId() {
        return _boundProductViewModel.getProductId();
    }

    @Override
    public void onDestroy() {
        // Null when the view was never created; clearing the delegate stops callbacks into a
        // destroyed fragment.
        if (_volumeHelper != null) {
            _volumeHelper.setDelegate(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops posted view work so nothing runs against paused views; cleanUp stops the helper's
        // observing.
        _handler.removeCallbacksAndMessages(null);
        if (_uiHelper != null) {
            _uiHelper.cleanUp();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are read back in onViewStateRestored.
        outState.putBoolean("UIManager.fullView", isFullViewShowing());
        outState.putBoolean("UIManager.listView", _fullView != null && _fullView.isListViewShowing());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before the bar receives touches, because the bar's touch listener calls it
        // without a null check.
        _tapDetector = new GestureDetector(getActivity(), new SingleTapListener());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_nowplaying__fragment, container, false);
    }

    @Nullable
    public UIHelper getUIHelper() {
        return _uiHelper;
    }

    /**
     * Matches on device id against the bound product id.
     */
    public boolean isManagingDevice(Device device) {
        return Objects.equals(device.getId(), getProductId());
    }

    /**
     * Consumes the back press only when isShowing() reports true, hiding the full view with
     * animation.
     */
    @Override
    public boolean handleBackPressed() {
        if (!isShowing()) {
            return false;
        }
        hideFullView(true);
        return true;
    }

    public void showMultiroomControl(View v) {
        _fullView.showMultiroomControl();
    }

    public void show()
    {
        _smallView.getView().setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        _smallView.getView().setVisibility(View.GONE);
    }

    /**
     * Builds a Leo-specific helper when the device is a Leo and a Uniti helper otherwise, stopping
     * the old one first. It then seeds access protection, requests now-playing data and lays out
     * both views.
     */
    private UIHelper updateUiHelper(AudioInput newAudioSource)
    {
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        if (_uiHelper != null) {
            // stop any observing
            _uiHelper.cleanUp();
        }
        if (device instanceof Leo) {
            _uiHelper = UIHelperLeo.helperWithDevice(device.getId(), (Leo) device, newAudioSource, this);
        } else {
            _uiHelper = UIHelperUniti.createHelperWithInput(device.getId(), newAudioSource, this);
        }

        _uiHelper.setAccessProtected(nowPlayingViewModel.getAccessProtected().getValue());

        _uiHelper.getNowPlaying();

        _fullView.updateLayout(_uiHelper, _handler);
        _smallView.updateLayout(_uiHelper, _handler);

        return _uiHelper;
    }

    /**
     * While the full view covers the screen, the other fragments' views and their children are
     * hidden from accessibility services so a screen reader does not read content behind it.
     */
    private void enableTalkBackForHiddenFragments(boolean enable) {
        int importance = enable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;

        // Walks the current activity's top-level fragments, skipping this one and any fragment
        // without a view.
        FragmentManager fragmentManager = NStreamApplication.getCurrentActivity().getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            View fragmentView = fragment.getView();

            if (fragment != this && fragmentView != null) {
                fragmentView.setImportantForAccessibility(importance);
            }
        }
    }

    /**
     * compareAndSet makes repeated taps a no-op while the full view is already showing.
     */
    void showFullView(boolean animate) {
        if (isShowingFullScreen.compareAndSet(false, true)) {

            _fullView.getView().setVisibility(View.VISIBLE);
            // Bound to the view lifecycle, so the dispatcher also drops the callback when the view
            // is destroyed.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressed);

            enableTalkBackForHiddenFragments(false);

            hookUpVolumeControls(true);

            if (animate) {
                // Animates from the off-screen offset set on restore or hide back to 0 over 300
                // ms.
                ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(_fullView.getView(), "translationY", 0);
                slideAnimation.setDuration(300);
                slideAnimation.setInterpolator(Animations.SLIDE_REVEAL_INTERPOLATOR);
                slideAnimation.start();
            }

            // Hides a visible action bar and records whether it was already hidden, so
            // hideFullView restores only what was changed here.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    if (actionBar.isShowing()) {
                        actionBar.hide();
                        leaveTopBarAlone = false;
                    } else {
                        leaveTopBarAlone = true;
                    }
                }
            }

            _fullView.getView().requestFocus();

            _uiHelper.showNowPlayingScreen();

            // Posts true here and false in hideFullView so listeners can track whether the full
            // screen is open.
            NotificationCentre.instance().postNotification(AppNotification.SHOW_NOW_PLAYING_SCREEN_CHANGED, this, true);
        }
    }

    protected void hideFullView(boolean animate) {
        // Mirrors showFullView: only a true-to-false change runs, so a second back press or
        // navigation does nothing.
        if (isShowingFullScreen.compareAndSet(true, false)) {
            enableTalkBackForHiddenFragments(true);

            // Removes the back callback so later back presses reach other handlers.
            onBackPressed.remove();

            hookUpVolumeControls(false);

            if (animate) {
                // Slides down by the view's own height, then sets it GONE at the end; the null
                // checks cover a fragment torn down during the 300 ms animation.
                ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(_fullView.getView(), "translationY", _fullView.getView().getHeight());
                slideAnimation.setDuration(300);
                slideAnimation.setInterpolator(Animations.SLIDE_HIDE_INTERPOLATOR);
                slideAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (_fullView != null && _fullView.getView() != null) {
                            _fullView.getView().setVisibility(View.GONE);
                        }
                    }
                });
                slideAnimation.start();
            } else {
                // Without animation the view is hidden at once, and the posted translation moves
                // it below the screen so the next show slides up from there.
                _fullView.getView().setVisibility(View.GONE);

                _fullView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        _fullView.getView().animate().translationY(_fullView.getView().getHeight());
                    }
                });
            }

            MainActivityWrapper activity = (MainActivityWrapper) getActivity();
            // Shows the action bar only if showFullView hid it, then resets the flag for the next
            // open.
            if (!leaveTopBarAlone && activity != null) {
                activity.getSupportActionBar().show();
            }
            leaveTopBarAlone = false;

            NotificationCentre.instance().postNotification(AppNotification.SHOW_NOW_PLAYING_SCREEN_CHANGED, this, false);
        }
    }


    /**
     * Points the volume helper at one view's slider, mute, up and down controls at a time, so only
     * the visible view drives volume.
     */
    private void hookUpVolumeControls(Boolean isFullScreen) {
        if (isFullScreen) {
            _volumeHelper.setVolumeSlider(_fullView.getVolumeSlider());
            _volumeHelper.setMuteButton(_fullView.getMuteButton());
            _volumeHelper.setVolUpButton(_fullView.getVolumeUpButton());
            _volumeHelper.setVolDownButton(_fullView.getVolumeDownButton());
        } else {
            _volumeHelper.setVolumeSlider(_smallView.getVolumeSlider());
            _volumeHelper.setMuteButton(_smallView.getMuteButton());
            _volumeHelper.setVolUpButton(_smallView.getVolumeUpButton());
            _volumeHelper.setVolDownButton(_smallView.getVolumeDownButton());
        }
    }

    public boolean isFullViewShowing() {
        return isShowingFullScreen.get();
    }

    public boolean toggleListView() {
        return _fullView.toggleListView();
    }

    public boolean isListViewShowing() {
        return _fullView.isListViewShowing();
    }

    public void buttonPressed(Debounced button) {
        _uiHelper.buttonPressed(button);
    }

    public void onFirstFunction(Debounced button) {
        _uiHelper.onFirstFunction(button);
    }

    public void onSecondFunction(Debounced button) {
        _uiHelper.onSecondFunction(button);
    }

    public void onSecondFunctionRelease(Debounced button) {
        _uiHelper.onSecondFunctionRelease(button);
    }

    public void showControl(boolean show, boolean enabled, String title, boolean isUpnpButton) {
        _fullView.showControl(show, enabled, title, isUpnpButton);
        _smallView.showControl(show, enabled, title, isUpnpButton);
    }

    public void setImageIcon(String menuImage, int tag) {
        _fullView.setImageIcon(menuImage, tag);
        _smallView.setImageIcon(menuImage, tag);
    }

    public void setImageDescription(String description, int tag) {
        _fullView.setImageDescription(description, tag);
    }

    public void setVisibilityTag(String state, String menuButton) {
        _fullView.setVisibilityTag(state, menuButton);
    }

    @Override
    public void layoutVolumeControl() {
        // The delegate's layout request only reaches the bar; the full view is laid out through
        // the volume control observer.
        _smallView.layoutVolumeControl(null);
    }

    @Override
    public void setMuteState(boolean isMuted) {
        // Mute state is shown only on the full view's mute button.
        _fullView.getMuteButton().setActivated(isMuted);
    }

    public void setRepeatState(UIHelper.RepeatMode repeatMode) {
        Debounced repeatButton = _fullView.getRepeatButton();
        if (repeatButton != null) {
            // The enum ordinal is used as the drawable level, so the button's level-list order
            // must follow RepeatMode's declaration order; for example the third constant selects
            // level 2.
            repeatButton.setImageLevel(repeatMode.ordinal());
        }
    }

    public void setRandomState(boolean randomState) {
        Debounced randomButton = _fullView.getRandomButton();
        if (randomButton != null) {
            randomButton.setActivated(randomState);
        }
    }

    public void updateNowPlayingInfo() {
        _fullView.update(_uiHelper, _handler);
        _smallView.update(_uiHelper, _handler);
    }

    public void forceReloadQueue() {
        _uiHelper.forceSetReloadQueue();
    }

    public void navigateFromNowPlaying() {
        // Closes the full view at once, without animation, before the activity navigates, so the
        // slide does not overlap the new screen.
        hideFullView(false);
        ((FullScreenListener)getActivity()).onNavigate();
    }

    /**
     * Opens the context menu for a queue entry at the given index. The artist and album callbacks
     * navigate within the bound product, and the third callback closes the full view. Each returns
     * Unit.INSTANCE to satisfy the Kotlin function types.
     */
    public void openContext(TrackId trackId, int trackIndex, View v) {
        _navgraphProxy.openPlayQueueItemContext(
                getProductId(),
                trackId,
                trackIndex,
                v,
                requireActivity(),
                artistId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(
                            getProductId(),
                            artistId,
                            requireActivity(),
                            false
                    );
                    return Unit.INSTANCE;
                },
                albumId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(
                            getProductId(),
                            albumId,
                            requireActivity(),
                            false
                    );
                    return Unit.INSTANCE;
                },
                () -> {
                    hideFullView(false);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Same menu flow as the queue-entry overload but for a track without a queue index.
     */
    public void openContext(TrackId trackId, View v) {
        _navgraphProxy.openContext(
                getProductId(),
                trackId,
                v,
                requireActivity(),
                artistId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(
                            getProductId(),
                            artistId,
                            requireActivity(),
                            false
                    );
                    return Unit.INSTANCE;
                },
                albumId -> {
                    ModularisationNavigationWorkaroundKt.NavigateTo(
                            getProductId(),
                            albumId,
                            requireActivity(),
                            false
                    );
                    return Unit.INSTANCE;
                },
                () -> {
                    hideFullView(false);
                    return Unit.INSTANCE;
                }
        );
    }

    public void openPlayQueueContext(View v) {
        _navgraphProxy.openPlayQueueContext(getProductId(), v, requireActivity());
    }

    public Boolean isFavourite() {
        // A null value compares unequal to both states, so this returns false before any favourite
        // state arrives.
        FavouriteState state = nowPlayingViewModel.getFavouriteState().getValue();
        return state == FavouriteState.Favoured || state == FavouriteState.Preset;
    }

    public void toggleFavourite(TrackId trackId) {
        _navgraphProxy.toggleFavourite(getProductId(), trackId, requireActivity());
    }

    public TrackId currentPlayQueueTrack() {
        return playQueueViewModel.currentPlayQueueTrack();
    }

    public TrackId trackAtPlayQueueIndex(int position) {
        return playQueueViewModel.trackAtIndex(position);
    }

    /**
     * Only single taps count: onDown returns true so the detector keeps receiving the gesture, and
     * onFling returns false so flings are not consumed.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            showFullView(true);
            return true;
        }
    }
}
