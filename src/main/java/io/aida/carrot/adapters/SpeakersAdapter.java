/*
 * Lists speakers in cards with alternating layouts. Each getView call inflates a new card and
 * fills the name and bio with FontLoader typefaces. The avatar is loaded from the speakers folder
 * of the stored event and edition, but only when that file exists. Item ids are simply the
 * positions.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.faq.Speaker;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;
import java.util.List;

public class SpeakersAdapter extends BaseAdapter {

    private List<Speaker> speakers;
    private Context context;
    private final LayoutInflater inflater;


    public SpeakersAdapter(Context context, List<Speaker> speakers) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.speakers = speakers;
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Object getItem(int i) {
        return speakers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Speaker speaker = (Speaker) getItem(i);
        SpeakerViewHolder viewHolder = new SpeakerViewHolder();

        // Even positions use the left-image layout and odd positions the right-image layout. For
        // example, positions 0 and 2 show the image on the left, and 1 and 3 on the right.
        if (i % 2 == 0) {
            view = inflater.inflate(R.layout.left_image_content_card, null, false);
        } else {
            view = inflater.inflate(R.layout.right_image_content_card, null, false);
        }

        viewHolder.nameView = (TextView) view.findViewById(R.id.title);
        viewHolder.descriptionView = (TextView) view.findViewById(R.id.description);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
        view.setTag(viewHolder);
        viewHolder.nameView.setTypeface(FontLoader.robotoBold(context));
        viewHolder.nameView.setText(speaker.getFullName());
        viewHolder.descriptionView.setTypeface(FontLoader.robotoRegular(context));
        viewHolder.descriptionView.setText(speaker.getBio());

        // Any exception while building the path or decoding the file is logged. The card is still
        // returned, with the image its layout defines.
        try {
            String avatarId = speaker.getAvatarId();
            if(avatarId != null) {
                // The file is named by the avatar id inside the speakers folder of the event and
                // edition stored in preferences.
                File speakerImage = new File(StoragePaths.getSpeakersDir(PrefsHelper.getEvent(context), PrefsHelper.getEdition(context)), avatarId);
                if (speakerImage.exists()) {
                    viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(speakerImage.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            Log.e("SpeakersAdapter", "error setting image", e);
        }

        return view;

    }
}
