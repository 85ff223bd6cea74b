/*
 * Creates and reads posts for an edition. createPost sends the text through CarrotHttpClient and
 * hands the outcome to a LocationUploadCallback that wraps the caller's callback.
 * getPostsForEdition fetches the posts synchronously, stores the raw response in postStore and
 * returns the tag-filtered list. getPosts builds the same filtered list from what was stored
 * earlier.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.PostsRepository;
import io.aida.carrot.faq.Post;
import io.aida.carrot.faq.PostList;
import io.aida.carrot.faq.TagSet;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostService {
    private Context context;
    private final CarrotHttpClient httpClient;
    private final PostsRepository postStore;
    private AttendeeService attendeeService;

    public PostService(Context context, boolean asynchronous) {
        this.context = context;
        this.httpClient = new CarrotHttpClient(asynchronous);
        this.postStore = new PostsRepository(context);
        this.attendeeService = new AttendeeService(context);
    }

    public void createPost(String identity, String token, int eventId, int editionId, String markdown, final ResultCallback<Boolean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("text", markdown);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String path = String.format("/events/%s/editions/%s/posts", eventId, editionId);
        String url = "https://cms.example" + path;
        Log.d("AddPostToEdition", "Creating post : " + url);
        // The auth header is always sent, built by string concatenation as A:<identity>:<token>.
        // The body is a JSON object with a single text field.
        httpClient.post(context, url, "A" + ":" + identity + ":" + token, null, params.toString(), new LocationUploadCallback(this, callback));
    }

    /**
     * Blocks on the request. Returns null for a null response or any non-200 status, and an
     * IOException while reading the body is rethrown unchecked through sneakyThrow. The raw
     * response is saved before filtering, so the store keeps the full list and the tag filter is
     * applied on each read.
     */
    public PostList getPostsForEdition(int eventId, int editionId) {
        PostList postsForEdition = null;
        String path = String.format("/events/%s/editions/%s/posts", eventId, editionId);
        String url = "https://cms.example" + path;
        Log.d("GetPostsForEdition", "Getting posts : " + url);
        HttpResponse response = HttpHelper.get(url, null, null);
        if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            String s = null;
            try {
                s = EntityUtils.toString(response.getEntity(), "UTF-8");
                List<Post> posts = savePosts(editionId, s);
                postsForEdition = buildPostList(posts);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        } else {
            Log.d("AddPostToSession", "Error getting posts for edition : " + url);
        }
        return postsForEdition;
    }

    public PostList getPosts(int editionId) {
        return buildPostList(postStore.getPost(editionId));
    }

    /**
     * Saving and returning happen inside one transaction; if savePost throws, the success mark is
     * skipped.
     */
    private PostList savePosts(int editionId, String s) {
        try {
            postStore.beginTransaction();
            PostList savedPosts = postStore.savePost(editionId, s);
            postStore.setTransactionSuccessful();
            return savedPosts;
        } finally {
            postStore.endTransaction();
        }
    }

    /**
     * Identity and attendee tags are read on every call; with no identity, an empty TagSet goes to
     * TagSet.filterByTags.
     */
    private PostList buildPostList(List<Post> posts) {
        TagSet identityTags;
        String identity = PrefsHelper.getIdentity(context);
        if (identity == null) {
            identityTags = new TagSet();
        } else {
            identityTags = attendeeService.getAttendee(identity).getTags();
        }
        List<Post> filtered = TagSet.filterByTags(posts, identityTags);
        return new PostList(filtered);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the IOException leaves unchanged without a throws
        // clause.
        throw (T) thrown;
    }

}
