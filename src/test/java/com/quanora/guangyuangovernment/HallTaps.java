/*
 * Finds a shown TextView whose trimmed text equals the wanted one, searching depth first, then
 * climbs to the nearest ancestor with a click listener and clicks it. If a ListView parent comes
 * first on the way up, it performs that list's item click for the row instead and stops. pick()
 * opens a NiceSpinner and item-clicks an entry of the latest list popup.
 */
package com.quanora.guangyuangovernment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Phone;

/** Taps by shown text, for the 政务大厅 tests. */
final class HallTaps {

    private HallTaps() {
    }

    /** Taps the row, tab or button that shows the text. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps what shows the text in a window (an activity's, a dialog's). */
    static void tap(View window, String text) {
        View view = find(window, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        // List rows have no listener of their own, so the ListView's item click stands in for
        // them. If no view up to the root has a listener, the root itself is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof ListView) {
                ListView list = (ListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                Phone.settle();
                return;
            }
            view = (View) view.getParent();
        }
        Phone.click(view);
    }

    /** Picks an entry of the drop-down that a NiceSpinner opened. */
    static void pick(View spinner, int position) {
        Phone.click(spinner);
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // No row view is passed, and the position is used as the item id too.
        list.performItemClick(null, position, position);
        Phone.settle();
    }

    private static View find(View view, String text) {
        // A hidden view's whole subtree is skipped, so a text on a tab not on show is never
        // matched.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
