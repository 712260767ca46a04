/*
 * Static configuration: a service endpoint and a forgot-password page for each deployment
 * environment, test login values, a debug switch, and the target environment chosen from the
 * nested ConfigState enum.
 */
package com.prilero.androidshared.utils;

/**
 * Configuration class which outlines a number of defaults.
 */
public class MMPrefs {

 /**
  * Non-final, so this flag is shared process-wide and can be changed at run time.
  */
 public static boolean isIComfort = true;
 public static final String WEBPROPERTY_ID = "UA-XXXXXXXX-X";
 // endpoint stating point of the application
 public static final String endpoint = "https://services.hvac-portal.example/DBAcessService.svc";
 /**
  * Other environments keep the production path and differ only in host.
  */
 public static final String qaEndpoint = "https://qaservices.hvac-portal.example/DBAcessService.svc";
 public static final String demoEndpoint = "https://demoservices.hvac-portal.example/DBAcessService.svc";
 public static final String inteEndpoint = "https://integrationservices.hvac-portal.example/DBAcessService.svc";
 public static final String ftEndpoint = "https://fieldtrialservices.hvac-portal.example/DBAcessService.svc";

 // forgot link for application
 public static final String Forgotlink = "https://www.hvac-portal.example/Account/ForgotPassword.aspx";
 /**
  * Same per-environment host pattern as the endpoints.
  */
 public static final String qaForgotlink = "https://qaconsumer.hvac-portal.example/Account/ForgotPassword.aspx";
 public static final String demoForgotlink = "https://democonsumer.hvac-portal.example/Account/ForgotPassword.aspx";
 public static final String inteForgotlink = "https://integrationconsumer.hvac-portal.example/Account/ForgotPassword.aspx";
 public static final String FTForgotlink = "https://fieldtrialconsumer.hvac-portal.example/Account/ForgotPassword.aspx";

 // test username and password for logging into application
 public static final String testUser = "TEST_USER";
 public static final String testPass = "TEST_PASSWORD";
 public static final boolean DEBUG = false;
 /**
  * Fixed to PROD at compile time, so isProductionState() on it is true.
  */
 public static final ConfigState ENVIRONMENT = ConfigState.PROD;
 public static boolean isAlertshown = false;

 /**
  * DEV has no matching endpoint or forgot link here.
  */
 public static enum ConfigState {
  PROD, QA, DEV, FT, DEMO;

  /**
   * Identity comparison works since enum constants are singletons.
   */
  public boolean isProductionState() {
   return this == ConfigState.PROD;
  }
 }
}
