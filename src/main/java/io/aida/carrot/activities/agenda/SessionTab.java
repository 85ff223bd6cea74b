/*
 * The two tabs of the session screen; each name also tags its fragment.
 */
package io.aida.carrot.activities.agenda;

enum SessionTab {
    Ratings(), Questions();

    private SessionTab() {
    }
}
