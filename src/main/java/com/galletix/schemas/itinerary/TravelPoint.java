/*
 * Holds a code, label, description, status, provider, location, reference, terminal and gate, all
 * set through setters. Only the code, label and description have plain getters. getLastName,
 * getFirstName and getPhone return label, description and terminal under other names, so a contact
 * can be carried in the same object.
 */
package com.galletix.schemas.itinerary;

public class TravelPoint {

  private String code;
  private String label;
  private String description;
  private String status;
  private String provider;
  private Location location;
  private String reference;
  private String terminal;
  private String gate;



  public String getCode() { return code; }
  public String getLabel() { return label; }
  public String getDescription() { return description; }
  
  public void setLocation(Location value)   { location   = value; }
  public void setGate(String value)         { gate       = value; }
  public void setReference(String value)    { reference  = value; }
  public void setTerminal(String value)     { terminal   = value; }
  public void setCode(String value)         { code       = value; }
  public void setStatus(String value)       { status     = value; }
  public void setLabel(String value)        { label      = value; }
  public void setDescription(String value)  { description= value; }
  public void setProvider(String value)     { provider   = value; }

  // ContactParser keeps a booking profile's last name, first name and mobile phone in these fields.
  public String getLastName()  { return label; }
  public String getFirstName() { return description; }
  public String getPhone()     { return terminal; }
  
}
