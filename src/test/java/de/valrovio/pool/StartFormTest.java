/*
 * Checks the start form and the new-game form it leads to. The first screen is captured once in
 * @BeforeClass, before any test calls Phone.home, so the form shown at start-up is the one
 * checked; each test then begins on the start form.
 */
package de.valrovio.pool;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartFormTest {

    private static Displayable firstScreen;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        firstScreen = Phone.current();
    }

    @Before
    public void showTheStartForm() throws Exception {
        Phone.home();
    }

    @Test
    public void startShowsTheStartForm() {
        assertEquals(PoolMIDlet.getPoolMidlet().getStartAppForm(), firstScreen);
        Form form = (Form) firstScreen;
        assertEquals("Pool", form.getTitle());
        assertEquals("Vierzehn/Eins Endlos", ((ImageItem) form.get(1)).getLabel());
        assertEquals(Arrays.asList("Spiel starten", "Einstellungen", "Beenden"), Phone.labels());
    }

    @Test
    public void einstellungenLeavesTheStartFormCurrent() throws Exception {
        Phone.fire("Einstellungen");
        // Einstellungen opens no other screen here.
        assertEquals(PoolMIDlet.getPoolMidlet().getStartAppForm(), Phone.current());
    }

    @Test
    public void okOnTheNewGameFormStartsTheScoreboardWithTheTypedNamesAndTarget() throws Exception {
        Phone.fire("Spiel starten");
        Form form = (Form) Phone.current();
        assertEquals("14/1 endlos", form.getTitle());
        // The new-game form comes prefilled with Anna and Bernd, offers targets 30, 40 and 50 with
        // 30 selected, and has item 3 at its first choice.
        assertEquals("Anna", ((TextField) form.get(0)).getString());
        assertEquals("Bernd", ((TextField) form.get(1)).getString());
        ChoiceGroup target = (ChoiceGroup) form.get(2);
        assertEquals(Arrays.asList("30", "40", "50", "0"),
                Arrays.asList(target.getString(0), target.getString(1), target.getString(2), "" + target.getSelectedIndex()));
        assertEquals(0, ((ChoiceGroup) form.get(3)).getSelectedIndex());
        Phone.type(0, "Carla");
        // Index 2 picks 50, and the canvas's private target field is read back to confirm it.
        target.setSelectedIndex(2, true);
        Phone.fire("OK");
        // The typed Carla becomes player one and is the one to shoot.
        assertEquals(Arrays.asList("[Carla]", "Bernd"), Phone.board().subList(1, 3));
        assertEquals(50, Phone.field(Phone.current(), "target"));
    }

    @Test
    public void backOnTheNewGameFormReturnsToTheStartForm() throws Exception {
        Phone.fire("Spiel starten");
        assertEquals("14/1 endlos", Phone.current().getTitle());
        Phone.fire("Back");
        assertEquals(PoolMIDlet.getPoolMidlet().getStartAppForm(), Phone.current());
    }
}
