/*
 * Saves, loads and deletes matches through the scoreboard's Speichern and Laden commands and
 * checks the record stores left in the emulator's in-memory RMS. Every test starts with no record
 * stores and a fresh Anna-versus-Bernd game, so proposed names and store counts are predictable.
 */
package de.valrovio.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MatchStoreTest {

    private PoolCanvas canvas;

    @Before
    public void start() throws Exception {
        Phone.start();
        // listRecordStores gives null when no store exists, hence the null check; clearing every
        // store keeps earlier saves out of the Laden list and the store counts.
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        canvas = Phone.newGame("Anna", "Bernd");
    }

    @Test
    public void speichernProposesTheNameAndWritesOneRecordPerPlayer() throws Exception {
        Phone.inning(3, 0);
        Phone.fire("Speichern");
        Phone.fire("Abbrechen");
        assertEquals(canvas, Phone.current());
        // Abbrechen must create no store at all, so the listing is null rather than empty.
        assertNull(RecordStore.listRecordStores());

        Phone.fire("Speichern");
        TextField name = (TextField) ((Form) Phone.current()).get(0);
        assertEquals("Speichern", Phone.current().getTitle());
        assertEquals("Matchname : ", name.getLabel());
        // The proposed name joins both player names and today's date, written as yyMMdd, with
        // dashes.
        String proposal = "Anna-Bernd-" + new SimpleDateFormat("yyMMdd").format(new Date());
        assertEquals(proposal, name.getString());
        Phone.fire("Speichern");
        assertEquals(canvas, Phone.current());
        // Each match gets its own store, named 'Pool-' plus the match name; two records means one
        // per player.
        RecordStore store = RecordStore.openRecordStore("Pool-" + proposal, false);
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void saveNameMustKeepTheStoreNameUnderThirtyTwoCharacters() throws Exception {
        Phone.fire("Speichern");
        Phone.type(0, "abcdefghijklmnopqrstuvwxyz0");
        Phone.fire("Speichern");
        assertEquals("Dateiname ist zu lang!", Phone.alert());
        Phone.fire("OK");
        assertEquals("Speichern", Phone.current().getTitle());
        Phone.type(0, "abcdefghijklmnopqrstuvwxyz");
        Phone.fire("Speichern");
        assertEquals(canvas, Phone.current());
        assertEquals("Pool-abcdefghijklmnopqrstuvwxyz", RecordStore.listRecordStores()[0]);
    }

    @Test
    public void ladenRestoresTheMatchAndLoeschenDeletesIt() throws Exception {
        Phone.inning(3, 0);
        Phone.inning(2, 0);
        Phone.inning(5, 1);
        List<String> saved = Phone.board();
        Phone.fire("Speichern");
        Phone.type(0, "Abend");
        Phone.fire("Speichern");
        // A different game with an inning is put up, so the load must replace everything rather
        // than leave an unchanged board.
        Phone.newGame("Carla", "Dieter");
        Phone.inning(7, 0);

        Phone.fire("Laden");
        assertEquals("Laden", Phone.current().getTitle());
        // The Laden list shows the match name without the 'Pool-' prefix.
        assertEquals("Abend", ((javax.microedition.lcdui.List) Phone.current()).getString(0));
        Phone.fire("Laden");
        assertEquals(saved, Phone.board());

        Phone.fire("Laden");
        Phone.fire("L\u00f6schen");
        assertEquals(0, ((javax.microedition.lcdui.List) Phone.current()).size());
        assertNull(RecordStore.listRecordStores());
        Phone.fire("Zur\u00fcck");
        assertEquals(PoolCanvas.class, Phone.current().getClass());
    }

    @Test
    public void loadHandsTheTurnToPlayerOneAtEqualInnings() throws Exception {
        // After one inning each, the inning counts are equal, and the loaded game must give the
        // Aufnahme form to player one.
        Phone.inning(3, 0);
        Phone.inning(2, 0);
        Phone.fire("Speichern");
        Phone.fire("Speichern");
        Phone.newGame("Anna", "Bernd");
        Phone.fire("Laden");
        Phone.fire("Laden");
        Phone.fire("Aufnahme");
        assertEquals("Aufnahme (Anna)", Phone.current().getTitle());
    }

    @Test
    public void loadWithNoSavedMatchShowsTheAlertThenTheScoreboard() throws Exception {
        Phone.fire("Laden");
        assertEquals("Es wurden keine gespeicherten Matches gefunden!", Phone.alert());
        Phone.fire("OK");
        assertEquals(canvas, Phone.current());
    }
}
