/*
 * Shows one speaker of a session as a name, a company and an avatar. The speaker is found by the
 * edition id, item id and speaker index in the arguments. The avatar is read from the speakers
 * folder chosen by the event id in preferences and the edition id from the arguments. There is no
 * fallback image: with a null avatar id or a missing file, the image view stays as the layout
 * defines it.
 */
package io.aida.carrot.activities.agenda;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.aida.carrot.faq.Speaker;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;

public class SpeakerSnippetFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "num" is the index passed to getSpeaker on the session.
        int speakerIndex = getArguments().getInt("num");
        // The event id comes from preferences while the edition id comes from the arguments;
        // together they pick the speakers folder.
        int eventId = PrefsHelper.getEvent(getActivity());
        int editionId = getArguments().getInt("editionId");
        String itemId = getArguments().getString("itemId");
        EditionService editionService = new EditionService(getActivity());
        Speaker speaker = editionService.getEdition(editionId).findItem(itemId).getSpeaker(speakerIndex);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.speaker_snippet, container, false);

        TextView name = (TextView)layout.findViewById(R.id.speaker_name);
        TextView company = (TextView)layout.findViewById(R.id.speaker_company);

        name.setText(speaker.getFullName());
        company.setText(speaker.getCompany());

        name.setTypeface(FontLoader.robotoBold(getActivity()));
        company.setTypeface(FontLoader.robotoLight(getActivity()));

        ImageView image = (ImageView)layout.findViewById(R.id.speaker_image);
        // The avatar is decoded at once during view creation, not posted later as in the agenda
        // rows. Any exception is only logged, so the layout is still returned.
        try {
            String avatarId = speaker.getAvatarId();
            if (avatarId != null) {
                File avatarFile = new File(StoragePaths.getSpeakersDir(eventId, editionId), avatarId);
                if (avatarFile.exists()) {
                    image.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            Log.e("SessionActivity", "error setting image", e);
        }

        return layout;
    }
}
