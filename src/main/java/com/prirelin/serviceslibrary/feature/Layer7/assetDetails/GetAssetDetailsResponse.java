/*
 * Holds a parsed asset details reply: the status inherited from BaseResponse plus one
 * DataGetAssetResponse carrying asset, account and vehicle attributes. The data object is created
 * in the constructor, and the nested Emails and Phones wrappers each hold one list of the shared
 * Email or Phone type. Emails, Phones and DataGetAssetResponse are inner, non-static classes, so
 * each instance is tied to an enclosing GetAssetDetailsResponse. validateResponse decides whether
 * the reply succeeded by reading only the inherited Response status, never the data fields.
 */
package com.prirelin.serviceslibrary.feature.Layer7.assetDetails;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Email;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Phone;

import java.util.List;

/**
 * BaseResponse supplies the Response status object that validateResponse reads.
 */
public class GetAssetDetailsResponse extends BaseResponse{

	/**
	 * Wrapper holding one list of Email entries. getEmail returns null until setEmail is called,
	 * and the list passed in is stored as the same reference.
	 */
	public class Emails {
		private List<Email> Email;

		public List<Email> getEmail() {
			return Email;
		}

		public void setEmail(List<Email> Email) {
			this.Email = Email;
		}

	}

	/**
	 * Same shape as Emails for the shared Phone type, with its list null until setPhone is called.
	 */
	public class Phones {
		private List<Phone> Phone;

		public List<Phone> getPhone() {
			return Phone;
		}

		public void setPhone(List<Phone> Phone) {
			this.Phone = Phone;
		}

	}

	/**
	 * Every field here is a String except the Emails and Phones wrappers. Flags such as
	 * IsPOICapable and dates such as ShippedDate therefore stay unparsed text for callers to
	 * interpret.
	 */
	public class DataGetAssetResponse {
		private String AccountID;
		private String AccountName;
		private String AssetID;
		private String BodyStyle;
		private String CurrencyCode;
		private String DeviceID;
		private String DeviceType;
		private String DoorLockCapability;
		private String DoorStyle;
		/**
		 * The field shares its name with the inner class Emails, and Java tells them apart by
		 * context. The declaration uses the class as its type, and getEmails returns this field.
		 */
		private Emails Emails;
		private String Engine;
		private String ExteriorColor;
		private String FactoryFeedDate;
		private String Fuel;
		private String GraphicConsole;
		private String HandsFreePhone;
		private String IsPOICapable;
		private String IsRemoteStartCapable;
		private String MBConciergeContact;
		private String MBCustomerContact;
		private String MBFinancialContact;
		private String MBRoadSideContact;
		private String Model;
		private String ModelYear;
		private String OEM;
		/**
		 * As with Emails, the field name Phones matches its type name.
		 */
		private Phones Phones;
		private String PowerDoorLocks;
		private String ShippedDate;
		private String SubscriberProduct;
		private String TextConsole;
		private String TheftAlarm;
		private String Transmission;
		private String Trim;
		private String TrunkButtonPresent;
		private String VIN;
		private String VehicleLicensePlate;
		private String VehicleLine;
		private String ABSInstalled;
		private String OTARDate;
		private String POISupport;

		/**
		 * No field in this class gets a default, so each getter returns null until its setter is
		 * called.
		 */
		public String getAccountID() {
			return AccountID;
		}

		public void setAccountID(String AccountID) {
			this.AccountID = AccountID;
		}

		public String getAccountName() {
			return AccountName;
		}

		public void setAccountName(String AccountName) {
			this.AccountName = AccountName;
		}

		public String getAssetID() {
			return AssetID;
		}

		public void setAssetID(String AssetID) {
			this.AssetID = AssetID;
		}

		public String getBodyStyle() {
			return BodyStyle;
		}

		public void setBodyStyle(String BodyStyle) {
			this.BodyStyle = BodyStyle;
		}

		public String getCurrencyCode() {
			return CurrencyCode;
		}

		public void setCurrencyCode(String CurrencyCode) {
			this.CurrencyCode = CurrencyCode;
		}

		public String getDeviceID() {
			return DeviceID;
		}

		public void setDeviceID(String DeviceID) {
			this.DeviceID = DeviceID;
		}

		public String getDeviceType() {
			return DeviceType;
		}

		public void setDeviceType(String DeviceType) {
			this.DeviceType = DeviceType;
		}

		public String getDoorLockCapability() {
			return DoorLockCapability;
		}

		public void setDoorLockCapability(String DoorLockCapability) {
			this.DoorLockCapability = DoorLockCapability;
		}

		public String getDoorStyle() {
			return DoorStyle;
		}

		public void setDoorStyle(String DoorStyle) {
			this.DoorStyle = DoorStyle;
		}

		public String getEngine() {
			return Engine;
		}

		public void setEngine(String Engine) {
			this.Engine = Engine;
		}

		public String getExteriorColor() {
			return ExteriorColor;
		}

		public void setExteriorColor(String ExteriorColor) {
			this.ExteriorColor = ExteriorColor;
		}

		public String getFactoryFeedDate() {
			return FactoryFeedDate;
		}

		public void setFactoryFeedDate(String FactoryFeedDate) {
			this.FactoryFeedDate = FactoryFeedDate;
		}

		public String getFuel() {
			return Fuel;
		}

		public void setFuel(String Fuel) {
			this.Fuel = Fuel;
		}

		public String getGraphicConsole() {
			return GraphicConsole;
		}

		public void setGraphicConsole(String GraphicConsole) {
			this.GraphicConsole = GraphicConsole;
		}

		public String getHandsFreePhone() {
			return HandsFreePhone;
		}

		public void setHandsFreePhone(String HandsFreePhone) {
			this.HandsFreePhone = HandsFreePhone;
		}

		public String getIsPOICapable() {
			return IsPOICapable;
		}

		public void setIsPOICapable(String IsPOICapable) {
			this.IsPOICapable = IsPOICapable;
		}

		public String getIsRemoteStartCapable() {
			return IsRemoteStartCapable;
		}

		public void setIsRemoteStartCapable(String IsRemoteStartCapable) {
			this.IsRemoteStartCapable = IsRemoteStartCapable;
		}

		public String getMBConciergeContact() {
			return MBConciergeContact;
		}

		public void setMBConciergeContact(String MBConciergeContact) {
			this.MBConciergeContact = MBConciergeContact;
		}

		public String getMBCustomerContact() {
			return MBCustomerContact;
		}

		public void setMBCustomerContact(String MBCustomerContact) {
			this.MBCustomerContact = MBCustomerContact;
		}

		public String getMBFinancialContact() {
			return MBFinancialContact;
		}

		public void setMBFinancialContact(String MBFinancialContact) {
			this.MBFinancialContact = MBFinancialContact;
		}

		public String getMBRoadSideContact() {
			return MBRoadSideContact;
		}

		public void setMBRoadSideContact(String MBRoadSideContact) {
			this.MBRoadSideContact = MBRoadSideContact;
		}

		public String getModel() {
			return Model;
		}

		public void setModel(String Model) {
			this.Model = Model;
		}

		public String getModelYear() {
			return ModelYear;
		}

		public void setModelYear(String ModelYear) {
			this.ModelYear = ModelYear;
		}

		public String getOEM() {
			return OEM;
		}

		public void setOEM(String OEM) {
			this.OEM = OEM;
		}
		
		public String getPowerDoorLocks() {
			return PowerDoorLocks;
		}

		public void setPowerDoorLocks(String PowerDoorLocks) {
			this.PowerDoorLocks = PowerDoorLocks;
		}

		public String getShippedDate() {
			return ShippedDate;
		}

		public void setShippedDate(String ShippedDate) {
			this.ShippedDate = ShippedDate;
		}

		public String getSubscriberProduct() {
			return SubscriberProduct;
		}

		public void setSubscriberProduct(String SubscriberProduct) {
			this.SubscriberProduct = SubscriberProduct;
		}

		public String getTextConsole() {
			return TextConsole;
		}

		public void setTextConsole(String TextConsole) {
			this.TextConsole = TextConsole;
		}

		public String getTheftAlarm() {
			return TheftAlarm;
		}

		public void setTheftAlarm(String TheftAlarm) {
			this.TheftAlarm = TheftAlarm;
		}

		public String getTransmission() {
			return Transmission;
		}

		public void setTransmission(String Transmission) {
			this.Transmission = Transmission;
		}

		public String getTrim() {
			return Trim;
		}

		public void setTrim(String Trim) {
			this.Trim = Trim;
		}

		public String getTrunkButtonPresent() {
			return TrunkButtonPresent;
		}

		public void setTrunkButtonPresent(String TrunkButtonPresent) {
			this.TrunkButtonPresent = TrunkButtonPresent;
		}

		public String getVIN() {
			return VIN;
		}

		public void setVIN(String VIN) {
			this.VIN = VIN;
		}

		public String getVehicleLicensePlate() {
			return VehicleLicensePlate;
		}

		public void setVehicleLicensePlate(String VehicleLicensePlate) {
			this.VehicleLicensePlate = VehicleLicensePlate;
		}

		public String getVehicleLine() {
			return VehicleLine;
		}

		public void setVehicleLine(String VehicleLine) {
			this.VehicleLine = VehicleLine;
		}
		public String getABSInstalled() {
			return ABSInstalled;
		}

		public void setABSInstalled(String aBSInstalled) {
			// The parameter is named aBSInstalled, so the unqualified ABSInstalled here is the
			// field.
			ABSInstalled = aBSInstalled;
		}

		public String getOTARDate() {
			return OTARDate;
		}

		public void setOTARDate(String OTARDate) {
			this.OTARDate = OTARDate;
		}

		public String getPOISupport() {
			return POISupport;
		}

		public void setPOISupport(String POISupport) {
			this.POISupport = POISupport;
		}
		public Emails getEmails() {
			return Emails;
		}

		public void setEmails(Emails Emails) {
			this.Emails = Emails;
		}


		/**
		 * @return the phones
		 */
		public Phones getPhones() {
			return Phones;
		}

		/**
		 * @param phones the phones to set
		 */
		public void setPhones(Phones phones) {
			// The parameter is the lowercase phones, so Phones on the left is the field, not the
			// class.
			Phones = phones;
		}

	}

	/**
	 * Returns the object set by the constructor or by setData; after setData(null) this returns
	 * null.
	 */
	public DataGetAssetResponse getData() {
		return Data;
	}

	public void setData(DataGetAssetResponse Data) {
		this.Data = Data;
	}

	/**
	 * Declared after its accessors, which Java allows; the constructor assigns it before any
	 * caller can read it.
	 */
	private DataGetAssetResponse Data;

	public GetAssetDetailsResponse()
	{
		// Creating the inner class here binds it to this response and gives callers an empty data
		// object rather than null before anything is set.
		Data = new DataGetAssetResponse();
	}

	/**
	 * Succeeds only when the inherited Response and its code are both non-null and the code,
	 * trimmed and compared ignoring case, equals "2000". For example, " 2000 " gives true, while
	 * "2001", a null code or a null Response give false.
	 */
	public boolean validateResponse()
	{
		boolean success = false;
		if(this.Response != null && this.Response.getResponseCode() != null && this.Response.getResponseCode().trim().equalsIgnoreCase("2000"))
		{
			success = true;
		}

		return success;
	}
	
}
