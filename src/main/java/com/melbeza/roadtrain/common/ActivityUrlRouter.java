/*
 * Binds the inherited URI routing to one entry activity, kept in a final field.
 */
package com.melbeza.roadtrain.common;

class ActivityUrlRouter extends UrlRouter {
    final CustomSchemeEntryActivity activity;

    ActivityUrlRouter(CustomSchemeEntryActivity activity) {
        this.activity = activity;
    }
}
