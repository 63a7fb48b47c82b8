package com.selrelio.x.reader.model.bean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

@Entity
public class Chapter implements Serializable {
    public static final long serialVersionUID = 1L;
    @SerializedName("addDate")
    private String addDate;
    @SerializedName("bookId")
    private String bookId;
    @SerializedName("buyNum")
    private int buyNum;
    @SerializedName("chapterBackCounts")
    private int chapterBackCounts;
    @SerializedName("chapterBackName")
    private String chapterBackName;
    @SerializedName("chapterContent")
    private String chapterContent;
    @SerializedName("chapterContentCounts")
    private int chapterContentCounts;
    @SerializedName("chapterName")
    private String chapterName;
    @SerializedName("chapterOrders")
    private int chapterOrders;
    @SerializedName("chapterPrice")
    private int chapterPrice;
    @SerializedName("id")
    private int chapterId;
    @SerializedName("isDelete")
    private int isDelete;
    @SerializedName("miguChapterId")
    private String miguChapterId;
    @SerializedName("txtIsCharge")
    private int txtIsCharge;
    @SerializedName("updateDate")
    private String updateDate;
    @Id
    private String _id;
    @Generated(hash = 111337232)
    public Chapter(String addDate, String bookId, int buyNum,
            int chapterBackCounts, String chapterBackName, String chapterContent,
            int chapterContentCounts, String chapterName, int chapterOrders,
            int chapterPrice, int chapterId, int isDelete, String miguChapterId,
            int txtIsCharge, String updateDate, String _id) {
        this.addDate = addDate;
        this.bookId = bookId;
        this.buyNum = buyNum;
        this.chapterBackCounts = chapterBackCounts;
        this.chapterBackName = chapterBackName;
        this.chapterContent = chapterContent;
        this.chapterContentCounts = chapterContentCounts;
        this.chapterName = chapterName;
        this.chapterOrders = chapterOrders;
        this.chapterPrice = chapterPrice;
        this.chapterId = chapterId;
        this.isDelete = isDelete;
        this.miguChapterId = miguChapterId;
        this.txtIsCharge = txtIsCharge;
        this.updateDate = updateDate;
        this._id = _id;
    }
    @Generated(hash = 1606388699)
    public Chapter() {
    }
    
    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getChapterBackCounts() {
        return chapterBackCounts;
    }

    public void setChapterBackCounts(int chapterBackCounts) {
        this.chapterBackCounts = chapterBackCounts;
    }

    public String getChapterBackName() {
        return chapterBackName;
    }

    public void setChapterBackName(String chapterBackName) {
        this.chapterBackName = chapterBackName;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public int getChapterContentCounts() {
        return chapterContentCounts;
    }

    public void setChapterContentCounts(int chapterContentCounts) {
        this.chapterContentCounts = chapterContentCounts;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrders() {
        return chapterOrders;
    }

    public void setChapterOrders(int chapterOrders) {
        this.chapterOrders = chapterOrders;
    }

    public int getChapterPrice() {
        return chapterPrice;
    }

    public void setChapterPrice(int chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getMiguChapterId() {
        return miguChapterId;
    }

    public void setMiguChapterId(String miguChapterId) {
        this.miguChapterId = miguChapterId;
    }

    public int getTxtIsCharge() {
        return txtIsCharge;
    }

    public void setTxtIsCharge(int txtIsCharge) {
        this.txtIsCharge = txtIsCharge;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        return "Chapter{" +
                "addDate='" + addDate + '\'' +
                ", bookId=" + bookId +
                ", buyNum=" + buyNum +
                ", chapterBackCounts=" + chapterBackCounts +
                ", chapterBackName='" + chapterBackName + '\'' +
                ", chapterContent='" + chapterContent + '\'' +
                ", chapterContentCounts=" + chapterContentCounts +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrders=" + chapterOrders +
                ", chapterPrice=" + chapterPrice +
                ", chapterId=" + chapterId +
                ", isDelete=" + isDelete +
                ", miguChapterId='" + miguChapterId + '\'' +
                ", txtIsCharge=" + txtIsCharge +
                ", updateDate='" + updateDate + '\'' +
                '}';
    }
    public String get_id() {
        return this._id;
    }
    public void set_id(String _id) {
        this._id = _id;
    }
}
