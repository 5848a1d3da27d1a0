package com.belralin.validation;

import com.belralin.ui.icon.AlertIcon;
import com.belralin.ui.icon.ModelAwareIcon;
import com.belralin.ui.icon.SlashCircleIcon;
import com.belralin.ui.icon.WarningIcon;

import javax.swing.AbstractButton;

/** the result of a validation check */
public enum ValidationStatus {

   /** the user input was error checked and is correctly formatted */
   OK,

   /** the user input was error checked and only a warning should be indicated */
   WARNING,

   /** the user input failed the error check */
   ERROR;

//////////////////// methods

   /**
    * create a icon that represents this status
    * @see ModelAwareIcon
    */
   public ModelAwareIcon createIcon(){
      // OK maps to SlashCircleIcon, WARNING to WarningIcon, ERROR to AlertIcon. A new icon is
      // created on every call.
      return (this == OK) ? new SlashCircleIcon() :
         (this == WARNING) ? new WarningIcon() : new AlertIcon();
   }

   public void applyIcon(AbstractButton owner){
      ModelAwareIcon icon = createIcon();
      // The icon shares the button's model. Each call replaces the button's icon with a fresh one.
      icon.setModel(owner.getModel());
      owner.setIcon(icon);
   }

   public boolean isWarning(){
      // Only WARNING counts. ERROR is not a warning, which is why the group tests errors first.
      return this == WARNING;
   }

   public boolean isError(){
      return this == ERROR;
   }
}
