/*
 * Plays a game on the scoreboard canvas through Phone and checks the strings it paints, the
 * Aufnahme form, the undo and scroll keys, the repaint timer and the sounds. Each test begins with
 * a new Anna-versus-Bernd game to 30. A board list reads: balls on the table, both names with the
 * shooter in brackets, both scores, two Ø strings, both averages, then one line per inning.
 */
package de.valrovio.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class ScoreboardTest {

    private PoolCanvas canvas;

    @Before
    public void start() throws Exception {
        Phone.start();
        canvas = Phone.newGame("Anna", "Bernd");
    }

    /**
     * Reads an item of the current form: a TextField gives its content, and any other item is
     * taken to be a StringItem.
     */
    private static String text(int item) {
        Object shown = ((Form) Phone.current()).get(item);
        return shown instanceof TextField ? ((TextField) shown).getString() : ((StringItem) shown).getText();
    }

    @Test
    public void scoreboardShowsBallsNamesScoresAveragesAndInnings() throws Exception {
        assertEquals(Arrays.asList("15", "[Anna]", "Bernd", "0", "0", "\u00d8", "\u00d8", "0.00", "0.00"), Phone.board());
        Phone.inning(3, 0);
        Phone.inning(2, 0);
        Phone.inning(5, 1);
        // Anna has 3 + 5 - 1 = 7 over 2 innings, giving 3.50; Bernd has 2 over 1, giving 2.00; 15
        // - 3 - 2 - 5 leaves 5 balls. Inning lines show balls - fouls = running score, numbered
        // only on player one's lines.
        assertEquals(Arrays.asList("5", "Anna", "[Bernd]", "7", "2", "\u00d8", "\u00d8", "3.50", "2.00",
                "  1 : 3 - 0 = 3", "2 - 0 = 2", "  2 : 5 - 1 = 7"), Phone.board());
    }

    @Test
    public void inningFormAddsTheInningAndPassesTheTurn() throws Exception {
        // A digit key opens the form prefilled with that many balls; items 1 to 4 are balls on the
        // table, balls left, balls potted and fouls.
        Phone.press('3');
        assertEquals("Aufnahme (Anna)", Phone.current().getTitle());
        assertEquals(Arrays.asList("15", "12", "3", "0"), Arrays.asList(text(1), text(2), text(3), text(4)));
        Phone.type(3, "5");
        // Balls left follows the potted field as soon as it changes: 15 - 5 = 10.
        assertEquals("10", text(2));
        Phone.type(4, "1");
        Phone.fire("OK");
        assertEquals(canvas, Phone.current());
        List<String> after = Phone.board();
        assertEquals(Arrays.asList("10", "Anna", "[Bernd]", "4", "0", "\u00d8", "\u00d8", "4.00", "0.00",
                "  1 : 5 - 1 = 4"), after);

        Phone.fire("Aufnahme");
        assertEquals("Aufnahme (Bernd)", Phone.current().getTitle());
        Phone.type(3, "12");
        Phone.fire("OK");
        // Potting 12 with only 10 on the table is refused, and Back then leaves the board
        // unchanged.
        assertEquals("Mehr B\u00e4lle versenkt als auf dem Tisch!", Phone.alert());
        Phone.fire("OK");
        Phone.fire("Back");
        assertEquals(canvas, Phone.current());
        assertEquals(after, Phone.board());

        Phone.fire("Aufnahme");
        // Empty fields count as 0, so Bernd's inning is 0 - 0, and Anna's 2 balls leave 8 on the
        // table.
        Phone.type(3, "");
        Phone.fire("OK");
        Phone.fire("Aufnahme");
        Phone.type(3, "2");
        Phone.type(4, "");
        Phone.fire("OK");
        assertEquals(Arrays.asList("8", "Anna", "[Bernd]", "6", "0", "\u00d8", "\u00d8", "3.00", "0.00",
                "  1 : 5 - 1 = 4", "0 - 0 = 0", "  2 : 2 - 0 = 6"), Phone.board());
    }

    @Test
    public void inningFormKeepsOneToFifteenBallsOnTheTable() throws Exception {
        // -1 would leave 16 balls; after 14, one ball remains and potting it is refused, so at
        // least one ball stays on the table.
        Phone.inning(-1, 0);
        assertEquals("Mit dieser Aufnahme w\u00e4ren mehr als 15 B\u00e4lle auf dem Tisch!", Phone.alert());
        Phone.fire("OK");
        Phone.fire("Back");
        Phone.inning(14, 0);
        assertEquals("1", Phone.board().get(0));
        Phone.inning(1, 0);
        assertEquals("Mehr B\u00e4lle versenkt als auf dem Tisch!", Phone.alert());
    }

    @Test
    public void clearUndoesTheLastInningOfThePlayerWhoShotLast() throws Exception {
        Phone.inning(3, 0);
        Phone.inning(2, 0);
        Phone.inning(5, 1);
        // Key -8 takes back Anna's 5 - 1 inning and puts 5 balls back; once no inning is left,
        // another press changes nothing.
        Phone.press(-8);
        assertEquals(Arrays.asList("10", "[Anna]", "Bernd", "3", "2", "\u00d8", "\u00d8", "3.00", "2.00",
                "  1 : 3 - 0 = 3", "2 - 0 = 2"), Phone.board());
        Phone.press(-8);
        Phone.press(-8);
        List<String> empty = Arrays.asList("15", "[Anna]", "Bernd", "0", "0", "\u00d8", "\u00d8", "0.00", "0.00");
        assertEquals(empty, Phone.board());
        Phone.press(-8);
        assertEquals(empty, Phone.board());
    }

    @Test
    public void undoAcrossARerackTakesFourteenOffAgain() throws Exception {
        Phone.inning(11, 0);
        Phone.inning(3, 0);
        Phone.fire("Neuer Frame");
        Phone.press(-8);
        // 11 + 3 leaves 1 ball and the rerack makes 15; undoing the 3 takes the 14 off again, so
        // 15 + 3 - 14 = 4.
        assertEquals("4", Phone.board().get(0));
    }

    @Test
    public void starRecountsTheBallsFromAllInnings() throws Exception {
        Phone.inning(11, 0);
        Phone.inning(3, 0);
        Phone.fire("Neuer Frame");
        Phone.inning(6, 0);
        Phone.fire("Neuer Frame");
        // Without a recount the count is 1 + 14 - 6 + 14 = 23; '*' recounts from all innings and
        // gives 9.
        assertEquals("23", Phone.board().get(0));
        Phone.press('*');
        assertEquals("9", Phone.board().get(0));
    }

    @Test
    public void neuerFrameReracksFourteenBalls() throws Exception {
        Phone.inning(14, 0);
        Phone.fire("Neuer Frame");
        assertEquals("15", Phone.board().get(0));
    }

    @Test
    public void pauseStopsAndRestartsTheRepaintEachSecond() throws Exception {
        // While running there are at least 2 repaints in 2.5 s, none in 1.5 s once paused, and
        // repaints again after the second Pause.
        assertTrue(Phone.repaintsDuring(2500) >= 2);
        Phone.fire("Pause");
        assertEquals(0, Phone.repaintsDuring(1500));
        Phone.fire("Pause");
        assertTrue(Phone.repaintsDuring(1500) >= 1);
    }

    @Test
    public void upShowsOlderInningsAndDownNewerOnes() throws Exception {
        for (int i = 0; i < 24; i++) {
            Phone.press('0');
            Phone.fire("OK");
        }
        List<String> newest = Phone.board();
        // 24 innings of 0 overflow the view, so the first inning is off screen; item 9 is the
        // first inning line shown.
        assertTrue(newest.toString(), newest.get(9).startsWith(" ") && !newest.contains("  1 : 0 - 0 = 0"));
        Phone.press(canvas.getKeyCode(Canvas.UP));
        List<String> older = Phone.board();
        // UP shows one round older, which moves that line two places down; DOWN at the newest view
        // changes nothing.
        assertEquals(older.get(11), newest.get(9));
        Phone.press(canvas.getKeyCode(Canvas.DOWN));
        assertEquals(newest, Phone.board());
        Phone.press(canvas.getKeyCode(Canvas.DOWN));
        assertEquals(newest, Phone.board());
    }

    @Test
    public void playSoundAndEveryInningAtTheTargetPlayWinnerWav() throws Exception {
        int sounds = Phone.sounds();
        Phone.fire("Play sound");
        assertEquals(sounds + 1, Phone.sounds());
        for (int frame = 0; frame < 2; frame++) {
            Phone.inning(14, 0);
            Phone.inning(0, 0);
            Phone.fire("Neuer Frame");
        }
        // Two frames of 14 bring Anna to 28 with no sound; the inning of 2 then reaches 30 and
        // plays one.
        assertEquals(sounds + 1, Phone.sounds());
        Phone.inning(2, 0);
        assertEquals(sounds + 2, Phone.sounds());
    }

    @Test
    public void beendenAsksThenReturnsToTheStartForm() throws Exception {
        Phone.fire("Beenden");
        assertEquals("Anwendung beenden?", Phone.alert());
        Phone.fire("Zur\u00fcck");
        assertEquals(canvas, Phone.current());
        Phone.fire("Beenden");
        Phone.fire("Beenden");
        // Confirming Beenden from the scoreboard returns to the start form instead of ending the
        // MIDlet.
        assertEquals(PoolMIDlet.getPoolMidlet().getStartAppForm(), Phone.current());
    }
}
