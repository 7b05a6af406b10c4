/*
 * Shows a context menu for one ContextMenuContent: newInstance stores the content as arguments,
 * onCreate rebuilds it, and onCreateView binds it to a RecyclerView through ContextMenuAdapter.
 * When the content has a product id, a ViewModel reports per-source favourites protection, and the
 * adapter gets either the content or a copy with the protected options disabled. The fragment is
 * the adapter's listener and forwards option, playlist and close events to whatever listeners the
 * host registered. The cancel button and back press both go through onClose.
 */
package com.ralbenor.contextmenu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.contextmenu.R;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.contextmenu.ui.compose.ContextMenuComposeUtilKt;

public class ContextMenuFragment extends Fragment implements View.OnClickListener, ContextMenuListener {

    private ContextMenuContent _content;
    private OnContextMenuOptionSelectedListener _optionSelectedListener;
    private OnContextMenuPlaylistSelectedListener _playlistSelectionListener;
    private OnContextMenuCloseListener _closeListener;

    /**
     * onCreateView dereferences _content, so fragments must be created here or otherwise given
     * arguments.
     */
    public static ContextMenuFragment newInstance(ContextMenuContent content) {
        ContextMenuFragment fragment = new ContextMenuFragment();
        fragment.setArguments(content.getArgumentBundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Content is re-read from arguments on every creation, including after recreation;
            // listener fields are not part of the arguments and must be set again.
            _content = new ContextMenuContent(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_context_menu, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_fragment_context_menu);

        // The adapter gets this fragment as its ContextMenuListener, so its events pass through
        // the forwarding methods below.
        ContextMenuAdapter adapter = new ContextMenuAdapter(getResources(), _content.getUssi(), this);

        ProductId productId = _content.getProductId();

        if(productId != null) {

            // The ViewModel is scoped to this fragment's own ViewModelStore and built with the
            // product id through the factory.
            ContextMenuViewModel.Factory factory = new ContextMenuViewModel.Factory(productId);
            ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), factory);
            ContextMenuViewModel viewModel = provider.get(ContextMenuViewModel.class);

            // favourites protection per source disables the matching options
            if(_content.getSource() == Source.NAIM) {

                // Observers are tied to the view lifecycle, and each emitted value replaces the
                // adapter content; true swaps in a copy with favourite and playlist-editing
                // options disabled and playlists off.
                viewModel.getLeoPlaylistsFavouritesProtected().observe(getViewLifecycleOwner(), (Boolean isFavouritesProtected) -> {
                    adapter.setContent(isFavouritesProtected ? _content.disablePlaylistsAndFavouritesOptions(): _content);
                });
            } else if(_content.getSource() == Source.TIDAL) {

                // TIDAL and RADIO protection disables only favourite and preset options; playlists
                // stay enabled.
                viewModel.getTidalFavouritesProtected().observe(getViewLifecycleOwner(), (Boolean isFavouritesProtected) -> {
                    adapter.setContent(isFavouritesProtected ? _content.disableFavouritesOptions(): _content);
                });

            } else if(_content.getSource() == Source.RADIO) {
                viewModel.getRadioFavouritesProtected().observe(getViewLifecycleOwner(), (Boolean isFavouritesProtected) -> {
                    adapter.setContent(isFavouritesProtected ? _content.disableFavouritesOptions(): _content);
                });

                // The Compose view is made visible and filled only for RADIO content flagged as
                // old radio; otherwise it keeps its layout visibility.
                if (_content.isOldRadioContent()) {
                    ComposeView oldRadioComposeView = view.findViewById(R.id.context_menu_old_radio_compose_view);
                    oldRadioComposeView.setVisibility(View.VISIBLE);
                    ContextMenuComposeUtilKt.setContent(oldRadioComposeView);
                }

            } else {
                // Other sources, and content without a product id, show the options unchanged
                // without waiting for any ViewModel value.
                adapter.setContent(_content);
            }

        } else {
            adapter.setContent(_content);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        Button cancelButton = view.findViewById(R.id.button_fragment_context_menu_cancel);
        cancelButton.setOnClickListener(this);


        // The callback is enabled from the start and removed with the view lifecycle, so back
        // press closes the menu only while the view exists and takes the same path as cancel.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onClose();
            }
        });

        return view;
    }

    /**
     * Clearing these listeners stops forwarding after detach; the null checks in the forwarding
     * methods then drop such events.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        _optionSelectedListener = null;
        _playlistSelectionListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_fragment_context_menu_cancel) {
            onClose();
        }
    }

    /**
     * Holds one listener at a time; a second call replaces the first.
     */
    public void addOptionSelectedListener(OnContextMenuOptionSelectedListener listener) {
        _optionSelectedListener = listener;
    }

    public void addPlaylistSelectedListener(OnContextMenuPlaylistSelectedListener listener) {
        _playlistSelectionListener = listener;
    }

    public void setOnClose(OnContextMenuCloseListener listener) {
        _closeListener = listener;
    }

    /**
     * Each forwarding method does nothing when no matching listener is registered.
     */
    @Override
    public void onOptionSelected(String optionId, String ussi) {
        if (_optionSelectedListener != null) {
            _optionSelectedListener.onOptionSelected(optionId, ussi);
        }
    }

    @Override
    public void onCreateNewPlaylist(String playlistName) {
        if (_playlistSelectionListener != null) {
            _playlistSelectionListener.onCreateNewPlaylist(playlistName);
        }
    }

    @Override
    public void onPlayListSelected(String optionId, String playlistName) {
        if (_playlistSelectionListener != null) {
            _playlistSelectionListener.onPlayListSelected(optionId, playlistName);
        }
    }

    @Override
    public void onClose() {
        if (_closeListener != null) {
            _closeListener.onClose();
        }
    }
}
