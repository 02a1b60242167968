package de.valrovio.pool;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Before;
import org.junit.Test;

public class StartFormTest {

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsTheStartForm() {
        Form form = (Form) Phone.current();
        assertEquals("Pool", form.getTitle());
        assertEquals("Vierzehn/Eins Endlos", ((ImageItem) form.get(1)).getLabel());
        assertEquals(Arrays.asList("Spiel starten", "Einstellungen", "Beenden"), Phone.labels());
    }

    @Test
    public void backOnTheNewGameFormReturnsToTheStartForm() throws Exception {
        Phone.fire("Spiel starten");
        assertEquals("14/1 endlos", Phone.current().getTitle());
        Phone.fire("Back");
        assertEquals(PoolMIDlet.getPoolMidlet().getStartAppForm(), Phone.current());
    }
}
