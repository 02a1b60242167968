/*
 * Lets the user name the current match and save it. The constructor prefills a text field with the
 * proposed name plus a date suffix. commandAction either saves through the given PoolCanvas and
 * shows that canvas again, or cancels back to it. The stored name is the match prefix from
 * LoadMatchList followed by the typed text; if it is too long, an error alert is shown instead.
 */
package de.valrovio.pool;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class SaveMatchForm extends Form implements CommandListener
{
  private PoolCanvas poolCanvas;

  private TextField matchName;
  
  private Command okCommand;
  private Command cancelCommand;

  
  public SaveMatchForm(String title, String proposal, PoolCanvas poolCanvas)
  {
    super(title);
    
    this.poolCanvas = poolCanvas;
    
    // Calendar months count from 0, hence the +1; year, month and day are each padded to two
    // digits, so month 3 becomes "03".
    Calendar cal = Calendar.getInstance();
    
    // proposal followed by the current date as -YYMMDD
    matchName = new TextField("Matchname : ",proposal + 
                 ((cal.get(Calendar.YEAR)-2000 < 10)?"-0":"-") + (cal.get(Calendar.YEAR)-2000) +
                 (cal.get(Calendar.MONTH)+1<10?"0":"") + (cal.get(Calendar.MONTH)+1) +
                 (cal.get(Calendar.DATE)<10?"0":"") + (cal.get(Calendar.DATE)),
                 100,TextField.ANY);
    
    append(matchName);

    
    okCommand = new Command("Speichern", Command.OK, 1);
    cancelCommand = new Command("Abbrechen", Command.CANCEL, 2);

    
    addCommand(okCommand);
    addCommand(cancelCommand);
    
    this.setCommandListener(this);
  }

  
  public void commandAction(Command cmd, Displayable d)  
  {
    if( cmd == okCommand) 
    {
      String filename = LoadMatchList.MATCH_PREFIX + matchName.getString(); 
      
      // The limit counts the prefix too: 31 characters in total are accepted, 32 or more are
      // rejected.
      if(filename.length() < 32)
      {
        poolCanvas.saveMatch(filename);

        PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(poolCanvas);
      }
      else
      {
        Alert alert = new Alert("Fehler","Dateiname ist zu lang!",null,AlertType.ERROR);
        
        alert.setTimeout(Alert.FOREVER);

        // The alert stays until dismissed and then returns to this form, so the typed name can be
        // shortened and saved again.
        PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(alert,this);
      }
    }
    else if( cmd == cancelCommand ) 
    {
      PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(poolCanvas);
    }
  }

  
}
