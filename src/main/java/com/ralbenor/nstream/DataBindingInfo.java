/*
 * Declares an empty class with no fields or methods at all.
 */
package com.ralbenor.nstream;

public class DataBindingInfo {
}
