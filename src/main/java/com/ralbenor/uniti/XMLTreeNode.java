/*
 * Declares two string lookups over an XML tree: by location, and an element's attribute.
 */
package com.ralbenor.uniti;

public interface XMLTreeNode {
    String getStringAtLocation(String location);
    String findAttributeForElement(String element, String attribute);
}
