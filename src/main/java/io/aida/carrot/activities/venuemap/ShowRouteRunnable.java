/*
 * Runs once after the venue map screen loads. It focuses the selected exhibitor, and when a
 * destination booth lies on the same map it also highlights that booth, draws the connecting line
 * and zooms fully out.
 */
package io.aida.carrot.activities.venuemap;

class ShowRouteRunnable implements Runnable {
    final VenueMapActivity activity;

    ShowRouteRunnable(VenueMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.focusExhibitor(activity.selectedExhibitor);
        if (activity.destinationExhibitor != null && activity.destinationExhibitor.getMap().getMap().equals(activity.venueMap)) {
            activity.focusExhibitor(activity.destinationExhibitor);
            activity.drawRoute(activity.selectedExhibitor, activity.destinationExhibitor);
            activity.mapView.setZoom(activity.mapView.getMinZoom(), 0, 0);

        }
    }
}
