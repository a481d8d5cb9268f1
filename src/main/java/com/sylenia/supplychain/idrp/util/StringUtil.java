package com.sylenia.supplychain.idrp.util;

public class StringUtil {
	public static String removeLeadingCharacters(String value,
			Character chartoremove) {

		// Returns null when either argument is null, rather than the input unchanged.
		if (value != null && chartoremove != null) {
			char[] chars = value.toCharArray();
			final int length = value.length();
			int index = 0;
			for (; index < length; ++index) {
				if (chars[index] != chartoremove.charValue()) {
					break;
				}
			}
			// If every character matches, index equals length and the result is the empty string.
			return (index == 0) ? value : value.substring(index);
		}
		return null;

	}
	
	public static String removeLeadingAlphabet(String str){
        if(str == null) { 
        	return null; 
        } 
        // Strips the non-digits before the first digit, e.g. "AB123" becomes "123"; a value that
        // starts with a digit or has none, such as "ABC", stays as it is.
        return str.replaceFirst("^\\D+(?=\\d)",""); 
    } 
}
