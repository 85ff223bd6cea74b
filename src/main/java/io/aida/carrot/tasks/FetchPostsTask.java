/*
 * Fetches the posts of one edition in the background through PostService, then asks the context,
 * cast to TimelineActivity, to reload its items. The edition id is the first execute argument and
 * the event id comes from saved preferences. When offline or on error the result is null.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.faq.PostList;
import io.aida.carrot.services.PostService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

public class FetchPostsTask extends AsyncTask<Integer, Integer, PostList> {

    private Context context;
    private final PostService postService;

    public FetchPostsTask(Context context) {
        this.context = context;
        postService = new PostService(context, true);
    }

    @Override
    protected PostList doInBackground(Integer... params) {
        return fetchPosts(params);
    }

    @Override
    protected void onPostExecute(PostList r) {
        onPostsFetched(r);
    }

    protected PostList fetchPosts(Integer... params) {
        PostList posts = null;

        try {
            if(NetworkChecker.getInstance(context).isOnline()) {

                int eventId = PrefsHelper.getEvent(context);
                int editionId = params[0];
                posts =  postService.getPostsForEdition(eventId, editionId);
            }
        }
        catch(Exception e) {
            Log.e("GetPostsForEdition", "Error fetching posts for edition", e);
        }

        return posts;
    }

    protected void onPostsFetched(PostList p) {
        try {
            // A context that is not a TimelineActivity throws ClassCastException, which the empty
            // catch swallows, so no reload happens. The fetched list goes unused either way.
            TimelineActivity timelineActivity = (TimelineActivity)context;
            if(timelineActivity != null)
                timelineActivity.reloadItems();
        }
        catch(Exception e) {

        }
    }
}
