/*
 * Enumerates four constants: internal error, error, warning and information.
 */
package com.ralbenor;

public enum ErrorType
{
   INTERNAL_ERROR,
   ERROR,
   WARNING,
   INFORMATION,
}
