/*
 * Starts multi-select on a long press. If selection mode is off, it turns it on, selects the
 * pressed item and updates the select-all state; a long press while already selecting changes
 * nothing.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import com.velvavo.subtitlecompose.videosubtitle.Activities.MyCreation;

public class CreationLongClickListener implements View.OnLongClickListener
{
    public final CreationAdapter adapter;
    public final int position;

    public CreationLongClickListener(CreationAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (!CreationAdapter.selectionMode)
        {
            CreationAdapter.selectionMode = true;
            adapter.items.get(position).selected = true;
            adapter.selectedItems.add(adapter.items.get(position));

            // With a single item, the first long press already selects everything, so allSelected
            // can become true here.
            if (adapter.selectedItems.size() == adapter.getItemCount())
            {
                CreationAdapter.allSelected = true;
                ImageView selectAll = MyCreation.selectAll;
                if (selectAll != null) selectAll.setSelected(true);
            } else
            {
                CreationAdapter.allSelected = false;
                ImageView selectAll = MyCreation.selectAll;
                if (selectAll != null) selectAll.setSelected(false);
            }

            // A full refresh hides the menu button on every row, not just this one.
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so the click on release doesn't toggle the item
        // back off.
        return true;
    }
}
