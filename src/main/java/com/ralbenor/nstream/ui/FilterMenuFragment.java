/*
 * Shows a filter bar with a text filter, an A to Z sort button, and grid and list view toggles,
 * and forwards each user action to the host. The host must implement
 * OnFragmentInteractionListener. The listener is captured in onAttach and dropped in onDetach, and
 * callbacks are skipped while none is held. The public setters act on views created in
 * onCreateView, so they must not be called before the view exists. Choosing grid or list also
 * updates which toggle is marked selected.
 */
package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralbenor.nstream.R;

////////////////////////////////////////////////////////////////////////////////////////////////////
// FilterMenuFragment
////////////////////////////////////////////////////////////////////////////////////////////////////
public class FilterMenuFragment extends Fragment {
  /**
   * The host listener, held only between onAttach and onDetach.
   */
  private OnFragmentInteractionListener _interactionListenerListener;

  private TextInputLayout _textInputLayout;
  private TextInputEditText _filterText;
  private ImageButton _aToZSortButton;
  private ImageButton _gridViewButton;
  private ImageButton _listViewButton;

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Lifecycle

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Attaching to a host without the listener interface fails at once, instead of silently
    // dropping events.
    if (context instanceof OnFragmentInteractionListener) {
      _interactionListenerListener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_filter_menu, container, false);

    _textInputLayout = view.findViewById(R.id.textinputlayout_fragment_pull_down_filter_menu_filter);
    _filterText = view.findViewById(R.id.textinputedittext_fragment_pull_down_filter_menu_filter);
    _filterText.setInputType(InputType.TYPE_CLASS_TEXT);
    // Only the final text after each change is forwarded, not the individual edit positions.
    _filterText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Interface stub
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Interface stub
      }

      @Override
      public void afterTextChanged(Editable s) {
        FilterMenuFragment.this.onFilterUpdated(s.toString());
      }
    });

    // Any editor action, such as pressing done on the keyboard, only hides the keyboard. Returning
    // true consumes the action.
    _filterText.setOnEditorActionListener((v, actionId, event) -> {
      dismissKeyboard();

      return true;
    });

    // Losing focus also hides the keyboard.
    _filterText.setOnFocusChangeListener((v, hasFocus) -> {
      if(!hasFocus) {
        dismissKeyboard();
      }
    });

    _aToZSortButton = view.findViewById(R.id.button_fragment_pull_down_filter_menu_alphabetical_order);
    _aToZSortButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FilterMenuFragment.this.onSortSelected();
      }
    });

    _gridViewButton = view.findViewById(R.id.button_fragment_pull_down_filter_menu_list);
    // Both view toggles are tinted with the theme's primary colour.
    _gridViewButton.setColorFilter(MaterialColors.getColor(_gridViewButton, R.attr.colorPrimary));
    _gridViewButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FilterMenuFragment.this.onGridSelected();
      }
    });

    _listViewButton = view.findViewById(R.id.button_fragment_pull_down_filter_menu_grid);
    _listViewButton.setColorFilter(MaterialColors.getColor(_gridViewButton, R.attr.colorPrimary));
    _listViewButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FilterMenuFragment.this.onListSelected();
      }
    });

    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    _interactionListenerListener = null;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Methods

  public void enableSortButton(boolean isVisible) {
    // GONE rather than INVISIBLE, so the hidden button frees its space in the layout.
    int visibility = isVisible ? View.VISIBLE : View.GONE;
    _aToZSortButton.setVisibility(visibility);
  }

  public void selectSortButton(boolean isSelected) {
    _aToZSortButton.setSelected(isSelected);

  }

  public void enableSearchFilter(boolean isVisible) {
    int visibility = isVisible ? View.VISIBLE : View.GONE;
    _textInputLayout.setVisibility(visibility);
  }

  /**
   * Marks exactly one of the list and grid toggles as selected.
   */
  public void setListMode(boolean isOn) {
    _listViewButton.setSelected(isOn);
    _gridViewButton.setSelected(!isOn);
  }

  /**
   * Setting the text fires the text watcher, so the listener also receives onApplyFilter with this
   * text.
   */
  public void setFilterText(String filterText) {
    _filterText.setText(filterText);
  }

  /**
   * Exposes the sort button so popups can be anchored at it.
   */
  public View getPopupContextAnchor() {
    return _aToZSortButton;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Callbacks

  private void onFilterUpdated(String filter) {
    if (_interactionListenerListener != null) {
      _interactionListenerListener.onApplyFilter(filter);
    }
  }

  private void onSortSelected() {
    if (_interactionListenerListener != null) {
      _interactionListenerListener.onSortSelected();
    }
  }

  /**
   * The toggle state changes only when a listener received the event, so a detached fragment keeps
   * its current selection.
   */
  private void onGridSelected() {
    if (_interactionListenerListener != null) {
      _interactionListenerListener.onGridSelected();
      setListMode(false);
    }
  }

  private void onListSelected() {
    if (_interactionListenerListener != null) {
      _interactionListenerListener.onListSelected();
      setListMode(true);
    }
  }

  /**
   * Does nothing before the view exists or while the fragment has no activity.
   */
  private void dismissKeyboard() {
    if(_filterText != null) {
      Activity activity = getActivity();
      if (activity != null) {
        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(_filterText.getWindowToken(), 0); //hide keyboard
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Interfaces
  public interface OnFragmentInteractionListener {
    /**
     * Receives the whole filter text after each change, which may be empty.
     */
    void onApplyFilter(String searchText);
    void onSortSelected();
    void onGridSelected();
    void onListSelected();
  }
}
