/*
 * Base data source for a Leo product. It keeps the product, starts background caching of the
 * product's network details, and of its store details when the product supports the music store.
 * It also offers two shared helpers: one puts album layouts back to a single column before each
 * data-set change, and the other builds a coloured rip-error label for a track.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class DataSourceLeoBase extends DataSourceComplex {
    private LeoProduct _leoProduct;

    public DataSourceLeoBase(ProductId productId, LeoProduct leoProduct) {
        super(productId);
        _setLeoProduct(leoProduct);
    }

    @Override
    public boolean getSortable() { return false; }

    protected LeoProduct getLeoProduct() {
        return _leoProduct;
    }

    /**
     * Acts only for album layouts shown in a grid. A grid that is not single-column is forced back
     * with forceAlbumLayout(0, 0) before the change is posted.
     */
    protected void postNotifyDataSetChanged() {
        if (_collectionView != null && isAlbumLayout()) {
            if (_collectionView instanceof GridView) {
                int numColumns = ((GridView)_collectionView).getNumColumns();
                if (numColumns != 1) {
                    forceAlbumLayout(0, 0);
                }
                if (_collectionView instanceof StickyGridHeadersGridView) {
                    // turning off sticky headers seems to fix an issue where only part of the header image is being drawn
                    ((StickyGridHeadersGridView)_collectionView).setAreHeadersSticky(false);
                }
            }
        }

        super.postNotifyDataSetChanged();
    }

    /**
     * Returns null when the track has no rip errors and did not fail, so callers must handle a
     * null label. Otherwise the text starts with four spaces, and the first three are covered by
     * the icon. One error gives the singular string, three give the plural, and a failed rip shows
     * only the failure text whatever the error count.
     */
    protected static SpannableString labelForRipState(LeoTrack track, TextView textView) {
        SpannableString ssString = null;
        short correlationState = track.getCorrelationState();
        short numErrors = track.getRipErrors();
        int spanSize = 3;

        // a correlation state of 2 means the rip failed
        if (numErrors != 0 || correlationState == 2) {
            Context context = NStreamApplication.getResourceContext();
            String text;
            int icon;
            if (correlationState == 2) {
                text = "    " + context.getString(R.string.ui_str_leo_ripping_failed);
                icon = R.drawable.knp800icon_alert_triangle_cross_normal_regular;
            } else {
                text = "    " + numErrors + " " + context.getString(numErrors > 1 ? R.string.ui_str_leo_ripping_errors:R.string.ui_str_leo_ripping_error);
                icon = R.drawable.knp800icon_alert_circle_warning_normal_regular;
            }
            ssString = new SpannableString(text);
            Drawable drawable = context.getDrawable(icon);
            int color = MaterialColors.getColor(textView, R.attr.colorError);
            if(drawable != null) {
                // The icon is a square 1.5 times the line height; for example, a 40 px line gives
                // a 60 px icon.
                int height = textView.getLineHeight() * 3 / 2;

                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                drawable.setBounds(0, 0, height, height);
                ssString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0, spanSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            // The whole label, including the icon area, is coloured with the theme's error colour.
            ssString.setSpan(new ForegroundColorSpan(color), 0, ssString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssString;
    }

    private void _setLeoProduct(LeoProduct leoProduct) {
        _leoProduct = leoProduct;
        // A null product skips all caching. The ensureComplete calls pass no callback, and nothing
        // here waits for them.
        if (_leoProduct != null) {
            DeviceInfo deviceInfo = _leoProduct.getDeviceInfo();
            if (deviceInfo.hasCapability(DeviceInfo.Capability.MusicStore)) {
                // fire the caching so it has the information available when it needs it
                _leoProduct.STORES.ensureComplete(null);
            }

            // fire the caching of network info, needed to show the network locations correctly at some indeterminate point later
            _leoProduct.NETWORK.ensureComplete(null);
        }
    }

}
