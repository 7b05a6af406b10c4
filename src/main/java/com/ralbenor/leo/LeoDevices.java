/*
 * Holds the product's device list and offers async ways to load it, to complete each device and
 * file system, and to gather file systems through caller-supplied filters. Requests go through the
 * product item, and the loaded data is fed back through loadDataFromJSON. EnsureListCompleteTask
 * then runs over a list before results reach the caller's OnListResult. Separately,
 * sortedRowsForFilesystems orders devices and file systems and inserts title rows between groups.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoDevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoDevices extends _LeoDevices
{
    private static final String TAG = LeoDevices.class.getSimpleName();


    public LeoDevices(JSONObject object, boolean descendants) throws JSONException {
        super(object, descendants);
    }

    public LeoDevices(JSONObject object) throws JSONException {
        super(object);
    }

    public LeoDevices(String method, String title, LeoProduct productItem)
    {
        super(method, title, productItem);
    }

    public LeoDevices(LeoProduct productItem)
    {
        // Uses "devices" as the request method, with an empty title.
        this("devices","", productItem);
    }

    /**
     * Sorts the given list in place, so the list must be mutable and ends up sorted. It then
     * returns a new list with extra title rows inserted.
     */
    public static ArrayList<LeoDevice> sortedRowsForFilesystems(List<? extends LeoDevice> items) {
        Collections.sort(items, new Comparator<LeoDevice>() {
            @Override
            public int compare(LeoDevice lhs, LeoDevice rhs) {
                int result = 0;
                // Null items go last. Then items are ordered by location, with a null location
                // last. Then file systems are ordered by parent name and other items by their own
                // name. Last comes the item name, with null names last.
                if(lhs != null) {
                    if (rhs != null) {
                        String leftLocation = lhs.getLocation();
                        String rightLocation = rhs.getLocation();
                        if (leftLocation == null)
                            result = rightLocation == null ? 0 : 1;
                        else if (rightLocation == null)
                            result = -1;
                        else
                            result = leftLocation.compareTo(rightLocation);
                        if (result == 0) {

                            // File systems are compared by their parent's name. When either parent
                            // or either name is null, this step is skipped and the result stays 0.
                            LeoRootObject left = lhs;
                            if (lhs instanceof LeoFileSystem)
                                left = ((LeoFileSystem) lhs).getParentItem();

                            LeoRootObject right = rhs;
                            if (rhs instanceof LeoFileSystem)
                                right = ((LeoFileSystem) rhs).getParentItem();

                            if(left != null && right != null) {
                                String leftParentName = left.getName();
                                String rightParentName = right.getName();
                                if (leftParentName != null && rightParentName != null) {
                                    result = leftParentName.compareTo(rightParentName);
                                }
                            }
                            if (result == 0) {
                                String leftName = lhs.getName();
                                String rightName = rhs.getName();
                                if(leftName == null)
                                {
                                    if(rightName == null)
                                        result = 0;
                                    else
                                        result = 1;
                                }
                                else if (rightName == null)
                                {
                                    result = -1;
                                }
                                else
                                    result = leftName.compareTo(rightName);
                            }
                        }
                    } else {
                        result = -1;
                    }
                }
                else if(rhs == null)
                    result = 0;
                else
                    result = 1;
                return result;
            }
        });

        final ArrayList<LeoDevice> result = new ArrayList<>();
        // Because both trackers start as empty strings, the first disk item gets a title row
        // unless its location is "". A null location also gets one, since Objects.equals("", null)
        // is false.
        String currentLocation = "";
        String currentParentName = "";

        for(LeoDevice item : items) {
            // Disks, and file systems whose parent is a disk, get a title row each time the
            // location differs from the previous such item. That row is a new LeoFileSystem whose
            // method is TITLE and whose title is the location. For example, two disks at U
            // followed by one at V yield title U, disk, disk, title V, disk.
            if(item instanceof LeoDisk || (item instanceof LeoFileSystem && ((LeoFileSystem)item).getParentItem() instanceof LeoDisk)) {
                if(!Objects.equals(currentLocation, item.getLocation())) {
                    currentLocation = item.getLocation();
                    result.add(new LeoFileSystem(LeoDevice.TITLE, currentLocation, item.getProductItem()));
                }
            }
            else if(item instanceof LeoFileSystem && ((LeoFileSystem)item).getParentItem() instanceof LeoNetworkHost)
            {
                if(!Objects.equals(currentParentName, ((LeoFileSystem)item).getParentItem().getName()))
                {
                    currentParentName = ((LeoFileSystem)item).getParentItem().getName();
                    result.add(new LeoFileSystem(LeoDevice.TITLE, currentParentName, item.getProductItem()));

                }
            }
            // Every item is added after any title row it triggered, including null items and items
            // of other types.
            result.add(item);
        }

        return result;
    }

    /**
     * Returns the first device that has a child file system with the given ussi, or null when none
     * matches. Devices without children are skipped.
     */
    public LeoDevice getParent(String matchUssi)
    {
        for (LeoDevice device : getDevicesList())
        {
            if (device.getChildrenList().size() > 0)
                for (LeoFileSystem fileSystem : device.getChildrenList())
                {
                    if (fileSystem.getUssi().equals(matchUssi))
                        return device;
                }
        }
        return null;
    }

    /**
     * With no product item nothing is requested, and resultHandler is never called.
     */
    public void getAllDevices(final OnListResult<LeoDevice> resultHandler)
    {
        if(getProductItem() != null) {
            getProductItem().getPath(getFetchPath(), new OnResult<JSONObject>() {
                @Override
                public void result(JSONObject object, Throwable error) {
                    if (error == null) {
                        try {
                            loadDataFromJSON(object);
                            // After parsing, each device in the list is completed before the list
                            // is handed on. A completion error is reported with a null list.
                            new EnsureListCompleteTask<LeoDevice>(new OnListResult<LeoDevice>() {
                                @Override
                                public void result(List<LeoDevice> items, int fromIndex, int count, Throwable error) {
                                    resultHandler.result(error != null ? null : items, fromIndex, count, error);
                                }
                            }).execute(getDevicesList());
                        } catch (JSONException e) {
                            resultHandler.result(null, 0, 0, e);
                        }
                    }
                    else {
                        resultHandler.result(null, 0, 0, error);
                    }
                }
            });
        }
    }

    /**
     * Predicate called once per file system of an accepted device; returning true keeps that file
     * system.
     */
    public interface FilesystemBlock
    {
        boolean method(LeoFileSystem fileSystem);
    }

    /**
     * Predicate called once per loaded device; returning true lets that device's file systems be
     * checked.
     */
    public interface DeviceBlock
    {
        boolean method(LeoDevice fileSystem);
    }

    public void deviceFilesystems(final FilesystemBlock filesystemBlock, final DeviceBlock deviceBlock, final OnListResult<LeoFileSystem> resultHandler)
    {
        final ArrayList<LeoFileSystem> returnDevices = new ArrayList<>();
        // Read once when the call starts, before any device is loaded.
        final boolean isUnitiCore = getProductItem().SYSTEM.isCore();

        getAllDevices(new OnListResult<LeoDevice>()
        {
            @Override
            public void result(final List<LeoDevice> devices, int fromIndex, int count, Throwable error)
            {
                if (devices == null)
                    resultHandler.result(null, 0, 0, error);
                else
                {
                    final ArrayList<LeoFileSystem> fileSystems = new ArrayList<>();
                    for (LeoDevice device : devices)
                        fileSystems.addAll(device.getChildrenList());
                    // All file systems are completed first so the predicates below see loaded
                    // data. The filtering then walks the devices again rather than this flat list.
                    new EnsureListCompleteTask<LeoFileSystem>(new OnListResult<LeoFileSystem>()
                    {
                        @Override
                        public void result(List<LeoFileSystem> collection, int fromIndex, int count, Throwable error)
                        {
                            // filter devices
                            for (LeoDevice device : devices)
                            {
                                String location = device.getLocation();
                                // A device is kept when deviceBlock accepts it and its location is
                                // not "Internal USB" in any case. On a core system, a device at
                                // "SD Card Rear Panel" is also excluded; elsewhere that location
                                // is allowed.
                                if (deviceBlock.method(device) && (!("SD Card Rear Panel".equalsIgnoreCase(location)) || !isUnitiCore) && !("Internal USB".equalsIgnoreCase(location)))
                                {
                                    for (LeoFileSystem fileSystem : device.getChildrenList())
                                    {
                                        if (filesystemBlock.method(fileSystem))
                                        {
                                            returnDevices.add(fileSystem);
                                        }
                                    }
                                }
                            }
                            // The filtered list is reported with zero index and count and a null
                            // error.
                            resultHandler.result(returnDevices, 0, 0, null);
                        }
                    }).execute(fileSystems);
                }
            }
        });
    }

    /**
     * Completes this object, then each device in the list, and reports the devices with index and
     * count set to 0.
     */
    public void getDevices(int fromIndex, int count, Filter[] filters, SortOption[] sortOptions, final OnListResult<LeoDevice> resultHandler) {
        ensureComplete(new OnResult<Boolean>() {
            @Override
            public void result(Boolean value, Throwable error) {
                if (error != null) {
                    resultHandler.result(null, 0, 0, error);
                }
                else {
                    new EnsureListCompleteTask<LeoDevice>(new OnListResult<LeoDevice>() {
                        @Override
                        public void result(List<LeoDevice> items, int fromIndex, int count, Throwable error) {
                            if (error != null) {
                                resultHandler.result(null, 0, 0, error);
                            }
                            else {
                                resultHandler.result(items, 0, 0, null);
                            }
                        }
                    }).execute(getDevicesList());
                }
            }
        }, true);
    }

    /**
     * Chains three completion steps: the device list, then each device, then all their file
     * systems gathered into one flat list. The index and count from that last step are passed
     * through unchanged.
     */
    public void getDeviceFileSystems(int fromIndex, int count, Filter[] filters, SortOption[] sortOptions, final OnListResult<LeoFileSystem> resultHandler) {
        getDevices(fromIndex, count, filters, sortOptions, new OnListResult<LeoDevice>() {
            @Override
            public void result(List<LeoDevice> items, int fromIndex, int count, Throwable error) {
                if (error != null) {
                    resultHandler.result(null, 0, 0, error);
                }
                else {
                    new EnsureListCompleteTask<LeoDevice>(new OnListResult<LeoDevice>() {
                        @Override
                        public void result(List<LeoDevice> items, int fromIndex, int count, Throwable error) {
                            if (error != null) {
                                resultHandler.result(null, 0, 0, error);
                                return;
                            }
                            ArrayList<LeoFileSystem> devices = new ArrayList<LeoFileSystem>();
                            for (LeoDevice device: items ) {
                                devices.addAll(device.getChildrenList());
                            }

                            new EnsureListCompleteTask<LeoFileSystem>(new OnListResult<LeoFileSystem>() {
                                @Override
                                public void result(List<LeoFileSystem> items, int fromIndex, int count, Throwable error) {
                                    resultHandler.result(items, fromIndex, count, error);
                                }
                            }).execute(devices);
                        }
                    }).execute(items);
                }
            }
        });
    }
}
