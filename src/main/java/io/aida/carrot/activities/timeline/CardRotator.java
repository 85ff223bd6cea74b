/*
 * Runnable posted by the holder's handler. Each run shows the next header image and schedules
 * another.
 */
package io.aida.carrot.activities.timeline;

class CardRotator implements Runnable {
    final TimelineViewHolder holder;

    CardRotator(TimelineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.showNextImage();
    }
}
