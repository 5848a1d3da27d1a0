package com.belralin.validation;

import com.belralin.bean.Property;
import com.belralin.a.j.converter.AbstractConverter;

import java.util.logging.Logger;

/**
 * a check that validates the input parsed by an AbstractConverter:
 * it fails with the message of the converter's last exception.
 */
public class InputFormatCheck extends ValidationCheck {

//////////////////// FIELDS  ////////////////////

    private static final Logger LOGGER=Logger.getLogger(InputFormatCheck.class.getName());

   /** the converter whose last exception decides this check */
   private AbstractConverter task = null;

//////////////////// METHODS  ////////////////////

   /** create an instance bound to the status model of the converter */
   public InputFormatCheck(AbstractConverter task_){
      super();
      task = task_;
      // Binding to the converter's status model re-runs validate on every converter status change,
      // which reads the latest exception.
      final Property statusModel = task.getBeanInfo().lastExceptionProperty();
      bind(statusModel);
      setDefaultMessage("Correctly formatted input");
      // Validate once at construction so the status reflects the converter's current last
      // exception rather than the OK default.
      validate();
   }

   //////////////////// OVERRIDES  ////////////////////

   /**
    * pass with the default message, or fail with the message
    * of the converter's last exception.
    */
   @Override
   protected void check(){
      Throwable th = task.getLastException();
      if (th == null) {
         passDefault();
      } else {
         // The message is whatever the exception carries and may be null.
         fail(th.getMessage());
      }
   }

}
