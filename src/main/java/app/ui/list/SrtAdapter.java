/*
 * Lists subtitle files by name. Through SrtClickListener, a tap returns the chosen file's path to
 * whichever activity started this screen for a result.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.subtitlecompose.videosubtitle.R;

import java.io.File;
import java.util.ArrayList;

public class SrtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    /**
     * Kept by reference, so changes to the caller's list show after a notify call.
     */
    public ArrayList<File> files;

    public class SrtViewHolder extends RecyclerView.ViewHolder
    {
        public TextView fileNameText;

        public SrtViewHolder(@NonNull View itemView)
        {
            super(itemView);
            fileNameText = itemView.findViewById(R.id.srt_file_name);
        }
    }

    public SrtAdapter(Context context, ArrayList<File> files)
    {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Passing parent gives the row its layout params, while attachToRoot false leaves the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.srt_item, parent, false);
        return new SrtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SrtViewHolder viewHolder = (SrtViewHolder) holder;

        viewHolder.fileNameText.setText(files.get(position).getName());

        // The listener captures this bind's position, so each rebind replaces it.
        viewHolder.itemView.setOnClickListener(new SrtClickListener(this, position));
    }

    @Override
    public int getItemCount()
    {
        return files.size();
    }

}
