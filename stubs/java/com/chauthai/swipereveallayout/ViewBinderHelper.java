// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): the library is not served by a registry
// the build uses. Keeps the open/closed state of each SwipeRevealLayout of a RecyclerView by item id, so a
// recycled row shows the state of the item it is bound to.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Binds SwipeRevealLayouts to item ids and remembers whether each item is open. */
public class ViewBinderHelper {

    private static final String BUNDLE_OPENED_IDS = "ViewBinderHelper_opened_ids";

    private final Map<String, Boolean> openedById = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private final Map<String, SwipeRevealLayout> layoutById = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
    private volatile boolean openOnlyOne;

    public ViewBinderHelper() {
    }

    /** Shows on the layout the remembered state of the item and follows its later changes. */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        // A recycled layout no longer stands for the item it showed before.
        synchronized (layoutById) {
            layoutById.values().remove(swipeLayout);
            layoutById.put(id, swipeLayout);
        }
        swipeLayout.setStateListener(null);
        if (Boolean.TRUE.equals(openedById.get(id))) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout layout, boolean opened) {
                openedById.put(id, opened);
                if (opened && openOnlyOne) {
                    closeOthers(id);
                }
            }
        });
    }

    private void closeOthers(String openedId) {
        synchronized (layoutById) {
            for (Map.Entry<String, SwipeRevealLayout> entry : layoutById.entrySet()) {
                if (!entry.getKey().equals(openedId)) {
                    entry.getValue().close(true);
                }
            }
        }
        synchronized (openedById) {
            for (Map.Entry<String, Boolean> entry : openedById.entrySet()) {
                if (!entry.getKey().equals(openedId)) {
                    entry.setValue(false);
                }
            }
        }
    }

    /** When true, opening one layout closes the others. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Writes the ids of the opened items into the bundle. */
    public void saveStates(Bundle outState) {
        if (outState == null) {
            return;
        }
        ArrayList<String> opened = new ArrayList<>();
        synchronized (openedById) {
            for (Map.Entry<String, Boolean> entry : openedById.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    opened.add(entry.getKey());
                }
            }
        }
        outState.putStringArrayList(BUNDLE_OPENED_IDS, opened);
    }

    /** Reads back the ids saved by saveStates. */
    public void restoreStates(Bundle inState) {
        if (inState == null || !inState.containsKey(BUNDLE_OPENED_IDS)) {
            return;
        }
        openedById.clear();
        for (String id : inState.getStringArrayList(BUNDLE_OPENED_IDS)) {
            openedById.put(id, true);
        }
    }
}
