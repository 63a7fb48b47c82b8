package com.selrelio.x.reader.widget.page;

import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/** One page of a chapter: its lines, the first titleLines of which are the chapter title, or an ad. */
public class TxtPage {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_AD = 1;

    final int type;
    final int titleLines;
    /** Indexes of the lines that end a paragraph. */
    final BitSet paraEnds;
    /** Where the page's text starts in the chapter's text, in characters of its paragraphs. */
    final int start;
    private final List<String> lines;

    TxtPage(int type, int titleLines, List<String> lines, BitSet paraEnds, int start) {
        this.type = type;
        this.titleLines = titleLines;
        this.lines = lines;
        this.paraEnds = paraEnds;
        this.start = start;
    }

    static TxtPage ad(int start) {
        return new TxtPage(TYPE_AD, 0, Collections.emptyList(), new BitSet(), start);
    }

    public List<String> getLines() {
        return lines;
    }

    /** Whether the text of this page holds the given text, such as a bookmarked line. */
    public boolean marked(String content) {
        if (content == null || content.trim().isEmpty() || lines.isEmpty()) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line);
        }
        return text.indexOf(content) >= 0;
    }
}
