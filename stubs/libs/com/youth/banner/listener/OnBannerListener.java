package com.youth.banner.listener;

/**
 * Stand-in for the banner library's OnBannerListener (com.youth.banner, not served by any registry).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
