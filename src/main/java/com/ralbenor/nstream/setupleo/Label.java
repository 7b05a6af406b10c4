/*
 * Holds a label's text and its position as fractions from 0 to 1 on each axis, which LabelledImage
 * scales by the drawn image's width and height.
 */
package com.ralbenor.nstream.setupleo;

public class Label
{
	private String _label;
	private float _posX;
	private float _posY;

	public Label(final String label, final float posX, final float posY)
	{
		_label = label;
		setPositionX(posX);
		setPositionY(posY);
	}

	public Label()
	{
		_label = "";
		_posX = 0.0f;
		_posY = 0.0f;
	}

	public void setPositionX(final float position)
	{
		_posX = normalizePosition(position);
	}

	public void setPositionY(final float position)
	{
		_posY = normalizePosition(position);
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public float getPositionX()
	{
		return _posX;
	}

	public float getPositionY()
	{
		return _posY;
	}

	public String getLabel()
	{
		return _label;
	}

	/**
	 * Clamps to 0..1, so -0.2 becomes 0 and 1.5 becomes 1; the default constructor sets 0
	 * directly.
	 */
	private float normalizePosition(float position)
	{
		if (position < 0.0f)
			position = 0.0f;
		return (position > 1.0f) ? 1.0f : position;
	}
}
