/*
 * Fragment base that obliges each subclass to implement refresh() to reload its content.
 */
package io.aida.carrot.activities.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseRefreshFragment extends Fragment {

    public abstract void refresh();
}
