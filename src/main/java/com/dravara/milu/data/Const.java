package com.dravara.milu.data;

/**
 * Constants of the server's data.
 */
public final class Const {

    private Const() {
    }

    /**
     * Category names by the server's category code: 1 to 10 for girls, 21 to 30 for boys (the
     * order of the filters' aray_video_female_likes_types and array_male_likes_types).
     */
    public static final String[] CATETORIES = {
            "",
            "古代言情", "现代言情", "玄幻言情", "青春校园", "穿越重生",
            "耽美同人", "豪门总裁", "仙侠奇缘", "悬疑灵异", "种田经商",
            "", "", "", "", "", "", "", "", "", "",
            "玄幻奇幻", "仙侠武侠", "悬疑推理", "现代都市", "历史架空",
            "官场权谋", "科幻末世", "游戏竞技", "军事战争", "灵异恐怖"
    };
}
