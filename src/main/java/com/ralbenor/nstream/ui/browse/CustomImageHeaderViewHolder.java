/*
 * An image header holder whose image URL, high-resolution URL and placeholder resource are plain
 * fields set from outside. The base class reads them through the overridden accessors.
 * initialiseView passes the base helper a creator that makes this type.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;

public class CustomImageHeaderViewHolder extends ImageHeaderViewHolder {

	/**
	 * A single stateless creator; newTag ignores the ProductId and builds a holder from the view
	 * alone.
	 */
	private static final ImageHeaderViewHolder.Creator CREATOR = new ImageHeaderViewHolder.Creator() {

		@Override
		public ImageHeaderViewHolder newTag(View v, ProductId pid) {
			return new CustomImageHeaderViewHolder(v);
		}

		@Override
		public Class<? extends ImageHeaderViewHolder> tagClass() {
			return CustomImageHeaderViewHolder.class;
		}
	};

	public static View initialiseView(ProductId pid, View convertView, ViewGroup parent, LayoutInflater inflater) {
		return initialiseViewWithCreator(pid, convertView, parent, inflater, CREATOR);
	}

	protected CustomImageHeaderViewHolder(View view) {
		super(view);
	}

	/**
	 * Until the setters run, both URLs are null and the placeholder is 0.
	 */
	private String _imageURL;
	public void setImageURL(String imageURL) { _imageURL = imageURL; }

	@Override protected String imageURL() { return _imageURL; }
	
	private String _hiResImageURL;
	public void setHiResImageURL(String hiResImageURL) { _hiResImageURL = hiResImageURL; }
	
	@Override protected String hiResImageURL() { return _hiResImageURL; }
	
	private int _placeholderImageResource;
	public void setPlaceholderImageResource(int placeholderImageResource) { _placeholderImageResource = placeholderImageResource; }
	
	@Override protected int placeholderImageResource() { return _placeholderImageResource; }
}
