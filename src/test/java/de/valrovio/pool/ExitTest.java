package de.valrovio.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;


import org.junit.Test;
import org.microemu.MIDletBridge;

/** Ends the MIDlet, so it runs in a JVM of its own (one per test class). */
public class ExitTest {

    @Test
    public void beendenAsksFirstThenEndsTheMidlet() throws Exception {
        Phone.start();
        Object startForm = Phone.current();
        Phone.fire("Beenden");
        assertEquals("Anwendung beenden?", Phone.alert());
        Phone.fire("Zur\u00fcck");
        assertEquals(startForm, Phone.current());
        Phone.fire("Beenden");
        Phone.fire("Beenden");
        assertNotSame(PoolMIDlet.getPoolMidlet(), MIDletBridge.getCurrentMIDlet());
    }
}
