/*
 * Holds the contact fields of one visit card as plain mutable properties, which VCard writes out
 * as vCard lines and fills back when importing. Every field starts null except the gender flag,
 * which starts as male. Each setter stores exactly the value it is given, with no checks.
 */
package util.codec.csv.vcard;

/**
 * This class handles all information regarding a visit card.
 * 
 */
public final class CardInfo{

	private String first = null, last = null, displayName = null, nickname = null;
	/**
	 * Gender is kept as one flag: VCard exports true as X-WAB-GENDER 2 and false as 1, and on
	 * import only the value 2 sets it back to true, so any other value reads as not male.
	 */
	private boolean male = true;
	/**
	 * Addresses are single strings; VCard writes each after ';;' so that it lands in the third ADR
	 * component, and strips those two characters again when reading.
	 */
	private String organization = null, unit = null, organizationAddress = null, homeAddress = null, position = null, workPhone = null, mobilePhone = null, homePhone = null, email = null;
	/**
	 * Alternate addresses are each exported as their own non-preferred EMAIL line; null means
	 * there are none, which is also what an import leaves when no such line is read.
	 */
	private String[] alternate = null;
	private String workWebsite = null, personalWebsite = null;
	private String pictureType = null, pictureData = null; 
	private String birthday = null;
	private String comment = null;

	public CardInfo(){
		super();
	}

	public void setFirst(String value){
		this.first = value;
	}

	public String getFirst(){
		return this.first;
	}

	public void setLast(String value){
		this.last = value;
	}

	public String getLast(){
		return this.last;
	}

	public void setDisplayName(String value){
		this.displayName = value;
	}

	public String getDisplayName(){
		return this.displayName;
	}

	public void setNickname(String value){
		this.nickname = value;
	}

	public String getNickname(){
		return this.nickname;
	}

	public void setMale(boolean male){
		this.male = male;
	}

	public boolean isMale(){
		return this.male;
	}

	public void setOrganization(String value){
		this.organization = value;
	}

	public String getOrganization(){
		return this.organization;
	}

	public void setUnit(String value){
		this.unit = value;
	}

	public String getUnit(){
		return this.unit;
	}

	public void setOrganizationAddress(String value){
		this.organizationAddress = value;
	}

	public String getOrganizationAddress(){
		return this.organizationAddress;
	}

	public void setHomeAddress(String value){
		this.homeAddress = value;
	}

	public String getHomeAddress(){
		return this.homeAddress;
	}

	public void setPosition(String value){
		this.position = value;
	}

	public String getPosition(){
		return this.position;
	}

	public void setWorkPhone(String value){
		this.workPhone = value;
	}

	public String getWorkPhone(){
		return this.workPhone;
	}

	public void setMobilePhone(String value){
		this.mobilePhone = value;
	}

	public String getMobilePhone(){
		return this.mobilePhone;
	}

	public void setHomePhone(String value){
		this.homePhone = value;
	}

	public String getHomePhone(){
		return this.homePhone;
	}

	public void setEmail(String value){
		this.email = value;
	}

	public String getEmail(){
		return this.email;
	}

	/**
	 * The array itself is kept, not copied, so later changes the caller makes to its elements show
	 * through in this card and in any export made afterwards.
	 */
	public void setAlternateEmails(String[] value){
		this.alternate = value;
	}

	public String[] getAlternateEmails(){
		return this.alternate;
	}

	public void setWorkWebsite(String value){
		this.workWebsite = value;
	}

	public String getWorkWebsite(){
		return this.workWebsite;
	}

	public void setPersonalWebsite(String value){
		this.personalWebsite = value;
	}

	public String getPersonalWebsite(){
		return this.personalWebsite;
	}

	public void setPictureType(String value){
		this.pictureType = value;
	}

	public String getPictureType(){
		return this.pictureType;
	}

	public void setPictureData(String value){
		this.pictureData = value;
	}

	public String getPictureData(){
		return this.pictureData;
	}

	public void setBirthday(String value){
		this.birthday = value;
	}

	public String getBirthday(){
		return this.birthday;
	}

	public void setComment(String value){
		this.comment = value;
	}

	public String getComment(){
		return this.comment;
	}

}
