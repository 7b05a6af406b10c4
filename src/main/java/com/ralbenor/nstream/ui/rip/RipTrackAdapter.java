/*
 * Shows each track of a rip as a list row with its one-based number, name, a status icon and a
 * coloured status line of read errors and progress. The list comes from setList, which replaces
 * the held list and notifies the view. getCount, getItem and getView all read that held list
 * rather than the empty list handed to ArrayAdapter. getView recycles rows through a ViewHolder
 * stored as the view's tag, so each row's widgets are looked up only once.
 */
package com.ralbenor.nstream.ui.rip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralbenor.leo.LeoRipTrack;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.ViewHolder;

import java.util.Collections;
import java.util.List;

public class RipTrackAdapter extends ArrayAdapter<LeoRipTrack>
{
    private static final String TAG = RipTrackAdapter.class.getSimpleName();
    /**
     * Starts empty so the adapter shows no rows before setList; setList may replace it with any
     * list, including null, which getCount and getItem treat as empty.
     */
    private List<LeoRipTrack> _items = Collections.emptyList();
    private LayoutInflater _inflater;

    RipTrackAdapter(Context context, int textViewResourceId)
    {
        super(context, textViewResourceId, Collections.<LeoRipTrack>emptyList());

        // Cache the LayoutInflater to avoid asking for a new one each time.
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        ViewHolder vh;
        if (convertView == null)
        {
            // Inflate a new view and setup the view holder for future use..
            view = _inflater.inflate(R.layout.ui_settings__rip_monitor_track_item, null);

            vh = ViewHolder.newILLLO(view.findViewById(R.id.imageStatus),
                    view.findViewById(R.id.textTrackNumber),
                    view.findViewById(R.id.textTrackName),
                    view.findViewById(R.id.textProgress),
                    null);
            // Stored as the tag so that a recycled convertView skips the findViewById lookups on
            // later calls.
            view.setTag(vh);
        }
        else
        {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // Setup the rip item in the list.
        if (position >= 0 && position < _items.size())
        {
            LeoRipTrack track = _items.get(position);
            long errors = track.getReadErrors();

            vh.label1.setText(String.valueOf(position + 1));
            vh.label2.setText(track.getName());

            int colour = Color.WHITE;
            int image = 0;
            String errorText = "";
            String progressText = "";

            // The result picks icon and colour: 1 gives a tick in green, or a warning icon in
            // orange when any read errors were counted; 2, 3 and 4 give a red cross; any other
            // value leaves no icon and white text.
            switch (track.getResult())
            {
                case 1: image = R.drawable.knp800icon_alert_circle_tick_normal_regular;
                    colour = Color.GREEN;

                    if (errors > 0L)
                    {
                        image = R.drawable.knp800icon_alert_circle_warning_normal_regular;
                        colour = Color.rgb(0xff, 0xA5, 0x00);  // ORANGE
                    }
                    break;

                case 2: // fallthrough
                case 3: // fallthrough
                case 4: image = R.drawable.knp800icon_alert_triangle_cross_normal_regular;
                    colour = Color.RED;
                    break;
            }

            // With no icon, progress shows instead, so a progress of 42.7 is truncated by the int
            // cast to "42%" and zero or less shows nothing; once a result icon is set, progress is
            // not shown at all.
            if (image == 0)
            {
                vh.imageView.setVisibility(View.GONE);
                if (track.getProgress() > 0.0F)
                    progressText = (int)track.getProgress() + "%";
            }
            else
            {
                vh.imageView.setVisibility(View.VISIBLE);
                // The filter tints the drawable with the chosen colour, the same colour that is
                // applied to the status text below.
                vh.imageView.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
                vh.imageView.setImageDrawable(parent.getContext().getDrawable(image));
            }

            if (errors > 0L)
            {
                // With 3 errors this gives "3 ", the localised errors word and two spaces, which
                // separate it from any progress text appended next.
                errorText = errors + " " + view.getContext().getString(R.string.ui_str_leo_ripping_monitor_errors) + "  ";
            }
            String outText = errorText + progressText;

            // Color the output text to highlight errors.
            SpannableString spannableString = new SpannableString(outText);
            // The whole string takes the status colour, so a finished track with errors shows its
            // error count in orange.
            spannableString.setSpan(new ForegroundColorSpan(colour), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            vh.label3.setText(spannableString);
        }
        else
        {
            // Out-of-range positions blank the row and show the shim image, so a recycled view
            // keeps no stale track.
            vh.label1.setText("");
            vh.label2.setText("");
            vh.label3.setText("");
            vh.imageView.setImageResource(R.drawable.shim);
        }

        return view;
    }

    @Override
    public int getCount()
    {
        return (_items == null) ? 0 : _items.size();
    }

    @Override
    public LeoRipTrack getItem(int position)
    {
        // Out-of-range positions return null rather than throwing.
        if (position >= 0 && _items != null && position < _items.size())
            return _items.get(position);
        return null;
    }

    void setList(List<LeoRipTrack> items)
    {
        // The list is held, not copied, so later changes made to it show only after another notify
        // or setList.
        _items = items;
        notifyDataSetChanged();
    }
}
