/*
 * Maps product types to display model names through a static table filled once at class load; a
 * type missing from the table gets the UNKNOWN entry's name.
 */
package com.ralbenor;

import com.prirador.domain.entities.ProductType;

import java.util.HashMap;
import java.util.Map;

public class ProductDetails {
    public static final String NAIM_AUDIO_LTD = "Naim Audio Ltd.";

    /**
     * Only the static block below writes this map; lookups afterwards just read it.
     */
    private static final Map<ProductType, String> MODELNAME = new HashMap<ProductType, String>();

    /**
     * Example: a type never put in the table, or null, fails containsKey and returns the string
     * stored under UNKNOWN.
     */
    public static String ModelName(ProductType pt) {
        String modelname;
        if (MODELNAME.containsKey(pt)) {
            modelname = MODELNAME.get(pt);
        } else modelname = MODELNAME.get(ProductType.UNKNOWN);
        return modelname;
    }

    static {
        // Several types share one name, e.g. ATOM and ATOM_HEADPHONE, MUSO and MUSO2, MUSO_MINI
        // and MUSO_QB2, so a name cannot be mapped back to a single type.
        MODELNAME.put(ProductType.CORE, "Uniti Core");
        MODELNAME.put(ProductType.ATOM, "Uniti Atom");
        MODELNAME.put(ProductType.ATOM_HEADPHONE, "Uniti Atom");
        MODELNAME.put(ProductType.NOVA, "Uniti Nova");
        MODELNAME.put(ProductType.NOVA_PE, "Uniti Nova PE");
        MODELNAME.put(ProductType.STAR, "Uniti Star");
        MODELNAME.put(ProductType.MUSO, "Mu-so");
        MODELNAME.put(ProductType.MUSO_MINI, "Mu-so Qb");
        MODELNAME.put(ProductType.UNITI, "NaimUniti");
        MODELNAME.put(ProductType.UNITI2, "NaimUniti2");
        MODELNAME.put(ProductType.SUPER_UNITI, "SuperUniti");
        MODELNAME.put(ProductType.UNITI_LITE, "UnitiLite");
        MODELNAME.put(ProductType.QUTE, "UnitiQute");
        MODELNAME.put(ProductType.ND5XS, "ND5XS");
        MODELNAME.put(ProductType.ND5XS2, "ND5 XS 2");
        MODELNAME.put(ProductType.NDX, "NDX");
        MODELNAME.put(ProductType.NDX2, "NDX 2");
        MODELNAME.put(ProductType.NDS, "NDS");
        MODELNAME.put(ProductType.ND555, "ND 555");
        MODELNAME.put(ProductType.NAC172, "NAC-N 172XS");
        MODELNAME.put(ProductType.NAC272, "NAC-N 272");
        MODELNAME.put(ProductType.MUSO2, "Mu-so");
        MODELNAME.put(ProductType.DIVA, "Diva");
        MODELNAME.put(ProductType.UNITI_CI, "CI-Uniti 102");
        MODELNAME.put(ProductType.MUSO_QB2, "Mu-so Qb");
        MODELNAME.put(ProductType.NSC222, "NSC 222");
        MODELNAME.put(ProductType.NSS333, "NSS 333");
        // ModelName falls back to this entry, so removing it would make every unmapped type return
        // null.
        MODELNAME.put(ProductType.UNKNOWN, "Unknown");
    }
}
