package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share board's look; the system chooser that replaces the board has none.
 */
public class ShareBoardConfig {

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        return this;
    }
}
