package com.galletix.schemas.itinerary;

/**
 * Supplier data attached to a booking; setters store values as given.
 */
public class SupplierDetails {

  protected String reference;
  /**
   * Boxed timestamp, id and flag let null stand for a value that was not supplied.
   */
  protected Long createdTimestamp;
  protected Long id;
  protected String supplierCode;
  protected String supplierName;
  protected Boolean cancellable;
  protected String remarks;


  public String getSupplierName() { return supplierName; }

  public void setSupplierName(String supplierName) {
    this.supplierName = supplierName;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public String getReference() {
      return this.reference;
  }
  
  public String getSupplierCode() {
      return this.supplierCode;
  }
  
  public void setId(Long id) {
    this.id = id;
  }

  public void setCancellable(Boolean cancellable) {
    this.cancellable = cancellable;
  }

  public void setCreatedTimestamp(Long createdTimestamp) {
    this.createdTimestamp = createdTimestamp;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public void setSupplierCode(String supplierCode) {
    this.supplierCode = supplierCode;
  }

  // SupplierDetailsParser keeps a meeting contact's name, phone and email in these fields.
  public String getName() { return supplierName; }

  public String getPhone() { return reference; }

  public String getEmail() { return supplierCode; }
}
