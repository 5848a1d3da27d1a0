package com.belralin.validation;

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
   private AbstractConverter converter = null;

//////////////////// METHODS  ////////////////////

   /** create an instance bound to the status model of the converter */
   public InputFormatCheck(AbstractConverter converter_){
      super();
      converter = converter_;
      // Binding to the converter's status model re-runs validate on every converter status change,
      // which reads the latest exception.
      bind(converter.getBeanInfo().lastExceptionProperty());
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
      Throwable th = converter.getLastException();
      if (th == null) {
         passDefault();
      } else {
         // The message is whatever the exception carries and may be null.
         fail(th.getMessage());
      }
   }

}
