/*
 * Text view that keeps its own SpannableString copy of the text and renders it, optionally
 * starting from an offset. Style, colour, underline and link spans are edited on that copy. Each
 * setter edits the spans and then calls _updateText, which renders at once unless a batch is open.
 * Inside a batch it only records that an update is pending, so several changes render once at
 * endBatchTextUpdates. A touch is mapped to a character offset, and the ClickableSpan at that
 * offset fires on release. Link spans pass their stored value to a delegate that is held weakly.
 */
package com.ralbenor.roviosui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.util.StringUtils;

import java.lang.ref.WeakReference;

public class NHLinkLabel extends AppCompatTextView {
   private static final String TAG = "NHLinkLabel";

   /**
    * Held weakly, so the label does not keep the delegate alive; clicks are dropped once the
    * delegate is collected.
    */
   private WeakReference<Delegate> _delegate;
   /**
    * Null while the text is empty, and every span-editing method does nothing in that state.
    */
   private SpannableString _attributedText;
   private int _textColour;
   private int _textStyle;
   /**
    * Offset into _attributedText where the displayed text begins. Callers still give span
    * positions against the full text.
    */
   private int _visibleStartIndex;
   // 0: batching, -1: batching with a pending update, > 0: update immediately
   private int _updateState = 1;

   public interface Delegate {
      void linkLabelClickedLink(NHLinkLabel sender, Object linkValue);
   }

   public NHLinkLabel(Context context, AttributeSet attrs) {
      super(context, attrs);

      // The single-argument setTextSize is in scaled pixels.
      super.setTextSize(14);
      // The starting colour comes from the theme's colorBackground attribute. setText applies it
      // as a span until setTextColor replaces it.
      _textColour = MaterialColors.getColor(this, android.R.attr.colorBackground);
      super.setTextColor(_textColour);
      super.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      final CharSequence text = getText();
      // Only a SpannedString is searched for links; any other text type falls through and the
      // touch is not handled.
      if (text instanceof SpannedString) {
         SpannedString spanText = (SpannedString) text;
         switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
               int x = (int) event.getX();
               int y = (int) event.getY();

               // Removes padding and adds scroll offset, turning view coordinates into the
               // layout's own coordinates for the line and offset lookups.
               x -= getTotalPaddingLeft();
               y -= getTotalPaddingTop();
               x += getScrollX();
               y += getScrollY();

               Layout layout = getLayout();
               int line = layout.getLineForVertical(y);
               int off = layout.getOffsetForHorizontal(line, x);

               // Asking for spans at the same start and end returns those that cover that offset;
               // if several overlap, the first one is used.
               ClickableSpan[] link = spanText.getSpans(off, off, ClickableSpan.class);
               if (link.length == 0) return false;

               // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP
               // arrives here, and only the ACTION_UP fires the click.
               if (event.getAction() == MotionEvent.ACTION_UP) link[0].onClick(NHLinkLabel.this);

               return true;
         }
      }

      return false;
   }

   public void setDelegate(Delegate delegate) {
      _delegate = new WeakReference<>(delegate);
   }

   public void setText(String text) {
      // Empty input clears the stored copy and shows empty text directly through super. That
      // bypasses _updateText, so it takes effect even during a batch.
      if (StringUtils.isEmpty(text)) {
         _attributedText = null;
         super.setText("");
      } else {
         _attributedText = new SpannableString(text);
         // Both whole-text spans use the current _textStyle and _textColour at the time of this
         // call.
         _attributedText.setSpan(new StyleSpan(_textStyle), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         _attributedText.setSpan(new ForegroundColorSpan(_textColour), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

         _updateText();
      }
   }

   @Override
   public void setTextAppearance(Context context, int resid) {
      super.setTextAppearance(context, resid);
      // Removes every StyleSpan, including per-range ones, and adds none back, so the view-level
      // appearance applies; the new _textStyle is used by the next setText.
      _textStyle = _styleForAppearance(resid);
      if (_attributedText != null) {
         int len = _attributedText.length();
         for (Object span : _attributedText.getSpans(0, len, StyleSpan.class)) {
            _attributedText.removeSpan(span);
         }
         _updateText();
      }
   }

   public void setTextAppearanceForRange(int resid, int start, int end) {
      if (_attributedText != null) {
         // getSpans returns spans that overlap the range, and whole spans are removed. Example: a
         // style span over 0..10 and a range of 3..5 removes all of 0..10, so characters 0..3 and
         // 5..10 lose that style too.
         for (Object span : _attributedText.getSpans(start, end, StyleSpan.class)) {
            _attributedText.removeSpan(span);
         }
         _attributedText.setSpan(new StyleSpan(_styleForAppearance(resid)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         _updateText();
      }
   }

   @Override
   public void setTextColor(int color) {
      // Clears every ForegroundColorSpan, including ones added by setTextColorForRange, so the
      // view-level colour applies to all of the text.
      super.setTextColor(color);
      _textColour = color;
      if (_attributedText != null) {
         int len = _attributedText.length();
         for (Object span : _attributedText.getSpans(0, len, ForegroundColorSpan.class)) {
            _attributedText.removeSpan(span);
         }
         _updateText();
      }
   }

   private int _styleForAppearance(int resid) {
      TypedArray a = getContext().obtainStyledAttributes(resid, new int[] {android.R.attr.textStyle});
      // Falls back to Typeface.NORMAL when the style does not define textStyle; recycle releases
      // the TypedArray.
      int style = a.getInt(0, Typeface.NORMAL);
      a.recycle();
      return style;
   }

   public void setTextColorForRange(int color, int start, int end) {
      _addSpan(new ForegroundColorSpan(color), start, end);
   }

   public void underLineRange(int start, int end) {
      _addSpan(new UnderlineSpan(), start, end);
   }

   public void setVisibleStartIndex(int start) {
      // Takes effect on the next render, where subSequence needs the value to lie between 0 and
      // the text length.
      _visibleStartIndex = start;
      if (_attributedText != null) _updateText();
   }

   public void addLink(Object object, int start, int end) {
      _addSpan(new LinkRecord(object), start, end);
   }

   private void _addSpan(Object object, int start, int end) {
      // Quietly ignores spans unless 0 <= start < end <= length. Example with length 5: (2,5) is
      // accepted, while (5,6) and (3,3) are ignored.
      if (_attributedText != null && start >= 0 && end >= 0) {
         int len = _attributedText.length();
         if (start < len && end <= len && start < end) {
            _attributedText.setSpan(object, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            _updateText();
         }
      }
   }

   public void startBatchTextUpdates() {
      // Batches do not nest. A second start has no extra effect, and the first endBatchTextUpdates
      // ends batching.
      _updateState = 0;
   }

   public void endBatchTextUpdates() {
      // A state of -1 means at least one change was made during the batch, so it renders exactly
      // once here.
      boolean shouldUpdate = _updateState < 0;
      _updateState = 1;
      if (shouldUpdate) _updateText();
   }

   private void _updateText() {
      if (_updateState == 0) {
         _updateState = -1;
      } else if (_updateState > 0) {
         if (_visibleStartIndex == 0) {
            // Passing a SpannableString picks TextView's CharSequence overload, not this class's
            // String overload, so the stored spans are not rebuilt.
            setText(_attributedText);
         } else {
            // subSequence keeps the spans but shifts them by _visibleStartIndex, and clips spans
            // that cross the start.
            setText(_attributedText.subSequence(_visibleStartIndex, _attributedText.length()));
         }
      }
   }

   /**
    * An inner class, so a click reaches the delegate of the label that created the span.
    */
   private class LinkRecord extends ClickableSpan {
      private Object _object;

      LinkRecord(Object object) {
         super();
         _object = object;
      }

      @Override
      public void onClick(@NonNull View widget) {
         if (_delegate != null) {
            Delegate delegate = _delegate.get();
            if (null != delegate) delegate.linkLabelClickedLink(NHLinkLabel.this, _object);
         }
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
         super.updateDrawState(ds);
         // Turns off the underline that ClickableSpan draws by default. The link colour set by
         // super is kept, and UnderlineSpan ranges still underline.
         ds.setUnderlineText(false);
      }
   }
}
