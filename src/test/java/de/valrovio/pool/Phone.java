package de.valrovio.pool;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts PoolMIDlet in MicroEmulator's Headless once per JVM and works its screens
 * as the emulator's own buttons do.
 */
class Phone {

    private static final AtomicInteger repaints = new AtomicInteger();

    static synchronized void start() throws Exception {
        if (PoolMIDlet.getPoolMidlet() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "de.valrovio.pool.PoolMIDlet"});
            for (int i = 0; i < 100 && current() == null; i++) {
                Thread.sleep(100);
            }
            EmulatorContext context = (EmulatorContext) field(DeviceFactory.getDevice().getDeviceDisplay(), "context");
            context.getDisplayComponent().addDisplayRepaintListener(new DisplayRepaintListener() {
                public void repaintInvoked(MutableImage image) {
                    repaints.incrementAndGet();
                }
            });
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
    static Vector<String> labels() {
        Vector<String> labels = new Vector<String>();
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Fires the current screen's command with this label. */
    static void fire(String label) throws Exception {
        int index = labels().indexOf(label);
        if (index < 0) {
            throw new AssertionError("no command " + label + " on " + current().getTitle() + ": " + labels());
        }
        CommandUI command = (CommandUI) access().getCurrentUI().getCommandsUI().elementAt(index);
        access().commandAction(command.getCommand(), current());
        settle();
    }

    /** The text of the alert that is current. */
    static String alert() {
        return ((Alert) current()).getString();
    }

    static void press(int key) throws Exception {
        access().keyPressed(key);
        access().keyReleased(key);
        settle();
    }

    /** Puts up the start form. */
    static void home() throws Exception {
        access().setCurrent(PoolMIDlet.getPoolMidlet().getStartAppForm());
        settle();
    }

    /** Starts a new game from the start form, for these players and 30 points. */
    static PoolCanvas newGame(String player1, String player2) throws Exception {
        home();
        fire("Spiel starten");
        type(0, player1);
        type(1, player2);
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

    /**
     * The strings that the current scoreboard draws after the clock, which must read HH:mm:ss, in
     * order; white ones (inverted) in brackets.
     */
    static List<String> board() {
        final Vector<String> drawn = new Vector<String>();
        ((PoolCanvas) current()).paint(new Graphics() {
            int gray;

            public void setGrayScale(int value) {
                gray = value;
            }

            public void drawString(String text, int x, int y, int anchor) {
                drawn.addElement(gray == 255 ? "[" + text + "]" : text);
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void drawLine(int x1, int y1, int x2, int y2) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }

            public void setClip(int x, int y, int width, int height) {
            }

            public void setFont(Font font) {
            }
        });
        if (!drawn.get(0).matches("\\d\\d:\\d\\d:\\d\\d")) {
            throw new AssertionError("no clock: " + drawn);
        }
        return drawn.subList(1, drawn.size());
    }

    /** How often the display was repainted while this many milliseconds passed. */
    static int repaintsDuring(long millis) throws Exception {
        int before = repaints.get();
        Thread.sleep(millis);
        return repaints.get() - before;
    }

    /** How many sounds the emulator has been handed to play. */
    static int sounds() throws Exception {
        return ((List) field(MIDletBridge.class, "players")).size();
    }

    /** Reads a field that the emulator or the program keeps to itself. */
    static Object field(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** Waits until the display has handled what was queued before, and what that queued. */
    static void settle() throws Exception {
        for (int round = 0; round < 2; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            access().getDisplay().callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
        }
    }
}
