/*
 * Carries the values of one payment request as 72 String fields, each with a getter and a setter
 * that store and return the value as given, with no checks, trimming or conversion. Nothing is set
 * at creation, so every field starts null and stays null until its setter runs.
 */
package com.belretec.utils;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and an object is built
 * empty and then filled setter by setter.
 */
public class PayDTO {
	/**
	 * Fields and accessors follow case-sensitive character order, so add10 falls between add1 and
	 * add2 and the oTP fields come before oldTxnId.
	 */
	private String accId;
	private String add1;
	/**
	 * add1 to add10 are ten interchangeable text slots; nothing in this class gives any of them a
	 * meaning.
	 */
	private String add10;
	private String add2;
	private String add3;
	private String add4;
	private String add5;
	private String add6;
	private String add7;
	private String add8;
	private String add9;
	/**
	 * Held as text, so no arithmetic, rounding or number check happens here; a getter returns
	 * exactly the form the caller set, such as "10" or "10.00".
	 */
	private String amount;
	private String app;
	private String blMac;
	private String capability;
	/**
	 * The cred fields and the oTP fields form two parallel groups with the same suffixes (code,
	 * type, subtype, value and a ki form); the class keeps them independent, so filling one group
	 * never fills the other.
	 */
	private String credDataCode;
	private String credDataValue;
	private String credDateKI;
	private String credSubType;
	private String credType;
	private String currency;
	private String deviceId;
	private String diputeType;
	private String disputeRemark;
	private String expTime;
	/**
	 * Constants holds process-wide values under the same names (geoCode, os, type, capability,
	 * mid, merchantKey); this class never reads them, so each PayDTO needs them copied in, and a
	 * later change in Constants does not reach an existing PayDTO.
	 */
	private String geoCode;
	private String ip;
	private String listTxnId;
	private String loc;
	private String merchCatcode;
	private String merchVA;
	private String merchantKey;
	private String mid;
	private String mobNo;
	private String npciTrnRefNo;
	private String oTPcode;
	private String oTPki;
	private String oTPsubtype;
	private String oTPtype;
	private String oTPvalue;
	private String oldTxnId;
	private String orderNo;
	private String os;
	private String otpTxnId;
	private String payMsg;
	/**
	 * The payee and payer fields mirror each other for AccNo, Adhar, Ifsc, MMID and MobileNo; only
	 * the payer side has a VA field and only the payee side a Name.
	 */
	private String payeeAccNo;
	private String payeeAdhar;
	private String payeeIfsc;
	private String payeeMMID;
	private String payeeMobileNo;
	private String payeeName;
	private String payerAccNo;
	private String payerAdhar;
	private String payerIfsc;
	private String payerMMID;
	private String payerMobileNo;
	private String payerVA;
	private String paymentType;
	private String refId;
	private String refurl;
	private String simSerial;
	private String subMerchId;
	private String trnRefNo;
	/**
	 * txnId, oldTxnId, listTxnId, otpTxnId and yblTxnId are five separate slots with no link kept
	 * between them, so a caller sets each one it needs.
	 */
	private String txnId;
	private String txnNote;
	private String txnType;
	private String type;
	private String uniqueId;
	/**
	 * va, merchVA and payerVA are distinct fields; setting one leaves the others as they were.
	 */
	private String va;
	private String wLAccList;
	/**
	 * Util's getSystemSimserial, getSystemWifiMac, getSystemBluetoothMac and getSystemIP return an
	 * empty string when their read throws, so a value taken from them may be "" here rather than
	 * null.
	 */
	private String wifiMac;
	private String yblTxnId;

	/**
	 * Getters return the stored reference, and setters accept null and overwrite any earlier
	 * value.
	 */
	public String getAccId() { return accId; }
	public void setAccId(String accId) { this.accId = accId; }
	public String getAdd1() { return add1; }
	public void setAdd1(String add1) { this.add1 = add1; }
	public String getAdd10() { return add10; }
	public void setAdd10(String add10) { this.add10 = add10; }
	public String getAdd2() { return add2; }
	public void setAdd2(String add2) { this.add2 = add2; }
	public String getAdd3() { return add3; }
	public void setAdd3(String add3) { this.add3 = add3; }
	public String getAdd4() { return add4; }
	public void setAdd4(String add4) { this.add4 = add4; }
	public String getAdd5() { return add5; }
	public void setAdd5(String add5) { this.add5 = add5; }
	public String getAdd6() { return add6; }
	public void setAdd6(String add6) { this.add6 = add6; }
	public String getAdd7() { return add7; }
	public void setAdd7(String add7) { this.add7 = add7; }
	public String getAdd8() { return add8; }
	public void setAdd8(String add8) { this.add8 = add8; }
	public String getAdd9() { return add9; }
	public void setAdd9(String add9) { this.add9 = add9; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getApp() { return app; }
	public void setApp(String app) { this.app = app; }
	public String getBlMac() { return blMac; }
	public void setBlMac(String blMac) { this.blMac = blMac; }
	public String getCapability() { return capability; }
	public void setCapability(String capability) { this.capability = capability; }
	public String getCredDataCode() { return credDataCode; }
	public void setCredDataCode(String credDataCode) { this.credDataCode = credDataCode; }
	public String getCredDataValue() { return credDataValue; }
	public void setCredDataValue(String credDataValue) { this.credDataValue = credDataValue; }
	public String getCredDateKI() { return credDateKI; }
	public void setCredDateKI(String credDateKI) { this.credDateKI = credDateKI; }
	public String getCredSubType() { return credSubType; }
	public void setCredSubType(String credSubType) { this.credSubType = credSubType; }
	public String getCredType() { return credType; }
	public void setCredType(String credType) { this.credType = credType; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public String getDiputeType() { return diputeType; }
	public void setDiputeType(String diputeType) { this.diputeType = diputeType; }
	public String getDisputeRemark() { return disputeRemark; }
	public void setDisputeRemark(String disputeRemark) { this.disputeRemark = disputeRemark; }
	public String getExpTime() { return expTime; }
	public void setExpTime(String expTime) { this.expTime = expTime; }
	public String getGeoCode() { return geoCode; }
	public void setGeoCode(String geoCode) { this.geoCode = geoCode; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getListTxnId() { return listTxnId; }
	public void setListTxnId(String listTxnId) { this.listTxnId = listTxnId; }
	public String getLoc() { return loc; }
	public void setLoc(String loc) { this.loc = loc; }
	public String getMerchCatcode() { return merchCatcode; }
	public void setMerchCatcode(String merchCatcode) { this.merchCatcode = merchCatcode; }
	public String getMerchVA() { return merchVA; }
	public void setMerchVA(String merchVA) { this.merchVA = merchVA; }
	public String getMerchantKey() { return merchantKey; }
	public void setMerchantKey(String merchantKey) { this.merchantKey = merchantKey; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getMobNo() { return mobNo; }
	public void setMobNo(String mobNo) { this.mobNo = mobNo; }
	public String getNpciTrnRefNo() { return npciTrnRefNo; }
	public void setNpciTrnRefNo(String npciTrnRefNo) { this.npciTrnRefNo = npciTrnRefNo; }
	/**
	 * By JavaBeans naming, a name that starts with two capitals after "get" keeps them, so
	 * getOTPcode exposes the property OTPcode while the field is oTPcode; a tool that reads
	 * getters and one that reads fields will name this value differently.
	 */
	public String getOTPcode() { return oTPcode; }
	public void setOTPcode(String oTPcode) { this.oTPcode = oTPcode; }
	public String getOTPki() { return oTPki; }
	public void setOTPki(String oTPki) { this.oTPki = oTPki; }
	public String getOTPsubtype() { return oTPsubtype; }
	public void setOTPsubtype(String oTPsubtype) { this.oTPsubtype = oTPsubtype; }
	public String getOTPtype() { return oTPtype; }
	public void setOTPtype(String oTPtype) { this.oTPtype = oTPtype; }
	public String getOTPvalue() { return oTPvalue; }
	public void setOTPvalue(String oTPvalue) { this.oTPvalue = oTPvalue; }
	public String getOldTxnId() { return oldTxnId; }
	public void setOldTxnId(String oldTxnId) { this.oldTxnId = oldTxnId; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	public String getOtpTxnId() { return otpTxnId; }
	public void setOtpTxnId(String otpTxnId) { this.otpTxnId = otpTxnId; }
	public String getPayMsg() { return payMsg; }
	public void setPayMsg(String payMsg) { this.payMsg = payMsg; }
	public String getPayeeAccNo() { return payeeAccNo; }
	public void setPayeeAccNo(String payeeAccNo) { this.payeeAccNo = payeeAccNo; }
	public String getPayeeAdhar() { return payeeAdhar; }
	public void setPayeeAdhar(String payeeAdhar) { this.payeeAdhar = payeeAdhar; }
	public String getPayeeIfsc() { return payeeIfsc; }
	public void setPayeeIfsc(String payeeIfsc) { this.payeeIfsc = payeeIfsc; }
	public String getPayeeMMID() { return payeeMMID; }
	public void setPayeeMMID(String payeeMMID) { this.payeeMMID = payeeMMID; }
	public String getPayeeMobileNo() { return payeeMobileNo; }
	public void setPayeeMobileNo(String payeeMobileNo) { this.payeeMobileNo = payeeMobileNo; }
	public String getPayeeName() { return payeeName; }
	public void setPayeeName(String payeeName) { this.payeeName = payeeName; }
	public String getPayerAccNo() { return payerAccNo; }
	public void setPayerAccNo(String payerAccNo) { this.payerAccNo = payerAccNo; }
	public String getPayerAdhar() { return payerAdhar; }
	public void setPayerAdhar(String payerAdhar) { this.payerAdhar = payerAdhar; }
	public String getPayerIfsc() { return payerIfsc; }
	public void setPayerIfsc(String payerIfsc) { this.payerIfsc = payerIfsc; }
	public String getPayerMMID() { return payerMMID; }
	public void setPayerMMID(String payerMMID) { this.payerMMID = payerMMID; }
	public String getPayerMobileNo() { return payerMobileNo; }
	public void setPayerMobileNo(String payerMobileNo) { this.payerMobileNo = payerMobileNo; }
	public String getPayerVA() { return payerVA; }
	public void setPayerVA(String payerVA) { this.payerVA = payerVA; }
	public String getPaymentType() { return paymentType; }
	public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
	public String getRefId() { return refId; }
	public void setRefId(String refId) { this.refId = refId; }
	public String getRefurl() { return refurl; }
	public void setRefurl(String refurl) { this.refurl = refurl; }
	public String getSimSerial() { return simSerial; }
	public void setSimSerial(String simSerial) { this.simSerial = simSerial; }
	public String getSubMerchId() { return subMerchId; }
	public void setSubMerchId(String subMerchId) { this.subMerchId = subMerchId; }
	public String getTrnRefNo() { return trnRefNo; }
	public void setTrnRefNo(String trnRefNo) { this.trnRefNo = trnRefNo; }
	public String getTxnId() { return txnId; }
	public void setTxnId(String txnId) { this.txnId = txnId; }
	public String getTxnNote() { return txnNote; }
	public void setTxnNote(String txnNote) { this.txnNote = txnNote; }
	public String getTxnType() { return txnType; }
	public void setTxnType(String txnType) { this.txnType = txnType; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUniqueId() { return uniqueId; }
	public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
	public String getVa() { return va; }
	public void setVa(String va) { this.va = va; }
	/**
	 * The same JavaBeans rule applies here: getWLAccList exposes WLAccList, not wLAccList.
	 */
	public String getWLAccList() { return wLAccList; }
	public void setWLAccList(String wLAccList) { this.wLAccList = wLAccList; }
	public String getWifiMac() { return wifiMac; }
	public void setWifiMac(String wifiMac) { this.wifiMac = wifiMac; }
	public String getYblTxnId() { return yblTxnId; }
	public void setYblTxnId(String yblTxnId) { this.yblTxnId = yblTxnId; }
}
