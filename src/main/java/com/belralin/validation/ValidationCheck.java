package com.belralin.validation;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.bean.PropertyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * a pluggable check: override "check" or set a delegate.
 * the check exposes its message & status as bean properties.
 */
public class ValidationCheck implements Bean {

//////////////////// FIELDS  ////////////////////

   private ValidationStatus status = null;
   private String defaultMessage = null;
   private String message = null;
   private ValidationDelegate delegate = null;

   private PropertyListener statusListener = null;

//////////////////// METHODS  ////////////////////

   /**
    * create an instance.
    * <ol>
    * <li>invoke setDelegate or override the check method
    * <li>add prop models using the bind method
    * <li>access model of "message" & "status"
    * </ol>
    */
   public ValidationCheck(){
      super();
      // No bean info exists yet, so the initial status and default message are set without events.
      setStatus(ValidationStatus.OK);
      setDefaultMessage("");
      // Registered on every property passed to bind. Any change there, not only a status change,
      // re-runs validate.
      statusListener = new PropertyListener() {
         public void propChanged(BeanEvent e) {
            onStatusChanged(e);
         }
      };
   }

   private void onStatusChanged(BeanEvent e){
      validate();
   }

   @Override
   public String toString(){
      return
         getClass().getSimpleName()+
         "[status="+getStatus()
         +", message="+getMessage()
         +", defaultMessage="+getDefaultMessage()+"]";
   }

//////////////////// METHODS  ////////////////////


   /**
    * bind this validation to a property model
    * @return this
    * @throws IllegalStateException if the delegate is set
    */
   public ValidationCheck bind(Property<?> prop){
      // bind must be called before setDelegate; afterwards it throws. A null prop throws
      // NullPointerException at addListener.
      if (delegate != null) {
         throw new IllegalStateException("call before setting delegate");
      }
      prop.addListener(statusListener);
      return this;
   }

   /**
    * This method is final so subclasses vary only check. Events are suspended while the status is
    * reset and recomputed, so listeners see a single message change and a single status change from
    * the old values to the final ones.
    */
   public final void validate() {
      final ValidationStatus oldStatus = getStatus();
      final String oldMessage = getMessage();
      try {
         getBeanInfo().disableEvents();
         // Reset first, so a check that returns without calling pass or fail ends as OK with the
         // default message.
         passDefault();
         // A delegate takes precedence over an overridden check.
         if (delegate != null) {
            delegate.validate(this);
         } else {
            check();
         }
      } catch (Throwable ex) {
         // Any Throwable, including Errors, becomes a failure. For example, a
         // NumberFormatException with message "x" yields "NumberFormatException: x".
         fail(ex.getClass().getSimpleName() + ": " + ex.getMessage());
      } finally {
         // Re-enabled in finally so events resume even if fail itself throws.
         getBeanInfo().enableEvents(false);
      }
      final ValidationStatus newStatus = getStatus();
      // Fired after events are back on, the message first as in pass and fail. The old and new
      // status may be equal.
      getBeanInfo().firePropertyChange(ValidationCheckInfo.messageProperty, oldMessage, getMessage());
      getBeanInfo().firePropertyChange(ValidationCheckInfo.statusProperty, oldStatus, newStatus);
   }

   /**
    * implement this method to perform the (error) checking.
    * If this method throws, the check fails with the exception message;
    * the default impl throws.
    */
   protected void check() throws Exception {
      // With neither a delegate nor an override, every validate ends in ERROR with
      // "RuntimeException: not implemented".
      throw new RuntimeException("not implemented");
   }

   public boolean isWarning(){
      // Throws NullPointerException if the status was set to null.
      return getStatus().isWarning();
   }

   public boolean isError(){
      return getStatus().isError();
   }

//////////////////// CHECK UTILITY

   /**
    * pass using the default success message
    * @see #setDefaultMessage(String)
    */
   public void passDefault(){
      pass(getDefaultMessage());
   }

   /**
    * pass using specified pass message
    * @see #setDefaultMessage(String)
    */
   public void pass(String msg){
      // The message is set before the status, so a listener reacting to the status already sees
      // the new message.
      setMessage(msg);
      setStatus(ValidationStatus.OK);
   }

   /** fail using the specified message */
   public void fail(String msg){
      setMessage(msg);
      setStatus(ValidationStatus.ERROR);
   }

//////////////////// bean support

   private ValidationCheckInfo<ValidationCheck> beanInfo = null;

//////////////////// generated

   /** the bean info of a ValidationCheck */
   public static class ValidationCheckInfo<BeanType extends ValidationCheck> extends BeanModel<BeanType> {

//////////////////// constants - bean properties

      public static final PropertyDescriptor defaultMessageProperty;
      public static final PropertyDescriptor messageProperty;
      public static final PropertyDescriptor delegateProperty;
      public static final PropertyDescriptor statusProperty;

//////////////////// fields

      /** the property descriptor constants */
      public static final List<PropertyDescriptor> properties;

//////////////////// static constructor

      static {
         // Indexes 0 to 3 are the keys of the read and write switches below.
         List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>(4);
         defaultMessageProperty = new PropertyDescriptor();
         defaultMessageProperty.setIndex(0);
         defaultMessageProperty.setName("defaultMessage");
         defaultMessageProperty.setBeanClass(ValidationCheck.class);
         defaultMessageProperty.setValueClass(String.class);
         defaultMessageProperty.setWritable(true);
         defaultMessageProperty.setOverride(false);
         defaultMessageProperty.setLabel("");
         defaultMessageProperty.setDescription("");
         list.add(defaultMessageProperty);
         messageProperty = new PropertyDescriptor();
         messageProperty.setIndex(1);
         messageProperty.setName("message");
         messageProperty.setBeanClass(ValidationCheck.class);
         messageProperty.setValueClass(String.class);
         messageProperty.setWritable(true);
         messageProperty.setOverride(false);
         messageProperty.setLabel("");
         messageProperty.setDescription("");
         list.add(messageProperty);
         delegateProperty = new PropertyDescriptor();
         delegateProperty.setIndex(2);
         delegateProperty.setName("validationDelegate");
         delegateProperty.setBeanClass(ValidationCheck.class);
         delegateProperty.setValueClass(ValidationDelegate.class);
         delegateProperty.setWritable(true);
         delegateProperty.setOverride(false);
         delegateProperty.setLabel("");
         delegateProperty.setDescription("");
         list.add(delegateProperty);
         statusProperty = new PropertyDescriptor();
         statusProperty.setIndex(3);
         statusProperty.setName("validationStatus");
         statusProperty.setBeanClass(ValidationCheck.class);
         statusProperty.setValueClass(ValidationStatus.class);
         statusProperty.setWritable(true);
         statusProperty.setOverride(false);
         statusProperty.setLabel("");
         statusProperty.setDescription("");
         list.add(statusProperty);
         properties = Collections.unmodifiableList(list);
      }

//////////////////// object - bean properties

      /** read a property from the bean  */
      @Override
      public Object readProperty(Bean bean, PropertyDescriptor prop) {
         checkProperty(bean, prop);
         final ValidationCheck validationCheck_ = (ValidationCheck) bean;
         Object value = null;
         switch (prop.getIndex()) {
            case 0:
               value = validationCheck_.getDefaultMessage();
               break;
            case 1:
               value = validationCheck_.getMessage();
               break;
            case 2:
               value = validationCheck_.getDelegate();
               break;
            case 3:
               value = validationCheck_.getStatus();
               break;
            default:
               throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + validationCheck_);
         }
         return value;
      }

      /** write a property from the bean  */
      @Override
      public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
         checkProperty(bean, prop);
         final ValidationCheck validationCheck_ = (ValidationCheck) bean;
         switch (prop.getIndex()) {
            case 0:
               validationCheck_.setDefaultMessage((String) value);
               break;
            case 1:
               validationCheck_.setMessage((String) value);
               break;
            case 2:
               validationCheck_.setDelegate((ValidationDelegate) value);
               break;
            case 3:
               validationCheck_.setStatus((ValidationStatus) value);
               break;
            default:
               throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + validationCheck_);
         }
      }

//////////////////// accessors


      public Property<ValidationStatus> getStatusModel() {
         // ValidationGroup.addCheck listens on this model to recompute the group status.
         return propertyFor(statusProperty);
      }

   }

   /** get the bean info */
   public ValidationCheckInfo<? extends ValidationCheck> getBeanInfo(){
      if (beanInfo == null) {
         beanInfo = new ValidationCheckInfo<ValidationCheck>();
         beanInfo.setBean(this);
         beanInfo.setProperties(ValidationCheckInfo.properties);
         beanInfo.initCache();
      }
      return beanInfo;
   }

   public String getDefaultMessage() {
      return defaultMessage;
   }

   public void setDefaultMessage(String newDefaultMessage) {
      final String oldDefaultMessage = getDefaultMessage();
      defaultMessage = newDefaultMessage;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidationCheckInfo.defaultMessageProperty, oldDefaultMessage, newDefaultMessage);
      }
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String newMessage) {
      final String oldMessage = getMessage();
      message = newMessage;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidationCheckInfo.messageProperty, oldMessage, newMessage);
      }
   }

   public ValidationDelegate getDelegate() {
      return delegate;
   }

   /**
    * set a validation delegate that validates.
    * it may throw or call the pass, fail methods of ValidationCheck.
    * @see ValidationCheck#fail(String)
    * @see ValidationCheck#pass(String)
    * @see ValidationCheck#passDefault()
    */
   public void setDelegate(ValidationDelegate newDelegate) {
      final ValidationDelegate oldDelegate = getDelegate();
      // Once a delegate is set, bind throws IllegalStateException.
      delegate = newDelegate;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidationCheckInfo.delegateProperty, oldDelegate, newDelegate);
      }
   }

   public ValidationStatus getStatus() {
      return status;
   }

   public void setStatus(ValidationStatus newStatus) {
      final ValidationStatus oldStatus = getStatus();
      status = newStatus;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidationCheckInfo.statusProperty, oldStatus, newStatus);
      }
   }

//////////////////// generated

   /** get the bean info */
   @Override
   public BeanModel getInfo() {
      return getBeanInfo();
   }

}
