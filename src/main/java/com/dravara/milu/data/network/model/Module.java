/*
 * Describes one content module of a page with plain int and string fields. The int constants name
 * the values that styleType, actType, showType and modelType are compared against. isShowComments
 * turns the string commentState into a boolean, and toString prints the fields for logging.
 */
package com.dravara.milu.data.network.model;

import com.dravara.common.bean.BaseBean;

public class Module extends BaseBean {
    /**
     * Each style constant is this base plus an offset, so STYLE_TYPE_3 is 13 and STYLE_TYPE_8 is
     * 18. Changing the base shifts all six values at once.
     */
    private static final int BASE_STYLE_TYPE = 10;
    public static final int STYLE_TYPE_3 = BASE_STYLE_TYPE + 3;//左侧标题，右侧4本书籍
    public static final int STYLE_TYPE_4 = BASE_STYLE_TYPE + 4;//6本书籍
    public static final int STYLE_TYPE_5 = BASE_STYLE_TYPE + 5;//8本书籍
    public static final int STYLE_TYPE_6 = BASE_STYLE_TYPE + 6;//电子榜单
    public static final int STYLE_TYPE_7 = BASE_STYLE_TYPE + 7;//广告
    public static final int STYLE_TYPE_8 = BASE_STYLE_TYPE + 8;//推荐

    /**
     * Values for actType. The three action values and the four show values below both start at 0,
     * so an action number can equal a show number; compare a field only with its own group.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_MORE = 1;
    public static final int ACTION_REFRESH = 2;

    public static final int SHOW_NONE = 0;
    public static final int SHOW_HOTVOLUME = 1;
    public static final int SHOW_SCORE = 2;
    public static final int SHOW_READVOLUME = 3;


    /**
     * Values for modelType, 1 through 7. A Module built with the no-argument constructor has
     * modelType 0, which matches none of them.
     */
    public static final int MODEL_TYPE_RECOMMEND = 1;
    public static final int MODEL_TYPE_LIST = 2;
    public static final int MODEL_TYPE_LEADERBOARD = 3;
    public static final int MODEL_TYPE_VIDEO = 4;
    public static final int MODEL_TYPE_READ_PREF = 5;
    public static final int MODEL_TYPE_FLOW = 6;
    public static final int MODEL_TYPE_AD = 7;

    private int actType;
    private int id;
    private int modelType;
    private int order;
    private String param;
    private int showType;
    private int styleType;
    private String title;
    private int type;
    private String leaderboardParam;

    //是否显示留言
    private String commentState;

    public String getCommentState() {
        return commentState;
    }

    public void setCommentState(String commentState) {
        this.commentState = commentState;
    }

    /**
     * True only when commentState is exactly "1". null, "0" and "true" all give false.
     */
    public boolean isShowComments() {
        return "1".equals(commentState);
    }

    public String getLeaderboardParam() {
        return leaderboardParam;
    }

    public void setLeaderboardParam(String leaderboardParam) {
        this.leaderboardParam = leaderboardParam;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Module() {
    }

    /**
     * Sets only modelType and leaves every other int at 0. For example, styleType then equals none
     * of the STYLE_TYPE constants, which run from 13 to 18.
     */
    public Module(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public String toString() {
        // commentState is left out of this string, so logs do not show whether comments are
        // enabled.
        return "Module{" +
                "actType=" + actType +
                ", id=" + id +
                ", modelType=" + modelType +
                ", order=" + order +
                ", param='" + param + '\'' +
                ", showType=" + showType +
                ", styleType=" + styleType +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", leaderboardParam=" + leaderboardParam +
                '}';
    }
}
