package io.aida.carrot.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.faq.Listable;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.StoragePaths;

import java.io.File;
import java.util.List;

/**
 * Grid cells for albums and catalogue images: the picture named by getImageFileName(event, edition)
 * in the catalogue folder, and the name (empty for an image). albumId is null for the top-level
 * grid and the album's id inside an album.
 */
public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final int event;
    private final int edition;
    private final Integer albumId;
    private final List<Listable> items;

    public GalleryAdapter(Context context, int event, int edition, Integer albumId, List<Listable> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.event = event;
        this.edition = edition;
        this.albumId = albumId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Listable getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.gallery_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        TextView nameView = (TextView) v.findViewById(R.id.title);

        Listable item = getItem(position);
        nameView.setTypeface(FontLoader.robotoLight(context));
        nameView.setText(item.getName());

        // A recycled cell is cleared first, so a missing file leaves it empty.
        imageView.setImageBitmap(null);
        File image = new File(StoragePaths.getCatalogueDir(event, edition), item.getImageFileName(event, edition));
        if (image.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        }
        v.setOnClickListener(new GalleryItemClickListener(context, item, albumId));
        return v;
    }
}
