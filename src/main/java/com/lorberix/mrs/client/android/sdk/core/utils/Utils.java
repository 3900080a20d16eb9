/*
 * Static helpers shared by the SDK for strings and bytes: they percent-encode text as UTF-8,
 * convert between byte arrays and lowercase hex, split and replace on literal substrings, test for
 * null or empty, combine array hashes and equality, and compute two digests. encodeURL calls
 * percentEncodeByte to write each UTF-8 byte. convertToCp037encryptWithSha1 chains toCp037Bytes, a
 * SHA-1 digest and getHexString. No method keeps state between calls, so they can be called in any
 * order. Methods that do not test for null explicitly dereference their arguments at once, so a
 * null string or array fails there with a NullPointerException.
 */
package com.lorberix.mrs.client.android.sdk.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class contains utility functions for various purposes.
 */
public class Utils
{
    /**
     * Percent encodes the supplied string. Alphanumeric characters and the mark characters
     * -_.!~*'() are not escaped, spaces are encoded as %20 and all other characters are
     * percent-encoded as UTF-8 bytes.
     *
     * @param s String to escape
     * @return Encoded string
     */
    public static String encodeURL(String s)
    {

        // i holds the category chosen for the current char: 1 to 3 for letters and digits, 4 for
        // space, 5 for unreserved marks, 0 for other ASCII, and 6, 7 and 8 for the two-, three-
        // and four-byte UTF-8 forms. The number only picks a branch in the switch below.
        int i;
        char c;
        StringBuffer buf = new StringBuffer();

        // pos counts UTF-16 chars, not code points. The surrogate-pair branch advances it one
        // extra step so that each pair is consumed once.
        int pos = 0;
        int len = s.length();
        while(pos < len)
        {
            i = -1;
            c = s.charAt(pos);

            // The tests run in order, so a char reaches the byte-count tests only after the
            // unescaped classes are ruled out. Any ASCII char left over, such as '/' (0x2F) or '+'
            // (0x2B), takes the one-byte branch.
            if(c >= 'A' && c <= 'Z')       i = 1;
            else if(c >= 'a' && c <= 'z')  i = 2;
            else if(c >= '0' && c <= '9')  i = 3;

                // space
            else if(c == ' ' )             i = 4;

                // unreserved mark characters
            else if(c == '-' || c == '_' || c == '.' || c== '!' || c == '~' || c == '*' || c == '\'' || c == '(' || c == ')')
                i = 5;

                // characters to percent-encode as UTF-8
            else if(c <= 0x007F)           i = 0;
            else if(c <= 0x07FF)           i = 6;
            else if(Character.isHighSurrogate(c) && pos + 1 < len && Character.isLowSurrogate(s.charAt(pos + 1)))
                i = 8;
            else                           i = 7;

            // A high surrogate with no low surrogate after it, or a low surrogate on its own, does
            // not form a pair. It falls to category 7 and is written as three bytes computed from
            // its own char value.
            switch(i)
            {
                // Letters, digits and marks are copied unchanged. Cases 1, 2, 3 and 5 do the same
                // thing and differ only in the category that chose them.
                case 1:
                    buf.append(c);
                    break;

                case 2:
                    buf.append(c);
                    break;

                case 3:
                    buf.append(c);
                    break;

                // Space is always written as %20, never as '+'.
                case 4:
                    buf.append("%20");
                    break;

                case 5:
                    buf.append(c);
                    break;

                // Any other ASCII char is a single UTF-8 byte equal to its char value, so '/'
                // gives %2f. percentEncodeByte pads values below 16, so a tab gives %09.
                case 0:
                    // build percent encoding (1 byte)
                    buf.append(percentEncodeByte(c));
                    break;

                // Two-byte form for U+0080 to U+07FF: the top five bits go into a 110xxxxx lead
                // byte and the low six bits into a 10xxxxxx byte. For 'é' (0xE9), 0xC0 | 3 = 0xC3
                // and 0x80 | 0x29 = 0xA9, which gives %c3%a9.
                case 6:
                    // build percent encoding (2 bytes)
                    buf.append(percentEncodeByte(0xC0 | (c >> 6)));
                    buf.append(percentEncodeByte(0x80 | (c & 0x3F)));
                    break;

                // Three-byte form for the rest of the BMP, taking 4, 6 and 6 bits in turn. For '€'
                // (0x20AC) the bytes are 0xE0 | 2 = 0xE2, 0x80 | 0x02 = 0x82 and 0x80 | 0x2C =
                // 0xAC, which gives %e2%82%ac.
                case 7:
                    // build percent encoding (3 bytes)
                    buf.append(percentEncodeByte(0xE0 | (c >> 12)));
                    buf.append(percentEncodeByte(0x80 | ((c >> 6) & 0x3F)));
                    buf.append(percentEncodeByte(0x80 | (c & 0x3F)));
                    break;

                // The pre-increment in the next line consumes the low surrogate, so the pos++
                // after the switch lands past the whole pair.
                case 8:
                    // build percent encoding (4 bytes, surrogate pair)
                    int cp = Character.toCodePoint(c, s.charAt(++pos));
                    // The 21-bit code point is split into 3, 6, 6 and 6 bits. For U+1F600 the
                    // bytes are 0xF0, 0x9F, 0x98 and 0x80, which gives %f0%9f%98%80.
                    buf.append(percentEncodeByte(0xF0 | (cp >> 18)));
                    buf.append(percentEncodeByte(0x80 | ((cp >> 12) & 0x3F)));
                    buf.append(percentEncodeByte(0x80 | ((cp >> 6) & 0x3F)));
                    buf.append(percentEncodeByte(0x80 | (cp & 0x3F)));
                    break;
            }

            // Advances one char for every branch. Together with the ++pos in case 8, this moves
            // pos by two for a surrogate pair.
            pos++;
        }
        // The hex digits come out lowercase because percentEncodeByte uses Integer.toHexString.
        return buf.toString();
    }

    /**
     * Converts a (single byte) integer to the string representation of the hex value prefixed with
     * a percent symbol (e.g. 255 will result in the string "%ff")
     *
     * @param b Byte to percent-encode
     * @return Percent-encoded byte as hex string
     */
    private static String percentEncodeByte(int b)
    {
        // b is expected to be 0 to 255, because Integer.toHexString of a negative int yields eight
        // digits. Every value encodeURL passes is bounded to one byte by its mask or its range.
        StringBuffer encoding = new StringBuffer();

        encoding.append("%");
        // A value below 16 has only one hex digit, so the leading zero keeps every encoding three
        // chars long: 9 gives %09 and 0xA9 gives %a9.
        if (b < 16)
        {
            encoding.append("0");
        }
        encoding.append(Integer.toHexString(b));

        return encoding.toString();
    }

    /**
     * Returns the hex string representation of the byte array
     *
     * @param b Byte array to convert
     * @return Hex string representation of the byte array
     */
    public static String getHexString(byte[] b)
    {
        // The output has two lowercase hex digits per byte, and an empty array gives an empty
        // string. The result is the same as byteArrayToString's.
        String result = "";
        for (int i = 0; i < b.length; i++)
        {
            // Masking with 0xff turns a signed byte into 0 to 255. Adding 0x100 then forces a
            // three-digit hex value whose leading '1' substring(1) drops. For byte 0x0A this is
            // 266, "10a", then "0a"; for -1 it is 511, "1ff", then "ff".
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * Splits the supplied String by the specified delimiter and returns the result as String array.
     *
     * @param s         String to split
     * @param delimiter Delimiter to split the string at
     * @return Array of Strings
     */
    public static String[] split(String s, String delimiter)
    {
        // Delegates with trim off, so the pieces keep any surrounding whitespace.
        return split(s, delimiter, false);
    }

    /**
     * Splits the supplied String by the specified delimiter and returns the result as String array.
     *
     * @param s         String to split
     * @param delimiter Delimiter to split the string at
     * @param trim      Flag if the split should store the substrings trimmed
     * @return Array of Strings
     */
    public static String[] split(String s, String delimiter, boolean trim)
    {
        // The delimiter is matched literally, not as a regular expression, unlike String.split.
        // With no match, the whole string comes back as a one-element array.
        if (s.indexOf(delimiter) >= 0)
        {
            // First pass: the number of segments is the number of matches plus one. For "a,,b"
            // split on ",", two commas are found and the array is sized at 3.
            int count = 1;
            int p = -1;
            while ((p = s.indexOf(delimiter, p + 1)) >= 0)
            {
                count++;
            }

            // create array with length of segment count
            String[] result = new String[count];
            // c is the next slot to fill, and p0 is the start of the current segment, just past
            // the previous delimiter.
            int c = 0;
            int p0 = 0;
            // The second pass restarts the search at the first match and cuts out each segment in
            // turn.
            p = s.indexOf(delimiter);
            // while there are delimiters
            while (p >= 0)
            {
                // put substring into segment
                result[c] = p > p0 ? s.substring(p0, p) : "";
                // Trimming is applied to each segment after it is cut out, so a segment made only
                // of spaces becomes an empty string.
                if (trim) result[c] = result[c].trim();
                c++;
                // Skipping the full delimiter length takes matches left to right without reusing
                // characters, so "a,,b" yields "a", "" and "b".
                p0 = p + delimiter.length();
                p = s.indexOf(delimiter, p0);
            }

            // The text after the last delimiter fills the final slot. A trailing delimiter leaves
            // that slot empty, so "a," gives ["a", ""], and a leading delimiter likewise gives an
            // empty first element.
            result[c] = p0 < s.length() ? s.substring(p0) : "";
            if (trim) result[c] = result[c].trim();

            return result;
        }
        // With no delimiter present, the original string is returned as the only element, even
        // when it is empty.
        return new String[]{s};
    }

    /**
     * Returns the byte array containing the parsed data from the supplied hex string
     *
     * @param s Hex string to convert
     * @return converted byte array
     */
    public static byte[] stringToByteArray(String s)
    {
        // Null and empty input both give null rather than an empty array, so callers must check
        // the result.
        if (s == null || s.length() == 0) return null;

        // Two hex digits make one byte. length / 2 rounds down, so for "abc" the array holds one
        // byte and the trailing 'c' is never read.
        byte[] res = new byte[s.length() / 2];

        int p = 0;
        for (int i = 0; i < res.length; i++)
        {
            // parseInt with radix 16 accepts either letter case, and the cast keeps the low eight
            // bits, so "ff" becomes -1. A pair that is not hex throws NumberFormatException.
            res[i] = (byte)Integer.parseInt(s.substring(p, p + 2), 16);
            p += 2;
        }

        return res;
    }

    /**
     * Returns the hex string representation of the supplied byte array
     *
     * @param b Byte array to convert
     * @return converted byte array as hex string
     */
    public static String byteArrayToString(byte[] b)
    {
        // The capacity is preset to the exact output size of two chars per byte. A null array
        // throws NullPointerException here.
        StringBuffer result = new StringBuffer(2 * b.length);

        for (int i = 0; i < b.length; i++)
        {
            // A negative byte is shifted up by 256 into 0 to 255, so -1 becomes 255 and "ff". A
            // single-digit result gets a leading zero in the next line.
            String hex = Integer.toHexString(b[i] >= 0 ? (int)b[i] : b[i] + 256);
            if (hex.length() < 2) result.append("0");
            result.append(hex);
        }

        return result.toString();
    }

    /**
     * Helper method for null and empty string check
     */
    public static boolean emptyOrNull(String s)
    {
        // Only null and zero length count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    /**
     * Helper method for null and empty string check
     */
    public static boolean notEmptyOrNull(String s)
    {
        return !emptyOrNull(s);
    }

    /**
     * Helper method to check the occurrence of a substring within a string.
     */
    public static boolean stringContains(String s, String substring)
    {
        // Matching is literal and case-sensitive. An empty substring is always found, because
        // indexOf of an empty string returns 0.
        return s.indexOf(substring) >= 0;
    }

    /**
     * Helper method to replace all matches of a substring within a string.
     */
    public static String stringReplaceAll(String s, String match, String repl)
    {
        // Scans left to right, copying the text before each match followed by repl. Matches do not
        // overlap, so replacing "aa" in "aaa" with "b" yields "ba".
        StringBuffer buf = new StringBuffer();
        int i = 0;
        int pos = s.indexOf(match);
        int offset = match.length();

        while (pos != -1)
        {
            buf.append(s.substring(i, pos)).append(repl);
            // The search resumes after the whole match, so text inserted from repl is never
            // searched again; replacing "a" with "aa" therefore does not loop.
            i = pos + offset;
            pos = s.indexOf(match, i);
        }

        // Appends the tail after the last match. With no match at all, i is still 0 and the whole
        // input is copied.
        buf.append(s.substring(i, s.length()));

        return buf.toString();
    }

    /**
     * Utility method to calculate the hash code of an objects array.
     *
     * @param ia Object array to be calculated
     * @return Hash code for object array
     */
    public static int hashCode(Object[] ia)
    {
        // Seed 9 and multiplier 13 fold in each element's hash in order, so element order changes
        // the result. For one element x the result is 9 * 13 + x.hashCode() = 117 + x.hashCode().
        // An empty array gives 9, int overflow wraps without error, and a null element throws
        // NullPointerException.
        int result = 9;
        for (int i = 0; i < ia.length; i++)
        {
            result = result * 13 + ia[i].hashCode();
        }
        return result;
    }

    /**
     * Utility method to compare two arrays of objects.
     *
     * @param ia1 Object array 1 to be compared
     * @param ia2 Object array 2 to be compared
     * @return True if and only if both Object arrays are equal
     */
    public static boolean arrayEquals(Object[] ia1, Object[] ia2)
    {
        // eq starts false, so only the branches that set it to true report equality.
        boolean eq = false;
        // Two null arrays are equal. Exactly one null array, or arrays of different length, are
        // not.
        if (ia1 == null && ia2 == null)
        {
            eq = true;
        }
        else if ((ia1 == null && ia2 != null) || (ia1 != null && ia2 == null))
        {
            // not equal
        }
        else if (ia1.length != ia2.length)
        {
            // not equal
        }
        else
        {
            eq = true;
            // Elements are compared pairwise by position using ia1's equals method. Two nulls at
            // the same index count as equal, and the loop stops at the first mismatch.
            for (int i = 0; i < ia1.length; i++)
            {
                if ((ia1[i] == null && ia2[i] == null))
                {
                    // equals
                }
                else if ((ia1[i] == null && ia2[i] != null) || (ia1[i] != null && ia2[i] == null))
                {
                    // not equal
                    eq = false;
                    break;
                }
                else if (!ia1[i].equals(ia2[i]))
                {
                    // not equal
                    eq = false;
                    break;
                }
            }
        }
        return eq;
    }

    /**
     * Returns the MD5 hash code from the two integer values by calculating a static md5 sum.
     *
     * @param n1 Integer 1
     * @param n2 Integer 2
     * @return MD5 hash code
     */
    public static int md5HashCode(int n1, int n2)
    {
        // result stays 0 when MD5 is unavailable, so 0 is both a possible hash and the failure
        // value.
        MessageDigest md;
        int result = 0;
        try
        {
            // A new MessageDigest is created on each call, so no digest state is shared between
            // calls.
            md = MessageDigest.getInstance("MD5");

            // Each int is fed in as four bytes, lowest byte first, with n1 before n2. Swapping the
            // two arguments therefore changes the hash.
            md.update((byte)(n1       & 0xff));
            md.update((byte)(n1 >> 8  & 0xff));
            md.update((byte)(n1 >> 16 & 0xff));
            md.update((byte)(n1 >> 24 & 0xff));

            md.update((byte)(n2       & 0xff));
            md.update((byte)(n2 >> 8  & 0xff));
            md.update((byte)(n2 >> 16 & 0xff));
            md.update((byte)(n2 >> 24 & 0xff));

            byte[] hash = md.digest();
            // Only the first four of the sixteen digest bytes are used. They are ORed together
            // after shifts of 0, 8, 16 and 24 bits.
            result = hash[0] | (hash[1] << 8) | (hash[2] << 16) | (hash[3] << 24);
        }
        catch (NoSuchAlgorithmException e)
        {
            // MD5 unavailable, 0 is returned
        }

        return result;
    }

    /**
     * Converts the supplied string with the appended salt to CP 037 and calculates
     * the SHA-1 hash of it.
     * @param stringNotEncrypted String to hash
     * @param salt Salt appended to the string
     * @return java.lang.String Upper case hex SHA-1 hash, or null if SHA-1 is unavailable
     */
    public static String convertToCp037encryptWithSha1(String stringNotEncrypted,String salt)
    {    	
        // The salt is appended before conversion, so ("ab", "c") and ("a", "bc") hash the same.
        // toCp037Bytes turns each char into one byte, so the digest is taken over that single-byte
        // form, not over UTF-8.
        byte theTBytes[] = toCp037Bytes(stringNotEncrypted + salt);

        MessageDigest md = null;

        try {
            // A missing SHA-1 algorithm is reported by returning null instead of throwing, so
            // callers must handle a null result.
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException nsae) {
            return null;
        }

        // The 20-byte digest becomes 40 hex digits, upper-cased here because getHexString emits
        // lowercase.
        return getHexString(md.digest(theTBytes)).toUpperCase();
    }

    /**
     * Returns a CP037 byte array representation of the string
     * @param source String to convert
     * @return byte Byte array
     */
    private static byte[] toCp037Bytes(String source)
    {
        // A null source returns null. Otherwise the array holds one byte per UTF-16 char, so a
        // surrogate pair takes two bytes.
        byte[] theBytes = null;
        if (source != null)
        {
            theBytes = new byte[source.length()];

            char[] theChars = source.toCharArray();       
            // Each char is looked up in the switch table, and the value found is stored at the
            // same index.
            for (int i = 0; i < theBytes.length; i++)
            {
                int code;
                switch (theChars[i])
                {
                    // The table gives a code value for each char from 0x00 through 0xFF. Each
                    // value is later cast to a byte, so values above 127 are stored as negative
                    // bytes.
                    case 	0x00:   	code 	=	0;	/*	ctrl chars	*/
                        break;
                    case	0x01:	 	code 	= 	1;
                        break;
                    case	0x02:	 	code 	= 	2;
                        break;
                    case	0x03:	 	code 	= 	3;
                        break;
                    case	0x04:	 	code 	= 	55;
                        break;
                    case	0x05:	 	code	=	45;
                        break;
                    case	0x06:	 	code	= 	46;
                        break;
                    case	0x07:	 	code	= 	47;
                        break;
                    case	0x08:	 	code 	= 	22;
                        break;
                    case	0x09:	 	code	= 	5;
                        break;
                    case	0x0A:	 	code	= 	37;
                        break;
                    case	0x0B:	 	code	= 	11;
                        break;
                    case	0x0C:	 	code	= 	12;
                        break;
                    case	0x0D:	 	code	= 	13;
                        break;
                    case	0x0E:	 	code	= 	14;
                        break;
                    case	0x0F:	 	code	= 	15;
                        break;
                    case	0x10:	 	code	= 	16;
                        break;
                    case	0x11:	 	code	= 	17;
                        break;
                    case	0x12:	 	code	= 	18;
                        break;
                    case	0x13:	 	code	= 	19;
                        break;
                    case	0x14:	 	code	= 	60;
                        break;
                    case	0x15:	 	code	= 	61;
                        break;
                    case	0x16:	 	code	= 	50;
                        break;
                    case	0x17:	 	code	= 	38;
                        break;
                    case	0x18:	 	code	= 	24;
                        break;
                    case	0x19:	 	code	= 	25;
                        break;
                    case	0x1A:	 	code	= 	63;
                        break;
                    case	0x1B:	 	code	= 	39;
                        break;
                    case	0x1C:	 	code	= 	28;
                        break;
                    case	0x1D:	 	code	= 	29;
                        break;
                    case	0x1E:	 	code	= 	30;
                        break;
                    case	0x1F:	 	code	= 	31;
                        break;

                    case	0x20:	 	code	= 	64; /*	space and punctuation	*/
                        break;
                    case	0x21:	 	code	= 	90;
                        break;
                    case	0x22:	 	code	= 	127;
                        break;
                    case	0x23:	 	code	= 	123;
                        break;
                    case	0x24:	 	code	= 	91;
                        break;
                    case	0x25:	 	code	= 	108;
                        break;
                    case	0x26:	 	code	= 	80;
                        break;
                    case	0x27:	 	code	= 	125;
                        break;
                    case	0x28:	 	code	= 	77;
                        break;
                    case	0x29:	 	code	= 	93;
                        break;
                    case	0x2A:	 	code	= 	92;
                        break;
                    case	0x2B:	 	code	= 	78;
                        break;
                    case	0x2C:	 	code	= 	107;
                        break;
                    case	0x2D:	 	code	= 	96;
                        break;
                    case	0x2E:	 	code	= 	75;
                        break;
                    case	0x2F:	 	code	= 	97;
                        break;

                    case	0x30:	 	code	= 	240;	/* digits	*/
                        break;
                    case	0x31:	 	code	= 	241;
                        break;
                    case	0x32:	 	code	= 	242;
                        break;
                    case	0x33:	 	code	= 	243;
                        break;
                    case	0x34:	 	code	= 	244;
                        break;
                    case	0x35:	 	code	= 	245;
                        break;
                    case	0x36:	 	code	= 	246;
                        break;
                    case	0x37:	 	code	= 	247;
                        break;
                    case	0x38:	 	code	= 	248;
                        break;
                    case	0x39:	 	code	= 	249;
                        break;

                    case	0x3A:	 	code	= 	122;
                        break;
                    case	0x3B:	 	code	= 	94;
                        break;
                    case	0x3C:	 	code	= 	76;
                        break;
                    case	0x3D:	 	code	= 	126;
                        break;
                    case	0x3E:	 	code	= 	110;
                        break;
                    case	0x3F:	 	code	= 	111;
                        break;
                    case	0x40:	 	code	= 	124;
                        break;

                    case	0x41:	 	code	= 	193;
                        break;
                    case	0x42:	 	code	= 	194;
                        break;
                    case	0x43:	 	code	= 	195;
                        break;
                    case	0x44:	 	code	= 	196;
                        break;
                    case	0x45:	 	code	= 	197;
                        break;
                    case	0x46:	 	code	= 	198;
                        break;
                    case	0x47:	 	code	= 	199;
                        break;
                    case	0x48:	 	code	= 	200;
                        break;
                    case	0x49:	 	code	= 	201;
                        break;

                    case	0x4A:	 	code	= 	209;
                        break;
                    case	0x4B:	 	code	= 	210;
                        break;
                    case	0x4C:	 	code	= 	211;
                        break;
                    case	0x4D:	 	code	= 	212;
                        break;
                    case	0x4E:	 	code	= 	213;
                        break;
                    case	0x4F:	 	code	= 	214;
                        break;
                    case	0x50:	 	code	= 	215;
                        break;
                    case	0x51:	 	code	= 	216;
                        break;
                    case	0x52:	 	code	= 	217;
                        break;

                    case	0x53:	 	code	= 	226;
                        break;
                    case	0x54:	 	code	= 	227;
                        break;
                    case	0x55:	 	code	= 	228;
                        break;
                    case	0x56:	 	code	= 	229;
                        break;
                    case	0x57:	 	code	= 	230;
                        break;
                    case	0x58:	 	code	= 	231;
                        break;
                    case	0x59:	 	code	= 	232;
                        break;
                    case	0x5A:	 	code	= 	233;
                        break;

                    case	0x5B:	 	code	= 	186;
                        break;
                    case	0x5C:	 	code	= 	224;
                        break;
                    case	0x5D:	 	code	= 	187;
                        break;
                    case	0x5E:	 	code	= 	176;
                        break;
                    case	0x5F:	 	code	= 	109;
                        break;

                    case	0x60:	 	code	= 	121;
                        break;
                    case	0x61:	 	code	= 	129;
                        break;
                    case	0x62:	 	code	= 	130;
                        break;
                    case	0x63:	 	code	= 	131;
                        break;
                    case	0x64:	 	code	= 	132;
                        break;
                    case	0x65:	 	code	= 	133;
                        break;
                    case	0x66:	 	code	= 	134;
                        break;
                    case	0x67:	 	code	= 	135;
                        break;
                    case	0x68:	 	code	= 	136;
                        break;
                    case	0x69:	 	code	= 	137;
                        break;

                    case	0x6A:	 	code	= 	145;
                        break;
                    case	0x6B:	 	code	= 	146;
                        break;
                    case	0x6C:	 	code	= 	147;
                        break;
                    case	0x6D:	 	code	= 	148;
                        break;
                    case	0x6E:	 	code	= 	149;
                        break;
                    case	0x6F:	 	code	= 	150;
                        break;
                    case	0x70:	 	code	= 	151;
                        break;
                    case	0x71:	 	code	= 	152;
                        break;
                    case	0x72:	 	code	= 	153;
                        break;

                    case	0x73:	 	code	= 	162;
                        break;
                    case	0x74:	 	code	= 	163;
                        break;
                    case	0x75:	 	code	= 	164;
                        break;
                    case	0x76:	 	code	= 	165;
                        break;
                    case	0x77:	 	code	= 	166;
                        break;
                    case	0x78:	 	code	= 	167;
                        break;
                    case	0x79:	 	code	= 	168;
                        break;
                    case	0x7A:	 	code	= 	169;
                        break;

                    case	0x7B:	 	code	= 	192;
                        break;
                    case	0x7C:	 	code	= 	79;
                        break;
                    case	0x7D:	 	code	= 	208;
                        break;
                    case	0x7E:	 	code	= 	161;
                        break;
                    case	0x7F:	 	code	= 	7;
                        break;

                    case	0x80:	 	code	= 	32;
                        break;
                    case	0x81:	 	code	= 	33;
                        break;
                    case	0x82:	 	code	= 	34;
                        break;	/*	non-display chars	*/
                    case	0x83:	 	code	= 	35;
                        break;
                    case	0x84:	 	code	= 	36;
                        break;
                    case	0x85:	 	code	= 	21;
                        break;
                    case	0x86:	 	code	= 	6;
                        break;
                    case	0x87:	 	code	= 	23;
                        break;
                    case	0x88:	 	code	= 	40;
                        break;
                    case	0x89:	 	code	= 	41;
                        break;
                    case	0x8A:	 	code	= 	42;
                        break;
                    case	0x8B:	 	code	= 	43;
                        break;
                    case	0x8C:	 	code	= 	44;
                        break;
                    case	0x8D:	 	code	= 	9;
                        break;
                    case	0x8E:	 	code	= 	10;
                        break;
                    case	0x8F:	 	code	= 	27;
                        break;
                    case	0x90:	 	code	= 	48;
                        break;
                    case	0x91:	 	code	= 	49;
                        break;
                    case	0x92:	 	code	= 	26;
                        break;
                    case	0x93:	 	code	= 	51;
                        break;
                    case	0x94:	 	code	= 	52;
                        break;
                    case	0x95:	 	code	= 	53;
                        break;
                    case	0x96:	 	code	= 	54;
                        break;
                    case	0x97:	 	code	= 	8;
                        break;
                    case	0x98:	 	code	= 	56;
                        break;
                    case	0x99:	 	code	= 	57;
                        break;
                    case	0x9A:	 	code	= 	58;
                        break;
                    case	0x9B:	 	code	= 	59;
                        break;
                    case	0x9C:	 	code	= 	4;
                        break;
                    case	0x9D:	 	code	= 	20;
                        break;
                    case	0x9E:	 	code	= 	62;
                        break;
                    case	0x9F:	 	code	= 	255;
                        break;

                    case	0xA0:	 	code	= 	65;
                        break;

                    case	0xA1:	 	code	= 	170;
                        break;
                    case	0xA2:	 	code	= 	74;
                        break;
                    case	0xA3:	 	code	= 	177;
                        break;
                    case	0xA4:	 	code	= 	159;
                        break;
                    case	0xA5:	 	code	= 	178;
                        break;
                    case	0xA6:	 	code	= 	106;
                        break;
                    case	0xA7:	 	code	= 	181;
                        break;
                    case	0xA8:	 	code	= 	189;
                        break;
                    case	0xA9:	 	code	= 	180;
                        break;
                    case	0xAA:	 	code	= 	154;
                        break;
                    case	0xAB:	 	code	= 	138;
                        break;
                    case	0xAC:	 	code	= 	95;
                        break;
                    case	0xAD:	 	code	= 	202;
                        break;
                    case	0xAE:	 	code	= 	175;
                        break;
                    case	0xAF:	 	code	= 	188;
                        break;

                    case	0xB0:	 	code	= 	144;
                        break;
                    case	0xB1:	 	code	= 	143;
                        break;
                    case	0xB2:	 	code	= 	234;
                        break;
                    case	0xB3:	 	code	= 	250;
                        break;
                    case	0xB4:	 	code	= 	190;
                        break;
                    case	0xB5:	 	code	= 	160;
                        break;
                    case	0xB6:	 	code	= 	182;
                        break;
                    case	0xB7:	 	code	= 	179;
                        break;
                    case	0xB8:	 	code	= 	157;
                        break;
                    case	0xB9:	 	code	= 	218;
                        break;
                    case	0xBA:	 	code	= 	155;
                        break;
                    case	0xBB:	 	code	= 	139;
                        break;
                    case	0xBC:	 	code	= 	183;
                        break;
                    case	0xBD:	 	code	= 	184;
                        break;
                    case	0xBE:	 	code	= 	185;
                        break;
                    case	0xBF:	 	code	= 	171;
                        break;

                    case	0xC0:	 	code	= 	100;
                        break;
                    case	0xC1:	 	code	= 	101;
                        break;
                    case	0xC2:	 	code	= 	98;
                        break;
                    case	0xC3:	 	code	= 	102;
                        break;
                    case	0xC4:	 	code	= 	99;
                        break;
                    case	0xC5:	 	code	= 	103;
                        break;
                    case	0xC6:	 	code	= 	158;
                        break;
                    case	0xC7:	 	code	= 	104;
                        break;
                    case	0xC8:	 	code	= 	116;
                        break;
                    case	0xC9:	 	code	= 	113;
                        break;
                    case	0xCA:	 	code	= 	114;
                        break;
                    case	0xCB:	 	code	= 	115;
                        break;
                    case	0xCC:	 	code	= 	120;
                        break;
                    case	0xCD:	 	code	= 	117;
                        break;
                    case	0xCE:	 	code	= 	118;
                        break;
                    case	0xCF:	 	code	= 	119;
                        break;

                    case	0xD0:	 	code	= 	172;
                        break;
                    case	0xD1:	 	code	= 	105;
                        break;
                    case	0xD2:	 	code	= 	237;
                        break;
                    case	0xD3:	 	code	= 	238;
                        break;
                    case	0xD4:	 	code	= 	235;
                        break;
                    case	0xD5:	 	code	= 	239;
                        break;
                    case	0xD6:	 	code	= 	236;
                        break;
                    case	0xD7:	 	code	= 	191;
                        break;

                    case	0xD8:	 	code	= 	128;
                        break;
                    case	0xD9:	 	code	= 	253;
                        break;
                    case	0xDA:	 	code	= 	254;
                        break;
                    case	0xDB:	 	code	= 	251;
                        break;
                    case	0xDC:	 	code	= 	252;
                        break;
                    case	0xDD:	 	code	= 	173;
                        break;
                    case	0xDE:	 	code	= 	174;
                        break;
                    case	0xDF:	 	code	= 	89;
                        break;

                    case	0xE0:	 	code	= 	68;
                        break;
                    case	0xE1:	 	code	= 	69;
                        break;
                    case	0xE2:	 	code	= 	66;
                        break;
                    case	0xE3:	 	code	= 	70;
                        break;
                    case	0xE4:	 	code	= 	67;
                        break;
                    case	0xE5:	 	code	= 	71;
                        break;
                    case	0xE6:	 	code	= 	156;
                        break;
                    case	0xE7:	 	code	= 	72;
                        break;
                    case	0xE8:	 	code	= 	84;
                        break;
                    case	0xE9:	 	code	= 	81;
                        break;
                    case	0xEA:	 	code	= 	82;
                        break;
                    case	0xEB:	 	code	= 	83;
                        break;
                    case	0xEC:	 	code	= 	88;
                        break;
                    case	0xED:	 	code	= 	85;
                        break;
                    case	0xEE:	 	code	= 	86;
                        break;
                    case	0xEF:	 	code	= 	87;
                        break;

                    case	0xF0:	 	code	= 	140;
                        break;
                    case	0xF1:	 	code	= 	73;
                        break;
                    case	0xF2:	 	code	= 	205;
                        break;
                    case	0xF3:	 	code	= 	206;
                        break;
                    case	0xF4:	 	code	= 	203;
                        break;
                    case	0xF5:	 	code	= 	207;
                        break;
                    case	0xF6:	 	code	= 	204;
                        break;
                    case	0xF7:	 	code	= 	225;
                        break;

                    case	0xF8:	 	code	= 	112;
                        break;
                    case	0xF9:	 	code	= 	221;
                        break;
                    case	0xFA:	 	code	= 	222;
                        break;
                    case	0xFB:	 	code	= 	219;
                        break;
                    case	0xFC:	 	code	= 	220;
                        break;
                    case	0xFD:	 	code	= 	141;
                        break;
                    case	0xFE:	 	code	= 	142;
                        break;
                    case	0xFF:	 	code	= 	223;
                        break;

                    // Chars with no case, which means any char above 0xFF, map to 0.
                    default:
                        code = 0;
                }

                // Skipping the store when code is 0 leaves the array's default zero byte in place.
                // So 0x00 and every unmapped char both end up as 0.
                if (code != 0)
                    theBytes[i] = (byte)code;
            }
        }

        // Returns the filled array, or null when source was null.
        return theBytes;
    }
}
