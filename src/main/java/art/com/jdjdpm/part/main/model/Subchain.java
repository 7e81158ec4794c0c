/*
 * Holds one subchain entry from the subchain list response, carrying artist details, contact
 * fields, status and up to four works. It has no logic of its own: each private field has a plain
 * getter and setter. Serializable lets the whole entry be serialised, which requires every field
 * type to stay serialisable.
 */
package art.com.jdjdpm.part.main.model;

import java.io.Serializable;

public class Subchain implements Serializable {

    private String artistDetail;
    private String artistName;
    private String background;
    /**
     * Boxed numeric fields stay null when unset, so callers unboxing getClassifyId, getId, getNum
     * or getStatus into int must check for null first.
     */
    private Integer classifyId;
    private String code;
    /**
     * createDate is held as a String with no parsing or validation.
     */
    private String createDate;
    private String fullName;
    /**
     * headPortrait and headportrait are separate fields with separate accessors; a value set on
     * one is not seen through the other.
     */
    private String headPortrait;
    private String headportrait;
    private Integer id;
    private String introduction;
    private String level;
    private String mobile;
    private String name;
    private Integer num;
    private Integer status;
    private String title;
    /**
     * Defaults to true, so an entry created without a value for it reports true rather than null.
     */
    private Boolean isTransferHall = true;
    private String userName;
    /**
     * works1 to works4 are four fixed slots; there is no list form.
     */
    private String works1;
    private String works2;
    private String works3;
    private String works4;

    public String getArtistDetail() {
        return artistDetail;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getBackground() {
        return background;
    }

    public Integer getClassifyId() {
        return classifyId;
    }

    public String getCode() {
        return code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns only the camel-cased field; callers wanting whichever portrait is present must check
     * both getters.
     */
    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public Integer getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * getIsTransferHall and getTransferHall read the same field, so either name returns the same
     * value.
     */
    public Boolean getIsTransferHall() {
        return isTransferHall;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTransferHall() {
        return isTransferHall;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorks1() {
        return works1;
    }

    public String getWorks2() {
        return works2;
    }

    public String getWorks3() {
        return works3;
    }

    public String getWorks4() {
        return works4;
    }

    public void setArtistDetail(String artistDetail) {
        this.artistDetail = artistDetail;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setClassifyId(Integer classifyId) {
        this.classifyId = classifyId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * setIsTransferHall and setTransferHall write the same field; the last call wins.
     */
    public void setIsTransferHall(Boolean isTransferHall) {
        this.isTransferHall = isTransferHall;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setters store the reference given, including null, with no checks.
     */
    public void setNum(Integer num) {
        this.num = num;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferHall(Boolean transferHall) {
        isTransferHall = transferHall;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorks1(String works1) {
        this.works1 = works1;
    }

    public void setWorks2(String works2) {
        this.works2 = works2;
    }

    public void setWorks3(String works3) {
        this.works3 = works3;
    }

    public void setWorks4(String works4) {
        this.works4 = works4;
    }
}
