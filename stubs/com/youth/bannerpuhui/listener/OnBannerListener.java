/*
 * Stand-in for the banner library (package com.youth.bannerpuhui has no first-commit source): written from the app's callers.
 */
package com.youth.bannerpuhui.listener;

/** Told when a page of the banner is tapped. */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
