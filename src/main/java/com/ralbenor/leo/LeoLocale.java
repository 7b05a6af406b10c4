/*
 * Reads and updates the product's locale over the "system/locale" path. The region is fetched as a
 * path-like value and reduced to its code before being returned. Country and region changes are
 * sent as PUT query parameters, URL-encoded with Uri.encode. When a change fails, the country and
 * region values read before the request are written back through the one-argument setters. Every
 * callback may be null.
 */
package com.ralbenor.leo;

import android.net.Uri;

import com.ralbenor.leo.model._LeoLocale;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoLocale extends _LeoLocale {

    private static final String TAG = "LeoLocale";

    public LeoLocale(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoLocale(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoLocale(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }

    public LeoLocale(LeoProduct product) {
        this("system/locale", "", product);
    }

    /**
     * Fetches the locale fresh rather than reading the cached fields.
     */
    public void getCountryAndRegion(final OnResult<String> resultHandler) {

        LeoProduct product = getProductItem();
        product.getPath(getFetchPath(), new OnResult<JSONObject>() {

            @Override
            public void result(JSONObject value, Throwable error) {

                if (error == null && value != null) {
                    try {
                        // A missing "region" key throws JSONException, which becomes the reported
                        // error. Only one failure callback is made, from the shared check below.
                        String regionName = (String)value.get("region");
                        if (resultHandler != null) {
                            // Removes every "system/locale/" occurrence, so "system/locale/xx"
                            // becomes "xx".
                            String result = regionName.replace("system/locale/", "");
                            resultHandler.result(result, null);
                        }
                    } catch (JSONException e) {
                        error = e;
                    }
                } else {
                    if (error == null) {
                        // A null response with no error is still reported as a failure, so the
                        // handler never receives a null result together with a null error.
                        error = new NullPointerException("Null response to getCountryAndRegion");
                    }
                }

                if (error != null) {
                    if (resultHandler != null) {
                        resultHandler.result(null, error);
                    }
                }
            }
        });
    }

    public void setCountry(String countryCode, final OnResult<Boolean> resultHandler) {

        // Captured before the request so that a failed PUT can write this value back.
        final String oldCountry = this.getCountry();

        LeoProduct product = getProductItem();
        String path = this.getFetchPath() + "?country=" + Uri.encode(countryCode);
        product.putPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {

                if (error != null) {
                    LeoLocale.this.setCountry(oldCountry);
                }

                if (resultHandler != null) {
                    // Success is reported as true exactly when the PUT produced no error.
                    resultHandler.result(error == null, error);
                }
            }
        });
    }

    public void setCountryAndRegion(String countryCode, String regionCode, final OnResult<Boolean> resultHandler) {

        final String oldCountry = this.getCountry();
        final String oldRegion = this.getRegion();

        LeoProduct product = getProductItem();
        // Both values are encoded separately, giving "<fetchPath>?country=<c>&region=<r>".
        String path = getFetchPath() + "?country=" +
                Uri.encode(countryCode) + "&region=" +
                Uri.encode(regionCode);

        product.putPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {

                if (error != null) {
                    LeoLocale.this.setCountry(oldCountry);
                    LeoLocale.this.setRegion(oldRegion);
                }

                if (resultHandler != null) {
                    resultHandler.result(error == null, error);
                }
            }
        });
    }

    /**
     * Unlike the country setters, there is no local rollback here because no previous language is
     * captured.
     */
    public void setLanguage(String langName, final OnResult<Boolean> resultHandler) {

        LeoProduct product = getProductItem();
        String path = getFetchPath() + "?language=" + Uri.encode(langName);
        product.putPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                if (resultHandler != null) {
                    resultHandler.result(error == null, error);
                }
            }
        });
    }
}
