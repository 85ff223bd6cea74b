package io.aida.carrot.adapters;

import com.b.a.m;

class ConnectImageCallback implements m {
    final ConnectAdapter adapter;
    final int position;
    final ConnectCardHolder holder;

    ConnectImageCallback(ConnectAdapter connectAdapter, int i, ConnectCardHolder connectCardHolder) {
        this.adapter = connectAdapter;
        this.position = i;
        this.holder = connectCardHolder;
    }

    @Override
    public void a() {
        // The holder was rebound to another position since this callback was made, so the
        // placeholder goes back.
        if (this.position != this.holder.position) {
            this.holder.resetImage();
        }
    }

    @Override
    public void b() {
        this.holder.resetImage();
    }
}
