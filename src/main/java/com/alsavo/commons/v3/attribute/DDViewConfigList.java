/*
 * Wraps a list of DDViewConfig as an attribute, so that DDViewConfig's reflective walks can find
 * nested configs through fields of this type. Read operations treat a null backing list as empty,
 * and lookup by string matches each element's __meta__.cid.
 */
package com.alsavo.commons.v3.attribute;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DDViewConfigList extends DDAttribute implements Iterable<DDViewConfig> {
    private List<DDViewConfig> array;

    public DDViewConfigList() {
        this.array = new ArrayList<>();
    }

    /**
     * Keeps the given list reference itself, so outside changes to that list show here. A null
     * list is allowed for reads, but add, set and iterator use the list directly and need a
     * non-null one.
     */
    public DDViewConfigList(List<DDViewConfig> array) {
        this.array = array;
    }

    public int size() {
        return array == null ? 0 : array.size();
    }

    public void add(DDViewConfig val) {
        array.add(val);
    }

    public boolean isEmpty() {
        return array != null ? array.isEmpty() : true;
    }

    public DDViewConfig get(int index) {
        // Example: with 3 elements, get(3) throws IndexOutOfBoundsException with the index and
        // size in its message.
        if (index >= size()) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size());
        }
        return array.get(index);
    }

    /**
     * Checks for an element whose meta cid equals the string, not for object equality.
     */
    public boolean contains(String obj) {
        return getDDViewConfigById(obj) != null;
    }

    public void clear() {
        if (array != null) {
            array.clear();
        }
    }

    public void addAll(DDViewConfigList list) {
        if (array != null && list != null && list.array != null) {
            array.addAll(list.array);
        }
    }

    public void remove(DDViewConfig viewConfig) {
        if (array != null) {
            array.remove(viewConfig);
        }
    }

    public DDViewConfig getDDViewConfigById(String id) {
        if (array != null && !array.isEmpty()) {
            for (DDViewConfig config : array) {
                // Reads __meta__ on each element, so every element scanned before a match needs a
                // non-null meta.
                if (TextUtils.equals(config.__meta__.cid, id)) {
                    return config;
                }
            }
        }
        return null;
    }

    public void set(int location, DDViewConfig viewConfig) {
        array.set(location, viewConfig);
    }

    @Override
    public Iterator iterator() {
        return array.iterator();
    }
}
