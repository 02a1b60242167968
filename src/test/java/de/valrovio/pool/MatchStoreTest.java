package de.valrovio.pool;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MatchStoreTest {

    @Before
    public void start() throws Exception {
        Phone.start();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
    }

    @Test
    public void loadHandsTheTurnToThePlayerWhoseInningComesNext() throws Exception {
        Phone.newGame();
        Phone.inning(3, 0);
        Phone.inning(2, 0);
        Phone.fire("Speichern");
        Phone.fire("Speichern");
        Phone.newGame();
        Phone.fire("Laden");
        Phone.fire("Laden");
        Phone.fire("Aufnahme");
        assertEquals("Aufnahme (Anna)", Phone.current().getTitle());
    }

    @Test
    public void loadWithNoSavedMatchShowsTheAlertThenTheScoreboard() throws Exception {
        PoolCanvas canvas = Phone.newGame();
        Phone.fire("Laden");
        assertEquals("Es wurden keine gespeicherten Matches gefunden!", ((Alert) Phone.current()).getString());
        Phone.fire("OK");
        assertEquals(canvas, Phone.current());
    }
}
