/*
 * Holds one bound bank card, both as the body AddBankModel serializes with Gson and as an entry of
 * BankListModel's list. All fields are boxed types or strings, so each can be null; the
 * seven-argument constructor fills only part of them, and the rest stay null until set through
 * setters.
 */
package art.com.jdjdpm.part.user.model;

public class Bank {
    private  String bankCard;//银行卡号
    private  String bankHolder;//持卡人姓名

    private  String bankId;//银行主键
    private  String bankLogo;//银行logo
    private  String bankName;//开户行名称

    private  String cardName;//银行卡名称
    private  String cardType;//银行卡类型
    private  String city;//市
    private  String createTime;//创建时间
    private  Integer id;//绑定卡id
    private  String idCard;//持卡人身份证号

    private  String openingArea;//开户地
    private  String phoneNum;//绑定手机号

    private  String prefecture;
    private  String province;//省
    private  String subbranch;//银行卡支行名称

    private  Long userId; //用户id


    /**
     * Leaves every field null; fill it through the setters.
     */
    public Bank(){
    }

    /**
     * The accessors below only read or write their field, with no checks, trimming or formatting.
     */
    public String getBankCard() {
        return bankCard;
    }
    public String getBankHolder() {
        return bankHolder;
    }
    public String getBankId() {
        return bankId;
    }
    public String getBankLogo() {
        return bankLogo;
    }
    public String getBankName() {
        return bankName;
    }
    public String getCardName() {
        return cardName;
    }
    public String getCardType() {
        return cardType;
    }
    public String getCity() {
        return city;
    }
    public String getCreateTime() {
        return createTime;
    }
    public Integer getId() {
        return id;
    }
    public String getIdCard() {
        return idCard;
    }
    public String getOpeningArea() {
        return openingArea;
    }
    public String getPhoneNum() {
        return phoneNum;
    }
    public String getPrefecture() {
        return prefecture;
    }
    public String getProvince() {
        return province;
    }
    public String getSubbranch() {
        return subbranch;
    }
    public Long getUserId() {
        return userId;
    }
    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
    public void setBankHolder(String bankHolder) {
        this.bankHolder = bankHolder;
    }
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
    public void setOpeningArea(String openingArea) {
        this.openingArea = openingArea;
    }
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Argument order differs from field order: the holder comes before the card number, then the
     * ID number, bank name, opening area, branch and phone. Swapping two String arguments compiles
     * without error, so callers must keep this order.
     */
    public Bank(String bankHolder, String bankCard, String idCard,
                String bankName, String openingArea, String subbranch, String phoneNum) {
        // Calls Object's constructor, so no other field is set: bankId, bankLogo, cardName,
        // cardType, city, createTime, id, prefecture, province and userId stay null. Since
        // AddBankModel's Gson leaves out nulls, a Bank built this way sends only these seven keys.
        super();
        this.bankHolder = bankHolder;
        this.bankCard = bankCard;
        this.idCard = idCard;
        this.bankName = bankName;
        this.openingArea = openingArea;
        this.subbranch = subbranch;
        this.phoneNum = phoneNum;
    }
}
