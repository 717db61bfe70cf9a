package com.app.data;

import android.content.Context;

import com.app.model.IdNamePair;

import java.util.List;

/** Option lists (constellations, jobs) used to label the video cards; read from OptionCache. */
public class DataPool {

    private static DataPool instance;

    private final OptionCache options;

    private DataPool(Context context) {
        options = OptionCache.getInstance(context);
    }

    public static synchronized DataPool getInstance(Context context) {
        if (instance == null) {
            instance = new DataPool(context);
        }
        return instance;
    }

    public List<IdNamePair> getConstellations() {
        return options.getConstellationList();
    }

    public List<IdNamePair> getWorks() {
        return options.getWorkList();
    }

    /** Name of the option with this id ("" when not found). */
    public String getLabel(List<IdNamePair> list, Object id) {
        return options.nameOf(list, id);
    }
}
