package com.calbetra.swing;

import com.calbetra.util.IFPlatformUtils;

import javax.swing.Icon;
import javax.swing.JButton;

// A button with help id support, optional focus traversal and a mnemonic
// taken from the character following an underscore in its text.
@SuppressWarnings("serial")
public class IFButton extends JButton {
  protected boolean   mFocusTraversable = true;

  public IFButton() {
    super();
  }

  public IFButton(String text) {
    super(text);
  }

  public IFButton(String text, Icon icon) {
    super(text, icon);
  }

  public IFButton(Icon icon) {
    super(icon);
  }
      
  public String getHelpId() {
    return IFHelp.getHelpIDString(this);
  }

  public void setHelpId(String helpId) {
    IFHelp.setHelpIDString(this, helpId);
  }
  
  /**
   * When traversal is turned off the button is never focusable, whatever the superclass says.
   */
  public boolean isFocusable() {
    if (mFocusTraversable)
      return super.isFocusable();
    else
      return false;
  }
  
  public void setFocusTraversable(boolean traversable) {
    mFocusTraversable = traversable;
  }

  // Mnemonics are not used on the Mac.
  public void setMnemonic(int mnemonic) {
    if (!IFPlatformUtils.isMacOS())
      super.setMnemonic(mnemonic);
  }
   
  /**
   * Only the first underscore counts: "Save _As" sets the mnemonic 'A' and shows "Save As". A
   * trailing underscore is kept as text. The underscore is removed on the Mac too.
   */
  public void setText(String text) {
    String  textVar = text;
    
    if (textVar != null) {
      int lUnderscoreIndex = textVar.indexOf('_');
      if (lUnderscoreIndex != -1 && lUnderscoreIndex < textVar.length() - 1) {
        setMnemonic(textVar.charAt(lUnderscoreIndex + 1));
        textVar = textVar.substring(0, lUnderscoreIndex) + textVar.substring(lUnderscoreIndex + 1);
      }
    }

    super.setText(textVar);
  }
}
