package com.elvofen.speax.views.menu;

import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Changes made to a menu after it is inflated and before it shows: each added item id with its
 * action.
 */
public class MenuPreparer {

    /** Action that hides the item. */
    public static final int HIDE = 2;

    /**
     * Keyed by item id, so adding the same id again replaces its earlier action.
     */
    private SparseIntArray actions = new SparseIntArray();

    public void addItem(int itemId, int action) {
        actions.put(itemId, action);
    }

    /**
     * Ids missing from the menu are skipped.
     */
    public void prepare(Menu menu) {
        for (int i = 0; i < actions.size(); i++) {
            MenuItem item = menu.findItem(actions.keyAt(i));
            // Only HIDE has an effect here; other action values are stored but change nothing.
            if (item != null && actions.valueAt(i) == HIDE) {
                item.setVisible(false);
            }
        }
    }
}
