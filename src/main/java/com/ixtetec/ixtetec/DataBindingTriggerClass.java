package com.ixtetec.ixtetec;

/**
 * This class exists only to trigger the generation of data binding classes
 */
public class DataBindingTriggerClass {}
