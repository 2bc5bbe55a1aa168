// Stand-in for the ikidou FragmentBackHandler library's BackHandledFragment: a support Fragment
// that BackHandlerHelper asks whether it takes the back press.
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {

    /**
     * Returns true when this fragment has handled the back press itself.
     */
    public abstract boolean interceptBackPressed();
}
