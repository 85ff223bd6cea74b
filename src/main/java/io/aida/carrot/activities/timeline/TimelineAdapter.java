package io.aida.carrot.activities.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.FeedItem;
import io.aida.carrot.faq.Post;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Position 0 is always the image header, so feed item i appears at position i + 1.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineViewHolder> {

    private List<FeedItem> items;
    private final LayoutInflater inflater;
    Context context;

    public TimelineAdapter(Context context, List<FeedItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.timeine_card, parent, false);
        return new TimelineViewHolder(this, v, context);
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        // Header: hides the content and shows the edition's "updates" images, and a missing
        // edition leaves the image empty.
        if (position == 0) {
            // The first card shows the edition's rotating images
            holder.contentCard.setVisibility(View.GONE);
            holder.cardImage.setVisibility(View.VISIBLE);
            // The header reacts to no tap, so a recycled holder forgets its poll or quiz.
            holder.item = null;
            EditionService service = new EditionService(context);
            Edition edition = service.getEdition(PrefsHelper.getEdition(context));
            if (edition != null) {
                holder.setImages(edition.getCatalogues().search("updates"));
            }

        } else {
            // Clearing rotating stops any image rotation still running on a recycled header holder.
            holder.rotating = false;
            holder.contentCard.setVisibility(View.VISIBLE);
            holder.cardImage.setVisibility(View.GONE);

            FeedItem item = items.get(position - 1);
            // Recorded so late picture results can detect that the holder was rebound.
            holder.boundPosition = position;

            // Formats as abbreviated month, day, two spaces, then 12-hour time with AM/PM.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d  h:mm a");
            holder.timeText.setText(dateFormatter.format(item.getDate()));

            holder.descriptionText.setText(item.getText());
            holder.userName.setText(item.getAuthor());

            // The default icon is set first and remains if there is no picture.
            Bitmap postIcon = BitmapFactory.decodeResource(context.getResources(), item.getIconRes());
            holder.avatar.setImageBitmap(postIcon);

            holder.item = item;

            // Only "post" items, in lowercase, are cast to Post. A non-empty attendee Facebook id
            // goes into the picture URL.
            if (item.getType().equals("post")) {
                Post post = (Post) item;

                String facebookId = post.getAttendee().getFacebookId();

                if (!facebookId.isEmpty()) {
                    Picasso.with(context)
                            .load(Uri.parse("https://graph.facebook.com/" + facebookId + "/picture?type=large"))
                            .into(holder.avatar, new PictureLoadCallback(this, position, holder));
                }
            }
        }
    }

    @Override
    public void onViewRecycled(TimelineViewHolder holder) {
        // A header leaving for the pool stops its image rotation; binding it again restarts it.
        holder.rotating = false;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row.
        return items.size() + 1;
    }

}
