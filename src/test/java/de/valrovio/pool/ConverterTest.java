/*
 * Checks Converter's static helpers directly: right-aligned padding to three characters, pennies
 * formatted as dollar text, and dollar text parsed back to pennies, including signs and bad input.
 */
package de.valrovio.pool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConverterTest {

    @Test
    public void padsThreeDigits() {
        assertEquals("  7", Converter.threeDigitInt(7));
    }

    @Test
    public void formatsPenniesAsDollarsKeepingTheSignUnderOneDollar() {
        assertEquals("1.30", Converter.penniesToDollars(130));
        assertEquals("-0.05", Converter.penniesToDollars(-5));
    }

    @Test
    public void parsesDollarsToPenniesCuttingExtraDigits() {
        assertEquals(1200, Converter.dollarstopennies("12"));
        assertEquals(-150, Converter.dollarstopennies("-1.5"));
        // 1.239 gives 123, not 124, so digits past the cents are cut off rather than rounded.
        assertEquals(123, Converter.dollarstopennies("1.239"));
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsUnparsableText() {
        Converter.dollarstopennies("zwölf");
    }
}
