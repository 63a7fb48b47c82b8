package com.selrelio.x.reader.widget.page;

import android.view.View;

/** Gives the page view the views of the pages that are not text. */
public interface IReaderPageTypeListener {
    /** The view of an ad page, or null when there is none to show. */
    View getAdView();

    /** Asks for an ad to be loaded now, for the next ad page. */
    void onRequestCacheAd();

    /** The view of the book's cover page. */
    View getCoverView();
}
