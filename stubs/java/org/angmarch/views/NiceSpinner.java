// Stand-in for the NiceSpinner library's NiceSpinner: a TextView showing the chosen entry of a
// list of strings; a tap opens the list in a popup, and a choice sets the text and is reported to
// the item click listeners with its position.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<String> mItems = new ArrayList<>();
    private final List<AdapterView.OnItemClickListener> mListeners = new ArrayList<>();
    private final ListPopupWindow mPopup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                mPopup.dismiss();
                for (AdapterView.OnItemClickListener listener : new ArrayList<>(mListeners)) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /** Replaces the entries and shows the first one. */
    public void attachDataSource(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        setSelectedIndex(0);
    }

    /** Shows entry index as the text; the listeners are not called. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mItems.size()) {
            setText(mItems.get(index));
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!mItems.isEmpty()) {
            mPopup.show();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mPopup.dismiss();
        super.onDetachedFromWindow();
    }
}
