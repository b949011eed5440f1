/*
 * A Swing wizard that uploads firmware to a device, either over a serial port through RS232IF or
 * over a LAN socket through SocketIF. The first step picks the link; its status comes back through
 * setRS232Status or setSocStatus, and Next is enabled only while it reads OK. The second step
 * picks a file. Next then either probes the device over serial or asks for a power cycle and
 * Start. Start reads UpgradeItem objects from the file and hands each one to ProgressBar.go, and
 * NextUpgrade reads the one after it. Static fields such as localComm and anyCommunication carry
 * the chosen link between handlers.
 */
import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Listens to the port combo, and receives serial and socket status text once it has registered
 * with RS232IF and SocketIF.
 */
public class FUpgrade extends JPanel implements ItemListener, DisplaySocketStatus, DisplayRS232Status {

   ExceptionMessage exMsg = new ExceptionMessage();
   static RS232IF rs232IF = new RS232IF(9600);

   /**
    * Holds the latest serial status so that the deferred runnable in setRS232Status shows the
    * newest text, even when several updates queue up.
    */
   String rs232Status = "";

   JComboBox ports = new JComboBox(); // porty seriove
   JLabel serialStatus = new JLabel();
   JRadioButton rs232 = new JRadioButton("RS232");
   JRadioButton socket = new JRadioButton("LAN");
   ButtonGroup group = new ButtonGroup();
   IPfield fAddress = new IPfield("0.0.0.0");
   /**
    * Static, so each new panel replaces it; the reconnect handler reads the port number from it.
    */
   static JFormattedTextField fDstPort;
   JLabel ipAddress = new JLabel("IP address");
   JLabel ipDstPort = new JLabel("Dest. Port");
   JLabel socketStatus = new JLabel("");
   JButton next1 = new JButton("Next");
   JButton next2 = new JButton("Next");
   JButton next3 = new JButton("Exit");
   JButton start = new JButton();
   JPanel connectPane = new JPanel();
   JLabel info = new JLabel();
   JLabel info1= new JLabel();

   /**
    * The single panel instance, also used as the parent of the file chooser dialog.
    */
   static FUpgrade xmodemupload;
   /**
    * Set by the file chooser; start_actionPerformed opens it, and NextUpgrade keeps reading from
    * the same file and input streams.
    */
   File ugdFile;
   FileInputStream file;
   ObjectInputStream input;
   /**
    * The dataBuf of the last item read; if it is non-null at the end, the user is told to
    * power-cycle the device.
    */
   byte[] lastBuf = null;
   
   /**
    * Name of the serial port to preselect; when it is null, the constructor stores the first
    * port's name here.
    */
   static String CommPort = null;
      

   JPanel cfgPane = new JPanel();
   JPanel buttonPane = new JPanel();
   JButton getCfgButton = new JButton("Choose file");
   JTextField cfgText = new JTextField();
   
   static JFrame frame;
   
   /**
    * 0 selects the serial link and 1 the LAN link; the radio handlers, next2 and start all branch
    * on it.
    */
   static int localComm = 0;
   /**
    * Link that sendArray goes through; it is reassigned whenever the link choice changes and again
    * when next2 is pressed.
    */
   static AnyCommunication anyCommunication = RS232IF.muxSerial;
   JButton reconnectButton = new JButton();
   ActionListener reconnect;
   static boolean firstPass = true;
 
   public FUpgrade() {

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
   
      start.setVisible(false);
      next1.setVisible(true);
      next2.setVisible(false);
      next3.setVisible(false);
      
      connectPane.setLayout(new BoxLayout(connectPane, BoxLayout.Y_AXIS));
      
      // Registers this panel so that status updates from both links call back into it; this is
      // repeated after the layout is built.
      SocketIF.setDisplayPanel(this);
      RS232IF.setDisplayPanel(this);

      // With no serial ports, the combo shows a single "none" entry instead of staying empty.
      if (RS232IF.ports.size() == 0)
         ports.addItem("none");
       else {
            for (int i = 0; i < RS232IF.ports.size(); i++)
               ports.addItem(RS232IF.ports.get(i));
         }

      // A preset port name is matched case-insensitively and reconnected. Otherwise the first port
      // is taken and its name remembered, and with no ports at all connectSerial is called.
      if (CommPort != null)
	  for (int i = 0; i < RS232IF.ports.size(); i++)
	     if (RS232IF.ports.get(i).toString().equalsIgnoreCase(CommPort)) {
		ports.setSelectedIndex(i);
		RS232IF.currentItem = i;
      		RS232IF.itemStateChanged();
	  }
	else;
      else 
         if (RS232IF.ports.size() != 0) {
	    CommPort = ports.getSelectedItem().toString();	   
	    RS232IF.currentItem = 0;
    	    RS232IF.itemStateChanged();
	}
	 else RS232IF.connectSerial();

      // The listener is attached only after the initial selection, so the filling and selecting
      // above do not trigger a second reconnect through itemStateChanged.
      ports.addItemListener(this);
        
      if (localComm == 0)
         rs232.setSelected(true);
      else
         socket.setSelected(true);

      group.add(rs232);
      group.add(socket);
     //========== Port ni adresa
      NumberFormat fPortFormat = NumberFormat.getNumberInstance();
      fDstPort = new JFormattedTextField(fPortFormat);
      NumberFormatter fPortFormatter = new NumberFormatter(fPortFormat);
      fPortFormatter.setFormat(fPortFormat);
      // The destination port field accepts only 0 to 65535.
      fPortFormatter.setMinimum(new Integer(0));
      fPortFormatter.setMaximum(new Integer(65535));
      fPortFormatter.setOverwriteMode(true);
      fDstPort.setFormatterFactory(new DefaultFormatterFactory(fPortFormatter));


     fDstPort.setColumns(5);

     //Register listeners

      rs232.addActionListener(new FUpgrade_rs232_actionAdapter(this));
      socket.addActionListener(new FUpgrade_socket_actionAdapter(this));

          
      reconnectButton.setText("Reconnect");
      reconnect = new FUpgrade_reconnectButton_actionAdapter();
      reconnectButton.addActionListener(reconnect);


      serialStatus.setVisible(true);
      serialStatus.setText(rs232Status);
      JPanel line3Pane = new JPanel();
      line3Pane.setLayout(new BoxLayout(line3Pane, BoxLayout.X_AXIS));
      JPanel line4Pane = new JPanel();
      line4Pane.setLayout(new BoxLayout(line4Pane, BoxLayout.X_AXIS));
      JPanel line5Pane = new JPanel();
      line5Pane.setLayout(new BoxLayout(line5Pane, BoxLayout.X_AXIS));
      JPanel line6Pane = new JPanel();
      line6Pane.setLayout(new BoxLayout(line6Pane, BoxLayout.X_AXIS));
      
      
      line3Pane.add(rs232);
      line3Pane.add(socket);
      line3Pane.add(Box.createHorizontalStrut(10));
      line3Pane.add(serialStatus);
      line3Pane.add(socketStatus);
      
      line4Pane.add(ports);
      line4Pane.add(Box.createHorizontalStrut(10));
      line4Pane.add(ipAddress);
      line4Pane.add(fAddress);
      
      line5Pane.add(ipDstPort);
      line5Pane.add(fDstPort);
      line5Pane.add(Box.createHorizontalStrut(20));
           
      line6Pane.add(reconnectButton);
      
      connectPane.add(line3Pane);
      connectPane.add(Box.createVerticalStrut(10));
      connectPane.add(line4Pane);
      connectPane.add(Box.createVerticalStrut(10));
      connectPane.add(line5Pane);
      connectPane.add(Box.createVerticalStrut(10));
      connectPane.add(line6Pane);
      connectPane.add(Box.createVerticalStrut(10));


     //Register listeners
   
      next1.addActionListener(new FUpgrade_next1_actionAdapter());
      next2.addActionListener(new FUpgrade_next2_actionAdapter(this));
      next3.addActionListener(new FUpgrade_next3_actionAdapter());


    buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    cfgPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    
    cfgText.setColumns(30);
    cfgText.setEditable(false);

    cfgPane.add(cfgText);
    cfgPane.add(getCfgButton);

    getCfgButton.addActionListener(new FUpgrade_getCfgButton_actionAdapter());
    
   cfgPane.setVisible(false);

   start.setText("Start");
   start.addActionListener(new FUpgrade_start_actionAdapter(this));

   info.setFont(new Font(null,Font.BOLD,14));
   info1.setFont(new Font(null,Font.BOLD,14));
   info1.setVisible(false);
   info.setText("Choose Communication and press Next button");

   buttonPane.add(start);
   buttonPane.add(next1);
   buttonPane.add(next2);
   buttonPane.add(next3);

   
   add(info);
   add(new JSeparator(SwingConstants.HORIZONTAL));
   add(connectPane);
   add(cfgPane);
   add(info1);
   add(new JSeparator(SwingConstants.HORIZONTAL));
   add(buttonPane);
           


   // Restores the panel from the static connection state in RS232IF and SocketIF: the selected
   // port, both status texts and the host and port values.
   ports.setSelectedIndex(RS232IF.currentItem);
   serialStatus.setText(RS232IF.serialStatus);
   socketStatus.setText(SocketIF.socketStatus);
   SocketIF.setDisplayPanel(this);
   RS232IF.setDisplayPanel(this);
   fDstPort.setValue(new Integer(SocketIF.socketDstPort));
   fAddress.setText(SocketIF.hostName);


   // Enables the controls of whichever link localComm selects and disables the other's.
   enableedRS232(localComm == 0);
 }

 /**
  * A failure to set the look and feel is ignored and the default one stays. The packed frame is
  * clamped to the screen and centred; for example, a 400x300 frame on a 1920x1080 screen is placed
  * at (760, 390).
  */
 private static void createAndShowGUI() {
      
 try {
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
       } catch (Exception e) {
           }
           
           xmodemupload = new FUpgrade();
           // create the window
           frame = new JFrame("Firmware upgrade v1.4 - Acme Devices");
           xmodemupload.setOpaque(true);
           frame.setContentPane(xmodemupload);
           frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
           frame.setIconImage(Logo.getLogo().getImage());
           
           frame.pack();
           Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
           Dimension frameSize = frame.getSize();
           if (frameSize.height > screenSize.height) {
    		frameSize.height = screenSize.height;
	   }
           if (frameSize.width > screenSize.width) {
    		frameSize.width = screenSize.width;
	   }
   	   frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
           
           frame.setVisible(true);
 }

 /**
  * May be called from any thread. The label and the Next button are updated on the event thread,
  * and Next is enabled only for the "Status <OK>" text.
  */
 public void setRS232Status(final String stat) {
      rs232Status = stat;
      SwingUtilities.invokeLater(new Runnable() {
           public void run() {
                serialStatus.setText(rs232Status);
                
                if (rs232Status == "Status <OK>")
                   next1.setEnabled(true);
                 else
                    next1.setEnabled(false);
           }
      });
 }

 String socStatus = "";
 /**
  * Works like setRS232Status, and also keeps Reconnect disabled while the status text starts with
  * "Try".
  */
 public void setSocStatus(final String stat) {
      socStatus = stat;
      SwingUtilities.invokeLater(new Runnable() {
           public void run() {
                socketStatus.setText(socStatus);

                if (socStatus == "Status <OK>")
                   next1.setEnabled(true);
                 else
                    next1.setEnabled(false);

                reconnectButton.setEnabled(!socStatus.startsWith("Try"));
           }
      });
 }

public void itemStateChanged(ItemEvent e) {
    // A selection change fires a DESELECTED event and a SELECTED one, so only the latter
    // reconnects.
    if (e.getStateChange() == ItemEvent.DESELECTED) return;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            // The index is read when the runnable runs, so it reflects the selection at that
            // moment.
            RS232IF.currentItem = ports.getSelectedIndex();
            RS232IF.itemStateChanged();
        }
    });
}


 public void start_actionPerformed(ActionEvent e) {
      // Before a serial upload, RS232IF.baud is switched to 115200 and the port is reopened.
      if (localComm == 0)
         {RS232IF.baud = 115200;
          RS232IF.itemStateChanged();
          anyCommunication = RS232IF.muxSerial;
         }
      // Expects ugdFile to be set, which the file step ensures before Start can be shown.
      try {
           file = new FileInputStream(ugdFile);
           input = new ObjectInputStream(file) {
                // Deserialization is limited to the class names that isUpgradeClass accepts; any
                // other class aborts the read with InvalidClassException.
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                     if (!isUpgradeClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "unexpected class in upgrade file");
                     return super.resolveClass(desc);
                }
           };
   
           UpgradeItem item = (UpgradeItem)input.readObject();
           lastBuf = item.dataBuf;
           
           ProgressBar.go(new Upload(item.dataBuf, item.command, item.answer, item.titleName), new NextUpgrade());
      }
      catch(IOException | ClassCastException IOE){new NextUpgrade().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Failed"));}
      catch(ClassNotFoundException ex){System.out.println(ex); }
 }

 /**
  * Array prefixes are stripped before the check. Examples: "[B" becomes "B", length 1, accepted.
  * "[Ljava.lang.String;" becomes "java.lang.String", which has no dot after index 10, accepted.
  * "java.lang.reflect.Proxy" has a dot at 17, rejected. UpgradeItem and its nested "$" classes are
  * accepted.
  */
 private static boolean isUpgradeClass(String name) {
      String n = name;
      boolean array = n.startsWith("[");
      while (n.startsWith("["))
         n = n.substring(1);
      if (array && n.length() == 1)
         return true;
      if (array && n.startsWith("L") && n.endsWith(";"))
         n = n.substring(1, n.length() - 1);
      String item = UpgradeItem.class.getName();
      return n.equals(item) || n.startsWith(item + "$")
             || (n.startsWith("java.lang.") && n.indexOf('.', 10) < 0);
 }
 
 public static void main(String[] args) {
      // The GUI is built on the event thread.
      SwingUtilities.invokeLater(new Runnable() {
           public void run() {
                createAndShowGUI();
           }
      });
 }

 
 /**
  * Takes the unsigned values produced by B2S. A reply is rejected if it is shorter than 7 values,
  * if its first value is not 0x5B, or if its third is 0xF6 or 0xF3.
  */
 boolean checkCorrectCfgAnswer(short[] ans, short lenght) {
   if (lenght < 7) return false;
   if (ans[0] != 0x5B) return false;
   if (ans[2] == 0xF6) return false;
   if (ans[2] == 0xF3) return false;
   return true;
 }
 
 /**
  * Converts a signed byte to its unsigned value; for example, 0xF6 is -10 as a byte, 0xF6 & 127 is
  * 118, and 118 + 128 gives 246.
  */
 short B2S(byte b)
 {
  return (b < 0) ? (short)((b & 127) + 128) : b;
 }
    
 /**
  * Sends through anyCommunication but counts the reply on RS232IF.muxSerial, so it is only called
  * with the serial link selected. The counter is cleared before sending so that only this reply is
  * counted.
  */
 boolean sendLocalCommand(byte[] msg, short lenght) 
 {
  RS232IF.muxSerial.setNumOfReceivedBytes(0);
  long startTime = System.currentTimeMillis();

  anyCommunication.sendArray(msg, lenght);
  boolean timeout = false;
  long curTime = System.currentTimeMillis();
  int curNumOfBytes = RS232IF.muxSerial.getNumOfReceivedBytes();
  // A sentinel that stands until 4 bytes have arrived. The expected length then becomes byte 3
  // plus 6; for example, a 5 there gives 11, and polling every 40 ms stops once more than 11 bytes
  // are counted.
  int msgLenght = 100000;
  // wait until the whole answer arrives (length taken from byte 3) or 2 s pass
  while (!(curNumOfBytes > msgLenght | timeout)) {
    try{
      Thread.sleep(40);
    }catch(InterruptedException ex){}
    curTime = System.currentTimeMillis();
    // After 2000 ms without the full reply, the command counts as failed.
    timeout = ((curTime - startTime) > 2000);
    curNumOfBytes = RS232IF.muxSerial.getNumOfReceivedBytes();
    if ((msgLenght == 100000) && (curNumOfBytes >= 4))
       msgLenght = RS232IF.muxSerial.receivedAnswer[3] + 6;
  }

  if (timeout)
     return false; 			
   else {
        byte[] receivedAnswer = RS232IF.muxSerial.getReceivedAnswer();
        // The actual received count replaces the passed length before the copy and check.
        lenght = (short)RS232IF.muxSerial.getNumOfReceivedBytes();
        short[] ans = new short[lenght];
   for (int i=0; i < lenght; i++)
      ans[i] = B2S(receivedAnswer[i]);

      // The counter is cleared again, so later traffic starts from zero.
      RS232IF.muxSerial.setNumOfReceivedBytes(0);

      return checkCorrectCfgAnswer(ans, lenght);
     }
 }


  /**
   * true shows the serial controls and disables the LAN fields; false does the opposite.
   */
  void enableedRS232(boolean e) {
   ports.setEnabled(e);
   serialStatus.setVisible(e);
   fAddress.setEnabled(!e);
   ipAddress.setEnabled(!e);
   fDstPort.setEnabled(!e);
   ipDstPort.setEnabled(!e);
   reconnectButton.setEnabled(!e);
   socketStatus.setVisible(!e);
 }

  public void rs232_actionPerformed(ActionEvent e) {
   enableedRS232(true);
   localComm = 0;
   anyCommunication = RS232IF.muxSerial;
   RS232IF.itemStateChanged();
   // If the combo held only the placeholder, it is refilled, since ports may have appeared since
   // it was built.
   if (ports.getItemAt(0).toString() == "none") {
      ports.removeAllItems();
      if (RS232IF.ports.size() == 0)
         ports.addItem("none");
      else
          for (int i = 0; i < RS232IF.ports.size(); i++)
            ports.addItem(RS232IF.ports.get(i));
      }

   // The socket is stopped after the serial link has been reselected.
   SocketIF.stopSocket();
 }

 public void socket_actionPerformed(ActionEvent e) {
   enableedRS232(false);
   localComm = 1;
   anyCommunication = SocketIF.muxSocket;
   // The serial port is stopped before the socket connects.
   RS232IF.stopRS232();
   SocketIF.itemStateChanged();
 }
 
 /**
  * Chained upload: each finished upload reads the next UpgradeItem. Only the end of the file after
  * the last item is reported as success; a truncated or unreadable item interrupts the upgrade.
  */
 class NextUpgrade implements ActionListener{public void actionPerformed(ActionEvent e)
 {if(e.getActionCommand()=="OK")
     {boolean end = false;
      // end is taken before the read, so when no bytes are left the following read failure counts
      // as the normal end of the file.
      try 
      {end = file.available() == 0;
       UpgradeItem item = (UpgradeItem)input.readObject();
       lastBuf = item.dataBuf;
       // Each upload is given a fresh NextUpgrade, which continues the chain with the next item.
       ProgressBar.go(new Upload(item.dataBuf, item.command, item.answer, item.titleName), new NextUpgrade());
      } 
      catch(ClassNotFoundException | ClassCastException | IOException ex)
      {if (!end) {actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Failed")); return;}
       start.setVisible(false);
       next3.setVisible(true);
       info.setText("Upgrade finished successfully!");
       info1.setVisible(true);
       if (lastBuf != null)
          info1.setText("Switch off and switch on device");
        else
           info1.setVisible(false);
      } 
      } 
    else
        {start.setVisible(false);
       // Any action command other than "OK" ends here, including the "Failed" events raised in
       // start_actionPerformed and above.
       next3.setVisible(true);
       info.setText("Upgrade interrupted");
       info1.setText("Try again");
       info1.setVisible(true);
      }
 }}

 class FUpgrade_next1_actionAdapter implements ActionListener {
      public void actionPerformed(ActionEvent e) {
           next1.setVisible(false);
           next2.setVisible(true);
           // Next stays disabled until a file has been chosen.
           next2.setEnabled(false);
           connectPane.setVisible(false);
           cfgPane.setVisible(true);
           info.setText("Choose file and press Next Button");
      }
 }

 class FUpgrade_next2_actionAdapter implements ActionListener {
      private FUpgrade adaptee;

   FUpgrade_next2_actionAdapter(FUpgrade adaptee) {
        this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
           next1.setVisible(false);
           next2.setVisible(false);
           connectPane.setVisible(false);
           cfgPane.setVisible(false);
           info.setText("Wait...");

           // The link is chosen again from localComm before any bytes are sent.
           if (localComm == 1)
              anyCommunication = SocketIF.muxSocket;
            else
                anyCommunication = RS232IF.muxSerial;

           if (localComm == 0) {
              // Runs on the event thread; Robot serves only for the 300 ms pauses between the
              // fixed frames.
              SwingUtilities.invokeLater(new Runnable() {
                 public void run() {
                     Robot rb = null;
                     try {rb = new Robot();
                         }
                          catch (AWTException ex) {;}
                   anyCommunication.sendArray(new byte[] {0x53,'0','1','0','0','0','0','Q',0x35,0x42, 0x0D}, 11);
	    	   rb.delay(300);
                   anyCommunication.sendArray(new byte[] {0x58,'2','4','0','0','0','0',(byte)0xAF,0x44,0x36, 0x0D}, 11);
                   rb.delay(300);
                   // A valid reply from the device starts the upload straight away; otherwise the
                   // user must power-cycle the device and press Start.
                   if (!sendLocalCommand(new byte[] {0x59,'b','t',0x7,0x5,'Y',0x4,0x25,0,0,0,0,(byte)0xDB,0x69}, (short)14))
                   {
                     info.setText("Switch off device,");
                     info1.setText("Press Start button and Switch on device");
                     start.setVisible(true);
                     info1.setVisible(true);
                   }
                   else {
                         // Calls the Start handler directly.
                         new FUpgrade_start_actionAdapter(adaptee).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
                   }
                     }
               });

              }
           else {
                // The LAN link always uses the manual power-cycle path.
                info.setText("Switch off device,");
                info1.setText("Press Start button and Switch on device");
                start.setVisible(true);
                info1.setVisible(true);
              }
      }
      
 }

 class FUpgrade_next3_actionAdapter implements ActionListener {
      public void actionPerformed(ActionEvent e) {
           // Ends the JVM, as closing the frame does.
           System.exit(0);
        }
 }

 class FUpgrade_getCfgButton_actionAdapter implements ActionListener {
   public void actionPerformed(ActionEvent e) {
       //Create a file chooser
       final JFileChooser fc = new JFileChooser();
       // Opens in the working directory, and only FirmwareFilter matches are offered.
       fc.setCurrentDirectory(new File("."));
       fc.addChoosableFileFilter(new FirmwareFilter());
       fc.setAcceptAllFileFilterUsed(false);

       //In response to a button click:
       int returnVal = fc.showDialog(xmodemupload, "Get");

       if (returnVal == JFileChooser.APPROVE_OPTION) {
           ugdFile = fc.getSelectedFile();
           try {
               cfgText.setText(ugdFile.getCanonicalPath());
           }
           catch (IOException ex) {}
       }
       // A cancelled dialog keeps any earlier choice, so Next stays enabled once a file has been
       // picked. If the canonical path fails, the text field is left unchanged.
       if (ugdFile != null) {
           next2.setEnabled(true);
       }
   }
}

 class FUpgrade_reconnectButton_actionAdapter implements ActionListener {
   FUpgrade_reconnectButton_actionAdapter() {
   }
   public void actionPerformed(ActionEvent e) {
      // Copies the edited host and port into SocketIF's static fields and clears the status before
      // reconnecting with them.
      SocketIF.socketStatus = "";
      SocketIF.hostName = fAddress.getText();
      SocketIF.socketDstPort = ((Number)fDstPort.getValue()).intValue();
      SocketIF.itemStateChanged();
   }
}

}
