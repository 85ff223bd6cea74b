/*
 * Holds one timeline card, which acts either as the header that cycles edition catalogue images or
 * as a feed item that opens a poll or quiz when tapped. The adapter sets item, boundPosition and
 * rotating while binding. rotating gates a Handler chain in which each showNextImage posts a
 * CardRotator that calls it again five seconds later. A tap needs a stored identity; otherwise a
 * sign-in dialog naming the section appears.
 */
package io.aida.carrot.activities.timeline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.activities.polls.PollActivity;
import io.aida.carrot.activities.quiz.QuizActivity;
import io.aida.carrot.faq.FeedItem;
import io.aida.carrot.faq.Image;
import io.aida.carrot.faq.Poll;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimelineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TimelineAdapter adapter;
    public View itemView;
    ImageView avatar;
    TextView timeText, descriptionText, userName;
    View contentCard;
    ImageView cardImage;

    /**
     * Null while the card is the header, so taps on the header do nothing.
     */
    public FeedItem item;
    /**
     * Last position bound as a feed card. PictureLoadCallback compares against it to tell whether
     * a late picture still belongs to this card.
     */
    public int boundPosition = 0;
    /**
     * Clearing it ends the chain at its next step, and setImages starts a new chain only while it
     * is false.
     */
    public boolean rotating = false;
    /**
     * Starts empty, and an empty list ends the chain without scheduling.
     */
    private List<Image> images = new ArrayList<Image>();
    /**
     * Index of the next image to show, wrapped back to 0 once it passes the end.
     */
    private int imageIndex = 0;
    /**
     * Created on the thread that builds the holder, so queued rotation steps run on that thread's
     * looper.
     */
    private final Handler rotation = new Handler();
    Context context;

    public TimelineViewHolder(TimelineAdapter adapter, View itemView, Context context) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        userName = (TextView) this.itemView.findViewById(R.id.user);
        timeText = (TextView) this.itemView.findViewById(R.id.time);
        descriptionText = (TextView) this.itemView.findViewById(R.id.description);
        avatar = (ImageView) this.itemView.findViewById(R.id.image);
        cardImage = (ImageView) this.itemView.findViewById(R.id.image_card);
        contentCard = this.itemView.findViewById(R.id.content_card);

        this.context = context;
        userName.setTypeface(FontLoader.robotoMedium(context));
        descriptionText.setTypeface(FontLoader.robotoRegular(context));
        timeText.setTypeface(FontLoader.robotoRegular(context));

        // The whole card is the tap target, and onClick decides what to do from the item type.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String identity = PrefsHelper.getIdentity(context);

        // Types are compared case-sensitively as Poll and Quiz, unlike the lowercase post check
        // the adapter makes.
        if (item != null) {

            if (item.getType().equals("Poll")) {
                if (identity == null) {
                    showSignInDialog("Polls");
                } else {
                    Poll poll = (Poll) item;
                    Intent i = new Intent(context, PollActivity.class);
                    i.putExtra("poll_id", poll.getId());
                    context.startActivity(i);
                }
            }
            if (item.getType().equals("Quiz")) {
                if (identity == null) {
                    showSignInDialog("Quiz");
                } else {
                    Quiz quiz = (Quiz) item;
                    // The quiz id travels as the intent's data URI with a custom action; for
                    // example, id 42 gives the URI 42.
                    Intent intent = new Intent("QUIZ_OPEN_ACTION", Uri.parse(String.valueOf(quiz.getId())), context, QuizActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    private void showSignInDialog(String section) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // For example, the section Polls gives the message Sign in to answer Polls.
        builder.setMessage(String.format("Sign in to answer %s.", section)).setTitle("Sign In");

        builder.setPositiveButton("Sign In", new AnswerSignInListener(this));

        builder.setNegativeButton("Cancel", new AnswerCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each bind restarts at the first image, but a new timer chain starts only when none is
     * running, and a stopped chain's pending step is dropped, so timers never stack.
     */
    public void setImages(List<Image> images) {
        this.images = images;
        imageIndex = 0;
        // When a chain is already running, the new list and the reset index take effect at its
        // next step.
        if (!rotating) {
            rotating = true;
            rotation.removeCallbacksAndMessages(null);
            showNextImage();
        }
    }

    // Shows the next image and schedules the following one every five seconds
    final void showNextImage() {
        // A stopped chain ends here without posting another step.
        if (!rotating) {
            return;
        }

        // With no images, nothing is shown and no further step is scheduled.
        if (!images.isEmpty()) {
            // Wrapping before reading also covers a shorter list passed in by a later setImages;
            // for example, with 3 images, index 3 becomes 0.
            if (imageIndex >= images.size()) {
                imageIndex = 0;
            }

            Image image = images.get(imageIndex);

            // The event and edition are read from preferences on every step, not cached.
            File imageDir = StoragePaths.getCatalogueDir(
                    PrefsHelper.getEvent(context), PrefsHelper.getEdition(context));
            File imageFile = new File(imageDir, image.getFileName());

            // A missing file keeps the previous bitmap but still advances the index.
            if (imageFile.exists()) {
                Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                cardImage.setImageBitmap(b);
            }
            imageIndex += 1;

            // Each step queues exactly one successor, 5000 ms later.
            rotation.postDelayed(new CardRotator(this), 5000);
        }
    }
}
