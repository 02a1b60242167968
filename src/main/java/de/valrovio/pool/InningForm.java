/*
 * Lets the user record one inning: how many balls were pocketed and how many foul points were
 * given, while showing the balls on the table before the inning and a live count of what would be
 * left. The constructor builds the items once, and init refills the same items so the form can be
 * reused for later innings. itemStateChanged keeps the "jetzt" count in step with the typed value.
 * OK checks that between 1 and 15 balls would remain, then calls backCanvas.addInning and returns
 * to the canvas. Back returns without recording anything.
 */
package de.valrovio.pool;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The form for entering a new Inning
 *
 */
public class InningForm extends Form implements CommandListener, ItemStateListener {
	private Command backCommand, okCommand;
	private TextField ballsPocketed;
	private TextField foulPoints;
	private PoolCanvas backCanvas;
	private StringItem ballsOnTheTable;
	/**
	 * Count before this inning, set by the constructor and by init; the preview and the OK checks
	 * both subtract from it.
	 */
	private int oldBallsOnTheTable;
	private StringItem ballsBeforeOnTheTable;


	public InningForm(String label, String ballsOnTheTableStr, String ballsPocketedStr, PoolCanvas backCanvas) {
		super(label);

		this.backCanvas = backCanvas;
		// Both count strings must be plain integers, or parseInt throws NumberFormatException out
		// of the constructor.
		this.oldBallsOnTheTable = Integer.parseInt(ballsOnTheTableStr);

		StringItem s = new StringItem("Bälle auf dem Tisch", ""); s.setLayout(Item.LAYOUT_2); this.append(s);
		ballsBeforeOnTheTable = new StringItem("   vor Aufnahme ", ballsOnTheTableStr);this.append(ballsBeforeOnTheTable);
		// For example, 15 on the table and "3" pocketed shows 12 under "jetzt".
		int newBallsOnTheTable = this.oldBallsOnTheTable - Integer.parseInt(ballsPocketedStr);
		ballsOnTheTable = new StringItem("   jetzt ", Integer.toString(newBallsOnTheTable));this.append(ballsOnTheTable);
		ballsPocketed = new TextField("Bälle versenkt",
				ballsPocketedStr, 2, TextField.NUMERIC); ballsPocketed.setLayout(Item.LAYOUT_2); this.append(ballsPocketed);
		foulPoints = new TextField("Foul", "0", 2, TextField.NUMERIC); foulPoints.setLayout(Item.LAYOUT_2); this.append(foulPoints);

		backCommand = new Command("Back", Command.BACK, 2);this.addCommand(backCommand);
		okCommand = new Command("OK", Command.OK, 3); this.addCommand(okCommand);

		this.setCommandListener(this);
		this.setItemStateListener(this);

	}

	/**
	 * Resets every field the constructor filled, so the foul field goes back to "0" for each new
	 * inning.
	 */
	public void init(String label, String ballsOnTheTableStr, String ballsPocketedStr, PoolCanvas backCanvas) {
		this.setTitle(label);
		this.backCanvas = backCanvas;
		this.oldBallsOnTheTable = Integer.parseInt(ballsOnTheTableStr);

		this.ballsBeforeOnTheTable.setText(ballsOnTheTableStr);
		int newBallsOnTheTable = this.oldBallsOnTheTable - Integer.parseInt(ballsPocketedStr);
		this.ballsOnTheTable.setText(Integer.toString(newBallsOnTheTable));
		this.ballsPocketed.setString(ballsPocketedStr);
		this.foulPoints.setString("0");

	}

	public void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			// back to the PoolCanvas
			PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(this.backCanvas);
		} else if (c==okCommand) {
			int ballsPocketedInt;
			try {
				ballsPocketedInt = Integer.parseInt(ballsPocketed.getString());
			} catch (NumberFormatException nfe) {
				// An empty field counts as 0, as in the preview.
				ballsPocketedInt = 0;
			}
			// The remaining count must lie between 1 and 15: 5 on the table with 5 pocketed leaves
			// 0 and is rejected here.
			if (oldBallsOnTheTable - ballsPocketedInt < 1) {
				Alert alert = new Alert("Fehler",
						"Mehr Bälle versenkt als auf dem Tisch!",
						null, AlertType.CONFIRMATION);
				// The alert closes after 3000 ms and the form stays current, so the user can
				// correct the entry.
				alert.setTimeout(3000);
				PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(alert);
			} else if (oldBallsOnTheTable - ballsPocketedInt > 15) {
				Alert alert = new Alert("Fehler",
						"Mit dieser Aufnahme wären mehr als 15 Bälle auf dem Tisch!",
						null, AlertType.CONFIRMATION);
				alert.setTimeout(3000);
				PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(alert);
			} else {
				int foulPointsInt;
				try {
					foulPointsInt = Integer.parseInt(foulPoints.getString());
				} catch (NumberFormatException nfe) {
					// An empty foul field counts as no foul.
					foulPointsInt = 0;
				}
				// add a new inning
				backCanvas.addInning(ballsPocketedInt, foulPointsInt, 0);

				// go back to pool canvas
				PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(this.backCanvas);
			}
		}
	}

	/**
	 * Runs on each edit of either field; only the pocketed value changes the preview, and an empty
	 * or unparsable entry counts as 0.
	 */
	public void itemStateChanged(Item item) {
		if (item == ballsPocketed || item == foulPoints) {
			int newBallsOnTheTable;
			int ballsPocketedInt;
			try {
				ballsPocketedInt = Integer.parseInt(ballsPocketed.getString());
			} catch (NumberFormatException nfe) {
				ballsPocketedInt = 0;
			}
			newBallsOnTheTable = oldBallsOnTheTable - ballsPocketedInt;
			this.ballsOnTheTable.setText(Integer.toString(newBallsOnTheTable));
		}
	}
}
