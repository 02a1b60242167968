/*
 * Draws and drives the scoreboard screen of a two-player straight-pool match. The top row shows
 * the logo, a live clock and the balls left on the table. Below it come the two names, with the
 * player at the table shown inverted, then the total scores with per-inning averages, then a
 * scrollable list of innings. Key presses and commands change the shared match state (players,
 * playerOnTheTable, ballsOnTheTable, yCursor), and each change ends in a repaint so paint reads it
 * back. A Timer repaints once a second for the clock, and a match can be written to and read back
 * from a named record store.
 */
package de.valrovio.pool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

class PoolCanvas extends Canvas implements CommandListener {

    /**
     * Per-player match state: score is the running total of balls pocketed minus foul points, and
     * innings holds one Score per inning in playing order.
     */
    private class PoolPlayer {
        String name;
        int score = 0;
        /**
         * Average points per inning in hundredths, so 25 points over 3 innings is stored as 833.
         */
        int average = 0;
        Vector innings = new Vector();
    }

    /**
     * Last input kind and key code, set by each key and pointer handler.
     */
    String event = "";
	int keyCode;
    Font fontSmall;
    int fh;
    int screenWidth, screenHeight, titleHeight, eventHeight, pad;

	private Font fontMedium;

	private Font fontLarge;

	private Image image;

	private Display display;

	private int timeLineY;

	private int ballLineX;

	private int timeLineX;

	private int nameLineY;

	private int nameLineX;

	private int timeStringX;

	private int timeStringY;

	private int user1NameX;

	private int user2NameX;

	private int userNameY;

	private int scoreLineY;

	private int avg1LineX;

	private int avg2LineX;

	private int score1X;

	private int score2X;

	private int scoreY;

    private int avg1X, avg2X;

	private Date tsNow = new Date();

	/**
	 * Score a player must reach for addInning to play the winner sound.
	 */
	private int target;
	
	/**
	 * Index into players of the one whose inning comes next; always 0 or 1, flipped after each
	 * added or removed inning and set from the inning counts on load.
	 */
	private int playerOnTheTable = 0;

	private PoolPlayer[] players = {new PoolPlayer(), new PoolPlayer()};

	/**
	 * Balls left on the table; starts with a full rack of 15.
	 */
	private int ballsOnTheTable = 15;
	
	private Command pauseCommand, endCommand, inningCommand, backCommand;
	
	/**
	 * Null while paused; commandAction creates a fresh Timer on resume because a cancelled Timer
	 * cannot be scheduled again.
	 */
	private Timer timer;

	private Alert exitAlert;

	private Command newFrameCommand;

	/**
	 * Scroll offset for the innings list; paint adds yCursor to the first shown inning index, so
	 * negative values move the list toward earlier innings.
	 */
	int xCursor;

	int yCursor;

    private InningForm inningForm;

    private Command playCommand;

    private Command saveCommand;

    private Command loadCommand;
	
	/**
	 * Repaints the canvas it holds on each tick so the clock in the header advances.
	 */
	private static class PoolTimerTask extends TimerTask {

		final PoolCanvas canvas;

		private PoolTimerTask(PoolCanvas canvas) {
			this.canvas = canvas;
		}
		
		public void run() {
			canvas.repaint();
		}
		
	}
	
    /**
     * Sets up names, target, fonts, layout, the command menu and a one-second repaint timer. If
     * the logo image fails to load, an error alert replaces the display and the constructor
     * returns before layout, commands and timer are set up.
     */
    PoolCanvas( Display display, String player1, String player2, 
			int target, boolean fullScreen ) {
		this.display = display;
		players[0].name = player1;
		players[1].name = player2;
		this.target = target;
        setFullScreenMode( fullScreen );
        fontSmall = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        fontMedium = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
        fontLarge = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE );

        try {
           image = Image.createImage( "/pool-app-icon.png" );
        } catch( Exception error ) {
           Alert alert = new Alert( "Failure", "Can't open image file 1.", null, AlertType.ERROR );
           alert.setTimeout( Alert.FOREVER );
           display.setCurrent( alert  );
           return;
        }
        if( image == null ) {
           Alert alert = new Alert( "Failure", "Can't open image file 2.", null, AlertType.ERROR );
           alert.setTimeout( Alert.FOREVER );
           display.setCurrent( alert  );
           return;
        }
        // Layout needs the loaded image, since the logo column width is capped at the image width.
        calculateCoordinates( display );
		newFrameCommand = new Command( "Neuer Frame", Command.ITEM, 1 );		
		pauseCommand = new Command( "Pause", Command.ITEM, 2 );		
		inningCommand = new Command( "Aufnahme", Command.ITEM, 3 );		
        endCommand = new Command( "Beenden", Command.EXIT, 4 );        
        backCommand = new Command( "Zur\u00fcck", Command.BACK, 5 );
        playCommand = new Command( "Play sound", Command.ITEM, 6 );
        saveCommand = new Command( "Speichern", Command.ITEM, 7 );
        loadCommand = new Command( "Laden", Command.ITEM, 8 );
		addCommand( newFrameCommand );
		addCommand( pauseCommand );
		addCommand( inningCommand );
		addCommand( saveCommand );
		addCommand( loadCommand );
        addCommand( endCommand );
        addCommand( playCommand );
        setCommandListener( this );
		
		// First repaint runs at once (delay 0), then every 1000 ms.
		timer = new Timer();
		timer.scheduleAtFixedRate( new PoolTimerTask( this ), 0, 1000 );
    }

	/**
	 * Derives every fixed drawing position from the screen size and the large font height. Widths
	 * use screenWidth / 100 in integer math, so on a 240-pixel screen that factor is 2: ballLineX
	 * = 240 - 70 = 170 and timeLineX = 170 - 100 = 70, then capped at the image width.
	 */
	private void calculateCoordinates(Display display) {
		screenWidth = getWidth();
		screenHeight = getHeight();
	
		// Header row is one and a half large-font lines tall; the name and score rows below end at
		// twice and three times this height.
		timeLineY = fontLarge.getHeight() + fontLarge.getHeight() / 2;
		ballLineX = screenWidth - ( (screenWidth / 100 ) * 35 );
		timeLineX = ballLineX - ( screenWidth / 100 ) * 50;
		if( timeLineX > image.getWidth() )
			timeLineX = image.getWidth();
		nameLineY = timeLineY * 2;
		nameLineX = screenWidth / 2;
		timeStringX = timeLineX + ( ( ballLineX - timeLineX ) / 2 );
		timeStringY = fontLarge.getHeight() / 2;
		user1NameX = nameLineX / 2;
		user2NameX = nameLineX + ( nameLineX / 2 );
		userNameY = timeLineY + fontLarge.getHeight() / 2;
		scoreLineY = timeLineY * 3;
		avg1LineX = nameLineX - ( nameLineX / 3 );
		avg2LineX = screenWidth - ( nameLineX / 3 );
		score1X = avg1LineX / 2;
		score2X = nameLineX + ( ( avg2LineX - nameLineX ) / 2 );
		scoreY = nameLineY + fontLarge.getHeight() / 2;
		avg1X = avg1LineX + ( ( nameLineX - avg1LineX ) / 2 );
		avg2X = screenWidth - ( ( screenWidth - avg2LineX ) / 2 );
	}

	
    /**
     * Digit keys open the inning form with that digit prefilled, key code -8 undoes the last
     * inning and '*' recomputes the balls on the table. Every key, digit or not, is then also
     * recorded, passed to handleActions and followed by a repaint.
     */
    protected void keyPressed( int key ) {
    	if( key >= '0' && key <= '9' ) {
    		String skey = new Character( (char)key ).toString();
    		showInningForm( skey );
    	} else if( key == -8 ) { 
    		removeInning();
    	} else if( key == '*' ) {
    		// recalculate score
    		recalculateScores();
    	}
        keyCode = key;
        event = "Pressed";
        System.out.println( "key pressed = " + key );
        handleActions( key );
        repaint();
    }

    protected void keyRepeated( int key ) {
       keyCode = key;
       event = "Repeated";
       handleActions( key );
       repaint();
    }

    protected void keyReleased( int key ) {
       keyCode = key;
       event = "Released";
       repaint();
    }

    protected void pointerPressed( int x, int y ) {
       xCursor = x;
       yCursor = y;
       keyCode = 0;
       event = "Pressed";
       repaint();
    }

    protected void pointerReleased( int x, int y ) {
       xCursor = x;
       yCursor = y;
       keyCode = 0;
       event = "Released";
       repaint();
    }

    protected void pointerDragged( int x, int y ) {
       xCursor = x;
       yCursor = y;
       keyCode = 0;
       event = "Dragged";
    }

    /**
     * Maps the key to a game action and moves the cursor one step; only DOWN is bounded, stopping
     * yCursor at zero so the innings list cannot scroll past its newest rows.
     */
    void handleActions( int keyCode ) {
       int action = getGameAction( keyCode );
       switch( action ){
       case Canvas.UP:
    	   yCursor--;
    	   break;
       case Canvas.DOWN:
    	   yCursor++;
    	   if( yCursor > 0 ) {
    		   yCursor = 0;
    	   }
    	   break;
       case Canvas.RIGHT:
    	   xCursor++;
    	   break;
       case Canvas.LEFT:
    	   xCursor--;
    	   break;
       }
    }

    /**
     * Formats a millisecond time as local HH:MM:SS with zero padding, so 9:05:03 becomes
     * "09:05:03".
     */
    public static String timeToString( long date ) {
       Calendar c = Calendar.getInstance();
       c.setTime( new Date( date ) );
       int h = c.get( Calendar.HOUR_OF_DAY );
       int m = c.get( Calendar.MINUTE );
       int s = c.get( Calendar.SECOND );
       return new StringBuffer().append( h < 10 ? "0" : "" ).append( h )
    		.append( ":" ).append( m < 10 ? "0" : "" ).append( m )
    		.append( ":" ).append( s < 10 ? "0" : "" ).append( s ).toString();
    }

    /**
     * Draws on a white background from the layout fields: header, names, scores and averages, then
     * as many inning rows as fit below scoreLineY.
     */
    protected void paint( Graphics g ) {
       g.setGrayScale( 255 );
       g.fillRect( 0, 0, screenWidth, screenHeight );
       // Clipping limits the logo to the top-left header cell, then the full-screen clip is
       // restored for the rest.
       if( image != null )
       {
          // draw the image
    	  g.setClip( 0, 0, timeLineX, timeLineY );
          g.drawImage( image, 0, 0, Graphics.TOP | Graphics.LEFT );
          g.setClip( 0, 0, screenWidth, screenHeight );
       }
       g.setGrayScale( 0 );
	   // time line
       g.drawLine( 0, timeLineY, screenWidth, timeLineY );
       g.drawLine( timeLineX, 0, timeLineX, timeLineY );
       g.drawLine( ballLineX, 0, ballLineX, timeLineY );
       g.setFont( fontLarge );
       String time = timeToString( System.currentTimeMillis() );
       g.drawString( time, timeStringX, timeStringY, Graphics.TOP | Graphics.HCENTER );
       // Balls-left count is centred in the rightmost 35 percent column.
       g.drawString( Integer.toString( ballsOnTheTable ), ballLineX + ( ( screenWidth / 100 ) * 35 ) / 2, timeStringY, Graphics.TOP | Graphics.HCENTER );
       // name line
       g.drawLine( 0, nameLineY, screenWidth, nameLineY );
       g.drawLine( nameLineX, timeLineY, nameLineX, nameLineY );
       // The player at the table gets a black box with a white name; the other name stays black on
       // white.
       if( playerOnTheTable == 0 ) {
           g.setGrayScale( 0 );
           g.fillRect( 0, timeLineY, screenWidth / 2, timeLineY );
           g.setGrayScale( 255 );
           g.drawString( players[0].name, user1NameX, userNameY, Graphics.TOP | Graphics.HCENTER );
           g.setGrayScale( 0 );
           g.drawString( players[1].name, user2NameX, userNameY, Graphics.TOP | Graphics.HCENTER );
       } else {
           g.drawString( players[0].name, user1NameX, userNameY, Graphics.TOP | Graphics.HCENTER );
           g.setGrayScale( 0 );
           g.fillRect( screenWidth / 2, timeLineY, screenWidth / 2, timeLineY );
           g.setGrayScale( 255 );
           g.drawString( players[1].name, user2NameX, userNameY, Graphics.TOP | Graphics.HCENTER );
           g.setGrayScale( 0 );
       }
       // score line
       g.drawLine( 0, scoreLineY, screenWidth, scoreLineY );
       g.drawLine( nameLineX, nameLineY, nameLineX, scoreLineY );
       g.drawLine( avg1LineX, nameLineY, avg1LineX, scoreLineY );
       g.drawLine( avg2LineX, nameLineY, avg2LineX, scoreLineY );
       g.drawString( Integer.toString( players[0].score ), score1X, scoreY, Graphics.TOP | Graphics.HCENTER );
       g.drawString( Integer.toString( players[1].score ), score2X, scoreY, Graphics.TOP | Graphics.HCENTER );
       g.setFont( fontSmall );
       g.drawString( "\u00d8", avg1X, nameLineY + fontSmall.getHeight() / 4, Graphics.TOP | Graphics.HCENTER );
       g.drawString( "\u00d8", avg2X, nameLineY + fontSmall.getHeight() / 4, Graphics.TOP | Graphics.HCENTER );
       // Averages are stored in hundredths and passed to Converter.penniesToDollars for display.
       g.drawString( Converter.penniesToDollars( players[0].average ), avg1X, scoreLineY - fontSmall.getHeight() / 4, Graphics.BOTTOM | Graphics.HCENTER );
       g.drawString( Converter.penniesToDollars( players[1].average ), avg2X, scoreLineY - fontSmall.getHeight() / 4, Graphics.BOTTOM | Graphics.HCENTER );
       // Innings rows
       int y = scoreLineY;
       int fh = fontSmall.getHeight();
       g.setFont( fontSmall );
       // Counts the rows that fit under the score row. The first row shown defaults to player 1's
       // last lines innings, shifted by yCursor: with 20 innings and 8 lines it starts at index
       // 12, and yCursor -3 moves it to 9.
       int lines = ( screenHeight - y ) / fh;
       int index = ( players[0].innings.size() > lines ? players[0].innings.size() - lines : 0 );
       index += yCursor;
       // Scrolling above the first inning is undone by pulling yCursor back: index -3 with yCursor
       // -15 sets yCursor to -12 and index to 0.
       if( index < 0 ) {
    	   yCursor -= index;
    	   index = 0;
       }
       Score p1, p2;
       for( ; lines > 0; lines-- ) {
    	   // Each row pairs the same inning number for both players, and only player 1's column
    	   // carries that number; a player with fewer innings leaves that half blank.
    	   if( players[0].innings.size() > index ) {
        	   p1 = (Score)players[0].innings.elementAt( index );
        	   g.drawString( new StringBuffer().append( Converter.threeDigitInt( index + 1 ) ).append( " : " ).append( p1.ballsPocketed ).append( " - " ).append( p1.foulPoints ).append( " = " ).append( p1.score ).toString(), 5, y, Graphics.TOP | Graphics.LEFT );
    	   }
    	   if( players[1].innings.size() > index ) {
        	   p2 = (Score)players[1].innings.elementAt( index );
        	   g.drawString( new StringBuffer().append( p2.ballsPocketed ).append( " - " ).append( p2.foulPoints ).append( " = " ).append( p2.score ).toString(), 5 + screenWidth / 2, y, Graphics.TOP | Graphics.LEFT );
    	   }
    	   y += fh;
    	   index++;
       }
    }

    /**
     * Key code as text, empty for 0, which the pointer handlers store.
     */
    String keyString( int keyCode ) {
       if( keyCode == 0 )
          return "";
       return Integer.toString( keyCode );
    }

    /**
     * Names the game action bound to a key code: empty for 0 or an unmapped key, and the raw
     * action number for any other value.
     */
    String actionString( int keyCode ) {
       if( keyCode == 0 )
          return "";
       int action = getGameAction( keyCode );
       switch( action ){
       case Canvas.UP:
          return "Up";
       case Canvas.DOWN:
          return "Down";
       case Canvas.LEFT:
          return "Left";
       case Canvas.RIGHT:
          return "Right";
       case Canvas.FIRE:
          return "Fire";
       case Canvas.GAME_A:
          return "Game A";
       case Canvas.GAME_B:
          return "Game B";
       case Canvas.GAME_C:
          return "Game C";
       case Canvas.GAME_D:
          return "Game D";
       case 0:
          return "";
       }
       return Integer.toString( action );
    }


	/**
	 * Builds the inning form title from the player at the table and shows the form with the balls
	 * left and the first digit. One InningForm is created lazily and reinitialised on later calls.
	 */
	private void showInningForm( String skey ) {
		String title = new StringBuffer( "Aufnahme (" ).append( players[playerOnTheTable].name ).append( ")" ).toString();
		if( inningForm == null ) {
			inningForm = new InningForm( title, Integer.toString( ballsOnTheTable ), skey, this );
		} else {
			inningForm.init( title, Integer.toString( ballsOnTheTable ), skey, this );
		}
		PoolMIDlet.getPoolMidlet().getDisplay().setCurrent( inningForm );
	}

    /**
     * Dispatches the menu commands of the canvas and of its exit alert, which shares endCommand
     * and backCommand.
     */
    public void commandAction( Command cmd, Displayable displayable ) {
    	if( cmd == inningCommand ) {
    		showInningForm( "0" );
    	} else if( cmd == pauseCommand ) {
    		// Pause toggles: a missing timer means paused, so a new one is started; otherwise the
    		// timer is cancelled and dropped, which freezes the clock.
    		if( timer == null ) {
    			timer = new Timer();
    			timer.scheduleAtFixedRate( new PoolTimerTask( this ), 0, 1000 );
    		} else { // pause
    			timer.cancel();
    			timer = null;
    		}
    	} else if( cmd == endCommand ) {
    		// The exit alert carries endCommand, so choosing it again while the alert is shown
    		// leads to the start form; backCommand returns to this canvas.
    		if( display.getCurrent() == exitAlert ) {
    			display.setCurrent( PoolMIDlet.getPoolMidlet().getStartAppForm() );
    		} else {
    			exitAlert = new Alert( "Exit", "Anwendung beenden?", null, AlertType.CONFIRMATION );
    			exitAlert.setTimeout( Alert.FOREVER );
    			exitAlert.addCommand( endCommand );
    			exitAlert.addCommand( backCommand );
    			exitAlert.setCommandListener( this );
    			display.setCurrent( exitAlert );
    		}
    	} else if( cmd == newFrameCommand ) {
    		// A new rack adds 14 balls to the one left on the table, so 1 becomes 15.
    		ballsOnTheTable += 14;
    		repaint();
    	} else if( cmd == backCommand ) {
    		display.setCurrent( this );
        } else if( cmd == playCommand ) {
            try {
                Player p = Manager.createPlayer( this.getClass().getResourceAsStream( "/winner.wav" ), "audio/x-wav" );
                p.start();
            }
            catch( IOException e )
            {
                e.printStackTrace();
            } catch( MediaException e ) {
                e.printStackTrace();
            }
        } else if( cmd == saveCommand ) {
            // Default match name is the two player names joined by a hyphen.
            display.setCurrent( new SaveMatchForm( "Speichern", new StringBuffer( String.valueOf( players[0].name ) ).append( "-" ).append( players[1].name ).toString(), this ) );
        } else if( cmd == loadCommand ) {
            // The list shows itself, or its alert when no match is saved.
            new LoadMatchList( "Laden", this );
        }
    }

    /**
     * Recomputes only ballsOnTheTable, from all balls pocketed by both players; scores and
     * averages are left as they are.
     */
    public void recalculateScores() {
    	int nInnings = players[0].innings.size();
    	int nBallsPocketed = 0;
    	int nBallsPlayer1 = 0;
    	int nFoulsPlayer1 = 0;
    	int nBallsPlayer2 = 0;
    	int nFoulsPlayer2 = 0;
    	// Innings are walked by player 1's count. When player 2 has one inning fewer, elementAt
    	// throws on the last index after player 1's balls were added, and the catch skips only
    	// player 2's part.
    	for( int i=0; i<nInnings; i++ ) {
    		try {
	    		Score scorePlayer1 = (Score)players[0].innings.elementAt( i );
	    		if( scorePlayer1 != null ) {
	    			nBallsPlayer1 += scorePlayer1.ballsPocketed;
	    			nFoulsPlayer1 += scorePlayer1.foulPoints;
	    			nBallsPocketed += scorePlayer1.ballsPocketed;
	    		}
	    		Score scorePlayer2 = (Score)players[1].innings.elementAt( i );
	    		if( scorePlayer2 != null ) {
	    			nBallsPlayer2 += scorePlayer2.ballsPocketed;
	    			nFoulsPlayer2 += scorePlayer2.foulPoints;
	    			nBallsPocketed += scorePlayer2.ballsPocketed;
	    		}
    		} catch( ArrayIndexOutOfBoundsException e ) {
    			// ignore and continue
    		}
    	}
    	// Each rack of 14 pocketed balls resets the count to 15: 0 or 14 pocketed gives 15, and 20
    	// pocketed gives 14 - 6 + 1 = 9.
    	ballsOnTheTable = 14 - ( nBallsPocketed % 14 ) + 1;
	}

    /**
     * Records an inning for the player at the table: the balls leave the table, the score changes
     * by balls minus fouls, a Score with the new total is appended, the average is recomputed and
     * play passes to the other player. It does not repaint.
     */
    public void addInning( int ballsPocketed, int foulPoints, int seconds ) {
		ballsOnTheTable -= ballsPocketed;
		players[playerOnTheTable].score += ( ballsPocketed - foulPoints );
		// Reaching or passing the target plays winner.wav from the application resources; media
		// errors are only printed.
		if( players[playerOnTheTable].score >= target ) {
            try {
                Player p = Manager.createPlayer( this.getClass().getResourceAsStream( "/winner.wav" ), "audio/x-wav" );
                p.start();
            }
            catch( IOException e ) {
                e.printStackTrace();
            } catch( MediaException e ) {
                e.printStackTrace();
            }
        }
		players[playerOnTheTable].innings.addElement( new Score( players[playerOnTheTable].score, ballsPocketed, foulPoints, seconds ) );
		// The inning count is at least 1 here since one was just appended, so this never divides
		// by zero.
		players[playerOnTheTable].average = ( players[playerOnTheTable].score * 100 ) / players[playerOnTheTable].innings.size();
		playerOnTheTable = ( playerOnTheTable == 0 ? 1 : 0 );
	}

	/**
	 * Undoes the last inning of the player who played before the one at the table and gives that
	 * player the turn back. It does nothing when that player has no innings.
	 */
	public void removeInning() {
		if( players[( playerOnTheTable == 0 ? 1 : 0 )].innings.size() > 0 ) {
			playerOnTheTable = ( playerOnTheTable == 0 ? 1 : 0 );
			Score score = (Score)players[playerOnTheTable].innings.lastElement();
			players[playerOnTheTable].score -= ( score.ballsPocketed - score.foulPoints );
			ballsOnTheTable += score.ballsPocketed;
			// Restoring balls can exceed a full rack when the inning crossed a re-rack, so 14 is
			// taken off again: 5 left plus 12 restored gives 17 and then 3.
			if( ballsOnTheTable > 15 ) {
				ballsOnTheTable -= 14;
			}
			players[playerOnTheTable].innings.removeElement( score );
			// Average falls back to 0 when no innings remain, avoiding a division by zero.
			if( players[playerOnTheTable].innings.size() > 0 ) {
				players[playerOnTheTable].average = ( players[playerOnTheTable].score * 100 ) / players[playerOnTheTable].innings.size();
			} else {
				players[playerOnTheTable].average = 0;
			}
			repaint();
		}
	}

    /**
     * Writes one record per player to the record store named matchName, creating the store if
     * missing. Each record holds the player index, name, score, average and inning count, then
     * each Score as its toString text. Failures are only printed.
     */
    public void saveMatch( String matchName ) {
        try {
            RecordStore rs = RecordStore.openRecordStore( matchName, true );
            for( int p = 0; p < 2; p++ ) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream os = new DataOutputStream( baos );
                os.writeInt( p );
                os.writeUTF( players[p].name );
                os.writeInt( players[p].score );
                os.writeInt( players[p].average );
                os.writeInt( players[p].innings.size() );
                for( int i = 0; i < players[p].innings.size(); i++ ) {
                    Score score = (Score)players[p].innings.elementAt( i );
                    os.writeUTF( score.toString() );
                }
                byte[] b = baos.toByteArray();
                // Saving again under the same name appends two more records to the existing ones.
                rs.addRecord( b, 0, b.length );
            }
            rs.closeRecordStore();
        } catch( RecordStoreFullException e ) {
            e.printStackTrace();
        } catch( RecordStoreNotFoundException e ) {
            e.printStackTrace();
        } catch( RecordStoreException e ) {
            e.printStackTrace();
        } catch( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two records from the named store back into players, replacing each player's innings,
     * then sets the turn and recomputes the balls on the table. A missing store or other failure
     * is only printed, and any players read before it keep their new values.
     */
    public void loadMatch( String matchName ) {
        try {
            RecordStore rs = RecordStore.openRecordStore( matchName, false );
            RecordEnumeration re = rs.enumerateRecords( null, null, true );
            for( int r = 0; r < 2; r++ ) {
                int id = re.nextRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream( rs.getRecord( id ) );
                DataInputStream is = new DataInputStream( bais );
                // The stored index, not the record order, decides which player a record fills.
                int p = is.readInt();
                players[p].name = is.readUTF();
                players[p].score = is.readInt();
                players[p].average = is.readInt();
                int innings = is.readInt();
                players[p].innings = new Vector();
                for( int i = 0; i < innings; i++ ) {
                	// Relies on Score.fromString reading the text that Score.toString wrote in
                	// saveMatch.
                	Score score = Score.fromString( is.readUTF() );
                    players[p].innings.addElement( score );
                }
            }
            // Player 2 is to play when player 1 has more innings, else player 1.
            playerOnTheTable = ( players[0].innings.size() > players[1].innings.size() ? 1 : 0 );
            rs.closeRecordStore();
            // ballsOnTheTable is not saved, so it is rebuilt from the loaded innings.
            recalculateScores();
            repaint();
        } catch( RecordStoreFullException e ) {
            e.printStackTrace();
        } catch( RecordStoreNotFoundException e ) {
            e.printStackTrace();
        } catch( RecordStoreException e ) {
            e.printStackTrace();
        } catch( IOException e ) {
            e.printStackTrace();
        }
    }

}
