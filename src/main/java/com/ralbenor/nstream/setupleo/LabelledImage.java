/*
 * Custom view that draws one bitmap fitted and centred in the canvas, then draws text labels over
 * it at positions given as fractions of the drawn image's area. The fitted rectangle is cached in
 * _drawBounds and rebuilt only when it is null, which happens when the canvas size changes.
 * setImage and addLabel request a redraw through invalidate. Labels containing newlines are drawn
 * as a block of lines, each centred on the longest one.
 */
package com.ralbenor.nstream.setupleo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LabelledImage extends View
{
	private Bitmap _image;
	private List<Label> _labels;
	private RectF _drawBounds;
	private Rect _imageBounds;
	/**
	 * Canvas size the cached _drawBounds was computed for; a change clears the cache in draw.
	 */
	private Point _canvasSize;
	private Paint _paint;
	private Paint _fontPaint;

	public LabelledImage(Context context)
	{
		super(context);
		init();
	}

	public LabelledImage(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		init();
	}

	public LabelledImage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		_image = null;
		_labels = new ArrayList<Label>();
		_drawBounds = null;
		_imageBounds = null;
		_canvasSize = new Point(0, 0);
		_paint = new Paint();
		_fontPaint = new Paint();
		_fontPaint.setAntiAlias(true);
		_fontPaint.setColor(0xffffffff);
		_fontPaint.setTextSize(32);
	}

	public void setTextSize(float size)
	{
		_fontPaint.setTextSize(size);
	}

	public void setTextColor(int color)
	{
		_fontPaint.setColor(color);
	}

	public void setImage(Bitmap image)
	{
		_image = image;
		_imageBounds = new Rect(0, 0, _image.getWidth(), _image.getHeight());
		invalidate();
	}

	public void addLabel(Label label)
	{
		_labels.add(label);
		invalidate();
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		if (canvas.getWidth() != _canvasSize.x || canvas.getHeight() != _canvasSize.y)
		{
			_drawBounds = null;
			_canvasSize.x = canvas.getWidth();
			_canvasSize.y = canvas.getHeight();
		}
		if (_drawBounds == null && _image != null)
		{
			float w = canvas.getWidth();
			float h = canvas.getHeight();
			float iw = _image.getWidth();
			float ih = _image.getHeight();
			float imgRatio = iw / ih;
			float top = 0f;
			float left = 0f;
			_drawBounds = new RectF();
			// A dimension smaller than the canvas is centred at its natural size; images are never
			// scaled up.
			if (iw < w)
			{
				left = (w - iw) / 2f;
			}
			if (ih < h)
			{
				top = (h - ih) / 2f;
			}
			// Scale down to fit the width, keeping the aspect ratio: an 800x400 image on a 400x300
			// canvas becomes 400x200 with top (300-200)/2 = 50.
			if (iw > w)
			{
				iw = w;
				ih = iw / imgRatio;
				top = (h - ih) / 2f;
				left = 0f;
			}
			// Also reached after the width step when the result is still too tall: a 200x600 image
			// on 400x300 gets ratio 1/3, height 300, width 100 and left (400-100)/2 = 150.
			if (ih > h)
			{
				imgRatio = iw / ih;
				ih = h;
				iw = imgRatio * ih;
				top = 0f;
				left = (w - iw) / 2f;
			}
			_drawBounds.set(left, top, left + iw, top + ih);
		}
		canvas.drawBitmap(_image, _imageBounds, _drawBounds, _paint);

		for (Label l : _labels)
		{
			if (l.getLabel().contains("\n"))
			{
				// posX is the left edge of the whole text block and posY the baseline of its first
				// line.
				float posX = _drawBounds.left + _drawBounds.width() * l.getPositionX();
				float posY = _drawBounds.top + _drawBounds.height() * l.getPositionY();
				String[] lines = l.getLabel().split("\n");
				
				// Compute the length of the longest horizontal line
				float largestLine = 0;
				for (String line : lines)
				{
					float lineLength = _fontPaint.measureText(line);
					if ( lineLength > largestLine )
						largestLine = lineLength;
				}
				
				// Find the height of one line
				float fontHeight = _fontPaint.getTextSize() * 1.25f;
				// Lines step down by 1.25 times the text size, so the default size of 32 gives 40
				// pixels between baselines.
				float verticalOffset = posY;
				
				// Render each line
				for ( String line : lines )
				{
					// Centre the line within the width of the longest line
					float horizontalOffset = (largestLine - _fontPaint.measureText(line)) / 2.0f;
					canvas.drawText(line, posX + horizontalOffset, verticalOffset, _fontPaint);
					verticalOffset += fontHeight;
				}
			}
			else
			{
				// Single-line label: its left end sits at the fractional position and the y
				// position is the text baseline.
				canvas.drawText(l.getLabel(), _drawBounds.left + _drawBounds.width() * l.getPositionX(), _drawBounds.top + _drawBounds.height()
						* l.getPositionY(), _fontPaint);
			}
		}
	}
}
