/*
 * Shows the saved matches as a list built from the record stores whose names carry the match
 * prefix, with the prefix removed for display. Load hands the full store name to the canvas and
 * switches back to it, Delete removes the store and its list entry, and Back returns to the
 * canvas. When there are no record stores at all, only an alert is shown before the canvas.
 */
package de.valrovio.pool;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Form showing a list of available Matches
 */
public class LoadMatchList extends List implements CommandListener {

	private PoolCanvas poolCanvas;
	private Command loadCommand, deleteCommand, backCommand;
	/**
	 * Marks a record store as a saved match; it is removed for display and put back on when a
	 * command uses the selection.
	 */
	public static final String MATCH_PREFIX = "Pool-";

	public LoadMatchList(String title, PoolCanvas poolCanvas) {
		super(title, List.IMPLICIT);

		this.poolCanvas = poolCanvas;

		String[] recordstores = RecordStore.listRecordStores();
		// listRecordStores returns null when the suite has no record stores; in that case the Load
		// and Delete commands are never added.
		if (recordstores != null) {
			for (int i=0; i<recordstores.length; i++) {
				if (recordstores[i].startsWith(MATCH_PREFIX)) {
					this.append(recordstores[i].substring(MATCH_PREFIX.length()), null);
				}
			}
			loadCommand = new Command("Laden", Command.OK, 1);
			this.addCommand(loadCommand);
			deleteCommand = new Command("Löschen", Command.ITEM, 2);
			this.addCommand(deleteCommand);
			// The constructor shows the list itself, so callers need not set it current.
			PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(this);
		} else {
			Alert alert = new Alert("Information",
					"Es wurden keine gespeicherten Matches gefunden!",
					null, AlertType.INFO);
			// The alert stays up until the user dismisses it, and the display then goes to the
			// canvas.
			alert.setTimeout(Alert.FOREVER);
			PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(alert, this.poolCanvas);
		}
		backCommand = new Command("Zurück", Command.CANCEL, 3);
		this.addCommand(backCommand);

		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		String recordName = null;
		if (this.getSelectedIndex() >= 0)
		{
			String matchName = this.getString(this.getSelectedIndex());
			if (matchName != null) {
				recordName = MATCH_PREFIX + matchName;
				if (c == loadCommand) {
					poolCanvas.loadMatch(recordName);
					PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(this.poolCanvas);
				} else if (c == deleteCommand) {
					try {
						RecordStore.deleteRecordStore(recordName);
						// The list entry is removed only after the store was deleted; on failure
						// the entry remains.
						this.delete(this.getSelectedIndex());
					} catch (RecordStoreNotFoundException e) {
						e.printStackTrace();
					} catch (RecordStoreException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Back is checked outside the selection test, so it works even when the list is empty.
		if (c == backCommand) {
			PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(this.poolCanvas);
		}
	}

}
