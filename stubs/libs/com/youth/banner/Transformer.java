package com.youth.banner;

/**
 * Stand-in for the banner library's Transformer (com.youth.banner, not served by any registry):
 * the page change effects the app names.
 */
public enum Transformer {
    DepthPage
}
