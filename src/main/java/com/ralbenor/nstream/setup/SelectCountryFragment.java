/*
 * Lists the countries known to the clicked Leo and applies the one the user taps. The
 * LocationAdapter loads the list from the device's locale object, retrying on failure, and by
 * default shows a short list: the country matching the phone's locale, the countries flagged as
 * picks, and a last entry that expands to all countries, with null entries acting as disabled
 * separators. Tapping a country sets it on the device, completes that country's data, and then
 * posts one of two next screens depending on how many children the country has. Whether the full
 * list is shown is kept across recreation through the saved instance state.
 */
package com.ralbenor.nstream.setup;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoCountry;
import com.ralbenor.leo.LeoLocale;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Setup wizard step to select the current country.
 */
public class SelectCountryFragment extends SelectItemBaseFragment<LeoCountry> {

    private static final String TAG = SelectCountryFragment.class.getSimpleName();

    /**
     * Ussi of the synthetic last entry of the short list; selecting it expands the list instead of
     * setting a country on the device.
     */
    private static final String DUMMY_OTHERS_ENTRY = "<OtherEntries>";

    /**
     * The ussi of the country we have chosen.
     */
    private String _chosenCountry;

    /**
     * {@code true} if all countries are shown, {@code false} if only a selection.
     */
    private boolean _unfiltered;

    /**
     * Comparator to order countries by name.
     */
    private static final Comparator<LeoCountry> ORDER_BY_NAME = new Comparator<LeoCountry>() {

        @Override
        public int compare(LeoCountry a, LeoCountry b) {
            // Null countries or countries without a name sort before all others and compare equal
            // to each other; the rest compare by name with String.compareTo, which is case
            // sensitive.
            final String valueA = a == null ? null : a.getName();
            final String valueB = b == null ? null : b.getName();
            return valueA == null ? (valueB == null ? 0 : -1) : (valueB == null ? 1 : valueA.compareTo(valueB));
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves whether the user expanded to the full list, so a recreated fragment rebuilds that
        // same list.
        outState.putBoolean(TAG + ".unfiltered", _unfiltered);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The flag is restored before the adapter is created, because the adapter's loading
        // callback reads it to decide whether to build the short list.
        if (savedInstanceState != null) {
            _unfiltered = savedInstanceState.getBoolean(TAG + ".unfiltered");
        }
        _loadingMessage.setText(R.string.ui_str_nstream_np800_setup_getting_countries);
        _adapter = new LocationAdapter();
        _leoList.setAdapter(_adapter);

        _leoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // A null device means getClickedLeoDeviceOrQuit has already quit the wizard; a
                // null item is a separator row.
                Leo dev = getClickedLeoDeviceOrQuit(null);
                LeoCountry item = _adapter.getTypedItem(pos);
                if (dev == null || item == null) {
                    return;
                }
                // Six retries allow up to seven attempts at setting the country.
                selectCountry(dev, item, 6);
            }
        });

        return rootView;
    }

    /**
     * Apply the given {@link LeoCountry} to a {@link Leo} device.
     *
     * @param dev     device to configure.
     * @param item    item to apply.
     * @param retries number retries on failure.
     */
    private void selectCountry(final Leo dev, final LeoCountry item, final int retries) {
        String ussi = item.getUssi();
        if (ussi.equals(DUMMY_OTHERS_ENTRY)) {
            ((LocationAdapter) _adapter)._toggleFullList();
        } else if (_args.nextScreen == null || _args.nextData == null) {
            quitWizard();
        } else {
            dev.getLeoProduct().LOCALE
                    .setCountry(ussi, new LeoRootObject.OnResult<Boolean>() {

                        @Override
                        public void result(Boolean aBoolean, Throwable throwable) {
                            // A failed setCountry is tried again on the main thread after five
                            // seconds with one retry fewer; once retries reach zero the error goes
                            // to handleLoadingError, so starting from 6 the seventh failure is
                            // reported.
                            if (throwable != null) {
                                if (retries <= 0) {
                                    handleLoadingError(throwable);
                                } else {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            selectCountry(dev, item, retries - 1);
                                        }
                                    }, 5 * 1000l);
                                }
                                return;
                            }
                            // The country's own data is completed only after it is set, since its
                            // child list is checked next.
                            item.ensureComplete(new LeoRootObject.OnResult<Boolean>() {

                                @Override
                                public void result(Boolean aBoolean, Throwable throwable) {
                                    if (throwable != null) {
                                        handleLoadingError(throwable);
                                        return;
                                    }
                                    final Serializable screen;
                                    final Serializable data;
                                    // A country with more than one child goes to the first next
                                    // screen, any other to the second, so nextScreen and nextData
                                    // need at least two entries.
                                    if (item.getChildrenList().size() > 1) {
                                        screen = _args.nextScreen[0];
                                        data = _args.nextData[0];
                                    } else {
                                        screen = _args.nextScreen[1];
                                        data = _args.nextData[1];
                                    }
                                    // The choice is recorded only after both calls succeed, so
                                    // getChosenCountry stays null while setting fails.
                                    _chosenCountry = item.getUssi();
                                    NotificationCentre.instance().postNotification(screen, SelectCountryFragment.this, data);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Get the chosen country (applied).
     *
     * @return chosen country ussi or {@code null} if none.
     */
    public String getChosenCountry() {
        return _chosenCountry;
    }

    /**
     * Adapter to present a list of {@link LeoCountry} objects.
     */
    private class LocationAdapter extends SelectItemBaseFragment<LeoCountry>.ItemAdapter {

        /**
         * List of all countries.
         */
        private LeoCountry[] _unfilteredItems;

        /**
         * Constructor.
         */
        LocationAdapter() {
            super();

            // Without a clicked Leo the wizard is quit and the adapter keeps no items.
            Leo dev = getClickedLeoDeviceOrQuit(null);
            if (dev == null) {
                return;
            }
            fetchLocale(dev, 6);
        }

        /**
         * Fetch the Leo's list of countries and fill the adapter, retrying on failure.
         *
         * @param dev        Leo to query.
         * @param maxRetries number of retries left.
         */
        private void fetchLocale(final Leo dev, final int maxRetries) {
            final LeoProduct product = dev.getLeoProduct();
            final LeoLocale locale = product.LOCALE;
            locale.update(new LeoRootObject.OnResult<LeoRootObject>() {

                @Override
                public void result(LeoRootObject leoRootObject, Throwable throwable) {

                    // getResources and getString below need an attached fragment, so results
                    // arriving after detachment are dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // Same retry scheme as in selectCountry: attempts five seconds apart, up to
                    // six retries.
                    if (throwable != null) {
                        if (maxRetries <= 0) {
                            handleLoadingError(throwable);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    fetchLocale(dev, maxRetries - 1);
                                }
                            }, 5 * 1000);
                        }
                    } else {
                        List<LeoCountry> countries = locale.getChildrenList();
                        final int numCountries = countries.size();
                        LeoCountry[] allItems = new LeoCountry[numCountries];
                        String currentLocaleCountry = _getCurrentLocale().getCountry();
                        boolean haveOthers = false;
                        LeoCountry defaultCountry = null;
                        int items = 0;
                        countries.toArray(allItems);
                        // Sorting once up front keeps both the short list and the full list in
                        // name order.
                        Arrays.sort(allItems, ORDER_BY_NAME);
                        // The first pass sizes the short list: the first non-null country whose
                        // ussi ends with the phone locale's country code becomes the default and
                        // counts two, for itself and the separator after it; each other pick
                        // counts one, and any other country marks that more exist.
                        if (!_unfiltered) {
                            for (int i = 0; i < numCountries; i++) {
                                LeoCountry item = allItems[i];
                                if (item != null && (item.isPick() || (defaultCountry == null && !currentLocaleCountry.isEmpty() && item.getUssi().endsWith(currentLocaleCountry)))) {
                                    if (defaultCountry == null && !currentLocaleCountry.isEmpty() && item.getUssi().endsWith(currentLocaleCountry)) {
                                        items += 2;
                                        defaultCountry = item;
                                    } else if (item.isPick()) {
                                        items++;
                                    }
                                } else {
                                    haveOthers = true;
                                }
                            }
                            // Room for a trailing separator and the expand entry; with a default
                            // and no picks only the expand entry is added, since the default's
                            // separator already precedes it. Without a default and without picks,
                            // items stays 0 and the full list is used.
                            if (haveOthers) {
                                if (defaultCountry == null) {
                                    if (items > 0) {
                                        items += 2;
                                    }
                                } else {
                                    if (items <= 2) {
                                        items++;
                                    } else {
                                        items += 2;
                                    }
                                }
                            }
                        }
                        LeoCountry[] finalItems;
                        // Worked example: a default country, three picks and further countries
                        // give 2 + 3 + 2 = 7 slots, namely default, separator, three picks,
                        // separator, expand entry.
                        if (items == 0) {
                            finalItems = allItems;
                        } else {
                            finalItems = new LeoCountry[items];
                            int index = 0;
                            if (defaultCountry != null) {
                                finalItems[0] = defaultCountry;
                                finalItems[1] = null;
                                index = 2;
                            }
                            for (int i = 0; i < numCountries; i++) {
                                LeoCountry item = allItems[i];
                                // The default country is skipped here even if it is also a pick,
                                // because it already sits in slot 0.
                                if (item != defaultCountry && item.isPick()) {
                                    finalItems[index] = item;
                                    index++;
                                }
                            }
                            if (haveOthers) {
                                // separator, unless the one after the default country directly precedes the others
                                if (defaultCountry == null || index > 2) {
                                    finalItems[index] = null;
                                    index++;
                                }
                                finalItems[index] = new LeoCountry(DUMMY_OTHERS_ENTRY,
                                        getString(R.string.ui_str_nstream_np800_setup_other_countries_title),
                                        product);
                            }
                        }
                        // Both arrays are kept so that _toggleFullList can switch to the full list
                        // without loading again.
                        _items = finalItems;
                        _unfilteredItems = allItems;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Get the registered locale of the currently running Android device.
         *
         * @return current Android locale.
         */
        @SuppressWarnings("deprecation")
        private Locale _getCurrentLocale() {
            // From API 24 the configuration holds a locale list whose first entry is the preferred
            // one; older versions hold a single locale.
            if (Build.VERSION.SDK_INT >= 24) {
                return getResources().getConfiguration().getLocales().get(0);
            } else {
                return getResources().getConfiguration().locale;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.BaseAdapter#areAllItemsEnabled()
         */
        @Override
        public boolean areAllItemsEnabled() {
            // Only the short list holds null separator rows, which isEnabled turns off.
            return _unfiltered;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.BaseAdapter#isEnabled(int)
         */
        @Override
        public boolean isEnabled(int position) {
            LeoCountry item = getTypedItem(position);
            return item != null;
        }

        /**
         * Switch the list from the preferred countries to all items.
         */
        private void _toggleFullList() {
            // Setting the flag here also means onSaveInstanceState stores it, so recreation keeps
            // showing the full list.
            _unfiltered = true;
            _items = _unfilteredItems;
            notifyDataSetChanged();
        }

        @Override
        String titleForItem(LeoCountry item) {
            return item.getName();
        }
    }
}
