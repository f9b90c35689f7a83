package com.prinerel.utils.types;

/**
 * Level of alert required - NORMAL for email only; IMMEDIATE for email + sms
 * 
 */
public enum IRAlertLevel {NORMAL, IMMEDIATE}
