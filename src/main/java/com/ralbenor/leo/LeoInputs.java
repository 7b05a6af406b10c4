/*
 * Wraps the product's input list and radio station listing, and issues play commands for inputs,
 * radio streams and the CD. Once the object first completes successfully it starts monitoring: it
 * registers a change listener that posts an input-updated notification, and asks most inputs to
 * start observing. An atomic flag ensures monitoring is set up at most once per instance, however
 * many times completion is requested. The radio listing serves paged requests by building a query
 * path, fetching it from the product and turning each child entry into a radio object bound to the
 * same product.
 */
package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoInputs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputs extends _LeoInputs implements RequestManager.ItemGetter<LeoRadioObject> {

    private static final String TAG = "LeoInputs";

    public LeoInputs(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }
    public LeoInputs(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoInputs(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }


    /**
     * Uses the fetch path "inputs" with an empty name.
     */
    public LeoInputs(LeoProduct product) {
        this("inputs", "", product);
    }

    /**
     * Set once monitoring has begun; compareAndSet lets only the first successful completion
     * register the listener and start observing.
     */
    private AtomicBoolean _monitoring = new AtomicBoolean(false);

    public void inputs(LeoRootObject.OnResult<List<LeoInput>> completion) {
        _inputs(completion);
    }

    public void inputForSource(String sourceId, final LeoRootObject.OnResult<LeoInput> completion) {
        completion.result(inputForSource(sourceId), null);
    }

    /**
     * Matches on the ussi "inputs/" plus the source id. When no listed input matches, a new input
     * is built for the same product and returned, but it is not added to the list.
     */
    public LeoInput inputForSource(String sourceId) {
        String ussi = "inputs/" + sourceId;
        LeoInput inputItem = null;
        for (LeoInput item : getInputsList()) {
            if (ussi.equals(item.getUssi())) {
                inputItem = item;
                break;
            }
        }

        if (inputItem == null) {
            inputItem = new LeoInput(ussi, sourceId, getProductItem());
        }
        return inputItem;
    }


    private void _inputs(final LeoRootObject.OnResult<List<LeoInput>> completion) {
        // If we're not complete, we should ensure we are, otherwise we should just return the _inputs

        this.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean value, Throwable error) {
                // Any non-null value counts as success here, so a FALSE value with no error still
                // returns the current list.
                if (value != null && error == null) {
                    completion.result(getInputsList(), null);
                } else {
                    completion.result(null, error);
                }
            }
        });
    }

    // region - Observing inputs for playing state

    @Override
    public void ensureComplete(LeoRootObject.OnResult<Boolean> completion, boolean cacheAllowed) {
        // Wraps the caller's completion so monitoring begins only on a TRUE result with no error.
        // The caller is still notified afterwards, and a null completion is allowed.
        super.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean value, Throwable error) {
                if (Boolean.TRUE.equals(value) && error == null) {
                    beginInputsMonitoring();
                }
                if (completion != null) {
                    completion.result(value, error);
                }
            }
        }, cacheAllowed);
    }

    /**
     * Ignores the payload and error and posts Input.Updated with this object as sender, so every
     * change event leads to a notification.
     */
    private OnSSEResult<LeoInputs> _inputsChangeHandler = new OnSSEResult<LeoInputs>() {
        @Override
        public void result(LeoInputs inputs, JSONObject data, Throwable error) {
            NotificationCentre.instance().postNotification(LeoKitNotification.Input.Updated, LeoInputs.this, null);
        }
    };

    private void beginInputsMonitoring() {
        if (_monitoring.compareAndSet(false, true)) {
            // We should keep an eye out for any change to the main list - this will fire when the playing track changes - we can then notify relevant people...
            this.addOnChangeListener(_inputsChangeHandler);
            _beginInputMonitoring();
        }
    }

    private void _beginInputMonitoring() {
        List<LeoInput> inputs = getInputsList();
        for (LeoInput input: inputs) {
            // An input is skipped when the play-queue raw value ends with its ussi, which includes
            // the case where the two are equal.
            if (!LeoInput.Input.PLAY_QUEUE.rawValue.endsWith(input.getUssi())) {
                input.startObserving();
            }
        }
    }

    @SuppressWarnings("unused")
    private void _endInputMonitoring() {
        List<LeoInput> inputs = getInputsList();
        for (LeoInput input: inputs) {
            if (!LeoInput.Input.PLAY_QUEUE.rawValue.endsWith(input.getUssi())
                    && !LeoInput.Input.IRADIO.rawValue.endsWith(input.getUssi())) {
                input.stopObserving();
            }
        }
    }

    // endregion

    public void playUssi(String ussi, LeoRootObject.OnResult<JSONObject> completion) {
        // The ussi is used as the path unchanged, so it must already be a product path such as one
        // taken from an input's getUssi().
        String path = ussi + "?cmd=play";
        getProductItem().getPath(path, completion);
    }

    public void playCD(LeoRootObject.OnResult<JSONObject> completion) {
        // The CD input is selected with a PUT whose current parameter points at its first entry.
        String playPath = "/inputs/cd";
        String params = "?current=/inputs/cd/0";
        getProductItem().putPath(playPath + params, completion);
    }

    public void playRadio(final LeoRadioObject radioStream, final LeoRootObject.OnResult onResult) {

        // DAB and FM streams go through playUssi. Any other stream is played by ussi, with its
        // station key added when compareVersion reports below 1.4.0.
        if (!radioStream.getUssi().contains(LeoInput.Input.DAB_RADIO.rawValue)
                && !radioStream.getUssi().contains(LeoInput.Input.FM_RADIO.rawValue)) {
            String path = radioStream.getUssi() + "?cmd=play";

            if (compareVersion("1.4.0") < 0) {
                path = path + "&stationKey=" + radioStream.getStationKey();
            }

            // Both branches hand the caller the radio stream object rather than the product's JSON
            // response, along with any error.
            getProductItem().getPath(path, new LeoRootObject.OnResult<JSONObject>() {
                @Override
                public void result(JSONObject value, Throwable error) {
                    if (onResult != null) {
                        onResult.result(radioStream, error);
                    }
                }
            });
        } else {
            playUssi(radioStream.getUssi(), new LeoRootObject.OnResult<JSONObject>() {
                @Override
                public void result(JSONObject value, Throwable error) {
                    if (onResult != null) {
                        onResult.result(radioStream, error);
                    }
                }
            });
        }


    }

    @Override
    public void getItems(final int index, int limit, Filter[] filters, SortOption[] sortOptions, final LeoRootObject.OnListResult<LeoRadioObject> resultHandler) {

        // Below 1.3.0 there is no radio listing, so an empty page with zero index and count is
        // returned without a request.
        if (this.compareVersion("1.3.0") < 0) {
            resultHandler.result(new ArrayList<LeoRadioObject>(), 0, 0, null);
            return;
        }

        // For index 20 and limit 10 the path becomes "/inputs/radio?offset=20&limit=10". A limit
        // of zero or less leaves it out. Filters and then sort options rewrite the path in array
        // order.
        String path = String.format("/inputs/radio?offset=%s", index);

        if (limit > 0) {
            path += "&limit=" + limit;
        }

        if (filters != null) {
            for (Filter option : filters) {
                path = option.applyModifierToPath(path);
            }
        }

        if (sortOptions != null) {
            for (SortOption option : sortOptions) {
                path = option.applyModifierToPath(path);
            }
        }

        getProductItem().getPath(path, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                if (error != null) {
                    // A request error returns a null list with the requested index and a count of
                    // 100.
                    resultHandler.result(null, index, 100, error);
                    return;
                }
                try {
                    int totalCount = value.getInt("totalCount");
                    JSONArray itemArray = value.getJSONArray("children");
                    ArrayList<LeoRadioObject> items = new ArrayList<>();
                    for (int i = 0; i < itemArray.length(); i++) {
                        // A child that is not a JSON object throws ClassCastException, which the
                        // catch below reports like any other parse failure.
                        JSONObject json = (JSONObject) itemArray.get(i);
                        LeoRadioObject item = new LeoRadioObject(json);
                        item.setProductItem(getProductItem());
                        items.add(item);
                    }
                    resultHandler.result(items, index, totalCount, null);
                } catch (Exception jse) {
                    // Any parse failure, including a missing totalCount or children, is reported
                    // as an empty page with the exception as the error.
                    resultHandler.result(new ArrayList<LeoRadioObject>(), 0, 0, jse);
                }
            }
        });
    }
}
