/*
 * Holds one player's score figures and converts them to and from a semicolon-separated text of
 * four integers: score, balls pocketed, foul points and seconds, in that order. toString writes
 * this format and fromString reads it back.
 */
package de.valrovio.pool;

import java.util.Date;
import java.util.Vector;

class Score 
{
  int score;
  int ballsPocketed;
  int foulPoints;
  
  Date tsStart;
  Date tsEnd;
  int seconds;
  
  
  
  public Score(int score, int ballsPocketed, int foulPoints, int seconds) 
  {
    this.score = score;
    this.ballsPocketed = ballsPocketed;
    this.foulPoints = foulPoints;
    
    this.seconds = seconds;
  }
  
  /**
   * Cuts the text at each semicolon from left to right and always adds the remainder, so the
   * result has at least one element. Adjacent separators yield empty strings: "12;3;;95" gives
   * four parts with an empty third.
   */
  private static String[] split (String original)
  {
    Vector nodes = new Vector();
    
    
    String separator = ";";

    System.out.println("split start...................");
    int index = original.indexOf(separator);
    
    while (index >= 0) 
    {
      nodes.addElement (original.substring (0, index));
      original = original.substring (index + separator.length());
      index = original.indexOf (separator);
    }

    /* Add the last node */
    nodes.addElement (original);

    String result[] = new String [nodes.size()];
    
    if (nodes.size() > 0)
    {
      for (int loop = 0; loop < nodes.size(); loop++)
      {
        result[loop] = (String)nodes.elementAt (loop);
        System.out.println(result[loop]);
      }

      return result;
    }
    
    return result;
  }

  public String toString()
  {
    return Integer.toString(score) + ";" +
    Integer.toString(ballsPocketed) + ";" +
    Integer.toString(foulPoints) + ";" +
    Integer.toString(seconds);
  }

  /**
   * Fewer than four fields throws ArrayIndexOutOfBoundsException, and an empty or non-numeric
   * field throws NumberFormatException; fields after the fourth are ignored.
   */
  public static Score fromString(String s)
  {
    String[] arr = split(s);
    
    
    
    
    int sc = Integer.parseInt(arr[0]);
    int bp = Integer.parseInt(arr[1]);
    int fp = Integer.parseInt(arr[2]);

    int se = Integer.parseInt(arr[3]);

    return new Score(sc,bp,fp,se);
  }
}
