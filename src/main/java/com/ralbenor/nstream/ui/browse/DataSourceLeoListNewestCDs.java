package com.ralbenor.nstream.ui.browse;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

/**
 * The albums ripped from CD on the product, newest first.
 */
public class DataSourceLeoListNewestCDs extends DataSourceLeoListAlbums {

    public DataSourceLeoListNewestCDs(ProductId productId, LeoProduct leoProduct) {
        super(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_newest_cds_title),
                new Filter[]{new Filter(LeoAlbum.RIP_IDENT, Filter.GREATER_THAN, "0")},
                LeoAlbum.CREATED_DESCENDING, leoProduct);
    }
}
