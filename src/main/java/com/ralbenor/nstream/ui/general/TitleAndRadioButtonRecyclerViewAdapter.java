/*
 * Generic RecyclerView adapter that lists items as rows with a title, an image and a radio-style
 * button, checking each row whose id equals the current selection. Callers supply rows through
 * setContent and the selected id through setSelectedContent, and each call redraws every row.
 * Tapping a row only reports that row's id to the OnInteraction listener. The check mark moves
 * only after the caller passes the new id back through setSelectedContent.
 */
package com.ralbenor.nstream.ui.general;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.nstream.R;

import java.util.ArrayList;
import java.util.List;

public class TitleAndRadioButtonRecyclerViewAdapter<T> extends RecyclerView.Adapter<TitleAndRadioButtonRecyclerViewAdapter<T>.ViewHolder> {

    /**
     * Each row's id is compared with equals against the selection, so ids need value equality.
     * setImage lets the item fill the row's image view itself.
     */
    public interface Content<T> {
        String getTitle();
        T getId();
        void setImage(ImageView imageView);
    }

    public interface OnInteraction<T> {
        void onSelected(T selected);
    }

    private OnInteraction<T> listener;
    private List<Content<T>> items = new ArrayList<>();
    private T currentlySelected;

    public TitleAndRadioButtonRecyclerViewAdapter(@NonNull OnInteraction<T> listener) {
        this.listener = listener;
    }

    public void setContent(@NonNull List<Content<T>> items) {
        // The list is kept by reference, not copied, so later changes to it appear only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedContent(T selectedContent) {
        currentlySelected = selectedContent;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_title_and_checkbox, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Content content = items.get(position);
        holder.title.setText(content.getTitle());
        // A null currentlySelected leaves every row unchecked. An item whose getId returns null
        // throws here.
        holder.button.setChecked(content.getId().equals(currentlySelected));
        content.setImage(holder.image);
        // A new listener is set on every bind and replaces the one from the row's earlier item, so
        // a recycled view reports the item it now shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected((T)content.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView title;
        public final ImageView image;
        public final CompoundButton button;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.title = (TextView) view.findViewById(R.id.textview_recycler_item_title_and_checkbox_title);
            this.image = (ImageView) view.findViewById(R.id.imageview_recycler_item_title_and_checkbox);
            this.button = (CompoundButton) view.findViewById(R.id.radiobutton_recycler_item_title_and_checkbox_choice);
        }
    }
}
