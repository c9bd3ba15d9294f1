package util.codec.csv.vcard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import util.StringManager;
import util.ValueChecker;
import util.codec.csv.CsvElement;

/**
 * This class represents a visit card on the underlying file system.<br>
 * The vCard specifications version 2.1 is implemented here.
 * 
 */
public final class VCard extends CsvElement{

	private CardInfo card = null;
	/**
	 * The version has no setter, so every export writes "VERSION:2.1".
	 */
	private String version = "2.1";

	public VCard(){
		super();
	}

	public VCard(CardInfo card){
		super();
		this.card = card;
	}

	public void setCardInfo(CardInfo info){
		this.card = info;
	}

	public CardInfo getCardInfo(){
		return this.card;
	}

	public String getCardVersion(){
		return this.version;
	}

	/**
	 * An invalid value becomes "". Each listed character is replaced by "=" plus its two-digit hex
	 * code, and a newline by "=0D=0A". For example "é\nà" becomes "=E9=0D=0A=E0". Other characters
	 * pass through unchanged.
	 */
	private String fmt(String str){
		if(ValueChecker.invalidValue(str) == true){
			return "";
		}
		String res = StringManager.replaceAll(str, "§", "=A7");
		res = StringManager.replaceAll(res, "à", "=E0");
		res = StringManager.replaceAll(res, "â", "=E2");
		res = StringManager.replaceAll(res, "ä", "=E4");
		res = StringManager.replaceAll(res, "ç", "=E7");
		res = StringManager.replaceAll(res, "è", "=E8");
		res = StringManager.replaceAll(res, "é", "=E9");
		res = StringManager.replaceAll(res, "ê", "=EA");
		res = StringManager.replaceAll(res, "ë", "=EB");
		res = StringManager.replaceAll(res, "î", "=EE");
		res = StringManager.replaceAll(res, "ï", "=EF");
		res = StringManager.replaceAll(res, "ô", "=F4");
		res = StringManager.replaceAll(res, "ö", "=F6");
		res = StringManager.replaceAll(res, "\n", "=0D=0A");
		return res;
	}

	/* (non-Javadoc)
	 * @see util.codec.csv.CsvElement#exportData(java.io.OutputStream)
	 */
	public void exportData(OutputStream out) throws java.io.IOException {
		if(out == null){
			throw new java.io.IOException("No output stream to write vcard to");
		}
		if(this.card == null){
			throw new java.io.IOException("No card info");
		}
		// OutputStreamWriter uses the platform default charset here. The writer is flushed but
		// never closed, so the caller's stream stays open.
		OutputStreamWriter dest = new OutputStreamWriter(out);
		dest.write("BEGIN:VCARD\n");
		dest.write(new StringBuilder("VERSION:").append(this.version).append("\n").toString());
		String first = this.fmt(this.card.getFirst());
		String last = this.fmt(this.card.getLast());
		// Both names are checked after fmt. If either is invalid, only BEGIN, VERSION and END are
		// written.
		if((ValueChecker.invalidValue(first) == false) && (ValueChecker.invalidValue(last) == false)){
			// The components are last name, first name, an empty third component, then the
			// position.
			dest.write(new StringBuilder("N;ENCODING=QUOTED-PRINTABLE:").append(last).append(";").append(first).append(";").append(";").append(this.fmt(this.card.getPosition())).append("\n").toString());
			dest.write(new StringBuilder("FN;ENCODING=QUOTED-PRINTABLE:").append(first).append(" ").append(last).append("\n").toString());
			// ORG is written only when an organization is set. A missing unit leaves an empty
			// component after ";".
			if(ValueChecker.invalidValue(this.card.getOrganization()) == false){
				dest.write(new StringBuilder("ORG;ENCODING=QUOTED-PRINTABLE:").append(this.fmt(this.card.getOrganization())).append(";").append(this.fmt(this.card.getUnit())).append("\n").toString());
			}
			this.write("NICKNAME;ENCODING=QUOTED-PRINTABLE:", this.card.getNickname(), dest);
			// Written as "2" when male and "1" otherwise.
			String gender = (this.card.isMale() == true)? "2" : "1";
			this.write("X-WAB-GENDER:", gender, dest);
			this.write("TITLE;ENCODING=QUOTED-PRINTABLE:", this.card.getPosition(), dest);
			this.write("TEL;WORK;VOICE;ENCODING=QUOTED-PRINTABLE:", this.card.getWorkPhone(), dest);
			this.write("TEL;HOME;VOICE:", this.card.getHomePhone(), dest);
			this.write("TEL;CELL;VOICE;ENCODING=QUOTED-PRINTABLE:", this.card.getMobilePhone(), dest);
			// The ";;" prefix leaves the first two ADR components empty, so the address fills the
			// third.
			this.write("ADR;WORK;ENCODING=QUOTED-PRINTABLE:;;", this.card.getOrganizationAddress(), dest);
			this.write("ADR;HOME;ENCODING=QUOTED-PRINTABLE:;;", this.card.getHomeAddress(), dest);
			this.write("URL;HOME;ENCODING=QUOTED-PRINTABLE:", this.card.getPersonalWebsite(), dest);
			this.write("URL;WORK;ENCODING=QUOTED-PRINTABLE:", this.card.getWorkWebsite(), dest);
			this.write("EMAIL;PREF;INTERNET;ENCODING=QUOTED-PRINTABLE:", this.card.getEmail(), dest);
			String[] alternate = this.card.getAlternateEmails();
			// Each alternate address gets its own EMAIL line. Invalid entries are skipped by
			// write.
			if(alternate != null){
				for(int i = 0;i < alternate.length;i++){
					this.write("EMAIL;INTERNET;ENCODING=QUOTED-PRINTABLE:", alternate[i], dest);
				}
			}
			this.write("BDAY:", this.card.getBirthday(), dest);
			this.write("NOTE;ENCODING=QUOTED-PRINTABLE:", this.card.getComment(), dest);
		}
		// No newline follows END:VCARD.
		dest.write("END:VCARD");
		dest.flush();
	}

	/**
	 * An invalid value drops the whole property, header included, so empty fields leave no line.
	 */
	private void write(String str, String value, OutputStreamWriter dest) throws IOException {
		if(ValueChecker.invalidValue(value) == true){
			return;
		}
		dest.write(str);
		dest.write(this.fmt(value));
		dest.write("\n");
	}

	/* (non-Javadoc)
	 * @see util.codec.csv.CsvElement#importData(java.io.InputStream)
	 */
	public void importData(InputStream in) throws java.io.IOException {
		// Importing is not supported: nothing is read.
	}

}
