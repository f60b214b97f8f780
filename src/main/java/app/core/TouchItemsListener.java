/*
 * Touch listener that also exposes a list of items through getItems.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;

public interface TouchItemsListener extends View.OnTouchListener {
    ArrayList getItems();
}
