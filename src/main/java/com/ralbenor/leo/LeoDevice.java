/*
 * Represents one storage device on a product. On construction it works out whether a disk may be
 * written to, and it sends device commands such as partition, format, initialise, import and eject
 * as path requests through the owning product. Each command reply goes through a shared handler
 * that turns the reply's reason into a true or false result. Initialisation is read separately and
 * mapped to an in-progress, successful, failed or no-data outcome. For disks built before a
 * product is attached, the writeable query waits until setProductItem is called.
 */
package com.ralbenor.leo;

import android.net.Uri;
import android.util.Log;

import com.ralbenor.leo.model._LeoDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoDevice extends _LeoDevice
{
    private static final String TAG = LeoDevice.class.getSimpleName();
    private static final String JSON_CLASS = "class";
    private static final String JSON_USSI = "ussi";
    private static final String JSON_KEY_INIT_STATE="initState";
    private static final String JSON_KEY_INIT_RESULT="initResult";
    private static final String JSON_KEY_INIT_PROGRESS="initProgress";
    private static final String WRITEABLE = "writeable";
    /**
     * Filled in asynchronously for disks, so it reads false until the product's reply arrives.
     * Objects without a class field are treated as writeable at once.
     */
    private boolean writeable;

    private static final int INITIALISATION_INACTIVE = 1;
    private static final int INITIALISATION_SUCCESSFUL = 2;
    private static final int INITIALISATION_FAILED = 3;
    private static final int TOTAL_PROGRESS = 100;
    /**
     * Set when a disk is parsed with no product to ask, so that setProductItem can run the
     * deferred writeable query.
     */
    private boolean checkFileSystem = false;


    public LeoDevice(String method, String title, LeoProduct productItem) {
        super(method,title, productItem);
    }

    public LeoDevice(JSONObject object) throws JSONException {
        super(object);
        setWriteable(object);
    }

    public LeoDevice(JSONObject object, boolean descendants) throws JSONException {
        super(object, descendants);
        setWriteable(object);

    }

    /**
     * Only a class equal to the disk type, ignoring case, triggers a query. A class naming
     * anything else leaves writeable at its default false.
     */
    private void setWriteable(JSONObject object) {

        if(object != null && object.has(JSON_CLASS))
        {
            String clazz = object.optString(JSON_CLASS, "");

            if(clazz.equalsIgnoreCase(DISK_DEVICE))
            {
                if(getProductItem() == null)
                    checkFileSystem = true;
                else
                {
                    // Asks the product for the path given by the object's ussi field, and the
                    // answer arrives later through the callback.
                    getProductItem().getPath(object.optString(JSON_USSI, ""), new OnResult<JSONObject>() {
                            @Override
                            public void result(JSONObject object, Throwable error) {
                                if (error == null && object != null)
                                {
                                    // A reply without the writeable field counts as writeable,
                                    // because the default 1 equals 1. A value of 0, or any number
                                    // other than 1, makes the disk read-only.
                                    writeable = object.optInt(WRITEABLE, 1)==1;
                                    if (object.has("children"))
                                    {

                                    }
                                }
                                else if (error != null)
                                {
                                    Log.e(TAG, "Error getting writable state of drive " + error.getMessage());
                                }
                            }
                        });
                }

            }
        }
        else
        {
            writeable = true;
        }
    }

    @Override
    public void setProductItem(LeoProduct productItem) {
        super.setProductItem(productItem);

        // The flag is not cleared here, so each later call with it set repeats the query, this
        // time using the ussi already stored on the device.
        if (checkFileSystem)
        {
            getProductItem().getPath(getUssi(), new OnResult<JSONObject>() {
                @Override
                public void result(JSONObject object, Throwable error) {
                    if (error == null && object != null)
                    {
                        writeable = object.optInt(WRITEABLE, 1)==1;
                        if (object.has("children"))
                        {

                        }
                    }
                    else if (error != null)
                    {
                        Log.e(TAG, "Error getting writable state of drive " + error.getMessage());
                    }
                }
            });
        }
    }

    public boolean isWriteable() { return writeable; }

    public static final String TITLE = "Title";
    private static final String DISK_DEVICE = "object.device.disk";
    @Override
    public void addChildrenItem(LeoFileSystem fileSystem) {
        super.addChildrenItem(fileSystem);
        fileSystem.setParentItem(this);
    }

    /**
     * Returns the first child whose name equals store exactly, with case counting. It returns null
     * when the list is empty or no child matches.
     */
    public LeoFileSystem getFileSystemForStoreName(String store) {
        for(LeoFileSystem child : getChildrenList())
            if(child.getName().equals(store))
                return child;
        return null;
    }

    public void partition(final OnResult<Boolean> onResult)
    {
        String path = getFetchPath() + "?cmd=partition";
        getProductItem().getPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                jsonToBooleanResultHandler(onResult, error, object);
            }
        });
    }

    public void refresh(final OnResult<JSONObject> onResult)
    {
        // Children are cleared before the request, so callers see an empty list until the reply
        // has been loaded.
        getChildrenList().clear();
        getProductItem().getPath(getFetchPath(), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                if (error == null) {
                    try {
                        loadDataFromJSON(object);
                    } catch (JSONException e) {
                        // A parse failure is handed to onResult as the error, together with the
                        // unparsed reply object.
                        error = e;
                    }
                }
                onResult.result(object, error);
            }
        });
    }

    public void performImport(final OnResult<Boolean> onResult)
    {
        getPathBoolean(onResult, getFetchPath() + "?cmd=import");
    }

    /**
     * Reports true only when the reply's reason is exactly OK, and false with the error when no
     * object arrived or the reply has any other reason. A reply without a reason leaves onResult
     * uncalled.
     */
    private void jsonToBooleanResultHandler(final OnResult<Boolean> onResult, Throwable error, JSONObject object) {
        if(object != null)
        {
            String reason = object.optString("reason", null);
            if(reason != null && reason.equals("OK"))
            {
                if(onResult != null)
                    onResult.result(true, null);
            }
            else if(reason != null && onResult != null)
                onResult.result(false, error);
        }
        else if(onResult != null)
            onResult.result(false, error);
    }

    /**
     * Shared by commands whose reply only needs the OK check, such as performImport.
     */
    private void getPathBoolean(final OnResult<Boolean> onResult, String path) {
        getProductItem().getPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                jsonToBooleanResultHandler(onResult, error, object);
            }
        });
    }

    public void format(final short type, final String alias, final String name, final short usage, final OnResult<Boolean> onResult)
    {
        // The alias argument is sent as the label parameter and name as the alias parameter. Both
        // are percent-encoded with Uri.encode, so "My Disk" becomes "My%20Disk". For type 1 and
        // usage 2 the query ends with "&fmt=1&label=...&alias=...&usage=2".
        String path = getFetchPath() + "?cmd=format";
        path += "&fmt=" + Short.toString(type);
        path += "&label=" + Uri.encode(alias);
        path += "&alias=" + Uri.encode(name);
        path += "&usage=" + Short.toString(usage);
        getProductItem().getPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                jsonToBooleanResultHandler(onResult, error, object);
            }
        });
    }

    public void callInitialise(int format, int usage, final OnResult<Boolean> onResult)
    {
        callInitialise(null, format, usage, onResult);
    }

    /**
     * When path is not null it goes between the fetch path and the query. For example, fetch path
     * P with path "/x", format 1 and usage 2 requests "P/x?cmd=initialise&format=1&usage=2".
     */
    public void callInitialise(String path, int format, int usage, final OnResult<Boolean> onResult)
    {
        StringBuilder commandPath = new StringBuilder(getFetchPath());
        if(path != null)
            commandPath.append(path);
        commandPath.append("?cmd=initialise").append("&format=" + format).append("&usage=" + usage);
        getProductItem().getPath(commandPath.toString(), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                jsonToBooleanResultHandler(onResult, error, object);
            }
        });
    }

    /**
     * Reads the device's plain fetch path with no command and classifies the reply through
     * handleInitCompleteCallResult.
     */
    public void isInitialiseCallComplete(final OnResult<InitCallResult> onResult)
    {
        getProductItem().getPath(getFetchPath(), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                handleInitCompleteCallResult(onResult, error, object);
            }
        });
    }

    private void handleInitCompleteCallResult(OnResult<InitCallResult> onResult, Throwable error, JSONObject object) {
        if(object != null)
        {
            parseJsonResultForInitComplete(onResult, error, object);
        }
        else
        {
            // With no reply object the result is noData with progress 0, and any error is passed
            // along.
            onResult.result(new InitCallResult(InitCallResultType.noData), error);
        }
    }

    private void parseJsonResultForInitComplete(OnResult<InitCallResult> onResult, Throwable error, JSONObject object) {
        // Missing fields fall back to inactive state, failed result and zero progress, which lands
        // in the failed branch below.
        int initState = object.optInt(JSON_KEY_INIT_STATE, INITIALISATION_INACTIVE);
        int initResult = object.optInt(JSON_KEY_INIT_RESULT, INITIALISATION_FAILED);
        int initProgress = object.optInt(JSON_KEY_INIT_PROGRESS, 0);
        // Any state of 1 or more with a result other than 2 or 3 counts as still running. For
        // example, state 2, result 1 and progress 40 report inProgress at 40. State 0 with result
        // 1 falls through to mapFromResult and reports failed.
        if((initState >= INITIALISATION_INACTIVE) &&
                initResult != INITIALISATION_SUCCESSFUL && initResult != INITIALISATION_FAILED)
        {
            initProgress = getCorrectedProgress(initProgress, initResult);
            onResult.result(new InitCallResult(InitCallResultType.inProgress, initProgress), error);
        }
        else
        {
            onResult.result(new InitCallResult(InitCallResultType.mapFromResult(initResult), initProgress), error);
        }
    }

    public void eject(final OnResult<Boolean> onResult)
    {
        String path = getFetchPath() + "?cmd=eject";
        getProductItem().getPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                jsonToBooleanResultHandler(onResult, error, object);
            }
        });
    }

    /**
     * While the result is still inactive, a full progress value is reset. Result 1 with progress
     * 100 or more becomes 0, and any other pair passes unchanged, so result 1 with progress 60
     * stays 60.
     */
    private int getCorrectedProgress(int initProgress, int initResult) {
        return (initResult == INITIALISATION_INACTIVE && initProgress >= TOTAL_PROGRESS) ? 0 : initProgress;
    }

    public enum InitCallResultType
    {
        inProgress,
        noData,
        successful,
        failed;

        /**
         * Only 2 maps to successful. The value 3 and every unknown code map to failed.
         */
        private static InitCallResultType mapFromResult(int initResult) {
            switch(initResult) {
                case INITIALISATION_SUCCESSFUL:
                    return successful;

                case INITIALISATION_FAILED:
                default:
                    return failed;

            }
        }
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing LeoDevice. The
     * one-argument constructor leaves progress at 0.
     */
    public class InitCallResult
    {
        private InitCallResultType resultType;
        private int progress;

        public InitCallResult(InitCallResultType resultType, int progress)
        {
            this.resultType = resultType;
            this.progress = progress;
        }

        public InitCallResult(InitCallResultType resultType)
        {
            this.resultType = resultType;
        }

        public InitCallResultType getResultType() {
            return resultType;
        }

        public int getProgress() {
            return progress;
        }
    }
}
