/*
 * Swaps which layout occupies a view's place, and restoreView puts the original view back.
 */
package com.welvatia.helper.vary;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper{

	View getCurrentLayout();

	Context getContext();

	View getView();

	View inflate(int layoutId);

	void showLayout(int layoutId);

	void showLayout(View layoutView);

	void restoreView();

}
