/*
 * Empty public class with no members or behaviour of its own.
 */
package com.ralbenor.nstream;

public class DataBindingTriggerClass {
}
