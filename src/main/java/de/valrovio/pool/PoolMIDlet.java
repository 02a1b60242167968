/*
 * Entry point that keeps its single instance in a static field, so the canvas and forms can reach
 * the display and start form through getPoolMidlet. It builds the start form lazily, confirms exit
 * with an alert and remembers the previously shown screen for Back. startPoolCanvas creates and
 * shows a new scoreboard for each match.
 */
package de.valrovio.pool;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Spacer;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PoolMIDlet extends MIDlet implements CommandListener {
    private static PoolMIDlet instance;
    private Display display;
	private Command exitCommand;
	private Command backCommand;
	private Command startCommand;
    private Command settingsCommand;
    PoolCanvas poolCanvas;
    private Displayable lastDisplay;
    private Alert exitAlert;

	private Form startAppForm;

    /**
     * The start form is shown only if the display is not already showing an Alert.
     */
    public PoolMIDlet() {
		instance = this;
		display = Display.getDisplay( this );
		startCommand = new Command( "Spiel starten", Command.ITEM, 1 );
		settingsCommand = new Command( "Einstellungen", Command.ITEM, 2 );
		backCommand = new Command( "Zur\u00fcck", Command.BACK, 3 );
		exitCommand = new Command( "Beenden", Command.EXIT, 4 );
        Displayable current = display.getCurrent();
        if (!(current instanceof Alert)) {
			lastDisplay = getStartAppForm();
			display.setCurrent(lastDisplay);
    	}
    }

	/**
	 * Builds the start form once and returns the cached instance on later calls. The commands are
	 * added inside the try, after the image loads; the listener is set in every case.
	 */
	public Displayable getStartAppForm() {
		if( startAppForm != null ) {
			return startAppForm;
		}
		startAppForm = new Form( "Pool" );
		try {
		    Spacer spacer = new Spacer( 10, 40 );
		    startAppForm.append( spacer );
		    Image image = Image.createImage( "/pool-app-icon.png" );
   	    	ImageItem imageItem = new ImageItem( "Vierzehn/Eins Endlos", image, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER, "Eight Ball" );
        	startAppForm .append( imageItem );
			startAppForm.addCommand( startCommand );
			startAppForm.addCommand( settingsCommand );
			startAppForm.addCommand( exitCommand );
		} catch (IOException ioe) {
		}
		startAppForm.setCommandListener( this );
		return startAppForm;
	}

    /**
     * Lifecycle callbacks only log; the screens are set up in the constructor and on commands.
     */
    protected void destroyApp( boolean unconditional )
    throws MIDletStateChangeException {               
        System.out.println( "destroyApp(" + unconditional + ")" );
    }
    
    protected void pauseApp() {
        System.out.println( "pauseApp" );
    }

    protected void startApp() throws MIDletStateChangeException {
        System.out.println( "startApp" );
    }

    /**
     * Stores the screen being replaced in lastDisplay so backCommand can return to it.
     */
    private void putUpExitAlert(){
    	exitAlert = new Alert( "Exit", "Anwendung beenden?", null, AlertType.CONFIRMATION );
    	exitAlert.setTimeout( Alert.FOREVER );
    	exitAlert.addCommand( exitCommand );
    	exitAlert.addCommand( backCommand );
    	exitAlert.setCommandListener( this );
        lastDisplay = display.getCurrent();
        display.setCurrent( exitAlert );
    }

    /**
     * Implements the CommandListener interface
     */
    public void commandAction(Command c, Displayable s) {
		// exitCommand asks for confirmation first and ends the application only when chosen from
		// the alert itself. settingsCommand, like backCommand, shows lastDisplay.
		System.out.println("commandAction");
        if (c == exitCommand) {
			if( display.getCurrent() == exitAlert ) {
				notifyDestroyed();
			} else {
				putUpExitAlert();
			}
	    } else if ( c == backCommand ) {
			display.setCurrent( lastDisplay );
		} else if( c == startCommand ) {
			display.setCurrent( new StartGameForm() );
		} else if( c == settingsCommand ) {
			display.setCurrent( lastDisplay );
		}
	}

	public static PoolMIDlet getPoolMidlet() {
		return instance;
	}

	public Display getDisplay() {
		return display;
	}

    /**
     * Each call creates a new PoolCanvas, so a new match starts with fresh scores and its own
     * repaint timer.
     */
    public void startPoolCanvas( String player1, String player2, int target, boolean fullscreen ) {
        poolCanvas = new PoolCanvas( display, player1, player2, target, fullscreen );
        display.setCurrent( poolCanvas );
    }

}
