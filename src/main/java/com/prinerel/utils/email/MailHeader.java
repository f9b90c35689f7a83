package com.prinerel.utils.email;

/**
 * An extra mail header: name and value
 */
public class MailHeader {
  private String name;
  private String value;

  public MailHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
