/*
 * Pulls a fixed account's Twitter timeline through twitter4j, reshapes each status into a small
 * JSON object, and stores the batch through EditionService under the edition passed as the first
 * argument. Retweets are rewritten so the original author stays visible in the text. Once the task
 * finishes, the timeline activity reloads its items whether or not the fetch succeeded, because
 * displayTweets ignores the list it is given.
 */
package io.aida.carrot.tasks;

import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.faq.TweetList;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.util.NetworkChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;

public class GetTweetsForEditionTask extends AsyncTask<Integer, Void, TweetList> {
    private TimelineActivity activity;
    private final EditionService tweetService;

    public GetTweetsForEditionTask(TimelineActivity activity) {
        super();
        this.activity = activity;
        tweetService = new EditionService(activity);
    }

    @Override
    protected TweetList doInBackground(Integer... ids) {
        try {
            if (!NetworkChecker.getInstance(activity).isOnline()) {
                return null;
            } else {
                int edition = ids[0];
                // The singleton factory takes its credentials from twitter4j's own configuration;
                // none are set here.
                Twitter twitter = TwitterFactory.getSingleton();
                // twitter4j.Status is written out, since AsyncTask.Status would shadow it
                ResponseList<twitter4j.Status> statuses = twitter.getUserTimeline("sample_conference");
                JSONArray array = new JSONArray();
                for (twitter4j.Status status : statuses){
                    JSONObject object = new JSONObject();
                    twitter4j.Status retweeted = status.getRetweetedStatus();
                    // For a retweet of someuser saying "hi", text becomes "RT @someuser : hi",
                    // while user below stays the screen name of the account that retweeted.
                    if (retweeted != null){
                        String text = retweeted.getText();
                        object.put("text","RT @"+retweeted.getUser().getScreenName()+" : "+text);
                    } else {
                        object.put("text", status.getText());
                    }
                    object.put("user",status.getUser().getScreenName());
                    // Date.toString is used, so the stored string follows the device's default
                    // time zone rather than a fixed format such as ISO 8601.
                    object.put("created_at",status.getCreatedAt().toString());
                    array.put(object);
                }
                // The whole array is serialized into one string, and whatever saveTweets returns
                // becomes the task result.
                return tweetService.saveTweets(edition, array.toString());
            }
        } catch (Exception e) {
           Log.e("GetTweetsForEdition","Error fetching tweets for edition",e);
           return null;
       }
    }

    @Override
    protected void onPostExecute(TweetList list) {
        displayTweets(list);
    }

    protected void displayTweets(TweetList list){

        try {
            // Any exception from the reload is dropped without logging.
            activity.reloadItems();
        } catch (Exception e){

        }
    }

}
