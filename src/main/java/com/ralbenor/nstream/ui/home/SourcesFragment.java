/*
 * Shows the product's input sources as pages in a pager and keeps the selected and highlighted
 * source in step with playback. The bound product view model supplies the product id, which is
 * used to build the sources view model; that model's live data then feed the adapter. While
 * resumed, the fragment listens for track-type notifications and highlights matching sources. The
 * host must implement OnSourceSelected. Tidal login tries saved credentials first, then falls back
 * to a browser tab or a dialog.
 */
package com.ralbenor.nstream.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirador.domain.entities.inputsources.InputSourceAssets;
import com.ralbenor.NotificationCentre;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.ui.TidalLoginDialog;
import com.ralbenor.nstream.viewmodel.SourcesViewModel;
import com.ralbenor.tidallogin.login.TidalLoginCustomTabsActivity;

import java.util.List;

public class SourcesFragment extends Fragment implements SourcesAdapter.TidalSourceSelectedListener, NotificationCentre.NotificationReceiver {

    /**
     * Set in onAttach and cleared in onDetach; the adapter receives it when the view is created.
     */
    private OnSourceSelected listener;
    private ViewPager sourcesPager;
    private TabLayout indicator;

    public SourcesFragment() { }

    private BoundProductViewModel boundProductViewModel;
    private SourcesViewModel sourcesViewModel;
    private SourcesAdapter sourcesPagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sources, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Scoped to the activity, so the host's fragments share one bound product; the sources
        // view model is scoped to this fragment's own store instead.
        boundProductViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
        final SourcesViewModel.Factory factory = new SourcesViewModel.Factory(boundProductViewModel.getProductId());
        sourcesViewModel = new ViewModelProvider(getViewModelStore(), factory).get(SourcesViewModel.class);

        sourcesPagerAdapter = new SourcesAdapter(boundProductViewModel.getProductId(),
                inflater,
                sourcesViewModel.getSources(),
                this,
                listener);
        // The adapter starts with the view model's current source selected, before the observers
        // below are added.
        sourcesPagerAdapter.setSelectedSource(sourcesViewModel.getProductType(), sourcesViewModel.getCurrentSource());

        sourcesPager = view.findViewById(R.id.ui_home__sources_pager);
        sourcesPager.setAdapter(sourcesPagerAdapter);

        indicator = view.findViewById(R.id.tab_layout);
        indicator.setupWithViewPager(sourcesPager);
        // The tab indicator starts hidden and is shown after each layout only while the pager has
        // more than one child view.
        indicator.setVisibility(View.GONE);
        sourcesPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                indicator.setVisibility(sourcesPager.getChildCount() > 1 ? View.VISIBLE : View.GONE);
            }
        });

        sourcesViewModel.getAvailableInputSources().observe(getViewLifecycleOwner(), this::temporarySetSources);
        // Each change of the playing source moves the adapter's selection, except for favourites.
        sourcesViewModel.getCurrentPlaySource().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String current) {
                temporarySetSelected(current);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with removal in onPause, so track-type highlights only arrive
        // while the fragment is resumed; sources are refreshed on every resume.
        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.TrackType.Update);
        sourcesViewModel.refreshSources();
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCentre.instance().removeReceiver(this, LeoKitNotification.TrackType.Update);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSourceSelected) {
            listener = (OnSourceSelected)context;
        } else {
            // Attaching to a context that does not implement OnSourceSelected fails at once.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void userPromptForTidalAccount() {

        // Saved credentials are tried first. Only if they fail does the flow open a custom tab
        // when OAuth is supported, or else show the login dialog.
        TidalLoginDialog.Companion.tryLoginWithSavedCredentials(requireActivity(), sourcesViewModel.getTidalOAuthSupported(), success -> {
            if (!success) {

                if (sourcesViewModel.getTidalOAuthSupported()) {
                    TidalLoginCustomTabsActivity.Companion.start(requireContext(), boundProductViewModel.getProductId());
                } else {

                    TidalLoginDialog.Companion.showLoginDialog(requireActivity(), loggedIn -> {

                        if (loggedIn) {
                            sourcesViewModel.browseTidal();
                        }
                        // The Kotlin callbacks return Unit, hence the explicit null returns.
                        return null;
                    });
                }
            }
            return null;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any activity result, whatever its request code, triggers a Tidal browse if the view
        // model now allows it.
        if (sourcesViewModel.getCanBrowseTidal()) {
            sourcesViewModel.browseTidal();
        }
    }

    public void temporaryHighlightSource(String source) {
        sourcesPagerAdapter.setHighlightedSource(sourcesViewModel.getProductType(), source);
    }

    public void temporaryHighlightSources(String source1, String source2) {
        sourcesPagerAdapter.setHighlightedSources(sourcesViewModel.getProductType(), source1, source2);
    }

    void temporarySetSelected(String current) {

        // A favourites source leaves the current selection unchanged.
        if (InputSourceAssets.Ids.Favourites.name().equals(current)) {
            return;
        }

        sourcesPagerAdapter.setSelectedSource(sourcesViewModel.getProductType(), current);
    }

    private void temporarySetSources(List<InputSourceAssets> sources) {
        // A null list from the live data is ignored, keeping the adapter's previous sources.
        if (sources == null) return;
        sourcesPagerAdapter.setSources(sources);
    }

    public interface OnSourceSelected {
        void onSourceSelected(String productType, Device.BrowserType browserType);
    }

    @Override
    public void onReceive(@NonNull NotificationCentre.Notification notification) {

        // The user info is cast to the track-type data without a check, so every Update
        // notification must carry that type.
        if (notification.getType() == LeoKitNotification.TrackType.Update) {
            // highlight the sources matching the reported track type
            switch (((LeoKitNotification.TrackType.Data)notification.getUserInfo())._trackType) {
                // Codes map to highlights as written: 1 to tidal, 2 and 4 to upnp, 8 to qobuz, 15
                // and 16 to both upnp and tidal; any other code changes nothing.
                case 1:
                    this.temporaryHighlightSource("tidal");
                    break;
                case 2:
                case 4:
                    this.temporaryHighlightSource("upnp");
                    break;
                case 8:
                    this.temporaryHighlightSource("qobuz");
                    break;
                case 15:
                case 16:
                    this.temporaryHighlightSources("upnp", "tidal");
                    break;
            }
        }

    }
}
