/*
 * Adds Sentry breadcrumbs for browser navigation and input selection, so these steps appear in the
 * trail of later error reports.
 */
package com.ralbenor.nstream;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

public class Breadcrumbs {
    public static void TraceBrowser(String name, String type) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory("browser");
        breadcrumb.setData("name", name);
        // A null type is left out rather than stored as a null data entry.
        if (type!=null) {
            breadcrumb.setData("type", type);
        }
        Sentry.addBreadcrumb(breadcrumb);
    }

    public static void TraceInput(String source, boolean selected) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory("input");
        breadcrumb.setData("source",source);
        breadcrumb.setData("user.selected", selected);
        Sentry.addBreadcrumb(breadcrumb);
    }
}
