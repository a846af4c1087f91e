/*
 * Helpers that quote text for SQL, and that turn strings into underscore-joined decimal character
 * codes and back.
 */
package com.wellalia.utils;

public class StringCodec {

	private static final String TAG = StringCodec.class.getSimpleName();

  public static String escapeSql(String sqlString){
     // Single and double quotes are doubled and @ is dropped, so O'Neil@x becomes O''Neilx. Null
     // input throws.
     if(sqlString.contains("'") || sqlString.contains("\"") || sqlString.contains("@")){
         sqlString=sqlString.replaceAll("'","''");
         sqlString=sqlString.replaceAll("\"","\"\"");
         sqlString=sqlString.replaceAll("@","");
     }
     return sqlString; // Return the escape string
}
	
    /**
     * Each underscore-separated decimal becomes one char, so 72_105 gives Hi. An empty or
     * non-numeric part, including an empty input, throws NumberFormatException, and each step is
     * printed to stdout.
     */
    public static String decodeCharCodes(String word) {
        String [] codes = word.split("_");
        String decoded = "";

        for (String str : codes){
                System.out.println(str+" "+Integer.parseInt(str)+" "+(char)Integer.parseInt(str));
                decoded += (char)Integer.parseInt(str);
        }
        return decoded;
    }

    public static String encodeCharCodes(String word) {
        char[] letters = new char[word.length()];
        int[] word_code = new int[word.length()];
        String codedword = "";

        word.getChars(0, word.length(), letters, 0);
        int i = 0;

        for (char c:letters)
        {
                word_code[i] = (int)c;
                codedword += String.valueOf(word_code[i]);
                // The separator goes only between codes, so Hi encodes to 72_105 and an empty
                // string encodes to an empty result.
                if (i < word.length()-1)
                        codedword+="_";
                i++;
        }
        return codedword;
	 }

}
