/*
 * A generic setup screen that shows a titled list of items of type T, with an empty view, a
 * loading message and a progress bar. Subclasses call onCreateView through super, then build an
 * ItemAdapter that fills its items array and supplies each row's text, and set it on the cached
 * list. The loading message and progress bar stay in view until the adapter has items. If loading
 * fails, handleLoadingError replaces the list with the empty view and a could-not-connect message.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.ViewHolder;

public class SelectItemBaseFragment<T> extends FragmentLeoSetup {
    private static final String TAG = SelectItemBaseFragment.class.getSimpleName();
    protected ListView _leoList;
    protected View _emptyView;
    protected TextView _loadingMessage;
    protected ProgressBar _pbLoading;
    /**
     * Subclasses assign this after super.onCreateView. Its type is the inner ItemAdapter, so click
     * handlers can call getTypedItem without casting.
     */
    protected SelectItemBaseFragment<T>.ItemAdapter _adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = inflater.inflate(R.layout.ui_setup_leo__select_item, container, false);

        TextView title = (TextView)retval.findViewById(R.id.ui_setup_leo__select_item_prompt);
        TextView text = (TextView)retval.findViewById(R.id.ui_setup_leo__select_item_text);

        // A title of 0 means no string resource was given, so the prompt is hidden instead of
        // being set to an invalid id.
        if (_args.title == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(_args.title);
        }

        if (_args.text == null) {
            text.setVisibility(View.GONE);
        } else {
            // Only the first entry of the text array is shown. A null array hides the view.
            text.setText(_args.text[0]);
        }

        _leoList = (ListView)retval.findViewById(R.id.ui_setup_leo__item_list);
        _emptyView = retval.findViewById(android.R.id.empty);
        // The ListView shows this view instead of the list while the adapter's count is zero,
        // which is how the loading message and progress appear before items arrive.
        _leoList.setEmptyView(_emptyView);

        _loadingMessage = (TextView)retval.findViewById(R.id.ui_setup_leo__getting_items_message);
        _pbLoading = (ProgressBar)retval.findViewById(R.id.pbLoading);

        return retval;
    }

    @Override
    protected ProgressBar workingProgressView() {
        return _pbLoading;
    }

    /**
     * The throwable is not read. Every failure shows the same message, and the progress bar is
     * hidden so the screen stops looking busy.
     */
    protected void handleLoadingError(Throwable throwable) {
        _leoList.setVisibility(View.GONE);
        _emptyView.setVisibility(View.VISIBLE);
        _pbLoading.setVisibility(View.GONE);
        _loadingMessage.setText(R.string.ui_str_nstream_np800_setup_could_not_connect_android);
    }

    /**
     * An inner, non-static class, so it can reach the fragment's inflater and views. _items stays
     * null until a subclass fills it, and the list counts as empty until then.
     */
    abstract class ItemAdapter extends BaseAdapter {
        T[] _items;

        @Override
        public int getCount() {
            return (_items == null) ? 0 : _items.length;
        }

        @Override
        public Object getItem(int i) {
            return getTypedItem(i);
        }

        /**
         * Returns null for any position outside the array, for example i = 3 with three items.
         * getView and the click handlers rely on that null rather than an exception.
         */
        T getTypedItem(int i) {
            if (_items != null && i >= 0 && i < _items.length) {
                return _items[i];
            }

            return null;
        }

        abstract String titleForItem(T item);

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i + 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            T item = getTypedItem(i);

            // A recycled row already carries its ViewHolder as its tag, so only new rows are
            // inflated and wired up.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = getLayoutInflater(null).inflate(R.layout.ui_setup_leo__leo_item, viewGroup, false);
                holder = ViewHolder.newIL(view.findViewById(R.id.ui_setup_leo__leo_item_image), view.findViewById(R.id.ui_setup_leo__leo_item_title));
                view.setTag(holder);
            }

            // The row layout has an image, but these lists show text only, so the image is hidden
            // on every bind, including recycled rows.
            holder.imageView.setVisibility(View.GONE);
            if (item == null) {
                holder.label1.setText("");
            } else {
                holder.label1.setText(titleForItem(item));
            }

            return view;
        }
    }
}
