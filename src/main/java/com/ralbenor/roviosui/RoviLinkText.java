/*
 * Parses marked-up text into display text plus link elements. It drops the italic tags and
 * replaces each [roviLink="id"]label[/roviLink] block with its label only. For each id that passes
 * the prefix and length test, it records an Element holding the label's start and end in the
 * stripped text. The stripped text is stored in _string, and the elements are kept in order of
 * appearance.
 */
package com.ralbenor.roviosui;

import com.ralbenor.nstream.ui.browse.LinkText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoviLinkText extends LinkText {
   /**
    * Group 1 is the id, read up to the closing quote and bracket, and group 2 is the label,
    * matched as short as possible. Because '.' skips line breaks, a label containing a newline
    * does not match and its tags stay in the text.
    */
   private static final Pattern STD_ELEMENT_EXP = Pattern.compile("\\[roviLink=\"([^\\]]*)\"\\](.*?)\\[/roviLink\\]");

   public static class Element {
      public final String elementString;
      public final String roviLink;
      public final int startInParentText;
      public final int endInParentText;

      public Element(String elementString, String roviLink, int startInParentText) {
         this.elementString = elementString;
         this.roviLink = roviLink;
         this.startInParentText = startInParentText;
         // The end is exclusive. Example: label "Blue" starting at 10 ends at 14.
         endInParentText = startInParentText + elementString.length();
      }
   }

   private List<Element> _elements;

   public List<Element> getElements() {
      return _elements;
   }

   public RoviLinkText(String htmlText) {
      super(htmlText);

      _elements = new ArrayList<>();

      // Null input is treated as empty, giving empty text and no elements.
      String text = htmlText == null ? "" : htmlText;
      text = text.replace("[muzeItalic]", "").replace("[/muzeItalic]","");
      Matcher matcher = STD_ELEMENT_EXP.matcher(text);
      int len = text.length();
      int lastIndex = 0;
      StringBuilder strippedText = new StringBuilder();
      while (matcher.find()) {
         String partialText = text.substring(lastIndex, matcher.start());
         if (partialText.length() > 0) {
            strippedText.append(partialText);
         }
         final String roviLink = matcher.group(1);
         final String elementString = matcher.group(2);
         // Example: "MW123" is accepted, "MW" is rejected because its length is only 2, and "X12"
         // is rejected. A rejected block still keeps its label in the text, just without an
         // element.
         if ((roviLink.startsWith("MW") ||
               roviLink.startsWith("MC") ||
               roviLink.startsWith("MN") ||
               roviLink.startsWith("MQ") ||
               roviLink.startsWith("MR") ||
               roviLink.startsWith("MT") ||
               roviLink.startsWith("Q") ||
               roviLink.startsWith("W") ||
               roviLink.startsWith("C") ||
               roviLink.startsWith("F") ||
               roviLink.startsWith("Y") ||
               roviLink.startsWith("R") ||
               roviLink.startsWith("P") ||
               roviLink.startsWith("T")) && roviLink.length() > 2) {
            // The current stripped length is the exact position where this label is about to be
            // appended.
            Element element = new Element(elementString, roviLink, strippedText.length());
            _elements.add(element);
         }
         strippedText.append(elementString);
         lastIndex = matcher.end();
      }
      // Appends the text after the last match, or the whole text when nothing matched.
      if (len - lastIndex > 0) {
         strippedText.append(text.substring(lastIndex));
      }
      _string = strippedText.toString();
   }
}
