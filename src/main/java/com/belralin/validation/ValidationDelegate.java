package com.belralin.validation;

/**
 * a pluggable validation, invoked by a ValidationCheck
 * that has it set as its delegate.
 */
public interface ValidationDelegate {

   /**
    * this method will be invoked when a validation check is requested.
    * it may throw or call the pass, fail methods of ValidationCheck.
    *
    * @see ValidationCheck#fail(String)
    * @see ValidationCheck#pass(String)
    * @see ValidationCheck#passDefault()
    */
   void validate(ValidationCheck check);
}
