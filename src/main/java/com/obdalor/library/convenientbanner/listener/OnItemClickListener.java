package com.obdalor.library.convenientbanner.listener;

/**
 * Called with the position of the banner page that was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
