/*
 * Holds one book record that Gson fills from JSON: each @SerializedName field receives the value
 * under the identical key, and the getters and setters pass values in and out with no checks or
 * conversion. Four further fields (hotVolume, studyingVolume, commentRemark, videoUrl) carry no
 * annotation, so under Gson's default naming they match keys of the same name. The public isAd
 * flag sits apart from the JSON fields and is set through the one-argument constructor or by
 * direct assignment. No state is shared and no call order is needed beyond constructing the object
 * first.
 */
package com.dravara.milu.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.dravara.common.bean.BaseBean;

public class Book extends BaseBean {

    public boolean isAd;

    /**
     * Gson can use this no-arg constructor, so any key missing from the JSON leaves its field at
     * the Java default: 0 for int, 0.0 for float and double, null for String.
     */
    public Book() {
    }

    /**
     * Builds an entry with only isAd set; every other field stays at its default, e.g. new
     * Book(true) has bookName null and id 0.
     */
    public Book(boolean isAd) {
        this.isAd = isAd;
    }

    /**
     * These accessors come before the field declarations further down; Java resolves fields across
     * the whole class body, so the order does not matter.
     */
    public int getStudyingVolume() {
        return studyingVolume;
    }

    public void setStudyingVolume(int studyingVolume) {
        this.studyingVolume = studyingVolume;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public int getHotVolume() {
        return hotVolume;
    }

    public void setHotVolume(int hotVolume) {
        this.hotVolume = hotVolume;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Each key repeats its field name, which keeps the JSON mapping fixed even if a Java field is
     * renamed.
     */
    @SerializedName("bookStatus")
    private int bookStatus;
    @SerializedName("collecteds")
    private int collecteds;
    @SerializedName("comments")
    private int comments;
    @SerializedName("createBy")
    private String createBy;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("hasTxt")
    private int hasTxt;
    @SerializedName("miguBookId")
    private int miguBookId;
    @SerializedName("numChapters")
    private int numChapters;
    @SerializedName("praises")
    private int praises;
    @SerializedName("readingVolume")
    private int readingVolume;
    /**
     * Kept as text and never converted; it is separate from the float bookScore below, so the two
     * may hold different values.
     */
    @SerializedName("realBookScore")
    private String realBookScore;
    @SerializedName("realReadingVolume")
    private int realReadingVolume;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("shares")
    private int shares;
    @SerializedName("thirdAccount")
    private String thirdAccount;
    @SerializedName("txtIsCharge")
    private int txtIsCharge;
    @SerializedName("updateBy")
    private String updateBy;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("views")
    private int views;

    @SerializedName("bookAuthor")
    private String bookAuthor;
    @SerializedName("bookFinish")
    private int bookFinish;
    @SerializedName("bookLogoUrl")
    private String bookLogoUrl;
    @SerializedName("bookName")
    private String bookName;
    /**
     * A double, so a JSON value of 12 is read as 12.0 and toString prints it as bookNum=12.0.
     */
    @SerializedName("bookNum")
    private double bookNum;
    /**
     * Stored as float, so a JSON number such as 8.7 is narrowed to the nearest float value.
     */
    @SerializedName("bookScore")
    private float bookScore;
    @SerializedName("bookSummary")
    private String bookSummary;
    @SerializedName("category")
    private String category;
    @SerializedName("categoryStr")
    private String categoryStr;
    @SerializedName("id")
    private int id;
    private int hotVolume; // 热度
    private int studyingVolume; // 在读人数
    private String commentRemark;
    private String videoUrl;

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public int getBookFinish() {
        return bookFinish;
    }

    public void setBookFinish(int bookFinish) {
        this.bookFinish = bookFinish;
    }

    public String getBookLogoUrl() {
        return bookLogoUrl;
    }

    public void setBookLogoUrl(String bookLogoUrl) {
        this.bookLogoUrl = bookLogoUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Returns the stored double unchanged; a caller that needs a whole number must round or cast
     * it itself.
     */
    public double getBookNum() {
        return bookNum;
    }

    public void setBookNum(double bookNum) {
        this.bookNum = bookNum;
    }

    public float getBookScore() {
        return bookScore;
    }

    public void setBookScore(float bookScore) {
        this.bookScore = bookScore;
    }

    public String getBookSummary() {
        return bookSummary;
    }

    public void setBookSummary(String bookSummary) {
        this.bookSummary = bookSummary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * From here on the setters store any int as given, negatives included; no range is checked for
     * status, flag or count values.
     */
    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public int getCollecteds() {
        return collecteds;
    }

    public void setCollecteds(int collecteds) {
        this.collecteds = collecteds;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getHasTxt() {
        return hasTxt;
    }

    public void setHasTxt(int hasTxt) {
        this.hasTxt = hasTxt;
    }

    public int getMiguBookId() {
        return miguBookId;
    }

    public void setMiguBookId(int miguBookId) {
        this.miguBookId = miguBookId;
    }

    public int getNumChapters() {
        return numChapters;
    }

    public void setNumChapters(int numChapters) {
        this.numChapters = numChapters;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public int getReadingVolume() {
        return readingVolume;
    }

    public void setReadingVolume(int readingVolume) {
        this.readingVolume = readingVolume;
    }

    public String getRealBookScore() {
        return realBookScore;
    }

    public void setRealBookScore(String realBookScore) {
        this.realBookScore = realBookScore;
    }

    public int getRealReadingVolume() {
        return realReadingVolume;
    }

    public void setRealReadingVolume(int realReadingVolume) {
        this.realReadingVolume = realReadingVolume;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public int getTxtIsCharge() {
        return txtIsCharge;
    }

    public void setTxtIsCharge(int txtIsCharge) {
        this.txtIsCharge = txtIsCharge;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not; a null string prints as
        // 'null', so bookName='null' looks the same whether the field is null or holds the text
        // "null". Fields appear sorted by key name, and isAd plus the four unannotated fields are
        // not printed.
        return "Book{" +
                "bookAuthor='" + bookAuthor + '\'' +
                ", bookFinish=" + bookFinish +
                ", bookLogoUrl='" + bookLogoUrl + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookNum=" + bookNum +
                ", bookScore=" + bookScore +
                ", bookStatus=" + bookStatus +
                ", bookSummary='" + bookSummary + '\'' +
                ", category='" + category + '\'' +
                ", categoryStr='" + categoryStr + '\'' +
                ", collecteds=" + collecteds +
                ", comments=" + comments +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", hasTxt=" + hasTxt +
                ", id=" + id +
                ", miguBookId=" + miguBookId +
                ", numChapters=" + numChapters +
                ", praises=" + praises +
                ", readingVolume=" + readingVolume +
                ", realBookScore='" + realBookScore + '\'' +
                ", realReadingVolume=" + realReadingVolume +
                ", shareUrl='" + shareUrl + '\'' +
                ", shares=" + shares +
                ", thirdAccount='" + thirdAccount + '\'' +
                ", txtIsCharge=" + txtIsCharge +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", views=" + views +
                '}';
    }
}
