/*
 * Adds a sort term to a request path's sort parameter, creating the parameter when the path has
 * none.
 */
package com.ralbenor.leo;

@SuppressWarnings("unused")
public class SortOption implements RequestPathModifier {

    private String _modification;

    public SortOption(Field field) {
        this(field, true);
    }

    public SortOption(Field field, boolean ascending) {
        // The term is a direction prefix, A: for ascending (the default) or D:, followed by the
        // field's string form.
        String asc = ascending ? "A:" : "D:";
        _modification = new StringBuilder().append(asc).append(field).toString();
    }

    @Override
    public String applyModifierToPath(String path) {
        int querySection = path.indexOf("?");
        int sortSection = path.indexOf("sort=");
        String modifiedPath;

        // With no sort= yet, the term is added after ? or &, so /items becomes /items?sort=A:f.
        if (sortSection < 0) {
            modifiedPath = (querySection < 0 ? (path + "?sort=" + _modification) : (path + "&sort=" + _modification));
        } else {
            // With an existing sort, the term joins its value after a comma and before any
            // following &, so ?sort=A:a&n=1 becomes ?sort=A:a,A:f&n=1.
            int end = path.indexOf("&", sortSection + 5);

            if (end < 0) {
                modifiedPath = path + "," + _modification;
            } else {
                modifiedPath = path.substring(0, end) + "," + _modification + path.substring(end);
            }
        }

        return modifiedPath;
    }

    @SuppressWarnings("unused")
    public interface Field {
    }
}
