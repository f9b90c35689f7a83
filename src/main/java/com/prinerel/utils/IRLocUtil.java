/*
 * Builds one fixed lookup table from two-letter upper-case codes to English display names. The
 * table is filled once when the class is first initialized and then read through the public static
 * field. The class has no methods, so every caller works on the map directly with get, containsKey
 * or iteration. A lookup is an exact, case-sensitive String match: get("US") returns "United
 * States", while get("us"), get(" US") or get(null) finds no entry and returns null, so callers
 * must normalize input and handle the null themselves. Several names appear under more than one
 * code, so inverting the table into a name-to-code map loses entries.
 */
package com.prinerel.utils;

import java.util.HashMap;

/**
 * Used only through its static field; nothing here depends on an instance, although the implicit
 * public constructor still lets one be created.
 */
public class IRLocUtil {
	
	/**
	 * final pins only the reference; the HashMap itself accepts put and remove, so every caller
	 * shares the one table and sees any change another makes. Iteration follows hash order, not
	 * the order of the put calls below, so a list built by iterating the map will not come out
	 * alphabetical unless it is sorted.
	 */
	public static final HashMap<String, String> Iso31661A2CountryMap;
    static {
    	// The static block runs once, during class initialization, and the JVM completes it before
    	// any thread can read the field, so every reader sees the full table. Default capacity is
    	// used, so the map resizes as the entries below are added.
    	Iso31661A2CountryMap = new HashMap<String, String>();
    	// Keys are two upper-case letters, placed roughly in alphabetical order of the country
    	// name rather than of the code; the position of an entry in this block has no effect on
    	// lookups. If a key is put twice, HashMap keeps the later value, so a duplicate added
    	// lower down silently replaces the earlier name.
    	Iso31661A2CountryMap.put("AF", "Afghanistan");
    	Iso31661A2CountryMap.put("AL", "Albania");
    	Iso31661A2CountryMap.put("DZ", "Algeria");
    	Iso31661A2CountryMap.put("AS", "American Samoa");
    	Iso31661A2CountryMap.put("AD", "Andorra");
    	Iso31661A2CountryMap.put("AO", "Angola");
    	Iso31661A2CountryMap.put("AI", "Anguilla");
    	Iso31661A2CountryMap.put("AQ", "Antarctica");
    	Iso31661A2CountryMap.put("AG", "Antigua and Barbuda");
    	Iso31661A2CountryMap.put("AR", "Argentina");
    	Iso31661A2CountryMap.put("AM", "Armenia");
    	Iso31661A2CountryMap.put("AW", "Aruba");
    	Iso31661A2CountryMap.put("AU", "Australia");
    	Iso31661A2CountryMap.put("AT", "Austria");
    	Iso31661A2CountryMap.put("AZ", "Azerbaijan");
    	Iso31661A2CountryMap.put("BS", "Bahamas");
    	Iso31661A2CountryMap.put("BH", "Bahrain");
    	Iso31661A2CountryMap.put("BD", "Bangladesh");
    	Iso31661A2CountryMap.put("BB", "Barbados");
    	Iso31661A2CountryMap.put("BY", "Belarus");
    	Iso31661A2CountryMap.put("BE", "Belgium");
    	Iso31661A2CountryMap.put("BZ", "Belize");
    	Iso31661A2CountryMap.put("BJ", "Benin");
    	Iso31661A2CountryMap.put("BM", "Bermuda");
    	Iso31661A2CountryMap.put("BT", "Bhutan");
    	Iso31661A2CountryMap.put("BO", "Bolivia");
    	Iso31661A2CountryMap.put("BA", "Bosnia and Herzegovina");
    	Iso31661A2CountryMap.put("BW", "Botswana");
    	Iso31661A2CountryMap.put("BV", "Bouvet Island");
    	Iso31661A2CountryMap.put("BR", "Brazil");
    	Iso31661A2CountryMap.put("IO", "British Indian Ocean Territory");
    	Iso31661A2CountryMap.put("BN", "Brunei Darussalam");
    	Iso31661A2CountryMap.put("BG", "Bulgaria");
    	Iso31661A2CountryMap.put("BF", "Burkina Faso");
    	Iso31661A2CountryMap.put("BI", "Burundi");
    	Iso31661A2CountryMap.put("KH", "Cambodia");
    	Iso31661A2CountryMap.put("CM", "Cameroon");
    	Iso31661A2CountryMap.put("CA", "Canada");
    	Iso31661A2CountryMap.put("CV", "Cape Verde");
    	Iso31661A2CountryMap.put("KY", "Cayman Islands");
    	Iso31661A2CountryMap.put("CF", "Central African Republic");
    	Iso31661A2CountryMap.put("TD", "Chad");
    	Iso31661A2CountryMap.put("CL", "Chile");
    	Iso31661A2CountryMap.put("CN", "China");
    	Iso31661A2CountryMap.put("CX", "Christmas Island");
    	// Values are free text and may hold parentheses, as here, commas ("France, Metropolitan")
    	// or apostrophes ("Cote D'Ivoire (Ivory Coast)"), so code that embeds a name in CSV, SQL
    	// or markup has to quote or escape it.
    	Iso31661A2CountryMap.put("CC", "Cocos (Keeling Islands)");
    	Iso31661A2CountryMap.put("CO", "Colombia");
    	Iso31661A2CountryMap.put("KM", "Comoros");
    	Iso31661A2CountryMap.put("CG", "Congo");
    	Iso31661A2CountryMap.put("CK", "Cook Islands");
    	Iso31661A2CountryMap.put("CR", "Costa Rica");
    	Iso31661A2CountryMap.put("CI", "Cote D'Ivoire (Ivory Coast)");
    	Iso31661A2CountryMap.put("HR", "Croatia (Hrvatska)");
    	Iso31661A2CountryMap.put("CU", "Cuba");
    	Iso31661A2CountryMap.put("CY", "Cyprus");
    	Iso31661A2CountryMap.put("CZ", "Czech Republic");
    	Iso31661A2CountryMap.put("DK", "Denmark");
    	Iso31661A2CountryMap.put("DJ", "Djibouti");
    	Iso31661A2CountryMap.put("DM", "Dominica");
    	Iso31661A2CountryMap.put("DO", "Dominican Republic");
    	Iso31661A2CountryMap.put("TP", "East Timor");
    	Iso31661A2CountryMap.put("EC", "Ecuador");
    	Iso31661A2CountryMap.put("EG", "Egypt");
    	Iso31661A2CountryMap.put("SV", "El Salvador");
    	Iso31661A2CountryMap.put("GQ", "Equatorial Guinea");
    	Iso31661A2CountryMap.put("ER", "Eritrea");
    	Iso31661A2CountryMap.put("EE", "Estonia");
    	Iso31661A2CountryMap.put("ET", "Ethiopia");
    	Iso31661A2CountryMap.put("FK", "Falkland Islands (Malvinas)");
    	Iso31661A2CountryMap.put("FO", "Faroe Islands");
    	Iso31661A2CountryMap.put("FJ", "Fiji");
    	Iso31661A2CountryMap.put("FI", "Finland");
    	Iso31661A2CountryMap.put("FR", "France");
    	// "FX" has its own name, distinct from the one under "FR", so the two codes return
    	// different strings even though both begin with "France".
    	Iso31661A2CountryMap.put("FX", "France, Metropolitan");
    	Iso31661A2CountryMap.put("GF", "French Guiana");
    	Iso31661A2CountryMap.put("PF", "French Polynesia");
    	Iso31661A2CountryMap.put("TF", "French Southern Territories");
    	Iso31661A2CountryMap.put("GA", "Gabon");
    	Iso31661A2CountryMap.put("GM", "Gambia");
    	Iso31661A2CountryMap.put("GE", "Georgia");
    	Iso31661A2CountryMap.put("DE", "Germany");
    	Iso31661A2CountryMap.put("GH", "Ghana");
    	Iso31661A2CountryMap.put("GI", "Gibraltar");
    	Iso31661A2CountryMap.put("GR", "Greece");
    	Iso31661A2CountryMap.put("GL", "Greenland");
    	Iso31661A2CountryMap.put("GD", "Grenada");
    	Iso31661A2CountryMap.put("GP", "Guadeloupe");
    	Iso31661A2CountryMap.put("GU", "Guam");
    	Iso31661A2CountryMap.put("GT", "Guatemala");
    	Iso31661A2CountryMap.put("GN", "Guinea");
    	Iso31661A2CountryMap.put("GW", "Guinea-Bissau");
    	Iso31661A2CountryMap.put("GY", "Guyana");
    	Iso31661A2CountryMap.put("HT", "Haiti");
    	Iso31661A2CountryMap.put("HM", "Heard and McDonald Islands");
    	Iso31661A2CountryMap.put("HN", "Honduras");
    	Iso31661A2CountryMap.put("HK", "Hong Kong");
    	Iso31661A2CountryMap.put("HU", "Hungary");
    	Iso31661A2CountryMap.put("IS", "Iceland");
    	Iso31661A2CountryMap.put("IN", "India");
    	Iso31661A2CountryMap.put("ID", "Indonesia");
    	Iso31661A2CountryMap.put("IR", "Iran");
    	Iso31661A2CountryMap.put("IQ", "Iraq");
    	Iso31661A2CountryMap.put("IE", "Ireland");
    	Iso31661A2CountryMap.put("IL", "Israel");
    	Iso31661A2CountryMap.put("IT", "Italy");
    	Iso31661A2CountryMap.put("JM", "Jamaica");
    	Iso31661A2CountryMap.put("JP", "Japan");
    	Iso31661A2CountryMap.put("JO", "Jordan");
    	Iso31661A2CountryMap.put("KZ", "Kazakhstan");
    	Iso31661A2CountryMap.put("KE", "Kenya");
    	Iso31661A2CountryMap.put("KI", "Kiribati");
    	// Qualifiers sit in parentheses after the base name, so a prefix match on "Korea" finds
    	// both "KP" and "KR", and an exact match needs the full text including the parentheses.
    	Iso31661A2CountryMap.put("KP", "Korea (North)");
    	Iso31661A2CountryMap.put("KR", "Korea (South)");
    	Iso31661A2CountryMap.put("KW", "Kuwait");
    	Iso31661A2CountryMap.put("KG", "Kyrgyzstan");
    	Iso31661A2CountryMap.put("LA", "Laos");
    	Iso31661A2CountryMap.put("LV", "Latvia");
    	Iso31661A2CountryMap.put("LB", "Lebanon");
    	Iso31661A2CountryMap.put("LS", "Lesotho");
    	Iso31661A2CountryMap.put("LR", "Liberia");
    	Iso31661A2CountryMap.put("LY", "Libya");
    	Iso31661A2CountryMap.put("LI", "Liechtenstein");
    	Iso31661A2CountryMap.put("LT", "Lithuania");
    	Iso31661A2CountryMap.put("LU", "Luxembourg");
    	Iso31661A2CountryMap.put("MO", "Macau");
    	Iso31661A2CountryMap.put("MK", "Macedonia");
    	Iso31661A2CountryMap.put("MG", "Madagascar");
    	Iso31661A2CountryMap.put("MW", "Malawi");
    	Iso31661A2CountryMap.put("MY", "Malaysia");
    	Iso31661A2CountryMap.put("MV", "Maldives");
    	Iso31661A2CountryMap.put("ML", "Mali");
    	Iso31661A2CountryMap.put("MT", "Malta");
    	Iso31661A2CountryMap.put("MH", "Marshall Islands");
    	Iso31661A2CountryMap.put("MQ", "Martinique");
    	Iso31661A2CountryMap.put("MR", "Mauritania");
    	Iso31661A2CountryMap.put("MU", "Mauritius");
    	Iso31661A2CountryMap.put("YT", "Mayotte");
    	Iso31661A2CountryMap.put("MX", "Mexico");
    	Iso31661A2CountryMap.put("FM", "Micronesia");
    	Iso31661A2CountryMap.put("MC", "Monaco");
    	Iso31661A2CountryMap.put("MN", "Mongolia");
    	Iso31661A2CountryMap.put("MS", "Montserrat");
    	Iso31661A2CountryMap.put("MA", "Morocco");
    	Iso31661A2CountryMap.put("MZ", "Mozambique");
    	Iso31661A2CountryMap.put("MM", "Myanmar");
    	Iso31661A2CountryMap.put("NA", "Namibia");
    	Iso31661A2CountryMap.put("NR", "Nauru");
    	Iso31661A2CountryMap.put("NP", "Nepal");
    	Iso31661A2CountryMap.put("NL", "Netherlands");
    	Iso31661A2CountryMap.put("AN", "Netherlands Antilles");
    	Iso31661A2CountryMap.put("NC", "New Caledonia");
    	Iso31661A2CountryMap.put("NZ", "New Zealand");
    	Iso31661A2CountryMap.put("NI", "Nicaragua");
    	Iso31661A2CountryMap.put("NE", "Niger");
    	Iso31661A2CountryMap.put("NG", "Nigeria");
    	Iso31661A2CountryMap.put("NU", "Niue");
    	Iso31661A2CountryMap.put("NF", "Norfolk Island");
    	Iso31661A2CountryMap.put("MP", "Northern Mariana Islands");
    	Iso31661A2CountryMap.put("NO", "Norway");
    	Iso31661A2CountryMap.put("OM", "Oman");
    	Iso31661A2CountryMap.put("PK", "Pakistan");
    	Iso31661A2CountryMap.put("PW", "Palau");
    	Iso31661A2CountryMap.put("PA", "Panama");
    	Iso31661A2CountryMap.put("PG", "Papua New Guinea");
    	Iso31661A2CountryMap.put("PY", "Paraguay");
    	Iso31661A2CountryMap.put("PE", "Peru");
    	Iso31661A2CountryMap.put("PH", "Philippines");
    	Iso31661A2CountryMap.put("PN", "Pitcairn");
    	Iso31661A2CountryMap.put("PL", "Poland");
    	Iso31661A2CountryMap.put("PT", "Portugal");
    	Iso31661A2CountryMap.put("PR", "Puerto Rico");
    	Iso31661A2CountryMap.put("QA", "Qatar");
    	Iso31661A2CountryMap.put("RE", "Reunion");
    	Iso31661A2CountryMap.put("RO", "Romania");
    	Iso31661A2CountryMap.put("RU", "Russian Federation");
    	Iso31661A2CountryMap.put("RW", "Rwanda");
    	Iso31661A2CountryMap.put("KN", "Saint Kitts and Nevis");
    	Iso31661A2CountryMap.put("LC", "Saint Lucia");
    	Iso31661A2CountryMap.put("VC", "Saint Vincent and The Grenadines");
    	Iso31661A2CountryMap.put("WS", "Samoa");
    	Iso31661A2CountryMap.put("SM", "San Marino");
    	Iso31661A2CountryMap.put("ST", "Sao Tome and Principe");
    	Iso31661A2CountryMap.put("SA", "Saudi Arabia");
    	Iso31661A2CountryMap.put("SN", "Senegal");
    	Iso31661A2CountryMap.put("SC", "Seychelles");
    	Iso31661A2CountryMap.put("SL", "Sierra Leone");
    	Iso31661A2CountryMap.put("SG", "Singapore");
    	Iso31661A2CountryMap.put("SK", "Slovak Republic");
    	Iso31661A2CountryMap.put("SI", "Slovenia");
    	Iso31661A2CountryMap.put("SB", "Solomon Islands");
    	Iso31661A2CountryMap.put("SO", "Somalia");
    	Iso31661A2CountryMap.put("ZA", "South Africa");
    	Iso31661A2CountryMap.put("GS", "S. Georgia and S. Sandwich Islands");
    	Iso31661A2CountryMap.put("ES", "Spain");
    	Iso31661A2CountryMap.put("LK", "Sri Lanka");
    	// Names mix abbreviated and spelled-out forms, such as "St. Helena" and "St. Pierre and
    	// Miquelon" beside "Saint Lucia" and "S. Georgia and S. Sandwich Islands", so a text
    	// search for "Saint" misses some entries and code matching user-typed names needs to allow
    	// for both forms.
    	Iso31661A2CountryMap.put("SH", "St. Helena");
    	Iso31661A2CountryMap.put("PM", "St. Pierre and Miquelon");
    	Iso31661A2CountryMap.put("SD", "Sudan");
    	Iso31661A2CountryMap.put("SR", "Suriname");
    	Iso31661A2CountryMap.put("SJ", "Svalbard and Jan Mayen Islands");
    	Iso31661A2CountryMap.put("SZ", "Swaziland");
    	Iso31661A2CountryMap.put("CH", "Switzerland");
    	Iso31661A2CountryMap.put("SY", "Syria");
    	Iso31661A2CountryMap.put("TW", "Taiwan");
    	Iso31661A2CountryMap.put("TJ", "Tajikistan");
    	Iso31661A2CountryMap.put("TZ", "Tanzania");
    	Iso31661A2CountryMap.put("TH", "Thailand");
    	Iso31661A2CountryMap.put("TG", "Togo");
    	Iso31661A2CountryMap.put("TK", "Tokelau");
    	Iso31661A2CountryMap.put("TO", "Tonga");
    	Iso31661A2CountryMap.put("TT", "Trinidad and Tobago");
    	Iso31661A2CountryMap.put("TN", "Tunisia");
    	Iso31661A2CountryMap.put("TR", "Turkey");
    	Iso31661A2CountryMap.put("TM", "Turkmenistan");
    	Iso31661A2CountryMap.put("TC", "Turks and Caicos Islands");
    	Iso31661A2CountryMap.put("TV", "Tuvalu");
    	Iso31661A2CountryMap.put("UG", "Uganda");
    	Iso31661A2CountryMap.put("UA", "Ukraine");
    	Iso31661A2CountryMap.put("AE", "United Arab Emirates");
    	// "UK" here and "GB" lower down both return "United Kingdom", so one display name comes
    	// from two keys, and de-duplicating results by name merges them.
    	Iso31661A2CountryMap.put("UK", "United Kingdom");
    	Iso31661A2CountryMap.put("US", "United States");
    	Iso31661A2CountryMap.put("UM", "US Minor Outlying Islands");
    	Iso31661A2CountryMap.put("UY", "Uruguay");
    	Iso31661A2CountryMap.put("UZ", "Uzbekistan");
    	Iso31661A2CountryMap.put("VU", "Vanuatu");
    	Iso31661A2CountryMap.put("VA", "Vatican City State (Holy See)");
    	Iso31661A2CountryMap.put("VE", "Venezuela");
    	Iso31661A2CountryMap.put("VN", "Viet Nam");
    	Iso31661A2CountryMap.put("VG", "Virgin Islands (British)");
    	Iso31661A2CountryMap.put("VI", "Virgin Islands (US)");
    	Iso31661A2CountryMap.put("WF", "Wallis and Futuna Islands");
    	Iso31661A2CountryMap.put("EH", "Western Sahara");
    	Iso31661A2CountryMap.put("YE", "Yemen");
    	// "YU" and "ZR" remain keys alongside "RS" and "ME", so input that uses any of these codes
    	// resolves to a name rather than null.
    	Iso31661A2CountryMap.put("YU", "Yugoslavia");
    	Iso31661A2CountryMap.put("ZR", "Zaire");
    	Iso31661A2CountryMap.put("ZM", "Zambia");
    	Iso31661A2CountryMap.put("ZW", "Zimbabwe");
    	// Entries from here to the end are appended outside the alphabetical run above. Their
    	// position matters only to a reader scanning for an existing code before adding one, which
    	// is why a repeated key would be easy to miss.
    	Iso31661A2CountryMap.put("GB", "United Kingdom");
    	Iso31661A2CountryMap.put("RS", "Serbia");
    	Iso31661A2CountryMap.put("SE", "Sweden");
    	// "AX" returns "Finland", the same value as "FI", so a caller that shows only the name
    	// cannot tell the two codes apart, and a reverse lookup by "Finland" matches both keys.
    	Iso31661A2CountryMap.put("AX", "Finland");
    	Iso31661A2CountryMap.put("BL", "Saint Barthelemy");
    	Iso31661A2CountryMap.put("BQ", "Bonaire, Sint Eustatius and Saba");
    	Iso31661A2CountryMap.put("GG", "Guernsey");
    	Iso31661A2CountryMap.put("IM", "Isle of Man");
    	Iso31661A2CountryMap.put("JE", "Jersey");
    	Iso31661A2CountryMap.put("ME", "Montenegro");
    	Iso31661A2CountryMap.put("MF", "Saint Martin (French part)");
    	Iso31661A2CountryMap.put("PS", "State of Palestine");
    	Iso31661A2CountryMap.put("SS", "South Sudan");
    	Iso31661A2CountryMap.put("SX", "Sint Maarten (Dutch part)");
    	// "Timor-Leste" under "TL" sits beside "East Timor" under "TP", so the table holds two
    	// different names for these two codes, and comparing by name treats them as separate
    	// places. The map is complete once this put returns and the static block ends.
    	Iso31661A2CountryMap.put("TL", "Timor-Leste");
    }
}
