/*
 * Picasso callback for a search card photo. On error, or when the card has since been bound to
 * another position, it puts the anon placeholder back so a late load never shows on the wrong row.
 */
package io.aida.carrot.adapters;

import com.squareup.picasso.Callback;

class SearchImageCallback implements Callback {
    final SearchableConnectAdapter adapter;
    final int position;
    final SearchCardHolder holder;

    SearchImageCallback(SearchableConnectAdapter searchableConnectAdapter, int position, SearchCardHolder searchCardHolder) {
        this.adapter = searchableConnectAdapter;
        this.position = position;
        this.holder = searchCardHolder;
    }

    @Override
    public void onSuccess() {
        if (this.position != this.holder.position) {
            this.holder.resetImage();
        }
    }

    @Override
    public void onError() {
        this.holder.resetImage();
    }
}
