/*
 * Shows one catalogue image in a fragment, using the Image object passed in its arguments. It
 * first looks for a file with the item's file name in the catalogue directory for the current
 * event and edition. If that file exists, it decodes and shows it. Otherwise Picasso loads the
 * item's image URL into the same ImageView.
 */
package io.aida.carrot.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.aida.carrot.faq.Image;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.StoragePaths;

import java.io.File;

import static io.aida.carrot.util.PrefsHelper.getEdition;
import static io.aida.carrot.util.PrefsHelper.getEvent;

public class CatalogueItemFragment extends android.support.v4.app.Fragment{

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The fragment expects its arguments to hold a serialized Image under the key "item".
        final Image catalogueItem = (Image) this.getArguments().getSerializable("item");

        final String fileName = catalogueItem.getFileName();
        // The directory comes from the event and edition stored in preferences, so the local
        // lookup follows whichever edition is current.
        final File catalogueDir = StoragePaths.getCatalogueDir(getEvent(getActivity()), getEdition(getActivity()));
        final File image = new File(catalogueDir, fileName);

        final View view = this.getLayoutInflater(savedInstanceState)
                .inflate(R.layout.catalogue_item, container, false);
        final ImageView catalogueImageView = (ImageView) view.findViewById(R.id.catalogue_image);

        // Use the locally stored copy if present, otherwise load from the item's URL.
        if(image.exists()){
            final Bitmap catalogueImg = BitmapFactory.decodeFile(image.getAbsolutePath());
            catalogueImageView.setImageBitmap(catalogueImg);
        }
        else{
            // Picasso loads asynchronously, so the view is returned before this image appears.
            Picasso.with(getActivity()).load(Uri.parse(catalogueItem.getImageUrl())).into(catalogueImageView);
        }


        return view;
    }
}
