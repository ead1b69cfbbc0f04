/*
 * Holds one gift as the gift panel and backpack read it: fourteen text fields, each reached
 * through a plain getter and setter with no checks or conversion. It is Serializable, so a whole
 * gift can travel in an Intent extra or Bundle, and any field added must be serializable too.
 */
package com.galmeto.base.bean;

/** A gift of the gift panel or the backpack. */
public class GiftModel implements java.io.Serializable {
    private String id;
    private String cid;
    private String name;
    private String img;
    /**
     * Kept as text, not a number, so a reader that sums or compares prices must parse it and
     * handle null or non-numeric text itself.
     */
    private String price;
    private String comment;
    private String charge_assign;
    /**
     * is_luck, multi_click and is_prop are strings too, so testing one means comparing text, and
     * an unset flag reads as null, not false.
     */
    private String is_luck;
    private String multi_click;
    private String supportNum;
    private String supportCamp;
    private String is_prop;
    /**
     * A count held as text, like price, so it must be parsed before any arithmetic.
     */
    private String num;
    private String svga;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public String getIs_luck() {
        return is_luck;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public String getMulti_click() {
        return multi_click;
    }

    public void setMulti_click(String multi_click) {
        this.multi_click = multi_click;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public String getSupportCamp() {
        return supportCamp;
    }

    public void setSupportCamp(String supportCamp) {
        this.supportCamp = supportCamp;
    }

    public String getIs_prop() {
        return is_prop;
    }

    public void setIs_prop(String is_prop) {
        this.is_prop = is_prop;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }
}
