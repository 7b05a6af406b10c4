/*
 * Lets a modifier rewrite a request path, as SortOption does with a sort parameter.
 */
package com.ralbenor.leo;

public interface RequestPathModifier {
    String applyModifierToPath(String path);
}
