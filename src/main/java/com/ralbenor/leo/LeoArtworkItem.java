package com.ralbenor.leo;

/** An item that has artwork on the product. */
public interface LeoArtworkItem {
    String getArtworkUrl();
}
