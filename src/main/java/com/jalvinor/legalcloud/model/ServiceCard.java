/*
 * Holds one service card's ids, price, discount, timing and descriptive text as a serializable
 * value that is filled through setters. Besides its accessors, it derives two values:
 * formatActivationDate builds a display string from duration and durationUnit, and getImageUrl
 * builds an image address from goodsId. Several fields, such as serviceId, tip and url, have
 * setters but no getter.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

/**
 * Serializable covers every field, so any field added later must itself be serializable.
 */
public class ServiceCard implements Serializable {

    private long serviceId;
    private long goodsId;
    private int type;
    private float price;
    private String name;
    private String tip;
    private String remark;
    private String summary;
    private String code;
    private String url;
    private int status;
    private String iconText;
    private String extra;
    private String desc;
    private int level;
    private int duration; //有效时长
    private int count;
    private float discount;	//折扣
    private int durationUnit; //1月，2年
    private String startDate;
    /**
     * createTime and expireTime are stored as given. Nothing in this class interprets their units.
     */
    private long createTime;
    private long expireTime;

    /**
     * A new card has every number at zero and every string null until its setters are called.
     */
    public ServiceCard() {
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getDiscount() {
        return this.discount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds fixed prefix text, then the duration number, then a unit word chosen by durationUnit,
     * then fixed closing text. For example, duration 6 with unit 1 puts the month word after "6".
     */
    public String formatActivationDate() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("\u670d\u52a1\u5361\u6fc0\u6d3b\u4e4b\u65e5" + duration);
        // A durationUnit other than 1 or 2 adds no unit word, so the number runs straight into the
        // closing text.
        switch (durationUnit) {
            case 1:
                buffer.append("\u6708");
                break;
            case 2:
                buffer.append("\u5e74");
                break;
        }
        buffer.append("\u5185");

        return buffer.toString();
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * A goodsId of zero or less, including the default when it was never set, gives null.
     * Otherwise the id becomes one path segment in front of a fixed image file name.
     */
    public String getImageUrl() {
        if (this.goodsId <= 0) {
            return null;
        }
        return "http://img.cardshop.example/img/goods/upload/goods/packimg/" +
                this.goodsId + "/img88_source_0.png";

    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

}
