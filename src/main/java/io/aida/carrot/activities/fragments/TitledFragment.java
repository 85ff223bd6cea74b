/*
 * Refreshable fragment base that also requires each subclass to supply a tab title through
 * getTitle().
 */
package io.aida.carrot.activities.fragments;

public abstract class TitledFragment extends BaseRefreshFragment {
    public abstract String getTitle();
}
