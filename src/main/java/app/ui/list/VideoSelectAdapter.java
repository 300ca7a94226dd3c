/*
 * Shows device videos as tiles, each with a Glide-loaded thumbnail, an optional detail panel and a
 * duration label. getDuration builds that label from milliseconds. Taps go to VideoClickListener,
 * which opens the editor for that item's path.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.VideoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.velvavo.subtitlecompose.videosubtitle.R;

import java.util.ArrayList;

public class VideoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;

    public ArrayList<VideoItem> videos;

    public VideoSelectAdapter(Context context, ArrayList<VideoItem> videos)
    {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.select_video_image_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        // Each item's showDetail flag decides whether its detail panel appears; setting GONE on
        // recycled views keeps a previous item's panel from showing.
        viewHolder.detailLayout.setVisibility(videos.get(position).showDetail ? View.VISIBLE : View.GONE);

        // Load a 200x200 thumbnail of the item, cached on disk but not in memory
        RequestManager requestManager = Glide.with(context);
        String path = videos.get(position).path;
        RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class);
        requestBuilder = requestBuilder.load(path);
        // override(200, 200) makes Glide decode at that size rather than at the source's full
        // resolution, which keeps the memory used per tile small.
        RequestBuilder<Drawable> options = requestBuilder.apply(new RequestOptions().override(200, 200));
        // disallowHardwareConfig keeps the bitmap out of the HARDWARE config, and the placeholder
        // shows until the load finishes.
        options.disallowHardwareConfig().skipMemoryCache(true)
                .placeholder(R.drawable.ic_attach).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);

        viewHolder.durationText.setText(getDuration(videos.get(position).duration));

        viewHolder.itemView.setOnClickListener(new VideoClickListener(this, position));
    }

    @Override
    public int getItemCount()
    {
        return videos.size();
    }

    /**
     * Formats milliseconds as MM:SS, or as HH:MM:SS once there is at least one whole hour, with
     * each field zero-padded to two digits. Example: 3,725,000 ms gives seconds 3725 % 60 = 5,
     * minutes 62 % 60 = 2 and hours 1, so "01:02:05"; 65,000 ms gives "01:05".
     */
    private String getDuration(long millis)
    {
        StringBuilder sb = new StringBuilder();

        long seconds = millis / 1000L % 60L;
        long minutes = millis / 60000L % 60L;
        // Hours are not wrapped, so 100 hours prints as "100" with no cap.
        long hours = millis / 3600000L;

        String hoursText;
        if (hours == 0L)
        {
            hoursText = "";
        } else
        {
            hoursText = (hours < 10L ? "0" + hours : String.valueOf(hours)) + ":";
        }

        sb.append(hoursText);
        // The zero case and the below-ten case both yield two digits, so 0 becomes "00" and 7
        // becomes "07".
        sb.append(minutes == 0 ? "00" : minutes < 10 ? String.valueOf("0" + minutes) : String.valueOf(minutes));
        sb.append(":");
        sb.append(seconds == 0 ? "00" : seconds < 10 ? String.valueOf("0" + seconds) : String.valueOf(seconds));

        return sb.toString();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public LinearLayout detailLayout;
        public TextView durationText;

        public VideoViewHolder(@NonNull View itemView)
        {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_video_image);
            detailLayout = itemView.findViewById(R.id.video_item_detail);
            durationText = itemView.findViewById(R.id.duration);
        }
    }
}
