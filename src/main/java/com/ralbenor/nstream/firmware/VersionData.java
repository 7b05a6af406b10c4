/*
 * Parses one release entry from a version XML element. It reads the Release attribute, the text of
 * the Location, RelDate, MinPrev, MaxPrev and Beta children, and any Readme children keyed by
 * language. Each readme is stored under both its full locale and its language prefix. This lets
 * getReadMe fall back from a full locale to its language and then to "en".
 */
package com.ralbenor.nstream.firmware;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VersionData
{
  private String name;
  private String location;
  private Calendar date;
  private String minPrev;
  private String maxPrev;
  private boolean isBeta;
  /**
   * Maps locale strings in underscore form, such as "en_GB" and its prefix "en", to readme text.
   */
  private HashMap<String, String> localeToReadme = new HashMap<String, String>();


  /**
   * The node must be an Element that carries a Release attribute. Only the first match of each
   * required child element is read.
   */
  public VersionData(Node node) throws DOMException, ParseException, Exception
  {
    Element elem = (Element) node;
    name = elem.getAttributes().getNamedItem("Release").getNodeValue();

    NodeList location = elem.getElementsByTagName("Location");
    NodeList releaseDate = elem.getElementsByTagName("RelDate");
    NodeList minPrev = elem.getElementsByTagName("MinPrev");
    NodeList maxPrev = elem.getElementsByTagName("MaxPrev");
    NodeList isBeta = elem.getElementsByTagName("Beta");

    String theLocation = location.item(0).getTextContent();
    String theReleaseDate = releaseDate.item(0).getTextContent();
    String theMinPrev = minPrev.item(0).getTextContent();
    String theMaxPrev = maxPrev.item(0).getTextContent();
    String beta = isBeta.item(0).getTextContent();

    if (theLocation == null) {
      throw new Exception("Mickey mouse location node element");
    }

    if (theReleaseDate == null) {
      throw new Exception("Mickey mouse date node element");
    }

    if (theMinPrev == null) {
      throw new Exception("Mickey mouse min prev node element");
    }

    if (theMaxPrev == null) {
      throw new Exception("Mickey mouse max prev node element");
    }

    if (beta == null) {
      throw new Exception("Mickey mouse beta node element");
    }

    this.location = theLocation.trim();

    // The release date must be a two-digit day, a two-digit month and a four-digit year separated
    // by hyphens. Any other form throws ParseException.
    Date theDate = new SimpleDateFormat("dd-MM-yyyy", Locale.UK).parse(theReleaseDate.trim());

    this.date = new GregorianCalendar();
    this.date.setTime(theDate);

    this.minPrev = theMinPrev.trim();
    this.maxPrev = theMaxPrev.trim();
    // Any trimmed Beta text other than exactly "N", such as "Y" or "n", marks the release as beta.
    this.isBeta = !beta.trim().equals("N");

    NodeList readmes = elem.getElementsByTagName("Readme");
    for (int i = 0; i < readmes.getLength(); i++) {
      Node readme = readmes.item(i);
      if (readme.getNodeType() == Node.ELEMENT_NODE) {
        Node linkAttribute = ((Element) readme).getAttributes().getNamedItem("xml:lang");
        // A Readme without an xml:lang attribute is stored as "en-GB", and so also under "en".
        if (linkAttribute == null) {
          setReadMe(((Element) readme).getTextContent().trim());
        } else  {
          setReadMe(((Element) readme).getTextContent().trim(), linkAttribute.getNodeValue());
        }
      }
    }
  }

  public String getRelease(){
    return name;
  }

  public String getLocation()
  {
    return location;
  }

  public Calendar getReleaseDate() { return date; }

  public String getReadMe() {
    return getReadMe(Locale.UK);
  }

  /**
   * Tries the full locale first, then the part before the underscore, then "en". For example,
   * fr_CA with only an en-GB readme misses on "fr_CA" and "fr", then returns the "en" entry.
   * Returns null when no English readme exists either.
   */
  public String getReadMe(Locale locale) {
    String sLocale = locale.toString();
    String ret = localeToReadme.get(sLocale);
    if (ret == null) {
      int pos = sLocale.indexOf('_');
      if (pos >= 0) {
        ret = localeToReadme.get(sLocale.substring(0, pos));
      }
      if (ret == null) {
        ret = localeToReadme.get("en");
      }
    }
    return ret;
  }

  private void setReadMe(String readme) {
    setReadMe(readme, "en-GB");
  }

  private void setReadMe(String readme, String locale) {
    // Hyphens become underscores to match Locale.toString, so "de-AT" is stored as "de_AT" and
    // also as "de". A later readme in the same language overwrites the shared "de" entry.
    locale = locale.replace('-', '_');
    localeToReadme.put(locale, readme);
    int pos = locale.indexOf('_');
    if (pos >= 0) {
      localeToReadme.put(locale.substring(0, pos), readme);
    }
  }

  public Boolean isBeta() {
    return isBeta;
  }
}
