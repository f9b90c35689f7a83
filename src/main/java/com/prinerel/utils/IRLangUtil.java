/*
 * Two static lookup tables filled once when the class loads: LanguageMap goes from language code
 * to English name, and LanguageISO goes from name back to code. Codes are mostly two-letter ISO
 * 639-1, plus the region forms "zh-cn" and "zh-tw" and an "UNKNOWN" sentinel. Both are public
 * mutable HashMaps, so any caller can change them. Lookups are exact and case-sensitive: "EN" or
 * "english" return null.
 */
package com.prinerel.utils;

import java.util.HashMap;

public class IRLangUtil {
	/**
	 * Code to name, with 55 entries, one for each put below.
	 */
	public static HashMap<String, String> LanguageMap = new HashMap<String, String>();
	/**
	 * Name to code. It has one key fewer than LanguageMap because two codes share the name
	 * "Chinese". It is assigned inside the static block, before any caller can reach it.
	 */
	public static HashMap<String, String> LanguageISO;
	static {
		LanguageMap.put("af", "Afrikaans");
		LanguageMap.put("ar", "Arabic");
		LanguageMap.put("bg", "Bulgarian");
		LanguageMap.put("bn", "Bengali");
		LanguageMap.put("cs", "Czech");
		LanguageMap.put("da", "Danish");
		LanguageMap.put("de", "German");
		LanguageMap.put("el", "Greek");
		LanguageMap.put("en", "English");
		LanguageMap.put("es", "Spanish");
		LanguageMap.put("et", "Estonian");
		LanguageMap.put("fa", "Persian");
		LanguageMap.put("fi", "Finnish");
		LanguageMap.put("fr", "French");
		LanguageMap.put("gu", "Gujarati");
		LanguageMap.put("he", "Hebrew");
		LanguageMap.put("hi", "Hindi");
		LanguageMap.put("hr", "Croatian");
		LanguageMap.put("hu", "Hungarian");
		LanguageMap.put("id", "Indonesian");
		LanguageMap.put("it", "Italian");
		LanguageMap.put("ja", "Japanese");
		LanguageMap.put("kn", "Kannada");
		LanguageMap.put("ko", "Korean");
		LanguageMap.put("lt", "Lithuanian");
		LanguageMap.put("lv", "Latvian");
		LanguageMap.put("mk", "Macedonian");
		LanguageMap.put("ml", "Malayalam");
		LanguageMap.put("mr", "Marathi");
		LanguageMap.put("ms", "Malay");
		LanguageMap.put("ne", "Nepali");
		LanguageMap.put("nl", "Dutch");
		LanguageMap.put("no", "Norwegian");
		LanguageMap.put("pa", "Punjabi");
		LanguageMap.put("pl", "Polish");
		LanguageMap.put("pt", "Portuguese");
		LanguageMap.put("ro", "Romanian");
		LanguageMap.put("ru", "Russian");
		LanguageMap.put("sk", "Slovak");
		LanguageMap.put("sl", "Slovene");
		LanguageMap.put("so", "Somali");
		LanguageMap.put("sq", "Albanian");
		LanguageMap.put("sv", "Swedish");
		LanguageMap.put("sw", "Swahili");
		LanguageMap.put("ta", "Tamil");
		LanguageMap.put("te", "Telugu");
		LanguageMap.put("th", "Thai");
		LanguageMap.put("tl", "Tagalog");
		LanguageMap.put("tr", "Turkish");
		LanguageMap.put("uk", "Ukrainian");
		LanguageMap.put("ur", "Urdu");
		LanguageMap.put("vi", "Vietnamese");
		// Keys can carry a hyphen and a region, so not every code is two letters long.
		LanguageMap.put("zh-cn", "Chinese");
		LanguageMap.put("zh-tw", "Chinese");
		// Upper-case sentinel, unlike the lower-case codes; its name "Unknown" maps back to it in
		// LanguageISO.
		LanguageMap.put("UNKNOWN","Unknown");
		
		// Every value of LanguageMap is a key here, so a name obtained from LanguageMap always
		// finds a code; "German" gives "de".
		LanguageISO = new HashMap<String, String>();
		LanguageISO.put("Afrikaans", "af");
		LanguageISO.put("Arabic", "ar");
		LanguageISO.put("Bulgarian", "bg");
		LanguageISO.put("Bengali", "bn");
		LanguageISO.put("Czech", "cs");
		LanguageISO.put("Danish", "da");
		LanguageISO.put("German", "de");
		LanguageISO.put("Greek", "el");
		LanguageISO.put("English", "en");
		LanguageISO.put("Spanish", "es");
		LanguageISO.put("Estonian", "et");
		LanguageISO.put("Persian", "fa");
		LanguageISO.put("Finnish", "fi");
		LanguageISO.put("French", "fr");
		LanguageISO.put("Gujarati", "gu");
		LanguageISO.put("Hebrew", "he");
		LanguageISO.put("Hindi", "hi");
		LanguageISO.put("Croatian", "hr");
		LanguageISO.put("Hungarian", "hu");
		LanguageISO.put("Indonesian", "id");
		LanguageISO.put("Italian", "it");
		LanguageISO.put("Japanese", "ja");
		LanguageISO.put("Kannada", "kn");
		LanguageISO.put("Korean", "ko");
		LanguageISO.put("Lithuanian", "lt");
		LanguageISO.put("Latvian", "lv");
		LanguageISO.put("Macedonian", "mk");
		LanguageISO.put("Malayalam", "ml");
		LanguageISO.put("Marathi", "mr");
		LanguageISO.put("Malay", "ms");
		LanguageISO.put("Nepali", "ne");
		LanguageISO.put("Dutch", "nl");
		LanguageISO.put("Norwegian", "no");
		LanguageISO.put("Punjabi", "pa");
		LanguageISO.put("Polish", "pl");
		LanguageISO.put("Portuguese", "pt");
		LanguageISO.put("Romanian", "ro");
		LanguageISO.put("Russian", "ru");
		LanguageISO.put("Slovak", "sk");
		LanguageISO.put("Slovene", "sl");
		LanguageISO.put("Somali", "so");
		LanguageISO.put("Albanian", "sq");
		LanguageISO.put("Swedish", "sv");
		LanguageISO.put("Swahili", "sw");
		LanguageISO.put("Tamil", "ta");
		LanguageISO.put("Telugu", "te");
		LanguageISO.put("Thai", "th");
		LanguageISO.put("Tagalog", "tl");
		LanguageISO.put("Turkish", "tr");
		LanguageISO.put("Ukrainian", "uk");
		LanguageISO.put("Urdu", "ur");
		LanguageISO.put("Vietnamese", "vi");
		// "Chinese" gives "zh-cn", so "zh-tw" round-trips to "zh-cn".
		LanguageISO.put("Chinese", "zh-cn");
		// Makes the sentinel reversible: "UNKNOWN" gives "Unknown" and back.
		LanguageISO.put("Unknown","UNKNOWN");
		
	}
}
