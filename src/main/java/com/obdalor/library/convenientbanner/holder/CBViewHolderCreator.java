package com.obdalor.library.convenientbanner.holder;

/**
 * Makes a new page holder each time the banner needs a page.
 */
public interface CBViewHolderCreator<H extends Holder<?>> {

    H createHolder();
}
