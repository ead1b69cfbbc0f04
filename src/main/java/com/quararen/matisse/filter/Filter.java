package com.quararen.matisse.filter;

import android.content.Context;

import com.quararen.matisse.MimeType;
import com.quararen.matisse.internal.entity.IncapableCause;
import com.quararen.matisse.internal.entity.Item;

import java.util.Set;

/** A rule on the items the picker lets through; it applies to the types constraintTypes names. */
public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        if (item == null) return false;
        for (MimeType type : constraintTypes()) {
            if (type == item.mimeType) return true;
        }
        return false;
    }
}
