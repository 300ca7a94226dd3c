/*
 * Shows a list of color swatches built from color strings and marks the row whose index equals the
 * static selectedPosition with a check icon. Each bind attaches a ColorClickListener that carries
 * the row's position. When tapped, that listener updates selectedPosition and the editor's
 * subtitle, then asks this adapter to redraw every row so the icon moves.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ColorCallback;

import com.velvavo.subtitlecompose.videosubtitle.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    // Shared across instances so the highlighted color survives re-creation of the adapter
    public static int selectedPosition = -1;
    public Context context;
    public ArrayList<String> colors;
    public ColorCallback callback;

    public ColorAdapter(Context context, ArrayList<String> colors, ColorCallback callback)
    {
        this.context = context;
        this.colors = colors;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.color_items, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        // At most one row shows the icon, and with selectedPosition at -1 no row does; setting
        // GONE explicitly stops a recycled view from keeping a stale icon.
        viewHolder.selectedIcon.setVisibility((selectedPosition == position) ? View.VISIBLE : View.GONE);
        // Color.parseColor throws IllegalArgumentException for a string it can't read, so every
        // entry must be in a format it accepts, such as "#RRGGBB".
        viewHolder.cardView.setCardBackgroundColor(Color.parseColor(colors.get(position)));

        // A fresh listener on each bind keeps the captured position in step with the row this view
        // now shows.
        viewHolder.cardView.setOnClickListener(new ColorClickListener(this, position));
    }

    @Override
    public int getItemCount()
    {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView selectedIcon;
        public CardView cardView;

        public ColorViewHolder(@NonNull View itemView)
        {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.selected_Color);
            cardView = itemView.findViewById(R.id.card_color_item);
        }
    }
}
