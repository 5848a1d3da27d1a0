package com.belralin.validation;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.bean.PropertyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * a bean that carries a validation status
 * @see ValidationCheck
 */
public class ValidatedBean implements Bean {

//////////////////// FIELDS  ////////////////////

   private static final Logger LOGGER=Logger.getLogger(ValidatedBean.class.getName());

   private Bean delegate = null;
   private BeanModel<? extends Bean> descriptor = null;

   /**
    * the status of this validated object.
    * the default is OK(pass).
    */
   private ValidationStatus status=ValidationStatus.OK;

   private List<ValidationCheck> checks = null;
   private PropertyListener changeListener = null;

//////////////////// bean support

   private ValidatedBeanInfo<ValidatedBean> beanInfo = null;

//////////////////// generated

   /** the bean info of a ValidatedBean */
   public static class ValidatedBeanInfo<BeanType extends ValidatedBean> extends BeanModel<BeanType> {

//////////////////// constants - bean properties

      public static final PropertyDescriptor statusProperty;

//////////////////// fields

      /** the property descriptor constants */
      public static final List<PropertyDescriptor> properties;

//////////////////// static constructor

      static {
         List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>(1);
         statusProperty = new PropertyDescriptor();
         // This index is the key used by the switches in readProperty and writeProperty. Changing
         // it requires updating both.
         statusProperty.setIndex(0);
         statusProperty.setName("validationStatus");
         statusProperty.setBeanClass(ValidatedBean.class);
         statusProperty.setValueClass(ValidationStatus.class);
         statusProperty.setWritable(true);
         statusProperty.setOverride(false);
         statusProperty.setLabel("");
         statusProperty.setDescription("");
         list.add(statusProperty);
         // The list is static and shared by every bean info, so it is wrapped to keep callers from
         // altering it.
         properties = Collections.unmodifiableList(list);
      }

//////////////////// object - bean properties

      /** read a property from the bean  */
      @Override
      public Object readProperty(Bean bean, PropertyDescriptor prop) {
         checkProperty(bean, prop);
         final ValidatedBean validatedBean_ = (ValidatedBean) bean;
         switch (prop.getIndex()) {
            case 0:
               return validatedBean_.getStatus();
         }
         throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + validatedBean_);
      }

      /** write a property from the bean  */
      @Override
      public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
         checkProperty(bean, prop);
         final ValidatedBean validatedBean_ = (ValidatedBean) bean;
         switch (prop.getIndex()) {
            case 0:
               // A value of another type fails the cast with ClassCastException. Null passes the
               // cast and becomes the status.
               validatedBean_.setStatus((ValidationStatus) value);
               return;
         }
         throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + validatedBean_);
      }


   }


//////////////////// bean support


   public ValidatedBeanInfo<? extends ValidatedBean> getBeanInfo() {
      // The bean info is created on first request only. Until then setStatus fires no events, so
      // listeners must be attached through this model before status changes are observed.
      if (beanInfo == null) {
         beanInfo = new ValidatedBeanInfo<ValidatedBean>();
         beanInfo.setBean(this);
         // All instances share the same unmodifiable descriptor list. Only the model object is per
         // bean.
         beanInfo.setProperties(ValidatedBeanInfo.properties);
         beanInfo.initCache();
      }
      return beanInfo;
   }

   /**
    * the status of this validated object.
    * the default is OK(pass).
    */
      public ValidationStatus getStatus(){
         return status;
   }

    /**
     * the status of this validated object.
     * the default is OK(pass).
     */
   public void setStatus(ValidationStatus newStatus){
      // The old value is captured before assignment so the change event carries both old and new
      // status.
      final ValidationStatus oldStatus = getStatus();
      status=newStatus;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidatedBeanInfo.statusProperty, oldStatus, newStatus);
      }
    }


//////////////////// generated

   /** get the bean info */
   @Override
   public BeanModel getInfo() {
      return getBeanInfo();
   }

}
