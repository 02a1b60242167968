package de.valrovio.pool;

// Utilities to convert various data lengths and types

public class Converter {
	
	/**
	 * Pads with leading spaces so values from 0 to 999 right-align in three characters, e.g. 7
	 * gives "  7" and 42 gives " 42".
	 */
	public static String threeDigitInt(int i) {
		StringBuffer buf = new StringBuffer();
		if (i<100) {
			buf.append(' ');
		}
		if (i<10) {
			buf.append(' ');
		}
		buf.append(i);
		
		return buf.toString();
		
	}

	
	/**
	 * Returns amount expressed in pennies as a formatted dollar string
	 * 
	 * @param pennies
	 *            money amount expressed in pennies, ie 1/100 dollar
	 * @return String dollar with given money amount
	 */
	public static String penniesToDollars(int pennies) {
		// Examples: 130 gives "1.30", -130 gives "-1.30", -5 gives "-0.05".
		StringBuffer buf = new StringBuffer();
		// Form a dollars dot cents string, such as "1.30" for 130 pennies
		if (pennies < 0 && pennies > -100) {
			buf.append('-'); // the integer division below loses the sign here
		}
		buf.append(pennies/100); // dollars to left of decimal point
		buf.append('.');
		int frac = Math.abs(pennies) % 100; // fraction of dollar in pennies
		if ( frac < 10 )
		{
			buf.append('0'); // insert a leading zero if < 10
		}
		buf.append(frac); // append pennies to the string
		return buf.toString();
	}
	
	/**
	 * Converts a dollar string representation to integer cents
	 * @throws NumberFormatException on unparsable input string
	 */
	public static int dollarstopennies(String str) throws NumberFormatException {
		// Look for the decimal point
		int dp = str.indexOf('.');
		// A whole number with no point is taken as dollars, e.g. "12" gives 1200.
		if ( dp == -1 )
		{
			return Integer.parseInt(str)*100;
		}
		
		// Parse number before the decimal
		String left = str.substring(0, dp);
		int val = Integer.parseInt(left)*100; 
		// The sign is read from the text because "-0" parses to 0, so "-0.50" still yields -50.
		boolean negative = left.startsWith("-");
		
		
		// Parse number after the decimal
		String right = str.substring(dp + 1);
		
		// Trim additional decimal places
		int rightLen = right.length();
		// Extra digits are cut off, not rounded: "1.239" gives 123.
		if ( rightLen > 2 )
		{
			right = right.substring(0, 2);
			rightLen = 2;
		}
		
		// Skip conversion if no decimal present
		if ( rightLen != 0 )
		{
			int rN = Integer.parseInt(right);
			if ( negative )
			{
				rN = -rN; // cents carry the sign of the dollar part
			}
			if ( rightLen == 2 )
			{
				val += rN;
			}
			else if ( rightLen == 1 )
			{
				// A single digit is tenths: "-1.5" gives -100 + (-5 * 10) = -150.
				val += (rN * 10);
			}
		}
		
		return val;
	}
	

}
