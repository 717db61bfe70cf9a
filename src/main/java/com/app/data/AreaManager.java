/*
 * Lazily created singleton that serves the province list from OptionCache.
 */
package com.app.data;

import android.content.Context;

import com.app.model.IdNamePair;

import java.util.ArrayList;

/** Provinces (and their cities) for area pickers; read from OptionCache. */
public class AreaManager {

    private static AreaManager instance;

    private final OptionCache options;

    private AreaManager(Context context) {
        options = OptionCache.getInstance(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore theirs.
     */
    public static synchronized AreaManager getInstance(Context context) {
        if (instance == null) {
            instance = new AreaManager(context);
        }
        return instance;
    }

    public ArrayList<IdNamePair> getProvinceList() {
        return options.getProvinceList();
    }
}
