/*
 * Holds three base request addresses as public string constants; each ends in a question mark, so
 * callers can append a query string directly.
 */
package com.privetor;

/*****************************************************************************************************************/
/**
 * A helper class for maintaing google translate api urls.
 * 
 */
/*****************************************************************************************************************/
public class URLCONSTANTS
{
	public static final String GOOGLE_TRANSLATE_TEXT = "http://translate.google.com.br/translate_a/t?";
	public static final String GOOGLE_TRANSLATE_DETECT = "http://www.google.com/uds/GlangDetect?";
	public static final String GOOGLE_TRANSLATE_AUDIO = "http://translate.google.com/translate_tts?";
}
