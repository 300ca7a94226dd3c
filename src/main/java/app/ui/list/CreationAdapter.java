/*
 * Lists saved videos, each with a thumbnail, a duration label, a selection overlay and a menu
 * button, and supports a multi-select mode. Selection state lives in two places: each item's
 * selected flag together with this adapter's selectedItems list, and the static selectionMode and
 * allSelected flags shared by every instance. The click, long-click and menu listeners attached in
 * onBindViewHolder read and change that state, then call the adapter's notify methods.
 * clearSelection resets all of it at once.
 */
package app.ui.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.callback.CreationCallback;
import app.core.model.CreationItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velvavo.subtitlecompose.videosubtitle.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Activity activity;
    public ArrayList<CreationItem> items;
    public CreationCallback callback;
    /**
     * These flags are static, so a new adapter starts in whatever mode the last one left;
     * clearSelection is the reset.
     */
    public static boolean selectionMode = false, allSelected = false;
    /**
     * Holds the same objects as items, in tap order; its size is compared with getItemCount to
     * decide allSelected.
     */
    public ArrayList<CreationItem> selectedItems = new ArrayList<>();

    public CreationAdapter(Activity activity, ArrayList<CreationItem> items, CreationCallback callback)
    {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_creation_video, parent, false);
        return new CreationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        CreationViewHolder viewHolder = (CreationViewHolder) holder;

        // Load the video thumbnail
        // Fails fast with NullPointerException when activity is null, before any load begins.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // Glide loads the file at the item's path as a bitmap into the thumbnail, and the new
        // request replaces any request left on a recycled view.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
        requestBuilder = requestBuilder.load(Uri.fromFile(new File(items.get(position).path)));
        requestBuilder.into(viewHolder.thumbnail);

        viewHolder.selectedOverlay.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
        // In selection mode the menu button is hidden on every row, which is why entering or
        // leaving the mode calls notifyDataSetChanged rather than a single-row update.
        viewHolder.moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        viewHolder.titleText.setText(items.get(position).duration);

        viewHolder.thumbnail.setOnClickListener(new CreationClickListener(this, position));
        viewHolder.thumbnail.setOnLongClickListener(new CreationLongClickListener(this, position));
        viewHolder.moreButton.setOnClickListener(new CreationMenuListener(this, position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }


    /**
     * Leaves selection mode, clears every item's flag and the selected list, and redraws all rows
     * so the overlays vanish and the menu buttons return.
     */
    public void clearSelection()
    {
        selectionMode = false;

        for (int i = 0; i < items.size(); i++)
            items.get(i).selected = false;

        selectedItems.clear();
        allSelected = false;
        this.notifyDataSetChanged();
    }



    public class CreationViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail, moreButton;
        public TextView titleText;
        public View selectedOverlay;

        public CreationViewHolder(@NonNull View itemView)
        {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videoitem);
            titleText = itemView.findViewById(R.id.recycleview_text);
            moreButton = itemView.findViewById(R.id.videomore);
            selectedOverlay = itemView.findViewById(R.id.selected);
        }
    }
}
