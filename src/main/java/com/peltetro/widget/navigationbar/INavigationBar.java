/*
 * Contract for a navigation bar that supplies its layout id and sets up its views.
 */
package com.peltetro.widget.navigationbar;

public interface INavigationBar {
    int bindLayoutId();

    void applyViews();
}
