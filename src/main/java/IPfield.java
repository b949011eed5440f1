/*
 * Edits a dotted four-part address as four formatted fields, each limited to 0 to 255, and
 * converts between the dotted string and an int array of four.
 */
import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class IPfield extends JPanel  {

   JFormattedTextField[] ipPart = new JFormattedTextField[4];

  public IPfield(String ip) 
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBackground(Color.white);
    NumberFormat ipFormat = NumberFormat.getNumberInstance();
    NumberFormatter ipFormatter = new NumberFormatter(ipFormat);
    
    ipFormatter.setOverwriteMode(true);
    ipFormatter.setFormat(ipFormat);
    ipFormatter.setMinimum(new Integer(0));
    ipFormatter.setMaximum(new Integer(255));
    
    for (int i = 0; i < 4; i++)
     {
      ipPart[i] = new JFormattedTextField(ipFormat);
      // A formatter can be installed in one field only, so each field gets its own copy.
      try {ipPart[i].setFormatterFactory(new DefaultFormatterFactory((NumberFormatter)ipFormatter.clone()));}
      catch (CloneNotSupportedException ex) {}
      ipPart[i].setColumns(3);
      ipPart[i].setValue(new Integer(0));
      add(ipPart[i]);
      if (i < 3)
         add(new JLabel("."));
    }

    // The constructor argument must parse as described for setText.
    setText(ip);

  }

  public static String ipToString (int[] ipNum)
  {
   String st = "";
   for (int i = 0; i < 4; i++)
     {st = st.concat(Integer.toString(ipNum[i]));
      if (i < 3)
         st = st.concat(".");}
    return st;
  }

  public String getText()
  {
   String st = "";
   for (int i = 0; i < 4; i++)
     {st = st.concat(ipPart[i].getText().trim());
      if (i < 3)
         st = st.concat(".");}
    return st;
  }

  /**
   * Passes the enabled state on to all four fields.
   */
  public void setEnabled (boolean e) {
    super.setEnabled(e);
    for (int i = 0; i < 4; i++)
        ipPart[i].setEnabled(e);
  }

  /**
   * Splits the string at dots. If it has fewer than four parts, the last part repeats; for
   * example, "10.1" sets 10, 1, 1, 1. A part that is not a number throws NumberFormatException
   * from parseInt.
   */
  public void setText(String ip)
  {String st;
   int fromIndex = 0;
   for (int i = 0; i < 4; i++)
    {int nextIndex = ip.indexOf(".",fromIndex);
      if (nextIndex > -1)
        {
         st = ip.substring(fromIndex,nextIndex);
         fromIndex = nextIndex + 1;
        }   
      else
         st = ip.substring(fromIndex);
    ipPart[i].setValue(new Integer(Integer.parseInt(st)));}

  }

  /**
   * Parses in the same way as setText, including the repeated last part, and returns the four
   * numbers without a range check.
   */
  public static int[] stringToIP (String ip)
  {
   String st;
   int fromIndex = 0;
   int[] ipNum = new int[4];
   for (int i = 0; i < 4; i++)
    {int nextIndex = ip.indexOf(".",fromIndex);
      if (nextIndex > -1)
        {
         st = ip.substring(fromIndex,nextIndex);
         fromIndex = nextIndex + 1;
        }   
      else
         st = ip.substring(fromIndex);
    ipNum[i] = Integer.parseInt(st);}
    return ipNum;
  }

}
