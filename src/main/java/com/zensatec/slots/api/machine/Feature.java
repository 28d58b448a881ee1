package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.SpinData;

/**
 * Special rules that applied on specific spin result.
 * <p>
 * Featuers are subRules to the basic engine functionaity. Specific conditions on
 * result can triger featuare that takes action (like giving free spins for next
 * spin, or multiply the win amount) Sub classes of the feature class will
 * implement have specific features.
 * </p>
 */
public interface Feature {


   /**
    * Engine calls these hooks once per spin, in the order beforeSpin, afterSpin,
    * beforePayLineCalculation, afterPayLineCalculation.
    */
   void afterPayLineCalculation(SpinData data, SpinResult spinResult);

   void afterSpin(SpinData data, SpinResult spinResult);

   void beforePayLineCalculation(SpinData data, SpinResult spinResult);

   /**
    * Engine logs an exception thrown here and goes on with the spin.
    */
   void beforeSpin(SpinData data, SpinResult spinResult) throws Exception;
   
   /**
    * Called by Engine.setFeatures before any spin hook.
    */
   void Init(EngineAPI engine);



}
