/*
 * Empty abstract class; it declares no fields or methods.
 */
package com.garnolix.androidsdk.dependencies;

public abstract class BaseTaskState
{
}
