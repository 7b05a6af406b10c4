package com.ralbenor.nstream.ui.browse;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.FilterField;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

/**
 * The artists credited as composer on the product's albums; choosing one opens the artist, whose
 * page lists the albums with that role.
 */
public class DataSourceLeoListComposers extends DataSourceLeoListArtists {

    private static final Filter COMPOSER_FILTER = new Filter(new FilterField("ArtistRelationType"), Filter.EQUALS, "composer");

    public DataSourceLeoListComposers(ProductId productId, LeoProduct leoProduct) {
        super(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_composers_title), null, new Filter[]{COMPOSER_FILTER}, leoProduct);
    }

    @Override
    protected String sortPreference() {
        return "leoComposerSortInfo";
    }
}
