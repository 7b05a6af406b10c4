/*
 * Loads the regions of one country, identified by rootUssi, from the clicked Leo, sorts them by
 * name and lists them. Tapping a region sets that country and region on the device, then posts the
 * first next-screen notification. Both the load and the set retry after errors, up to six more
 * times and five seconds apart, through _retryHandler on the main looper. When retries run out,
 * handleLoadingError shows the failure.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoCountry;
import com.ralbenor.leo.LeoRegion;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SelectRegionFragment extends SelectItemBaseFragment<LeoRegion> {
    private static final String TAG = SelectRegionFragment.class.getSimpleName();
    /**
     * Parsed in onCreate, before onCreateView builds the LocationAdapter that reads rootUssi.
     */
    protected Arguments _selectArgs;
    // Holds the pending retries, so that leaving the screen drops them.
    private final Handler _retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Null regions and null names sort first. Otherwise String.compareTo decides, which is
     * case-sensitive, so "Zeta" sorts before "alpha". compare(a region with a null name, "East")
     * returns -1.
     */
    private static final Comparator<LeoRegion> ORDER_BY_NAME = new Comparator<LeoRegion>() {
     public int compare(LeoRegion left, LeoRegion right) {
         String leftName = (left == null) ? null : left.getName();
         String rightName = (right == null) ? null : right.getName();
         if (leftName == null) {
             return (rightName == null) ? 0 : -1;
         } else if (rightName == null) {
             return 1;
         } else {
             return leftName.compareTo(rightName);
         }
     }
    };

    private class LocationAdapter extends SelectItemBaseFragment<LeoRegion>.ItemAdapter {

        /**
         * Building the adapter starts the fetch. The list stays empty, with its loading message,
         * until the callback fills _items.
         */
        LocationAdapter() {
            Leo leo = getClickedLeoDeviceOrQuit(null);

            if (leo != null) {
                LeoCountry country = new LeoCountry(_selectArgs.rootUssi, _selectArgs.rootUssi, leo.getLeoProduct());
                // A count of 6 retries allows up to seven attempts, with 30 seconds of waiting in
                // total before the error is shown.
                fetchCountry(country, 6);
            }
        }

        private void fetchCountry(final LeoCountry country, final int retries) {
            country.update(new LeoRootObject.OnResult<LeoRootObject>() {
                @Override
                public void result(LeoRootObject object, Throwable error) {
                    if (error != null) {
                        if (retries <= 0) {
                            handleLoadingError(error);
                        } else {
                            // Each retry updates the same country object again, with one fewer
                            // retry left. Posting through _retryHandler lets onDestroyView drop
                            // it.
                            _retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchCountry(country, retries - 1);
                                }
                            }, 5000);
                        }

                    } else {
                        // The children are copied into an array and sorted, and that array
                        // replaces _items. An empty list of children leaves the empty view
                        // showing.
                        List<LeoRegion> children = country.getChildrenList();
                        LeoRegion[] regions = new LeoRegion[children.size()];
                        children.toArray(regions);
                        Arrays.sort(regions, ORDER_BY_NAME);

                        _items = regions;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        protected String titleForItem(LeoRegion item) {
            // getView only calls this for non-null items.
            return item.getName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _selectArgs = new SelectRegionFragment.Arguments(getArguments());

        // Without a root id, neither the region fetch nor the selection can be made.
        if (_selectArgs.rootUssi == null) {
            quitWizard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View retval = super.onCreateView(inflater, container, savedInstanceState);

        _loadingMessage.setText(R.string.ui_str_nstream_np800_setup_getting_regions);
        _adapter = new LocationAdapter();
        _leoList.setAdapter(_adapter);
        _leoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Leo leo = getClickedLeoDeviceOrQuit(null);
                final LeoRegion region = _adapter.getTypedItem(position);
                if (leo != null && region != null) {
                    // rootUssi is checked again here, because the click can arrive even after
                    // onCreate quit on a missing id.
                    if (_args.nextScreen != null && _args.nextData != null && _selectArgs.rootUssi != null) {
                        selectRegion(leo, region, 6);
                    } else {
                        quitWizard();
                    }
                }
            }
        });

        return retval;
    }

    @Override
    public void onDestroyView() {
        // A retry still pending once the user has left would otherwise set the region and move the
        // wizard on, or show its error on the detached views.
        _retryHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Sends the country's id and the chosen region's id. Errors follow the same countdown as
     * fetchCountry. On success, the wizard moves to nextScreen[0] with nextData[0].
     */
    private void selectRegion(final Leo leo, final LeoRegion region, final int retries) {
        leo.getLeoProduct().LOCALE.setCountryAndRegion(_selectArgs.rootUssi, region.getUssi(), new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean success, Throwable error) {
                if (error != null) {
                    if (retries <= 0) {
                        handleLoadingError(error);
                    } else {
                        _retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectRegion(leo, region, retries - 1);
                            }
                        }, 5000);
                    }
                } else {
                    NotificationCentre.instance().postNotification(_args.nextScreen[0], SelectRegionFragment.this, _args.nextData[0]);
                }
            }
        });
    }

    public static class Arguments extends FragmentArguments {
        private static final String TAG = Arguments.class.getSimpleName();

        final String rootUssi;

        public Arguments(Bundle args) {
            super(args);

            // TAG is the nested class's simple name, so the key is "Arguments.rootUssi". It is
            // written with putSerializable and read back here as a String.
            rootUssi = args.getString(TAG + ".rootUssi");
        }

        public static Bundle makeBundle(int nextProgress, int currentTitleText, int currentProgress, int nextTitleText, Serializable nextScreen, Serializable currentData, String rootUssi) {
            // Wraps the single screen and data in one-element arrays for the array overload.
            Serializable[] nextScreens = new Serializable[]{ nextScreen };
            Serializable[] currentDatas = new Serializable[]{ currentData };
            return makeBundle(nextProgress, currentTitleText, currentProgress, nextTitleText, nextScreens, currentDatas, rootUssi);
        }

        public static Bundle makeBundle(int nextProgress, int currentTitleText, int currentProgress, int nextTitleText, Serializable[] nextScreen, Serializable[] currentData, String rootUssi) {
            // The third FragmentArguments value and the two null fields are fixed. Only rootUssi
            // is added on top.
            Bundle args = FragmentArguments.makeBundle(nextProgress, currentTitleText, 0, currentProgress, nextTitleText, null, null, nextScreen, currentData);
            args.putSerializable(TAG + ".rootUssi", rootUssi);

            return args;
        }
    }
}
