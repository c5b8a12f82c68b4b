/*
 * Implements a Swing pocket calculator with a memory register and an interest row that compounds
 * or discounts the main display value over a rate and a number of years. Button action commands
 * reach processCommand, which turns each into a key code or character for processFunction; that
 * method either edits the focused input field or runs arithmetic on the main display. The fields
 * mY (left operand), mOperator (pending operator) and mMem (memory) hold the state shared by these
 * methods, together with the DIGIT/OPER state of the main display. When a digit arrives while a
 * field is in OPER state, the field's value moves into mY before a new number starts, so an
 * operator must set OPER for the next operand to begin cleanly.
 */
package com.calbetra.calculator;

import com.calbetra.iffc.messages.CalculatorMessages;
import com.calbetra.swing.IFNonFocussingButton;
import com.calbetra.swing.IFPanel;
import com.calbetra.util.IFAlert;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class SimpleCalculatorPanel extends IFPanel
{

  /**
   * Operator codes stored in mOperator. Only ADD, SUB, DIV and MUL have a case in
   * processOperation, so PER and EQU make the next evaluation leave the display unchanged.
   */
  private final static int ADD = 0;
  private final static int SUB = 1;
  private final static int DIV = 2;
  private final static int MUL = 3;
  private final static int PER = 4;
  private final static int EQU = 5;
  /**
   * States passed to DisplayField.setOperState. OPER means the field shows a finished result, so
   * the next digit saves that value into mY and starts a new number; DIGIT means a number is being
   * typed.
   */
  private final static int DIGIT = 0;
  private final static int OPER = 1;

  /**
   * Set while initialize runs, so getDisplay does not ask jahre or zinssatz for focus before
   * getZinsPanel has created them.
   */
  private boolean initializingTime;
  /**
   * Left operand of the pending operation, captured from the field when the first digit of the
   * next number is entered.
   */
  private double mY;
  /**
   * Memory register for MC, MR, MS and M+; the "M" indicator label is shown only while it is
   * non-zero after MS or M+.
   */
  private double mMem;
  /**
   * Starts as EQU so the first number typed is not combined with the initial mY of 0.0.
   */
  private int mOperator            = EQU;
  /**
   * Chooses simple interest (true) or compound interest (false, the default) in the AUFZ and ABZ
   * calculations.
   */
  private boolean mLinear;
  private IFNonFocussingButton d0;
  private IFNonFocussingButton d1;
  private IFNonFocussingButton d2;
  private IFNonFocussingButton d3;
  private IFNonFocussingButton d4;
  private IFNonFocussingButton d5;
  private IFNonFocussingButton d6;
  private IFNonFocussingButton d7;
  private IFNonFocussingButton d8;
  private IFNonFocussingButton d9;
  private JPanel digitPanel;
  private IFNonFocussingButton dot;
  private IFNonFocussingButton fAdd;
  private IFNonFocussingButton fChngSign;
  private IFNonFocussingButton fDiv;
  private IFNonFocussingButton fEqu;
  private IFNonFocussingButton fInv;
  private IFNonFocussingButton fMul;
  private IFNonFocussingButton fPerc;
  private IFNonFocussingButton fSqrt;
  private IFNonFocussingButton fSub;
  private JPanel functionPanel;
  private IFNonFocussingButton mc;
  private JPanel memPanel;
  private IFNonFocussingButton mPlus;
  private IFNonFocussingButton mr;
  private IFNonFocussingButton ms;
  private IFNonFocussingButton c;
  private IFNonFocussingButton fBack;
  private IFNonFocussingButton fCE;
  private JPanel mDisplayPanel;
  /**
   * Main result field; operators, square root, reciprocal, sign change and the interest functions
   * always act on this field, whichever field has focus.
   */
  private DisplayField display;
  private JLabel mDisplay;
  private JLabel satzLabel;
  private JLabel jahreLabel;
  private JLabel percentLabel;
  private IFNonFocussingButton abzButton;
  private IFNonFocussingButton aufzButton;
  private DisplayField jahre;
  private JPanel zinsPanel;
  private DisplayField zinssatz;

  public SimpleCalculatorPanel()
  {
    super();
    initialize();
  }

  /**
   * Main method for starting the application from the commandline.
   */
  public static void main(String[] args)
  {

    // Standalone launcher: shows the panel in a frame whose closing ends the JVM, and logs any
    // startup exception through IFAlert.
    try {
      IFPlatformUtils.setNativeLAF();
      JFrame frame = new javax.swing.JFrame();
      SimpleCalculatorPanel aSimpleCalculatorPanel = new SimpleCalculatorPanel();
      frame.setContentPane(aSimpleCalculatorPanel);
      frame.setSize(aSimpleCalculatorPanel.getSize());
      frame.addWindowListener(new WindowAdapter()
                              {
                                public void windowClosing(WindowEvent e)
                                {
                                  System.exit(0);
                                }
                              });
      // The frame is shown first so its insets are known; the frame is then widened by the border
      // sizes. With insets of 30 top and 8 on the other sides, a 464x353 panel gets a 480x391
      // frame, leaving the full panel size for content.
      frame.setVisible(true);
      Insets insets = frame.getInsets();
      frame.setSize(
        frame.getWidth() + insets.left + insets.right,
        frame.getHeight() + insets.top + insets.bottom);
      frame.setVisible(true);
    } catch (Exception exception) {
      IFAlert.logError(exception);
    }
  }

  /**
   * Copies the complete text of whichever of the three fields has focus, because getDisplay
   * follows focus after initialization.
   */
  public void copy()
  {
    getDisplay().selectAll();
    getDisplay().copy();
  }

  /**
   * Return the ABZButton property value.
   */
  private IFNonFocussingButton getABZButton()
  {
    // Created once on first call. The action command "ABZ" is mapped by processCommand to the
    // character '<', which runs the discounting calculation.
    if (abzButton == null) {
      abzButton = new IFNonFocussingButton();
      abzButton.setName("ABZButton");
      abzButton.setText(CalculatorMessages.getString("abzinsen"));
      abzButton.setMargin(new Insets(2, 4, 2, 4));
      abzButton.setActionCommand("ABZ");
      abzButton.setRequestFocusEnabled(false);
    }
    return abzButton;
  }

  /**
   * Return the AUFZButton property value.
   */
  private IFNonFocussingButton getAUFZButton()
  {
    // The action command "AUFZ" is mapped to the character '>', which runs the compounding
    // calculation.
    if (aufzButton == null) {
      aufzButton = new IFNonFocussingButton();
      aufzButton.setName("AUFZButton");
      aufzButton.setText(CalculatorMessages.getString("aufzinsen"));
      aufzButton.setMargin(new Insets(2, 4, 2, 4));
      aufzButton.setActionCommand("AUFZ");
      aufzButton.setRequestFocusEnabled(false);
    }
    return aufzButton;
  }

  /**
   * Return the C property value.
   */
  private IFNonFocussingButton getC()
  {
    // No explicit action command is set, so the button text "C" is what processCommand matches; it
    // becomes VK_DELETE, the full reset.
    if (c == null) {
      c = new IFNonFocussingButton();
      c.setName("C");
      c.setText("C");
      c.setMargin(new Insets(4, 4, 4, 4));
      c.setRequestFocusEnabled(false);
    }
    return c;
  }

  /**
   * Return the D0 property value.
   */
  private IFNonFocussingButton getD0()
  {
    // Each digit button follows this pattern: it is built on first call, its text is the command
    // that processCommand matches, and it is kept from taking focus so keyboard focus stays in the
    // input field.
    if (d0 == null) {
      d0 = new IFNonFocussingButton();
      d0.setName("D0");
      d0.setText("0");
      d0.setMargin(new Insets(4, 4, 4, 4));
      d0.setRequestFocusEnabled(false);
    }
    return d0;
  }

  /**
   * Return the D1 property value.
   */
  private IFNonFocussingButton getD1()
  {
    if (d1 == null) {
      d1 = new IFNonFocussingButton();
      d1.setName("D1");
      d1.setText("1");
      d1.setMargin(new Insets(4, 4, 4, 4));
      d1.setRequestFocusEnabled(false);
    }
    return d1;
  }

  /**
   * Return the D2 property value.
   */
  private IFNonFocussingButton getD2()
  {
    if (d2 == null) {
      d2 = new IFNonFocussingButton();
      d2.setName("D2");
      d2.setText("2");
      d2.setMargin(new Insets(4, 4, 4, 4));
      d2.setRequestFocusEnabled(false);
    }
    return d2;
  }

  /**
   * Return the D3 property value.
   */
  private IFNonFocussingButton getD3()
  {
    if (d3 == null) {
      d3 = new IFNonFocussingButton();
      d3.setName("D3");
      d3.setText("3");
      d3.setMargin(new Insets(4, 4, 4, 4));
      d3.setRequestFocusEnabled(false);
    }
    return d3;
  }

  /**
   * Return the D4 property value.
   */
  private IFNonFocussingButton getD4()
  {
    if (d4 == null) {
      d4 = new IFNonFocussingButton();
      d4.setName("D4");
      d4.setText("4");
      d4.setMargin(new Insets(4, 4, 4, 4));
      d4.setRequestFocusEnabled(false);
    }
    return d4;
  }

  /**
   * Return the D5 property value.
   */
  private IFNonFocussingButton getD5()
  {
    if (d5 == null) {
      d5 = new IFNonFocussingButton();
      d5.setName("D5");
      d5.setText("5");
      d5.setMargin(new Insets(4, 4, 4, 4));
      d5.setRequestFocusEnabled(false);
    }
    return d5;
  }

  /**
   * Return the D6 property value.
   */
  private IFNonFocussingButton getD6()
  {
    if (d6 == null) {
      d6 = new IFNonFocussingButton();
      d6.setName("D6");
      d6.setText("6");
      d6.setMargin(new Insets(4, 4, 4, 4));
      d6.setRequestFocusEnabled(false);
    }
    return d6;
  }

  /**
   * Return the D7 property value.
   */
  private IFNonFocussingButton getD7()
  {
    if (d7 == null) {
      d7 = new IFNonFocussingButton();
      d7.setName("D7");
      d7.setText("7");
      d7.setMargin(new Insets(4, 4, 4, 4));
      d7.setRequestFocusEnabled(false);
    }
    return d7;
  }

  /**
   * Return the D8 property value.
   */
  private IFNonFocussingButton getD8()
  {
    if (d8 == null) {
      d8 = new IFNonFocussingButton();
      d8.setName("D8");
      d8.setText("8");
      d8.setMargin(new Insets(4, 4, 4, 4));
      d8.setRequestFocusEnabled(false);
    }
    return d8;
  }

  /**
   * Return the D9 property value.
   */
  private IFNonFocussingButton getD9()
  {
    if (d9 == null) {
      d9 = new IFNonFocussingButton();
      d9.setName("D9");
      d9.setText("9");
      d9.setMargin(new Insets(4, 4, 4, 4));
      d9.setRequestFocusEnabled(false);
    }
    return d9;
  }

  /**
   * Return the DigitPanel property value.
   */
  private JPanel getDigitPanel()
  {
    // The 4x5 grid fills row by row in add order, giving the rows 7 8 9 / sqrt, then 4 5 6 * %,
    // then 1 2 3 - 1/x, then 0 +/- . + =. Reordering these calls moves the buttons.
    if (digitPanel == null) {
      digitPanel = new JPanel();
      digitPanel.setName("DigitPanel");
      digitPanel.setLayout(getDigitPanelGridLayout());
      digitPanel.add(getD7(), getD7().getName());
      digitPanel.add(getD8(), getD8().getName());
      digitPanel.add(getD9(), getD9().getName());
      digitPanel.add(getFDiv(), getFDiv().getName());
      digitPanel.add(getFSqrt(), getFSqrt().getName());
      digitPanel.add(getD4(), getD4().getName());
      digitPanel.add(getD5(), getD5().getName());
      digitPanel.add(getD6(), getD6().getName());
      digitPanel.add(getFMul(), getFMul().getName());
      digitPanel.add(getFPerc(), getFPerc().getName());
      digitPanel.add(getD1(), getD1().getName());
      digitPanel.add(getD2(), getD2().getName());
      digitPanel.add(getD3(), getD3().getName());
      digitPanel.add(getFSub(), getFSub().getName());
      digitPanel.add(getFInv(), getFInv().getName());
      digitPanel.add(getD0(), getD0().getName());
      digitPanel.add(getFChngSign(), getFChngSign().getName());
      digitPanel.add(getDot(), getDot().getName());
      digitPanel.add(getFAdd(), getFAdd().getName());
      digitPanel.add(getFEqu(), getFEqu().getName());
    }
    return digitPanel;
  }

  /**
   * Return the DigitPanelGridLayout property value.
   */
  private GridLayout getDigitPanelGridLayout()
  {
    GridLayout digitPanelGridLayout = null;
    // Returns a new layout on every call; getDigitPanel calls it only once, while creating the
    // panel.
    digitPanelGridLayout = new GridLayout(4, 5);
    digitPanelGridLayout.setVgap(2);
    digitPanelGridLayout.setHgap(2);
    return digitPanelGridLayout;
  }

  /**
   * Return the input field that currently has the focus, by default the main display.
   */
  private DisplayField getDisplay()
  {
    // The main display is created on the first call, which happens in initialize before the
    // interest fields exist.
    if (display == null) {
      display = new DisplayField();
      display.setName("Display");
      display.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      display.setCursor(new Cursor(Cursor.TEXT_CURSOR));
      display.setRequestFocusEnabled(true);
    }

    // After initialization, digits, the dot and backspace go to the focused field, so typing can
    // fill the rate or years field. When none of the three has focus, the main display is
    // returned.
    if (!initializingTime) {
      if (display.hasFocus()) {
        return display;
      } else if (jahre.hasFocus()) {
        return jahre;
      } else if (zinssatz.hasFocus()) {
        return zinssatz;
      }
    }

    return display;
  }

  /**
   * Return the Dot property value.
   */
  private IFNonFocussingButton getDot()
  {
    if (dot == null) {
      dot = new IFNonFocussingButton();
      dot.setName("Dot");
      dot.setText(".");
      dot.setMargin(new Insets(4, 4, 4, 4));
      dot.setRequestFocusEnabled(false);
    }
    return dot;
  }

  /**
   * Return the FAdd property value.
   */
  private IFNonFocussingButton getFAdd()
  {
    if (fAdd == null) {
      fAdd = new IFNonFocussingButton();
      fAdd.setName("FAdd");
      fAdd.setText("+");
      fAdd.setMargin(new Insets(4, 4, 4, 4));
      fAdd.setForeground(Color.red);
      fAdd.setRequestFocusEnabled(false);
    }
    return fAdd;
  }

  /**
   * Return the FBack property value.
   */
  private IFNonFocussingButton getFBack()
  {
    if (fBack == null) {
      fBack = new IFNonFocussingButton();
      fBack.setName("FBack");
      fBack.setText(CalculatorMessages.getString("backspace"));
      fBack.setMargin(new Insets(4, 4, 4, 4));
      // The command "<" is mapped to the backspace key code with character 0. It is distinct from
      // the character '<', which processFunction uses for discounting.
      fBack.setActionCommand("<");
      fBack.setRequestFocusEnabled(false);
    }
    return fBack;
  }

  /**
   * Return the SatzLabel property value.
   */
  private JLabel getSatzLabel()
  {
    // Label of the rate field, placed in column 0 of the interest row.
    if (satzLabel == null) {
      satzLabel = new JLabel();
      satzLabel.setName("FBack1");
      satzLabel.setText(CalculatorMessages.getString("satz"));
      satzLabel.setRequestFocusEnabled(false);
    }
    return satzLabel;
  }

  /**
   * Return the FCE property value.
   */
  private IFNonFocussingButton getFCE()
  {
    if (fCE == null) {
      fCE = new IFNonFocussingButton();
      fCE.setName("FCE");
      fCE.setText("CE");
      fCE.setMargin(new Insets(4, 4, 4, 4));
      fCE.setRequestFocusEnabled(false);
    }
    return fCE;
  }

  /**
   * Return the FChngSign property value.
   */
  private IFNonFocussingButton getFChngSign()
  {
    if (fChngSign == null) {
      fChngSign = new IFNonFocussingButton();
      fChngSign.setName("FChngSign");
      fChngSign.setText("+/-");
      fChngSign.setMargin(new Insets(4, 4, 4, 4));
      fChngSign.setRequestFocusEnabled(false);
    }
    return fChngSign;
  }

  /**
   * Return the FDiv property value.
   */
  private IFNonFocussingButton getFDiv()
  {
    if (fDiv == null) {
      fDiv = new IFNonFocussingButton();
      fDiv.setName("FDiv");
      fDiv.setText("/");
      fDiv.setMargin(new Insets(4, 4, 4, 4));
      fDiv.setForeground(Color.red);
      fDiv.setRequestFocusEnabled(false);
    }
    return fDiv;
  }

  /**
   * Return the FEqu property value.
   */
  private IFNonFocussingButton getFEqu()
  {
    if (fEqu == null) {
      fEqu = new IFNonFocussingButton();
      fEqu.setName("FEqu");
      fEqu.setText("=");
      fEqu.setMargin(new Insets(4, 4, 4, 4));
      fEqu.setForeground(Color.red);
      fEqu.setRequestFocusEnabled(false);
    }
    return fEqu;
  }

  /**
   * Return the FInv property value.
   */
  private IFNonFocussingButton getFInv()
  {
    if (fInv == null) {
      fInv = new IFNonFocussingButton();
      fInv.setName("FInv");
      fInv.setText("1/x");
      fInv.setMargin(new Insets(4, 4, 4, 4));
      fInv.setRequestFocusEnabled(false);
    }
    return fInv;
  }

  /**
   * Return the FMul property value.
   */
  private IFNonFocussingButton getFMul()
  {
    if (fMul == null) {
      fMul = new IFNonFocussingButton();
      fMul.setName("FMul");
      fMul.setText("*");
      fMul.setMargin(new Insets(4, 4, 4, 4));
      fMul.setForeground(Color.red);
      fMul.setRequestFocusEnabled(false);
    }
    return fMul;
  }

  /**
   * Return the FPerc property value.
   */
  private IFNonFocussingButton getFPerc()
  {
    if (fPerc == null) {
      fPerc = new IFNonFocussingButton();
      fPerc.setName("FPerc");
      fPerc.setText("%");
      fPerc.setMargin(new Insets(4, 4, 4, 4));
      fPerc.setRequestFocusEnabled(false);
    }
    return fPerc;
  }

  /**
   * Return the FSqrt property value.
   */
  private IFNonFocussingButton getFSqrt()
  {
    if (fSqrt == null) {
      fSqrt = new IFNonFocussingButton();
      fSqrt.setName("FSqrt");
      fSqrt.setText("sqrt");
      fSqrt.setMargin(new Insets(4, 4, 4, 4));
      // The command "sqrt" is mapped to the character 'S' in processFunction.
      fSqrt.setActionCommand("sqrt");
      fSqrt.setRequestFocusEnabled(false);
    }
    return fSqrt;
  }

  /**
   * Return the FSub property value.
   */
  private IFNonFocussingButton getFSub()
  {
    if (fSub == null) {
      fSub = new IFNonFocussingButton();
      fSub.setName("FSub");
      fSub.setText("-");
      fSub.setMargin(new Insets(4, 4, 4, 4));
      fSub.setForeground(Color.red);
      fSub.setRequestFocusEnabled(false);
    }
    return fSub;
  }

  /**
   * Return the JahreLabel property value.
   */
  private JLabel getJahreLabel()
  {
    if (jahreLabel == null) {
      jahreLabel = new JLabel();
      // Label of the years field, placed in column 3 of the interest row.
      jahreLabel.setName("IFNonFocussingButton");
      jahreLabel.setText(CalculatorMessages.getString("jahre"));
      jahreLabel.setRequestFocusEnabled(false);
    }
    return jahreLabel;
  }

  /**
   * Return the Jahre property value.
   */
  private DisplayField getJahre()
  {
    if (jahre == null) {
      jahre = new DisplayField();
      jahre.setName("Jahre");
      jahre.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      jahre.setCursor(new Cursor(Cursor.TEXT_CURSOR));
      // Years are limited to 0 through 999. Because setDotAllowed(false) is applied,
      // processFunctionDotComma ignores the dot while this field has focus, so only whole years
      // are entered.
      jahre.setMinimumValue(0.0);
      jahre.setMaximumValue(999.0);
      jahre.detectMinMaxLimits(true);
      jahre.setDotAllowed(false);
      jahre.setText("0");
      jahre.setColumns(4);
    }
    return jahre;
  }

  /**
   * Return the JLabel property value.
   */
  private JLabel getPercentLabel()
  {
    if (percentLabel == null) {
      percentLabel = new JLabel();
      percentLabel.setName("JLabel");
      percentLabel.setText("%");
      percentLabel.setRequestFocusEnabled(false);
    }
    return percentLabel;
  }

  /**
   * Return the JPanel1 property value.
   */
  private JPanel getMDisplayPanel()
  {
    if (mDisplayPanel == null) {
      mDisplayPanel = new JPanel();
      mDisplayPanel.setName("JPanel1");
      // Framed panel holding only the memory indicator label, in row 2 to the left of the Back, CE
      // and C buttons.
      mDisplayPanel.setBorder(new EtchedBorder());
      mDisplayPanel.setLayout(new GridBagLayout());

      GridBagConstraints constraintsMDisplay = new GridBagConstraints();
      constraintsMDisplay.gridx = 0;
      constraintsMDisplay.gridy = 0;

      mDisplayPanel.add(getMDisplay(), constraintsMDisplay);
    }
    return mDisplayPanel;
  }

  /**
   * Return the JPanel3 property value.
   */
  private JPanel getFunctionPanel()
  {
    if (functionPanel == null) {
      functionPanel = new JPanel();
      functionPanel.setName("JPanel3");
      functionPanel.setLayout(getFunctionPanelGridLayout());
      functionPanel.add(getFBack(), getFBack().getName());
      functionPanel.add(getFCE(), getFCE().getName());
      functionPanel.add(getC(), getC().getName());
    }
    return functionPanel;
  }

  /**
   * Return the FunctionPanelGridLayout property value.
   */
  private GridLayout getFunctionPanelGridLayout()
  {
    GridLayout functionPanelGridLayout = null;
    // The no-argument GridLayout has one row, so Back, CE and C sit side by side with a 2-pixel
    // gap.
    functionPanelGridLayout = new GridLayout();
    functionPanelGridLayout.setHgap(2);
    functionPanelGridLayout.setColumns(3);
    return functionPanelGridLayout;
  }

  /**
   * Return the MC property value.
   */
  private IFNonFocussingButton getMC()
  {
    if (mc == null) {
      mc = new IFNonFocussingButton();
      mc.setName("MC");
      mc.setText("MC");
      mc.setMargin(new Insets(4, 4, 4, 4));
      mc.setForeground(Color.red);
      mc.setRequestFocusEnabled(false);
    }
    return mc;
  }

  /**
   * Return the MDisplay property value.
   */
  private JLabel getMDisplay()
  {
    if (mDisplay == null) {
      mDisplay = new JLabel();
      mDisplay.setName("MDisplay");
      mDisplay.setText("M");
    }
    return mDisplay;
  }

  /**
   * Return the MemPanel property value.
   */
  private JPanel getMemPanel()
  {
    if (memPanel == null) {
      memPanel = new JPanel();
      memPanel.setName("MemPanel");
      memPanel.setLayout(getMemPanelGridLayout());
      memPanel.add(getMC(), getMC().getName());
      memPanel.add(getMR(), getMR().getName());
      memPanel.add(getMS(), getMS().getName());
      memPanel.add(getMPlus(), getMPlus().getName());
    }
    return memPanel;
  }

  /**
   * Return the MemPanelGridLayout property value.
   */
  private GridLayout getMemPanelGridLayout()
  {
    GridLayout memPanelGridLayout = null;
    // Four rows and one column stack MC, MR, MS and M+ beside the digit grid.
    memPanelGridLayout = new GridLayout(4, 1);
    memPanelGridLayout.setVgap(2);
    return memPanelGridLayout;
  }

  /**
   * Return the MPlus property value.
   */
  private IFNonFocussingButton getMPlus()
  {
    if (mPlus == null) {
      mPlus = new IFNonFocussingButton();
      mPlus.setName("MPlus");
      mPlus.setText("M+");
      mPlus.setMargin(new Insets(4, 4, 4, 4));
      mPlus.setForeground(Color.red);
      mPlus.setRequestFocusEnabled(false);
    }
    return mPlus;
  }

  /**
   * Return the MR property value.
   */
  private IFNonFocussingButton getMR()
  {
    if (mr == null) {
      mr = new IFNonFocussingButton();
      mr.setName("MR");
      mr.setText("MR");
      mr.setMargin(new Insets(4, 4, 4, 4));
      mr.setForeground(Color.red);
      mr.setRequestFocusEnabled(false);
    }
    return mr;
  }

  /**
   * Return the MS property value.
   */
  private IFNonFocussingButton getMS()
  {
    if (ms == null) {
      ms = new IFNonFocussingButton();
      ms.setName("MS");
      ms.setText("MS");
      ms.setMargin(new Insets(4, 4, 4, 4));
      ms.setForeground(Color.red);
      ms.setRequestFocusEnabled(false);
    }
    return ms;
  }

  /**
   * Return the ZinsPanel property value.
   */
  private JPanel getZinsPanel()
  {
    if (zinsPanel == null) {
      zinsPanel = new JPanel();
      zinsPanel.setName("ZinsPanel");
      zinsPanel.setLayout(new GridBagLayout());

      // Columns follow gridx, not add order: 0 rate label, 1 rate field, 2 percent sign, 3 years
      // label, 4 years field, 5 AUFZ, 6 ABZ.
      GridBagConstraints constraintsFBack1 = new GridBagConstraints();
      constraintsFBack1.gridx = 0;
      constraintsFBack1.gridy = 0;
      constraintsFBack1.insets = new Insets(0, 0, 0, 2);

      zinsPanel.add(getSatzLabel(), constraintsFBack1);

      GridBagConstraints constraintsIFNonFocussingButton = new GridBagConstraints();
      constraintsIFNonFocussingButton.gridx = 3;
      constraintsIFNonFocussingButton.gridy = 0;
      constraintsIFNonFocussingButton.insets = new Insets(0, 0, 0, 2);

      zinsPanel.add(getJahreLabel(), constraintsIFNonFocussingButton);

      GridBagConstraints constraintsAUFZButton = new GridBagConstraints();
      constraintsAUFZButton.gridx = 5;
      constraintsAUFZButton.gridy = 0;
      constraintsAUFZButton.insets = new Insets(0, 0, 0, 2);

      zinsPanel.add(getAUFZButton(), constraintsAUFZButton);

      GridBagConstraints constraintsABZButton = new GridBagConstraints();
      constraintsABZButton.gridx = 6;
      constraintsABZButton.gridy = 0;

      zinsPanel.add(getABZButton(), constraintsABZButton);

      GridBagConstraints constraintsZinssatz = new GridBagConstraints();
      constraintsZinssatz.gridx = 1;
      constraintsZinssatz.gridy = 0;
      constraintsZinssatz.anchor = java.awt.GridBagConstraints.WEST;

      zinsPanel.add(getZinssatz(), constraintsZinssatz);

      GridBagConstraints constraintsJahre = new GridBagConstraints();
      constraintsJahre.gridx = 4;
      constraintsJahre.gridy = 0;
      constraintsJahre.anchor = java.awt.GridBagConstraints.WEST;
      constraintsJahre.insets = new Insets(0, 0, 0, 4);

      zinsPanel.add(getJahre(), constraintsJahre);

      GridBagConstraints constraintsJLabel = new GridBagConstraints();
      constraintsJLabel.gridx = 2;
      constraintsJLabel.gridy = 0;
      constraintsJLabel.anchor = java.awt.GridBagConstraints.WEST;
      // Only the percent label has weightx, so it takes the spare width and pushes the years group
      // and the two buttons to the right.
      constraintsJLabel.weightx = 1.0;
      constraintsJLabel.insets = new Insets(0, 0, 0, 2);

      zinsPanel.add(getPercentLabel(), constraintsJLabel);
    }
    return zinsPanel;
  }

  /**
   * Return the Zinssatz property value.
   */
  private DisplayField getZinssatz()
  {
    if (zinssatz == null) {
      zinssatz = new DisplayField();
      zinssatz.setName("Zinssatz");
      zinssatz.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      zinssatz.setCursor(new Cursor(Cursor.TEXT_CURSOR));
      // The rate is a percentage from -99 to 99. The lower bound keeps the compounding base 1 +
      // rate/100 at 0.01 or above.
      zinssatz.setMinimumValue(-99.0);
      zinssatz.setMaximumValue(99.0);
      zinssatz.detectMinMaxLimits(true);
      zinssatz.setText("0.0");
      zinssatz.setColumns(5);
    }
    return zinssatz;
  }

  /**
   * Initialize the class.
   */
  private void initialize()
  {
    // Builds the layout before the flag is cleared. Row 0 holds the display across both columns
    // and row 1 the interest panel; row 2 holds the memory indicator and the function buttons; row
    // 3 holds the memory buttons and the digit grid.
    initializingTime = true;
    setName("SimpleCalculatorPanel");
    setLayout(new GridBagLayout());
    setSize(464, 353);

    GridBagConstraints constraintsDigitPanel = new GridBagConstraints();
    constraintsDigitPanel.gridx = 1;
    constraintsDigitPanel.gridy = 3;
    constraintsDigitPanel.fill = java.awt.GridBagConstraints.BOTH;
    constraintsDigitPanel.insets = new Insets(4, 4, 4, 4);
    add(getDigitPanel(), constraintsDigitPanel);

    GridBagConstraints constraintsMemPanel = new GridBagConstraints();
    constraintsMemPanel.gridx = 0;
    constraintsMemPanel.gridy = 3;
    constraintsMemPanel.fill = java.awt.GridBagConstraints.BOTH;
    constraintsMemPanel.insets = new Insets(4, 4, 4, 4);
    add(getMemPanel(), constraintsMemPanel);

    GridBagConstraints constraintsJPanel3 = new GridBagConstraints();
    constraintsJPanel3.gridx = 1;
    constraintsJPanel3.gridy = 2;
    constraintsJPanel3.fill = java.awt.GridBagConstraints.BOTH;
    constraintsJPanel3.insets = new Insets(4, 4, 4, 4);
    add(getFunctionPanel(), constraintsJPanel3);

    GridBagConstraints constraintsJPanel1 = new GridBagConstraints();
    constraintsJPanel1.gridx = 0;
    constraintsJPanel1.gridy = 2;
    constraintsJPanel1.fill = java.awt.GridBagConstraints.BOTH;
    constraintsJPanel1.insets = new Insets(4, 4, 4, 4);
    add(getMDisplayPanel(), constraintsJPanel1);

    GridBagConstraints constraintsDisplay = new GridBagConstraints();
    constraintsDisplay.gridx = 0;
    constraintsDisplay.gridy = 0;
    constraintsDisplay.gridwidth = 2;
    constraintsDisplay.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constraintsDisplay.insets = new Insets(4, 4, 4, 4);
    add(getDisplay(), constraintsDisplay);

    GridBagConstraints constraintsZinsPanel = new GridBagConstraints();
    constraintsZinsPanel.gridx = 0;
    constraintsZinsPanel.gridy = 1;
    constraintsZinsPanel.gridwidth = 2;
    constraintsZinsPanel.fill = java.awt.GridBagConstraints.BOTH;
    constraintsZinsPanel.insets = new Insets(4, 4, 4, 4);
    add(getZinsPanel(), constraintsZinsPanel);
    // Runs only after getZinsPanel has created jahre and zinssatz; before that point both fields
    // are still null.
    display.setPanel(this);
    jahre.setPanel(this);
    zinssatz.setPanel(this);
    // The memory starts at 0.0, so the "M" text given in getMDisplay is cleared here.
    getMDisplay().setText("");
    // The panel becomes the action listener of every button; processCommand matches their action
    // commands.
    getD0().addActionListener(this);
    getD1().addActionListener(this);
    getD2().addActionListener(this);
    getD3().addActionListener(this);
    getD4().addActionListener(this);
    getD5().addActionListener(this);
    getD6().addActionListener(this);
    getD7().addActionListener(this);
    getD8().addActionListener(this);
    getD9().addActionListener(this);
    getMC().addActionListener(this);
    getMR().addActionListener(this);
    getMS().addActionListener(this);
    getMPlus().addActionListener(this);
    getFChngSign().addActionListener(this);
    getDot().addActionListener(this);
    getFAdd().addActionListener(this);
    getFBack().addActionListener(this);
    getFCE().addActionListener(this);
    getC().addActionListener(this);
    getFDiv().addActionListener(this);
    getFEqu().addActionListener(this);
    getFPerc().addActionListener(this);
    getFSqrt().addActionListener(this);
    getFSub().addActionListener(this);
    getFInv().addActionListener(this);
    getFMul().addActionListener(this);
    getAUFZButton().addActionListener(this);
    getABZButton().addActionListener(this);
    // The focus request is made now and again after pending events, when the panel may be showing
    // and able to take focus.
    SwingUtilities.invokeLater(() -> {
      display.grabFocus();
    });
    display.grabFocus();
    // From here on getDisplay follows keyboard focus among the three fields.
    initializingTime = false;
  }

  public void paste()
  {
    // Pastes text by clearing the main display and feeding each character through processFunction
    // with key code 0. The text "12+3=" is handled as the keys 1, 2, +, 3 and = in that order. A
    // character with no case in the character switch also matches no key code, so it is ignored.
    Clipboard clipboard = getToolkit().getSystemClipboard();

    Transferable content = clipboard.getContents(this);
    if (content != null) {
      try {
        // Clipboard content that cannot be read as a string throws here and leads to a beep; empty
        // content (null) does nothing.
        String dstData = (String) content.getTransferData(DataFlavor.stringFlavor);
        if (dstData != null) {
          display.clear();
          for (int i = 0; i < dstData.length(); i++) {
            processFunction(0, dstData.charAt(i));
          }
	        return;
        }

      } catch (Exception e) {
        getToolkit().beep();
      }
    }
  }

  public void processCommand(Component source, String command, Object param)
  {
    // Digit and operator commands are passed as characters. Memory, backspace, CE and C are passed
    // as key codes with character 0, which reaches the second switch in processFunction. A command
    // with no case is handed to the superclass.
    switch (command) {
      case "0":
        processFunction(0, '0');
        return;
      case "1":
        processFunction(0, '1');
        return;
      case "2":
        processFunction(0, '2');
        return;
      case "3":
        processFunction(0, '3');
        return;
      case "4":
        processFunction(0, '4');
        return;
      case "5":
        processFunction(0, '5');
        return;
      case "6":
        processFunction(0, '6');
        return;
      case "7":
        processFunction(0, '7');
        return;
      case "8":
        processFunction(0, '8');
        return;
      case "9":
        processFunction(0, '9');
        return;
      case "<":
        processFunction(KeyEvent.VK_BACK_SPACE, (char) 0);
        return;
      case "AUFZ": // aufzinsen
        processFunction(0, '>');
        return;
      case "ABZ": // abzinsen
        processFunction(0, '<');
        return;
      case "M+":
        processFunction(KeyEvent.VK_F4, (char) 0);
        return;
      case "MC":
        processFunction(KeyEvent.VK_F1, (char) 0);
        return;
      case "MS":
        processFunction(KeyEvent.VK_F3, (char) 0);
        return;
      case "MR":
        processFunction(KeyEvent.VK_F2, (char) 0);
        return;
      case ".":
        processFunction(0, '.');
        return;
      case "+/-":
        // The sign change travels as '?' because '-' is already the subtraction character.
        processFunction(0, '?');
        return;
      case "CE":
        processFunction(KeyEvent.VK_CLEAR, (char) 0);
        return;
      case "C":
        processFunction(KeyEvent.VK_DELETE, (char) 0);
        return;
      case "sqrt": // Wurzel
        processFunction(0, 'S');
        return;
      case "+":
        processFunction(0, '+');
        return;
      case "-":
        processFunction(0, '-');
        return;
      case "/":
        processFunction(0, '/');
        return;
      case "*":
        processFunction(0, '*');
        return;
      case "=":
        processFunction(0, '=');
        return;
      case "%":
        processFunction(0, '%');
        return;
      case "1/x":
        processFunction(0, '&');
        return;
      default:
        super.processCommand(source, command, param);
    }
  }

  /**
   * Handles a typed character; if it is no calculator function, the key code is evaluated instead.
   */
  public void processFunction(int key, int character)
  {
    // Works in two stages: the character is checked first and, only if it matches no case, the key
    // code is checked. Button commands that pass a key code therefore use character 0, which
    // matches no case in the first switch.
    boolean lProcessed = true;
    switch (character) {
      case '0':
        processFunction0();
        break;
      case '1':
        processFunction1();
        break;
      case '2':
        processFunction2();
        break;
      case '3':
        processFunction3();
        break;
      case '4':
        processFunction4();
        break;
      case '5':
        processFunction5();
        break;
      case '6':
        processFunction6();
        break;
      case '7':
        processFunction7();
        break;
      case '8':
        processFunction8();
        break;
      case '9':
        processFunction9();
        break;
      // Each binary operator first completes the pending operation with mY, then records itself
      // and sets OPER. For 5 + 3 =, '+' stores ADD while 5 is shown, '3' moves 5 into mY, and '='
      // computes 3 + 5 = 8.
      case '+':
        processOperation();
        // Focus returns to the main display, because the operators work only on that field.
        display.grabFocus();
        mOperator = ADD;
        display.setOperState(OPER);
        break;
      case '-':
        processOperation();
        display.grabFocus();
        mOperator = SUB;
        display.setOperState(OPER);
        break;
      case '*':
        processOperation();
        display.grabFocus();
        mOperator = MUL;
        display.setOperState(OPER);
        break;
      case '/':
        processOperation();
        display.grabFocus();
        mOperator = DIV;
        display.setOperState(OPER);
        break;
      case '=':
        processOperation();
        display.grabFocus();
        mOperator = EQU;
        display.setOperState(OPER);
        break;
      case 'S':
        // Applies immediately without touching mY or mOperator; a negative value gives NaN from
        // Math.sqrt.
        display.setValue(Math.sqrt(display.getValue()));
        display.grabFocus();
        display.setOperState(OPER);
        break;
      // Completes the pending operation and then divides the result by 100. For 50 * 20 %,
      // processOperation gives 1000 and the display shows 10. PER then makes a following = leave
      // 10 unchanged.
      case '%':
        processOperation();
        display.setValue((display.getValue()) / 100.0);
        display.grabFocus();
        mOperator = PER;
        display.setOperState(OPER);
        break;
      case '&':
        // Applies immediately; a displayed 0 gives Infinity from double division.
        display.setValue(1 / display.getValue());
        display.grabFocus();
        display.setOperState(OPER);
        break;
      case ',':
      // Comma and dot are both accepted as the decimal separator.
      case '.':
        processFunctionDotComma();
        break;
      case '?':
        processFunctionQuestionMark();
        break;
      case '<':
        processFunctionLessThan();
        break;
      case '>':
        processFunctionGreaterThan();
        break;
      case 'c':
        // Lower-case 'c' is handled as CE through a second call that passes only the key code.
        processFunction(KeyEvent.VK_CLEAR, (char) 0);
        break;
      default:
        lProcessed = false;
    }
    if (lProcessed) {
      return;
    }
    switch (key) {
      case KeyEvent.VK_ENTER:
        // Enter finishes the pending operation like '=', but unlike '=' it does not request focus
        // for the main display.
        processOperation();
        mOperator = EQU;
        display.setOperState(OPER);
        break;
      case KeyEvent.VK_BACK_SPACE:
        // Backspace edits the focused field, unlike CE and C, which address fields directly.
        getDisplay().backspace();
        break;
      case KeyEvent.VK_CLEAR:
        // CE empties only the main display and keeps mY and mOperator, so the number being entered
        // can be retyped without losing the pending operation.
        display.setOperState(DIGIT);
        display.clear();
        display.grabFocus();
        break;
      case KeyEvent.VK_DELETE:
        // C resets all three fields, the left operand and the pending operator. The memory mMem is
        // kept.
        display.setOperState(DIGIT);
        display.clear();
        zinssatz.setOperState(DIGIT);
        zinssatz.clear();
        jahre.setOperState(DIGIT);
        jahre.clear();
        display.grabFocus();
        mY = 0.0;
        mOperator = EQU;
        break;
      case KeyEvent.VK_F1:
        // MC
        mMem = 0.0;
        getMDisplay().setText("");
        break;
      case KeyEvent.VK_F2:
        // MR
        if (display.getOperState() == OPER) {
          mY = display.getValue();
          display.resetState();
          display.setOperState(DIGIT);
        }
        display.setValue(mMem);
        display.grabFocus();
        break;
      case KeyEvent.VK_F3:
        // MS
        mMem = display.getValue();
        // Storing 0.0 hides the indicator, with the same effect as MC.
        getMDisplay().setText(mMem != 0.0 ? "M" : "");
        break;
      case KeyEvent.VK_F4:
        // M+
        mMem += display.getValue();
        getMDisplay().setText(mMem != 0.0 ? "M" : "");
        break;
    }
  }

  private void processFunctionDotComma()
  {
    // Does nothing while the focused field disallows the dot, as the years field does. Otherwise
    // it begins a new number after a result, as a digit does.
    if (getDisplay().isDotAllowed()) {
      if (getDisplay().getOperState() == OPER) {
        mY = getDisplay().getValue();
        getDisplay().resetState();
        getDisplay().setOperState(DIGIT);
      }
      getDisplay().setDot();
    }
  }

  /**
   * Each digit method follows this pattern: if the focused field shows a result, its value becomes
   * mY and the field is reset to DIGIT before the digit is appended.
   */
  private void processFunction9()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("9");
  }

  private void processFunction8()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("8");
  }

  private void processFunction7()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("7");
  }

  private void processFunction6()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("6");
  }

  private void processFunction5()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("5");
  }

  private void processFunction4()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("4");
  }

  private void processFunction3()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("3");
  }

  private void processFunction2()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("2");
  }

  private void processFunction1()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("1");
  }

  private void processFunction0()
  {
    if (getDisplay().getOperState() == OPER) {
      mY = getDisplay().getValue();
      getDisplay().resetState();
      getDisplay().setOperState(DIGIT);
    }
    getDisplay().addDigit("0");
  }

  private void processFunctionQuestionMark()
  {
    // Zero is left as it is, because negating 0.0 would yield -0.0. The operation state and mY are
    // not changed, so either an entry or a result can be negated.
    if (display.getValue() != 0.0) {
      display.setValue(-display.getValue());
      display.grabFocus();
    }
  }

  private void processFunctionGreaterThan()
  {
    // Future value of the main display. Simple interest multiplies by 1 + years*rate/100, so 1000
    // at 5% over 3 years becomes 1150. Compound interest multiplies by (1 + rate/100)^years,
    // giving 1157.625.
    double lSatz = getZinssatz().getValue();
    double lYears = getJahre().getValue();
    double lValue = display.getValue();
    if (mLinear) {
      double lFactor = lYears * (lSatz) / 100.0;
      display.setValue(lValue + (lValue * lFactor));
      display.grabFocus();
    } else {
      double lFactor = Math.pow((1.0 + (lSatz) / 100.0), lYears);
      display.setValue(lValue * lFactor);
      display.grabFocus();
    }
    // The result is marked OPER, so the next digit saves it into mY and starts a new number.
    display.setOperState(OPER);
  }

  private void processFunctionLessThan()
  {
    // Present value, the inverse of processFunctionGreaterThan. Simple interest divides 1150 by 1
    // + 0.15 to get 1000; compound interest multiplies 1157.625 by 1.05^-3, also giving 1000. A
    // rate or a year count of 0 leaves the value unchanged.
    double lSatz = getZinssatz().getValue();
    double lYears = getJahre().getValue();
    double lValue = display.getValue();
    if (mLinear) {
      double lFactor = lYears * (lSatz) / 100.0;
      display.setValue(lValue / (1.0 + lFactor));
      display.grabFocus();
    } else {
      double lFactor = Math.pow((1.0 + (lSatz) / 100.0), -lYears);
      display.setValue(lValue * lFactor);
      display.grabFocus();
    }
    display.setOperState(OPER);
  }

  public void processOperation()
  {
    // With the display still in OPER state no new operand has been entered, so nothing is computed
    // and mOperator is kept. Pressing + then * therefore just switches the operator, and repeating
    // = does not repeat the operation.
    if (display.getOperState() == OPER) {
      return;
    }
    double lX = display.getValue();
    switch (mOperator) {
      case ADD:
        display.setValue(lX + mY);
        break;
      case SUB:
        // mY holds the left operand, so subtraction and division take mY first: 8 - 3 computes mY
        // 8 minus lX 3. Dividing by a displayed 0 gives Infinity or NaN.
        display.setValue(mY - lX);
        break;
      case DIV:
        display.setValue(mY / lX);
        break;
      case MUL:
        display.setValue(lX * mY);
        break;
    }
    // The operator is reset after every evaluation, so a later = without a new operator leaves the
    // value as it is.
    mOperator = EQU;
  }

  /**
   * Selects simple (linear) instead of compound interest.
   *
   * @param linear
   */
  public void setLinear(boolean linear)
  {
    // Takes effect on the next AUFZ or ABZ calculation; values already shown are not recomputed.
    mLinear = linear;
  }
}
