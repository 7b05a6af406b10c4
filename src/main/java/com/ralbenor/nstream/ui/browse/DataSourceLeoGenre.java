package com.ralbenor.nstream.ui.browse;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoGenre;

/**
 * The albums of one genre.
 */
public class DataSourceLeoGenre extends DataSourceLeoListAlbums {

    public DataSourceLeoGenre(ProductId productId, LeoGenre genre) {
        super(productId, genre.getName(),
                new Filter[] { new Filter(LeoAlbum.GENRE_TITLE, Filter.EQUALS, genre.getName()) },
                LeoAlbum.TITLE_ASCENDING, genre.getProductItem());
    }
}
