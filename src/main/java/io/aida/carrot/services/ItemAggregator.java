/*
 * Merges one edition's feed content from five services into a single list of FeedItem, newest
 * first. The services are created once in the constructor from the context and reused by every
 * getItems call. Each call gathers all sources and appends them in a fixed order before sorting,
 * so items with equal dates keep that order.
 */
package io.aida.carrot.services;

import android.content.Context;

import io.aida.carrot.faq.Announcement;
import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.faq.FeedItem;
import io.aida.carrot.faq.Poll;
import io.aida.carrot.faq.PollList;
import io.aida.carrot.faq.Post;
import io.aida.carrot.faq.PostList;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.faq.Tweet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemAggregator {
    private final PollService pollService;
    private final EditionService editionService;
    private final SessionItemService tweetService;
    private final PostService postService;
    private final QuizService quizService;

    public ItemAggregator(Context context) {
        pollService = new PollService(context);
        editionService = new EditionService(context);
        tweetService = new SessionItemService(context);
        // For QuizService, true only selects an asynchronous HTTP client; getItems reads stored
        // quizzes through loadQuizzes, which never touches that client, so the flag does not
        // change its result.
        postService = new PostService(context, true);
        quizService = new QuizService(context, true);
    }

    /**
     * Announcements, polls, posts and stored tweets come from the edition; quizzes come from every
     * edition of the event.
     */
    public List<FeedItem> getItems(int event, int edition) {
        // Each call builds a fresh list, so a caller may change it without touching any service
        // state.
        List<FeedItem> results = new ArrayList<>();
        AnnouncementList announcements = editionService.getNotifications(edition);
        PollList polls = pollService.getPolls(event, edition);
        PostList posts = postService.getPosts(edition);
        List<Quiz> quizzes = quizService.loadQuizzes(event);

        for (Announcement announcement : announcements) results.add(announcement);
        for (Poll poll : polls) results.add(poll);
        for (Post post : posts) results.add(post);
        for (Quiz quiz : quizzes) results.add(quiz);
        for (Tweet tweet : tweetService.getTweets(edition)) results.add(tweet);

        // Collections.sort is stable, so items with equal dates keep this order: announcements,
        // polls, posts, quizzes, tweets.
        Collections.sort(results, new DateDescendingComparator());
        return results;
    }

}
