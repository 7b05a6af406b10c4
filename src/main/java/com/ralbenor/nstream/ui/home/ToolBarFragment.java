/*
 * Sets up the home screen's action bar and options menu for the bound product, and routes menu
 * choices to other screens or view-model actions. Once the view exists, it reads the product id
 * and builds the home view model from it. It then binds the title and subtitle to the device name
 * and the update state. Several live values control which menu items are visible. The
 * activity-scoped workaround view model can hide the menu and title so that only the up button
 * shows.
 */
package com.ralbenor.nstream.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.inappmarketing.InAppMarketingActivity;
import com.ralbenor.nstream.ModularisationNavigationWorkaroundKt;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.RipMonitorActivity;
import com.ralbenor.nstream.ui.settings.ActivityUnitiSettings;
import com.ralbenor.nstream.viewmodel.HomeViewModel;
import com.ralbenor.settings.SettingsActivity;
import com.ralbenor.sleeptimer.SleepTimerActivity;

public class ToolBarFragment extends Fragment {

    private HomeViewModel viewModel;

    public ToolBarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_home__fragment, container, false);
    }

    /**
     * Assigned in onViewCreated and passed to every screen started from the menu, so menu handling
     * relies on the view having been created.
     */
    private ProductId productId;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BoundProductViewModel boundProductViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
        productId = boundProductViewModel.getProductId();

        WorkAroundActivityViewModel workAroundActivityViewModel = new ViewModelProvider(requireActivity()).get(WorkAroundActivityViewModel.class);

        HomeViewModel.Factory factory = new HomeViewModel.Factory(productId);
        // The home view model is scoped to this fragment, unlike the two activity-scoped view
        // models above.
        viewModel = new ViewModelProvider(this, factory).get(HomeViewModel.class);

        // The cast assumes the host is an AppCompatActivity with a support action bar; the
        // observers below capture this bar.
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

        viewModel.getFriendlyName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                actionBar.setTitle(s);
            }
        });

        viewModel.getUpdateAvailable().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean updateAvailable) {
                if (updateAvailable) {
                    actionBar.setSubtitle(R.string.ui_str_nstream_firmware_label_update_available);
                } else {
                    // An empty string replaces the update message when no update is available.
                    actionBar.setSubtitle("");
                }
            }
        });

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setHomeAsUpIndicator(R.drawable.ui__button_toolbar_back_std);

        // The menu starts enabled; the show-up-only observer below can turn it and the title off
        // and back on.
        setHasOptionsMenu(true);

        workAroundActivityViewModel.getShowUpOnly().observe(getViewLifecycleOwner(), (showUpOnly) -> {
            setHasOptionsMenu(!showUpOnly);
            actionBar.setDisplayShowTitleEnabled(!showUpOnly);
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.ui_home__menu, menu);

        if (!viewModel.isSearchEnabled()) {
            menu.findItem(R.id.ui_browse__action_search).setVisible(false);
        }

        MenuItem ripMenuItem = menu.findItem(R.id.action_rip);
        // The rip item is hidden until the live value reports that rip data is available.
        ripMenuItem.setVisible(false);
        // The menu can be built more than once, so old observers are removed before new ones are
        // added. This leaves one observer per live value, and items from an older menu stop being
        // updated.
        viewModel.getRipDataAvailable().removeObservers(this);
        viewModel.getRipDataAvailable().observe(this, ripMenuItem::setVisible);

        MenuItem sleepMenuItem = menu.findItem(R.id.ui_browse__action_sleep).setVisible(false);
        viewModel.getSleepActive().removeObservers(this);
        viewModel.getSleepActive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean sleepActive) {
                // Null values are skipped, leaving the item's visibility as it was.
                if (sleepActive != null) {
                    sleepMenuItem.setVisible(sleepActive);
                }}});

        MenuItem showInAppMarketingMenuItem = menu.findItem(R.id.ui_action_marketing).setVisible(viewModel.getShowMarketingIcon().getValue());
        viewModel.getShowMarketingIcon().removeObservers(this);
        viewModel.getShowMarketingIcon().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean marketingVisible) {
                if (marketingVisible != null) {
                    showInAppMarketingMenuItem.setVisible(marketingVisible);
                }}});

        MenuItem showSettingsMenuItem = menu.findItem(R.id.action_settings);
        // Unlike the other items, this observer is tied to the view lifecycle rather than the
        // fragment.
        viewModel.getShowSettingsIcon().removeObservers(getViewLifecycleOwner());
        viewModel.getShowSettingsIcon().observe(getViewLifecycleOwner(), showSettingsMenuItem::setVisible);

        MenuItem standbyIcon = menu.findItem(R.id.action_standby);
        // Standby visibility is read once per menu build, not observed.
        if (!viewModel.getHasStandby()) {
            standbyIcon.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up finishes the whole activity with an OK result instead of going back inside it.
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
            return true;
        }

        if (id == R.id.action_settings) {
            // Legacy products open the older settings screen with the product id under a fixed
            // extra key. Other products get a settings intent, started for a result under the
            // SETTINGS request code.
            if (viewModel.isLegacy()) {
                Intent intent = new Intent(requireActivity(), ActivityUnitiSettings.class);
                intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId);
                requireActivity().startActivity(intent);
            } else {
                Intent intent = SettingsActivity.getStreamerSettingsIntent(requireContext(), productId);
                requireActivity().startActivityForResult(intent, HomeActivity.SETTINGS);
            }
            return true;
        }

        if (id == R.id.ui_browse__action_search) {
            ModularisationNavigationWorkaroundKt.NavigateToSearch(productId, requireActivity());
            return true;
        }

        if (id == R.id.action_rip) {
            RipMonitorActivity.Companion.start(requireActivity(), productId, HomeActivity.RIP_MONITOR);
            return true;
        }

        if (id == R.id.ui_browse__action_sleep) {
            SleepTimerActivity.start(productId, requireContext());
            return true;
        }

        if (id == R.id.ui_action_marketing) {
            // The view model is called before the marketing screen is started.
            viewModel.showInAppMarketing();
            InAppMarketingActivity.start(requireActivity());
            return true;
        }

        if (id == R.id.action_standby) {
            // After asking for standby, the activity is closed if it is still attached.
            viewModel.standby();

            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }

            return true;
        }

        // Items not handled here fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
