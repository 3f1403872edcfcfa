package com.youth.banner.listener;

/**
 * Stand-in for the banner library's click listener: the 0-based index of the clicked item.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
