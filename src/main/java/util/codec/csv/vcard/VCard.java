/*
 * Turns one CardInfo into vCard 2.1 text and parses such text back into a new CardInfo. exportData
 * writes one property line per usable field, escaping each value with fmt. importData splits each
 * line at its first colon, unescapes the value with unfmt and routes it by the exact property
 * prefix that exportData uses. A card must be set before exporting, while importing replaces
 * whatever card was held.
 */
package util.codec.csv.vcard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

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
	 * An invalid value becomes "". "=" itself and each listed character are replaced by "=" plus
	 * their two-digit hex code, and a newline by "=0D=0A". For example "é\nà=" becomes
	 * "=E9=0D=0A=E0=3D". Other characters pass through unchanged.
	 */
	private String fmt(String str){
		if(ValueChecker.invalidValue(str)){
			return "";
		}
		// Escaping '=' comes first so that the '=' introduced by every later replacement is not
		// escaped again; done last, "é" would end up as "=3DE9".
		String res = StringManager.replaceAll(str, "=", "=3D");
		res = StringManager.replaceAll(res, "§", "=A7");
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
		// The writer uses the platform default charset and is flushed but never closed, so the
		// caller's stream stays open for more output.
		OutputStreamWriter dest = new OutputStreamWriter(out);
		dest.write("BEGIN:VCARD\n");
		dest.write(new StringBuilder("VERSION:").append(this.version).append("\n").toString());
		String first = this.fmt(this.card.getFirst());
		String last = this.fmt(this.card.getLast());
		// The check runs on the formatted names; unless both pass, every property line is skipped
		// and the output holds only BEGIN, VERSION and END.
		if(!ValueChecker.invalidValue(first) && !ValueChecker.invalidValue(last)){
			// Components are last;first;;position. For example, first Jean, last Dupont and
			// position CTO give "N;ENCODING=QUOTED-PRINTABLE:Dupont;Jean;;CTO"; the import reads
			// only the first two back.
			dest.write(new StringBuilder("N;ENCODING=QUOTED-PRINTABLE:").append(last).append(";").append(first).append(";").append(";").append(this.fmt(this.card.getPosition())).append("\n").toString());
			dest.write(new StringBuilder("FN;ENCODING=QUOTED-PRINTABLE:").append(first).append(" ").append(last).append("\n").toString());
			// The organization is tested raw, but the unit is appended after ';' whatever its
			// value, producing for example "Acme;", which importData turns back into a null unit.
			if(!ValueChecker.invalidValue(this.card.getOrganization())){
				dest.write(new StringBuilder("ORG;ENCODING=QUOTED-PRINTABLE:").append(this.fmt(this.card.getOrganization())).append(";").append(this.fmt(this.card.getUnit())).append("\n").toString());
			}
			this.write("NICKNAME;ENCODING=QUOTED-PRINTABLE:", this.card.getNickname(), dest);
			String gender = this.card.isMale()? "2" : "1";
			this.write("X-WAB-GENDER:", gender, dest);
			this.write("TITLE;ENCODING=QUOTED-PRINTABLE:", this.card.getPosition(), dest);
			this.write("TEL;WORK;VOICE;ENCODING=QUOTED-PRINTABLE:", this.card.getWorkPhone(), dest);
			this.write("TEL;HOME;VOICE:", this.card.getHomePhone(), dest);
			this.write("TEL;CELL;VOICE;ENCODING=QUOTED-PRINTABLE:", this.card.getMobilePhone(), dest);
			// The ';;' in the prefix leaves the first two address components empty; importData
			// strips exactly those two characters.
			this.write("ADR;WORK;ENCODING=QUOTED-PRINTABLE:;;", this.card.getOrganizationAddress(), dest);
			this.write("ADR;HOME;ENCODING=QUOTED-PRINTABLE:;;", this.card.getHomeAddress(), dest);
			this.write("URL;HOME;ENCODING=QUOTED-PRINTABLE:", this.card.getPersonalWebsite(), dest);
			this.write("URL;WORK;ENCODING=QUOTED-PRINTABLE:", this.card.getWorkWebsite(), dest);
			this.write("EMAIL;PREF;INTERNET;ENCODING=QUOTED-PRINTABLE:", this.card.getEmail(), dest);
			String[] alternate = this.card.getAlternateEmails();
			if(alternate != null){
				for(int i = 0;i < alternate.length;i++){
					this.write("EMAIL;INTERNET;ENCODING=QUOTED-PRINTABLE:", alternate[i], dest);
				}
			}
			this.write("BDAY:", this.card.getBirthday(), dest);
			this.write("NOTE;ENCODING=QUOTED-PRINTABLE:", this.card.getComment(), dest);
		}
		dest.write("END:VCARD");
		dest.flush();
	}

	/**
	 * Invalid values are skipped entirely, so an absent field produces no line at all rather than
	 * an empty property.
	 */
	private void write(String str, String value, OutputStreamWriter dest) throws IOException {
		if(ValueChecker.invalidValue(value)){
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
		if(in == null){
			throw new java.io.IOException("No input stream to read vcard from");
		}
		// Read with the platform default charset, as exportData writes. Each property goes back to
		// the field exportData took it from; FN and VERSION are derived, so they are skipped.
		BufferedReader src = new BufferedReader(new InputStreamReader(in));
		CardInfo info = new CardInfo();
		List<String> alternate = new ArrayList<String>();
		String line;
		// Lines with no colon are ignored, and BEGIN, VERSION, FN and END fall through to the
		// default case.
		while((line = src.readLine()) != null){
			int sep = line.indexOf(':');
			if(sep < 0){
				continue;
			}
			String value = this.unfmt(line.substring(sep + 1));
			switch(line.substring(0, sep)){
				case "N;ENCODING=QUOTED-PRINTABLE":
					// The -1 limit keeps empty components: "Dupont;Jean;;CTO" gives four entries,
					// with last Dupont and first Jean, while a value without ';' leaves first
					// null.
					String[] names = value.split(";", -1);
					info.setLast(names[0]);
					info.setFirst((names.length > 1)? names[1] : null);
					break;
				case "ORG;ENCODING=QUOTED-PRINTABLE":
					int unit = value.indexOf(';');
					info.setOrganization((unit < 0)? value : value.substring(0, unit));
					// A unit is kept only when text follows the ';': "Acme;R&D" gives Acme and
					// R&D, while "Acme;" or "Acme" gives Acme and a null unit.
					info.setUnit((unit < 0 || unit == value.length() - 1)? null : value.substring(unit + 1));
					break;
				case "NICKNAME;ENCODING=QUOTED-PRINTABLE": info.setNickname(value); break;
				case "X-WAB-GENDER": info.setMale("2".equals(value)); break;
				case "TITLE;ENCODING=QUOTED-PRINTABLE": info.setPosition(value); break;
				case "TEL;WORK;VOICE;ENCODING=QUOTED-PRINTABLE": info.setWorkPhone(value); break;
				case "TEL;HOME;VOICE": info.setHomePhone(value); break;
				case "TEL;CELL;VOICE;ENCODING=QUOTED-PRINTABLE": info.setMobilePhone(value); break;
				// A value shorter than two characters makes substring throw
				// StringIndexOutOfBoundsException, which propagates out of importData.
				case "ADR;WORK;ENCODING=QUOTED-PRINTABLE": info.setOrganizationAddress(value.substring(2)); break;
				case "ADR;HOME;ENCODING=QUOTED-PRINTABLE": info.setHomeAddress(value.substring(2)); break;
				case "URL;HOME;ENCODING=QUOTED-PRINTABLE": info.setPersonalWebsite(value); break;
				case "URL;WORK;ENCODING=QUOTED-PRINTABLE": info.setWorkWebsite(value); break;
				case "EMAIL;PREF;INTERNET;ENCODING=QUOTED-PRINTABLE": info.setEmail(value); break;
				case "EMAIL;INTERNET;ENCODING=QUOTED-PRINTABLE": alternate.add(value); break;
				case "BDAY": info.setBirthday(value); break;
				case "NOTE;ENCODING=QUOTED-PRINTABLE": info.setComment(value); break;
				default: break;
			}
		}
		// Alternates stay null when no line was found, matching the null check that exportData
		// makes before writing them.
		if(!alternate.isEmpty()){
			info.setAlternateEmails(alternate.toArray(new String[alternate.size()]));
		}
		// The card is replaced only after the whole stream is read, so an IOException midway
		// leaves the previous card in place.
		this.card = info;
	}

	/**
	 * Reverses fmt: "=0D=0A" becomes a newline and "=" plus two hex digits the character of that
	 * code.
	 */
	private String unfmt(String str){
		// The line-break pair is collapsed first so that it yields a single newline, as fmt
		// produced it, instead of a carriage return and a line feed from the general loop.
		String res = StringManager.replaceAll(str, "=0D=0A", "\n");
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i < res.length();i++){
			char c = res.charAt(i);
			// Only uppercase hex matches, as fmt writes it: "=3D" gives '=' and "=E9" gives the
			// char 0xE9, while an '=' without two hex digits after it is copied as is.
			if(c == '=' && i + 2 < res.length() && res.substring(i + 1, i + 3).matches("[0-9A-F]{2}")){
				sb.append((char) Integer.parseInt(res.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else{
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
