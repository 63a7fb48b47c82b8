/*
 * Builds page address strings by joining one private scheme prefix to a dotted page name, and
 * groups them under the nested Page class for callers to read directly. Nothing is computed at run
 * time: each field is a compile-time constant.
 */
package com.dravara.protocol;

public final class RouterProtocol {
    /**
     * Prefix of every Page constant; because the fields are compile-time constants, a change here
     * reaches other classes only once they are recompiled.
     */
    private static final String SCHEME = "mango://";

    public static final class Page {
        public static final String MANGO_MAIN_PAGE_URL = SCHEME + "main.page";
        public static final String BOOK_DETAIL_URL = SCHEME + "book.detail.page";
        public static final String BOOK_READER_URL = SCHEME + "book.reader";
        public static final String VIDEO_PLAYER_URL = SCHEME + "video.player";
        public static final String VIDEO_LIST_PAGE_URL = SCHEME + "video.list.page";
        public static final String POINT_CENTER_PAGE_URL = SCHEME + "point.center.page";
        public static final String POINT_DETAIL_PAGE_URL = SCHEME + "point.detail.page";
        public static final String LOTTERY_PAGE_URL = SCHEME + "lottery.page";
        public static final String ANSWER_PAGE_URL = SCHEME + "quiz.answer";
        public static final String USER_PROFILE_PAGE_URL = SCHEME + "user.profile.page";
        public static final String FEED_BACK_PAGE_URL = SCHEME + "feed.back.page";
        public static final String LOGIN_PAGE_URL = SCHEME + "user.login";
        public static final String BOOK_READER_RECORD_PAGE_URL = SCHEME + "read.record.page";
        public static final String READ_PREF_SETTING_PAGE_URL = SCHEME + "read.pref.page";
        public static final String MESSAGE_DETAIL_PAGE_URL = SCHEME + "message.detail";
        public static final String MESSAGE_NOTIFY_PAGE_URL = SCHEME + "message.notify.detail";
        public static final String MODULE_BOOK_DISPLAY_PAGE_URL = SCHEME + "module.display.page";

        /**
         * Book listing pages (popular, ranking, ranking detail, search, sort, sort detail and
         * finished) each get their own dotted name under the same scheme.
         */
        public static final String POPULAR_PAGE_URL = SCHEME + "book.hot.page";
        public static final String BOOK_RANKING_PAGE_URL = SCHEME + "book.ranking.page";
        public static final String BOOK_RANKING_DETAIL_URL = SCHEME + "book.ranking.detail";
        public static final String BOOK_SEARCH_PAGE_URL = SCHEME + "book.search.page";
        public static final String BOOK_SORT_URL = SCHEME + "book.sort";
        public static final String BOOK_SORT_DETAIL_URL = SCHEME + "book.sort.detail";
        public static final String BOOK_FINISHED_URL = SCHEME + "book.finished";
    }
}
