/*
 * Combines the statuses of a list of ValidationCheck objects into one group status and exposes it,
 * together with a held value model, as bean properties through the nested BeanModel subclass.
 * addCheck registers one shared listener on each check's status model, so any status event from a
 * check reruns updateStatus. updateStatus picks the worst status and then calls fireChange on the
 * group's own status model. getSummary renders one line per check. Setters fire property changes
 * only once getBeanInfo has lazily created the bean info.
 */
package com.belralin.validation;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.bean.PropertyListener;
import com.belralin.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/** combines the status of a collection of validation checks */
public class ValidationGroup implements Bean {

//////////////////// FIELDS GENERATED  ////////////////////

   private static final Logger LOGGER=Logger.getLogger(ValidationGroup.class.getName());

   private Property<?> valueModel = null;

   private ValidationStatus status = null;

   private List<ValidationCheck> checks = null;
   private PropertyListener changeListener = null;

//////////////////// METHODS  ////////////////////

   public ValidationGroup(){
      super();
      // Runs before the bean info exists, so no change event is fired; the group starts as OK.
      setStatus(ValidationStatus.OK);
      checks = new ArrayList<ValidationCheck>();
      // One listener instance is shared by all added checks, and any event from any of them
      // recomputes the whole group.
      changeListener = new PropertyListener() {
         @Override
         public void propChanged(BeanEvent e) {
            updateStatus();
         }
      };
   }

   /**
    * Appends without checking for duplicates. The immediate updateStatus call makes the group
    * reflect the new check at once, so adding an ERROR check to an OK group turns it ERROR.
    */
   public void addCheck(ValidationCheck check){
      checks.add(check);
      final Property prop = check.getBeanInfo().getStatusModel();
      prop.addListener(changeListener);
      updateStatus();
   }

   private void updateStatus(){
      ValidationStatus status_ = ValidationStatus.OK;
      int warnCount, errorCount;
      warnCount = errorCount = 0;
      // An empty list leaves both counts at zero, which yields OK.
      for (ValidationCheck check : checks) {
         errorCount += check.isError() ? 1 : 0;
         warnCount += check.isWarning() ? 1 : 0;
      }
      // Error outranks warning. With checks OK, WARNING and ERROR the counts are 1 error and 1
      // warning, so the group becomes ERROR.
      status_ = (errorCount > 0) ? ValidationStatus.ERROR :
         (warnCount > 0) ? ValidationStatus.WARNING : ValidationStatus.OK;
      // getBeanInfo creates the bean info here if it is absent, so after the first recomputation
      // the setters fire events. Events are suppressed around setStatus, and fireChange is then
      // called on the status model on every recomputation, whether or not the status changed.
      getBeanInfo().disableEvents();
      setStatus(status_);
      getBeanInfo().enableEvents(false);
      getBeanInfo().getStatusModel().fireChange();
   }

   public String getSummary(){
      String summary = "";
      for (ValidationCheck check : checks) {
         // Each check adds one line of the form "message: STATUS" ending in CRLF. A null message
         // prints as "null".
         summary += check.getMessage()+": "+check.getStatus()+"\r\n";
      }
      // Strips the final two-character CRLF, so checks "A" OK and "B" ERROR yield "A: OK\r\nB:
      // ERROR". With no checks the empty string is returned unchanged.
      if (Strings.isNotBlank(summary)) {
         summary = summary.substring(0, summary.length() - 2);
      }
      return summary;
   }

//////////////////// bean support

   private ValidationGroupInfo<ValidationGroup> beanInfo = null;

   /** get the bean info */
   public ValidationGroupInfo<? extends ValidationGroup> getBeanInfo(){
      // Created on first request and cached. Until then the setters skip event firing.
      if (beanInfo == null) {
         beanInfo = new ValidationGroupInfo<ValidationGroup>();
         beanInfo.setBean(this);
         beanInfo.setProperties(ValidationGroupInfo.properties);
         beanInfo.initCache();
      }
      return beanInfo;
   }

   public Property<?> getValueModel() {
      return valueModel;
   }

   /**
    * The value model is only stored and published as the bean property named "prop". The status
    * computation does not read it.
    */
   public void setValueModel(Property<?> newValueModel) {
      final Property<?> oldValueModel = getValueModel();
      valueModel = newValueModel;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidationGroupInfo.valueModelProperty, oldValueModel, newValueModel);
      }
   }

   public ValidationStatus getStatus() {
      return status;
   }

   public void setStatus(ValidationStatus newStatus) {
      final ValidationStatus oldStatus = getStatus();
      status = newStatus;
      if (beanInfo != null) {
         beanInfo.firePropertyChange(ValidationGroupInfo.statusProperty, oldStatus, newStatus);
      }
   }

   /** get the bean info */
   @Override
   public BeanModel getInfo() {
      return getBeanInfo();
   }

//////////////////// generated

   /** the bean info of a ValidationGroup */
   public static class ValidationGroupInfo<BeanType extends ValidationGroup> extends BeanModel<BeanType> {

//////////////////// constants - bean properties

      public static final PropertyDescriptor valueModelProperty;
      public static final PropertyDescriptor statusProperty;

//////////////////// fields

      /** the property descriptor constants */
      public static final List<PropertyDescriptor> properties;

//////////////////// static constructor

      static {
         // Each descriptor's index must equal the case label that readProperty and writeProperty
         // switch on.
         List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>(2);
         valueModelProperty = new PropertyDescriptor();
         valueModelProperty.setIndex(0);
         valueModelProperty.setName("prop");
         valueModelProperty.setBeanClass(ValidationGroup.class);
         valueModelProperty.setValueClass(Property.class);
         valueModelProperty.setWritable(true);
         valueModelProperty.setOverride(false);
         valueModelProperty.setLabel("");
         valueModelProperty.setDescription("");
         list.add(valueModelProperty);
         statusProperty = new PropertyDescriptor();
         statusProperty.setIndex(1);
         statusProperty.setName("validationStatus");
         statusProperty.setBeanClass(ValidationGroup.class);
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
         final ValidationGroup validationGroup_ = (ValidationGroup) bean;
         Object value = null;
         switch (prop.getIndex()) {
            case 0:
               value = validationGroup_.getValueModel();
               break;
            case 1:
               value = validationGroup_.getStatus();
               break;
            default:
               // Any index other than 0 or 1 is rejected.
               throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + validationGroup_);
         }
         return value;
      }

      /** write a property from the bean  */
      @Override
      public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
         checkProperty(bean, prop);
         final ValidationGroup validationGroup_ = (ValidationGroup) bean;
         switch (prop.getIndex()) {
            case 0:
               // The cast throws ClassCastException if the value is not a Property, while null
               // passes through.
               validationGroup_.setValueModel((Property<?>) value);
               break;
            case 1:
               validationGroup_.setStatus((ValidationStatus) value);
               break;
            default:
               throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + validationGroup_);
         }
      }

//////////////////// accessors


      public Property<ValidationStatus> getStatusModel() {
         // The group's status model, on which updateStatus calls fireChange after each
         // recomputation.
         return propertyFor(statusProperty);
      }

   }


}
