package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAnalogueOutput;
import com.ralbenor.leo.LeoBrowseObject;
import com.ralbenor.leo.LeoCDRom;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDigitalOutput;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoInputAirplay;
import com.ralbenor.leo.LeoInputCD;
import com.ralbenor.leo.LeoInputDAB;
import com.ralbenor.leo.LeoInputFM;
import com.ralbenor.leo.LeoInputHDMI;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoOutput;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRadioObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds typed model objects from the JSON "class" string. Every returned object has its product
 * set after construction.
 */
public class _LeoObjectFactory
{
    /**
     * Parses a JSONObject and try to detect if it is a "well-known" class
     * that deserves its own LeoUSSIObject derivative. If there is no class-specific
     * parser, return a generic LeoUSSIObject instance.
     */
    public static LeoInput LeoInputFromJSON(JSONObject jsonObject, LeoProduct product) throws JSONException
    {
        // check if the input is given by the object's class

        String objectClass = "";

        // With no "class" key, objectClass stays "", which matches no case, so the generic type is
        // built.
        if (jsonObject.has("class"))
        {
            try
            {
                objectClass = jsonObject.getString("class");
            }

            catch (JSONException e)
            {
                // Returns null instead of a generic object when "class" cannot be read as a
                // string. Callers receive null, not an exception.
                return null;
            }
        }

        // Matching is exact and case-sensitive. An unlisted or differently cased class falls
        // through to the generic LeoInput.
        switch (objectClass)
        {
            case "object.input.inputfm":
            {
                LeoInputFM input = new LeoInputFM(jsonObject);
                // The product is attached only after the constructor has parsed the JSON, so
                // constructors cannot rely on it.
                input.setProductItem(product);

                return input;
            }

            case "object.input.inputdab":
            {
                LeoInputDAB input = new LeoInputDAB(jsonObject);
                input.setProductItem(product);

                return input;
            }

            case "object.input.cd":
            {
                LeoInputCD input = new LeoInputCD(jsonObject);
                input.setProductItem(product);

                return input;
            }

            case "object.input.inputairplay":
            {
                LeoInputAirplay input = new LeoInputAirplay(jsonObject);
                input.setProductItem(product);

                return input;
            }

            case "object.input.inputhdmi":
            {
                LeoInputHDMI input = new LeoInputHDMI(jsonObject);
                input.setProductItem(product);

                return input;
            }

        }

        // we might not have a class-specific implementation of the class, so return a generic LeoUSSIObject

        LeoInput input = new LeoInput(jsonObject);
        input.setProductItem(product);

        return input;
    }

    /**
     * Parses a JSONObject and try to detect if it is a "well-known" class
     * that deserves its own LeoUSSIObject derivative. If there is no class-specific
     * parser, return a generic LeoUSSIObject instance.
     */
    public static LeoDevice LeoDeviceFromJSON(JSONObject jsonObject, LeoProduct product) throws JSONException
    {
        // check if the input is given by the object's class

        String objectClass = "";

        if (jsonObject.has("class"))
        {
            try
            {
                objectClass = jsonObject.getString("class");
            }

            catch (JSONException e)
            {
                return null;
            }
        }

        // Unlisted device classes fall through to the generic LeoDevice.
        switch (objectClass)
        {
            case "object.device.cdrom":
            {
                LeoCDRom device = new LeoCDRom(jsonObject);
                device.setProductItem(product);

                return device;
            }

            case "object.device.disk":
            {
                LeoDisk device = new LeoDisk(jsonObject);
                device.setProductItem(product);

                return device;
            }

            case "object.device.filesystem":
            {
                LeoFileSystem device = new LeoFileSystem(jsonObject);
                device.setProductItem(product);

                return device;
            }

            case "object.device.networkhost":
            {
                LeoNetworkHost device = new LeoNetworkHost(jsonObject);
                device.setProductItem(product);

                return device;
            }

        }

        // we might not have a class-specific implementation of the class, so return a generic LeoUSSIObject

        LeoDevice device = new LeoDevice(jsonObject);
        device.setProductItem(product);

        return device;
    }

    /**
     * Parses a JSONObject and try to detect if it is a "well-known" class
     * that deserves its own LeoUSSIObject derivative. If there is no class-specific
     * parser, return a generic LeoUSSIObject instance.
     */
    public static LeoBrowseObject LeoBrowseObjectFromJSON(JSONObject jsonObject, LeoProduct product) throws JSONException
    {
        // check if the input is given by the object's class

        String objectClass = "";

        if (jsonObject.has("class"))
        {
            try
            {
                objectClass = jsonObject.getString("class");
            }

            catch (JSONException e)
            {
                return null;
            }
        }

        // Only the radio object class has its own type. Everything else becomes a plain
        // LeoBrowseObject.
        switch (objectClass)
        {
            case "object.browseobject.radioobject":
            {
                LeoRadioObject browseobject = new LeoRadioObject(jsonObject);
                browseobject.setProductItem(product);

                return browseobject;
            }

        }

        // we might not have a class-specific implementation of the class, so return a generic LeoUSSIObject

        LeoBrowseObject browseobject = new LeoBrowseObject(jsonObject);
        browseobject.setProductItem(product);

        return browseobject;
    }

    /**
     * Parses a JSONObject and try to detect if it is a "well-known" class
     * that deserves its own LeoUSSIObject derivative. If there is no class-specific
     * parser, return a generic LeoUSSIObject instance.
     */
    public static LeoOutput LeoOutputFromJSON(JSONObject jsonObject, LeoProduct product) throws JSONException
    {
        // check if the input is given by the object's class

        String objectClass = "";

        if (jsonObject.has("class"))
        {
            try
            {
                objectClass = jsonObject.getString("class");
            }

            catch (JSONException e)
            {
                return null;
            }
        }

        // Unlisted output classes fall through to the generic LeoOutput.
        switch (objectClass)
        {
            case "object.output.analogueoutput":
            {
                LeoAnalogueOutput output = new LeoAnalogueOutput(jsonObject);
                output.setProductItem(product);

                return output;
            }

            case "object.output.digitaloutput":
            {
                LeoDigitalOutput output = new LeoDigitalOutput(jsonObject);
                output.setProductItem(product);

                return output;
            }

        }

        // we might not have a class-specific implementation of the class, so return a generic LeoUSSIObject

        LeoOutput output = new LeoOutput(jsonObject);
        output.setProductItem(product);

        return output;
    }

}
