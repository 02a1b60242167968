package de.valrovio.pool;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts PoolMIDlet in MicroEmulator's Headless once per JVM and works its screens
 * as the emulator's own buttons do.
 */
class Phone {

    static synchronized void start() throws Exception {
        if (PoolMIDlet.getPoolMidlet() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "de.valrovio.pool.PoolMIDlet"});
        }
        for (int i = 0; i < 100 && current() == null; i++) {
            Thread.sleep(100);
        }
        settle();
    }

    static DisplayAccess access() {
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        return midlet == null ? null : midlet.getDisplayAccess();
    }

    static Displayable current() {
        return access() == null ? null : access().getCurrent();
    }

    /** The labels of the current screen's commands. */
    static Vector labels() {
        Vector labels = new Vector();
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Fires the current screen's command with this label. */
    static void fire(String label) throws Exception {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                access().commandAction(command, current());
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current().getTitle() + ": " + labels());
    }

    static void press(int key) throws Exception {
        access().keyPressed(key);
        access().keyReleased(key);
        settle();
    }

    /** Starts a new game from the start form with the form's defaults. */
    static PoolCanvas newGame() throws Exception {
        access().setCurrent(PoolMIDlet.getPoolMidlet().getStartAppForm());
        settle();
        fire("Spiel starten");
        fire("OK");
        return (PoolCanvas) current();
    }

    /** Types into the text field at this index of the current form. */
    static void type(int index, String text) throws Exception {
        Item field = ((Form) current()).get(index);
        ((TextField) field).setString(text);
        field.notifyStateChanged();
        settle();
    }

    /** Enters an inning on the scoreboard through its "Aufnahme" form. */
    static void inning(int balls, int fouls) throws Exception {
        fire("Aufnahme");
        type(3, Integer.toString(balls));
        type(4, Integer.toString(fouls));
        fire("OK");
    }

    /** Waits until the display has handled what was queued before. */
    static void settle() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        access().getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }
}
