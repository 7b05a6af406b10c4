/*
 * Shows the prompt for choosing a preset slot. On phone layouts promptForPresetLocation opens this
 * fragment as a full-screen overlay after a 300 ms delay; otherwise it builds a five-title array
 * for PresetsSelectPresetPosition. The fragment carries its inputs in its arguments Bundle, where
 * each preset sits under a numbered key that onCreate reads back, while the listener lives in a
 * field. While shown it hides the action bar and hides other fragments from accessibility
 * services, and onClose restores both and pops the tagged back stack entry.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.favouritesbrowser.ui.utilities.SpecialFormattedText;
import com.ralbenor.favouritesbrowser.viewmodel.PresetHelpAndInfoViewModel;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.nowplaying.PresetsSelectPresetPosition;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SelectPresetPositionFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM_MAIN_SELECTION_IMAGE_URL = "ARG_PARAM_MAIN_IMAGE_URL";
    private static final String ARG_PARAM_MAIN_SELECTION_NAME = "ARG_PARAM_MAIN_SELECTION_NAME";
    private static final String ARG_PARAM_DEFAULT_IMAGE = "ARG_PARAM_DEFAULT_IMAGE";
    private static final String ARG_PARAM_ON_LEO = "ARG_PARAM_ON_LEO";
    private static final String ARG_PARAM_REPLACE = "ARG_PARAM_REPLACE";
    /**
     * Each preset Bundle is stored under this constant followed by 0, 1, 2 and so on; onCreate
     * stops reading at the first missing index.
     */
    private static final String ARG_PARAM_PRESET_POSITION_PREFIX = "ARG_PARAM_PRESET_POSITION_PREFIX";

    private String _selectionName;
    private String _mainImageUrl;
    private int _defaultImage;
    private Set<SelectPresetPosition> _selectPresetPositions;
    private Boolean _onLeo;
    private Boolean _replace = false;
    /**
     * Records whether the action bar was already hidden when the view was created, so onClose
     * re-shows it only if this fragment hid it.
     */
    private Boolean _actionBarHidden = false;

    /**
     * Set by addSlotSelectedListener and cleared in onDetach. It is not stored in the arguments,
     * so a fragment rebuilt from its arguments alone has no listener and the button handlers skip
     * their callbacks.
     */
    private OnFragmentInteractionListener userSelectionListener;

    /**
     * onSlotSelected receives the 1-based slot tapped in the list, onDeclinePreset follows Cancel
     * or No, and onNextPreset follows Next or Yes.
     */
    public interface OnFragmentInteractionListener {
        void onSlotSelected(int slot);
        void onDeclinePreset();
        void onNextPreset();
    }

    public static void promptForPresetLocation(final String selectionName, final String selectionImageUrl, final int defaultImageId, final Collection<SelectPresetPosition> selectPresetPositions, final Context context, final OnFragmentInteractionListener listener) {
        // Phone layouts always open the fragment with onLeo true and replace false, posted to run
        // 300 ms later instead of within this call.
        if (NStreamApplication.isPhoneLayout()) {
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    SelectPresetPositionFragment.openSelectPresetPositionFragment(true, false, selectionName, selectionImageUrl, defaultImageId, selectPresetPositions, listener);
                }
            };
            NStreamApplication.postDelayed(show, 300);
        } else {
            // Other layouts fill a fixed five-entry array with the empty-slot string and then
            // write each preset's title at position minus one. A preset at position 2 writes index
            // 1, positions above 5 are skipped, and an empty collection leaves a zero-length
            // array.
            String white = context.getString(R.string.ui_str_nstream_presets_empty);
            String[] presets = new String[0];
            if (!selectPresetPositions.isEmpty()) {
                presets = new String[]{white,white,white,white,white};
                for (SelectPresetPosition selectPresetPosition : selectPresetPositions) {
                    int preset = selectPresetPosition.getPosition() - 1;
                    if (preset < 5) {
                        presets[preset] = selectPresetPosition.getTitle();
                    }
                }
            }
            new PresetsSelectPresetPosition().promptForPreset(context, presets, selectionName, true, false, listener);
        }
    }

    /**
     * Builds the fragment from its arguments, attaches the listener, and adds the fragment over
     * R.id.framelayout_context_menu with bottom slide animations.
     */
    public static void openSelectPresetPositionFragment(Boolean onLeo, Boolean replace, String selectionName, final String selectionImageUrl, final int defaultImageId, final Collection<SelectPresetPosition> selectPresetPositions, final OnFragmentInteractionListener listener) {
        SelectPresetPositionFragment fragment = SelectPresetPositionFragment.newInstance(onLeo, replace, selectionName, selectionImageUrl, defaultImageId, selectPresetPositions);
        fragment.addSlotSelectedListener(listener);

        AppCompatActivity activity = NStreamApplication.getCurrentActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // The add is skipped when the top back stack entry already carries the modal tag, so a
        // second prompt is not stacked over an open one. The same tag is what onClose pops.
        if ((count == 0) || !("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND".equals(fragmentManager.getBackStackEntryAt(count - 1).getName()))) {
            // Accessibility is turned off only for fragments already in the manager, so the new
            // fragment, which is added after this call, keeps its own setting.
            enableTalkBackForHiddenFragments(false);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            ft.add(R.id.framelayout_context_menu, fragment);
            ft.addToBackStack("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND");
            ft.commit();
        }
    }

    /**
     * Applies one accessibility importance to every current fragment's root view. true gives YES,
     * and false gives NO_HIDE_DESCENDANTS, which makes screen readers skip the view and its
     * children. Fragments without a view are skipped.
     */
    public static void enableTalkBackForHiddenFragments(boolean state) {
        int mode = state ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
        AppCompatActivity activity = NStreamApplication.getCurrentActivity();
        for (Fragment fragment: activity.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (view != null) {
                view.setImportantForAccessibility(mode);
            }
        }
    }

    /**
     * Packs the inputs into the arguments Bundle. The image URL is stored only when non-empty, so
     * onCreate reads null otherwise. Presets are stored in iteration order under consecutive
     * numbered keys.
     */
    private static SelectPresetPositionFragment newInstance(Boolean onLeo, Boolean replace, String selectionName, final String selectionImageUrl, final int defaultImageId, final Collection<SelectPresetPosition> selectPresetPositions) {
        SelectPresetPositionFragment fragment = new SelectPresetPositionFragment();
        Bundle args = new Bundle();
        if ((selectionImageUrl != null) && !selectionImageUrl.isEmpty()) {
            args.putString(ARG_PARAM_MAIN_SELECTION_IMAGE_URL, selectionImageUrl);
        }
        args.putString(ARG_PARAM_MAIN_SELECTION_NAME, selectionName);
        args.putInt(ARG_PARAM_DEFAULT_IMAGE, defaultImageId);
        args.putBoolean(ARG_PARAM_ON_LEO, onLeo);
        args.putBoolean(ARG_PARAM_REPLACE, replace);
        int i = 0;
        for (SelectPresetPosition selectPresetPosition : selectPresetPositions) {
            args.putBundle(ARG_PARAM_PRESET_POSITION_PREFIX+i, selectPresetPosition.getBundle());
            i++;
        }
        fragment.setArguments(args);
        return fragment;
    }

    public SelectPresetPositionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            _selectionName = getArguments().getString(ARG_PARAM_MAIN_SELECTION_NAME);
            _mainImageUrl = getArguments().getString(ARG_PARAM_MAIN_SELECTION_IMAGE_URL);
            _defaultImage = getArguments().getInt(ARG_PARAM_DEFAULT_IMAGE);
            _onLeo = getArguments().getBoolean(ARG_PARAM_ON_LEO);
            _replace = getArguments().getBoolean(ARG_PARAM_REPLACE);
            // The presets are rebuilt into a HashSet, which loses their order. The adapter does
            // not depend on order because it matches rows by each preset's position.
            _selectPresetPositions = new HashSet<>();
            int i = 0;
            // Reads consecutive numbered keys and stops at the first gap, matching the contiguous
            // indices that newInstance writes.
            while (getArguments().getBundle(ARG_PARAM_PRESET_POSITION_PREFIX+i) != null) {
                _selectPresetPositions.add(new SelectPresetPosition(getArguments().getBundle(ARG_PARAM_PRESET_POSITION_PREFIX+i)));
                i++;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_preset_position, container, false);

        BoundProductViewModel productViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
        // The product id from the activity-scoped BoundProductViewModel keys the factory for
        // PresetHelpAndInfoViewModel, which decides below whether the presets help hint is shown.
        PresetHelpAndInfoViewModel.Factory factory = new PresetHelpAndInfoViewModel.Factory(productViewModel.getProductId());
        PresetHelpAndInfoViewModel presetHelpAndInfoViewModel = new ViewModelProvider(requireActivity(), factory).get(PresetHelpAndInfoViewModel.class);
        //Current preset
        ImageView imageView = view.findViewById(R.id.imageview_fragment_select_preset_position_current);
        // new URL throws for a null or malformed address, and in that case the default drawable is
        // set directly.
        try {
            URL artUrl = new URL(_mainImageUrl);
            Picasso.get().load(artUrl.toString()).placeholder(_defaultImage).into(imageView);
        } catch (Exception ex) {
            imageView.setImageResource(_defaultImage);
        }

        Picasso.get().load(_mainImageUrl).placeholder(_defaultImage).into(imageView);

        TextView textView = view.findViewById(R.id.textview_fragment_select_preset_position_status);
        textView.setText(String.format(getString(R.string.ui_str_nstream_presets_added), _selectionName));
        // The status line and its divider line are shown only when _onLeo is true.
        textView.setVisibility(_onLeo ? View.VISIBLE : View.GONE);
        ImageView line = view.findViewById(R.id.imageview_fragment_select_preset_position_line);
        line.setVisibility(_onLeo ? View.VISIBLE : View.GONE);
        textView = view.findViewById(R.id.textview_fragment_select_preset_position_question);
        // The question text is chosen in this order: _onLeo first, then _replace, otherwise the
        // choose-location wording.
        if (_onLeo) {
            textView.setText(getString(R.string.ui_str_nstream_presets_assign));
        } else if (_replace) {
            textView.setText(getString(R.string.ui_str_nstream_presets_replace));
        } else {
            textView.setText(getString(R.string.ui_str_nstream_presets_choose_location));
        }

        TextView presetHint = view.findViewById(R.id.textview_preset_hint);
        if (presetHelpAndInfoViewModel.getPresetInfoAndHelpIsRelevant()) {
            presetHint.setVisibility(View.VISIBLE);
            SpecialFormattedText.Companion.setPresetsHelpText(getResources(), presetHint, presetHelpAndInfoViewModel.getHasTopUi(), presetHelpAndInfoViewModel.getHasFrontDisplay(), requireActivity().getTheme());
        } else {
            presetHint.setVisibility(View.GONE);
        }

        // With no presets the list and Cancel are hidden and No and Yes are shown; with presets it
        // is the other way round.
        boolean isEmpty = _selectPresetPositions.isEmpty();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_fragment_select_preset_position_list);
        if (!isEmpty) {
            Runnable onClose = new Runnable() {
                @Override
                public void run() {
                    onClose();
                }
            };
            // The row count equals the number of presets, and slot badges show unless in replace
            // mode. Empty rows use a fixed placeholder drawable rather than _defaultImage.
            SelectPresetPositionAdapter adapter = new SelectPresetPositionAdapter(inflater, _selectPresetPositions.size(), !_replace, userSelectionListener, onClose);
            adapter.setContent(_selectPresetPositions, R.drawable.ui_placeholder__browse_lists_track);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        }
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        Button button = view.findViewById(R.id.button_fragment_select_preset_position_next);
        // Next is hidden when either _onLeo or _replace is true.
        button.setVisibility(_onLeo || _replace ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.button_fragment_select_preset_position_cancel);
        button.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.button_fragment_select_preset_position_no);
        button.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.button_fragment_select_preset_position_yes);
        button.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);

        ActionBar actionBar = NStreamApplication.getCurrentActivity().getSupportActionBar();
        // The prior visibility is recorded before hiding, so onClose can restore it.
        _actionBarHidden = !actionBar.isShowing();
        actionBar.hide();

        // Back presses close the overlay through onClose without calling either listener callback.
        // The callback is tied to the view lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        onClose();
                    }
                });

        return view;
    }

    /**
     * This must be called before onCreateView, because the adapter receives the listener value at
     * that point.
     */
    public void addSlotSelectedListener(OnFragmentInteractionListener listener) {
        userSelectionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel and No both decline, while Next and Yes both advance. In each case the fragment
        // closes before the listener is called.
        if ((v.getId() == R.id.button_fragment_select_preset_position_cancel) || (v.getId() == R.id.button_fragment_select_preset_position_no)) {
            onClose();
            if (userSelectionListener != null) {
                userSelectionListener.onDeclinePreset();
            }
        } else if ((v.getId() == R.id.button_fragment_select_preset_position_next) || (v.getId() == R.id.button_fragment_select_preset_position_yes)) {
            onClose();
            if (userSelectionListener != null) {
                userSelectionListener.onNextPreset();
            }
        }
    }

    /**
     * Acts only when attached to an AppCompatActivity. It re-shows the action bar unless it was
     * hidden before, re-enables accessibility for every fragment's view, and pops back to and
     * including the modal tag entry, which removes this fragment.
     */
    public void onClose() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity)getActivity();
            if (!_actionBarHidden) {
                activity.getSupportActionBar().show();
            }
            enableTalkBackForHiddenFragments(true);
            activity.getSupportFragmentManager().popBackStack("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so clicks handled after detach skip the callbacks.
        userSelectionListener = null;
    }
}
