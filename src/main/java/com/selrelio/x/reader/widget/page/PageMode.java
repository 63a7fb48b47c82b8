package com.selrelio.x.reader.widget.page;

/** How a page turns: a curl, sliding over, at once, or scrolling up and down. */
public enum PageMode {
    SIMULATION, COVER, NONE, SCROLL
}
