/*
 * Adapts a list of Event objects to agenda rows in a RecyclerView. Each row is inflated from
 * agenda_simple_item and wrapped in an AgendaItemViewHolder. Binding fills time, title, speakers,
 * location and session id at once and clears the image. It then posts an AgendaItemImageRunnable,
 * which calls loadImage about 10 ms later through a Handler. loadImage tries a speaker avatar
 * file, then a category image file, then the app icon.
 */
package io.aida.carrot.activities.agenda;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.aida.carrot.faq.Event;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class AgendaItemAdapter extends RecyclerView.Adapter<AgendaItemViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference; item count and positions are read straight from this list.
     */
    private List<Event> sessions;

    @Override
    public AgendaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AgendaItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public AgendaItemAdapter(Context context, List<Event> sessions) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.sessions = sessions;
    }

    /**
     * Sets the first image source found, in this order: a file named by the avatar id in the
     * speakers folder, then a file named by the category in the item category folder, then the
     * bundled app icon. Each file step has its own try, so an exception in the avatar step is
     * logged and the category step still runs. File images use FIT_XY; only the icon fallback
     * switches to FIT_START.
     */
    void loadImage(Event session, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            String avatarId = session.getFirstAvatarId();
            if (avatarId != null) {
                // The value of getFirstAvatarId is used as a file name inside the speakers folder
                // for the event and edition stored in prefs.
                File avatarFile = new File(StoragePaths.getSpeakersDir(PrefsHelper.getEvent(context), PrefsHelper.getEdition(context)), avatarId);
                if (avatarFile.exists()) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("AgendaPage", "error setting image", e);
        }

        // Reached when the avatar id is null, its file is missing, or the avatar step threw.
        try //try to set image by category
        {
            String categoryName = session.getCategoryName();
            if (categoryName != null) {
                // The category name is used as the file name as it stands.
                File categoryImgFile = new File(StoragePaths.getItemCategoryDir(PrefsHelper.getEvent(context), PrefsHelper.getEdition(context)), categoryName);
                if (categoryImgFile.exists()) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(categoryImgFile.getAbsolutePath()));
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("AgendaPage", "error setting image", e);
        }

        //use default bitmap (get a bitmap for the drawable)
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_appicon));
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    public AgendaItemViewHolder newViewHolder(ViewGroup parent, int type) {
        View root = inflater.inflate(R.layout.agenda_simple_item, parent, false);
        return new AgendaItemViewHolder(root, context);
    }

    public void bindItem(final AgendaItemViewHolder viewHolder, int position) {
        Event session = sessions.get(position);

        // "h:mm a" gives a 12-hour time with a marker, e.g. 14:05 becomes "2:05 PM" (marker text
        // follows the default locale).
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
        viewHolder.timeText.setText(formatter.format(session.getStartTime()));

        viewHolder.titleText.setText(session.getTitle());
        viewHolder.speakersText.setText(session.getSpeakerNames());
        viewHolder.sessionId = session.getIdentity();
        // Clears the bitmap left from a previous binding of this recycled holder until the delayed
        // image load runs.
        viewHolder.imageView.setImageBitmap(null);
        if (session.getLocation() != null) {
            viewHolder.locationText.setText(session.getLocation().getName());
        } else {
            // An empty string is set rather than skipping the call so a recycled row does not keep
            // an earlier location.
            viewHolder.locationText.setText("");
        }

        // A new Handler is made on each bind, on the current thread's looper; the 10 ms delay lets
        // the text show before the image is decoded.
        final Handler handler = new Handler();
        handler.postDelayed(new AgendaItemImageRunnable(this, session, viewHolder), 10);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }
}
