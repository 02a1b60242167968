/*
 * Collects the settings for a new game: two player names, a target score and a fullscreen flag. On
 * OK it hands them to the PoolMIDlet singleton to start the canvas, while Back returns to the
 * MIDlet's start form. The constructor builds and appends every input and registers the form as
 * its own command listener.
 */
package de.valrovio.pool;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class StartGameForm extends Form implements CommandListener
{
  private Command backCommand;
  private Command okCommand;
  
  
  private ChoiceGroup choiceTarget;
  private ChoiceGroup choiceFullScreen;
  
  
  /**
   * Player names are limited to 32 characters by their text fields.
   */
  private TextField textPlayer1=new TextField("Spieler 1:","Anna",32,TextField.ANY);
  
  private TextField textPlayer2;
  
  
  public StartGameForm()
  {
    super("14/1 endlos");
    
    append(textPlayer1);
    
    textPlayer2=new TextField("Spieler 2:","Bernd",32,TextField.ANY);

    append(textPlayer2);


    // The option order matters: commandAction maps selected index i to 30 + 10 * i, so index 2
    // gives 50 target points, and any option added here must keep that step of ten.
    choiceTarget = new ChoiceGroup("Zielpunkte:", Choice.EXCLUSIVE);
    choiceTarget.append("30",null);
    choiceTarget.append("40",null);
    choiceTarget.append("50",null);

    append(choiceTarget);

    
    
    // commandAction reads index 1 ("Ja") as fullscreen on and any other selection as off.
    choiceFullScreen = new ChoiceGroup("Fullscreen:", Choice.EXCLUSIVE);
    choiceFullScreen.append("Nein",null);
    choiceFullScreen.append("Ja",null);

    append(choiceFullScreen);
    
    backCommand=new Command("Back",Command.BACK,2);
    okCommand= new Command("OK",Command.OK,3);

    addCommand(backCommand);
    addCommand(okCommand);
    
    this.setCommandListener(this);    
  }

  public void commandAction(Command cmd,Displayable d) 
  {
    if(cmd==okCommand) 
    {
      PoolMIDlet.getPoolMidlet().startPoolCanvas(textPlayer1.getString(),
                                                 textPlayer2.getString(),
                                                 30 + choiceTarget.getSelectedIndex()*10,
                                                 choiceFullScreen.getSelectedIndex()==1);
    }
    else if(cmd==backCommand)
    {
      PoolMIDlet.getPoolMidlet().getDisplay().setCurrent(PoolMIDlet.getPoolMidlet().getStartAppForm());
    }
  }

}
